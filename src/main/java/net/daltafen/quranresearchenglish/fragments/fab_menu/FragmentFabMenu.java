/*
 * Shows a pop-up menu of the app's main sections over a background tinted from the theme setting,
 * then routes a tapped entry to its screen. onCreate computes the tint once. onCreateView builds a
 * fixed list of "key~label" strings, hands it to the inner adapter, and sets the static
 * MainActivity.isMainMenuVisible flag, which onDetach clears. The adapter splits each entry, keeps
 * the key as the title's tag, picks an icon by key and, on tap, loads a main fragment through
 * FragmentFactory, opens settings or finishes the activity. After every tap it stops a playing
 * shared player.
 */
package net.daltafen.quranresearchenglish.fragments.fab_menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.myworks.MyWorksMainFragment;
import net.daltafen.quranresearchenglish.settings.SettingsMainFragment;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.z_dsv_recycler_view.DiscreteScrollView;

/**
 * Dialog whose row clicks need a reference back to it, supplied to the adapter through
 * setfragmentFabMenuForRva before the view is returned.
 */
public class FragmentFabMenu extends DialogFragment{

    /**
     * Created anew in each onCreateView, so a recreated view gets a fresh adapter over a fresh
     * item list.
     */
    private FabMenuRecyclerViewAdapter rva;
    private RecyclerView menuRcycView;
    private LinearLayout parentLayout;
    MainActivity mainActivity;
    /**
     * Semi-transparent background color; stays 0 (fully transparent) until onCreate has run.
     */
    private int col = 0;
    TextView myworksTitleTv;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public FragmentFabMenu(){

    }




    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the flag set in onCreateView, so the rest of the app sees the menu as closed once
        // the fragment leaves the activity.
        MainActivity.isMainMenuVisible = false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The setting holds a color resource name before its first '#', which getIdentifier
        // resolves in the app package; an unknown name yields 0 and getColor then throws
        // Resources.NotFoundException.
        int colorId = MainActivity.getMainActivity().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", MainActivity.getMainActivity().getPackageName());
        // Done in onCreate because the fragment lifecycle runs it before onCreateView, which
        // applies col to the root layout.
        col = getTransparentColor(MainActivity.getMainActivity().getResources().getColor(colorId));

    }

    /**
     * Keeps the red, green and blue channels and scales only alpha to 80 percent, truncating; for
     * example opaque 0xFF336699 becomes 0xCC336699, and alpha 128 becomes 102.
     */
    private int getTransparentColor(int color) {

        // Extract the alpha value from the color
        int alpha = Color.alpha(color);

        // Extract the RGB values from the color
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Scale the alpha down to 80% of its original value
        double transparencyFactor = 0.8;
        // The cast truncates toward zero: 255 * 0.8 = 204.0 gives 204, while alpha 1 gives 0 and
        // the color turns fully transparent.
        int newAlpha = (int) (alpha * transparencyFactor);

        // Create the new color with the modified alpha value
        int newColor = Color.argb(newAlpha, red, green, blue);

        return newColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.x_fab_menu_fragment, container, false);

        myworksTitleTv = (TextView) view.findViewById(R.id.fab_menu_title_text_view);

        // String concatenation turns a null MainActivity.myWorkName into the text "null" instead
        // of throwing.
        myworksTitleTv.setText(getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);

        menuRcycView = (RecyclerView) view.findViewById(R.id.dsv_fab_menu);

        parentLayout = view.findViewById(R.id.fab_menu_root_layout);
        // Uses the tint computed in onCreate, so the screen behind the menu stays partly visible.
        parentLayout.setBackgroundColor(col);
        // A tap on the root layout outside the rows closes the menu; taps on rows are handled by
        // each row's own listener.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Each entry is "key~label": the key before '~' must match the string comparisons in
        // onBindViewHolder, and the list order is the display order, with exit at the top.
        List<String> items = new ArrayList<>();

        // Only the part of a label up to its first '~' is shown, since binding takes
        // split("~")[1].
        items.add("main_menu_exit~" + MainActivity.getMainActivity().getString(R.string.main_menu_exit));
        items.add("main_menu_myworks~" + MainActivity.getMainActivity().getString(R.string.main_menu_myworks));
        items.add("main_menu_arabic~" + MainActivity.getMainActivity().getResources().getString(R.string.main_menu_arabic));
        items.add("main_menu_sr_ayet_no~" + MainActivity.getMainActivity().getString(R.string.main_menu_sr_ayet_no));
        items.add("main_menu_fihrist~" + MainActivity.getMainActivity().getString(R.string.main_menu_fihrist));
        items.add("main_menu_tefsir~" + MainActivity.getMainActivity().getString(R.string.main_menu_tefsir));
        items.add("main_menu_hatim_okuma~" + MainActivity.getMainActivity().getString(R.string.main_menu_hatim_okuma));
        items.add("main_menu_meal_okuma~" + MainActivity.getMainActivity().getString(R.string.main_menu_meal_okuma));
        items.add("main_menu_ezber_arabic~" + MainActivity.getMainActivity().getString(R.string.main_menu_ezber_arabic));
        items.add("main_menu_meal_dinleme~" + MainActivity.getMainActivity().getString(R.string.main_menu_meal_dinleme));
        items.add("main_menu_favoriler~" + MainActivity.getMainActivity().getString(R.string.main_menu_favoriler));
        items.add("main_menu_notlar~" + MainActivity.getMainActivity().getString(R.string.main_menu_notlar));
        items.add("main_menu_settings~" + MainActivity.getMainActivity().getString(R.string.main_menu_settings));
        items.add("main_menu_yedekleme~" + MainActivity.getMainActivity().getString(R.string.main_menu_yedekleme));

        rva = new FabMenuRecyclerViewAdapter(items, this.mainActivity);
        // Vertical and not reversed, so the first entry appears at the top of the list.
        LinearLayoutManager transformLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        menuRcycView.setLayoutManager(transformLayoutManager);
        menuRcycView.setAdapter(rva);

        // Set only once the view is built, pairing with the reset in onDetach.
        MainActivity.isMainMenuVisible = true;

        // Row clicks call dismiss() through this reference, so it must be set before the user can
        // tap; it is set here, before the view is returned and shown.
        rva.setfragmentFabMenuForRva(this);

        return view;

    }

    /**
     * Styles the row text once, when the holder is created, from the current menu font, size and
     * color settings, so a recycled holder keeps that style across rebinds.
     */
    class FabMenuRvViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTxVw;
        public ImageView imageVw;
        public LinearLayout rootLayout;

        public FabMenuRvViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.fab_menu_rv_item_root_layout);

            titleTxVw = (TextView) itemView.findViewById(R.id.fab_menu_title_tv);
            // The font setting's name before its first '#' is read as an asset path unless it
            // contains "system", in which case it is opened as a file path.
            String fontNamePref = SettingsParameters._temalarMenuFontName.split("#")[0];
            Typeface fontFile;
            if(!fontNamePref.contains("system")) fontFile = Typeface.createFromAsset(itemView.getContext().getAssets(), fontNamePref);
            else fontFile = Typeface.createFromFile(fontNamePref);

            // The size must be a plain integer string, or parseInt below throws
            // NumberFormatException.
            String fontSizePref = SettingsParameters._temalarMenuFontSize.split("#")[0];
            String fontColorPref = SettingsParameters._temalarMenuFontColor.split("#")[0];

            // The same name-to-color-resource lookup as the dialog background; an unknown name
            // makes getColor throw.
            int fontColorId = itemView.getContext().getResources().getIdentifier(fontColorPref, "color", itemView.getContext().getPackageName());
            titleTxVw.setTextColor(itemView.getContext().getResources().getColor(fontColorId));

            titleTxVw.setTypeface(fontFile);
            // setTextSize(float) with no unit interprets the value as scaled pixels (sp).
            titleTxVw.setTextSize(Integer.parseInt(fontSizePref));

            imageVw = (ImageView) itemView.findViewById(R.id.fab_menu_rv_popupmenu_imgvw);

        }
    }

    /**
     * Turns each "key~label" entry into a row and sends taps to the screen its key names.
     */
    public class FabMenuRecyclerViewAdapter extends RecyclerView.Adapter<FabMenuRvViewHolder> {
        /**
         * Holds the very list passed in, not a copy, so its size is the row count.
         */
        private List<String> itemsList;
        Context context;
        DiscreteScrollView rv;
        FragmentFabMenu fragmentFabMenu;

        /**
         * The cast throws ClassCastException if a DialogFragment other than FragmentFabMenu is
         * passed.
         */
        public void setfragmentFabMenuForRva(DialogFragment f){
            this.fragmentFabMenu = (FragmentFabMenu) f;
        }

        public FabMenuRecyclerViewAdapter(List<String> itemsList, MainActivity mainActivity) {
            this.itemsList = itemsList;
        }

        @Override
        public FabMenuRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed only for layout parameters; attachToRoot is false because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_fab_menu_rv_item_layout, parent, false);

            context = parent.getContext();

            rv = (DiscreteScrollView) parent.findViewById(R.id.tabsSidebarDSV);

            return new FabMenuRvViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FabMenuRvViewHolder holder, int position) {
            TextView titleTxVw = holder.titleTxVw;

            // Text and tag come from the same entry, for example "main_menu_fihrist~Index" gives
            // the text "Index" and the tag "main_menu_fihrist"; icons and clicks compare the tag,
            // so translated labels don't change behaviour.
            titleTxVw.setText(itemsList.get(position).split("~")[1]);
            titleTxVw.setTag(itemsList.get(position).split("~")[0]);

            // A key matching none of these branches sets no image, so the row keeps whatever image
            // its recycled holder or layout already had.
            if(titleTxVw.getTag().toString().equals("main_menu_arabic")) holder.imageVw.setImageResource(R.drawable.search_black_tr);
            else if(titleTxVw.getTag().toString().equals("main_menu_sr_ayet_no")) holder.imageVw.setImageResource(R.drawable.search_with_numb_black);
            else if(titleTxVw.getTag().toString().equals("main_menu_fihrist")) holder.imageVw.setImageResource(R.drawable.fihrist);
            else if(titleTxVw.getTag().toString().equals("main_menu_hatim_okuma")) holder.imageVw.setImageResource(R.drawable.read_hatim);
            else if(titleTxVw.getTag().toString().equals("main_menu_meal_okuma")) holder.imageVw.setImageResource(R.drawable.read_hatim);
            else if(titleTxVw.getTag().toString().equals("main_menu_ezber_arabic")) holder.imageVw.setImageResource(R.drawable.ezber_black);
            else if(titleTxVw.getTag().toString().equals("main_menu_meal_dinleme")) holder.imageVw.setImageResource(R.drawable.meal_dinle_unmute);
            else if(titleTxVw.getTag().toString().equals("main_menu_tefsir")) holder.imageVw.setImageResource(R.drawable.tefsir);
            else if(titleTxVw.getTag().toString().equals("main_menu_favoriler")) holder.imageVw.setImageResource(R.drawable.favorites);
            else if(titleTxVw.getTag().toString().equals("main_menu_notlar")) holder.imageVw.setImageResource(R.drawable.notes);
            else if(titleTxVw.getTag().toString().equals("main_menu_myworks")) holder.imageVw.setImageResource(R.drawable.myworks);
            else if(titleTxVw.getTag().toString().equals("main_menu_settings")) holder.imageVw.setImageResource(R.drawable.settings_siyah);
            else if(titleTxVw.getTag().toString().equals("main_menu_yedekleme")) holder.imageVw.setImageResource(R.drawable.backup_black);
            else if(titleTxVw.getTag().toString().equals("main_menu_exit")) holder.imageVw.setImageResource(R.drawable.close_black);

            // Each bind replaces the listener, and it reads the tag at click time, so a recycled
            // row acts on its current entry.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each navigation branch loads the named main fragment into the activity's
                    // main frame with no arguments, then closes this menu.
                    if(titleTxVw.getTag().toString().equals("main_menu_arabic"))  {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_ARABIC_AND_TURKISH_SEARCH, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_sr_ayet_no")) {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_SEARCH_WITH_NUMBER, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_fihrist")) {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_FIHRIST, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_hatim_okuma")) {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_READ_HATIM, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_meal_okuma")){
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_READ_MEAL_SELECTOR, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_ezber_arabic")){
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_EZBER_SELECTOR, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_meal_dinleme")){
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_MEAL_DINLE, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_tefsir")) {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_TAFSEER, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_favoriler")) {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_FAVORITES, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_notlar")) {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_NOTLAR, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_myworks")) {
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_MY_WORKS, null);
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_settings")){
                        // Settings opens as its own dialog, with the tag "settings" on the
                        // activity's support fragment manager, before this menu is dismissed.
                        SettingsMainFragment sf = new SettingsMainFragment();
                        sf.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                        sf.setCancelable(true);
                        sf.show(Objects.requireNonNull(MainActivity.getMainActivity()).getSupportFragmentManager(), "settings");
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_yedekleme")){
                        // The backup screen is loaded first, then the current work is saved, then
                        // the menu closes.
                        FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, FragmentFactory.MainFragmentType.MAIN_YEDEKLEME, null);
                        MyWorksMainFragment.saveCurrentWorkBeforeClose();
                        fragmentFabMenu.dismiss();
                    }
                    else if(titleTxVw.getTag().toString().equals("main_menu_exit")) {
                        // Sends the task to the background, then finishes the activity; no dismiss
                        // is needed here because finishing the activity removes its fragments too.
                        MainActivity.getMainActivity().moveTaskToBack(true);
                        MainActivity.getMainActivity().finish();
                    }

                    // Runs after every branch, exit included, so any tap stops playback; resetting
                    // the flag keeps the released player from being stopped or released a second
                    // time.
                    if(MainActivity.playing){
                        MainActivity.mp.stop();
                        MainActivity.mp.release();
                        MainActivity.playing = false;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fourteen rows for the list built in onCreateView.
            return itemsList.size();
        }

    }






}
