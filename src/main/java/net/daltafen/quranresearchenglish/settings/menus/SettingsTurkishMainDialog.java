/*
 * Shows a settings dialog with ten clickable rows and seven labels, where each label shows the
 * text after '#' in one static SettingsParameters string. onCreateView inflates the layout, colors
 * the root from the theme setting, wires every row through setClickListener and fills the labels.
 * On a click, the handler compares the clicked view with the row fields and opens the matching
 * dialog on the activity's fragment manager. That dialog is either a selection dialog for
 * displayed or searched items, or a MenuMainListViewAndOkCancel list built from system fonts or
 * from '~'-separated entries. The LocalBroadcastReceiver made in onCreate is registered only
 * between onResume and onPause, and on a TURKISH_SETTINGS broadcast it rereads the same seven
 * settings, so the labels pick up values changed after the view was built.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.MealSelectDialogGenel;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.TefsirSelectDialogGenel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.FontListParser;

public class SettingsTurkishMainDialog extends DialogFragment {

    /**
     * Created once in onCreate so that the same instance is registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver localBroadcastReceiver;

    // Clickable rows of the meal and tefsir settings.
    LinearLayout meallerFontColorLlyt, meallerSearchColorLlyt, meallerDisplayLlyt, meallerSearchLlyt,
            tefsirlerFontColorLlyt, tefsirlerFontNameLlyt, tefsirlerFontSizeLlyt, meallerFontNameLlyt, meallerFontSizeLlyt,
            tefsirlerDisplayLlyt;

    /**
     * Root of the inflated layout, looked up by the R.id.copyButton id; only its background color
     * is set here.
     */
    LinearLayout dialogParentLayout;

    /**
     * Value labels beside the rows; each shows the part after '#' of one SettingsParameters string
     * and is rewritten by LocalBroadcastReceiver.
     */
    TextView mealFontColorChildTv, mealSearchColorChildTv, mealFontNameChildTv, mealFontSizeChildTv, tefsirFontColorChildTv,
            tefsirFontNameChildTv, tefsirFontSizeChildTv;

    @Override
    public void onResume() {

        // Registered on the application context's LocalBroadcastManager, so only in-process
        // broadcasts sent through that manager with action TURKISH_SETTINGS reach the receiver,
        // and only while the dialog is resumed.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, new IntentFilter("TURKISH_SETTINGS"));

        super.onResume();
    }

    @Override
    public void onPause() {

        // Mirrors the registration in onResume, so the application-wide manager stops holding this
        // fragment's inner receiver once the dialog leaves the foreground.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);

        super.onPause();
    }

    /**
     * Runs before onResume, so localBroadcastReceiver is already non-null when it is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initiate the broadcast receiver.
        localBroadcastReceiver = new LocalBroadcastReceiver();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the DialogFragment adds the returned view to
        // the dialog itself.
        View x = inflater.inflate(R.layout.x_settings_dialog_fragment_turkish, container, false);

        // Set the background color of Dialog Parent Layout according to the active theme.
        dialogParentLayout = x.findViewById(R.id.copyButton);
        // The theme value also has the form 'name#label'; the part before '#' is looked up as a
        // color resource name, so 'white#White' would resolve R.color.white. If no such resource
        // exists, getIdentifier returns 0 and ContextCompat.getColor then throws.
        int imgView_backResId = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), imgView_backResId));

        // The listener compares the clicked view against these fields only at click time, so each
        // field just has to be assigned before the user can tap.
        meallerDisplayLlyt = x.findViewById(R.id.settings_tr_mealler_displayed_llyt);
        setClickListener(meallerDisplayLlyt);

        meallerSearchLlyt = x.findViewById(R.id.settings_tr_mealler_searched_llyt);
        setClickListener(meallerSearchLlyt);

        meallerFontNameLlyt = x.findViewById(R.id.settings_tr_sub_font_name_llyt);
        setClickListener(meallerFontNameLlyt);

        meallerFontSizeLlyt = x.findViewById(R.id.settings_tr_sub_font_size_llyt);
        setClickListener(meallerFontSizeLlyt);

        meallerFontColorLlyt = x.findViewById(R.id.settings_tr_sub_font_color_llyt);
        setClickListener(meallerFontColorLlyt);

        meallerSearchColorLlyt = x.findViewById(R.id.settings_tr_search_font_color_llyt);
        setClickListener(meallerSearchColorLlyt);

        tefsirlerDisplayLlyt = x.findViewById(R.id.settings_tr_tefsirler_displayed_llyt);
        setClickListener(tefsirlerDisplayLlyt);

        tefsirlerFontNameLlyt = x.findViewById(R.id.settings_tr_tefsirler_font_name_llyt);
        setClickListener(tefsirlerFontNameLlyt);

        tefsirlerFontSizeLlyt = x.findViewById(R.id.settings_tr_tefsirler_font_size_llyt);
        setClickListener(tefsirlerFontSizeLlyt);

        tefsirlerFontColorLlyt = x.findViewById(R.id.settings_tr_tefsirler_font_color_llyt);
        setClickListener(tefsirlerFontColorLlyt);

        // Each setting is stored as "key#label"; the label is shown.
        mealFontNameChildTv = x.findViewById(R.id.settings_tr_sub_font_name_txvw);
        // split("#")[1] needs a '#' followed by non-empty text: 'abc#' or 'abc' splits to a
        // one-element array and throws ArrayIndexOutOfBoundsException, while 'a#b#c' shows only
        // 'b'.
        String [] splitted = SettingsParameters._turkishFontName.split("#");
        mealFontNameChildTv.setText(splitted[1]);

        mealFontSizeChildTv = x.findViewById(R.id.settings_tr_sub_font_size_txvw);
        splitted = SettingsParameters._turkishFontSize.split("#");
        mealFontSizeChildTv.setText(splitted[1]);

        mealFontColorChildTv = x.findViewById(R.id.settings_tr_sub_font_color_txvw);
        splitted = SettingsParameters._turkishFontColor.split("#");
        mealFontColorChildTv.setText(splitted[1]);

        mealSearchColorChildTv = x.findViewById(R.id.settings_tr_search_font_color_txvw);
        splitted = SettingsParameters._turkishSearchColor.split("#");
        mealSearchColorChildTv.setText(splitted[1]);

        tefsirFontNameChildTv = x.findViewById(R.id.settings_tr_tefsirler_font_name_txvw);
        splitted = SettingsParameters._tefsirlerFontName.split("#");
        tefsirFontNameChildTv.setText(splitted[1]);

        tefsirFontSizeChildTv = x.findViewById(R.id.settings_tr_tefsirler_font_size_txvw);
        splitted = SettingsParameters._tefsirlerFontSize.split("#");
        tefsirFontSizeChildTv.setText(splitted[1]);

        tefsirFontColorChildTv = x.findViewById(R.id.settings_tr_tefsirler_font_color_txvw);
        splitted = SettingsParameters._tefsirlerFontColor.split("#");
        tefsirFontColorChildTv.setText(splitted[1]);

        // The TextViews assigned above must exist before onResume registers the receiver that
        // rewrites them.
        return x;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Gives each row its own anonymous listener that captures the row as 'view'. The chain below
     * compares it by identity with the ten row fields, and a view matching none of them does
     * nothing.
     */
    private void setClickListener(View view) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The display and search rows share MealSelectDialogGenel and differ only in the
                // string written to its static meallerDisplaySearchRef before creation, which is
                // also used as the fragment tag.
                if(view == meallerDisplayLlyt){
                    MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Display";

                    MealSelectDialogGenel dialogGenel = new MealSelectDialogGenel();
                    dialogGenel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    // Non-cancelable, so back press or an outside touch cannot dismiss this
                    // selection dialog.
                    dialogGenel.setCancelable(false);
                    dialogGenel.show(requireActivity().getSupportFragmentManager(), "_meallerTo_Display");
                } else if (view == meallerSearchLlyt) {
                    MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Search";

                    MealSelectDialogGenel dialogGenel = new MealSelectDialogGenel();
                    dialogGenel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    dialogGenel.setCancelable(false);
                    dialogGenel.show(requireActivity().getSupportFragmentManager(), "_meallerTo_Search");
                } else if (view == meallerFontNameLlyt) {

                    // Font-name menu: one entry per system font from FontListParser, each carrying
                    // the font's path, its name and the settings key '_turkishFontName'; an empty
                    // font list gives no entries.
                    MenuMainListViewAndOkCancel menuDialog = new MenuMainListViewAndOkCancel();

                    // Data model to hold the selected font name and file path.
                    ArrayList<MenuDataModel> menuDataModel = new ArrayList<>();

                    // Get the system fonts.
                    List<FontListParser.SystemFont> fontsList = FontListParser.safelyGetSystemFonts();

                    for (int i = 0; i < fontsList.size(); i++) {
                        menuDataModel.add(new MenuDataModel(fontsList.get(i).path, fontsList.get(i).name, "_turkishFontName"));
                    }

                    // The entries are handed over before show(), so the menu fragment already
                    // holds them when it is attached.
                    menuDialog.setDataModels(menuDataModel);

                    menuDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    // Unlike the selection dialogs, the list menus can be dismissed by back press
                    // or an outside touch.
                    menuDialog.setCancelable(true);
                    // The fragment tag is the same string as the settings key carried in each
                    // entry.
                    menuDialog.show(requireActivity().getSupportFragmentManager(), "_turkishFontName");

                } else if (view == meallerFontSizeLlyt) {

                    MenuMainListViewAndOkCancel menuDialog = new MenuMainListViewAndOkCancel();

                    // Data model to hold the font size.
                    ArrayList<MenuDataModel> menuDataModel = new ArrayList<>();

                    // MenuArrays holds each menu as one string of '~'-separated entries, each with
                    // three '#'-separated fields passed to MenuDataModel in order: 'a#b#c~d#e#f'
                    // gives entries (a,b,c) and (d,e,f), and an entry with fewer than three fields
                    // throws ArrayIndexOutOfBoundsException.
                    MenuArrays arrayHolder = new MenuArrays();
                    String [] x = arrayHolder.turkishFontSizeArray.split("~");

                    for (int i = 0; i < x.length; i++) {
                        // Each entry is split three times, once per field; the font-name branches
                        // pass path, name and key in these same positions.
                        menuDataModel.add(new MenuDataModel(x[i].split("#")[0], x[i].split("#")[1], x[i].split("#")[2]));
                    }

                    menuDialog.setDataModels(menuDataModel);

                    menuDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuDialog.setCancelable(true);
                    // The tag '_turkishFontSize' names the setting this list is for, as the key
                    // does in the font-name menu.
                    menuDialog.show(requireActivity().getSupportFragmentManager(), "_turkishFontSize");
                } else if (view == meallerFontColorLlyt) {
                    MenuMainListViewAndOkCancel menuDialog = new MenuMainListViewAndOkCancel();

                    // Data model to hold the font color id.
                    ArrayList<MenuDataModel> menuDataModel = new ArrayList<>();

                    MenuArrays arrayHolder = new MenuArrays();
                    // Built the same way as the size menu, but from turkishfontColorArray.
                    String [] x = arrayHolder.turkishfontColorArray.split("~");

                    for (int i = 0; i < x.length; i++) {
                        menuDataModel.add(new MenuDataModel(x[i].split("#")[0], x[i].split("#")[1], x[i].split("#")[2]));
                    }

                    menuDialog.setDataModels(menuDataModel);

                    menuDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuDialog.setCancelable(true);
                    menuDialog.show(requireActivity().getSupportFragmentManager(), "_turkishFontColor");
                } else if (view == meallerSearchColorLlyt) {
                    MenuMainListViewAndOkCancel menuDialog = new MenuMainListViewAndOkCancel();

                    // Data model to hold the font color id.
                    ArrayList<MenuDataModel> menuDataModel = new ArrayList<>();

                    MenuArrays arrayHolder = new MenuArrays();
                    // The search-color list reads turkishfontSearchColorArray; its tag matches the
                    // SettingsParameters field shown in mealSearchColorChildTv.
                    String [] x = arrayHolder.turkishfontSearchColorArray.split("~");

                    for (int i = 0; i < x.length; i++) {
                        menuDataModel.add(new MenuDataModel(x[i].split("#")[0], x[i].split("#")[1], x[i].split("#")[2]));
                    }

                    menuDialog.setDataModels(menuDataModel);

                    menuDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuDialog.setCancelable(true);
                    menuDialog.show(requireActivity().getSupportFragmentManager(), "_turkishSearchColor");
                } else if (view == tefsirlerDisplayLlyt) {
                    // Uses TefsirSelectDialogGenel with its own static meallerDisplaySearchRef,
                    // set to the same string as the tag; the tefsirler rows have no search
                    // counterpart.
                    TefsirSelectDialogGenel.meallerDisplaySearchRef = "_tefsirlerTo_Display";

                    TefsirSelectDialogGenel dialogGenel = new TefsirSelectDialogGenel();
                    dialogGenel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    dialogGenel.setCancelable(false);
                    dialogGenel.show(requireActivity().getSupportFragmentManager(), "_tefsirlerTo_Display");

                } else if (view == tefsirlerFontNameLlyt) {
                    MenuMainListViewAndOkCancel menuDialog = new MenuMainListViewAndOkCancel();

                    // Data model to hold the selected font name and file path.
                    ArrayList<MenuDataModel> menuDataModel = new ArrayList<>();

                    // Get the system fonts.
                    List<FontListParser.SystemFont> fontsList = FontListParser.safelyGetSystemFonts();

                    for (int i = 0; i < fontsList.size(); i++) {
                        // Same system-font listing as the mealler font-name row, but each entry
                        // carries the key '_tefsirlerFontName'.
                        menuDataModel.add(new MenuDataModel(fontsList.get(i).path, fontsList.get(i).name, "_tefsirlerFontName"));
                    }

                    menuDialog.setDataModels(menuDataModel);

                    menuDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuDialog.setCancelable(true);
                    menuDialog.show(requireActivity().getSupportFragmentManager(), "_tefsirlerFontName");
                } else if (view == tefsirlerFontSizeLlyt) {
                    MenuMainListViewAndOkCancel menuDialog = new MenuMainListViewAndOkCancel();

                    // Data model to hold the font size.
                    ArrayList<MenuDataModel> menuDataModel = new ArrayList<>();

                    MenuArrays arrayHolder = new MenuArrays();
                    // The tefsirler size and color menus read their own MenuArrays strings but are
                    // built exactly like the mealler ones.
                    String [] x = arrayHolder.tefsirlerFontSizeArray.split("~");

                    for (int i = 0; i < x.length; i++) {
                        menuDataModel.add(new MenuDataModel(x[i].split("#")[0], x[i].split("#")[1], x[i].split("#")[2]));
                    }

                    menuDialog.setDataModels(menuDataModel);

                    menuDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuDialog.setCancelable(true);
                    menuDialog.show(requireActivity().getSupportFragmentManager(), "_tefsirlerFontSize");
                } else if (view == tefsirlerFontColorLlyt) {
                    MenuMainListViewAndOkCancel menuDialog = new MenuMainListViewAndOkCancel();

                    // Data model to hold the font color id.
                    ArrayList<MenuDataModel> menuDataModel = new ArrayList<>();

                    MenuArrays arrayHolder = new MenuArrays();
                    String [] x = arrayHolder.tefsirlerFontColorArray.split("~");

                    for (int i = 0; i < x.length; i++) {
                        menuDataModel.add(new MenuDataModel(x[i].split("#")[0], x[i].split("#")[1], x[i].split("#")[2]));
                    }

                    menuDialog.setDataModels(menuDataModel);

                    menuDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuDialog.setCancelable(true);
                    menuDialog.show(requireActivity().getSupportFragmentManager(), "_tefsirlerFontColor");
                }

            }
        });

    }

    /**
     * Lists the files directly in /system/fonts as a map from absolute path to file name, so each
     * file gives exactly one entry and subdirectories appear as plain entries. A missing directory
     * or a null listFiles result is skipped, and an empty result is returned as null rather than
     * an empty map, so callers must check for null.
     */
    public HashMap<String,String> enumerateFonts() {
        // Further directories would be scanned just by adding them to this array.
        String[] fontDirectories = new String[] {"/system/fonts"};

        HashMap<String, String> fontsMap = new HashMap<>();
        int numDirectories = fontDirectories.length;
        for (int i = 0; i < numDirectories; i++) {

            String  pathName = fontDirectories[i];

            File fontDir = new File(pathName);
            if (!fontDir.exists()) {
                continue;
            }

            // here we have "/system/fonts exists.
            File[] fontFiles = fontDir.listFiles();
            if (fontFiles == null){
                continue;
            }

            int numFonts = fontFiles.length;
            for (int j = 0; j < numFonts; j++) {
                String fontName = fontFiles[j].getName();
                String fontPath = fontFiles[j].getAbsolutePath();
                if (fontName == null){
                    continue;
                }

                fontsMap.put(fontPath, fontName);
            }
        }
        return fontsMap.isEmpty() ? null : fontsMap;
    }

    /**
     * A non-static inner class, so it can write the fragment's TextViews directly.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rejects a null intent or action before comparing, even though the filter already
            // admits only TURKISH_SETTINGS.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("TURKISH_SETTINGS")) {
                // Update views.

                String [] splitted = SettingsParameters._turkishFontName.split("#");
                // Rereads the same seven settings as onCreateView, with the same rule that each
                // holds '#' followed by a label; the background color is not refreshed and stays
                // as set at creation.
                mealFontNameChildTv.setText(splitted[1]);

                splitted = SettingsParameters._turkishFontSize.split("#");
                mealFontSizeChildTv.setText(splitted[1]);

                splitted = SettingsParameters._turkishFontColor.split("#");
                mealFontColorChildTv.setText(splitted[1]);

                splitted = SettingsParameters._turkishSearchColor.split("#");
                mealSearchColorChildTv.setText(splitted[1]);

                splitted = SettingsParameters._tefsirlerFontName.split("#");
                tefsirFontNameChildTv.setText(splitted[1]);

                splitted = SettingsParameters._tefsirlerFontSize.split("#");
                tefsirFontSizeChildTv.setText(splitted[1]);

                splitted = SettingsParameters._tefsirlerFontColor.split("#");
                tefsirFontColorChildTv.setText(splitted[1]);
            }
        }
    }

}
