/*
 * Shows a settings dialog with three selectable rows, a label for the active reader from
 * _hatimlerAktifOkuyucuName, and an OK button that dismisses it. Two rows list the records of
 * _hatimlerSelectedOkuyucular and one lists _hatimlerOkuyucuList. Each list is parsed into
 * MenuDataModel entries and shown in a MenuMainListViewAndOkCancel dialog under its own tag, two
 * of them followed by a warning toast. A local receiver, registered between onResume and onPause,
 * refreshes the reader label on a HATIM_SETTINGS broadcast. When the fragment is destroyed while
 * MainActivity.configReferans is 'configuration', it sends an ILK_GIRIS_HATIM_OKUYUCU_SECIMI_DONUS
 * broadcast.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class SettingsDialogFragmentHatim extends DialogFragment {

    /**
     * Registered only while the fragment is resumed, so the reader label is refreshed only in that
     * window.
     */
    private BroadcastReceiver localBroadcastReceiver;

    TextView okBtn;

    LinearLayout dialogParentLayout;

    LinearLayout okuyucuSecinLlyt;
    LinearLayout hatimSecinLlyt;
    LinearLayout hatimSilLlyt;

    TextView okuyucuSecinChildTv;


    @Override
    public void onDestroy() {

        // Runs on every destruction, including the one that follows the OK button's dismiss. The
        // broadcast goes out through MainActivity's LocalBroadcastManager, and configReferans must
        // be non-null because equals is called on it.
        if(MainActivity.configReferans.equals("configuration")){
            Intent intent = new Intent();
            intent.setAction("ILK_GIRIS_HATIM_OKUYUCU_SECIMI_DONUS");
            LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
        }


        super.onDestroy();
    }

    @Override
    public void onResume() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(localBroadcastReceiver,
                new IntentFilter("HATIM_SETTINGS"));
        super.onResume();
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    public SettingsDialogFragmentHatim() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate; it only has to exist before onResume registers it.
        localBroadcastReceiver = new SettingsDialogFragmentHatim.LocalBroadcastReceiver();

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.x_settings_dialog_fragment_hatim_paketi, container, false);

        dialogParentLayout = root.findViewById(R.id.copyButton);

        //hatim
        okuyucuSecinLlyt = root.findViewById(R.id.settings_hatim_okuyucu_secin_sub_llyt);
        setClickListener(okuyucuSecinLlyt);
        hatimSecinLlyt = root.findViewById(R.id.settings_hatim_secin_sub_llyt);
        setClickListener(hatimSecinLlyt);
        hatimSilLlyt = root.findViewById(R.id.settings_hatim_sil_llyt);
        setClickListener(hatimSilLlyt);



        // Shows the text after the first '#' of the active reader string; a value with nothing
        // after '#' has no index 1 and throws.
        okuyucuSecinChildTv = root.findViewById(R.id.settings_hatim_okuyucu_secin_sub_txvw); String[] str = SettingsParameters._hatimlerAktifOkuyucuName.split("#"); okuyucuSecinChildTv.setText(str[1]);




        //dialog dismiss
        okBtn = root.findViewById(R.id.hatim_paketi_ok_btn);
        // Dismissing removes the fragment, which later runs onDestroy and its possible broadcast.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        // The theme prefix before '#' must name a color resource in this package; otherwise
        // getIdentifier yields 0 and getColor throws.
        int zemID = getContext().getResources().getIdentifier((SettingsParameters._temalarZeminColor.split("#")[0]), "color", getContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zemID));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Compares the captured row view with the three row fields to choose which list to open.
     */
    private void setClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (view == okuyucuSecinLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> okuyucuSecinList = new ArrayList<>();
                    // Each '~'-separated reader record is split on '#' into resId, display string
                    // and listRef, for example 'a#B#c'; every record needs at least three fields.
                    String[] okuyucuSecinArray = SettingsParameters._hatimlerSelectedOkuyucular.split("~");

                    for (int yy = 0; yy < okuyucuSecinArray.length; yy++) {
                        okuyucuSecinList.add(new MenuDataModel(okuyucuSecinArray[yy].split("#")[0], okuyucuSecinArray[yy].split("#")[1], okuyucuSecinArray[yy].split("#")[2]));
                    }

                    menuMainListViewAndOkCancel.setDataModels(okuyucuSecinList);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // to an activity.
                    menuMainListViewAndOkCancel.show(requireActivity().getSupportFragmentManager(), "_hatimlerSelectedOkuyucular");

                    // The warning is shown as a toast at the top of the screen right after the
                    // list dialog is queued.
                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.main_settings_sub_menu_hatim_paketi_sec_warn), Gravity.TOP, 0, 300 );


                } else if (view == hatimSecinLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> hatimListesiList = new ArrayList<>();
                    // This row lists _hatimlerOkuyucuList, not the selected readers used by the
                    // other two rows.
                    String[] hatimListesiArray = SettingsParameters._hatimlerOkuyucuList.split("~");

                    for (int yy = 0; yy < hatimListesiArray.length; yy++) {
                        hatimListesiList.add(new MenuDataModel(hatimListesiArray[yy].split("#")[0], hatimListesiArray[yy].split("#")[1], hatimListesiArray[yy].split("#")[2]));
                    }

                    menuMainListViewAndOkCancel.setDataModels(hatimListesiList);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    menuMainListViewAndOkCancel.show(requireActivity().getSupportFragmentManager(), "_hatimlerOkuyucuList");

                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.main_settings_sub_menu_hatim_paketi_down_warn), Gravity.TOP, 0, 300 );

                } else if (view == hatimSilLlyt) {
                    MenuMainListViewAndOkCancel menuMainListViewAndOkCancel = new MenuMainListViewAndOkCancel();
                    ArrayList<MenuDataModel> hatimSilList = new ArrayList<>();
                    // Reads the same _hatimlerSelectedOkuyucular source as the reader row; only
                    // the tag '_hatimlerOkuyucuSil' differs, and no toast follows.
                    String[] hatimSilArray = SettingsParameters._hatimlerSelectedOkuyucular.split("~");

                    for (int yy = 0; yy < hatimSilArray.length; yy++) {
                        hatimSilList.add(new MenuDataModel(hatimSilArray[yy].split("#")[0], hatimSilArray[yy].split("#")[1], hatimSilArray[yy].split("#")[2]));
                    }

                    menuMainListViewAndOkCancel.setDataModels(hatimSilList);
                    menuMainListViewAndOkCancel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    menuMainListViewAndOkCancel.setCancelable(true);
                    menuMainListViewAndOkCancel.show(requireActivity().getSupportFragmentManager(), "_hatimlerOkuyucuSil");
                }
            }
        });
    }

    /**
     * Non-static, so it can update the outer fragment's reader label directly.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("HATIM_SETTINGS")) {


                        // Re-reads _hatimlerAktifOkuyucuName at broadcast time and applies the
                        // same second-field parsing as onCreateView.
                        String[] okuyucuName = SettingsParameters._hatimlerAktifOkuyucuName.split("#"); okuyucuSecinChildTv.setText(okuyucuName[1]);




                    }
                }

            }
        }
    }
    
}
