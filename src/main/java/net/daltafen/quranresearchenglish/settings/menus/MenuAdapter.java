/*
 * Binds settings menu entries to list rows and previews a tapped choice on a shared title view
 * before it is confirmed. getView inflates or reuses a row, caches its child views in a
 * ViewHolder, and tags the row's parent layout with resId#displayString#listRef. onClick reads
 * that tag back and picks a branch by which setting key the tag contains. It applies the value
 * (typeface, size, color resource or hex color) to MenuMainListViewAndOkCancel.titleTxView and
 * stores the whole tag in itemTagFromListView. Reciter rows also get a play button that checks
 * reachability with DetectInternetConn and then streams a sample MP3 through mp3IndirSonraCal. A
 * shared playing flag and one shared MediaPlayer keep a second tap from starting another sample
 * while one is pending or playing.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

/**
 * The adapter itself is the click listener for every row's parent layout, so the preview logic
 * depends only on the tag the row carries, not on the row position.
 */
public class MenuAdapter extends ArrayAdapter<MenuDataModel> implements View.OnClickListener {

    private Context context;
    private ArrayList<MenuDataModel> menuDataModels;
    /**
     * Holder of the row being bound in the current getView call; getView assigns it first and
     * fills that row through it for the rest of the call.
     */
    private ViewHolder holder;
    /**
     * One slot per list position, sized from the list given at construction, so the play button
     * callback can find its own row's views after the asynchronous connectivity check returns.
     */
    private ViewHolder[] viewHolders;

    /**
     * True from a play tap until the sample finishes or fails; every row shares it, so taps on any
     * play button are ignored while it is set.
     */
    boolean playing = false;
    /**
     * Single player shared by all rows; mp3IndirSonraCal releases it before creating the next one.
     */
    MediaPlayer mp = new MediaPlayer();

    public MenuAdapter(Context context, ArrayList<MenuDataModel> menuDataModels){

        // The superclass receives the same row layout, but getView inflates and fills rows itself.
        super(context, R.layout.z_settings_menus_list_item_lyt, menuDataModels);
        this.menuDataModels = menuDataModels;
        this.viewHolders = new ViewHolder[menuDataModels.size()];
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only the row parent layout registers this adapter as a listener, so a click from any
        // other id has no effect.
        int id = view.getId();

        if(id == R.id.z_settings_menu_item_parent_layout ) {

            // The tag is resId#displayString#listRef as set in getView, so split("#")[0] is the
            // chosen value, and the contains checks on the whole tag pick the setting. The first
            // matching branch wins. In this branch the value is a font path inside the app assets.
            if (view.getTag().toString().contains("_arabicFontName")) {

                ////Renklerin ayarlanması
                int paletteTemaColor = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
                // The background comes from the current theme background setting, whose first
                // field is looked up by name as a color resource in this package. getIdentifier
                // gives 0 for an unknown name, and ContextCompat.getColor then throws.
                MenuMainListViewAndOkCancel.titleTxView.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTemaColor));

                int paletteTextColor = getContext().getResources().getIdentifier(SettingsParameters ._arabicFontColor.split("#")[0], "color", getContext().getPackageName());
                MenuMainListViewAndOkCancel.titleTxView.setTextColor(ContextCompat.getColor(getContext(), paletteTextColor));

                ////Font size başlık yazılarına göre
                int absFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]);

                String fontlink = view.getTag().toString().split("#")[0];
                Typeface tface = Typeface.createFromAsset(getContext().getAssets(), fontlink);
                MenuMainListViewAndOkCancel.titleTxView.setTypeface(tface);

                // An ObjectAnimator given one value animates textSize from the view's current
                // value to this target over 600 ms, calling setTextSize on each frame.
                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                // Every branch ends by storing the full tag, which records both the setting key
                // and the chosen value for whoever confirms the dialog.
                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_arabicFontSize")) {

                // Here the value is the size itself: a tag of 24#...#_arabicFontSize animates the
                // title to 24.
                int fontsize = Integer.parseInt(view.getTag().toString().split("#")[0]);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", fontsize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_arabicFontColor")) {

                ////Renklerin ayarlanması
                int paletteTextColorC = getContext().getResources().getIdentifier(view.getTag().toString().split("#")[0], "color", getContext().getPackageName());

                int paletteTemaColorC = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
                MenuMainListViewAndOkCancel.titleTxView.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTemaColorC));

                ////Font size başlık yazılarına göre
                int absFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]);//absolute font size converted
                // The text color comes from the tapped row's resource name, while the background
                // and size keep their current settings.
                MenuMainListViewAndOkCancel.titleTxView.setTextColor(ContextCompat.getColor(getContext(), paletteTextColorC));

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();
            } else if (view.getTag().toString().contains("_arabicSearchColor")) {

                ////Renklerin ayarlanması
                String hexColor = view.getTag().toString().split("#")[0];

                // Search colors are hex ARGB strings. Parsing as a long and then casting keeps the
                // top bit, so FFFF0000 becomes 0xFFFF0000, opaque red. A six-digit value leaves
                // the alpha byte at zero.
                int paletteTextColorArabicSelected = (int)Long.parseLong(hexColor, 16);

                int paletteTemaColor = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
                MenuMainListViewAndOkCancel.titleTxView.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTemaColor));

                ////Font size başlık yazılarına göre
                int absFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]);

                // Passed as a raw color int rather than a resource id, so no resource lookup is
                // involved.
                MenuMainListViewAndOkCancel.titleTxView.setTextColor(paletteTextColorArabicSelected);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();
            } else if (view.getTag().toString().contains("_turkishFontName")) {

                String fontlink = view.getTag().toString().split("#")[0];

                // Unlike the Arabic branch, the Turkish font value is a file system path and is
                // loaded with createFromFile.
                Typeface bTypefaceT = Typeface.createFromFile(fontlink);

                // The size comes from the Turkish setting rather than the Arabic one, so the
                // preview matches the text this font will be used for.
                int fontsize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]);

                MenuMainListViewAndOkCancel.titleTxView.setTypeface(bTypefaceT);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", fontsize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_turkishFontSize")) {

                int fontsize = Integer.parseInt(view.getTag().toString().split("#")[0]);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", fontsize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_turkishFontColor")) {

                ////Renklerin ayarlanması
                int paletteTextColorT = getContext().getResources().getIdentifier(view.getTag().toString().split("#")[0], "color", getContext().getPackageName());
                int paletteTemaColorC = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());;
                MenuMainListViewAndOkCancel.titleTxView.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTemaColorC));

                ////Font size başlık yazılarına göre
                int absFontSize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]);//absolute font size converted
                MenuMainListViewAndOkCancel.titleTxView.setTextColor(ContextCompat.getColor(getContext(), paletteTextColorT));

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_turkishSearchColor")) {

                ////Renklerin ayarlanması
                String hexColor = view.getTag().toString().split("#")[0];

                // Same hex to ARGB conversion as the Arabic search color branch; only the size
                // source differs.
                int paletteTextColorArabicSelected = (int)Long.parseLong(hexColor, 16);

                int paletteTemaColor = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
                MenuMainListViewAndOkCancel.titleTxView.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTemaColor));

                ////Font size başlık yazılarına göre
                int absFontSize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]);

                MenuMainListViewAndOkCancel.titleTxView.setTextColor(paletteTextColorArabicSelected);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();
            } else if (view.getTag().toString().contains("_tefsirlerFontName")) {

                String fontlink = view.getTag().toString().split("#")[0];

                // Tefsir fonts are also file paths, previewed at the stored tefsir size.
                Typeface bTypefaceT = Typeface.createFromFile(fontlink);

                int fontsize = Integer.parseInt(SettingsParameters._tefsirlerFontSize.split("#")[0]);

                MenuMainListViewAndOkCancel.titleTxView.setTypeface(bTypefaceT);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", fontsize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_tefsirlerFontSize")) {

                int fontsize = Integer.parseInt(view.getTag().toString().split("#")[0]);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", fontsize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_tefsirlerFontColor")) {

                ////Renklerin ayarlanması
                int paletteTextColorT = getContext().getResources().getIdentifier(view.getTag().toString().split("#")[0], "color", getContext().getPackageName());

                // The background keeps the theme color while the tapped tefsir color is applied to
                // the text.
                int paletteTemaColorC = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
                MenuMainListViewAndOkCancel.titleTxView.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTemaColorC));

                ////Font size başlık yazılarına göre
                int absFontSize = Integer.parseInt(SettingsParameters._tefsirlerFontSize.split("#")[0]);//absolute font size converted
                MenuMainListViewAndOkCancel.titleTxView.setTextColor(ContextCompat.getColor(getContext(), paletteTextColorT));

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();
            } else if (view.getTag().toString().contains("_temalarTemaSelection")){

                // Theme selection leaves the title alone; only the tapped row fades in from fully
                // transparent as feedback.
                ObjectAnimator fadingAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fadingAnim.setDuration(600);
                fadingAnim.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_temalarZeminColor")) {

                ////Renklerin ayarlanması
                int paletteTextColor = getContext().getResources().getIdentifier(view.getTag().toString().split("#")[0], "color", getContext().getPackageName());
                ////Font size başlık yazılarına göre
                int absFontSize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]);//absolute font size converted
                // The tapped color becomes the title background, while text color and size come
                // from the Turkish text settings.
                MenuMainListViewAndOkCancel.titleTxView.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTextColor));

                int paletteTemaColor = getContext().getResources().getIdentifier(SettingsParameters._turkishFontColor.split("#")[0], "color", getContext().getPackageName());
                MenuMainListViewAndOkCancel.titleTxView.setTextColor(ContextCompat.getColor(getContext(), paletteTemaColor));

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

                // The main screen background changes at once as well, so the new color shows
                // behind the dialog before confirmation.
                MainActivity.getMainActivity().mainFrameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), paletteTextColor));

            } else if (view.getTag().toString().contains("_temalarMenuFontName")) {
                String fontlink = view.getTag().toString().split("#")[0];
                Typeface bTypefaceT = Typeface.createFromFile(fontlink);

                // The menu font preview is sized with the Turkish font size setting, not the menu
                // font size.
                int fontsize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]);

                MenuMainListViewAndOkCancel.titleTxView.setTypeface(bTypefaceT);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", fontsize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_temalarMenuFontSize")) {
                int fontsize = Integer.parseInt(view.getTag().toString().split("#")[0]);

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", fontsize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_temalarMenuFontColor")) {
                // Only the text color changes here; the title background keeps whatever the
                // previous preview set.
                int paletteTemaColor = getContext().getResources().getIdentifier(view.getTag().toString().split("#")[0], "color", getContext().getPackageName());

                int absFontSize = Integer.parseInt(SettingsParameters._temalarMenuFontSize.split("#")[0]);//absolute font size converted
                MenuMainListViewAndOkCancel.titleTxView.setTextColor(ContextCompat.getColor(getContext(), paletteTemaColor));

                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", absFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();
            } else if (view.getTag().toString().contains("_temalarTemaSelection")){

                ObjectAnimator fadingAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fadingAnim.setDuration(600);
                fadingAnim.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_hatimlerSelectedOkuyucular")){

                // The tapped reciter row fades in as feedback, like theme selection.
                ObjectAnimator fadingAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fadingAnim.setDuration(600);
                fadingAnim.start();

                // split("#")[1] is the display string, so the title reads the reciter name
                // followed by the selected-package text and replaces any earlier title.
                MenuMainListViewAndOkCancel.titleTxView.setText(
                        view.getTag().toString().split("#")[1] + " " + getContext().getResources().getString(R.string.main_settings_sub_menu_hatim_paketi_selected)
                );
                // A fixed 16 is used here instead of a stored size setting.
                int defaultFontSize = 16;
                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", defaultFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            } else if (view.getTag().toString().contains("_hatimlerOkuyucuList")){

                // Same feedback and title text as the selected-reciter branch, for rows in the
                // reciter list.
                ObjectAnimator fadingAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fadingAnim.setDuration(600);
                fadingAnim.start();

                MenuMainListViewAndOkCancel.titleTxView.setText(
                        view.getTag().toString().split("#")[1] + " " + getContext().getResources().getString(R.string.main_settings_sub_menu_hatim_paketi_selected)
                );
                int defaultFontSize = 16;
                ObjectAnimator fontAnimation = ObjectAnimator.ofFloat(MenuMainListViewAndOkCancel.titleTxView, "textSize", defaultFontSize);
                fontAnimation.setDuration(600);
                fontAnimation.start();

                MenuMainListViewAndOkCancel.itemTagFromListView = view.getTag().toString();

            }
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag so that reused rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView menuText;
        ImageView menuSembol;//images
        ImageView colorImgVw;//images
        ImageView hatimPlayBtn;//images
        CardView cardViewLyt;
        LinearLayout parentLyt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MenuDataModel dataModel = getItem(position);

        ViewHolder _viewHolder;

        // view lookup cache stored in tag
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            _viewHolder = new ViewHolder();
            // Both the holder field and this position's slot point at the new row's views.
            holder = _viewHolder;
            viewHolders[position] = _viewHolder;

            final LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.z_settings_menus_list_item_lyt, parent,false);

            holder.parentLyt = (LinearLayout) convertView.findViewById(R.id.z_settings_menu_item_parent_layout);
            // Clicks anywhere on the row go to onClick, which reads the tag set further below.
            holder.parentLyt.setOnClickListener(this);

            holder.menuSembol = (ImageView) convertView.findViewById(R.id.z_settings_menu_item_ImgVw);
            holder.menuText = (TextView) convertView.findViewById(R.id.z_settings_menu_item_txview);
            holder.colorImgVw = (ImageView) convertView.findViewById(R.id.z_settings_menu_color_lyt);
            holder.cardViewLyt = (CardView) convertView.findViewById(R.id.settings_color_back_cardview);

            holder.hatimPlayBtn = (ImageView) convertView.findViewById(R.id.z_settings_play_hatim_btn);

            convertView.setTag(holder);

        } else {
            // A reused view brings its own holder, which is then entered under the position it is
            // now showing.
            _viewHolder = (ViewHolder) convertView.getTag();
            holder = _viewHolder;
            viewHolders[position] = _viewHolder;
        }

        // Color rows show the swatch card; in them resId holds the color, as a resource name or as
        // a hex string.
        if(  getItem(position).getListRef().contains("_temalarZeminColor") ||
                getItem(position).getListRef().contains("_arabicFontColor") ||
                getItem(position).getListRef().contains("_turkishFontColor") ||
                getItem(position).getListRef().contains("_tefsirlerFontColor") ||
                getItem(position).getListRef().contains("_temalarMenuFontColor") ||
                getItem(position).getListRef().contains("_turkishSearchColor") ||
                getItem(position).getListRef().contains("_arabicSearchColor") ) {

            holder.cardViewLyt.setVisibility(View.VISIBLE);

            // Resolved before the branch below, although only the resource-color case uses it.
            int color = getContext().getResources().getIdentifier(getItem(position).getResId(), "color", getContext().getPackageName());

            // onClick splits this tag on "#", so the display string should not contain "#" or the
            // fields shift.
            holder.parentLyt.setTag(dataModel.getResId() + "#" + dataModel.getDisplayString() + "#" + dataModel.getListRef());

            holder.menuText.setText(dataModel.getDisplayString());

            if (getItem(position).getListRef().contains("_turkishSearchColor") ||
                    getItem(position).getListRef().contains("_arabicSearchColor")) {

                // Same hex to ARGB conversion as in onClick, so the swatch matches the preview
                // color.
                int colorV = (int)Long.parseLong(getItem(position).getResId(), 16);

                holder.colorImgVw.setBackgroundColor(colorV);

            } else {
                // Resource colors resolve through the identifier found above; an unknown name
                // makes getColor throw.
                holder.colorImgVw.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            }
            holder.menuSembol.setTag(dataModel.getListRef());

        }
        /////play hatim button listener
        if(  getItem(position).getListRef().contains("_hatimlerOkuyucuList")) {

            // Only reciter list rows make the play button visible.
            holder.hatimPlayBtn.setVisibility(View.VISIBLE);

            // The listener captures position, so a tap plays the sample for the row bound at that
            // position.
            holder.hatimPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap while a sample is pending or playing does nothing.
                    if (playing) {

                    } else {
                        // Set before the connectivity check, so taps made during the check are
                        // ignored too.
                        playing = true;
                        /// internette bağlıysa çalıştır
                        DetectInternetConn detectInternetConn = new DetectInternetConn(new ConnectionListener() {
                            @Override
                            public boolean internetExist(final boolean internetConnected) {
                                if (internetConnected) {

                                    if (!stringNullOrEmpty(getItem(position).getListRef())) {
                                        // viewHolders[position] is used instead of the holder
                                        // field, which by now may point at another row's views.
                                        viewHolders[position].hatimPlayBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.pause_meal));

                                        // The part of listRef after "&" is the host and folder
                                        // from which the sample URL is built.
                                        String filePath = getItem(position).getListRef().split("&")[1];

                                        // Requests file 7 as the sample; mp3IndirSonraCal builds
                                        // the full URL from it.
                                        mp3IndirSonraCal(filePath, "7", viewHolders[position]);
                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.hatim_test_play_warn), Gravity.TOP, 0, 300);
                                    }
                                } else {	// internet yok ise
                                    // Cleared so the button can be tapped again once a connection
                                    // exists.
                                    playing = false;
                                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.download_mp3_download_failed), Gravity.TOP, 0, 300);
                                }
                                // DetectInternetConn never reads this return value.
                                return false;
                            }
                        });
                        // The socket check runs off the UI thread, and the listener above is
                        // called back on the UI thread from onPostExecute.
                        detectInternetConn.execute();
                    }
                }
            });

        }
        if(  getItem(position).getListRef().contains("_arabicFontSize") ||
                getItem(position).getListRef().contains("_turkishFontSize") ||
                getItem(position).getListRef().contains("_tefsirlerFontSize") ||
                getItem(position).getListRef().contains("_temalarMenuFontSize")){

            // For size rows, resId is an integer size; a non-numeric value throws
            // NumberFormatException.
            int fontSize = Integer.parseInt(getItem(position).getResId());

            holder.parentLyt.setTag(dataModel.getResId() + "#" + dataModel.getDisplayString() + "#" + dataModel.getListRef());

            holder.menuSembol.setTag(dataModel.getListRef());

            if (getItem(position).getListRef().contains("_arabicFontSize")) {
                holder.menuText.setText(dataModel.getDisplayString());
                // Arabic sizes are drawn 16 smaller in the list, so a stored 30 appears at 14 sp;
                // the stored value itself is what onClick previews.
                holder.menuText.setTextSize(fontSize-16);
            } else {

                holder.menuText.setText(dataModel.getDisplayString());
                // Other size rows are drawn at their stored size unchanged.
                holder.menuText.setTextSize(fontSize);
            }

        } else if (getItem(position).getListRef().contains("_arabicSearchColor") ||
                getItem(position).getListRef().contains("_turkishSearchColor")) {

            // search colors are hex values, parsed to make sure they are valid
            Long.parseLong(getItem(position).getResId(), 16);

            // Search color rows get the same tag format, so onClick can read their hex value from
            // field 0.
            holder.parentLyt.setTag(dataModel.getResId() + "#" + dataModel.getDisplayString() + "#" + dataModel.getListRef());

            holder.menuText.setText(dataModel.getDisplayString());
            holder.menuSembol.setTag(dataModel.getListRef());

        } else {


            // Remaining rows, including resource-color rows already tagged above, get the same tag
            // format; for color rows the value written is identical.
            holder.parentLyt.setTag(dataModel.getResId() + "#" + dataModel.getDisplayString() + "#" + dataModel.getListRef());

            holder.menuText.setText(dataModel.getDisplayString());
            holder.menuSembol.setTag(dataModel.getListRef());

        }

        return convertView;
    }

    /**
     * True for null or an empty string, false otherwise.
     */
    private boolean stringNullOrEmpty(String param) {
        if (param == null || param.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Streams and plays one MP3 from a URL built from filePath and the position argument. Any
     * exception resets the play icon and the playing flag, so another tap can try again.
     */
    private void mp3IndirSonraCal(String filePath, String position, ViewHolder viewHolder) {
        try {

            String fullHostPath = "http://"+filePath+"1/"+position+".mp3";
            Uri uri = Uri.parse(fullHostPath);

            // MediaPlayer.create returns null when it cannot prepare the stream. The next call
            // then throws and is handled by the catch, which clears playing.
            if (mp != null) {
                // The previous player is released before it is replaced, so at most one stream is
                // held at a time.
                mp.release();
            }
            // MediaPlayer.create prepares the stream synchronously; called from onPostExecute, it
            // blocks the UI thread until preparation ends.
            mp = MediaPlayer.create(MainActivity.getMainActivity().getApplicationContext(), uri);
            mp.setLooping(false);
            mp.start();

            // Set again after start succeeded, and cleared again by the completion listener.
            playing = true;

            // Restores the play icon on the row that started playback and allows the next tap.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    viewHolder.hatimPlayBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                }
            });

        } catch (Exception ex) {
            // playback errors restore the play icon and notify the user
            playing = false;
            viewHolder.hatimPlayBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.download_mp3_download_failed), Gravity.TOP, 0, 300);
        }
    }

    ///internet bağlantı durumu
    public class DetectInternetConn extends AsyncTask<Boolean, Void, Boolean> {

        /**
         * Receives the reachability result on the UI thread.
         */
        ConnectionListener connectionListener;

        public DetectInternetConn(ConnectionListener nonParamNotifyResultListener) {
            this.connectionListener = nonParamNotifyResultListener;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                connectionListener.internetExist(true);
            } else {// bağlantı yok ise
                connectionListener.internetExist(false);
            }
        }

        @Override
        protected Boolean doInBackground(final Boolean... params) {

            try {
                Socket socket = new Socket();
                SocketAddress socketAddress = new InetSocketAddress(SettingsParameters._connectivityCheckHost, SettingsParameters._connectivityCheckPort);
                // Throws an IOException when the connection is refused, the host cannot be
                // resolved or the timeout passes.
                socket.connect(socketAddress, 1500);
                socket.close();
                Log.w("ÇIKTI", "Mp3FileDownloaderAsync: CONNECTED ");
                return true;
            } catch (IOException e) {
                Log.e("ÇIKTI", "Mp3FileDownloaderAsync: NOT CONNECTED ");
            }

            // Reached only after an IOException.
            return false;
        }

    }

    /**
     * Callback for the connectivity result; DetectInternetConn calls it but ignores the boolean it
     * returns.
     */
    public interface ConnectionListener {
        boolean internetExist(boolean connection);
    }
}
