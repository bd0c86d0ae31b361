/*
 * Shows a dialog listing the entries of one "~"-separated setting string, chosen by the static
 * meallerDisplaySearchRef, in a RecyclerView. The current setting is copied into
 * MealSelectDialogRVAdapter's static _tempStringOfRecyclerViewItems, which the adapter holds while
 * the user edits. OK requires at least one "true" in that string, then writes it to
 * SettingsParameters and to preferences and may send local broadcasts. In "configuration" mode, OK
 * and cancel both broadcast the action that ConfigScreen_Version_Update listens for, so the setup
 * flow continues. Callers must set meallerDisplaySearchRef before the dialog is shown.
 */
package net.daltafen.quranresearchenglish.settings.meal_selection_dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class MealSelectDialogGenel extends DialogFragment {

    LinearLayout dialogParentLayout;
    TextView titleTxView;
    TextView okBtnTxView;
    TextView cancelBtnTxView;
    RecyclerView recyclerView;
    MealSelectDialogRVAdapter adapter;

    /**
     * Only mealGuncellemeRef gets an initial value. meallerDisplaySearchRef is null until a caller
     * assigns it, and every equals call on it in this class would then throw NullPointerException.
     */
    public static String meallerDisplaySearchRef, mealGuncellemeRef = " ";


    /**
     * Treats both null and "" as no value, so OK skips saving in either case.
     */
    private boolean stringNullOrEmpty(String str) {
        return (str == null || str.isEmpty());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.x_settings_dialog_fragment_mealler_list , container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogParentLayout = view.findViewById(R.id.copyButton);
        titleTxView = view.findViewById(R.id.settings_dialog_meal_title);
        okBtnTxView = view.findViewById(R.id.settings_dialog_okey_btn);
        setClickListener(okBtnTxView);
        cancelBtnTxView = view.findViewById(R.id.settings_dialog_cancel_btn);
        setClickListener(cancelBtnTxView);

        // The theme string is split on "#", and the first part is looked up as a color resource
        // name. For "name#rest", the lookup is getIdentifier("name", "color", package). An unknown
        // name gives id 0, which ContextCompat.getColor rejects.
        String selectedTheme = SettingsParameters._temalarZeminColor;
        String[] selectedThemeSplit = selectedTheme.split("#");
        int resID = getContext().getResources().getIdentifier(selectedThemeSplit[0], "color", getContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), resID));



        List<String> selectedItemsList = new ArrayList<>();
        // Starts as one empty entry, so a mode outside the three handled ones, such as
        // "_tefsirlerTo_Display", gives a list with a single "" item.
        String[] splittedText = {""};
        if (meallerDisplaySearchRef.equals("_meallerTo_Display")){
            // Seeds the shared string with the saved value, so pressing OK without changes saves
            // the same setting back.
            MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems = SettingsParameters._meallerTo_Display;
            splittedText = SettingsParameters._meallerTo_Display.split("~");
            titleTxView.setText(R.string.settings_dialog_mealler_display_title);

            okBtnTxView.setText(R.string.settings_dialog_ok_btn_text);
            cancelBtnTxView.setText(R.string.settings_dialog_cancel_btn_text);

            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_mealler_display_toast),Gravity.TOP,0,300);
        }
        else if (meallerDisplaySearchRef.equals("_meallerTo_Display_For_Meal_Read")){
            MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems = SettingsParameters._meallerTo_Display_For_Meal_Read;
            splittedText = SettingsParameters._meallerTo_Display_For_Meal_Read.split("~");
            titleTxView.setText(R.string.settings_dialog_mealler_display_title);

            okBtnTxView.setText(R.string.settings_dialog_ok_btn_text);
            cancelBtnTxView.setText(R.string.settings_dialog_cancel_btn_text);

            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_mealler_display_toast),Gravity.TOP,0,300);
        }
        else if (meallerDisplaySearchRef.equals("_meallerTo_Search")){
            MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems = SettingsParameters._meallerTo_Search;
            splittedText = SettingsParameters._meallerTo_Search.split("~");
            titleTxView.setText(R.string.settings_dialog_mealler_search_title);

            okBtnTxView.setText(R.string.settings_dialog_ok_btn_text);
            cancelBtnTxView.setText(R.string.settings_dialog_cancel_btn_text);
        }
        else if (meallerDisplaySearchRef.equals("_tefsirlerTo_Display")){
            // eğer tefsirler de gelecek ise ?
        }

        for (int i = 0; i < splittedText.length; i++) {
            selectedItemsList.add(splittedText[i]);
        }

        // The display order comes from AlphanumComparator, not from the order stored in the
        // setting string.
        Collections.sort(selectedItemsList,new AlphanumComparator());//natural sorting

        recyclerView = view.findViewById(R.id.settings_rv);
        adapter = new MealSelectDialogRVAdapter(getContext(), selectedItemsList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Drag reordering is attached only in the two display modes, so the search list cannot be
        // reordered through this helper.
        if (meallerDisplaySearchRef.equals("_meallerTo_Display")) {
            ItemTouchHelper.Callback callback = new MealSelectDlg_ItemMoveHelper(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }
        if (meallerDisplaySearchRef.equals("_meallerTo_Display_For_Meal_Read")) {
            ItemTouchHelper.Callback callback = new MealSelectDlg_ItemMoveHelper(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }

    }


    /**
     * Both buttons share one listener builder, and each click is told apart by comparing the
     * captured view to the button fields.
     */
    private void setClickListener(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view == okBtnTxView){
                    if (meallerDisplaySearchRef.equals("_meallerTo_Display")){
                        // When the shared string is null or empty, nothing is saved, but the
                        // dialog still closes at the dismiss below.
                        if (!stringNullOrEmpty(MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems)){
                            // Requires at least one entry marked "true". Without it, a toast is
                            // shown and the method returns before dismiss, so the dialog stays
                            // open.
                            if (!MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems.contains("true")){
                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_menu_item_selection_warning),Gravity.TOP,0,300);
                                return;
                            }
                            SettingsParameters._meallerTo_Display = MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems;

                            PreferencesSaveRead.saveStringsToPref(getContext(),"_meallerTo_Display", MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems);

                            // The broadcast reaches ConfigScreen_Version_Update's receiver, which
                            // moves its pages to step 3.
                            if (MainActivity.configReferans.equals("configuration")){
                                Intent intent = new Intent();
                                intent.setAction("ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS");
                                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                            }
                        }
                    }
                    else if (meallerDisplaySearchRef.equals("_meallerTo_Display_For_Meal_Read")){
                        if (!stringNullOrEmpty(MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems)){
                            if (!MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems.contains("true")){
                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_menu_item_selection_warning),Gravity.TOP,0,300);
                                return;
                            }
                            SettingsParameters._meallerTo_Display_For_Meal_Read = MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems;

                            PreferencesSaveRead.saveStringsToPref(getContext(),"_meallerTo_Display_For_Meal_Read", MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems);

                            // Only when a caller set mealGuncellemeRef to "mealGuncelleme" does
                            // saving also show the progress overlay and ask the reading area to
                            // refresh.
                            if (mealGuncellemeRef.equals("mealGuncelleme")){
                                // Okuma tarafını ve MainActivity değişkenleri güncelle
                                //gölge ekranda göster
                                MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                                MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));
                                // tüm okuma bölgesini güncelle
                                Intent intent = new Intent();
                                intent.setAction("READ_MEAL_UPDATE_WITH_NEW_SELECTIONS");
                                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                            }
                            // Reset so the next opening does not trigger a refresh again. It runs
                            // only inside the non-empty branch, so an empty string leaves the flag
                            // as it was.
                            mealGuncellemeRef = " ";
                        }
                    }
                    else if (meallerDisplaySearchRef.equals("_meallerTo_Search")){
                        if (!stringNullOrEmpty(MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems)){
                            if (!MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems.contains("true")){
                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.settings_dialog_menu_item_selection_warning),Gravity.TOP,0,300);
                                return;
                            }
                            SettingsParameters._meallerTo_Search = MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems;

                            PreferencesSaveRead.saveStringsToPref(getContext(),"_meallerTo_Search", MealSelectDialogRVAdapter._tempStringOfRecyclerViewItems);

                            // Signals the setup flow that the search choice is done, and its
                            // receiver shows the first full-screen image.
                            if (MainActivity.configReferans.equals("configuration")){
                                Intent intent = new Intent();
                                intent.setAction("ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS");
                                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                            }
                        }
                    }
                    // Reached in every OK path except a failed "true" check, including modes that
                    // saved nothing.
                    dismiss();
                }
                else if (view == cancelBtnTxView){
                    // Cancel leaves the SettingsParameters values and preferences unchanged. The
                    // shared temp string is left as the user edited it.
                    dismiss();

                    // In configuration mode, the setup flow still advances on cancel, exactly as
                    // after OK. The meal-read mode has no setup broadcast.
                    if (MainActivity.configReferans.equals("configuration")) {
                        if (meallerDisplaySearchRef.equals("_meallerTo_Display")) {
                            Intent intent = new Intent();
                            intent.setAction("ILK_GIRIS_MEAL_DISPLAY_SECIMI_DONUS");
                            LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                        }
                        else if (meallerDisplaySearchRef.equals("_meallerTo_Search")) {
                            Intent intent = new Intent();
                            intent.setAction("ILK_GIRIS_MEAL_SEARCH_SECIMI_DONUS");
                            LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
                        }
                    }

                }
            }
        });
    }

}
