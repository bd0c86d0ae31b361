/*
 * Shows the Arabic text settings dialog: a switch for the _kelimeMealiOnOff flag and four rows
 * whose labels come from shared SettingsParameters strings. The switch writes the flag both to
 * SettingsParameters and, through PreferencesSaveRead, to preferences. Tapping a row parses a '~'-
 * and '#'-delimited MenuArrays string into MenuDataModel entries and shows them in a
 * MenuMainListViewAndOkCancel dialog under a tag unique to that row. A local receiver, created in
 * onCreate, registered in onResume and removed in onPause, redraws the four labels when an
 * ARABIC_SETTINGS broadcast arrives.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class SettingsDialogFragmentArabic extends DialogFragment {

    /**
     * Listens only while the fragment is resumed, since it is registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver localBroadcastReceiver;

    Switch kelimeMealiOnOffSwc;

    /**
     * Looked up under the copyButton id; only its background color is set here.
     */
    LinearLayout dialogParentLayout;

    LinearLayout arabicFontNameLlyt;
    LinearLayout arabicFontSizeLlyt;
    LinearLayout arabicFontColorLlyt;
    LinearLayout arabicSearchColorLlyt;

    TextView arabicFontNameChildTv;
    TextView arabicFontSizeChildTv;
    TextView arabicFontColorChildTv;
    TextView arabicSearchColorChildTv;

    private boolean stringNullOrEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    @Override
    public void onResume() {
        FragmentActivity activity = getActivity();
        // Stops with a NullPointerException if the fragment is detached, instead of registering
        // with a null context.
        Objects.requireNonNull(activity);
        // The application context's LocalBroadcastManager is used here and in onPause, so the
        // unregister reaches the same manager that holds the registration.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(localBroadcastReceiver,
                new IntentFilter("ARABIC_SETTINGS"));
        super.onResume();
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create the dialog,
     * for example after a configuration change.
     */
    public SettingsDialogFragmentArabic() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onResume registers it; onCreate always runs before onResume in the
        // fragment lifecycle.
        localBroadcastReceiver = new SettingsDialogFragmentArabic.LocalBroadcastReceiver();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.x_settings_dialog_fragment_arabic, container, false);

        dialogParentLayout = root.findViewById(R.id.copyButton);
        // The text before the first '#' of the theme string is looked up as a color resource name,
        // so a value such as 'bg#Label' looks up color 'bg'. getIdentifier returns 0 when no color
        // has that name and getColor then throws, so the prefix must name a real color resource.
        int zemID = Objects.requireNonNull(getContext()).getResources().getIdentifier((SettingsParameters._temalarZeminColor.split("#")[0]), "color", getContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zemID));

        kelimeMealiOnOffSwc = root.findViewById(R.id.settings_arabic_sub_kelime_meali_OnOff_Switch);
        // Each change writes the flag to the shared SettingsParameters field and also persists it
        // under the key '_kelimeMealiOnOff', keeping memory and preferences in step.
        kelimeMealiOnOffSwc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SettingsParameters._kelimeMealiOnOff = true;
                    PreferencesSaveRead.saveBoolsToPref(getContext(),"_kelimeMealiOnOff",true);
                }else{
                    SettingsParameters._kelimeMealiOnOff = false;
                    PreferencesSaveRead.saveBoolsToPref(getContext(),"_kelimeMealiOnOff",false);
                }

            }
        });

        // The listener is attached above, so this setChecked fires it whenever it changes the
        // switch state, which rewrites the same value to preferences.
        if(SettingsParameters._kelimeMealiOnOff){
            kelimeMealiOnOffSwc.setChecked(true);
        }else{
            kelimeMealiOnOffSwc.setChecked(false);
        }


        // All four rows share one listener setup; the click handler tells them apart by comparing
        // the captured view with these fields.
        arabicFontNameLlyt = root.findViewById(R.id.settings_arabic_sub_font_name_llyt);
        setClickListener(arabicFontNameLlyt);
        arabicFontSizeLlyt = root.findViewById(R.id.settings_arabic_sub_font_size_llyt);
        setClickListener(arabicFontSizeLlyt);
        arabicFontColorLlyt = root.findViewById(R.id.settings_arabic_sub_font_color_llyt);
        setClickListener(arabicFontColorLlyt);
        arabicSearchColorLlyt = root.findViewById(R.id.settings_arabic_sub_search_font_color_llyt);
        setClickListener(arabicSearchColorLlyt);


        arabicFontNameChildTv = root.findViewById(R.id.settings_arabic_sub_font_name_txvw);
        // Labels show the second '#'-separated field, so 'x#Label#y' shows 'Label'. Each setting
        // string needs text after its first '#', because split drops trailing empty fields and
        // index 1 would then be out of bounds.
        String[] tmpStr = SettingsParameters._arabicFontName.split("#");
        arabicFontNameChildTv.setText(tmpStr[1]);


        arabicFontSizeChildTv = root.findViewById(R.id.settings_arabic_sub_font_size_txvw);
        tmpStr = SettingsParameters._arabicFontSize.split("#");
        arabicFontSizeChildTv.setText(tmpStr[1]);


        arabicFontColorChildTv = root.findViewById(R.id.settings_arabic_sub_font_color_txvw);
        tmpStr = SettingsParameters._arabicFontColor.split("#");
        arabicFontColorChildTv.setText(tmpStr[1]);


        arabicSearchColorChildTv = root.findViewById(R.id.settings_arabic_sub_search_font_color_txvw);
        tmpStr = SettingsParameters._arabicSearchColor.split("#");
        arabicSearchColorChildTv.setText(tmpStr[1]);



        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * The handler compares the captured view, not the clicked view2, with the row fields, so those
     * fields must already be assigned when a click arrives.
     */
    private void setClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (view == arabicFontNameLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> arabicFontNameList = new ArrayList<>();
                    // Each '~'-separated record is split on '#' into resId, display string and
                    // listRef, so 'a#B#c' becomes MenuDataModel('a', 'B', 'c'). A record with
                    // fewer than three fields throws on index 2.
                    String[] arabicFontNameArray = new MenuArrays().arabicFontNameArray.split("~");

                    for (int yy = 0; yy < arabicFontNameArray.length; yy++) {
                        arabicFontNameList.add(new MenuDataModel(arabicFontNameArray[yy].split("#")[0], arabicFontNameArray[yy].split("#")[1], arabicFontNameArray[yy].split("#")[2]));
                    }

                    menuMainListViewAndOkCancel.setDataModels(arabicFontNameList);
                    // Each tap opens a new cancelable list dialog with the white settings style,
                    // shown on the activity's fragment manager.
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    // The tag tells the shown menus apart; each of the four rows passes a
                    // different tag.
                    menuMainListViewAndOkCancel.show(activity.getSupportFragmentManager(), "_arabicFontName");

                } else if (view == arabicFontSizeLlyt) {
                    // Same parsing and dialog setup as the font name row; only the MenuArrays
                    // source and the tag differ.
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> arabicFontSizeList = new ArrayList<>();
                    String[] arabicFontSizeArray = new MenuArrays().arabicFontSizeArray.split("~");

                    for (int yy = 0; yy < arabicFontSizeArray.length; yy++) {
                        arabicFontSizeList.add(new MenuDataModel(arabicFontSizeArray[yy].split("#")[0], arabicFontSizeArray[yy].split("#")[1], arabicFontSizeArray[yy].split("#")[2]));
                    }

                    menuMainListViewAndOkCancel.setDataModels(arabicFontSizeList);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    menuMainListViewAndOkCancel.show(activity.getSupportFragmentManager(), "arabicFontSize");

                } else if (view == arabicFontColorLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> arabicFontColorList = new ArrayList<>();
                    String[] arabicFontColorArray = new MenuArrays().arabicfontColorArray.split("~");

                    for (int yy = 0; yy < arabicFontColorArray.length; yy++) {
                        arabicFontColorList.add(new MenuDataModel(arabicFontColorArray[yy].split("#")[0], arabicFontColorArray[yy].split("#")[1], arabicFontColorArray[yy].split("#")[2]));
                    }

                    menuMainListViewAndOkCancel.setDataModels(arabicFontColorList);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    menuMainListViewAndOkCancel.show(activity.getSupportFragmentManager(), "arabicFontColor");

                } else if (view == arabicSearchColorLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> arabicSearchColorList = new ArrayList<>();
                    String[] arabicSearchColorArray = new MenuArrays().arabicfontSearchColorArray.split("~");

                    for (int yy = 0; yy < arabicSearchColorArray.length; yy++) {
                        arabicSearchColorList.add(new MenuDataModel(arabicSearchColorArray[yy].split("#")[0], arabicSearchColorArray[yy].split("#")[1], arabicSearchColorArray[yy].split("#")[2]));
                    }

                    menuMainListViewAndOkCancel.setDataModels(arabicSearchColorList);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    menuMainListViewAndOkCancel.show(activity.getSupportFragmentManager(), "arabicSearchColor");

                }
            }
        });
    }

    /**
     * Non-static, so it can reach the outer fragment's text views; it re-reads the settings rather
     * than taking values from the intent.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The null and action checks guard the equals call, and only the ARABIC_SETTINGS
            // action refreshes anything.
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("ARABIC_SETTINGS")) {


                        // Same second-field parsing as onCreateView, so the labels show whatever
                        // the settings hold when the broadcast arrives.
                        String[] tmpStr = SettingsParameters._arabicFontName.split("#");
                        arabicFontNameChildTv.setText(tmpStr[1]);


                        tmpStr = SettingsParameters._arabicFontSize.split("#");
                        arabicFontSizeChildTv.setText(tmpStr[1]);


                        tmpStr = SettingsParameters._arabicFontColor.split("#");
                        arabicFontColorChildTv.setText(tmpStr[1]);


                        tmpStr = SettingsParameters._arabicSearchColor.split("#");
                        arabicSearchColorChildTv.setText(tmpStr[1]);

                    }
                }

            }
        }
    }
}
