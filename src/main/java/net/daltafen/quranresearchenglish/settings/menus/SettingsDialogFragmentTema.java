/*
 * A dialog that shows the current theme settings (background colour, menu font name, size and
 * colour) as labels, each taken from the second "#"-separated field of a SettingsParameters
 * string. Tapping a row builds a list of MenuDataModel entries and opens it in a
 * MenuMainListViewAndOkCancel dialog, tagged with the matching setting key. Font entries come from
 * FontListParser, and the other three lists come from "~"-separated strings in MenuArrays. Between
 * onResume and onPause, a local receiver listens for "TEMA_SETTINGS" and rereads the four labels
 * from SettingsParameters. This keeps the dialog current after a choice made in the child list.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.FontListParser;

public class SettingsDialogFragmentTema extends DialogFragment {

    /**
     * Created once in onCreate and reused for each register and unregister pair, so the same
     * instance must be passed to both calls.
     */
    private BroadcastReceiver localBroadcastReceiver;
    LinearLayout dialogParentLayout, zeminRengiLlyt, menuFontNameLlyt, menuFontSizeLlyt, menuFontColorLlyt;
    TextView zeminRengiChildTv, menuFontNameChildTv, menuFontSizeChildTv, menuFontColorChildTv;

    @Override
    public void onPause() {
        // Stops receiving broadcast.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()).getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        // Registration is paired with onResume, so labels refresh only while this dialog is in the
        // foreground.
        super.onPause();
    }

    @Override
    public void onResume() {
        // Starts receiving broadcast.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()).getApplicationContext()).registerReceiver(localBroadcastReceiver, new IntentFilter("TEMA_SETTINGS"));

        super.onResume();
    }

    /**
     * onCreate runs before onResume, so the receiver already exists by the time it is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Local broadcast.
        localBroadcastReceiver = new LocalBroadcastReceiver();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_settings_dialog_fragment_tema, container, false);
        dialogParentLayout = view.findViewById(R.id.copyButton);
        // Looks up a colour resource by the part of _temalarZeminColor before its first "#". For
        // example, "x#y" becomes resource name "x", and a name with no matching resource makes
        // getColor throw.
        int resourceId = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        int color = ContextCompat.getColor(getContext(), resourceId);
        dialogParentLayout.setBackgroundColor(color);

        zeminRengiLlyt = view.findViewById(R.id.settings_tema_sub_zemin_color_llyt);
        setClickListener(zeminRengiLlyt);
        menuFontNameLlyt = view.findViewById(R.id.settings_tema_sub_menu_font_name_llyt);
        setClickListener(menuFontNameLlyt);
        menuFontSizeLlyt = view.findViewById(R.id.settings_tema_sub_menu_font_size_llyt);
        setClickListener(menuFontSizeLlyt);
        menuFontColorLlyt = view.findViewById(R.id.settings_tema_sub_menu_font_color_llyt);
        setClickListener(menuFontColorLlyt);

        String[] temalarTemaSelection = SettingsParameters._temalarTemaSelection.split("#");
        zeminRengiChildTv = view.findViewById(R.id.settings_tema_sub_zemin_color_txvw);
        String[] zeminRengi = SettingsParameters._temalarZeminColor.split("#");
        // Index 1 requires the stored value to contain at least one "#". For "x#Label" the row
        // shows "Label", and a value without "#" throws ArrayIndexOutOfBoundsException. The same
        // holds for the three labels below.
        zeminRengiChildTv.setText(zeminRengi[1]);

        menuFontNameChildTv = view.findViewById(R.id.settings_tema_sub_menu_font_name_txvw);
        String[] menuFontName = SettingsParameters._temalarMenuFontName.split("#");
        menuFontNameChildTv.setText(menuFontName[1]);

        menuFontSizeChildTv = view.findViewById(R.id.settings_tema_sub_menu_font_size_txvw);
        String[] menuFontSize = SettingsParameters._temalarMenuFontSize.split("#");
        menuFontSizeChildTv.setText(menuFontSize[1]);

        menuFontColorChildTv = view.findViewById(R.id.settings_tema_sub_menu_font_color_txvw);
        String[] menuFontColor = SettingsParameters._temalarMenuFontColor.split("#");
        menuFontColorChildTv.setText(menuFontColor[1]);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(view == zeminRengiLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> temalarZeminColorModel = new ArrayList<>();
                    // Entries are separated by "~" and fields within an entry by "#". Each entry
                    // must have at least three fields, and any beyond the third are ignored. For
                    // example, "a#b#c~d#e#f" yields two models, (a, b, c) and (d, e, f).
                    String[] temalarZeminColorDizi = new MenuArrays().temalarZeminColorArray.split("~");
                    for (int i = 0; i < temalarZeminColorDizi.length; i++) {
                        temalarZeminColorModel.add(new MenuDataModel(temalarZeminColorDizi[i].split("#")[0], temalarZeminColorDizi[i].split("#")[1], temalarZeminColorDizi[i].split("#")[2]));
                    }
                    menuMainListViewAndOkCancel.setDataModels(temalarZeminColorModel);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    // The tag passed to show() is the settings key for this row, so it identifies
                    // which setting the opened list edits.
                    menuMainListViewAndOkCancel.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "_temalarZeminColor");
                } else if(view == menuFontNameLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> temalarMenuFontNameModel = new ArrayList<>();
                    // Unlike the other rows, this list is built from the fonts found on the device
                    // at tap time rather than from a fixed string.
                    List<FontListParser.SystemFont> fonts= FontListParser.safelyGetSystemFonts();
                    for (int i=0;i<fonts.size();i++) {
                        // Each font's path is the first field and its name the second. Every entry
                        // gets the same third field, "_temalarMenuFontName".
                        temalarMenuFontNameModel.add(new MenuDataModel(fonts.get(i).path, fonts.get(i).name,"_temalarMenuFontName"));}
                    menuMainListViewAndOkCancel.setDataModels(temalarMenuFontNameModel);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    menuMainListViewAndOkCancel.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "_temalarMenuFontName");
                } else if(view == menuFontSizeLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> temalarFontSizeModel = new ArrayList<>();
                    // Font sizes are parsed the same way as the background colours, as
                    // "~"-separated entries of three "#"-separated fields.
                    String[] temalarFontSizeDizi = new MenuArrays().temalarFontSizeArray.split("~");
                    for (int i = 0; i < temalarFontSizeDizi.length; i++) {
                        temalarFontSizeModel.add(new MenuDataModel(temalarFontSizeDizi[i].split("#")[0], temalarFontSizeDizi[i].split("#")[1], temalarFontSizeDizi[i].split("#")[2]));
                    }
                    menuMainListViewAndOkCancel.setDataModels(temalarFontSizeModel);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    menuMainListViewAndOkCancel.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "_temalarMenuFontSize");
                } else if(view == menuFontColorLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> temalarMenuFontColorModel = new ArrayList<>();
                    // Font colours use the same three-field "~"/"#" format.
                    String[] temalarMenuFontColorDizi = new MenuArrays().temalarFontColorArray.split("~");
                    for (int i = 0; i < temalarMenuFontColorDizi.length; i++) {
                        temalarMenuFontColorModel.add(new MenuDataModel(temalarMenuFontColorDizi[i].split("#")[0], temalarMenuFontColorDizi[i].split("#")[1], temalarMenuFontColorDizi[i].split("#")[2]));
                    }
                    menuMainListViewAndOkCancel.setDataModels(temalarMenuFontColorModel);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    menuMainListViewAndOkCancel.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "_temalarMenuFontColor");
                }
            }
        });
    }

    /**
     * Maps each file's absolute path to its file name for every entry directly inside
     * /system/fonts, without recursing into subfolders or filtering by extension. Because the map
     * is keyed by path, each file appears once.
     */
    public HashMap<String, String> enumerateFonts()
    {
        String[] fontFolderPath = new String[] {"/system/fonts"};
        HashMap<String, String> fontDetailsMap = new HashMap<>();
        for (String pathFolder: fontFolderPath)
        {
            File fontFolder = new File(pathFolder);
            if (fontFolder.exists())
            {
                File[] fontFiles = fontFolder.listFiles();
                // listFiles returns null when the folder cannot be read, so that case is skipped
                // like a missing folder.
                if (fontFiles != null) {
                    for (File fontFile : fontFiles) {
                        String fontFileName = fontFile.getName();
                        String fontFilePath = fontFile.getAbsolutePath();
                        if (fontFileName != null)
                        {
                            fontDetailsMap.put(fontFilePath, fontFileName);
                        }
                    }
                }
            }
        }
        // Returns null rather than an empty map when the folder is missing, unreadable or empty,
        // so callers must check for null.
        return fontDetailsMap.isEmpty() ? null : fontDetailsMap;
    }

    // Refreshes the theme setting labels when a "TEMA_SETTINGS" broadcast arrives.
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action again even though the filter registered in onResume already
            // limits delivery to "TEMA_SETTINGS". A null intent or action is ignored.
            if(intent != null && intent.getAction() != null && intent.getAction().equals("TEMA_SETTINGS")) {
                String[] temalarTemaSelection = SettingsParameters._temalarTemaSelection.split("#");
                String[] zeminRengi = SettingsParameters._temalarZeminColor.split("#");
                // Writes to the TextViews found in onCreateView. Because the receiver is
                // registered only from onResume, those views exist whenever this runs.
                zeminRengiChildTv.setText(zeminRengi[1]);
                String[] menuFontName = SettingsParameters._temalarMenuFontName.split("#");
                menuFontNameChildTv.setText(menuFontName[1]);
                String[] menuFontSize = SettingsParameters._temalarMenuFontSize.split("#");
                menuFontSizeChildTv.setText(menuFontSize[1]);
                String[] menuFontColor = SettingsParameters._temalarMenuFontColor.split("#");
                menuFontColorChildTv.setText(menuFontColor[1]);
            }
        }
    }

}
