/*
 * Builds the Arabic search screen, which has a query field, two range buttons (whole text or
 * selected surahs) and checkboxes that decide how the query is rewritten before it goes to one of
 * two background search tasks. A tap on the search button runs regexOlusturVeSonuclariGetir. It
 * checks the text, trims at most one space from each end, then uses the word count and the
 * checkbox states to pick one of ten rewrite methods. Each rewrite stores its pattern in the
 * shared field searchStr, starts MainSearchSingleWordArabicAsync or MainSearchMultiWordArabicAsync
 * with a named data variant and the current range, and on completion shows a not-found toast or
 * loads a result fragment. The range lives in searchRangeRef. The buttons set it, and so do local
 * broadcasts received between onResume and onPause. Every completed search resets it to the whole
 * text.
 */
package net.daltafen.quranresearchenglish.fragments.arabic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.SurelerDataModel;
import net.daltafen.quranresearchenglish.settings.menus.SurelerListViewDialogFragment;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_help.HelpDialogFragment;

public class ArabicSearchMainFragment extends Fragment {

    /**
     * Count reported by the running task's totalFound callback. onListCompleted turns it into a
     * string for the result model next to list.size(), so the total shown and the number of listed
     * entries come from two separate values.
     */
    int totalFound = 0;

    LinearLayout mainRootLayout;
    FrameLayout mainActFrmLyt;
    EditText searchEditText;
    TextView searchBtn;
    TextView inAllQuranBtn;
    TextView inSelectedSurahBtn;
    ImageView helpButton1;
    ImageView helpButton2;

    ImageView helpVidBtn;

    /**
     * Static, so every instance of this fragment shares it. It is never assigned in this file, and
     * each search task receives whatever it holds at the moment that search starts.
     */
    public static ArrayList<String> selectedSurahsArray;
    /**
     * Holds either "inAllQuran" or "inSelectedSurah" and is passed as the fourth argument to every
     * task's execute call. It is set in onViewCreated, by the two range buttons and by the
     * broadcast receiver, and is reset to "inAllQuran" in every completion callback.
     */
    String searchRangeRef;
    /**
     * Read once at the end of onViewCreated to prefill the search field. A value set after the
     * view already exists only appears the next time the view is created, unless
     * setQueryToSearchEditText is called directly.
     */
    public String srcQuery;

    /**
     * Set of characters that charFilter refuses to let into the search field, including the
     * newline, so the field stays on one line of input.
     */
    private String characters = "~#^|$%&*!\n";
    /**
     * Drops an inserted chunk only when the whole chunk, taken as a string, occurs inside
     * characters. For example, a typed "#" gives "#", which is contained, so "" is returned and
     * nothing is inserted. A pasted "ab#" is not a substring of characters, so null is returned
     * and the chunk is kept as is. The check uses all of source, not only start to end.
     */
    private InputFilter charFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && characters.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Needs searchEditText, so it only works after onViewCreated has run. Setting the text fires
     * the TextWatcher added in onViewCreated, which recomputes whether the multi-word options are
     * enabled.
     */
    public void setQueryToSearchEditText(String query) {
        searchEditText.setText(query);
    }

    private boolean listnullOrEmpty(Collection<?> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Treats only null and "" as empty. A string of one space counts as non-empty, which is why
     * regexOlusturVeSonuclariGetir checks for a lone space separately.
     */
    private boolean stringNullOrEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Created once in onCreate and reused across every pause and resume cycle. onResume registers
     * it and onPause unregisters it.
     */
    private BroadcastReceiver localBroadcastReceiver;

    // switches the search range when a range broadcast arrives
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than the two range actions fall through without effect. Because the
            // receiver is registered only between onResume and onPause, getActivity() is attached
            // while this runs.
            if (intent != null && intent.getAction() != null) {
                // Same highlight swap and range value as a tap on inAllQuranBtn, without the scale
                // animation.
                if (intent.getAction().equals("SEARCH_IN_ALL_QURAN")) {
                    inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    searchRangeRef = "inAllQuran";
                    Log.w("ÇIKTI", "onClick:  inAllQuran");
                }else if (intent.getAction().equals("SEARCH_IN_SELECTED_SURAHS")){
                    inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    searchRangeRef = "inSelectedSurah";
                    Log.w("ÇIKTI", "onClick:  inSelectedSurah");
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Must use the same LocalBroadcastManager instance (from the application context) that
        // onResume registered with, or the receiver stays registered. It runs before super.onPause
        // so that no range broadcast reaches a paused fragment.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // listen for search range broadcasts
        IntentFilter intentFilter = new IntentFilter("SEARCH_IN_ALL_QURAN");
        intentFilter.addAction("SEARCH_IN_SELECTED_SURAHS");

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver,
                intentFilter);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Built before super.onCreate so it already exists when onResume first registers it. The
        // same object is reused for the fragment's whole life.
        localBroadcastReceiver = new LocalBroadcastReceiver();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_fragment_arabic_search, container, false);
        return view;
    }

    /**
     * When checked, the single-word rewrites wrap the pattern in \b markers on both sides. It
     * starts unchecked.
     */
    CheckBox tamKelimeCheckBox;
    /**
     * When checked, rewrites remove the ten listed characters and search the "arabic_harekesiz"
     * variant. When unchecked, they keep every character and search "arabic_harekeli". It starts
     * checked.
     */
    CheckBox harekesizCheckBox;

    /**
     * The three multi-word options. stateOfCheckBoxes keeps them mutually exclusive, and the
     * TextWatcher enables them only for text longer than three characters that splits into more
     * than one part on spaces.
     */
    CheckBox aynenYazildigiGibiCheckBox;
    CheckBox kelimelerAyniAyetteCheckBox;
    CheckBox kelimelerdenHerhangiBiriCheckBox;

    /**
     * Labels beside the five checkboxes. setCheckBoxesTviewClickListeners makes each one toggle
     * its checkbox, so the label works as a larger tap target.
     */
    TextView tamKelimeTv;
    TextView harekesizTv;
    TextView aynenYazildigiGibiTv;
    TextView kelimelerAyniAyetteTv;
    TextView kelimelerdenHerhangiBiriTv;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainRootLayout = view.findViewById(R.id.arabic_main_root_llyt);
        mainActFrmLyt = view.findViewById(R.id.main_activity_main_frame_layout);

        // Edit Text
        searchEditText = view.findViewById(R.id.arabic_main_search_edittext);

        // get the Arabic Font Family from settings
        String selectedArabicFont = SettingsParameters._arabicFontName.split("#")[0];
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), selectedArabicFont);
        searchEditText.setTypeface(typeface);

        // Set text size according to settings
        String selectedArabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
        // The part before "#" must be a plain integer, or parseInt throws NumberFormatException.
        // setTextSize(float) treats the value as scaled pixels, so "20#x" gives a 20 sp font.
        searchEditText.setTextSize(Integer.parseInt(selectedArabicFontSize));

        // add listener to searchEditText
        setEditTextChangeListener(searchEditText);

        // Editext's filter
        searchEditText.setFilters(new InputFilter[]{charFilter});

        // Search Button
        searchBtn = view.findViewById(R.id.arabic_main_search_btn_tv);
        setClickListeners(searchBtn);

        // in All Quran button
        inAllQuranBtn = view.findViewById(R.id.arabic_main_in_all_quran_btn);
        inAllQuranBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
        setClickListeners(inAllQuranBtn);
        // Whole-text range is the starting state, matching the active background just set on
        // inAllQuranBtn.
        searchRangeRef = "inAllQuran";

        // in Selected Surah button
        inSelectedSurahBtn = view.findViewById(R.id.arabic_main_in_selected_surah_btn);
        inSelectedSurahBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
        setClickListeners(inSelectedSurahBtn);

        // Harekesiz kontrolu
        tamKelimeCheckBox = view.findViewById(R.id.arabic_main_exact_checkbox);
        // With tam unchecked and harekesiz checked, a default single-word search goes to
        // harekesizOnTamKelimeOffSingle.
        tamKelimeCheckBox.setChecked(false);
        tamKelimeTv = view.findViewById(R.id.arabic_main_exact_txView);
        setCheckBoxesTviewClickListeners(tamKelimeTv);

        harekesizCheckBox = view.findViewById(R.id.arabic_main_harekesiz_checkbox);
        harekesizCheckBox.setChecked(true);
        harekesizTv = view.findViewById(R.id.arabic_main_harekesiz_txView);
        setCheckBoxesTviewClickListeners(harekesizTv);

        // Birden Çok Kelime Seçenekleri kontrolü
        aynenYazildigiGibiCheckBox = view.findViewById(R.id.arabic_main_multi_word_opt_aynen_checkbox);
        aynenYazildigiGibiCheckBox.setChecked(false);

        aynenYazildigiGibiTv = view.findViewById(R.id.arabic_main_multi_word_opt_aynen_txvw);
        setCheckBoxesTviewClickListeners(aynenYazildigiGibiTv);

        kelimelerAyniAyetteCheckBox = view.findViewById(R.id.arabic_main_multi_word_opt_in_same_ayah_checkbox);
        kelimelerAyniAyetteCheckBox.setChecked(false);
        kelimelerAyniAyetteTv = view.findViewById(R.id.arabic_main_multi_word_opt_in_same_ayah_txvw);
        setCheckBoxesTviewClickListeners(kelimelerAyniAyetteTv);

        kelimelerdenHerhangiBiriCheckBox = view.findViewById(R.id.arabic_main_multi_word_opt_one_of_checkbox);
        kelimelerdenHerhangiBiriCheckBox.setChecked(false);
        kelimelerdenHerhangiBiriTv = view.findViewById(R.id.arabic_main_multi_word_opt_one_of_txvw);
        setCheckBoxesTviewClickListeners(kelimelerdenHerhangiBiriTv);

        // Has to come after all six multi-word views are looked up, because setEnabledViews
        // touches each of them. The options stay disabled until the watcher sees multi-word text.
        setEnabledViews(false);

        // Direct taps on these three boxes toggle first (default CheckBox behaviour) and then run
        // stateOfCheckBoxes. So tapping the box that is already checked leaves it checked and
        // clears the others.
        setCheckBoxClickListeners(aynenYazildigiGibiCheckBox);
        setCheckBoxClickListeners(kelimelerAyniAyetteCheckBox);
        setCheckBoxClickListeners(kelimelerdenHerhangiBiriCheckBox);

        // help button instances
        helpButton1 = view.findViewById(R.id.arabic_main_help_btn_1);
        setClickListeners(helpButton1);
        helpButton2 = view.findViewById(R.id.arabic_main_help_btn_2);
        setClickListeners(helpButton2);

        helpVidBtn = view.findViewById(R.id.arabic_main_search_video_btn);
        // Opens a fixed video link with ACTION_VIEW. setPackage limits which app can resolve the
        // intent to that one package.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/Te3N1_2uebo"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // sets tab backgroundColor
        String selectedBackground = SettingsParameters._temalarZeminColor.split("#")[0];
        int zeminColorID = getContext().getResources().getIdentifier(selectedBackground, "color",
                getContext().getPackageName());
        mainRootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminColorID));

        // Both branches call setText, so the field is always reset here: to srcQuery when it is
        // non-empty, otherwise to "". Either way the TextWatcher runs once.
        if (!stringNullOrEmpty(srcQuery)) {
            setQueryToSearchEditText(srcQuery);
        } else {
            setQueryToSearchEditText("");
        }
    }

    /**
     * One listener body serves five views and tells them apart by comparing the captured view with
     * the fields. Those fields must therefore already be assigned when a click arrives, which
     * onViewCreated does before any of the views can be tapped.
     */
    private void setClickListeners(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view == searchBtn) {
                    Log.i("ÇIKTI", "onClick: ");
                    // hide softkeyboard on click search button
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // set simple scale animation to button
                    ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f);
                    anim.setDuration(100);
                    v.startAnimation(anim);
                    // Starts the search right after the animation begins, so the two run at the
                    // same time and the search does not wait for the animation.
                    regexOlusturVeSonuclariGetir();
                } else if (view == inAllQuranBtn) {
                    // set simple scale animation to button
                    ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f);
                    anim.setDuration(100);
                    v.startAnimation(anim);
                    // Swaps the two backgrounds so that only the whole-text button shows the
                    // active drawable, then records the range.
                    inAllQuranBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    inSelectedSurahBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    searchRangeRef = "inAllQuran";
                } else if (view == inSelectedSurahBtn) {
                    // set simple scale animation to button
                    ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f);
                    anim.setDuration(100);
                    v.startAnimation(anim);
                    // open surah list dialog
                    inSelectedSurahBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                    inAllQuranBtn.setBackground(view.getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                    searchRangeRef = "inSelectedSurah";
                    // Each tap builds a fresh dialog and model list. sureNamesMushaf holds records
                    // separated by "~", each with at least four "#"-separated fields. For example,
                    // "a#b#c#true" becomes a model of ("a", "b", "c", true). A record with fewer
                    // than four fields throws ArrayIndexOutOfBoundsException. The fourth field is
                    // true only for "true", ignoring case.
                    SurelerListViewDialogFragment surelerListViewDialogFragment = new SurelerListViewDialogFragment();
                    ArrayList<SurelerDataModel> dataModelsArray = new ArrayList<>();
                    String[] list = new MenuArrays().sureNamesMushaf.split("~");
                    for (int i = 0; i < list.length; i++) {
                        dataModelsArray.add(new SurelerDataModel(list[i].split("#")[0], list[i].split("#")[1], list[i].split("#")[2], Boolean.parseBoolean(list[i].split("#")[3])));
                    }
                    surelerListViewDialogFragment.setDataModels(dataModelsArray);
                    surelerListViewDialogFragment.setStyle(0, R.style.Style_Settings_DialogFragment_White);
                    surelerListViewDialogFragment.setCancelable(true);
                    // The fragment manager shows the dialog under the tag "_surelerMushaf". The
                    // range is already set to selected surahs before the dialog appears, whether
                    // or not the user picks anything.
                    surelerListViewDialogFragment.show(getActivity().getSupportFragmentManager(), "_surelerMushaf");
                } else if (view == helpButton1) {
                    // set simple scale animation to helpbutton1
                    ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f);
                    anim.setDuration(100);
                    v.startAnimation(anim);

                    // The two help branches differ only in the description string. The dialog
                    // receives its text through the "title" and "description" argument keys.
                    HelpDialogFragment helpDialogFragment = new HelpDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getActivity().getResources().getString(R.string.help_dialog_title_text));
                    bundle.putString("description", getActivity().getResources().getString(R.string.arabic_main_opt_help_text_1));
                    helpDialogFragment.setStyle(0, R.style.Style_Settings_DialogFragment);
                    helpDialogFragment.setCancelable(true);
                    helpDialogFragment.setArguments(bundle);
                    helpDialogFragment.show(getActivity().getSupportFragmentManager(), "help");
                } else if (view == helpButton2) {
                    // set simple scale animation to helpbutton2
                    ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.8f);
                    anim.setDuration(100);
                    v.startAnimation(anim);

                    HelpDialogFragment helpDialogFragment = new HelpDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getActivity().getResources().getString(R.string.help_dialog_title_text));
                    bundle.putString("description", getActivity().getResources().getString(R.string.arabic_main_opt_help_text_2));
                    helpDialogFragment.setStyle(0, R.style.Style_Settings_DialogFragment);
                    helpDialogFragment.setCancelable(true);
                    helpDialogFragment.setArguments(bundle);
                    helpDialogFragment.show(getActivity().getSupportFragmentManager(), "help");
                }
            }
        });
    }

    /**
     * Mirrors the last setEnabledViews call. The TextWatcher reads it to auto-check the aynen
     * option only when the options go from disabled to enabled.
     */
    boolean isViewsEnabled = false;

    // Add textWatcher to EditText searchEditText
    private void setEditTextChangeListener(EditText edtxt) {
        edtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text here. Example: "ab cd"
                // has length 5 and splits into 2 parts, so the options are enabled. "abcd" splits
                // into 1 part, so they are disabled and all three are unchecked.
                String enteredString = edtxt.getText().toString();
                if (enteredString.length() > 3) {
                    // split(" ") drops trailing empty strings, so "abcd " counts as one word. A
                    // leading space counts, so " abcd" gives ["", "abcd"] and enables the options.
                    if (enteredString.split(" ").length > 1) {
                        // Auto-checking only on the transition keeps a later choice of another
                        // option from being overwritten while the user keeps typing.
                        if (!isViewsEnabled) {
                            aynenYazildigiGibiCheckBox.setChecked(true);
                        }
                        setEnabledViews(true);
                    } else {
                        setEnabledViews(false);
                        aynenYazildigiGibiCheckBox.setChecked(false);
                        kelimelerAyniAyetteCheckBox.setChecked(false);
                        kelimelerdenHerhangiBiriCheckBox.setChecked(false);
                    }
                } else {
                    // Text of three characters or fewer only disables the options and leaves their
                    // checked state as it was. A short query such as "a b" still takes the
                    // multi-word search path and reads those leftover checks.
                    setEnabledViews(false);
                }
            }
        });
    }

    // set listener to Textviews beside of checkboxes acts like same as checkboxes
    private void setCheckBoxesTviewClickListeners(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view == tamKelimeTv) {
                    if (tamKelimeCheckBox.isChecked()) {
                        tamKelimeCheckBox.setChecked(false);
                    } else {
                        tamKelimeCheckBox.setChecked(true);
                    }
                } else if (view == harekesizTv) {
                    if (harekesizCheckBox.isChecked()) {
                        harekesizCheckBox.setChecked(false);
                    } else {
                        harekesizCheckBox.setChecked(true);
                    }
                } else if (view == aynenYazildigiGibiTv) {
                    if (aynenYazildigiGibiCheckBox.isChecked()) {
                        aynenYazildigiGibiCheckBox.setChecked(false);
                        // The uncheck just made is undone inside stateOfCheckBoxes, and the other
                        // two boxes are cleared.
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
     * Used only for the three multi-word boxes. tam and harekesiz keep plain CheckBox toggling
     * with no extra listener.
     */
    private void setCheckBoxClickListeners(CheckBox chkBox) {
        chkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateOfCheckBoxes(chkBox);
            }
        });
    }

    // keeps exactly one of the multi word options checked
    private void stateOfCheckBoxes(CheckBox checkBox) {
        // Leaves the given box checked (re-checking it if needed) and clears the other two.
        // Example: with aynen checked, a tap on kelimelerAyniAyette leaves aynen off,
        // kelimelerAyniAyette on and kelimelerdenHerhangiBiri off.
        CheckBox[] boxes = {aynenYazildigiGibiCheckBox, kelimelerAyniAyetteCheckBox, kelimelerdenHerhangiBiriCheckBox};
        for (int i = 0; i < boxes.length; i++) {
            // View.equals is identity, so this matches the very box object that was passed in.
            if (boxes[i].equals(checkBox)) {
                if (!checkBox.isChecked()) {
                    checkBox.setChecked(true);
                }
            } else {
                boxes[i].setChecked(false);
            }
        }
    }

    /**
     * Changes only the enabled state and alpha (0.5 when disabled, 1 when enabled) of the three
     * boxes and their labels. It never changes their checked state, and it records the result in
     * isViewsEnabled.
     */
    private void setEnabledViews(boolean val) {
        if (val == false) {
            aynenYazildigiGibiCheckBox.setEnabled(val);
            aynenYazildigiGibiCheckBox.setAlpha(0.5f);
            aynenYazildigiGibiTv.setEnabled(val);
            aynenYazildigiGibiTv.setAlpha(0.5f);
            kelimelerAyniAyetteCheckBox.setEnabled(val);
            kelimelerAyniAyetteCheckBox.setAlpha(0.5f);
            kelimelerAyniAyetteTv.setEnabled(val);
            kelimelerAyniAyetteTv.setAlpha(0.5f);
            kelimelerdenHerhangiBiriCheckBox.setEnabled(val);
            kelimelerdenHerhangiBiriCheckBox.setAlpha(0.5f);
            kelimelerdenHerhangiBiriTv.setEnabled(val);
            kelimelerdenHerhangiBiriTv.setAlpha(0.5f);
            isViewsEnabled = false;
        } else {
            aynenYazildigiGibiCheckBox.setEnabled(val);
            aynenYazildigiGibiCheckBox.setAlpha(1f);
            aynenYazildigiGibiTv.setEnabled(val);
            aynenYazildigiGibiTv.setAlpha(1f);
            kelimelerAyniAyetteCheckBox.setEnabled(val);
            kelimelerAyniAyetteCheckBox.setAlpha(1f);
            kelimelerAyniAyetteTv.setEnabled(val);
            kelimelerAyniAyetteTv.setAlpha(1f);
            kelimelerdenHerhangiBiriCheckBox.setEnabled(val);
            kelimelerdenHerhangiBiriCheckBox.setAlpha(1f);
            kelimelerdenHerhangiBiriTv.setEnabled(val);
            kelimelerdenHerhangiBiriTv.setAlpha(1f);
            isViewsEnabled = true;
        }
    }

    /**
     * Shared between regexOlusturVeSonuclariGetir, the rewrite methods and their callbacks. Each
     * completion callback reads this field when it finishes, not the value it had when the task
     * was launched.
     */
    String searchStr = "";

    /**
     * Reads the field, rejects empty, lone-space or non-Arabic input, trims one edge space on each
     * side, shows the progress overlay, and then calls exactly one rewrite method, chosen by word
     * count and the checkbox states.
     */
    private void regexOlusturVeSonuclariGetir() {
        searchStr = searchEditText.getText().toString();

        if (stringNullOrEmpty(searchStr)) {
            // Empty input only shows a toast at the top; no task starts and the overlay is not
            // shown.
            MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast), Gravity.TOP, 0, 300);
            return;
        } else {
            // A lone space returns without a toast. Longer runs of spaces reach the Arabic check
            // below and fail there with the keyboard toast.
            if (searchStr.length() == 1 && searchStr.equals(" ")) return;

            // Passes when at least one character is in the Unicode Arabic block. For example, "abc
            // ب" passes, but text typed only in Latin letters shows the keyboard toast and stops.
            if (textContainsArabic(searchStr)) {
            } else {
                MainActivity.showToast(getResources().getString(R.string.search_field_arabic_keyboard_toast), Gravity.TOP
                        , 0, 300);
                return;
            }

            // Both edge characters are taken before any trimming, so yyy always comes from the
            // untrimmed text.
            String xxx = searchStr.substring(0, 1);
            String yyy = searchStr.substring(searchStr.length() - 1, searchStr.length());

            // Each edge loses at most one space, and only when the length is at least 3 at that
            // moment. Example: " ab " (4) becomes "ab " (3), then "ab". "  ab" becomes " ab", and
            // " ب" (2) is left unchanged.
            if (searchStr.length() >= 3) {
                if (xxx.equals(" ")) {
                    searchStr = searchStr.substring(1, searchStr.length());
                }
            }

            if (searchStr.length() >= 3) {
                if (yyy.equals(" ")) {
                    searchStr = searchStr.substring(0, searchStr.length() - 1);
                }
            }

            // The overlay and its message go through MainActivity's static accessor and are shown
            // before any task starts.
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
            MainActivity.getMainActivity().progressTextView.setText(getContext().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));

            // One part after split(" ") means the single-word path. Example: "ab" gives 1. "ab cd"
            // gives 2, and so does "ab  cd" with two spaces, which splits into "ab", "" and "cd",
            // i.e. 3 parts.
            if (searchStr.split(" ").length == 1) {
                // The four branches cover every combination of the two boxes, so exactly one
                // single-word rewrite runs.
                if (harekesizCheckBox.isChecked() && !tamKelimeCheckBox.isChecked()) {
                    harekesizOnTamKelimeOffSingle();
                } else if (harekesizCheckBox.isChecked() && tamKelimeCheckBox.isChecked()) {
                    harekesizOnTamKelimeOnSingle();
                } else if (!harekesizCheckBox.isChecked() && tamKelimeCheckBox.isChecked()) {
                    harekesizOffTamKelimeOnSingle();
                } else if (!harekesizCheckBox.isChecked() && !tamKelimeCheckBox.isChecked()) {
                    harekesizOffTamKelimeOffSingle();
                }
            } else {
                // With none of the three multi-word options checked, aynen is used.
                if (!kelimelerAyniAyetteCheckBox.isChecked() && !kelimelerdenHerhangiBiriCheckBox.isChecked()) {
                    aynenYazildigiGibiCheckBox.setChecked(true);
                }
                // Within each branch the options are tried in the order aynen,
                // kelimelerAyniAyette, kelimelerdenHerhangiBiri, so the first checked one wins.
                if (harekesizCheckBox.isChecked()) {
                    if (aynenYazildigiGibiCheckBox.isChecked()) {
                        harekesizOnAynenOnSingle();
                    } else if (kelimelerAyniAyetteCheckBox.isChecked()) {
                        harekesizOnKelimelerAyniAyetteOnMulti();
                    } else if (kelimelerdenHerhangiBiriCheckBox.isChecked()) {
                        harekesizOnAnyOfWordOnSingle();
                    }
                } else if (!harekesizCheckBox.isChecked()) {
                    if (aynenYazildigiGibiCheckBox.isChecked()) {
                        harekesizOffAynenOnSingle();
                    } else if (kelimelerAyniAyetteCheckBox.isChecked()) {
                        harekesizOffKelimelerAyniAyetteOnMulti();
                    } else if (kelimelerdenHerhangiBiriCheckBox.isChecked()) {
                        harekesizOffAnyOfWordOnSingle();
                    }
                }
            }
        }
    }

    /**
     * Removes each of the ten listed characters and every space, then searches the
     * "arabic_harekesiz" variant with no boundary markers. Example: "ab " (trimmed from "ab  ")
     * becomes "ab".
     */
    private void harekesizOnTamKelimeOffSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if ((character == '\u064E') | (character == '\u064F') | (character == '\u0650') | (character == '\u0651') | (character == '\u0670') |
                    (character == '\u0652') | (character == '\u0656') | (character == '\u064C') | (character == '\u064B') | (character == '\u064D')) {
            } else if (character == ' ') {
            } else {
                searchStr = searchStr + character;
            }
        }

        // A fresh task is created for each search. The listener must be attached before execute so
        // that both callbacks are delivered.
        MainSearchSingleWordArabicAsync mainSearchSingleWordArabic = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabic.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                // Stored on the fragment so that onListCompleted, which the task calls separately,
                // can read it.
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                // A search that ends after this screen was left shows nothing.
                if (!isAdded()) return;
                // Every finished search, whether it found anything or not, puts the range back to
                // the whole text. A later selected-surah search therefore needs the range chosen
                // again.
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                // An empty list only shows a toast. Otherwise the model carries the raw field text
                // for display, the rewritten pattern, the total as a string, the list size as a
                // string, the list itself and a final null.
                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    // The result fragment is placed into MainActivity's mainFrameLayout, which
                    // replaces this search view on screen.
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabic.execute(searchStr, "daltafen_meal_db.db", "arabic_harekesiz", searchRangeRef);
    }

    /**
     * Same removal as the tam-off variant, then wraps the pattern in \b markers. Example: "كتب"
     * becomes \bكتب\b. The Java literal "\\b" yields a backslash followed by b.
     */
    private void harekesizOnTamKelimeOnSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if ((character == '\u064E') | (character == '\u064F') | (character == '\u0650') | (character == '\u0651') | (character == '\u0670') |
                    (character == '\u0652') | (character == '\u0656') | (character == '\u064C') | (character == '\u064B') | (character == '\u064D')) {
            } else if (character == ' ') {
            } else {
                searchStr = searchStr + character;
            }
        }

        searchStr = "\\b"+searchStr + "\\b";

        MainSearchSingleWordArabicAsync mainSearchSingleWordArabic = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabic.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabic.execute(searchStr, "daltafen_meal_db.db", "arabic_harekesiz", searchRangeRef);
    }

    /**
     * Keeps every character except spaces, wraps the pattern in \b markers and searches the
     * "arabic_harekeli" variant.
     */
    private void harekesizOffTamKelimeOnSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if (character == ' ') {
            } else {
                searchStr = searchStr + character;
            }
        }

        searchStr = "\\b"+searchStr + "\\b";

        MainSearchSingleWordArabicAsync mainSearchSingleWordArabic = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabic.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabic.execute(searchStr, "daltafen_meal_db.db", "arabic_harekeli", searchRangeRef);

        // Logs which option combination ran, after the task has been started.
        Log.i("ÇIKTI", " Harekesiz seçili değil ve tam kelime seçili");
    }

    /**
     * Only removes spaces. No characters are stripped and no markers are added, and the
     * "arabic_harekeli" variant is searched.
     */
    private void harekesizOffTamKelimeOffSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if (character == ' ') {
            } else {
                searchStr = searchStr + character;
            }
        }

        MainSearchSingleWordArabicAsync mainSearchSingleWordArabic = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabic.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabic.execute(searchStr, "daltafen_meal_db.db", "arabic_harekeli", searchRangeRef);
    }

    /**
     * Removes the ten listed characters but keeps the spaces, so the whole phrase is passed as one
     * string to the single-word task. Example: "ab cd" stays "ab cd".
     */
    private void harekesizOnAynenOnSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if ((character == '\u064E') | (character == '\u064F') | (character == '\u0650') | (character == '\u0651') | (character == '\u0670') |
                    (character == '\u0652') | (character == '\u0656') | (character == '\u064C') | (character == '\u064B') | (character == '\u064D')) {
            } else {
                searchStr = searchStr + character;
            }
        }

        MainSearchSingleWordArabicAsync mainSearchSingleWordArabic = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabic.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabic.execute(searchStr, "daltafen_meal_db.db", "arabic_harekesiz", searchRangeRef);


        Log.i("ÇIKTI", " Birden çok harekesiz arama seçili ve //Aynen yazıldığı gibi");
    }

    /**
     * Removes the ten listed characters and turns each space into "|". Example: "ab cd" becomes
     * "ab|cd". This is the only harekesiz multi-word rewrite that uses the multi-word task.
     */
    private void harekesizOnKelimelerAyniAyetteOnMulti() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if ((character == '\u064E') | (character == '\u064F') | (character == '\u0650') | (character == '\u0651') | (character == '\u0670') |
                    (character == '\u0652') | (character == '\u0656') | (character == '\u064C') | (character == '\u064B') | (character == '\u064D')) {
            } else if (character == ' ') {
                searchStr = searchStr + "|";
            } else {
                searchStr = searchStr + character;
            }
        }

        // The listener has the same shape as in the single-word rewrites, but it is the nested
        // OnFoundListener type of the multi-word task class.
        MainSearchMultiWordArabicAsync mainSearchMultiWordArabicAsync = new MainSearchMultiWordArabicAsync(selectedSurahsArray);
        mainSearchMultiWordArabicAsync.setOnFoundListener(new MainSearchMultiWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchMultiWordArabicAsync.execute(searchStr, "daltafen_meal_db.db", "arabic_harekesiz", searchRangeRef);
    }

    /**
     * Builds the same string as the same-ayah rewrite; for example, "ab cd" becomes "ab|cd". The
     * only difference is that it passes the string to the single-word task.
     */
    private void harekesizOnAnyOfWordOnSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if ((character == '\u064E') | (character == '\u064F') | (character == '\u0650') | (character == '\u0651') | (character == '\u0670') |
                    (character == '\u0652') | (character == '\u0656') | (character == '\u064C') | (character == '\u064B') | (character == '\u064D')) {
            } else if (character == ' ') {
                searchStr = searchStr + "|";
            } else {
                searchStr = searchStr + character;
            }
        }

        MainSearchSingleWordArabicAsync mainSearchSingleWordArabicAsync = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabicAsync.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabicAsync.execute(searchStr, "daltafen_meal_db.db", "arabic_harekesiz", searchRangeRef);
    }

    /**
     * The loop copies every character unchanged, so searchStr ends up equal to the trimmed input,
     * spaces included. It is then searched against the "arabic_harekeli" variant.
     */
    private void harekesizOffAynenOnSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            searchStr = searchStr + character;
        }

        MainSearchSingleWordArabicAsync mainSearchSingleWordArabic = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabic.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabic.execute(searchStr, "daltafen_meal_db.db", "arabic_harekeli", searchRangeRef);
    }

    /**
     * Turns each space into "|" without removing any other character, then uses the multi-word
     * task on the "arabic_harekeli" variant. Example: "ab cd" becomes "ab|cd".
     */
    private void harekesizOffKelimelerAyniAyetteOnMulti() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if (character == ' ') {
                searchStr = searchStr + "|";
            } else {
                searchStr = searchStr + character;
            }
        }

        MainSearchMultiWordArabicAsync mainSearchMultiWordArabicAsync = new MainSearchMultiWordArabicAsync(selectedSurahsArray);
        mainSearchMultiWordArabicAsync.setOnFoundListener(new MainSearchMultiWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchMultiWordArabicAsync.execute(searchStr, "daltafen_meal_db.db", "arabic_harekeli", searchRangeRef);
    }

    /**
     * Builds the same "|"-joined string as the non-harekesiz same-ayah rewrite, but passes it to
     * the single-word task on "arabic_harekeli".
     */
    private void harekesizOffAnyOfWordOnSingle() {
        char[] chars = searchStr.toCharArray();
        searchStr = "";
        for (char character : chars) {
            if (character == ' ') {
                searchStr = searchStr + "|";
            } else {
                searchStr = searchStr + character;
            }
        }

        MainSearchSingleWordArabicAsync mainSearchSingleWordArabicAsync = new MainSearchSingleWordArabicAsync(selectedSurahsArray);
        mainSearchSingleWordArabicAsync.setOnFoundListener(new MainSearchSingleWordArabicAsync.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {
                ArabicSearchMainFragment.this.totalFound = totalFound;
            }

            @Override
            public void onListCompleted(List<String> list) {
                if (!isAdded()) return;
                inAllQuranBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_active_buttons_back));
                inSelectedSurahBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.grey_tema_passive_buttons_back));
                searchRangeRef = "inAllQuran";

                if (list.size() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                } else {
                    ResultDataModel resultDataModel = new ResultDataModel(
                            searchEditText.getText().toString()
                            , FragmentFactory.ResultFragmentType.RESULT_ARABIC_PREVIEW
                            , searchStr
                            , String.valueOf(totalFound)
                            , String.valueOf(list.size())
                            , list
                            , null);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity()
                            , MainActivity.getMainActivity()
                                    .mainFrameLayout, resultDataModel);
                }
            }
        });
        mainSearchSingleWordArabicAsync.execute(searchStr, "daltafen_meal_db.db", "arabic_harekeli", searchRangeRef);
    }

    /**
     * Returns true at the first character whose Unicode block is ARABIC (U+0600 to U+06FF) and
     * false for an empty string. Characters from other Arabic-related blocks, such as the
     * presentation forms, do not count.
     */
    public static boolean textContainsArabic(String text) {
        // Convert the text to a char array
        char[] chars = text.toCharArray();
        boolean containsArabic = false;

        // Loop over the chars array
        for (char c : chars) {
            // If any char is Arabic, set the flag to true
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
                containsArabic = true;
                break;
            }
        }
        // Return the result
        return containsArabic;
    }

    private boolean textContainsArabics(String text) {
        String onlyArabicText = text.trim().replaceAll(" ", "");
        for (int i = 0; i < onlyArabicText.length();) {
            int c = onlyArabicText.codePointAt(i);

            // Check if the char is in Arabic Unicode range (<0600 to 06FF>).
            if (c >= 0x0600 && c <= 0x06FF) {
            } else {
                // Check if the Char is in Arabic Unicode range (<FE70 to FEFF>).
                if (c >= 0xfe70 && c <= 0xfeff) {
                } else {
                    return false;
                }
            }
            i += Character.charCount(c);
        }
        return true;
    }
}
