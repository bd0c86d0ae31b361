/*
 * Connects RecyclerView's ItemTouchHelper to an adapter through ItemTouchHelperInterface, allowing
 * only vertical long-press dragging with swiping turned off. During one gesture the calls come as
 * onRowSelected when the drag starts, onRowMoved for each step the row passes, and onRowClear when
 * it is released.
 */
package net.daltafen.quranresearchenglish.settings.meal_selection_dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MealSelectDlg_ItemMoveHelper extends ItemTouchHelper.Callback {

    private final ItemTouchHelperInterface mInterface;

    public MealSelectDlg_ItemMoveHelper (ItemTouchHelperInterface mInterface){

        this.mInterface = mInterface ;
    }


    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN ;
        return makeMovementFlags(drag,0) ;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Positions are read at the moment of each step, so every call covers one move; returning
        // true tells ItemTouchHelper the move was applied.
        mInterface.onRowMoved(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return true ;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts as a selection; the return to idle is handled in clearView,
        // which receives a non-null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            mInterface.onRowSelected(viewHolder);

        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        mInterface.onRowClear(viewHolder);
    }



    /**
     * Implemented by the adapter that holds the data; from and to are adapter positions.
     */
    public interface ItemTouchHelperInterface {
        void onRowMoved (int from, int to) ;
        void onRowSelected (RecyclerView.ViewHolder myViewHolder) ;
        void onRowClear (RecyclerView.ViewHolder myViewHolder) ;
    }
}
