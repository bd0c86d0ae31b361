/*
 * ItemTouchHelper callback that allows only vertical long-press dragging, with swiping off. It
 * relays each move step, the start of a drag and the drag's end to an ItemTouchHelperInterface,
 * which TefsirSelectDialogRVAdapter implements.
 */
package net.daltafen.quranresearchenglish.settings.meal_selection_dialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TefsirSelectDlg_ItemMoveHelper extends ItemTouchHelper.Callback

{
    private final ItemTouchHelperInterface mInterface;

    public TefsirSelectDlg_ItemMoveHelper(ItemTouchHelperInterface listener)
    {mInterface = listener;}

    // swipe işlemi
    @Override
    public boolean isItemViewSwipeEnabled()
    {return false;}

    // uzun tutuşta drag etkinleşsin
    @Override
    public boolean isLongPressDragEnabled()
    {return true;}

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Up and down only, with zero swipe flags, which matches isItemViewSwipeEnabled returning
        // false.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
    {
        // Notify the adapter of the move
        mInterface.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true accepts every step, so the helper keeps tracking the row as it passes
        // other rows.
        return true;
    }

    /**
     * Not reached while the swipe flags are zero.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction)
    {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder myViewHolder, int actionState)
    {
        // The idle state is skipped here; the end of a drag is reported through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
        {
            mInterface.onRowSelected(myViewHolder);
        }

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder myViewHolder)
    {
        super.clearView(recyclerView, myViewHolder);
        // Called after super has restored the view, so the listener sees the finished drag.
        mInterface.onRowClear(myViewHolder);
    }

    /**
     * Implementers update their data in onRowMoved and do their one-off work after a drag in
     * onRowClear.
     */
    public interface ItemTouchHelperInterface
    {
        void onRowSelected(RecyclerView.ViewHolder myViewHolder);

        void onRowMoved(int from, int to);

        void onRowClear(RecyclerView.ViewHolder myViewHolder);
    }
}
