/*
 * Backs a reorderable, checkable list in a settings dialog. Each row is an entry string of the
 * form "index&fields", whose '#'-separated fields supply the title (field 3) and the checked flags
 * (field 8 in the display modes, field 9 in search mode). Ticking a box rewrites the entry's flag
 * text in place, and long-press dragging reorders entries through the ItemTouchHelperInterface
 * callbacks. After either change the list is renumbered so each entry's prefix equals its
 * position, and the renumbered entries are joined with "~" into the static
 * _tempStringOfRecyclerViewItems.
 */
package net.daltafen.quranresearchenglish.settings.meal_selection_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.daltafen.quranresearchenglish.R;

public class MealSelectDialogRVAdapter extends RecyclerView.Adapter<MealSelectDialogRVAdapter.MealViewHolder>
        implements MealSelectDlg_ItemMoveHelper.ItemTouchHelperInterface {

    /**
     * The constructor's list is mutated in place by checkbox clicks, but each reorder helper then
     * replaces this field with a fresh list, so the caller's list no longer follows later changes.
     */
    private List<String> mealList;
    private Context context;
    /**
     * Static snapshot of the current order and flags as "~"-joined entries, rebuilt from scratch
     * by each reorder helper; it reflects the last checkbox toggle or finished drag.
     */
    public static String _tempStringOfRecyclerViewItems;

    public MealSelectDialogRVAdapter (Context context, List<String> orderList) {
        this.mealList = orderList ;
        this.context = context ;
    }


    @NonNull
    @Override
    public MealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.z_settings_meal_rv_item_lyt, parent, false) ;
        MealViewHolder mealViewHolder = new MealViewHolder(view) ;
        return mealViewHolder ;
    }

    @Override
    public void onBindViewHolder(@NonNull final MealViewHolder holder, final int position) {
        // The tag holds the full entry string, and the checkbox handler refreshes it whenever the
        // entry text changes.
        holder.parentLayout.setTag(mealList.get(position));

        String _meal = mealList.get(position) ;
        // The text between the first and second '&' is the payload, split on '#': for
        // "2&a#b#c#Title#..." this gives _dataArray[3] = "Title".
        String meal_infos = _meal.split("&")[1] ;
        String[] _dataArray = meal_infos.split("#") ;

        holder.title_TxView.setText(_dataArray[3]);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time: the entry is replaced at the same index
                // by a copy with its flag text changed, then the list is renumbered.
                if (holder.checkBox.isChecked()){
                    String _new = mealList.get(position).replace("false","true") ;
                    mealList.remove(position) ;
                    mealList.add(position,_new) ;
                    holder.parentLayout.setTag(_new);
                    reOrderListWhenCheckedChange() ;

                } else{
                    String _new = mealList.get(position).replace("true","false") ;
                    mealList.remove(position) ;
                    mealList.add(position,_new) ;
                    holder.parentLayout.setTag(_new);
                    reOrderListWhenCheckedChange() ;
                }
            }
        });


        // The mode comes from the static string on MealSelectDialogGenel; each branch picks which
        // flag field sets the checkbox and whether the drag handle is shown, and an unmatched mode
        // leaves both as the layout or an earlier binding left them.
        if (MealSelectDialogGenel.meallerDisplaySearchRef.equals(
                "_meallerTo_Display")){

            if (_dataArray[8].equals("false")){
                holder.dragImgVw.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(false);
            } else{
                holder.checkBox.setChecked(true);
            }

        } else if (MealSelectDialogGenel.meallerDisplaySearchRef.equals(
                "_meallerTo_Display_For_Meal_Read")){
            holder.dragImgVw.setVisibility(View.VISIBLE);

            if (_dataArray[8].equals("false")){
                holder.checkBox.setChecked(false);
            } else{
                holder.checkBox.setChecked(true);
            }

        } else if (MealSelectDialogGenel.meallerDisplaySearchRef.equals(
                "_meallerTo_Search")){

            holder.dragImgVw.setVisibility(View.INVISIBLE);

            // Search mode reads field 9 instead of field 8.
            if (_dataArray[9].equals("false")){
                holder.checkBox.setChecked(false);
            } else{
                holder.checkBox.setChecked(true);
            }

        } else if (MealSelectDialogGenel.meallerDisplaySearchRef.equals(
                "_tefsirlerTo_Display")){

            if (_dataArray[8].equals("false")){
                holder.dragImgVw.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(false);
            } else{
                holder.checkBox.setChecked(true);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mealList.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps so the items in between shift by one: moving 1 to 3
        // swaps (1,2) then (2,3), so the item lands at 3 and the former items 2 and 3 move to 1
        // and 2.
        if (fromPosition < toPosition){
            for (int i = fromPosition; i < toPosition ; i++){
                Collections.swap(mealList,i,i+1) ;
            }
        } else {
            for (int i = fromPosition; i > toPosition ; i--){
                Collections.swap(mealList,i,i-1) ;
            }
        }
        // Only a move notification is sent here; the prefixes are renumbered once, in onRowClear,
        // after the drag ends.
        notifyItemMoved(fromPosition,toPosition) ;
    }

    @Override
    public void onRowSelected(RecyclerView.ViewHolder myViewHolder) {

        // Highlights the row while it is being dragged.
        myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.rectangle_rounded_grey_selected,null));
    }

    @Override
    public void onRowClear(RecyclerView.ViewHolder myViewHolder) {

        // Restores the normal row background, then renumbers the list for the finished drag.
        myViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.fihrist_rv_item_background,null));
        reOrderListWhenDrag() ;
    }


    /**
     * Rebuilds each entry with its current position as prefix, e.g. ["5&a","2&b"] becomes
     * ["0&a","1&b"] and the static string "0&a~1&b", with '~' placed only between entries.
     * notifyDataSetChanged then rebinds all rows, so their tags and captured positions match the
     * new list.
     */
    private void reOrderListWhenDrag () {

        List<String> _newList = new ArrayList<>() ;
        _tempStringOfRecyclerViewItems = "" ;

        for (int i = 0 ; i < mealList.size() ; i++){
            _newList.add(i+"&" + mealList.get(i).split("&")[1]) ;
        }

        for (int i = 0 ; i < _newList.size() ; i++){
            if (i < _newList.size() - 1){
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + _newList.get(i) + "~" ;
            } else{
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + _newList.get(i) ;
            }
        }

        mealList = _newList ;
        notifyDataSetChanged();
    }

    /**
     * Same renumbering as reOrderListWhenDrag, but the RecyclerView is not notified, so the rows
     * keep their current bindings.
     */
    private void reOrderListWhenCheckedChange() {
        List<String> _newList = new ArrayList<>() ;
        _tempStringOfRecyclerViewItems = "" ;

        for (int i = 0 ; i < mealList.size() ; i++){
            _newList.add(i+"&" + mealList.get(i).split("&")[1]) ;
        }

        for (int i = 0 ; i < _newList.size() ; i++){
            if (i < _newList.size() - 1){
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + _newList.get(i) + "~" ;
            } else{
                _tempStringOfRecyclerViewItems = _tempStringOfRecyclerViewItems + _newList.get(i) ;
            }
        }

        mealList = _newList ;
    }



    /**
     * Caches the row's child views, looked up by id once when the holder is created.
     */
    public class MealViewHolder extends RecyclerView.ViewHolder {

        private TextView title_TxView;
        private CheckBox checkBox;
        public LinearLayout parentLayout;
        public ImageView dragImgVw ;


        public MealViewHolder(@NonNull View itemView) {
            super(itemView);

            title_TxView = (TextView)itemView.findViewById(R.id.z_settings_meal_rv_item_meal_name_txview);
            checkBox = (CheckBox)itemView.findViewById(R.id.z_settings_meal_rv_item_mealler_checkBox);
            parentLayout = itemView.findViewById(R.id.z_settings_meal_rv_item_parent_layout);
            dragImgVw = itemView.findViewById(R.id.z_settings_meal_rv_item_drag_ImgVw) ;
        }



    }


}
