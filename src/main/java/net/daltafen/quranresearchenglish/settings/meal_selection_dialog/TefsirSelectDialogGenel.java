/*
 * Shows a dialog for choosing and ordering the tefsir entries stored in
 * SettingsParameters._tefsirlerTo_Display. When the static meallerDisplaySearchRef equals
 * "_tefsirlerTo_Display", onViewCreated splits the saved "~"-joined entries into a sorted list,
 * gives it to TefsirSelectDialogRVAdapter, attaches drag support and seeds the adapter's static
 * _tempStringOfRecyclerViewItems with the saved value. OK reads that static string back, clears
 * the checked flag of any entry whose file is missing from the app's DB folder, saves the result
 * to preferences and, during first-run configuration, sends a local broadcast. Cancel only
 * dismisses, plus the same broadcast. meallerDisplaySearchRef must be set before the view is
 * created, since onViewCreated calls equals on it.
 */
package net.daltafen.quranresearchenglish.settings.meal_selection_dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class TefsirSelectDialogGenel extends DialogFragment {

    public static String meallerDisplaySearchRef ;

    TextView titleTxView ;

    LinearLayout dialogParentLayout ;

    TextView okBtnTxView ;

    TextView cancelBtnTxView ;

    RecyclerView recyclerView;

    TefsirSelectDialogRVAdapter adapter;

    public static String mealGuncellemeRef = " " ;

    /**
     * Static and reassigned on each onViewCreated, so it refers to the bar of the most recently
     * created dialog.
     */
    public static ProgressBar progressBar ;

    private String TAG = "ÇIKTI" ;

    private boolean stringNullOrEmpty (String _str) {

        return _str == null || _str.isEmpty();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.x_settings_dialog_fragment_mealler_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogParentLayout = (LinearLayout)view.findViewById(R.id.copyButton) ;

        titleTxView = (TextView)view.findViewById(R.id.settings_dialog_meal_title) ;
        progressBar = (ProgressBar)view.findViewById(R.id.select_tefsir_download_progressbar) ;
        okBtnTxView = (TextView)view.findViewById(R.id.settings_dialog_okey_btn) ;
        setClickListener(okBtnTxView);
        cancelBtnTxView = (TextView)view.findViewById(R.id.settings_dialog_cancel_btn) ;
        setClickListener(cancelBtnTxView);

        // The theme setting starts with a color resource name before the first '#'; getIdentifier
        // turns that name into an id among this package's "color" resources.
        String _temaRengi = SettingsParameters._temalarZeminColor.split("#")[0] ;

        int colorId = getContext().getResources()
                .getIdentifier(_temaRengi,"color", getContext().getPackageName());

        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));

        List<String> orderLst = new ArrayList<>() ;
        // Starts as one empty string, so any mode other than "_tefsirlerTo_Display" produces a
        // one-entry list holding "".
        String[] _orderArray = {""} ;

        if (meallerDisplaySearchRef.equals("_tefsirlerTo_Display")){
            _orderArray = SettingsParameters._tefsirlerTo_Display.split("~") ;
            titleTxView.setText(R.string.settings_dialog_tefsirler_search_title);
            okBtnTxView.setText(R.string.settings_dialog_ok_btn_text);
            cancelBtnTxView.setText(R.string.settings_dialog_cancel_btn_text);

            // Seeded with the saved value, so pressing OK with no edits saves the current
            // selection again.
            TefsirSelectDialogRVAdapter._tempStringOfRecyclerViewItems =
                            SettingsParameters._tefsirlerTo_Display ;
            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(
                    R.string.settings_dialog_mealler_display_toast),Gravity.TOP,0,300);
        }

        for (int i = 0 ; i < _orderArray.length ; i++){
            orderLst.add(_orderArray[i]);
        }

        // Sort the entries in alphanumeric order
        Comparator<String> comparator = new AlphanumComparator() ;
        // Sorting happens before the adapter is built, so rows appear in the comparator's order.
        Collections.sort(orderLst, comparator);


        recyclerView = (RecyclerView) view.findViewById(R.id.settings_rv);

        adapter = new TefsirSelectDialogRVAdapter(getContext(),orderLst) ;
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(manager);



            // Drag reordering is attached only in this mode.
            if (meallerDisplaySearchRef.equals("_tefsirlerTo_Display")){
                ItemTouchHelper.Callback callback = new TefsirSelectDlg_ItemMoveHelper(adapter);

                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(recyclerView);
            }



    }


    private void setClickListener(View view) {

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view1) {

                // One listener serves both buttons; the captured view tells which one was tapped.
                if (view == okBtnTxView) {

                    if (meallerDisplaySearchRef.equals("_tefsirlerTo_Display")) {

                        // A null or empty snapshot skips saving and falls through to dismiss.
                        if (!stringNullOrEmpty(TefsirSelectDialogRVAdapter._tempStringOfRecyclerViewItems)){

                            // If "true" appears nowhere, nothing is selected: a warning toast
                            // shows and the dialog stays open.
                            if (!TefsirSelectDialogRVAdapter._tempStringOfRecyclerViewItems.contains("true")){
                                MainActivity.showToast(MainActivity.getMainActivity().getResources()
                                        .getString(R.string.settings_dialog_menu_item_selection_warning)
                                        ,Gravity.TOP,0,300) ;
                                return;

                            } else{

                                // Control existance of the selected tefsirs is in the device
                                // If one of them is not exist, auto choice of false

                                String[] _tempAllTefsirArray =
                                        TefsirSelectDialogRVAdapter._tempStringOfRecyclerViewItems.split("~") ;

                                String temp = "" ;

                                // Each entry is "index&fields"; field 4 is matched against file
                                // names in the DB folder and field 8 is the checked flag. Only
                                // entries that are checked and whose file exists stay "true": a
                                // checked entry whose file is absent is written back with "false".
                                for (int i = 0 ; i < _tempAllTefsirArray.length ; i++){

                                    String[] _mealInfoArray2 = _tempAllTefsirArray[i].split("&") ;
                                    String _tefsirName = _mealInfoArray2[1].split("#")[4];
                                    String _tefsirCheckBoxBoolean = _mealInfoArray2[1].split("#")[8] ;

                                    if (!isTefsirExist(getContext(), _tefsirName) && _tefsirCheckBoxBoolean.equals("true")) {

                                        temp = temp + _tempAllTefsirArray[i].replace("true", "false") + "~" ;

                                    } else if (isTefsirExist(getContext(), _tefsirName) && _tefsirCheckBoxBoolean.equals("true")) {

                                        temp = temp + _tempAllTefsirArray[i].replace("false", "true") + "~" ;
                                    } else {
                                        temp = temp + _tempAllTefsirArray[i].replace("true", "false") + "~" ;
                                    }
                                }

                                // Drops the '~' added after the last entry; the snapshot contains
                                // "true", so the split gave at least one entry and temp is
                                // non-empty.
                                SettingsParameters._tefsirlerTo_Display = temp.substring(0, temp.length() - 1) ;

                                PreferencesSaveRead.saveStringsToPref(getContext(),
                                        "_tefsirlerTo_Display", SettingsParameters._tefsirlerTo_Display );

                                // The broadcast is sent only in configuration mode; otherwise the
                                // dialog simply closes after saving.
                                if (MainActivity.configReferans.equals("configuration")){
                                    Intent intent = new Intent();
                                    intent.setAction("ILK_GIRIS_TEFSIR_DISPLAY_SECIMI_DONUS") ;
                                    LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                                }

                            }
                        }

                    }

                    // Also reached when the snapshot was empty, closing without saving.
                    dismiss();
                }
                else if (view == cancelBtnTxView){

                    // Cancel saves nothing, but in configuration mode sends the same broadcast as
                    // OK.
                    dismiss();

                    if (MainActivity.configReferans.equals("configuration")){
                        if (meallerDisplaySearchRef.equals("_tefsirlerTo_Display")){
                            Intent intent = new Intent();
                            intent.setAction("ILK_GIRIS_TEFSIR_DISPLAY_SECIMI_DONUS") ;
                            LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                        }
                    }
                }
            }
        });

    }



    // To check if the selected tefsirs are exist in the device
    private boolean isTefsirExist (Context context, String tefsirName){

        // Checks for an exact file name match in the app's internal DB folder; a missing folder
        // means no tefsir is present.
        File folder = new File(context.getFilesDir() + File.separator + "DB") ;

        if (!folder.exists()){
            return false;
        } else{

            File[] _tefsirFileArray = folder.listFiles() ;

            for (int i = 0 ; i < _tefsirFileArray.length ; i++){
                if (_tefsirFileArray[i].getName().equals(tefsirName)){
                    return true;
                }
            }
        }

        return false ;
    }


}
