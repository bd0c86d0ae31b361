/*
 * Binds each sura model to a row that shows its number and name beside a check box, and handles
 * clicks on both the row and the box. A click toggles the checked flag on the model object in the
 * list the adapter was given. It then calls notifyDataSetChanged so getView redraws the visible
 * rows from the models. The list is shared with the dialog, so these flags are what the dialog's
 * OK handler reads.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.daltafen.quranresearchenglish.R;

public class SurelerMenuAdapter extends ArrayAdapter<SurelerDataModel> implements View.OnClickListener {
    private ArrayList<SurelerDataModel> surelerDataModel;
    private Context context;

    /**
     * Views of one row, stored in the row's tag so a recycled row skips findViewById.
     */
    private static class SurelerHolder {
        LinearLayout parentLyt;
        TextView mainText;
        CheckBox checkBox;
    }

    public SurelerMenuAdapter(ArrayList<SurelerDataModel> data, Context context) {
        super(context, R.layout.z_sureler_list_item_lyt, data);
        this.surelerDataModel = data;
        this.context = context;

    }

    @Override
    public void onClick(View v) {
        // The check box carries the row position as its tag; the row layout carries the sura data
        if(v.getId() == R.id.z_sureler_checkBox || v.getId() == R.id.z_sureler_item_parent_layout) {
            // The check box tag is the Integer set in getView. Its text form is parsed back into
            // the row index. For the row layout, the sura number leads its '#'-joined tag.
            int position = v.getId() == R.id.z_sureler_checkBox
                    ? Integer.parseInt(v.getTag().toString())
                    : positionOf(v.getTag().toString().split("#")[0]);
            // positionOf returns -1 when no model has the tag's sura number, and the click is then
            // ignored.
            if(position < 0) {
                return;
            }
            SurelerDataModel dataModel = surelerDataModel.get(position);
            if(dataModel.isChecked()) {
                dataModel.setCheckedState(false);
            } else {
                dataModel.setCheckedState(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Scans the list in order and compares the text form of each sura number with the given text.
     * The first match wins, so among duplicate numbers the later ones are never found. For a row
     * tag "3#A#7#true" the search is for "3".
     */
    private int positionOf(String sureNo) {
        for(int i = 0; i < surelerDataModel.size(); i++) {
            if(String.valueOf(surelerDataModel.get(i).getSureNo()).equals(sureNo)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SurelerDataModel dataModel = surelerDataModel.get(position);
        final SurelerHolder holder;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.z_sureler_list_item_lyt, null);

            holder = new SurelerHolder();
            holder.parentLyt = (LinearLayout) convertView.findViewById(R.id.z_sureler_item_parent_layout);
            holder.mainText = (TextView) convertView.findViewById(R.id.z_sureler_item_txview);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.z_sureler_checkBox);

            convertView.setTag(holder);
        } else {
            holder = (SurelerHolder) convertView.getTag();
        }

        // Tags are rewritten on every bind because a recycled row may now show another model.
        // onClick reads only the first field of this one.
        holder.parentLyt.setTag(
                dataModel.getSureNo()+"#"+
                dataModel.getSureAd()+"#"+
                dataModel.getAyetSayisi()+"#"+
                dataModel.isChecked());
        holder.parentLyt.setOnClickListener(this);
        holder.mainText.setText(dataModel.getSureNo()+" - "+dataModel.getSureAd());
        // Drawing the box from the model keeps it in step after notifyDataSetChanged. Clicking the
        // box has already flipped it on screen, and the model is flipped to match.
        holder.checkBox.setChecked(dataModel.isChecked());
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(this);

        return convertView;
    }
}
