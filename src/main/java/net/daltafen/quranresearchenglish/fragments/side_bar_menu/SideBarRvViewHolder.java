/*
 * Holds the views of one sidebar row, each found once by id when the row is created. The adapter
 * can then set the title, number, tab icon, tags and click listeners without looking them up again
 * on each bind.
 */
package net.daltafen.quranresearchenglish.fragments.side_bar_menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.daltafen.quranresearchenglish.R;

class SideBarRvViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public ImageView deleteBtnImgVw;
    /**
     * Root layout of the row; the adapter stores the tab file name in its tag and attaches the row
     * click listener to it.
     */
    public LinearLayout parentView;
    public TextView numberText;
    public TextView titleText;
    public ImageView tabIconImgVw;

    public SideBarRvViewHolder(View itemView) {
        super(itemView);

        parentView = (LinearLayout) itemView.findViewById(R.id.sideBar_rv_item_root_layout);
        titleText = (TextView) itemView.findViewById(R.id.sideBar_title_tv);
        numberText = (TextView) itemView.findViewById(R.id.sideBar_number_tv);
        tabIconImgVw = (ImageView) itemView.findViewById(R.id.sideBar_rv_tab_icon_imgvw);
        deleteBtnImgVw = (ImageView) itemView.findViewById(R.id.sideBar_rv_delete_imgvw);
    }

    @Override
    public void onClick(View v) {

    }
}
