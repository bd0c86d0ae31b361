/*
 * Shows one page of index results as a verse list, with a second search inside the tab and
 * per-word actions on Arabic text. The creator fills the public fields before the view is built;
 * onCreateView and onViewCreated read them for the header, then populateRecyclerView binds them.
 * Enter or the search icon builds a regex, runs InTabSearchFihristAsync and swaps in its list;
 * clearing the field restores the original list, and resultReferans records which list is showing.
 * Tapping an Arabic word opens a bubble popup that can show a word meaning from a local SQLite
 * file and play or download the verse audio.
 */
package net.daltafen.quranresearchenglish.fragments.fihrist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealResultFragmentSayfa;
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerDownloader;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerHelper;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

/**
 * Public fields below are read during onCreateView and onViewCreated, so they must be assigned
 * before the fragment's view is created: titleAyetNo is split there and resultTabType.equals is
 * called there.
 */
public class FihristResultFragmentPages extends Fragment {
    RecyclerView recyclerView;
    TextView numberTv;
    TextView titleTv;
    TextView titleAyetNoTv;

    /**
     * The initial result rows; each is a '#'-separated record that the adapter splits, using field
     * 1 as "sure.ayet", field 3 as the language type, field 4 as the Turkish row label and field 5
     * as the text when exactly six fields exist.
     */
    public List<String> ayetList;
    public String tabFilePath;
    /**
     * Highlight regex for the initial list; populateRecyclerView passes it to the adapter, which
     * compiles it on every bind.
     */
    public String regexPattern;
    public String pageNumber;
    /**
     * Reference in "sure.ayet" form; only the part before the first dot is looked up in
     * sureNamesArr, and the part after it is appended to the found name.
     */
    public String titleAyetNo;
    /**
     * Total hit count as text; it is used in the search hint, in numberTv and again whenever the
     * original list is restored.
     */
    public String toplamBulunanAyet;
    public String tabName;
    /**
     * Stored with tabFilePath in MainActivity.mainTabsInTabPagesLastPositionList as
     * "path#position".
     */
    public String tabsLastPosition;

    public String resultTabType;
    ImageView iconImgVw;
    TextView scrollNumbTv;
    EditText searchEdText;
    String searchTerm;

    /**
     * Holds "mainResult" while the original list is shown and "tabResult" while in-tab search
     * results are shown; afterTextChanged only reloads the original list when it is "tabResult".
     */
    public String resultReferans = "";

    /**
     * Filled in onCreate by splitting the mushaf name list on '~'; each entry is read as
     * "number#name".
     */
    String[] sureNamesArr = {""};
    /**
     * Counts space warnings so the toast about spaces appears once per edit that contains a space;
     * it is reset when the text no longer has a space.
     */
    int spaceWarn = 0;
    int itemTag = 0;

    /**
     * Static, so the quick access button state is shared by every instance of this fragment;
     * quickAccessBtnImageChange both reads and flips it.
     */
    public static boolean isPressedM = false;

    public ImageView quickAccessBtn;

    // BUBBLE POPUP
    BubbleLayout bubblePlayPauseLyt;
    /**
     * One popup and one set of popup views per fragment, reused by every clickable Arabic word in
     * every row.
     */
    PopupWindow popupWindowPlay;
    ImageView popupPlayPauseBtn;
    TextView popupPlayerTextView;
    ImageView helpVidBtn;

    /**
     * Opened lazily by getKelimeMealiFromDatabase and kept open between taps; onDestroy closes it
     * only when MainActivity.isDatabaseInUse is false.
     */
    SQLiteDatabase myDatabase;

    FihristResultRVAdapter rva;
    /**
     * Reset when search results are shown; nothing else here reads it.
     */
    boolean lastLine;

    private boolean stringNullOrEmpty(String aString) {
        return aString == null || aString.isEmpty();
    }

    // BROADCAST VARIABLENS
    private BroadcastReceiver localBroadCastReceiver;

    /**
     * The receiver is registered only while the fragment is resumed, so button image changes
     * broadcast while paused are not received.
     */
    @Override
    public void onResume() {
        // LocalBroadcastManager.getInstance keeps one manager per application, so the activity
        // context used for sending elsewhere reaches this same manager.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadCastReceiver,
                new IntentFilter("QUICK_ACCESS_CHANGE_BUTTON_IMAGES"));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Must mirror the registration in onResume; unregistering a receiver that was never
        // registered would throw.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The flag is set while a word meaning query runs, so the handle is left open if a query
        // is still marked as in use.
        if (!MainActivity.isDatabaseInUse && myDatabase != null) {
            myDatabase.close();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onResume, because onResume registers this instance.
        localBroadCastReceiver = new LocalBroadcastReceiver();

        MenuArrays menuArrays = new MenuArrays();
        sureNamesArr = menuArrays.sureNamesMushaf.split("~");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once and kept in fields because the search listeners and populate
        // methods use them after this method returns.
        View view = inflater.inflate(R.layout.result_fragment_fihrist_pages, container, false);

        recyclerView = view.findViewById(R.id.number_search_result_rView);
        titleTv = view.findViewById(R.id.number_search_result_title_tv);
        numberTv = view.findViewById(R.id.number_search_result_number_tv);
        iconImgVw = view.findViewById(R.id.number_search_result_tab_icon_imgvw);
        scrollNumbTv = view.findViewById(R.id.number_search_result_scroll_number_tv);
        searchEdText = view.findViewById(R.id.number_search_result_tab_search_edittext);
        titleAyetNoTv = view.findViewById(R.id.fihrist_sureayetno_title_tv);
        quickAccessBtn = view.findViewById(R.id.turkish_search_result_quick_access_imgvw);

        // BUBBLEPOPUP
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().
                        getApplicationContext()).inflate(R.layout.z_bubble_layout_player, null);
        // Popup views are inflated once with the application context and reused; the click span
        // only changes their content and listeners.
        popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);
        // BUBBLE END

        helpVidBtn = view.findViewById(R.id.fihrist_result_video_btn);
        // Any exception from starting the external video intent is swallowed, so the tap does
        // nothing if the target app is absent.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/eMdwn7rJcnE"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {}
            }
        });



        // The hint reads as the total count followed by the localized hint text.
        searchEdText.setHint(toplamBulunanAyet + " " + getContext().getResources().getString(R.string.turkish_top_src_field_hint));

        String sureNo, ayetGonder = "";
        // For "2.255" this gives "2"; the loop then finds the entry "2#name" and builds "name.255"
        // for the header. If no entry matches, the header stays empty.
        sureNo = titleAyetNo.split("\\.")[0];

        for (int i =0; i<sureNamesArr.length; i++) {
            if (sureNo.equals(sureNamesArr[i].split("#")[0])) {
                ayetGonder = sureNamesArr[i].split("#")[1] + "." + titleAyetNo.split("\\.")[1];
            }
        }

        titleAyetNoTv.setText(ayetGonder);

        // Only an existing entry for this tab path is replaced; the first entry containing the
        // path is removed and a fresh "path#position" is appended at the end, so the loop must
        // break after one change.
        if(!stringNullOrEmpty(tabFilePath)) {
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(tabFilePath)) {
                    MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath + "#" + tabsLastPosition);
                    break;
                }
            }
        }

        // Sends the open/close broadcast and flips the button image locally; the broadcast action
        // differs from the one this fragment listens for, so it does not flip the image a second
        // time.
        quickAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentQAPOC = new Intent();
                intentQAPOC.setAction("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK");
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intentQAPOC);
                quickAccessBtnImageChange(quickAccessBtn);
            }
        });

        return view;
    }

    /**
     * Shows "prev" when the flag is currently true and "next" when false, then inverts the flag,
     * so two calls return the image and flag to their start.
     */
    public void quickAccessBtnImageChange(ImageView imageVw) {
        if (isPressedM) {
            imageVw.setImageResource(R.drawable.prev);
        } else {
            imageVw.setImageResource(R.drawable.next);
        }
        isPressedM = !isPressedM;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the index result type sets its own icon; other types keep the layout's icon.
        if(resultTabType.equals("RESULT_FIHRIST")) {
            iconImgVw.setImageResource(R.drawable.fihrist);
        }

        // ARAPÇA HEADER FONT BOYUTU UPDATE
        if (textContainsArabic(tabName)) {
            // Parsed from the "#"-separated setting, but the title uses the fixed size set below.
            Integer arapcaFontSize= (Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]));

            // The setting's first "#" part is an asset font path; an all-Arabic tab name switches
            // the title to that font.
            String arapcaFontname = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arapcaType = Typeface.createFromAsset(getContext().getAssets(), arapcaFontname);
            titleTv.setTypeface(arapcaType);

            titleTv.setTextSize(26); //normal

        }
        // Header shows the total hits and "/" plus the page number, e.g. "/3" for page 3.
        numberTv.setText(toplamBulunanAyet);
        scrollNumbTv.setText("/" + pageNumber);
        titleTv.setText(tabName);

        // Swaps the field background between active and normal drawables as focus changes.
        searchEdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back_active));
                } else {
                    v.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back));
                }
            }
        });

        searchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Warns once when a space appears, because the regex builders use only the first
                // space-separated word.
                if (charSequence.toString().contains(" ") && spaceWarn == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_space_warning), Gravity.TOP, 0, 300);
                    spaceWarn++;
                } else if (!charSequence.toString().contains(" ")) {
                    spaceWarn = 0;
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field only reloads when search results are showing; clearing from
                // the original list does nothing besides the icon update for one character.
                if (editable.length() == 0 && resultReferans.equals("tabResult")) {
                    populateRecyclerView();
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black));
                    scrollNumbTv.setVisibility(View.VISIBLE);
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_loaded), Gravity.TOP, 0, 300);
                } else if (editable.length() == 1){
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black_active));
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.blink_anim);
                    iconImgVw.startAnimation(anim);
                }
            }
        });

        // Enter starts a search and returns true to consume the key; empty input, one space or two
        // spaces return false, so the key gets its normal handling and no search runs.
        searchEdText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Reset before every search attempt, including those rejected below.
                            itemTag = 0;

                            if (searchEdText.getText().length() == 0) {
                                return false;
                            }
                            if (searchEdText.getText().toString().equals(" ")) {
                                return false;
                            }
                            if (searchEdText.getText().toString().equals("  ")) {
                                return false;
                            }

                            // Hides the soft keyboard before the progress overlay is shown.
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            // Stored in the field because onListCompleted reads it later to build
                            // the highlight pattern.
                            searchTerm = searchEdText.getText().toString();

                            MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                            // Arabic input also clears the progress file text; both branches set
                            // the overlay message for their language.
                            if(textContainsArabic(searchTerm)) {
                                MainActivity.progressTextView.setText("");
                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                            } else {
                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                            }

                            // A new task and listener are created per search; the listener must be
                            // set before execute so its callbacks are in place.
                            InTabSearchFihristAsync tabSearchAsyncResult = new InTabSearchFihristAsync();
                            tabSearchAsyncResult.setOnFoundListener(new InTabSearchFihristAsync.OnFoundListener() {
                                @Override
                                public void totalFound(int totalFound) {
                                    numberTv.setText(String.valueOf(totalFound));
                                }
                                @Override
                                public void onListCompleted(List<String> list) {
                                    // With hits, both counters are hidden, and the highlight
                                    // pattern is built from the stored term. The Arabic branch
                                    // uses the pattern that allows the listed marks between
                                    // letters, so it can color words whose text carries those
                                    // marks even though the search itself was run with them
                                    // removed.
                                    if (list.size() > 0) {
                                        String pattern = "";
                                        if (textContainsArabic(searchTerm)) {
                                            numberTv.setVisibility(View.INVISIBLE);
                                            scrollNumbTv.setVisibility(View.INVISIBLE);
                                            pattern = arabicHarekeliRegexOlustur(searchTerm);
                                        } else {
                                            numberTv.setVisibility(View.INVISIBLE);
                                            scrollNumbTv.setVisibility(View.INVISIBLE);
                                            pattern = turkishRegexOlustur(searchTerm);
                                        }
                                        populateRecyclerViewForTabSearchResult(list, pattern);

                                        // This hint toast appears only when the help setting is
                                        // on.
                                        if (SettingsParameters._helpBilgilendirmeOnOff) {
                                            MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                        }
                                    } else {
                                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                    }
                                }
                                @Override
                                public void onUpdateProgress(String fileName) {
                                    MainActivity.progressTextView.setText(fileName);
                                }
                            });

                            // The search itself uses the term with the listed marks removed; an
                            // empty result, e.g. from input that starts with a space so the first
                            // split word is "", hides the overlay and shows the not-found toast
                            // without searching.
                            if (textContainsArabic(searchTerm)) {
                                if (resultReferans != "mainResult") {
                                    numberTv.setVisibility(View.INVISIBLE);
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                }
                                String gelenString;
                                gelenString = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                                if (!stringNullOrEmpty(gelenString)) {
                                    // Arguments are the regex, the meal database file name and the
                                    // language key used by the search task.
                                    tabSearchAsyncResult.execute(gelenString, "daltafen_meal_db.db", "arabic");
                                } else {
                                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            } else {
                                if (resultReferans != "mainResult") {
                                    numberTv.setVisibility(View.INVISIBLE);
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                }
                                String gelenString;
                                // turkishRegexOlustur wraps its result in flags, so for the
                                // non-empty text that reaches this point the string is never empty
                                // and the search always starts.
                                gelenString = turkishRegexOlustur(searchEdText.getText().toString());
                                if (!stringNullOrEmpty(gelenString)) {
                                    tabSearchAsyncResult.execute(gelenString, "daltafen_meal_db.db", "turkish");
                                } else {
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Repeats the Enter key path for taps on the search icon, with a short press animation
        // first; it returns early on the same empty or space-only inputs.
        iconImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTerm = searchEdText.getText().toString();

                // Scales the icon to 90% around a pivot at 80% of its width and height for 100 ms.
                ScaleAnimation animation = new ScaleAnimation(1.0f, .9f, 1.0f, .9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                animation.setDuration(100);
                view.startAnimation(animation);

                itemTag = 0;

                if (searchEdText.getText().length() == 0) {
                    return;
                }
                if (searchEdText.getText().toString().equals(" ")) {
                    return;
                }
                if (searchEdText.getText().toString().equals("  ")) {
                    return;
                }

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                if(textContainsArabic(searchTerm)) {
                    MainActivity.progressTextView.setText("");
                    MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                } else {
                    MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                }

                InTabSearchFihristAsync tabSearchAsyncResult = new InTabSearchFihristAsync();
                tabSearchAsyncResult.setOnFoundListener(new InTabSearchFihristAsync.OnFoundListener() {
                    @Override
                    public void totalFound(int totalFound) {
                        numberTv.setText(String.valueOf(totalFound));
                    }
                    @Override
                    public void onListCompleted(List<String> list) {
                        if (list.size() > 0) {
                            String pattern = "";
                            if (textContainsArabic(searchTerm)) {
                                numberTv.setVisibility(View.INVISIBLE);
                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                pattern = arabicHarekeliRegexOlustur(searchTerm);
                            } else {
                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                numberTv.setVisibility(View.INVISIBLE);
                                pattern = turkishRegexOlustur(searchTerm);
                            }
                            populateRecyclerViewForTabSearchResult(list, pattern);

                            if (SettingsParameters._helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                            }
                        } else {
                            MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                        }
                    }
                    @Override
                    public void onUpdateProgress(String fileName) {
                        MainActivity.progressTextView.setText(fileName);
                    }
                });

                // Same branch choice as the Enter handler: the plain first word for Arabic input,
                // the letter-class regex for other input.
                if (textContainsArabic(searchTerm)) {
                    if (resultReferans != "mainResult") {
                        numberTv.setVisibility(View.INVISIBLE);
                        scrollNumbTv.setVisibility(View.INVISIBLE);
                    }
                    String gelenString;
                    gelenString = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                    if (!stringNullOrEmpty(gelenString)) {
                        tabSearchAsyncResult.execute(gelenString, "daltafen_meal_db.db", "arabic");
                    } else {
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                    }
                } else {
                    if (resultReferans != "mainResult") {
                        numberTv.setVisibility(View.INVISIBLE);
                        scrollNumbTv.setVisibility(View.INVISIBLE);
                    }
                    String gelenString;
                    gelenString = turkishRegexOlustur(searchEdText.getText().toString());
                    if (!stringNullOrEmpty(gelenString)) {
                        tabSearchAsyncResult.execute(gelenString, "daltafen_meal_db.db", "turkish");
                    } else {
                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                    }
                }
            }
        });

        // Binds the initial list last, after all listeners are attached.
        populateRecyclerView();
    }

    /**
     * Restores the original page: marks the mode as "mainResult", builds a new adapter over
     * ayetList and regexPattern, shows both counters with the original total, and hides the
     * progress overlay if it is showing.
     */
    public void populateRecyclerView() {
        resultReferans = "mainResult";
        rva = new FihristResultRVAdapter(ayetList, regexPattern);
        recyclerView.setAdapter(rva);

        // A new layout manager is set on each reload together with the new adapter.
        CustomLinearLayoutManager lm = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        scrollNumbTv.setVisibility(View.VISIBLE);
        numberTv.setVisibility(View.VISIBLE);
        numberTv.setText(toplamBulunanAyet);

        if(MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a search result list: marks the mode as "tabResult" so clearing the field restores the
     * original list, and colors matches with the given pattern.
     */
    public void populateRecyclerViewForTabSearchResult(List<String> gelenliste, String pattern) {
        lastLine = false;
        resultReferans = "tabResult";
        CustomLinearLayoutManager lm = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        rva = new FihristResultRVAdapter(gelenliste, pattern);
        recyclerView.setAdapter(rva);

        if(MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    // True only if every non-space code point lies in the Arabic blocks
    private boolean textContainsArabic(String Text) {
        // Spaces are removed first, so text made only of spaces, or empty text, returns true.
        // Example: a word whose code points are all in 0x0600-0x06FF passes; "kitab" fails at 'k'
        // (0x6B). A mix of Arabic and Latin letters fails.
        Text = Text.trim().replaceAll(" ", "");
        for (int i = 0; i < Text.length(); ) {
            int c = Text.codePointAt(i);
            if ((c < 0x0600 || c > 0x06FF) && (c < 0xFE70 || c > 0xFEFF)) {
                return false;
            }
            // Advances by code point, so a surrogate pair counts as one character.
            i += Character.charCount(c);
        }
        return true;
    }

    /**
     * Builds the highlight regex for Arabic text. One leading and one trailing space are removed,
     * only the first space-separated word is kept, the ten listed code points are dropped from it,
     * and every remaining character is followed by a class that matches any run of those code
     * points or spaces. Returns null for null or empty input.
     */
    private String arabicHarekeliRegexOlustur(String searchWord) {
        if (stringNullOrEmpty(searchWord)) {
            return null;
        }

        // Both end characters are read before any trimming, so at most one space is removed from
        // each end.
        String ilkKarakter = searchWord.substring(0, 1);
        String sonKarakter = searchWord.substring(searchWord.length() - 1, searchWord.length());

        if (ilkKarakter.equals(" ")) {
            searchWord = searchWord.substring(1, searchWord.length());
        }
        if (sonKarakter.equals(" ")) {
            searchWord = searchWord.substring(0, searchWord.length() - 1);
        }

        // If splitting gives more than one part, only the first is used; otherwise the whole
        // trimmed word is used.
        String[] arr = searchWord.split(" ");
        String ilkKelime = "";

        if(arr.length > 1) {
            ilkKelime = arr[0];
        } else {
            ilkKelime = searchWord;
        }

        char[] arapcaHarflerizgi = ilkKelime.toCharArray();

        String gelen ="";
        for(char c : arapcaHarflerizgi) {
            // Non-short-circuit '&' is used, but each test is a plain comparison, so the result
            // matches '&&'.
            boolean harekelerArasindaDegil = ( c != '\u064E' & c != '\u064F' & c != '\u0650' & c != '\u0651' & c != '\u0670' & c != '\u0652' & c != '\u0656' & c != '\u064C' & c != '\u064B' & c != '\u064D');
            if (harekelerArasindaDegil) {
                // For a first word of letters L1 M L2, where M is one of the listed code points,
                // the result is L1[...]*L2[...]*; the class contains the listed code points and
                // spaces, so matches still hold when those marks appear between letters in the
                // text.
                gelen = gelen + c + "[\u064E" + " " + "\u064F" + " " + "\u0650" + " " + "\u0651" + "\u0670" + "\u0652" + " " + "\u0656" + " " + "\u064C" +" " +"\u064B" +" " + "\u064D" +" " + "]*" ;
            }
        }
        return gelen;
    }

    /**
     * Builds a case-insensitive regex from the first word of the term, putting each letter into a
     * class of its look-alike letters. Example: "kitap" gives
     * "(?i)[kgğKGĞ][iıîİIÎ][tdTD][aâAÂ][bpBP](?i)". Returns null for null or empty input.
     */
    String turkishRegexOlustur(String searchWord) {
        if (stringNullOrEmpty(searchWord)) {
            return null;
        }

        String gelenKelime ="";
        String ilkKarakter = searchWord.substring(0, 1);
        String sonKarakter = searchWord.substring(searchWord.length() - 1, searchWord.length());

        if (ilkKarakter.equals(" ")) {
            searchWord = searchWord.substring(1, searchWord.length());
        }
        if (sonKarakter.equals(" ")) {
            searchWord = searchWord.substring(0, searchWord.length() - 1);
        }

        // As in the Arabic builder, only the first space-separated word reaches the pattern.
        String[] arr = searchWord.split(" ");
        String ilkKelime = "";

        if(arr.length > 1) {
            ilkKelime = arr[0];
        } else {
            ilkKelime = searchWord;
        }

        // The term is walked as UTF-16 chars; every listed letter maps to a bracket class, and any
        // other character goes through Pattern.quote.
        char[] dizi = ilkKelime.toCharArray();

        for(int i = 0; i<dizi.length; i++) {
            if (dizi[i] == 'a') {
                gelenKelime = gelenKelime + "[" + "a" + "â" + "A" + "Â" + "]" ;
            } else if (dizi[i] == 'A') {
                gelenKelime = gelenKelime + "[" + "a" + "â" + "A" + "Â" + "]" ;
            } else if (dizi[i] == 'â') {
                gelenKelime = gelenKelime + "[" + "a" + "â" + "A" + "Â" + "]" ;
            } else if (dizi[i] == 'Â') {
                gelenKelime = gelenKelime + "[" + "a" + "â" + "A" + "Â" + "]" ;
            } else if (dizi[i] == 'b') {
                gelenKelime = gelenKelime + "[" + "b" + "p" + "B" + "P" + "]" ;
            } else if (dizi[i] == 'B') {
                gelenKelime = gelenKelime + "[" + "b" + "p" + "B" + "P" + "]" ;
            } else if (dizi[i] == 'p') {
                gelenKelime = gelenKelime + "[" + "b" + "p" + "B" + "P" + "]" ;
            } else if (dizi[i] == 'P') {
                gelenKelime = gelenKelime + "[" + "b" + "p" + "B" + "P" + "]" ;
            } else if (dizi[i] == 'c') {
                gelenKelime = gelenKelime + "[" + "c" + "ç" + "C" + "Ç" + "]" ;
            } else if (dizi[i] == 'C') {
                gelenKelime = gelenKelime + "[" + "c" + "ç" + "C" + "Ç" + "]" ;
            } else if (dizi[i] == 'ç') {
                gelenKelime = gelenKelime + "[" + "c" + "ç" + "C" + "Ç" + "]" ;
            } else if (dizi[i] == 'Ç') {
                gelenKelime = gelenKelime + "[" + "c" + "ç" + "C" + "Ç" + "]" ;
            } else if (dizi[i] == 't') {
                gelenKelime = gelenKelime + "[" + "t" + "d" + "T" + "D" + "]" ;
            } else if (dizi[i] == 'T') {
                gelenKelime = gelenKelime + "[" + "t" + "d" + "T" + "D" + "]" ;
            } else if (dizi[i] == 'd') {
                gelenKelime = gelenKelime + "[" + "t" + "d" + "T" + "D" + "]" ;
            } else if (dizi[i] == 'D') {
                gelenKelime = gelenKelime + "[" + "t" + "d" + "T" + "D" + "]" ;
            } else if (dizi[i] == 'k') {
                gelenKelime = gelenKelime + "[" + "k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]" ;
            } else if (dizi[i] == 'K') {
                gelenKelime = gelenKelime + "[" + "k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]" ;
            } else if (dizi[i] == 'g') {
                gelenKelime = gelenKelime + "[" + "k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]" ;
            } else if (dizi[i] == 'G') {
                gelenKelime = gelenKelime + "[" + "k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]" ;
            } else if (dizi[i] == 'ğ') {
                gelenKelime = gelenKelime + "[" + "k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]" ;
            } else if (dizi[i] == 'Ğ') {
                gelenKelime = gelenKelime + "[" + "k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]" ;
            } else if (dizi[i] == 'i') {
                // The dotted and dotless i forms map to different classes. With (?i) and no
                // Unicode-case flag, only ASCII letters match case-insensitively, so for example
                // [iî] also matches 'I' but not 'Î'.
                gelenKelime = gelenKelime + "[" + "i" + "ı" + "î" + "İ" + "I" + "Î" + "]" ;
            } else if (dizi[i] == 'İ') {
                gelenKelime = gelenKelime + "[" + "İ" + "Î" + "I" + "i" + "î" + "]" ;
            } else if (dizi[i] == 'î') {
                gelenKelime = gelenKelime + "[" + "i" + "î" + "]" ;
            } else if (dizi[i] == 'Î') {
                gelenKelime = gelenKelime + "[" + "İ" + "Î" + "]" ;
            } else if (dizi[i] == 'ı') {
                gelenKelime = gelenKelime + "[" + "ı" + "I" + "]" ;
            } else if (dizi[i] == 'I') {
                gelenKelime = gelenKelime + "[" + "ı" + "I" + "İ" + "i" + "]" ;
            } else if (dizi[i] == 'u') {
                gelenKelime = gelenKelime + "[" + "u" + "û" + "ü" + "U" + "Û" + "Ü" + "]" ;
            } else if (dizi[i] == 'U') {
                gelenKelime = gelenKelime + "[" + "u" + "û" + "ü" + "U" + "Û" + "Ü" + "]" ;
            } else if (dizi[i] == 'û') {
                gelenKelime = gelenKelime + "[" + "u" + "û" + "ü" + "U" + "Û" + "Ü" + "]" ;
            } else if (dizi[i] == 'Û') {
                gelenKelime = gelenKelime + "[" + "u" + "û" + "ü" + "U" + "Û" + "Ü" + "]" ;
            } else if (dizi[i] == 'ü') {
                gelenKelime = gelenKelime + "[" + "u" + "û" + "ü" + "U" + "Û" + "Ü" + "]" ;
            } else if (dizi[i] == 'Ü') {
                gelenKelime = gelenKelime + "[" + "u" + "û" + "ü" + "U" + "Û" + "Ü" + "]" ;
            } else {
                // Pattern.quote wraps each character in \Q...\E, so characters such as '.' or '('
                // match literally.
                gelenKelime = gelenKelime + Pattern.quote(String.valueOf(dizi[i]));
            }
        }
        // The leading (?i) turns on case-insensitive matching for the whole pattern.
        gelenKelime = "(?i)"+ gelenKelime + "(?i)";
        return gelenKelime;
    }

    /**
     * Gives the search key for Arabic input: the first space-separated word with the ten listed
     * code points removed. There is no trimming or null check; input starting with a space gives
     * "" because the first split part is empty.
     */
    private static String arabicHarekesizRegexOlustur(String searchWord) {
        String[] arr = searchWord.split(" ");
        String ilkKelime = "";

        if(arr.length > 1) {
            ilkKelime = arr[0];
        } else {
            ilkKelime = searchWord;
        }

        char[] arapcaHarflerizgi = ilkKelime.toCharArray();

        String gelen ="";
        // Keeps each char that is not in the listed set, in its original order.
        for(char c : arapcaHarflerizgi) {
            boolean harekelerArasindaDegil = ( c != '\u064E' & c != '\u064F' & c != '\u0650' & c != '\u0651' & c != '\u0670' & c != '\u0652' & c != '\u0656' & c != '\u064C' & c != '\u064B' & c != '\u064D');
            if (harekelerArasindaDegil) {
                gelen = gelen + c ;
            }
        }
        return gelen;
    }

    /**
     * Fonts, sizes and colors are read from the settings once per holder; each setting's first "#"
     * part is used.
     */
    class FihristResultViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout rootLayout;
        public TextView sureAyetNoTextView;
        public TextView arabicTextView, turkishTextView;
        public ProgressBar progressBar;

        public FihristResultViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.z_turkish_results_rv_item_root_layout);
            sureAyetNoTextView = view.findViewById(R.id.z_turkish_results_sureayetno_tv);

            // A font name containing "system" is loaded as a file path; any other name is loaded
            // from the app assets.
            String turkceFontName;
            turkceFontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface turkceType;

            if (turkceFontName.contains("system")) {
                turkceType = Typeface.createFromFile(turkceFontName);
            } else {
                turkceType = Typeface.createFromAsset(view.getContext().getAssets(), turkceFontName);
            }

            // Integer.parseInt throws if the setting's first part is not a whole number;
            // TextView.setTextSize(float) reads the value in sp.
            String turkishFontSize = SettingsParameters._turkishFontSize.split("#")[0];

            String turkceRenkdenl = SettingsParameters._turkishFontColor.split("#")[0];
            // The color setting is a resource name, resolved to a color id with getIdentifier; a
            // name with no matching resource gives 0.
            int resID = view.getContext().getResources().getIdentifier(turkceRenkdenl, "color", view.getContext().getPackageName());

            sureAyetNoTextView.setTypeface(turkceType);
            sureAyetNoTextView.setTextSize(Integer.parseInt(turkishFontSize));

            // The Arabic view uses an asset font and the Arabic size and color settings.
            arabicTextView = view.findViewById(R.id.z_turkish_arabic_results_tv);
            String arapcaFontName = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arapcaType = Typeface.createFromAsset(view.getContext().getAssets(), arapcaFontName);
            String arapcaFontSize = SettingsParameters._arabicFontSize.split("#")[0];

            String arapcaRenk = SettingsParameters._arabicFontColor.split("#")[0];
            int resIDArapca = view.getContext().getResources().getIdentifier(arapcaRenk, "color", view.getContext().getPackageName());

            arabicTextView.setTypeface(arapcaType);
            arabicTextView.setTextSize(Integer.parseInt(arapcaFontSize));
            arabicTextView.setTextColor(ContextCompat.getColor(view.getContext(), resIDArapca));

            // The Turkish text view repeats the same font, size and color lookup used for the
            // reference view, and also applies the color.
            turkishTextView = view.findViewById(R.id.z_turkish_results_tv);

            // SETTINGS İÇİN
            String turkceFontName2 = SettingsParameters._turkishFontName.split("#")[0];
            Typeface turkceType2;

            if (turkceFontName2.contains("system")) {
                turkceType2 = Typeface.createFromFile(turkceFontName2);
            } else {
                turkceType2 = Typeface.createFromAsset(view.getContext().getAssets(), turkceFontName2);
            }

            String turkishFontSize2 = SettingsParameters._turkishFontSize.split("#")[0];

            String turkceRenkdenl2 = SettingsParameters._turkishFontColor.split("#")[0];
            int resID2 = view.getContext().getResources().getIdentifier(turkceRenkdenl2, "color", view.getContext().getPackageName());

            turkishTextView.setTypeface(turkceType2);
            turkishTextView.setTextSize(Integer.parseInt(turkishFontSize2));
            turkishTextView.setTextColor(ContextCompat.getColor(view.getContext(), resID2));
            // SETTINGS İÇİN BİTİS

            progressBar = view.findViewById(R.id.z_turkish_results_download_progressbar);
        }
    }

    /**
     * Binds '#'-separated result records into rows, drawing Arabic or Turkish text with
     * highlighted matches and a clickable span on every word.
     */
    public class FihristResultRVAdapter extends RecyclerView.Adapter<FihristResultViewHolder> {
        public List<String> dataList;
        /**
         * Highlight color, read from the Arabic search color setting each time a holder is
         * created.
         */
        int renk;
        SpannableString sp;
        String[] sureNamesArr = {""};
        Pattern regPatt;
        Matcher matcher;
        Context context;
        String arabicText = "";
        String mealText = "";
        String[] dataListSpl = {""};
        private String searchPattern;
        /**
         * Touch position recorded on ACTION_DOWN in the Arabic text view; the Arabic click span
         * opens the popup there. They are shared by all rows, so the latest touch wins.
         */
        private int getx = 0, gety = 0;

        /**
         * The pattern may be the page's own regex or one built from an in-tab search term; it is
         * compiled on every bind.
         */
        public FihristResultRVAdapter(List<String> resultPageStringList, String pattern) {
            this.dataList = resultPageStringList;
            this.searchPattern = pattern;
        }

        private boolean stringNullOrEmpty(String aString) {
            return aString == null || aString.isEmpty();
        }

        @Override
        public FihristResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.z_turkish_results_rv_item_layout, viewGroup, false);
            // The context kept here is later used by getKelimeMealiFromDatabase to find the files
            // directory.
            context = viewGroup.getContext();

            // Parsed as hex through long and then cast to int, so an eight-digit ARGB value fits.
            // Example: "FF00FF00" is 4278255360 as a long and -16711936 as an int, which is opaque
            // green.
            renk = (int) Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);
            MenuArrays menuArrays = new MenuArrays();
            // The adapter keeps its own copy of the sure name list, split on '~' like the
            // fragment's.
            sureNamesArr = menuArrays.sureNamesMushaf.split("~");

            return new FihristResultViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull FihristResultViewHolder holder, final int position) {
            // Cleared on every bind so a previous word selection is not carried into a new row.
            FragmentTouchMenu.selectedText = ""; // TEXT SÖZLÜKTEN GELMESİN
            // Holders are kept out of reuse, so spans and listeners set here always belong to one
            // position.
            holder.setIsRecyclable(false);

            // Field 1 is "sure.ayet"; its sure part is matched against "number#name" entries to
            // build "name.ayet" for Arabic rows.
            dataListSpl = dataList.get(position).split("#");
            String sureAyetNoResStr = "";
            String sureNoTR = "";

            // SURE AYET NO
            for(int i=0; i<sureNamesArr.length; i++) {
                if (dataListSpl[1].split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                    sureNoTR = sureNamesArr[i].split("#")[1];
                    sureAyetNoResStr = sureNoTR + "." + dataListSpl[1].split("\\.")[1];
                }
            }

            // Field 3 picks the layout: the two Arabic types show the Arabic view with per-word
            // spans, any other value shows the Turkish view.
            if(dataListSpl[3].equals("arabic_harekesiz") | dataListSpl[3].equals("arabic_harekeli")) {

                holder.sureAyetNoTextView.setText(sureAyetNoResStr);

                arabicText = "";
                holder.sureAyetNoTextView.setText(sureAyetNoResStr);
                holder.arabicTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setVisibility(View.GONE);
                holder.arabicTextView.setTextIsSelectable(true);
                holder.arabicTextView.setFocusable(true);
                holder.arabicTextView.setFocusableInTouchMode(true);

                // Text is taken only when the record has exactly six fields; otherwise an empty
                // text is shown.
                if (dataListSpl.length == 6 ) {
                    arabicText = dataListSpl[5];
                }

                sp = new SpannableString(arabicText);

                // Words are found by splitting on single spaces and locating each one with indexOf
                // from the end of the previous word, so repeated words get their own positions.
                String[] textArr = arabicText.split(" ");
                int startIndx = 0;
                int endIndx = 0;
                // Matching is done per word, so a highlight never crosses a space and only the
                // first match inside each word is colored.
                regPatt = Pattern.compile(searchPattern);
                for (int i = 0; i < textArr.length; i++) {
                    // Example: for "ab cd", "ab" is found at 0 to 2 and "cd" is searched from 2,
                    // found at 3 to 5.
                    startIndx = arabicText.indexOf(textArr[i], startIndx);
                    endIndx = startIndx + textArr[i].length();

                    // Each span stores its 1-based word position, the word, the full record and
                    // the "sure.ayet" used as the audio key.
                    String s = arabicText.substring(startIndx, endIndx);
                    String mp3Nosu = dataListSpl[1];
                    final CustomClickableSpanArabic clickableSpan = new CustomClickableSpanArabic(i + 1, s, dataList.get(position), mp3Nosu, holder);
                    sp.setSpan(clickableSpan, startIndx, endIndx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String wrod = s;
                    // Match offsets are relative to the word, so they are shifted by the word's
                    // start in the text.
                    matcher = regPatt.matcher(wrod);
                    if(matcher.find() == true) {
                        sp.setSpan(new ForegroundColorSpan(renk), startIndx + matcher.start(), startIndx + matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    startIndx = endIndx;
                }

                holder.arabicTextView.setText(sp);

                // LinkMovementMethod is needed for the clickable spans to receive taps.
                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // The full record is stored as the tag; the long-click handler prefixes it to the
                // selection string.
                holder.arabicTextView.setTag(dataList.get(position));

                // Returns false so the touch still reaches text selection and the spans.
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                break;
                            // The switch falls through from ACTION_DOWN into ACTION_MOVE, which
                            // only breaks.
                            case MotionEvent.ACTION_DOWN:
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                int x = location[0], y = location[1];
                                getx = (int) event.getX();
                                // x is the touch offset inside the view; y is built from the
                                // view's screen top, its measured state and the touch offset.
                                gety = y + v.getMeasuredState() + (int) event.getY();
                            case MotionEvent.ACTION_MOVE:
                                break;
                        }
                        return false;
                    }
                }); // POPUP POZISYONU İÇİN

                // Builds FragmentTouchMenu.selectedText as "record#wordPosition#word" for the
                // selected word, then opens the touch menu dialog marked as Arabic.
                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            int tmppos;
                            // With no selection the offsets are -1 and substring throws; the catch
                            // then skips the dialog, and the long click is still consumed.
                            int start = ((TextView) v).getSelectionStart();
                            int end = ((TextView) v).getSelectionEnd();
                            String selectedString = ((TextView) v).getText().toString().substring(start, end);
                            String splitted_text[] = ((TextView) v).getText().toString().split(" ");
                            tmppos = 0;
                            int startNow;
                            int endNow;

                            // Walks the words the same way as the binder, so word positions agree
                            // with those stored by the click spans.
                            for (int i = 0; i < splitted_text.length; i++) {
                                startNow = ((TextView) v).getText().toString().indexOf(splitted_text[i], tmppos);
                                endNow = startNow + splitted_text[i].length();

                                tmppos = startNow + splitted_text[i].length();

                                // A word counts only if its text equals the selection and it
                                // starts at the selection start, so among repeated words only the
                                // selected one is used.
                                if (selectedString.equals(((TextView) v).getText().toString().substring(startNow, endNow)) && start == startNow ) {
                                    FragmentTouchMenu.selectedText = ((TextView) v).getTag() + "#" + (i + 1) + "#" + selectedString;
                                    holder.rootLayout.setTag(FragmentTouchMenu.selectedText);

                                    Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);
                                }
                            }

                            // The dialog reads FragmentTouchMenu.selectedText, so that value must
                            // be set before show is called.
                            FragmentTouchMenu myDialog = new FragmentTouchMenu();
                            myDialog.setReferans("arabic");
                            myDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            myDialog.setCancelable(true);
                            myDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");

                        } catch (Exception e) {}

                        return true;
                    }
                });

            } else { // TURKCE
                // Turkish rows show the translation view and hide the Arabic view.
                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);
                regPatt = Pattern.compile(searchPattern);

                mealText = "";
                if (dataListSpl.length == 6 ) {
                    mealText = dataListSpl[5];
                }

                // For Turkish rows the reference label comes from field 4 of the record instead of
                // the sure name lookup.
                holder.sureAyetNoTextView.setText(dataList.get(position).split("#")[4]);

                holder.turkishTextView.setTextIsSelectable(true);
                holder.turkishTextView.setFocusable(true);
                holder.turkishTextView.setFocusableInTouchMode(true);

                sp = new SpannableString(mealText);

                String[] textArr = mealText.split(" ");
                int startIndx = 0;
                int endIndx = 0;
                regPatt = Pattern.compile(searchPattern);
                // Same word walk and per-word highlighting as the Arabic branch, but with Turkish
                // spans that only record the selection.
                for (int i = 0; i < textArr.length; i++) {
                    startIndx = mealText.indexOf(textArr[i], startIndx);
                    endIndx = startIndx + textArr[i].length();

                    String s = mealText.substring(startIndx, endIndx);
                    final CustomClickableSpanTurkish clickableSpan = new CustomClickableSpanTurkish(i + 1, s, dataList.get(position));
                    sp.setSpan(clickableSpan, startIndx, endIndx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String tmpStr = s;
                    matcher = regPatt.matcher(tmpStr);

                    if(matcher.find() == true) {
                        sp.setSpan(new ForegroundColorSpan(renk), startIndx + matcher.start(), startIndx + matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    startIndx = endIndx;
                }

                holder.turkishTextView.setText(sp);
                holder.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());

                holder.turkishTextView.setTag(dataList.get(position));

                // Same selection lookup as the Arabic handler, without the start offset test: for
                // "a b a" with the first "a" selected, both words match and the last one, position
                // 3, is stored.
                holder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            int tmppos;
                            int start = ((TextView) v).getSelectionStart();
                            int end = ((TextView) v).getSelectionEnd();
                            String selectedString = ((TextView) v).getText().toString().substring(start, end);
                            String splitted_text[] = ((TextView) v).getText().toString().split(" ");
                            tmppos = 0;
                            int startNow;
                            int endNow;

                            for (int i = 0; i < splitted_text.length; i++) {
                                startNow = ((TextView) v).getText().toString().indexOf(splitted_text[i], tmppos);
                                endNow = startNow + splitted_text[i].length();

                                tmppos = startNow + splitted_text[i].length();

                                if (selectedString.equals(((TextView) v).getText().toString().substring(startNow, endNow))) {
                                    FragmentTouchMenu.selectedText = ((TextView) v).getTag() + "#" + (i + 1) + "#" + selectedString;
                                    holder.rootLayout.setTag(FragmentTouchMenu.selectedText);

                                    Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);
                                }
                            }

                            FragmentTouchMenu myDialog = new FragmentTouchMenu();
                            myDialog.setReferans("turkish");
                            myDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            myDialog.setCancelable(true);
                            myDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");

                        } catch (Exception e) {}

                        return true;
                    }
                });
            }

            if (position == dataList.size()) {

            }
        }

        /**
         * Row count equals the number of records; each record is one row.
         */
        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Span for a Turkish word; a tap only stores "record#position#word" in
         * FragmentTouchMenu.selectedText.
         */
        class CustomClickableSpanTurkish extends ClickableSpan {
            int wordPos;
            String clickedWord;
            String itemTagContent;

            public CustomClickableSpanTurkish(int wordPos, String clickedWord, String itemTagContent) {
                this.wordPos = wordPos;
                this.clickedWord = clickedWord;
                this.itemTagContent = itemTagContent;
            }
            @Override
            public void onClick(@NonNull View view) {
                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;
                Log.e("ÇIKTI","pos: " + FragmentTouchMenu.selectedText);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Words keep their normal look, with no link underline.
                ds.setUnderlineText(false);
            }
        }

        /**
         * Span for an Arabic word; a tap stores the selection, opens the shared bubble popup under
         * the touch point, can show the word's meaning and wires the play or stop button for the
         * verse.
         */
        class CustomClickableSpanArabic extends ClickableSpan {
            int wordPos;
            String clickedWord;
            String itemTagContent;
            FihristResultViewHolder holder;
            String mp3Nosu;

            /**
             * Used only to dismiss the popup two seconds after opening while audio plays.
             */
            Handler handler = new Handler();

            public CustomClickableSpanArabic(int wordPos, String clickedWord, String itemTagContent, String mp3No, FihristResultViewHolder holder) {
                this.wordPos = wordPos;
                this.clickedWord = clickedWord;
                this.itemTagContent = itemTagContent;
                this.holder = holder;
                this.mp3Nosu = mp3No;
            }
            @Override
            public void onClick(@NonNull View view) {
                // Field 1 of the record, "sure.ayet", is both the lookup key for the word meaning
                // and, split on the dot, the table suffix.
                String itemrefNo = itemTagContent.split("#")[1];

                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;

                // BUBBLE POPUP
                if (MainActivity.playing) {
                    // The popup button shows stop while audio plays and play otherwise.
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                } else {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                }

                // While playing, the popup closes itself after 2000 ms.
                if (MainActivity.playing) {
                    handler.postDelayed(closePopup, 2000);
                }

                // Placed at the touch x and 60 pixels below the recorded y.
                popupWindowPlay.showAtLocation(view, Gravity.NO_GRAVITY, getx, gety + 60);
                // END BUBBBLE POPUP

                if (SettingsParameters._kelimeMealiOnOff) {

                    // The arrow offset changes with the popup's content: 100 with the meaning
                    // text, 25 without it.
                    bubblePlayPauseLyt.setArrowPosition(100);

                    // Tapping the meaning text closes the popup.
                    popupPlayerTextView.setVisibility(View.VISIBLE);
                    popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(popupWindowPlay.isShowing()) {
                                popupWindowPlay.dismiss();
                            }
                        }
                    });

                    if (!stringNullOrEmpty(itemrefNo)) {
                        // The flag stops onDestroy from closing the database during the lookup;
                        // getKelimeMealiFromDatabase clears it when the lookup returns.
                        MainActivity.isDatabaseInUse = true; // VERİTABANI BAŞKA YERLERDE AÇIK
                        String kelimeMeali = getKelimeMealiFromDatabase(itemrefNo.split("\\.")[0], itemrefNo, String.valueOf(wordPos));
                        if (!stringNullOrEmpty(kelimeMeali)) {
                            // Only a four-part result is shown: "id#number#arabic#turkish".
                            if(kelimeMeali.split("#").length == 4) {
                                String arapcaFontName = SettingsParameters._arabicFontName.split("#")[0];
                                Typeface arapcaType = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), arapcaFontName);

                                // A leading space is added, so the Arabic word occupies offsets 1
                                // to length+1; for a 4-character word the font and size spans
                                // cover 1 to 5, and the meaning follows on a new line.
                                SpannableString span1 = new SpannableString((" " + kelimeMeali.split("#")[2] + " " + "\n" + kelimeMeali.split("#")[3]));
                                // The Arabic word gets the Arabic asset font and 1.8 times the
                                // size of the rest of the text.
                                span1.setSpan(new CustomTypefaceSpan("", arapcaType), 1, kelimeMeali.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span1.setSpan(new RelativeSizeSpan(1.8f), 1, kelimeMeali.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 1.8 times the size of the rest of the text
                                popupPlayerTextView.setText(span1);
                                popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    } else {
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);
                    }
                } else {
                    popupPlayerTextView.setVisibility(View.GONE);
                    bubblePlayPauseLyt.setArrowPosition(25);
                }

                // BUBBLE POP-UP
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    // Stops and releases the shared player if audio is playing, otherwise starts
                    // this verse; the popup is dismissed in both cases.
                    @Override
                    public void onClick(View v) {
                        Log.w("ÇIKTI", "listItem: " + mp3Nosu);

                        // Clearing playbackInProgress also tells the reading page that playback
                        // ended.
                        if (MainActivity.playing) {
                            MainActivity.mp.stop();
                            MainActivity.mp.release();
                            MainActivity.playing = false;
                            popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));

                            if(ReadMealResultFragmentSayfa.playbackInProgress) {
                                ReadMealResultFragmentSayfa.playbackInProgress = false;
                            }

                            MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0, 300);
                        } else {

                            // Play runs only with a non-empty audio key; any exception from
                            // starting it is swallowed and the icon stays unchanged.
                            if(!stringNullOrEmpty(mp3Nosu)) {
                                try {
                                    playMp3File(mp3Nosu, holder);

                                    ReadMealResultFragmentSayfa.playbackInProgress = true;

                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));

                                } catch (Exception e) {}
                            }

                            if (SettingsParameters._helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0, 300);
                            }
                        }

                        popupWindowPlay.dismiss();
                    }
                });
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            /**
             * Dismisses the same shared popup that onClick opened.
             */
            private Runnable closePopup = new Runnable() {
                @Override
                public void run() {
                    popupWindowPlay.dismiss();
                }
            };
        }

        /**
         * Returns "id#number#arabic#turkish" for the word at word_No in verse sureAyetNo, or null.
         * Table name is "table" plus the sure number. Rows are scanned in cursor order, and the
         * first row whose id equals the verse and whose number field contains word_No is returned;
         * containment means "1" also matches a field such as "12".
         */
        private String getKelimeMealiFromDatabase(String table, String sureAyetNo, String word_No) {
            // The database file is expected under filesDir/DB.
            String filesDirPath = context.getFilesDir().getAbsolutePath();
            String fileNamePath = filesDirPath + "/DB" + "/kelime_meali_db.db";

            // Opened read-only and reused; a handle that is open is not reopened.
            if (myDatabase == null || !myDatabase.isOpen()) {
                myDatabase = SQLiteDatabase.openDatabase(fileNamePath, null, SQLiteDatabase.OPEN_READONLY);
            }

            Cursor c = null;
            // Reads the whole table; filtering is done in Java below.
            String querySQL = "SELECT * FROM main.table"+table;
            c = myDatabase.rawQuery(querySQL, null);

            if (c != null && c.moveToFirst()) {
                c.moveToFirst();
                String sure_ayet_id="",sure_ayet_no="",arap_kelime="",tur_kelime="";
                do {
                    sure_ayet_id = c.getString(1);
                    sure_ayet_no = c.getString(2);
                    arap_kelime = c.getString(3);
                    tur_kelime = c.getString(4);

                    arap_kelime = MainActivity.decrypt(arap_kelime);
                    tur_kelime = MainActivity.decrypt(tur_kelime);

                    // Columns 1 and 2 are compared as stored; only the word columns 3 and 4 pass
                    // through MainActivity.decrypt.
                    if (sure_ayet_id.equals(sureAyetNo) && sure_ayet_no.contains(word_No)) {
                        String str = sure_ayet_id + "#" + sure_ayet_no + "#" + arap_kelime + "#" + tur_kelime;

                        // Both return paths clear the in-use flag and close the cursor.
                        MainActivity.isDatabaseInUse = false; // VERİTABANI ARTIK KULLANILMIYOR
                        c.close();
                        return str;
                    }
                } while (c.moveToNext());
            }
            c.close();
            MainActivity.isDatabaseInUse = false; // VERİTABANI ARTIK KULLANILMIYOR
            return null;
        }

        /**
         * Plays "sure.ayet" for the active reciter. Example: "2.255" uses
         * filesDir/<reciter>/2/255.mp3 if present, otherwise stops any current playback and
         * downloads that file before playing.
         */
        private void playMp3File(String listItem, FihristResultViewHolder holder) {
            // The key must contain a dot; without one, arr[1] throws.
            String[] arr = listItem.split("\\.");
            String sureNo = arr[0];
            String ayetNo = arr[1];

            if(holder.progressBar.getVisibility() == View.VISIBLE) {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            // aktifOkuyucuPref gives the reciter folder in index 0 and the download base in index
            // 1.
            String[] okr = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
            String okuyucu = okr[0];
            boolean dosyaVarmi = DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), okuyucu, sureNo, ayetNo + ".mp3");

            // The local file is played directly; no download progress is shown for it.
            if (dosyaVarmi) {
                MainActivity.playMedia(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + okuyucu +File.separator + sureNo + File.separator + ayetNo + ".mp3", false, new MainActivity.SoundCompletionListener() {
                    @Override
                    public void onCompleted() {
                    }
                });
            } else {
                // Current playback is stopped before the download so two tracks do not play at
                // once.
                if(MainActivity.playing) {
                    MainActivity.mp.stop();
                    MainActivity.mp.release();
                    MainActivity.playing = false;
                }
                mp3IndirSonraCal(okuyucu, sureNo ,ayetNo, holder);
            }
        }

        /**
         * Creates the reciter and sure folders if needed, downloads the verse file into them with
         * progress on the row's bar, and plays the file once the download succeeds.
         */
        private void mp3IndirSonraCal(String okuyucuName, String sureNo, String ayetNoadi, FihristResultViewHolder holder) {
            File okuyucuPath = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), okuyucuName);
            if(!okuyucuPath.exists()) {
                okuyucuPath.mkdirs();
            }

            File sureAyetNoPath = new File(okuyucuPath, sureNo);
            if(!sureAyetNoPath.exists()) {
                sureAyetNoPath.mkdirs();
            }

            String localFile = sureAyetNoPath + File.separator + ayetNoadi + ".mp3";
            String url = "http://" + DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1] + sureNo + File.separator + ayetNoadi + ".mp3";

            // The row's bar is shown at 0 and then updated from downloadProgress.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(0);

            // internetExist may be called off the UI thread, so its toasts go through
            // runOnUiThread.
            new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void internetExist(boolean success) {
                    if (success) {
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);
                            }
                        });
                    } else {
                        Log.e("ÇIKTI", "İnternet yoktur ");
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet), Gravity.TOP, 0, 300);
                            }
                        });
                    }
                }
                @Override
                public void downloadCompleted(boolean success) {
                    // On success the saved file is played and the bar hidden; on failure only a
                    // log line is written and the bar stays visible.
                    if (success) {
                        final MainActivity.SoundCompletionListener soundCompletionListener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {

                            }
                        };
                        MainActivity.playMedia(String.valueOf(sureAyetNoPath) + File.separator + ayetNoadi + ".mp3", false, soundCompletionListener);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILDI");
                    } else {
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                    }
                }
                @Override
                public void downloadProgress(int progress) {
                    // Progress values go straight to the bar.
                    holder.progressBar.setProgress(progress);
                }
            }).execute(url, localFile);
        }

        /**
         * Applies a given Typeface object in a span, for both drawing and measuring, so layout and
         * drawing use the same font.
         */
        public class CustomTypefaceSpan extends TypefaceSpan {

            private final Typeface newType;

            public CustomTypefaceSpan(String family, Typeface type) {
                super(family);
                newType = type;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                applyCustomTypeFace(ds, newType);
            }

            @Override
            public void updateMeasureState(TextPaint paint) {
                applyCustomTypeFace(paint, newType);
            }

            /**
             * Copies the bold and italic styles the old paint had but the new font lacks, then
             * sets the font.
             */
            private void applyCustomTypeFace(Paint paint, Typeface tf) {
                int oldStyle;
                Typeface old = paint.getTypeface();
                if (old == null) {
                    oldStyle = 0;
                } else {
                    oldStyle = old.getStyle();
                }

                // Style bits in old but not in tf. Example: old BOLD_ITALIC (3) and tf NORMAL (0)
                // give 3, so fake bold and skew are both applied; with tf BOLD only italic is
                // faked.
                int fake = oldStyle & ~tf.getStyle();
                if ((fake & Typeface.BOLD) != 0) {
                    paint.setFakeBoldText(true);
                }

                if ((fake & Typeface.ITALIC) != 0) {
                    // A skew of -0.25 gives the slanted look for italic.
                    paint.setTextSkewX(-0.25f);
                }

                paint.setTypeface(tf);
            }
        }
    }

    /**
     * A LinearLayoutManager whose scrolling can be turned off with setScrollEnabled; scrolling is
     * on by default.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Disabling blocks scrolling in both directions because both can-scroll checks read this
         * flag.
         */
        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        /**
         * Scrolls only when enabled and the base manager allows that direction.
         */
        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // inconsistent adapter state during layout is ignored
            }
        }
    }

    /**
     * Flips the quick access button image when the change-images broadcast arrives; other actions
     * and null intents are ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public LocalBroadcastReceiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("QUICK_ACCESS_CHANGE_BUTTON_IMAGES")) {
                        quickAccessBtnImageChange(quickAccessBtn);
                    }
                }
            }
        }
    }
}
