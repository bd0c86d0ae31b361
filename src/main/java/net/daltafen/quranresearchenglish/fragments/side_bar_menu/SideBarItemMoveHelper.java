/*
 * Lets the user reorder sidebar rows by long-pressing and dragging them up or down, with swiping
 * turned off. ItemTouchHelper drives these callbacks. Each move, selection and release is
 * forwarded to the ItemTouchHelperInterface passed to the constructor. The sidebar adapter
 * implements that interface to swap list entries and change row backgrounds.
 */
package net.daltafen.quranresearchenglish.fragments.side_bar_menu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SideBarItemMoveHelper extends ItemTouchHelper.Callback {

    private final ItemTouchHelperInterface mInterface;

    public SideBarItemMoveHelper(ItemTouchHelperInterface adapter) {
        mInterface = adapter;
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
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only vertical drag directions are allowed, and a swipe flag of zero means no swipe
        // direction is ever accepted.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap, so returning false leaves the dragged row where
        // it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning true after forwarding tells ItemTouchHelper the move happened, so it keeps
        // calling onMove step by step as the row passes each neighbour.
        mInterface.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mInterface.onRowSelected(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base call restores the default drawing of the row before the interface resets its
        // background.
        super.clearView(recyclerView, viewHolder);
        mInterface.onRowClear(viewHolder);
    }

    public interface ItemTouchHelperInterface {
        void onRowMoved(int fromPosition, int toPosition);
        void onRowSelected(RecyclerView.ViewHolder myViewHolder);
        void onRowClear(RecyclerView.ViewHolder myViewHolder);
    }

}
