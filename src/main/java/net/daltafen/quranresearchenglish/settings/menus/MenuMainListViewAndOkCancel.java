/*
 * Shows a settings dialog with a list of options built by MenuAdapter and applies the chosen
 * option when OK is pressed. The caller must pass the list through setDataModels before the view
 * is built, and the list reference of the first model picks the title and subtitle. The selected
 * row's tag is kept in the static itemTagFromListView, which onCreate resets and the OK handler
 * reads. For most settings the handler matches substrings of that tag, updates a
 * SettingsParameters field, saves it through PreferencesSaveRead, sends a local broadcast and
 * dismisses. For the hatim lists it instead moves or reorders entries in "~"-separated strings,
 * or, after a YesNoDialog confirmation, removes an entry and deletes its folder with
 * deleteDirectory.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class MenuMainListViewAndOkCancel extends DialogFragment {

    LinearLayout dialogParentLayout;
    /**
     * Static, so all instances share it; onDestroyView clears it only while it still points at
     * this dialog's own view.
     */
    public static TextView titleTxView;
    public TextView subTitleTxView;
    ListView listView;
    MenuAdapter menuAdapter;
    // PROPRTY
    ArrayList<MenuDataModel> dataModels;
    /**
     * Must be called before onCreateView, with at least one element, because onCreateView builds
     * the adapter from this list and reads the list reference of its first entry.
     */
    public void setDataModels(ArrayList<MenuDataModel> dataModels) {
        this.dataModels = dataModels;
    }
    /**
     * Static holder for the tag of the selected row. It is read by substring: it contains the
     * settings key it belongs to (for example "_arabicFontSize"), and the part before the first
     * "#" is used as a display and folder name for hatim entries.
     */
    public static String itemTagFromListView;
    // OK - CANCEL Buttons
    TextView okBtnTv, cancelBtnTv;

    /**
     * Guards the OK handler, so an empty or missing tag leads to the no-selection toast instead of
     * saving anything.
     */
    private boolean stringNullOrEmpty(String sFromListview)
    {
        return sFromListview == null || sFromListview.isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting the shared tag here stops a selection left over from an earlier dialog from
        // being applied; until a row sets it again, OK only shows the no-selection toast.
        itemTagFromListView = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.x_settings_dialog_fragment_font_vs_lists, container, false);
        dialogParentLayout = view.findViewById(R.id.settings_font_vs_parent_llyt);
        titleTxView = view.findViewById(R.id.settings_menu_lists_title);
        subTitleTxView = view.findViewById(R.id.settings_menu_lists_sub_title);
        listView = view.findViewById(R.id.setting_menu_font_vs_listview);
        // The adapter gets the same list passed to setDataModels, so the rows and the title chosen
        // below come from one source.
        menuAdapter = new MenuAdapter(getContext(),dataModels);
        listView.setAdapter(menuAdapter);

        // OK - CANCEL BUTTONS
        okBtnTv = view.findViewById(R.id.settings_menu_lists_okey_btnTv);
        okBtnTv.setText(view.getResources().getString(R.string.settings_dialog_ok_btn_text));
        // The button fields are assigned before their listeners are built, because the shared
        // handler tells OK from Cancel by comparing against these fields.
        setOnClickListener(okBtnTv);
        cancelBtnTv = view.findViewById(R.id.settings_menu_lists_cancel_btnTv);
        cancelBtnTv.setText(view.getResources().getString(R.string.settings_dialog_cancel_btn_text));
        setOnClickListener(cancelBtnTv);

        // no subtitle
        subTitleTxView.setVisibility(View.GONE);
        // BACKGROUND
        int myBackgroundID = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        // Only the part of the stored background value before the first "#" is used, looked up as
        // a color resource name in this package; the resulting id is then resolved to an actual
        // color for the whole dialog.
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), myBackgroundID));


        // ARABIC
        if(dataModels.get(0).getListRef().equals("_arabicFontName")){
            // The title is chosen by comparing the first model's list reference against known keys
            // with equals. The Arabic titles are literal strings rather than string resources.
            titleTxView.setText("اختر الخط العربي");
        }else if(dataModels.get(0).getListRef().equals("_arabicFontSize")){
            // The Daltafen font is loaded from the app assets each time this branch runs;
            // requireNonNull throws if the fragment has no context.
            Typeface daltafenFont = Typeface.createFromAsset(Objects.requireNonNull(getContext()).getAssets(), "fonts/Daltafen.ttf");
            titleTxView.setTypeface(daltafenFont);
            titleTxView.setText("حجم الخط العربي");
        }else if(dataModels.get(0).getListRef().equals("_arabicFontColor")){
            Typeface daltafenFont = Typeface.createFromAsset(Objects.requireNonNull(getContext()).getAssets(), "fonts/Daltafen.ttf");
            titleTxView.setTypeface(daltafenFont);
            titleTxView.setText("لون الخط العربي");
        }else if(dataModels.get(0).getListRef().equals("_arabicSearchColor")){
            Typeface daltafenFont = Typeface.createFromAsset(Objects.requireNonNull(getContext()).getAssets(), "fonts/Daltafen.ttf");
            titleTxView.setTypeface(daltafenFont);
            titleTxView.setText("لون الخط العربي");
        }
        // TURKISH
        else if(dataModels.get(0).getListRef().equals("_turkishFontName")){
            // Turkish, tefsir and tema titles come from string resources. A list reference
            // matching none of the keys keeps the layout's default title.
            titleTxView.setText(R.string.main_settings_sub_menu_tr_font_name);
        }else if(dataModels.get(0).getListRef().equals("_turkishFontSize")){
            titleTxView.setText(R.string.main_settings_sub_menu_tr_font_size);
        }else if(dataModels.get(0).getListRef().equals("_turkishFontColor")){
            titleTxView.setText(R.string.main_settings_sub_menu_tr_font_color);
        }else if(dataModels.get(0).getListRef().equals("_turkishSearchColor")){
            titleTxView.setText(R.string.main_settings_sub_menu_tr_search_color);
        }
        // TEFSIRLER
        else if(dataModels.get(0).getListRef().equals("_tefsirlerFontName")){
            titleTxView.setText(R.string.main_settings_sub_menu_tr_tefsir_font_name);
        }else if(dataModels.get(0).getListRef().equals("_tefsirlerFontSize")){
            titleTxView.setText(R.string.main_settings_sub_menu_tr_tefsir_font_size);
        }else if(dataModels.get(0).getListRef().equals("_tefsirlerFontColor")){
            titleTxView.setText(R.string.main_settings_sub_menu_tr_tefsir_font_color);
        }
        // TEMALAR
        else if(dataModels.get(0).getListRef().equals("_temalarTemaSelection")){
            titleTxView.setText(R.string.main_settings_sub_menu_tema_uygulama_temalari);
        }else if(dataModels.get(0).getListRef().equals("_temalarZeminColor")){
            titleTxView.setText(R.string.main_settings_sub_menu_tema_zemin_rengi);
        }else if(dataModels.get(0).getListRef().equals("_temalarMenuFontName")){
            titleTxView.setText(R.string.main_settings_sub_menu_tema_menu_font_name);
        }else if(dataModels.get(0).getListRef().equals("_temalarMenuFontSize")){
            titleTxView.setText(R.string.main_settings_sub_menu_tema_menu_font_size);
        }else if(dataModels.get(0).getListRef().equals("_temalarMenuFontColor")){
            titleTxView.setText(R.string.main_settings_sub_menu_tema_menu_font_color);
        }
        // HATIMLER
        else if(dataModels.get(0).getListRef().contains("_hatimlerSelectedOkuyucular")){
            // Hatim keys are matched with contains rather than equals, so any list reference that
            // includes the key text picks these titles. Only these two branches show the subtitle
            // that was hidden above.
            titleTxView.setText(R.string.main_settings_sub_menu_hatim_okuyucu_secin);
            subTitleTxView.setVisibility(View.VISIBLE);
            subTitleTxView.setText(R.string.main_settings_sub_menu_hatim_paketi_sec_warn);
        }
        else if(dataModels.get(0).getListRef().contains("_hatimlerOkuyucuList")){
            titleTxView.setText(R.string.main_settings_sub_menu_hatim_paketi_secin);
            subTitleTxView.setVisibility(View.VISIBLE);
            subTitleTxView.setText(R.string.main_settings_sub_menu_hatim_paketi_down_warn);
        }
        // delete a hatim paketi
        if (MainActivity.getMainActivity().getSupportFragmentManager().findFragmentByTag("_hatimlerOkuyucuSil") instanceof MenuMainListViewAndOkCancel) {
            // This check is separate from the chain above. When MainActivity's fragment manager
            // holds a fragment of this class tagged "_hatimlerOkuyucuSil", its title replaces
            // whatever was set earlier and the subtitle is hidden again.
            titleTxView.setText(R.string.main_settings_sub_menu_hatim_paketi_sil);
            subTitleTxView.setVisibility(View.GONE);
            subTitleTxView.setText("");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // Clears the static title only if it still refers to this dialog's own view, so a newer
        // dialog that has already replaced titleTxView keeps its reference.
        if (v != null && titleTxView == v.findViewById(R.id.settings_menu_lists_title)) {
            titleTxView = null;
        }
        super.onDestroyView();
    }


    /**
     * Builds one handler per button. The handler branches on the captured view it was built for,
     * not on the clicked view v.
     */
    private void setOnClickListener(View view) {

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view == okBtnTv) {
                    // Pressing OK with no selection falls through to the else branch, which shows
                    // a toast and leaves the dialog open.
                    if (!stringNullOrEmpty(itemTagFromListView)){
                        //// ARABIC
                        if(itemTagFromListView.contains("_arabic")){
                            // Each category first matches a broad prefix and then the exact key.
                            // The selected tag itself is the stored value: it is written to the
                            // static SettingsParameters field and to preferences under the same
                            // key before the broadcast goes out. If the tag matches a prefix but
                            // no key, nothing is saved, yet the broadcast and dismiss still run.
                            if(itemTagFromListView.contains("_arabicFontName")) {
                                SettingsParameters._arabicFontName = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_arabicFontName", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_arabicFontSize")) {
                                SettingsParameters._arabicFontSize = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_arabicFontSize", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_arabicFontColor")) {
                                SettingsParameters._arabicFontColor = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_arabicFontColor", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_arabicSearchColor")){
                                SettingsParameters._arabicSearchColor = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_arabicSearchColor", itemTagFromListView);
                            }
                            // immediate changes
                            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("ARABIC_SETTINGS"));
                            // Close the dialog
                            dismiss();

                        }
                        //// TURKISH
                        else if(itemTagFromListView.contains("_turkish")){
                            // Turkish settings follow the same save, broadcast and dismiss
                            // pattern, using the "TURKISH_SETTINGS" action.
                            if(itemTagFromListView.contains("_turkishFontName")) {
                                SettingsParameters._turkishFontName = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_turkishFontName", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_turkishFontSize")) {
                                SettingsParameters._turkishFontSize = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_turkishFontSize", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_turkishFontColor")) {
                                SettingsParameters._turkishFontColor = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_turkishFontColor", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_turkishSearchColor")){
                                SettingsParameters._turkishSearchColor = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_turkishSearchColor", itemTagFromListView);
                            }
                            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("TURKISH_SETTINGS"));
                            // Close the dialog
                            dismiss();

                        }
                        //// TEFSIRLER
                        else if(itemTagFromListView.contains("_tefsirler")){
                            if(itemTagFromListView.contains("_tefsirlerFontName")) {
                                SettingsParameters._tefsirlerFontName = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_tefsirlerFontName", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_tefsirlerFontSize")) {
                                SettingsParameters._tefsirlerFontSize = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_tefsirlerFontSize", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_tefsirlerFontColor")) {
                                SettingsParameters._tefsirlerFontColor = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_tefsirlerFontColor", itemTagFromListView);
                            }
                            // Tefsir changes also send "TURKISH_SETTINGS", so whatever listens for
                            // that action is notified for both categories.
                            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("TURKISH_SETTINGS"));
                            // Close the dialog
                            dismiss();

                        }
                        /// TEMALAR
                        else if(itemTagFromListView.contains("_temalar")){
                            if(itemTagFromListView.contains("_temalarTemaSelection")) {
                                SettingsParameters._temalarTemaSelection = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_temalarTemaSelection", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_temalarZeminColor")) {
                                SettingsParameters._temalarZeminColor = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_temalarZeminColor", itemTagFromListView);
                                // Notify the first-run configuration about the chosen background color
                                if(MainActivity.configReferans.equals("configuration")){
                                    // This extra broadcast is sent only in the first-run flow,
                                    // where MainActivity.configReferans equals "configuration",
                                    // and it goes through MainActivity's broadcast manager. The
                                    // cancel branch sends the same action, so that flow gets the
                                    // signal whether the user confirms or cancels.
                                    Intent intent = new Intent();
                                    intent.setAction("ILK_GIRIS_UYGULAMA_ARKA_PLAN_RENGI_SECIMI_DONUS");
                                    LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                                }
                            }else if(itemTagFromListView.contains("_temalarMenuFontName")) {
                                SettingsParameters._temalarMenuFontName = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_temalarMenuFontName", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_temalarMenuFontSize")) {
                                SettingsParameters._temalarMenuFontSize = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_temalarMenuFontSize", itemTagFromListView);
                            }else if(itemTagFromListView.contains("_temalarMenuFontColor")) {
                                SettingsParameters._temalarMenuFontColor = itemTagFromListView;
                                PreferencesSaveRead.saveStringsToPref(getContext(), "_temalarMenuFontColor", itemTagFromListView);
                            }
                            // One "TEMA_SETTINGS" broadcast follows any tema key, including the
                            // background color.
                            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("TEMA_SETTINGS"));
                            // Close the dialog
                            dismiss();
                        }
                        // HATIMLER
                        else if(itemTagFromListView.contains("_hatimler")){
                            // The three tags name the hatim dialogs. The loop looks each one up
                            // and acts on whichever is visible. Because findFragmentByTag returns
                            // a fragment carrying the tag it was asked for, each branch can match
                            // only on its own pass: i=0 reorders, i=1 adds and i=2 deletes.
                            String[] hatimListLevels = new String[] {"_hatimlerSelectedOkuyucular","_hatimlerOkuyucuList","_hatimlerOkuyucuSil"};
                            for (int i = 0; i < 3; i++) {
                                Fragment currentMenuFragmentBeforeMoreNav
                                        = Objects.requireNonNull(getFragmentManager()).findFragmentByTag(hatimListLevels[i]);
                                if (currentMenuFragmentBeforeMoreNav != null && currentMenuFragmentBeforeMoreNav.isVisible() && currentMenuFragmentBeforeMoreNav.getTag().equals(hatimListLevels[0])) {
                                    // Put the chosen okuyucu first, followed by the other selected ones
                                    String savedSelection = PreferencesSaveRead.readStringsFromSharedPrefs(getContext(), "_hatimlerSelectedOkuyucular");
                                    // The current selection is read from preferences, not from the
                                    // static field. For example, a saved value "A~B~C" with B
                                    // chosen gives "B~A~C": the chosen tag goes first and is
                                    // skipped at its old place, so it is not duplicated.
                                    ArrayList<String> selectedList = new ArrayList<>(Arrays.asList(savedSelection.split("~")));
                                    String reorderedSelection = itemTagFromListView;
                                    for (int j = 0; j < selectedList.size(); j++) {
                                        if (!itemTagFromListView.equals(selectedList.get(j))) {
                                            reorderedSelection = reorderedSelection + "~" + selectedList.get(j);
                                        }
                                    }
                                    // The chosen entry becomes the active one, and both the active
                                    // name and the reordered list are written to the static fields
                                    // and to preferences.
                                    SettingsParameters._hatimlerAktifOkuyucuName = itemTagFromListView;
                                    PreferencesSaveRead.saveStringsToPref(getContext(), "_hatimlerAktifOkuyucuName", itemTagFromListView);
                                    SettingsParameters._hatimlerSelectedOkuyucular = reorderedSelection;
                                    PreferencesSaveRead.saveStringsToPref(getContext(), "_hatimlerSelectedOkuyucular", reorderedSelection);
                                    //Refresh listview
                                    listView.invalidateViews();
                                    dismiss();
                                } else if (currentMenuFragmentBeforeMoreNav != null && currentMenuFragmentBeforeMoreNav.isVisible() && currentMenuFragmentBeforeMoreNav.getTag().equals(hatimListLevels[1])) {
                                    // Moves an entry from the available list to the selected list.
                                    // The tag is cut out of _hatimlerOkuyucuList by plain text
                                    // replace, then a leading "~" is stripped and a "~~" left in
                                    // the middle is collapsed. For example,
                                    // "A#_hatimlerOkuyucuList~B#_hatimlerOkuyucuList" without the
                                    // A tag becomes "B#_hatimlerOkuyucuList".
                                    String okuyucuSublist = SettingsParameters._hatimlerOkuyucuList;
                                    okuyucuSublist = okuyucuSublist.replace(itemTagFromListView,"");
                                    if (okuyucuSublist.startsWith("~"))okuyucuSublist = okuyucuSublist.substring(1,okuyucuSublist.length());
                                    SettingsParameters._hatimlerOkuyucuList = okuyucuSublist.replace("~~","~");
                                    PreferencesSaveRead.saveStringsToPref(getContext(),"_hatimlerOkuyucuList",SettingsParameters._hatimlerOkuyucuList);

                                    // This overwrites the shared tag itself, rewriting its key
                                    // part into the selected-list form (for example
                                    // "A#_hatimlerOkuyucuList" becomes
                                    // "A#_hatimlerSelectedOkuyucular"). It is then appended after
                                    // a "~", and collapsing "~~" covers a selected list that
                                    // already ended in "~".
                                    itemTagFromListView =
                                            itemTagFromListView.replace("_hatimlerOkuyucuList","_hatimlerSelectedOkuyucular");
                                    SettingsParameters._hatimlerSelectedOkuyucular
                                            = SettingsParameters._hatimlerSelectedOkuyucular + "~" + itemTagFromListView;
                                    SettingsParameters._hatimlerSelectedOkuyucular
                                            = SettingsParameters._hatimlerSelectedOkuyucular.replace("~~","~");
                                    PreferencesSaveRead.saveStringsToPref(getContext(),"_hatimlerSelectedOkuyucular", SettingsParameters._hatimlerSelectedOkuyucular);

                                    dismiss();
                                } else if (currentMenuFragmentBeforeMoreNav != null && currentMenuFragmentBeforeMoreNav.isVisible() && currentMenuFragmentBeforeMoreNav.getTag().equals(hatimListLevels[2])) {
                                    // Deletion is refused, with a toast and the dialog left open,
                                    // when the selected list holds a single entry or when the item
                                    // is the active one. Both cases show the same message.
                                    if(SettingsParameters._hatimlerSelectedOkuyucular.split("~").length == 1){
                                        MainActivity.showToast(
                                                MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_menu_item_deletion_aktif_okuyucu_toast),
                                                Gravity.TOP,0,300);
                                        return;
                                    }
                                    if(itemTagFromListView.equals(SettingsParameters._hatimlerAktifOkuyucuName)){
                                        MainActivity.showToast(
                                                MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_menu_item_deletion_aktif_okuyucu_toast),
                                                Gravity.TOP,0,300);
                                        return;
                                    }

                                    // Ask for confirmation before removing
                                    YesNoDialog confirmDialog = new YesNoDialog();
                                    // The confirmation text shows the part of the tag before the
                                    // first "#" in quotes, followed by a warning string.
                                    confirmDialog.setDialogTitle(
                                            MainActivity.getMainActivity().getResources().getString(R.string.favoriler_popup_delete_yes_no_text),
                                            "'"+itemTagFromListView.split("#")[0]+"'... "+MainActivity.getMainActivity().getResources().getString(R.string.main_settings_sub_menu_hatim_paketi_delete_warn));
                                    confirmDialog.clickRef = "calismalar_fragment";

                                    // set Listener
                                    confirmDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                                        @Override
                                        public void onFinishYesNoDialog(boolean positive) {
                                            // On a yes, the entry is removed from the selected
                                            // list by text replace. Its key part is then rewritten
                                            // to the available-list form and appended there, so
                                            // the entry becomes available again. A no changes
                                            // nothing and leaves this dialog open.
                                            if(positive){
                                                // 0- Remove hatim - indontify by okuyucu name
                                                SettingsParameters._hatimlerSelectedOkuyucular = SettingsParameters._hatimlerSelectedOkuyucular.replace(itemTagFromListView,"");
                                                SettingsParameters._hatimlerSelectedOkuyucular = SettingsParameters._hatimlerSelectedOkuyucular.replace("~~","~");
                                                PreferencesSaveRead.saveStringsToPref(getContext(),"_hatimlerSelectedOkuyucular", SettingsParameters._hatimlerSelectedOkuyucular);

                                                // 1- Add item to customizedHatimList
                                                itemTagFromListView =
                                                        itemTagFromListView.replace("_hatimlerSelectedOkuyucular","_hatimlerOkuyucuList");
                                                SettingsParameters._hatimlerOkuyucuList
                                                        = SettingsParameters._hatimlerOkuyucuList + "~" + itemTagFromListView;
                                                SettingsParameters._hatimlerOkuyucuList
                                                        = SettingsParameters._hatimlerOkuyucuList.replace("~~","~");
                                                PreferencesSaveRead.saveStringsToPref(getContext(),"_hatimlerOkuyucuList", SettingsParameters._hatimlerOkuyucuList);

                                                // 2- Remove related files
                                                String deletedOkuyucuNameStringed = itemTagFromListView.split("#")[0];
                                                try {
                                                    File fDelete = new File(getContext().getFilesDir() + File.separator + deletedOkuyucuNameStringed);
                                                    deleteDirectory(fDelete);
                                                }catch (Exception io){

                                                }
                                                // The delete path sends its own broadcast here,
                                                // because the return below skips the one after the
                                                // loop.
                                                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(new Intent("HATIM_SETTINGS"));
                                                dismiss();
                                            }
                                        }
                                        @Override
                                        public void onFinishGetEditText(String inputText) {
                                        }
                                    };

                                    // The confirmation cannot be cancelled, so the user must
                                    // answer yes or no. It is shown on MainActivity's fragment
                                    // manager rather than this fragment's.
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                                    confirmDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                                    // Returning keeps this dialog open while the confirmation is
                                    // pending; the listener dismisses it after a yes.
                                    return;
                                }
                            }
                            // This broadcast is sent for every hatim path that does not return
                            // early. In the delete path it is sent after a positive answer,
                            // once the entry has been removed.
                            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(new Intent("HATIM_SETTINGS"));
                        }
                    }else{
                        // Shown when OK is pressed without a selection; no setting changes and the
                        // dialog stays open.
                        MainActivity.showToast(
                                MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_menu_item_no_selection_warning),
                                Gravity.TOP,0,300);

                    }
                } else if (view == cancelBtnTv) {
                    // configuration dialog cancel - when opened for the first time (installation)
                    if(MainActivity.configReferans.equals("configuration")){
                        // Cancel sends the first-run signal only in configuration mode and only
                        // when the pending tag is a background color one.
                        if(itemTagFromListView.contains("_temalarZeminColor")) {
                            Intent intent = new Intent();
                            intent.setAction("ILK_GIRIS_UYGULAMA_ARKA_PLAN_RENGI_SECIMI_DONUS");
                            LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                        }
                    }
                    // Close the dialog
                    dismiss();
                }
            }
        };
        // Each button gets its own anonymous listener, capturing the view it was built for.
        view.setOnClickListener(clickListener);
    }


    /**
     * Deletes depth first, removing each child (recursing into subdirectories) before the
     * directory itself, since File.delete removes only empty directories. It stops at the first
     * child that fails, returns false and leaves the rest in place. A plain file is deleted
     * directly.
     */
    public static boolean deleteDirectory(File directoryToBeDeleted) {
        if(directoryToBeDeleted.isDirectory()){
            String[] children = directoryToBeDeleted.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(directoryToBeDeleted, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The result of this final delete is the return value, so it is also false when the path
        // does not exist.
        return directoryToBeDeleted.delete();
    }

}
