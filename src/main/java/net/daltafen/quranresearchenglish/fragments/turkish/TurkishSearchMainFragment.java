/*
 * Runs the Turkish-translation search screen. The user types a query, sets matching options with
 * checkboxes, picks a search range and taps search. The tap trims the query and picks one of eight
 * handler methods from the checkbox states. Each handler turns the text into a regular expression
 * with turkishRegexOlustur, then starts a single-word or multi-word async task with the selected
 * surah list and the range string. On completion the fragment shows a not-found toast or hands a
 * ResultDataModel to FragmentFactory. The range lives in searchRangeRef, written by the range
 * buttons, by a local broadcast receiver registered only between onResume and onPause, and by each
 * completed search while the fragment is attached.
 */
package net.daltafen.quranresearchenglish.fragments.turkish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.utils.DropCharactersFilter;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.MealSelectDialogGenel;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.SurelerDataModel;
import net.daltafen.quranresearchenglish.settings.menus.SurelerListViewDialogFragment;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_help.HelpDialogFragment;

public class TurkishSearchMainFragment extends Fragment {

    /**
     * Clickable text views. setClickListeners gives each one a listener with a shared body, which
     * tells them apart by identity.
     */
    TextView searchBtn, inAllQuranBtn, inSelectedSurahBtn, selectMealsBtn;

    /**
     * The first three boxes are independent toggles whose defaults are set in onViewCreated.
     * aynenYazildigiGibiCheckBox belongs with the two multi-word modes on the next line. All of
     * them are read both when the search is dispatched and inside turkishRegexOlustur, where they
     * shape the pattern.
     */
    CheckBox tamKelimeCheckBox, ignoreCaseCheckBox, yumusamaCheckBox, aynenYazildigiGibiCheckBox;
    /**
     * Together with aynenYazildigiGibiCheckBox, these form the three multi-word modes that
     * stateOfCheckBoxes keeps radio-like when one of them is tapped.
     */
    CheckBox kelimelerAyniAyetteCheckBox, kelimelerdenHerhangiBiriCheckBox;

    /**
     * Labels beside the checkboxes. setCheckBoxesTviewClickListeners makes a tap on a label toggle
     * its box, so the label works like the box itself.
     */
    TextView tamKelimeTv, ignoreCaseTv, yumusamaTv, aynenYazildigiGibiTv;
    TextView kelimelerAyniAyetteTv, kelimelerdenHerhangiBiriTv;

    EditText searchEditText;

    /**
     * helpVidBtn opens an external video link. The two help buttons open the same help dialog with
     * different text.
     */
    ImageView helpButton1, helpButton2, helpVidBtn;

    LinearLayout mainRootLayout;
    FrameLayout mainActFrmLyt;

    /**
     * Created once in onCreate, then registered in each onResume and unregistered in each onPause,
     * so range broadcasts reach only a resumed fragment.
     */
    private BroadcastReceiver localBroadcastReceiver;

    /**
     * Static, so every instance of this fragment shares it. This class never assigns it; each
     * handler passes whatever it holds, at the moment the search starts, to the task constructor.
     */
    public static ArrayList<String> selectedSurahsArray;

    /**
     * Query to show in the search field when the view is built. Only onViewCreated reads it, so it
     * must be set before that runs.
     */
    public String srcQuery;

    /**
     * Writes into the field found in onViewCreated, so it needs the view to exist first. The write
     * also fires the text watcher, which re-evaluates whether the multi-word options are enabled.
     */
    public void setQueryToSearchEditText(String srcQry) {
        searchEditText.setText(srcQry);
    }

    private boolean listnullOrEmpty(Collection<?> list) {
        return (list == null || list.isEmpty());
    }

    private boolean stringNullOrEmpty(String values) {
        return (values == null || values.isEmpty());
    }

    @Override
    public void onPause() {
        // Must use the same application-context LocalBroadcastManager that onResume registered
        // with. Unregistering here stops range broadcasts from changing the buttons while the
        // screen is not resumed.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only these two actions reach the receiver, matching the two branches in
        // LocalBroadcastReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter("SEARCH_IN_ALL_QURAN");
        intentFilter.addAction("SEARCH_IN_SELECTED_SURAHS");

        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .registerReceiver(localBroadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver has to exist before the first onResume registers it. Creating it once here
        // means the same object is registered and unregistered on every resume and pause cycle.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout and the video button are handled here. Every other view is looked up and
        // wired in onViewCreated, after this returns.
        View view = inflater.inflate(R.layout.main_fragment_turkish_search, container, false);

        helpVidBtn = view.findViewById(R.id.tr_search_main_search_video_btn);
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is pinned to one app package, so on a device without that app
                // startActivity throws. The catch swallows any exception, and the tap then does
                // nothing.
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse("https://youtu.be/4U2RuZ9iJIA"));
                    appIntent.setPackage("com.google.android.youtube");
                    startActivity(appIntent);
                } catch (Exception e) {

                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainRootLayout = view.findViewById(R.id.turkish_main_search_root_llyt);
        mainActFrmLyt = view.findViewById(R.id.main_activity_main_frame_layout);

        searchEditText = view.findViewById(R.id.turkish_main_search_edittext);
        // The filter field is initialised with the object, so it already exists here. setFilters
        // replaces any filters the layout declared for this field.
        searchEditText.setFilters(new InputFilter[]{filter});

        Typeface typeface;
        // The font setting is a '#'-separated string, and only its first part is used. A value
        // containing "system" is loaded as a file path on the device; any other value is loaded as
        // a path inside the app's assets.
        String turkishFontFileStr = SettingsParameters._turkishFontName.split("#")[0];
        if (!turkishFontFileStr.contains("system")) {
            typeface = Typeface.createFromAsset(view.getContext().getAssets(), turkishFontFileStr);
        } else {
            typeface = Typeface.createFromFile(turkishFontFileStr);
        }
        searchEditText.setTypeface(typeface);
        // The first '#' part of the size setting must be an integer, or parseInt throws and the
        // view fails to build. The value is applied in scaled pixels, the unit setTextSize uses by
        // default.
        int txtSize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]);
        searchEditText.setTextSize(txtSize);

        // Attached before the field is filled at the end of this method, so that write already
        // runs the watcher and sets the multi-word options to match the text.
        setEditTextChangeListener(searchEditText);

        //Search btn
        searchBtn = view.findViewById(R.id.turkish_main_search_btn_tv);
        setClickListeners(searchBtn);

        //Arama Aralıklari
        inAllQuranBtn = view.findViewById(R.id.turkish_main_search_in_all_quran_btn);
        // Start state: the whole Quran is the active range. This is the same value that each
        // completed search resets to.
        inAllQuranBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
        setClickListeners(inAllQuranBtn);
        searchRangeRef = "inAllQuran";

        inSelectedSurahBtn = view.findViewById(R.id.turkish_main_search_in_selected_surah_btn);
        inSelectedSurahBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
        setClickListeners(inSelectedSurahBtn);

        //Select meals btn
        selectMealsBtn = view.findViewById(R.id.turkish_main_search_select_meals_btn);
        selectMealsBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
        setClickListeners(selectMealsBtn);

        //checkBoxes
        tamKelimeCheckBox = view.findViewById(R.id.turkish_main_search_exact_checkbox);
        // Defaults are exact word off, ignore case on, yumusama on, and all three multi-word modes
        // off.
        tamKelimeCheckBox.setChecked(false);
        tamKelimeTv = view.findViewById(R.id.turkish_main_search_exact_txView);
        setCheckBoxesTviewClickListeners(tamKelimeTv);

        ignoreCaseCheckBox = view.findViewById(R.id.turkish_main_search_ignore_case_checkbox);
        ignoreCaseCheckBox.setChecked(true);
        ignoreCaseTv = view.findViewById(R.id.turkish_main_search_ignore_case_txView);
        setCheckBoxesTviewClickListeners(ignoreCaseTv);

        yumusamaCheckBox = view.findViewById(R.id.turkish_main_search_ignore_yumusama);
        yumusamaCheckBox.setChecked(true);
        yumusamaTv = view.findViewById(R.id.turkish_main_search_ignore_yumusama_txView);
        setCheckBoxesTviewClickListeners(yumusamaTv);

        aynenYazildigiGibiCheckBox = view.findViewById(R.id.turkish_main_search_multi_word_opt_aynen_checkbox);
        aynenYazildigiGibiCheckBox.setChecked(false);
        aynenYazildigiGibiTv = view.findViewById(R.id.turkish_main_search_multi_word_opt_aynen_txvw);
        setCheckBoxesTviewClickListeners(aynenYazildigiGibiTv);

        kelimelerAyniAyetteCheckBox = view.findViewById(R.id.turkish_main_search_multi_word_opt_in_same_ayah_checkbox);
        kelimelerAyniAyetteCheckBox.setChecked(false);
        kelimelerAyniAyetteTv = view.findViewById(R.id.turkish_main_search_multi_word_opt_in_same_ayah_txvw);
        setCheckBoxesTviewClickListeners(kelimelerAyniAyetteTv);

        kelimelerdenHerhangiBiriCheckBox = view.findViewById(R.id.turkish_main_search_multi_word_opt_one_of_checkbox);
        kelimelerdenHerhangiBiriCheckBox.setChecked(false);
        kelimelerdenHerhangiBiriTv = view.findViewById(R.id.turkish_main_search_multi_word_opt_one_of_txvw);
        setCheckBoxesTviewClickListeners(kelimelerdenHerhangiBiriTv);

        // The multi-word options start disabled and dimmed. The text watcher enables them once the
        // query holds more than one space-separated part.
        setEnabledViews(false);

        // Only the three multi-word boxes get this listener, so only their taps pass through
        // stateOfCheckBoxes. The other three boxes toggle on their own.
        setCheckBoxClickListeners(aynenYazildigiGibiCheckBox);
        setCheckBoxClickListeners(kelimelerAyniAyetteCheckBox);
        setCheckBoxClickListeners(kelimelerdenHerhangiBiriCheckBox);

        helpButton1 = view.findViewById(R.id.turkish_main_search_help_btn_1);
        setClickListeners(helpButton1);

        helpButton2 = view.findViewById(R.id.turkish_main_search_help_btn_2);
        setClickListeners(helpButton2);

        // The first '#' part of the theme setting names a color resource. getIdentifier returns 0
        // for an unknown name, and getColor then throws, so the stored name must match a color
        // resource in the app.
        String[] renk = SettingsParameters._temalarZeminColor.split("#");
        final int i = getContext().getResources().getIdentifier(renk[0], "color",
                getContext().getPackageName());
        mainRootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), i));

        //Sonuc sayfasindan arama icin yonlendirme
        if (!stringNullOrEmpty(srcQuery)) {
            setQueryToSearchEditText(srcQuery);
        } else {
            setQueryToSearchEditText("");
        }
    }

    /**
     * Each view gets its own listener, but all share this body. The captured view is compared by
     * identity with the button fields, so a view missing from the chain does nothing when tapped.
     * The press effect is a 100 ms scale down to 90% around a pivot at 80% of the view's width and
     * height.
     */
    private void setClickListeners(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                if (view == searchBtn) {

                    Log.i("ÇIKTI", "onClick: ");
                    // Hides the keyboard using the tapped button's window token. Flag 0 hides it
                    // however it was shown.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.90f, 1.0f,
                            0.90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    animation.setDuration(100);
                    view1.startAnimation(animation);

                    // Starts the search at once; it does not wait for the press animation to
                    // finish.
                    regexOlusturVeSonuclariGetir();

                } else if (view == inAllQuranBtn) {

                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.90f, 1.0f,
                            0.90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    animation.setDuration(100);
                    view1.startAnimation(animation);

                    // Choosing a range only swaps the two backgrounds and the string in
                    // searchRangeRef. Nothing is searched until the search button is tapped.
                    inAllQuranBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    inSelectedSurahBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));

                    searchRangeRef = "inAllQuran";

                } else if (view == inSelectedSurahBtn) {

                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.90f, 1.0f,
                            0.90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    animation.setDuration(100);
                    view1.startAnimation(animation);

                    inSelectedSurahBtn.setBackground(view.getResources()
                            .getDrawable(R.drawable.grey_tema_active_buttons_back));
                    inAllQuranBtn.setBackground(view.getResources()
                            .getDrawable(R.drawable.grey_tema_passive_buttons_back));

                    // The range switches to selected surahs before the dialog appears, so it stays
                    // set even if the dialog is dismissed without a choice. The search then uses
                    // whatever selectedSurahsArray holds when search is tapped.
                    searchRangeRef = "inSelectedSurah";

                    SurelerListViewDialogFragment surelerDialogFragment = new SurelerListViewDialogFragment();

                    ArrayList<SurelerDataModel> dataModels = new ArrayList<>();
                    MenuArrays menuArrays = new MenuArrays();

                    // Each '~'-separated record of the surah menu string is split on '#' into
                    // three text fields and a flag. parseBoolean gives true only for "true" in any
                    // letter case. A record with fewer than four parts throws
                    // ArrayIndexOutOfBoundsException and the dialog is never shown.
                    String[] stringArr = menuArrays.sureNamesMushaf.split("~");
                    for (int i = 0; i < stringArr.length; i++) {
                        dataModels.add(new SurelerDataModel(stringArr[i].split("#")[0],
                                stringArr[i].split("#")[1],
                                stringArr[i].split("#")[2],
                                Boolean.parseBoolean(stringArr[i].split("#")[3])));
                    }

                    surelerDialogFragment.setDataModels(dataModels);
                    surelerDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                    surelerDialogFragment.setCancelable(true);

                    // Shown on the activity's fragment manager, not this fragment's child manager,
                    // under the tag "_surelerMushaf".
                    surelerDialogFragment.show(requireActivity().getSupportFragmentManager(), "_surelerMushaf");

                } else if (view == selectMealsBtn) {

                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.90f, 1.0f,
                            0.90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    animation.setDuration(100);
                    view1.startAnimation(animation);

                    MealSelectDialogGenel mealsSelectDlgGenl = new MealSelectDialogGenel();
                    // This static field is set on the dialog class before show and holds the same
                    // string as the dialog's tag.
                    MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Search";
                    mealsSelectDlgGenl.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                    mealsSelectDlgGenl.setCancelable(true);
                    mealsSelectDlgGenl.show(requireActivity().getSupportFragmentManager(), "_meallerTo_Search");

                } else if (view == helpButton1) {
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.90f, 1.0f,
                            0.90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    animation.setDuration(100);
                    view1.startAnimation(animation);

                    // Both help buttons build the same dialog with the same title. They differ
                    // only in the string resource put under the "description" key.
                    HelpDialogFragment helpDialog = new HelpDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getActivity().getResources().getString(R.string.help_dialog_title_text));
                    bundle.putString("description", getActivity().getResources().getString(R.string.turkish_main_opt_help_text_1));
                    helpDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                    helpDialog.setCancelable(true);
                    helpDialog.setArguments(bundle);
                    helpDialog.show(requireActivity().getSupportFragmentManager(), "help");

                } else if (view == helpButton2) {
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.90f, 1.0f,
                            0.90f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    animation.setDuration(100);
                    view1.startAnimation(animation);

                    HelpDialogFragment helpDialog = new HelpDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getActivity().getResources().getString(R.string.help_dialog_title_text));
                    bundle.putString("description", getActivity().getResources().getString(R.string.turkish_main_opt_help_text_2));
                    helpDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                    helpDialog.setCancelable(true);
                    helpDialog.setArguments(bundle);
                    helpDialog.show(requireActivity().getSupportFragmentManager(), "help");
                }
            }
        });
    }

    private void setEditTextChangeListener(final EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the edit text rather than the Editable argument; both hold the same text
                // at this point.
                String txt = editText.getText().toString();
                // Only text longer than three characters is checked. split(" ") drops trailing
                // empty parts but keeps leading ones. Examples: "ab c" has 4 characters and two
                // parts, so the options are enabled. "abcd " has one part, so they are disabled
                // and cleared. " abc" has two parts, an empty one first, so they are enabled.
                if (txt.length() > 3) {
                    String[] strArray = txt.split(" ");
                    List<String> list = Arrays.asList(strArray);
                    if (list.size() > 1) {
                        // On the switch from disabled to enabled, aynen becomes the default mode.
                        // While the options are already enabled, the user's choice is left alone.
                        if (!isViewsEnabled)
                            aynenYazildigiGibiCheckBox.setChecked(true);
                        setEnabledViews(true);
                    } else {
                        // A single word clears all three modes as well as disabling them.
                        setEnabledViews(false);
                        aynenYazildigiGibiCheckBox.setChecked(false);
                        kelimelerAyniAyetteCheckBox.setChecked(false);
                        kelimelerdenHerhangiBiriCheckBox.setChecked(false);
                    }
                } else {
                    // At three characters or fewer the options are only disabled and their checked
                    // states are kept. For example, "a b" keeps whatever mode was checked.
                    setEnabledViews(false);
                }
            }
        });

    }

    /**
     * Makes each label act like its checkbox. For the three multi-word labels, stateOfCheckBoxes
     * runs after the toggle and re-checks a box that was just turned off. Tapping the label of the
     * checked mode therefore leaves it checked, and tapping another label switches the mode. A
     * disabled label gets no clicks, so these labels act only while setEnabledViews has enabled
     * them.
     */
    private void setCheckBoxesTviewClickListeners(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (view == tamKelimeTv) {
                    if (tamKelimeCheckBox.isChecked()) {
                        tamKelimeCheckBox.setChecked(false);
                    } else {
                        tamKelimeCheckBox.setChecked(true);
                    }
                } else if (view == ignoreCaseTv) {
                    if (ignoreCaseCheckBox.isChecked()) {
                        ignoreCaseCheckBox.setChecked(false);
                    } else {
                        ignoreCaseCheckBox.setChecked(true);
                    }
                } else if (view == yumusamaTv) {
                    if (yumusamaCheckBox.isChecked()) {
                        yumusamaCheckBox.setChecked(false);
                    } else {
                        yumusamaCheckBox.setChecked(true);
                    }
                } else if (view == aynenYazildigiGibiTv) {
                    if (aynenYazildigiGibiCheckBox.isChecked()) {
                        aynenYazildigiGibiCheckBox.setChecked(false);
                        stateOfCheckBoxes(aynenYazildigiGibiCheckBox);
                    } else {
                        aynenYazildigiGibiCheckBox.setChecked(true);
                        stateOfCheckBoxes(aynenYazildigiGibiCheckBox);
                    }
                } else if (view == kelimelerAyniAyetteTv) {
                    if (kelimelerAyniAyetteCheckBox.isChecked()) {
                        kelimelerAyniAyetteCheckBox.setChecked(false);
                        stateOfCheckBoxes(kelimelerAyniAyetteCheckBox);
                    } else {
                        kelimelerAyniAyetteCheckBox.setChecked(true);
                        stateOfCheckBoxes(kelimelerAyniAyetteCheckBox);
                    }
                } else if (view == kelimelerdenHerhangiBiriTv) {
                    if (kelimelerdenHerhangiBiriCheckBox.isChecked()) {
                        kelimelerdenHerhangiBiriCheckBox.setChecked(false);
                        stateOfCheckBoxes(kelimelerdenHerhangiBiriCheckBox);
                    } else {
                        kelimelerdenHerhangiBiriCheckBox.setChecked(true);
                        stateOfCheckBoxes(kelimelerdenHerhangiBiriCheckBox);
                    }
                }
            }
        });
    }

    /**
     * A CheckBox toggles its own state before this listener runs, so the box already shows the new
     * state here. stateOfCheckBoxes then makes it the only checked mode, turning it back on if the
     * tap had unchecked it.
     */
    private void setCheckBoxClickListeners(final CheckBox testView) {
        testView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateOfCheckBoxes(testView);
            }
        });
    }

    /**
     * Radio-group behaviour for the three multi-word modes: the given box ends checked and the
     * other two end unchecked. View equality is identity, so a box outside the array would clear
     * all three and be left as it is. The loop bound of 3 matches the array length, so a new mode
     * needs both changed.
     */
    private void stateOfCheckBoxes(CheckBox view) {
        CheckBox[] checkBoxes = {aynenYazildigiGibiCheckBox, kelimelerAyniAyetteCheckBox,
                kelimelerdenHerhangiBiriCheckBox};
        for (int i = 0; i < 3; i++) {
            if (checkBoxes[i].equals(view)) {
                if (!view.isChecked()) {
                    view.setChecked(true);
                }
            } else {
                checkBoxes[i].setChecked(false);
            }
        }
    }

    /**
     * Mirrors the last call to setEnabledViews. The text watcher reads it to tell the first enable
     * apart from a repeated one.
     */
    boolean isViewsEnabled = false;

    /**
     * Enables or disables the three multi-word checkboxes and their labels together, at full or
     * half opacity. Checked states are not changed here.
     */
    private void setEnabledViews(boolean enableView) {
        if (!enableView) {
            aynenYazildigiGibiCheckBox.setEnabled(enableView);
            aynenYazildigiGibiCheckBox.setAlpha(.5f);
            aynenYazildigiGibiTv.setEnabled(enableView);
            aynenYazildigiGibiTv.setAlpha(.5f);

            kelimelerAyniAyetteCheckBox.setEnabled(enableView);
            kelimelerAyniAyetteCheckBox.setAlpha(.5f);
            kelimelerAyniAyetteTv.setEnabled(enableView);
            kelimelerAyniAyetteTv.setAlpha(.5f);

            kelimelerdenHerhangiBiriCheckBox.setEnabled(enableView);
            kelimelerdenHerhangiBiriCheckBox.setAlpha(.5f);
            kelimelerdenHerhangiBiriTv.setEnabled(enableView);
            kelimelerdenHerhangiBiriTv.setAlpha(.5f);

            isViewsEnabled = false;
        } else {
            aynenYazildigiGibiCheckBox.setEnabled(enableView);
            aynenYazildigiGibiCheckBox.setAlpha(1);
            aynenYazildigiGibiTv.setEnabled(enableView);
            aynenYazildigiGibiTv.setAlpha(1);

            kelimelerAyniAyetteCheckBox.setEnabled(enableView);
            kelimelerAyniAyetteCheckBox.setAlpha(1);
            kelimelerAyniAyetteTv.setEnabled(enableView);
            kelimelerAyniAyetteTv.setAlpha(1);

            kelimelerdenHerhangiBiriCheckBox.setEnabled(enableView);
            kelimelerdenHerhangiBiriCheckBox.setAlpha(1);
            kelimelerdenHerhangiBiriTv.setEnabled(enableView);
            kelimelerdenHerhangiBiriTv.setAlpha(1);

            isViewsEnabled = true;
        }

    }

    /**
     * Last count reported through any task's totalFound callback. The completion callbacks read it
     * when they build the result model, so all searches started from this fragment share it.
     */
    int totalFound = 0;

    /**
     * Lets other code switch the range by local broadcast, with the same visual result as the
     * range buttons but without opening the surah dialog. It is registered only while the fragment
     * is resumed, so requireActivity has an activity when it runs.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("SEARCH_IN_ALL_QURAN")) {
                    inAllQuranBtn.setBackground(requireActivity()
                            .getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    inSelectedSurahBtn.setBackground(getActivity()
                            .getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    searchRangeRef = "inAllQuran";
                    Log.w("ÇIKTI", "onClick:  inAllQuran");
                } else if (intent.getAction().equals("SEARCH_IN_SELECTED_SURAHS")) {
                    inAllQuranBtn.setBackground(requireActivity().getResources()
                            .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    inSelectedSurahBtn.setBackground(getActivity()
                            .getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    searchRangeRef = "inSelectedSurah";
                    Log.w("ÇIKTI", "onClick:  inSelectedSurah");
                }
            }
        }
    }

    /**
     * Characters handed to DropCharactersFilter, which onViewCreated sets on the search field. The
     * list includes the newline and regex operators such as '|', '^', '$' and '*'. '|' is also the
     * separator turkishRegexOlustur puts between words in the alternation modes.
     */
    private String characters = "~#^|$%&*!\n";
    private InputFilter filter = new DropCharactersFilter(characters);

    /**
     * Holds the typed text, which is trimmed in regexOlusturVeSonuclariGetir and then replaced by
     * the built pattern in each handler. The completion callbacks read this field when they run,
     * not a copy taken at start.
     */
    String searchStr = "";
    /**
     * Holds either "inAllQuran" or "inSelectedSurah" and is passed as the fourth argument of every
     * task's execute call. The value is read at execute time, so the reset in a completion
     * callback cannot change a search that is already running.
     */
    String searchRangeRef;

    /**
     * Entry point of a search. It validates and trims the query, shows the progress overlay, then
     * picks one of eight handlers from the checkbox states. Whether the query counts as one word
     * or several depends on splitting on a single space.
     */
    private void regexOlusturVeSonuclariGetir() {
        searchStr = searchEditText.getText().toString();

        if (stringNullOrEmpty(searchStr)) {
            MainActivity.showToast(MainActivity.getMainActivity().getResources()
                    .getString(R.string.search_field_empty_toast), Gravity.TOP, 0, 300);
            return;
        }

        // A query of spaces only is ignored silently, without the empty-field toast.
        if (searchStr.trim().isEmpty()) {
            return;
        }

        // One leading and one trailing space are dropped, but only when the text has three or more
        // characters, and both end characters are read before either trim. Example: " abc " (5
        // characters) becomes "abc " (4) and then "abc". " a" (2) keeps its space, so the split
        // below finds two parts and takes the multi-word branch, while turkishRegexOlustur later
        // trims it to one word.
        String startingStr = searchStr.substring(0, 1);
        String finishingStr = searchStr.substring(searchStr.length() - 1, searchStr.length());

        if (searchStr.length() >= 3 && startingStr.equals(" ")) {
            searchStr = searchStr.substring(1, searchStr.length());
        }

        if (searchStr.length() >= 3 && finishingStr.equals(" ")) {
            searchStr = searchStr.substring(0, searchStr.length() - 1);
        }

        // The overlay and its text are shown before any handler starts its task.
        MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
        MainActivity.progressTextView.setText(getContext().getResources()
                .getString(R.string.progress_bar_tab_main_turkish_search_toast));

        // Exactly one part means one word. The four branches cover every combination of ignore
        // case and exact word, so one handler always runs. All four handlers run the same steps;
        // the two options take effect through turkishRegexOlustur, which reads the checkboxes
        // itself.
        if (searchStr.split(" ").length == 1) {
            if (ignoreCaseCheckBox.isChecked() && !tamKelimeCheckBox.isChecked()) {
                ignoreCaseOnTamKelimeOffSingle();
            } else if (ignoreCaseCheckBox.isChecked() && tamKelimeCheckBox.isChecked()) {
                ignoreCaseOnTamKelimeOnSingle();
            } else if (!ignoreCaseCheckBox.isChecked() && tamKelimeCheckBox.isChecked()) {
                ignoreCaseOffTamKelimeOnSingle();
            } else if (!ignoreCaseCheckBox.isChecked() && !tamKelimeCheckBox.isChecked()) {
                ignoreCaseOffTamKelimeOffSingle();
            }
        } else {
            // With several words, the choice is made by whichever multi-word option is checked;
            // the order below decides if more than one is. With none checked, aynen is used.
            if (!kelimelerAyniAyetteCheckBox.isChecked() && !kelimelerdenHerhangiBiriCheckBox.isChecked()) {
                aynenYazildigiGibiCheckBox.setChecked(true);
            }
            if (ignoreCaseCheckBox.isChecked()) {
                //HAREKESIZ ARAMA SECILI
                if (aynenYazildigiGibiCheckBox.isChecked()) {
                    ignoreCaseOnAynenOnSingle();
                } else if (kelimelerAyniAyetteCheckBox.isChecked()) {
                    // Only the same-ayah mode uses the multi-word task. The aynen and any-of modes
                    // send their joined pattern to the single-word task.
                    ignoreCaseOnKelimelerAyniAyetteOnMulti();
                } else if (kelimelerdenHerhangiBiriCheckBox.isChecked()) {
                    ignoreCaseOnAnyOfWordOnSingle();
                }
            } else if (!ignoreCaseCheckBox.isChecked()) {
                //HAREKESIZ ARAMA SECILI DEGIL
                if (aynenYazildigiGibiCheckBox.isChecked()) {
                    ignoreCaseOffAynenOnSingle();
                } else if (kelimelerAyniAyetteCheckBox.isChecked()) {
                    ignoreCaseOffKelimelerAyniAyetteOnMulti();
                } else if (kelimelerdenHerhangiBiriCheckBox.isChecked()) {
                    ignoreCaseOffAnyOfWordOnSingle();
                }
            }
        }
    }


    /**
     * Each handler follows these steps: it converts searchStr in place into a pattern, creates a
     * task with the current selectedSurahsArray, and attaches callbacks. It then calls execute
     * with the pattern, the database file name, an empty string and searchRangeRef. The handlers
     * differ only in the task class and the log text.
     */
    private void ignoreCaseOnTamKelimeOffSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                // The count is stored on the fragment, not on the listener, so onListCompleted
                // below reads it from the fragment field.
                TurkishSearchMainFragment.this.totalFound = found;
            }

            // After every completed search, the range buttons and searchRangeRef return to the
            // whole Quran, so a surah-limited search has to be chosen again each time.
            @Override
            public void onListCompleted(List<String> list) {
                // A search that ends after this screen was left shows nothing.
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                // An empty list gives only the not-found toast, and the result screen is not
                // opened.
                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    // The model gets the text still in the field (not the pattern), the result
                    // type, the pattern, and the reported total and list size as strings. The list
                    // itself goes in after those.
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        // execute is called only after the listener is set, so the task has its callbacks from the
        // start.
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.e("ÇIKTI", " harekesiz arama seçili tam kelime seçili değil  " + searchStr);
    }

    /**
     * Same steps as ignoreCaseOnTamKelimeOffSingle. The exact-word choice reaches the pattern as
     * \b boundaries added in turkishRegexOlustur.
     */
    private void ignoreCaseOnTamKelimeOnSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync
                = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Harekesiz ve tam kelime seçili " + searchStr);
    }

    /**
     * Same steps again. With ignore case off the pattern carries no (?i) flag, but the letter
     * classes still list both cases.
     */
    private void ignoreCaseOffTamKelimeOnSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync
                = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Harekesiz seçili değil ve tam kelime seçili " + searchStr);
    }

    /**
     * Same steps. With both options off, the pattern is just the letter classes and the copied
     * characters, with no flag and no boundaries.
     */
    private void ignoreCaseOffTamKelimeOffSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync
                = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Harekesiz seçili değil ve tam kelime seçili değil " + searchStr);
    }

    /**
     * Multi-word aynen mode. turkishRegexOlustur joins the words with a literal space, and the
     * whole phrase goes to the single-word task as one pattern.
     */
    private void ignoreCaseOnAynenOnSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync
                = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Birden çok harekesiz arama seçili ve //Aynen yazıldığı gibi " + searchStr);
    }

    /**
     * Same-ayah mode. The words are joined with '|', and the pattern goes to
     * MainSearchMultiWordTurkishAsync, the only task class that differs among the handlers.
     */
    private void ignoreCaseOnKelimelerAyniAyetteOnMulti() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchMultiWordTurkishAsync mSearchMultiTrWordAsync
                = new MainSearchMultiWordTurkishAsync(selectedSurahsArray);
        mSearchMultiTrWordAsync.setOnFoundListener(new MainSearchMultiWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchMultiTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Birden Çok harekesiz arama //Kelimeler aynı ayette " + searchStr);
    }

    /**
     * Any-of mode. The words are joined with '|' into one alternation, and the single-word task
     * runs it.
     */
    private void ignoreCaseOnAnyOfWordOnSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync
                = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Birden çok harekesiz arama seçili //Kelimelerden herhangi biri " + searchStr);
    }

    /**
     * Same as ignoreCaseOnAynenOnSingle, except that with ignore case off no (?i) flags surround
     * the words joined by spaces.
     */
    private void ignoreCaseOffAynenOnSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync
                = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Birden çok HAREKELİ ARAMA ve //Aynen yazıldığı gibi " + searchStr);
    }

    /**
     * Same as ignoreCaseOnKelimelerAyniAyetteOnMulti, with the words joined by '|' and no (?i)
     * flags.
     */
    private void ignoreCaseOffKelimelerAyniAyetteOnMulti() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchMultiWordTurkishAsync mSearchMultiTrWordAsync
                = new MainSearchMultiWordTurkishAsync(selectedSurahsArray);
        mSearchMultiTrWordAsync.setOnFoundListener(new MainSearchMultiWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW,
                            searchStr, String.valueOf(totalFound),
                            String.valueOf(list.size()), list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchMultiTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Birden çok HAREKELİ ARAMA //Kelimeler aynı ayette " + searchStr);
    }

    /**
     * Same as ignoreCaseOnAnyOfWordOnSingle, with the words joined by '|' and no (?i) flags.
     */
    private void ignoreCaseOffAnyOfWordOnSingle() {
        searchStr = turkishRegexOlustur(searchStr);
        MainSearchSingleWordTurkishAsync mSearchSingleTrWordAsync
                = new MainSearchSingleWordTurkishAsync(selectedSurahsArray);
        mSearchSingleTrWordAsync.setOnFoundListener(new MainSearchSingleWordTurkishAsync.OnFoundListener() {
            @Override
            public void totalFound(int found) {
                TurkishSearchMainFragment.this.totalFound = found;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(requireActivity().getResources()
                        .getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(MainActivity.getMainActivity().getResources()
                            .getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel model
                            = new ResultDataModel(searchEditText.getText().toString(),
                            FragmentFactory.ResultFragmentType.RESULT_TURKISH_PREVIEW, searchStr,
                            String.valueOf(totalFound), String.valueOf(list.size()),
                            list, null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                            MainActivity.getMainActivity().mainFrameLayout, model);
                }
            }
        });
        mSearchSingleTrWordAsync.execute(searchStr, "daltafen_meal_db.db",
                "", searchRangeRef);
        Log.i("ÇIKTI", " Birden çok HAREKELİ ARAMA //Kelimelerden herhangi biri " + searchStr);
    }

    /**
     * Builds the regex from the query. It removes one leading and one trailing space, splits on
     * single spaces, and replaces each letter with a bracket class of its variants. Other
     * characters are copied without escaping, so '.', '(' and the like keep their regex meaning. A
     * single word is then wrapped for the exact-word and ignore-case options; several words are
     * wrapped one by one and joined.
     */
    String turkishRegexOlustur(String str) {
        String searchTempStr = str;
        // str must not be empty, because substring(0, 1) throws on an empty string. The caller
        // returns early for empty or all-space input.
        String startingStr = str.substring(0, 1);
        String finishingStr = str.substring(str.length() - 1, str.length());
        if (startingStr.equals(" ")) {
            searchTempStr = str.substring(1, str.length());
        }

        if (finishingStr.equals(" ")) {
            searchTempStr = searchTempStr.substring(0, searchTempStr.length() - 1);
        }

        str = searchTempStr;
        // This local variable shadows the field; the field changes only when the caller assigns
        // the returned value.
        String searchStr = str;
        String[] strArray = str.split(" ");
        if (strArray.length == 1) {
            char[] harfeAyir;
            harfeAyir = str.toCharArray();
            searchStr = "";
            // Each class string doubles as the list of letters it stands for: charAt(1) to
            // charAt(4) are the letters inside the brackets of a, b, c and d, and the checks for h
            // and j reach charAt(6). The b, c, d and h classes apply only while yumusama is
            // checked; otherwise those letters are copied as they are.
            String a = "[a\u00e2A\u00c2]", b = "[bpBP]", c = "[c\u00e7C\u00c7]", d = "[tdTD]", h = "[kg\u011fKG\u011e]";
            String j = "[u\u00fb\u00fcU\u00db\u00dc]";
            String iSmall = "[i\u0131\u00ee\u0130I\u00ce]", iCapDotted = "[\u0130\u00ceIi\u00ee]";
            String iCircumflex = "[i\u00ee]", iCapCircumflex = "[\u0130\u00ce]";
            String iDotless = "[\u0131I]", iCapDotless = "[\u0131I\u0130i]", add;
            // Each letter becomes a character class of its spelling variants
            for (int i = 0; i < harfeAyir.length; i++) {
                if (harfeAyir[i] == a.charAt(1) || harfeAyir[i] == a.charAt(2) || harfeAyir[i] == a.charAt(3)
                        || harfeAyir[i] == a.charAt(4)) {
                    searchStr += a;
                } else if (harfeAyir[i] == b.charAt(1) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == b.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir[i] == b.charAt(3) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == b.charAt(4) && yumusamaCheckBox.isChecked()) {
                    searchStr += b;
                } else if (harfeAyir[i] == c.charAt(1) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == c.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir[i] == c.charAt(3) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == c.charAt(4) && yumusamaCheckBox.isChecked()) {
                    searchStr += c;
                } else if (harfeAyir[i] == d.charAt(1) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == d.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir[i] == d.charAt(3) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == d.charAt(4) && yumusamaCheckBox.isChecked()) {
                    searchStr += d;
                } else if (harfeAyir[i] == h.charAt(1) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == h.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir[i] == h.charAt(3) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == h.charAt(4) && yumusamaCheckBox.isChecked() || harfeAyir[i] == h.charAt(5) && yumusamaCheckBox.isChecked()
                        || harfeAyir[i] == h.charAt(6) && yumusamaCheckBox.isChecked()) {
                    searchStr += h;
                } else if (harfeAyir[i] == 'i') {
                    searchStr += iSmall;
                } else if (harfeAyir[i] == '\u0130') {
                    searchStr += iCapDotted;
                } else if (harfeAyir[i] == '\u00ee') {
                    searchStr += iCircumflex;
                } else if (harfeAyir[i] == '\u00ce') {
                    searchStr += iCapCircumflex;
                } else if (harfeAyir[i] == '\u0131') {
                    searchStr += iDotless;
                } else if (harfeAyir[i] == 'I') {
                    searchStr += iCapDotless;
                } else if (harfeAyir[i] == j.charAt(1) || harfeAyir[i] == j.charAt(2) || harfeAyir[i] == j.charAt(3)
                        || harfeAyir[i] == j.charAt(4) || harfeAyir[i] == j.charAt(5) || harfeAyir[i] == j.charAt(6)) {
                    searchStr += j;
                } else {
                    add = String.valueOf(harfeAyir[i]);
                    searchStr += add;
                }
            }

            // \b is added first and (?i) outside it, so with both options "su" becomes
            // (?i)\bs[uûüUÛÜ]\b(?i). The mapped classes already list upper and lower case, so with
            // ignore case off only unmapped letters are case-sensitive. For example, "Su" gives
            // S[uûüUÛÜ], which matches "SÜ" but not "sü".
            if (tamKelimeCheckBox.isChecked()) {
                searchStr = "\\b" + searchStr + "\\b";
            }
            if (ignoreCaseCheckBox.isChecked()) {
                searchStr = "(?i)" + searchStr + "(?i)";
            }

        } else {
            String word = "";
            // Each word gets the same letter mapping as the single-word branch, with the class
            // strings rebuilt for every word. An empty part from two adjacent spaces adds only its
            // wrappers and a separator.
            for (int i = 0; i < strArray.length; i++) {
                char[] harfeAyir2 = strArray[i].toCharArray();
                String tempStr = "";
                String a = "[a\u00e2A\u00c2]", b = "[bpBP]", c = "[c\u00e7C\u00c7]", d = "[tdTD]", h = "[kg\u011fKG\u011e]";
                String j = "[u\u00fb\u00fcU\u00db\u00dc]";
                String iSmall = "[i\u0131\u00ee\u0130I\u00ce]", iCapDotted = "[\u0130\u00ceIi\u00ee]";
                String iCircumflex = "[i\u00ee]", iCapCircumflex = "[\u0130\u00ce]";
                String iDotless = "[\u0131I]", iCapDotless = "[\u0131I\u0130i]";
                for (int j2 = 0; j2 < harfeAyir2.length; j2++) {
                    if (harfeAyir2[j2] == a.charAt(1) || harfeAyir2[j2] == a.charAt(2) || harfeAyir2[j2] == a.charAt(3)
                            || harfeAyir2[j2] == a.charAt(4)) {
                        tempStr = tempStr + a;
                    } else if (harfeAyir2[j2] == b.charAt(1) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == b.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir2[j2] == b.charAt(3) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == b.charAt(4) && yumusamaCheckBox.isChecked()) {
                        tempStr = tempStr + b;
                    } else if (harfeAyir2[j2] == c.charAt(1) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == c.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir2[j2] == c.charAt(3) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == c.charAt(4) && yumusamaCheckBox.isChecked()) {
                        tempStr = tempStr + c;
                    } else if (harfeAyir2[j2] == d.charAt(1) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == d.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir2[j2] == d.charAt(3) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == d.charAt(4) && yumusamaCheckBox.isChecked()) {
                        tempStr = tempStr + d;
                    } else if (harfeAyir2[j2] == h.charAt(1) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == h.charAt(2) && yumusamaCheckBox.isChecked() || harfeAyir2[j2] == h.charAt(3) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == h.charAt(4) && yumusamaCheckBox.isChecked() || harfeAyir2[j2] == h.charAt(5) && yumusamaCheckBox.isChecked()
                            || harfeAyir2[j2] == h.charAt(6) && yumusamaCheckBox.isChecked()) {
                        tempStr = tempStr + h;
                    } else if (harfeAyir2[j2] == 'i') {
                        tempStr = tempStr + iSmall;
                    } else if (harfeAyir2[j2] == '\u0130') {
                        tempStr = tempStr + iCapDotted;
                    } else if (harfeAyir2[j2] == '\u00ee') {
                        tempStr = tempStr + iCircumflex;
                    } else if (harfeAyir2[j2] == '\u00ce') {
                        tempStr = tempStr + iCapCircumflex;
                    } else if (harfeAyir2[j2] == '\u0131') {
                        tempStr = tempStr + iDotless;
                    } else if (harfeAyir2[j2] == 'I') {
                        tempStr = tempStr + iCapDotless;
                    } else if (harfeAyir2[j2] == j.charAt(1) || harfeAyir2[j2] == j.charAt(2) || harfeAyir2[j2] == j.charAt(3)
                            || harfeAyir2[j2] == j.charAt(4) || harfeAyir2[j2] == j.charAt(5) || harfeAyir2[j2] == j.charAt(6)) {
                        tempStr = tempStr + j;
                    } else {
                        tempStr = tempStr + String.valueOf(harfeAyir2[j2]);
                    }
                }

                // Each combination follows the exact-word and ignore-case options, as in the other
                // branch. Words are joined by one literal space,
                // so they have to appear next to each other, separated by a single space.
                if (aynenYazildigiGibiCheckBox.isChecked()) {
                    if (tamKelimeCheckBox.isChecked() && ignoreCaseCheckBox.isChecked()) {
                        word += "(?i)\\b" + tempStr + "\\b(?i) ";
                    } else if (!tamKelimeCheckBox.isChecked() && !ignoreCaseCheckBox.isChecked()) {
                        word += tempStr + " ";
                    } else if (tamKelimeCheckBox.isChecked() && !ignoreCaseCheckBox.isChecked()) {
                        word += "\\b" + tempStr + "\\b ";
                    } else if (!tamKelimeCheckBox.isChecked() && ignoreCaseCheckBox.isChecked()) {
                        word += "(?i)" + tempStr + "(?i) ";
                    }
                } else {
                    if (tamKelimeCheckBox.isChecked() && ignoreCaseCheckBox.isChecked()) {
                        word += "(?i)\\b" + tempStr + "\\b(?i)|";
                    } else if (!tamKelimeCheckBox.isChecked() && !ignoreCaseCheckBox.isChecked()) {
                        word += tempStr + "|";
                    } else if (tamKelimeCheckBox.isChecked() && !ignoreCaseCheckBox.isChecked()) {
                        word += "\\b" + tempStr + "\\b|";
                    } else if (!tamKelimeCheckBox.isChecked() && ignoreCaseCheckBox.isChecked()) {
                        word += "(?i)" + tempStr + "(?i)|";
                    }
                }
            }
            // Removes the final separator. The loop runs at least twice and each pass appends one,
            // so word is never empty here. Example with aynen, ignore case on, exact off and
            // yumusama on: "ak su" gives (?i)[aâAÂ][kgğKGĞ](?i) (?i)s[uûüUÛÜ](?i). With same ayah
            // or any-of, the space between the words becomes '|'.
            searchStr = word.substring(0, word.length() - 1);
        }
        return searchStr;
    }

    /**
     * Returns true when every code point, after trimming and removing spaces, lies in the Arabic
     * block U+0600–U+06FF or in the Arabic Presentation Forms-B range U+FE70–U+FEFF. An empty or
     * all-space string also returns true, because the loop never runs.
     */
    private boolean textContainsArabic(String str) {
        str = str.trim().replaceAll(" ", "");
        // Steps by code point, so a character outside the Basic Multilingual Plane is tested once
        // and fails the range check. Only the space character is removed, so a tab or newline
        // makes the method return false.
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (!((codePoint >= 0x0600 && codePoint <= 0x06FF) || (codePoint >= 0xFE70 && codePoint <= 0xFEFF)))
                return false;
            i += Character.charCount(codePoint);
        }
        return true;
    }

}
