/*
 * Lets the user reorder the multi-copy list by long-pressing a row and dragging it up or down,
 * with swiping turned off. Each drag step, selection and release is forwarded to the
 * ItemTouchHelperInterface, whose implementer must move the backing data and update the row's
 * look.
 */
package net.daltafen.quranresearchenglish.fragments.multi_copy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MultiCopyItemMoveHelper extends ItemTouchHelper.Callback{

    private final ItemTouchHelperInterface mInterface;

    public MultiCopyItemMoveHelper(ItemTouchHelperInterface baseRowInterface){
        mInterface = baseRowInterface;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

        // Rows of different view types never swap; returning false leaves the dragged row where it
        // is.
        if(viewHolder.getItemViewType() != target.getItemViewType()) return false;

        // Returning true tells ItemTouchHelper the swap happened, so onRowMoved has to move the
        // item in the data it reports positions for.
        mInterface.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // For any non-idle state the holder is the row being dragged; the idle call, whose holder
        // may be null, is skipped and the release is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            mInterface.onRowSelected(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs when the drag ends, after ItemTouchHelper resets the row's view, so onRowClear sees
        // the row in its reset state.
        super.clearView(recyclerView, viewHolder);
        mInterface.onRowClear(viewHolder);
    }

    public interface ItemTouchHelperInterface {
        void onRowMoved(int fromPosition, int toPosition);
        void onRowSelected(RecyclerView.ViewHolder viewHolder);
        void onRowClear(RecyclerView.ViewHolder viewHolder);
    }
}
