/*
 * Shows a dialog with a checkable list of suras and lets the user pick which ones a search covers.
 * Each list is parsed from '~'-separated records in MenuArrays, with '#'-separated fields in each
 * record, and handed to SurelerMenuAdapter, whose row clicks flip the checked flag on the shared
 * model objects. The three order buttons rebuild the list, and select all and select none rewrite
 * every flag in modelCopy. OK copies the checked sura numbers into the static selectedSurahsArray
 * lists of both search fragments and then sends a local broadcast; cancel only sends a broadcast.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.fragments.arabic.ArabicSearchMainFragment;
import net.daltafen.quranresearchenglish.fragments.turkish.TurkishSearchMainFragment;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class SurelerListViewDialogFragment extends DialogFragment {
    TextView mushafBtnTv, nuzulBtnTv, alfabetikBtnTv, selectAllBtnTv, selectNoneBtnTv, okBtnTv, cancelBtnTv;
    ListView listView;
    /**
     * List the current adapter shows. A list passed to setDataModels before onCreateView is shown
     * first; otherwise onCreateView fills this with the mushaf-order records.
     */
    ArrayList<SurelerDataModel> dataModels;
    SurelerMenuAdapter menuAdapter;
    /**
     * List read by select all, select none and OK. It holds the same model objects as the
     * adapter's list, so checks toggled in the rows are seen here.
     */
    ArrayList<SurelerDataModel> modelCopy;

    LinearLayout dialogParentLayout;

    public void setDataModels(ArrayList<SurelerDataModel> dataModels) {
        this.dataModels = dataModels;
    }

    private boolean stringNullOrEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    /**
     * DialogFragment needs a public no-argument constructor so the system can recreate it. After
     * such a recreation dataModels is null, so the mushaf list is loaded again.
     */
    public SurelerListViewDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.x_sureler_dialog_fragment, container, false);

        dialogParentLayout = (LinearLayout)v.findViewById(R.id.sureler_list_parent_llyt);

        // Only the text before the first '#' is used, as a color resource name: for a value like
        // "bg#x" the lookup is for the color named bg. getIdentifier returns 0 when no such
        // resource exists, and getColor then throws.
        String bgTheme = SettingsParameters._temalarZeminColor.split("#")[0];
        int bgColorId = getContext().getResources().getIdentifier(bgTheme, "color", getContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), bgColorId));

        mushafBtnTv = (TextView) v.findViewById(R.id.sureler_lists_mushaf_btnTv);
        setOnClickListener(mushafBtnTv);

        nuzulBtnTv = (TextView) v.findViewById(R.id.sureler_lists_nuzul_btnTv);
        setOnClickListener(nuzulBtnTv);

        alfabetikBtnTv = (TextView) v.findViewById(R.id.sureler_lists_alfabetik_btnTv);
        setOnClickListener(alfabetikBtnTv);

        selectAllBtnTv = (TextView) v.findViewById(R.id.sureler_lists_select_all_btnTv);
        setOnClickListener(selectAllBtnTv);

        selectNoneBtnTv = (TextView) v.findViewById(R.id.sureler_lists_select_none_btnTv);
        setOnClickListener(selectNoneBtnTv);

        listView = (ListView)v.findViewById(R.id.sureler_listview);

        if (dataModels == null) {
            dataModels = modelsFrom(new MenuArrays().sureNamesMushaf);
        }

        menuAdapter = new SurelerMenuAdapter(dataModels, getContext());

        // This is the same list object, not a copy, so select all and select none edit the very
        // list the adapter shows.
        modelCopy = dataModels;
        listView.setAdapter(menuAdapter);

        okBtnTv = (TextView) v.findViewById(R.id.sureler_lists_okey_btnTv);
        okBtnTv.setText(v.getResources().getString(R.string.settings_dialog_ok_btn_text));
        setOnClickListener(okBtnTv);

        cancelBtnTv = (TextView) v.findViewById(R.id.sureler_lists_cancel_btnTv);
        cancelBtnTv.setText(v.getResources().getString(R.string.settings_dialog_cancel_btn_text));
        setOnClickListener(cancelBtnTv);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Takes the first three '#' fields of each record as text and the fourth as the checked flag:
     * "1#A#7#true" gives "1", "A", "7" and true. Boolean.parseBoolean is true only for "true" in
     * any letter case, so any other fourth field means unchecked. A record with fewer than four
     * fields throws ArrayIndexOutOfBoundsException. An empty input string also throws, because it
     * yields one empty record.
     */
    private static ArrayList<SurelerDataModel> modelsFrom(String surahNames) {
        String[] parser = surahNames.split("~");
        ArrayList<SurelerDataModel> models = new ArrayList<>();
        for (int i = 0; i < parser.length; i++) {
            models.add(new SurelerDataModel(parser[i].split("#")[0], parser[i].split("#")[1],
                    parser[i].split("#")[2], Boolean.parseBoolean(parser[i].split("#")[3])));
        }
        return models;
    }

    /**
     * Each button gets its own listener, which picks its branch by comparing the captured view
     * with the button fields. All of those fields are set in onCreateView before any click can
     * arrive.
     */
    private void setOnClickListener(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(view == mushafBtnTv) {
                    // Shrinks the button to 90% around the point at 80% of its width and height
                    // for 100 ms. Fill-after is not set, so the button springs back.
                    ScaleAnimation expand =  new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF , .8f, Animation.RELATIVE_TO_SELF, .8f);
                    expand.setDuration(100);
                    v.startAnimation(expand);

                    nuzulBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    mushafBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    alfabetikBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    selectAllBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    selectNoneBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));

                    // A fresh parse drops every check made in the previous order. modelCopy gets a
                    // new list over the same model objects, so row toggles still reach OK. A new
                    // adapter is needed because the old one keeps the old list.
                    MenuArrays menuArrays = new MenuArrays();
                    ArrayList<SurelerDataModel> modelsAsURLeft = modelsFrom(menuArrays.sureNamesMushaf);
                    ArrayList<SurelerDataModel> modelsCopy = new ArrayList<SurelerDataModel>(modelsAsURLeft);
                    modelCopy = modelsCopy;
                    setDataModels(modelsAsURLeft);
                    menuAdapter = new SurelerMenuAdapter(modelsAsURLeft, getContext());
                    listView.setAdapter(menuAdapter);
                } else if(view == nuzulBtnTv) {
                    ScaleAnimation expand =  new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF , .8f, Animation.RELATIVE_TO_SELF, .8f);
                    expand.setDuration(100);
                    v.startAnimation(expand);

                    nuzulBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    mushafBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    alfabetikBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    selectAllBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    selectNoneBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));

                    // Same steps as the mushaf branch, using the sureNamesNuzul records.
                    MenuArrays menuArrays = new MenuArrays();
                    ArrayList<SurelerDataModel> modelsAsIIZoom = modelsFrom(menuArrays.sureNamesNuzul);
                    ArrayList<SurelerDataModel> modelsCopy = new ArrayList<SurelerDataModel>(modelsAsIIZoom);
                    modelCopy = modelsCopy;
                    setDataModels(modelsAsIIZoom);
                    menuAdapter = new SurelerMenuAdapter(modelsAsIIZoom, getContext());
                    listView.setAdapter(menuAdapter);
                } else if(view == alfabetikBtnTv) {
                    ScaleAnimation expand =  new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF , .8f, Animation.RELATIVE_TO_SELF, .8f);
                    expand.setDuration(100);
                    v.startAnimation(expand);

                    nuzulBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    mushafBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    alfabetikBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    selectAllBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    selectNoneBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));

                    MenuArrays menuArrays = new MenuArrays();
                    ArrayList<SurelerDataModel> modelsAsAA = modelsFrom(menuArrays.suraNamesAlfabetik);
                    ArrayList<SurelerDataModel> modelsCopy = new ArrayList<SurelerDataModel>(modelsAsAA);
                    modelCopy = modelsCopy;
                    setDataModels(modelsAsAA);
                    menuAdapter = new SurelerMenuAdapter(modelsAsAA, getContext());
                    listView.setAdapter(menuAdapter);
                } else if(view == selectAllBtnTv) {
                    ScaleAnimation expand =  new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF , .8f, Animation.RELATIVE_TO_SELF, .8f);
                    expand.setDuration(100);
                    v.startAnimation(expand);

                    selectAllBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    selectNoneBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));

                    // Sets every flag in modelCopy to true, keeping the list order, so the new
                    // adapter redraws the same order with all rows checked.
                    for(int i=0; i<(modelCopy.size()); i++) {
                        modelCopy.get(i).setCheckedState(true);
                    }
                    setDataModels(modelCopy);
                    menuAdapter = new SurelerMenuAdapter(modelCopy, getContext());
                    listView.setAdapter(menuAdapter);
                } else if(view == selectNoneBtnTv) {
                    ScaleAnimation expand =  new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF , .8f, Animation.RELATIVE_TO_SELF, .8f);
                    expand.setDuration(100);
                    v.startAnimation(expand);

                    selectNoneBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    selectAllBtnTv.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));

                    // Clears every flag. If modelCopy is empty, the loop does nothing and an empty
                    // list is shown.
                    for(int i=0; i<(modelCopy.size()); i++) {
                        modelCopy.get(i).setCheckedState(false);
                    }
                    setDataModels(modelCopy);
                    menuAdapter = new SurelerMenuAdapter(modelCopy, getContext());
                    listView.setAdapter(menuAdapter);
                } else if(view == okBtnTv) {
                    // Fresh lists drop any earlier selection. Both fragments get equal contents
                    // but separate list objects, so sorting one leaves the other's order
                    // untouched.
                    ArabicSearchMainFragment.selectedSurahsArray = new ArrayList<>();
                    TurkishSearchMainFragment.selectedSurahsArray = new ArrayList<>();
                    for(int i=0; i<(modelCopy.size()); i++) {
                        if(modelCopy.get(i).isChecked()) {
                            ArabicSearchMainFragment.selectedSurahsArray.add(modelCopy.get(i).getSureNo());
                            TurkishSearchMainFragment.selectedSurahsArray.add(modelCopy.get(i).getSureNo());
                        }
                    }
                    // Sorting after collecting makes the result independent of which order the
                    // dialog was showing.
                    Collections.sort(ArabicSearchMainFragment.selectedSurahsArray, new AlphanumComparator());
                    Collections.sort(TurkishSearchMainFragment.selectedSurahsArray, new AlphanumComparator());
                    // The static lists are filled before the broadcast so receivers find them
                    // ready. If nothing is checked, the broadcast still goes out, with empty
                    // lists. requireNonNull throws if the fragment is no longer attached to an
                    // activity.
                    LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("SEARCH_IN_SELECTED_SURAHS"));
                    dismiss();
                } else if(view == cancelBtnTv) {
                    // Sends only the SEARCH_IN_ALL_QURAN action; the static selection lists keep
                    // their previous contents.
                    LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("SEARCH_IN_ALL_QURAN"));
                    dismiss();
                }
            }
        });
    }
}
