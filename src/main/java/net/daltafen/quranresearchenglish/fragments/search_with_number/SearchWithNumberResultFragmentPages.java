/*
 * Shows one page of ayah search results in a RecyclerView and lets the user narrow it with an
 * in-tab search. Matches are highlighted, and a tap on an Arabic word opens a popup with the
 * word's meaning and audio playback. The caller fills the public fields (ayetList, regexPattern,
 * titleAyetNo, toplamBulunanAyet and others) before the view is created; onCreateView and
 * onViewCreated then wire the header, the search field and the icon, and populateRecyclerView
 * shows the initial list. A search builds a pattern from the first typed word, runs
 * InTabSearchSureAyetNoAsync, and passes the rows it finds, with a highlight pattern, to
 * populateRecyclerViewForTabSearchResult; clearing the field brings back the initial list. The
 * adapter splits each row on '#' and turns every word into a clickable span, sharing state with
 * the fragment through myDatabase, the popup views, and static flags on MainActivity and
 * FragmentTouchMenu.
 */
package net.daltafen.quranresearchenglish.fragments.search_with_number;

import android.annotation.SuppressLint;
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
import android.text.Spanned;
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
import java.util.ArrayList;
import java.util.List;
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

public class SearchWithNumberResultFragmentPages extends Fragment {
    /**
     * Empty public constructor so the framework can recreate the fragment; data arrives through
     * the public fields, not through arguments, so a recreated instance starts with those fields
     * unset.
     */
    public SearchWithNumberResultFragmentPages() {
    }

    /**
     * Rows of the initial result. The adapter splits each on '#' and reads index 1 as a
     * "sure.ayet" number, index 3 as the row type, index 4 as a label for non-Arabic rows, and
     * index 5 as the text when the row has exactly six parts.
     */
    public List<String> ayetList;
    String searchTerm;
    /**
     * Records which list the RecyclerView shows: populateRecyclerView sets "mainResult" and
     * populateRecyclerViewForTabSearchResult sets "tabResult". afterTextChanged reloads the
     * initial list only in the "tabResult" state.
     */
    public String resultReferans = "";
    /**
     * Highlight pattern for the initial list; the adapter compiles it on every bind, so it must be
     * non-null when populateRecyclerView runs.
     */
    public String regexPattern;
    public String pageNumber;
    TextView titleTv, numberTv;
    TextView titleAyetNoTv;
    /**
     * Expected as "number.ayah" text; onCreateView splits it on the dot and reads both parts, so a
     * value with no dot makes that lookup throw.
     */
    public String titleAyetNo;
    ImageView iconImgVw;
    TextView scrollNumbTv;
    EditText searchEdText;
    /**
     * Total count, shown in numberTv and placed first in the search-field hint.
     */
    public String toplamBulunanAyet;
    SQLiteDatabase myDatabase;
    public String resultTabType;
    /**
     * tabFilePath and tabsLastPosition update this tab's entry in
     * MainActivity.mainTabsInTabPagesLastPositionList during onCreateView.
     */
    public String tabName, tabFilePath, tabsLastPosition;
    RecyclerView recyclerView;
    SearchWithNumberResultRVAdapter rva;
    public ImageView quickAccessBtn;
    /**
     * Static, so every instance of this fragment shares the same state; quickAccessBtnImageChange
     * flips it on each call.
     */
    public static boolean isPressedM;
    boolean lastLine;
    //quick tab access için local broadcast
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * A single popup, built in onCreateView around bubblePlayPauseLyt, serves every Arabic word
     * span; each tap moves it, sets its text and replaces the play button's click listener.
     */
    PopupWindow popupWindowPlay;
    ImageView popupPlayPauseBtn;
    TextView popupPlayerTextView;
    /**
     * Holds "key#name" entries once onCreate splits the menu string on '~'; until then it holds
     * one empty entry.
     */
    String[] sureNamesArr = {""};
    BubbleLayout bubblePlayPauseLyt;
    /**
     * Counter that limits the space warning toast to one per stretch of text that contains a
     * space.
     */
    int spaceWarn = 0;
    /**
     * Reset to 0 at the start of each search, from both the Enter key handler and the icon.
     */
    int itemTag = 0;
    /**
     * Paired with onPause, so the receiver is registered once per resume and the quick-access
     * image only follows broadcasts while this fragment is in the foreground.
     */
    @Override
    public void onResume() {
        //local broadcast
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadCastReceiver, new IntentFilter("QUICK_ACCESS_CHANGE_BUTTON_IMAGES"));
        super.onResume();
    }
    @Override
    public void onPause() {
        //local broadcast
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }
    ImageView helpVidBtn;

    /**
     * Returns true for null as well as for empty text, so callers can pass the null that the
     * pattern builders return for empty input.
     */
    private boolean stringNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Releases the handle that getKelimeMealiFromDatabase opens on the first word lookup; a null
     * handle means no word meaning was looked up.
     */
    @Override
    public void onDestroy() {
        if (!MainActivity.isDatabaseInUse) {
            if (myDatabase != null) {
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //local broadcast
        localBroadCastReceiver = new SearchWithNumberResultFragmentPages.LocalBroadcastReceiver();
        MenuArrays menuArrays = new MenuArrays();
        // Loaded here, before any view exists, so onCreateView can map titleAyetNo to a name.
        sureNamesArr = menuArrays.sureNamesMushaf.split("~");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated views are kept in fields because the listeners below and the adapter's
        // spans read them later.
        View view = inflater.inflate(R.layout.result_fragment_search_with_number_pages, container, false);
        recyclerView = view.findViewById(R.id.number_search_result_rView);
        titleTv = view.findViewById(R.id.number_search_result_title_tv);
        numberTv = view.findViewById(R.id.number_search_result_number_tv);
        iconImgVw = view.findViewById(R.id.number_search_result_tab_icon_imgvw);
        scrollNumbTv = view.findViewById(R.id.number_search_result_scroll_number_tv);
        searchEdText = view.findViewById(R.id.number_search_result_tab_search_edittext);
        titleAyetNoTv = view.findViewById(R.id.search_with_number_sureayetno_title_tv);
        quickAccessBtn = view.findViewById(R.id.turkish_search_result_quick_access_imgvw);
        // Inflated with no parent and with the application context, so the bubble lives outside
        // the fragment's view tree and only appears through popupWindowPlay.
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_layout_player, null);
        popupPlayPauseBtn = (ImageView) bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = (TextView) bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);
        helpVidBtn = view.findViewById(R.id.number_search_result_video_btn);
        // Opens the help video in the YouTube app; if that app is missing, startActivity throws
        // and the empty catch makes the tap do nothing.
        helpVidBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://youtu.be/eMdwn7rJcnE"));
                            intent.setPackage("com.google.android.youtube");
                            startActivity(intent);

                        } catch (Exception e) {
                        }
                    }
                });
        // The hint reads as the total count, a space, then the hint string resource.
        searchEdText.setHint(toplamBulunanAyet + " " + getContext().getResources().getString(R.string.turkish_top_src_field_hint));
        String ayetNoHazirla = "";
        // Replaces the number before the dot in titleAyetNo with the matching name. For example,
        // "2.255" with an entry "2#Name" gives "Name.255". With no matching entry the header stays
        // empty; if several entries match, the last one wins.
        for (int i = 0; i < sureNamesArr.length; i++) {
            if (titleAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                ayetNoHazirla = sureNamesArr[i].split("#")[1] + "." + titleAyetNo.split("\\.")[1];
            }
        }
        titleAyetNoTv.setText(ayetNoHazirla);
        // Moves this tab's entry to the end of the shared list with the current position: the
        // first entry containing tabFilePath is removed and "path#position" is appended. The break
        // stops after that first match, so only one entry is replaced.
        if (!stringNullOrEmpty(tabFilePath)) {
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(tabFilePath)) {
                    MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath + "#" + tabsLastPosition);
                    break;
                }
            }
        }
        // Opening or closing the panel is left to whoever receives
        // QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK; this fragment only flips its own button image.
        quickAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                quickAccessBtnImageChange(quickAccessBtn);
            }
        });
        return view;
    }
    /**
     * Shows prev while isPressedM is true and next while it is false, then flips the flag; two
     * calls bring back both the starting image and the starting flag.
     */
    public void quickAccessBtnImageChange(ImageView imgview) {
        if (isPressedM) {
            imgview.setImageResource(R.drawable.prev);
        } else {
            imgview.setImageResource(R.drawable.next);
        }
        isPressedM = !isPressedM;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // resultTabType must be set before the view is created, since equals is called on it.
        if (resultTabType.equals("RESULT_SEARCH_WITH_NUMBER")) {
                iconImgVw.setImageResource(R.drawable.search_black_active);
        }
        // The header uses the Arabic font only when tabName is made entirely of Arabic-block code
        // points. Font settings are stored as "value#..." strings and only the part before the
        // first '#' is used. The size part must parse as an integer, or parseInt throws.
        if (textContainsArabic(tabName)) {
            String arabicFontSize = SettingsParameters._arabicFontSize;
            String[] arabicFontSizeSpl = arabicFontSize.split("#");
            arabicFontSize = arabicFontSizeSpl[0];
            int fontSizeInt = Integer.parseInt(arabicFontSize);
            String arabicFontName = SettingsParameters._arabicFontName;
            String[] arabicFontNameSpl = arabicFontName.split("#");
            arabicFontName = arabicFontNameSpl[0];
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), arabicFontName);
            titleTv.setTypeface(tf);
            titleTv.setTextSize(fontSizeInt);
        }
        // numberTv shows the total and scrollNumbTv shows the page count after a slash, for
        // example "/5".
        numberTv.setText(toplamBulunanAyet);
        scrollNumbTv.setText("/" + pageNumber);
        titleTv.setText(tabName);
        // Uses the active background drawable while the field has focus and the normal one
        // otherwise.
        searchEdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    view.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back_active));
                } else {
                    view.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back));
                }
            }
        });
        searchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // The toast fires once while the text holds a space; spaceWarn goes back to 0 only
                // when the space is gone.
                if (sequence.toString().contains(" ") && (spaceWarn == 0)) {
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_space_warning), Gravity.TOP, 0, 300);
                    spaceWarn++;
                } else if (!sequence.toString().contains(" ")) {
                    spaceWarn = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field after an in-tab search rebuilds the initial list and shows a
                // toast; clearing it while the initial list is showing does nothing here, because
                // resultReferans is then "mainResult". The first typed character turns the icon to
                // its active drawable and makes it blink.
                if ((editable.length() == 0) && (resultReferans.equals("tabResult"))) {
                    populateRecyclerView();
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black));
                    scrollNumbTv.setVisibility(View.VISIBLE);
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_loaded), Gravity.TOP, 0, 300);
                } else if (editable.length() == 1) {
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black_active));
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.blink_anim);
                    iconImgVw.startAnimation(anim);
                }
            }
        });
        searchEdText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                // Only the key-down half of Enter counts, so one press starts one search. Empty,
                // one-space and two-space inputs return false and leave the key to default
                // handling; a search that starts returns true to consume the key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        &&
                        (i == KeyEvent.KEYCODE_ENTER)) {
                    itemTag = 0;
                    if (searchEdText.getText().length() == 0) {
                        return false;
                    } else if (searchEdText.getText().toString().equals(" ")) {
                        return false;
                    } else if (searchEdText.getText().toString().equals("  ")) {
                        return false;
                    } else {
                        //hide keyboard
                        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        searchTerm = searchEdText.getText().toString();
                        //seçili olan arama metnimiz türkçe mi arapça mı karar verelim
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                        if (textContainsArabic(searchTerm)) {
                            MainActivity.progressTextView.setText("");
                            MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                        } else {
                            MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                        }
                        //************Tab Searh************
                        InTabSearchSureAyetNoAsync tabSearch = new InTabSearchSureAyetNoAsync();
                        tabSearch.setOnFoundListener(new InTabSearchSureAyetNoAsync.OnFoundListener() {
                            //bulunan öğe sayısını gösterir
                            public void totalFound(int foundCount) {
                                numberTv.setText(String.valueOf(foundCount));
                            }
                            @Override
                            public void onListCompleted(List<String> resultList) {
                                // For Arabic input the highlight pattern lets the listed code
                                // points follow each letter, so stored words still highlight when
                                // they carry code points the user left out; other input gets the
                                // letter-class pattern. Both counters are hidden because they
                                // describe the initial list, not these rows.
                                if (resultList.size() > 0) {
                                    String regexPattern;
                                    if (textContainsArabic(searchTerm)) {
                                        numberTv.setVisibility(View.INVISIBLE);
                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                        regexPattern = arabicHarekeliRegexOlustur(searchTerm);
                                    } else {
                                        numberTv.setVisibility(View.INVISIBLE);
                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                        regexPattern = turkishRegexOlustur(searchTerm);
                                    }
                                    populateRecyclerViewForTabSearchResult(resultList, regexPattern);
                                    if (SettingsParameters._helpBilgilendirmeOnOff) {
                                        MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                    }
                                } else {
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            }
                            @Override
                            public void onUpdateProgress(String progressStr) {
                                MainActivity.progressTextView.setText(progressStr);
                            }
                        });
                        // For Arabic input, the query is the first word with the listed code
                        // points removed; if nothing is left, the overlay is hidden and a
                        // not-found toast replaces the search. Other input goes through
                        // turkishRegexOlustur in "turkish" mode. Both calls pass the database file
                        // name as the second argument.
                        if (textContainsArabic(searchTerm)) {//burada mainResult kontrolü yapıyoruz, eğer bu sayfa anamenüden geldiyse
                            if (resultReferans != "mainResult") {
                                numberTv.setVisibility(View.INVISIBLE);
                                scrollNumbTv.setVisibility(View.INVISIBLE);
                            }
                            String harekesiz = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                            if (!stringNullOrEmpty(harekesiz)) {
                                tabSearch.execute(harekesiz, "daltafen_meal_db.db", "arabic");
                            } else {
                                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                            }
                        } else {
                            if (resultReferans != "mainResult") {
                                numberTv.setVisibility(View.INVISIBLE);
                                scrollNumbTv.setVisibility(View.INVISIBLE);
                            }
                            String turkish = turkishRegexOlustur(searchEdText.getText().toString());
                            if (!stringNullOrEmpty(turkish)) {
                                tabSearch.execute(turkish, "daltafen_meal_db.db", "turkish");
                            } else {
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs the same search flow as the Enter key, started by a tap on the icon. The scale
        // animation shrinks the icon to 90% around a point at 80% of its width and height over 100
        // ms as press feedback.
        iconImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // searchTerm is read before the empty checks, so it holds the field text even when
                // no search starts.
                searchTerm = searchEdText.getText().toString();
                ScaleAnimation scale = new ScaleAnimation(1f, .9f, 1f, .9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scale.setDuration(100);
                view.startAnimation(scale);
                itemTag = 0;
                if (searchEdText.getText().length() == 0) {
                    return;
                } else if (searchEdText.getText().toString().equals(" ")) {
                    return;
                } else if (searchEdText.getText().toString().equals("  ")) {
                    return;
                } else {
                    //hide keyboard
                    InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    //seçili olan arama metnimiz türkçe mi arapça mı karar verelim
                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                    if (textContainsArabic(searchTerm)) {
                        MainActivity.progressTextView.setText("");
                        MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                    } else {
                        MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                    }
                    //************Tab Searh************
                    InTabSearchSureAyetNoAsync tabSearch = new InTabSearchSureAyetNoAsync();
                    tabSearch.setOnFoundListener(new InTabSearchSureAyetNoAsync.OnFoundListener() {
                        @Override
                        public void totalFound(int foundCount) {
                            //bulunan öğe sayısını gösterir
                            numberTv.setText(String.valueOf(foundCount));
                        }
                        @Override
                        public void onListCompleted(List<String> resultList) {
                            if (resultList.size() > 0) {
                                String harekesiz;
                                if (textContainsArabic(searchTerm)) {
                                    numberTv.setVisibility(View.INVISIBLE);
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                    harekesiz = arabicHarekeliRegexOlustur(searchTerm);
                                } else {
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                    numberTv.setVisibility(View.INVISIBLE);
                                    harekesiz = turkishRegexOlustur(searchTerm);
                                }
                                populateRecyclerViewForTabSearchResult(resultList, harekesiz);
                                if (SettingsParameters._helpBilgilendirmeOnOff) {
                                    MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                }
                            } else {
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                            }
                        }
                        @Override
                        public void onUpdateProgress(String progressStr) {
                            MainActivity.progressTextView.setText(progressStr);
                        }
                    });
                    if (textContainsArabic(searchTerm)) {
                        if (resultReferans != "mainResult") {
                            numberTv.setVisibility(View.INVISIBLE);
                            scrollNumbTv.setVisibility(View.INVISIBLE);
                        }
                        String harekesiz = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                        if (!stringNullOrEmpty(harekesiz)) {
                            tabSearch.execute(harekesiz, "daltafen_meal_db.db", "arabic");
                        } else {
                            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                            MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                        }
                    } else {
                        if (resultReferans != "mainResult") {
                            numberTv.setVisibility(View.INVISIBLE);
                            scrollNumbTv.setVisibility(View.INVISIBLE);
                        }
                        String tr = turkishRegexOlustur(searchEdText.getText().toString());
                        if (!stringNullOrEmpty(tr)) {
                            tabSearch.execute(tr, "daltafen_meal_db.db", "turkish");
                        } else {
                            MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                        }
                    }
                }
            }
        });
        // The initial list is shown only after all listeners are in place.
        populateRecyclerView();
    }
    /**
     * Shows ayetList with regexPattern and returns to the initial state: resultReferans becomes
     * "mainResult", both counters reappear, numberTv shows the total again, and the progress
     * overlay is hidden if it is visible. Each call creates a new adapter and a new layout
     * manager.
     */
    public void populateRecyclerView() {
        resultReferans = "mainResult";
        rva = new SearchWithNumberResultRVAdapter(ayetList, regexPattern);
        recyclerView.setAdapter(rva);
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        scrollNumbTv.setVisibility(View.VISIBLE);
        numberTv.setVisibility(View.VISIBLE);
        numberTv.setText(String.valueOf(toplamBulunanAyet));
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }
    /**
     * Shows in-tab search rows with the given highlight pattern. Setting "tabResult" lets
     * afterTextChanged restore the initial list once the field is cleared. The counters are left
     * as the caller set them.
     */
    public void populateRecyclerViewForTabSearchResult(List<String> list, String regexPattern) {
        lastLine = false;
        resultReferans = "tabResult";
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        rva = new SearchWithNumberResultRVAdapter(list, regexPattern);
        recyclerView.setAdapter(rva);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }
    // true only when every non-space code point lies in an Arabic block
    private boolean textContainsArabic(String text) {
        // Spaces are removed before the scan, so a multi-word Arabic phrase still counts as
        // Arabic; text that is empty after trimming returns true because the loop never runs, and
        // null throws from trim. The index advances by charCount, so a code point outside the BMP
        // is checked once as a whole.
        text = text.trim();
        text = text.replaceAll(" ", "");
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if ((c < 0x0600 || c > 0x06FF) && (c < 0xFE70 || c > 0xFEFF))
                return false;
            i += Character.charCount(c);
        }
        return true;
    }
    /**
     * Builds the highlight pattern for Arabic text. Null or empty input returns null; one leading
     * and one trailing space are dropped, and only the first word is kept. Each character not
     * among the listed code points is followed by a bracket class holding those code points and
     * the space character, repeated any number of times; listed code points in the input itself
     * are dropped. For example, letters X and Y give "X[...]*Y[...]*".
     */
    private String arabicHarekeliRegexOlustur(String str) {
        if (stringNullOrEmpty(str)) {
            return null;
        }
        String text = "";
        String first = str.substring(0, 1);
        String end = str.substring(str.length() - 1, str.length());
        if (first.equals(" ")) {
            str = str.substring(1, str.length());
        }
        if (end.equals(" ")) {
            str = str.substring(0, str.length() - 1);
        }
        // Splits on single spaces after the trims; every word after the first is ignored.
        String[] str_spl = str.split(" ");
        if (str_spl.length > 1) {
            str = str_spl[0];
        }
        char[] chars = str.toCharArray();
        for (char s : chars) {
            boolean kontrol = s == '\u064e' | s == '\u064f' | s == '\u0650' | s == '\u0651' | s == '\u0670' | s == '\u0652' | s == '\u0656' | s == '\u064c' | s == '\u064b' | s == '\u064d';
            String yeniMetin = String.valueOf(s);
            if (!kontrol) {
                text = text + yeniMetin + "[" + '\u064e' + " " + '\u064f' + " " + '\u0650' + " " + '\u0651' + '\u0670' + '\u0652' + " " + '\u0656' + " " + '\u064c' + " " + '\u064b' + " " + '\u064d' + " ]*";
            }
        }
        return text;
    }
    /**
     * This builds the highlight and search pattern for Turkish text. It returns null for null or
     * empty input. It trims one space at each end and keeps only the first word. Each letter
     * becomes a class of letters treated as equal. Characters without a rule are quoted,
     * so regex metacharacters match as plain text.
     */
    String turkishRegexOlustur(String str) {
        if (stringNullOrEmpty(str)) {
            return null;
        }
        String first = str.substring(0, 1);
        String end = str.substring(str.length() - 1, str.length());
        if (first.equals(" ")) {
            str = str.substring(1, str.length());
        }
        if (end.equals(" ")) {
            str = str.substring(0, str.length() - 1);
        }
        String[] str_spl = str.split(" ");
        if (str_spl.length > 1) {
            str = str_spl[0];
        }
        String text = "";
        char[] chars = str.toCharArray();
        // Example: "Çay" maps Ç to "[cçCÇ]", a to "[aâAÂ]", and y, which has no rule, to "\Qy\E",
        // giving "(?i)[cçCÇ][aâAÂ]\Qy\E(?i)". The classes also join b with p, t with d, and k with
        // g and ğ. The i forms are not symmetric: "î" accepts only i and î, "ı" accepts ı and I,
        // while "i" accepts all six forms.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 'a') {
                text = text + "[a" + "â" + "A" + "Â" + "]";
            } else if (chars[i] == 'A') {
                text = text + "[a" + "â" + "A" + "Â" + "]";
            } else if (chars[i] == 'â') {
                text = text + "[a" + "â" + "A" + "Â" + "]";
            } else if (chars[i] == 'Â') {
                text = text + "[a" + "â" + "A" + "Â" + "]";
            } else if (chars[i] == 'b') {
                text = text + "[b" + "p" + "B" + "P" + "]";
            } else if (chars[i] == 'B') {
                text = text + "[b" + "p" + "B" + "P" + "]";
            } else if (chars[i] == 'p') {
                text = text + "[b" + "p" + "B" + "P" + "]";
            } else if (chars[i] == 'P') {
                text = text + "[b" + "p" + "B" + "P" + "]";
            } else if (chars[i] == 'c') {
                text = text + "[c" + "ç" + "C" + "Ç" + "]";
            } else if (chars[i] == 'C') {
                text = text + "[c" + "ç" + "C" + "Ç" + "]";
            } else if (chars[i] == 'ç') {
                text = text + "[c" + "ç" + "C" + "Ç" + "]";
            } else if (chars[i] == 'Ç') {
                text = text + "[c" + "ç" + "C" + "Ç" + "]";
            } else if (chars[i] == 't') {
                text = text + "[t" + "d" + "T" + "D" + "]";
            } else if (chars[i] == 'T') {
                text = text + "[t" + "d" + "T" + "D" + "]";
            } else if (chars[i] == 'd') {
                text = text + "[t" + "d" + "T" + "D" + "]";
            } else if (chars[i] == 'D') {
                text = text + "[t" + "d" + "T" + "D" + "]";
            } else if (chars[i] == 'k') {
                text = text + "[k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]";
            } else if (chars[i] == 'K') {
                text = text + "[k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]";
            } else if (chars[i] == 'g') {
                text = text + "[k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]";
            } else if (chars[i] == 'G') {
                text = text + "[k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]";
            } else if (chars[i] == 'ğ') {
                text = text + "[k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]";
            } else if (chars[i] == 'Ğ') {
                text = text + "[k" + "g" + "ğ" + "K" + "G" + "Ğ" + "]";
            } else if (chars[i] == 'i') {
                text = text + "[i" + "ı" + "î" + "İ" + "I" + "Î" + "]";
            } else if (chars[i] == 'İ') {
                text = text + "[İ" + "Î" + "I" + "i" + "î" + "]";
            } else if (chars[i] == 'î') {
                text = text + "[i" + "î" + "]";
            } else if (chars[i] == 'Î') {
                text = text + "[İ" + "Î" + "]";
            } else if (chars[i] == 'ı') {
                text = text + "[ı" + "I" + "]";
            } else if (chars[i] == 'I') {
                text = text + "[ı" + "I" + "İ" + "i" + "]";
            } else if (chars[i] == 'u') {
                text = text + "[u" + "û" + "ü" + "U" + "Û" + "Ü" + "]";
            } else if (chars[i] == 'U') {
                text = text + "[u" + "û" + "ü" + "U" + "Û" + "Ü" + "]";
            } else if (chars[i] == 'û') {
                text = text + "[u" + "û" + "ü" + "U" + "Û" + "Ü" + "]";
            } else if (chars[i] == 'Û') {
                text = text + "[u" + "û" + "ü" + "U" + "Û" + "Ü" + "]";
            } else if (chars[i] == 'ü') {
                text = text + "[u" + "û" + "ü" + "U" + "Û" + "Ü" + "]";
            } else if (chars[i] == 'Ü') {
                text = text + "[u" + "û" + "ü" + "U" + "Û" + "Ü" + "]";
            } else {
                String yeniMetin = String.valueOf(chars[i]);
                text = text + Pattern.quote(yeniMetin);
            }
        }
        // The leading (?i) makes the match case-insensitive. Without UNICODE_CASE that flag folds
        // only ASCII letters, which is why the classes also list upper-case forms such as Ç, Ğ and
        // Ü.
        text = "(?i)" + text + "(?i)";
        return text;
    }
    /**
     * Builds the Arabic query text: keeps only the first space-separated word and removes every
     * listed code point, adding no regex syntax. Unlike the highlight builder, it does not trim
     * spaces or check for null. With a leading space the first split part is empty, so the result
     * is empty and the caller shows not-found; for example, " X" splits into an empty part and
     * "X", and str becomes the empty part.
     */
    private static String arabicHarekesizRegexOlustur(String str) {
        String[] str_spl = str.split(" ");
        if (str_spl.length > 1) {
            str = str_spl[0];
        }
        String text = "";
        char[] chars = str.toCharArray();
        for (char s : chars) {
            boolean kontrol = s == '\u064e' | s == '\u064f' | s == '\u0650' | s == '\u0651' | s == '\u0670' | s == '\u0652' | s == '\u0656' | s == '\u064c' | s == '\u064b' | s == '\u064d';
            String yeniMetin = String.valueOf(s);
            if (!kontrol) {
                text = text + yeniMetin;
            }
        }
        return text;
    }
    /**
     * Linear layout manager whose scrolling in both directions can be switched off through
     * setScrollEnabled. It also drops IndexOutOfBoundsException thrown by the base class during a
     * layout pass instead of letting it reach the caller.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public boolean isScrollEnabled = true;
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean enabled) {
            isScrollEnabled = enabled;
        }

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

            // Only IndexOutOfBoundsException is dropped here; any other exception from the base
            // layout still propagates.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }

    }
    /**
     * Holds the row views and styles them from the settings when created. Size, typeface and
     * colour come from "value#..." setting strings, first part only. A font name containing
     * "system" is loaded from that file path and any other name from the app assets. Colour names
     * are resolved as color resources through getIdentifier, which returns 0 for an unknown name;
     * ContextCompat.getColor then throws.
     */
    class NumberSearchViewHolder extends RecyclerView.ViewHolder {
        public TextView sureAyetNoTextView;
        public TextView turkishTextView;
        public TextView arabicTextView;
        public ProgressBar progressBar;
        public LinearLayout rootLayout;
        public NumberSearchViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.z_turkish_results_rv_item_root_layout);
            sureAyetNoTextView = view.findViewById(R.id.z_turkish_results_sureayetno_tv);
            String fontSize = SettingsParameters._turkishFontSize;
            String fontSizeSpl[] = fontSize.split("#");
            fontSize = fontSizeSpl[0];
            String fontName = SettingsParameters._turkishFontName;
            String[] fontNameSpl = fontName.split("#");
            fontName = fontNameSpl[0];
            String fontColor = SettingsParameters._turkishFontColor;
            String[] fontColorSpl = fontColor.split("#");
            fontColor = fontColorSpl[0];
            Typeface tf;
            if (fontName.contains("system")) {
                tf = Typeface.createFromFile(fontName);
            } else {
                tf = Typeface.createFromAsset(view.getContext().getAssets(), fontName);
            }
            int colorId = view.getContext().getResources().getIdentifier(fontColor, "color", view.getContext().getPackageName());
            sureAyetNoTextView.setTypeface(tf);
            sureAyetNoTextView.setTextSize(Integer.parseInt(fontSize));
            //****Arabic text
            arabicTextView = view.findViewById(R.id.z_turkish_arabic_results_tv);
            String fontSizeArapca = SettingsParameters._arabicFontSize;
            String[] fontSizeSplArapca = fontSizeArapca.split("#");
            fontSizeArapca = fontSizeSplArapca[0];
            String fontNameArapca = SettingsParameters._arabicFontName;
            String[] fontNameSplArapca = fontNameArapca.split("#");
            fontNameArapca = fontNameSplArapca[0];
            String fontColorArapca = SettingsParameters._arabicFontColor;
            String[] fontColorSplArapca = fontColorArapca.split("#");
            fontColorArapca = fontColorSplArapca[0];

            Typeface tf2 = Typeface.createFromAsset(view.getContext().getAssets(), fontNameArapca);
            int colorIdArapca = view.getContext().getResources().getIdentifier(fontColorArapca, "color", view.getContext().getPackageName());
            arabicTextView.setTypeface(tf2);
            arabicTextView.setTextSize(Integer.parseInt(fontSizeArapca));
            arabicTextView.setTextColor(ContextCompat.getColor(view.getContext(), colorIdArapca));
            //*******Turkish text
            turkishTextView = view.findViewById(R.id.z_turkish_results_tv);
            String fontSize2 = SettingsParameters._turkishFontSize;
            String fontSizeSpl2[] = fontSize2.split("#");
            fontSize2 = fontSizeSpl2[0];
            String fontName2 = SettingsParameters._turkishFontName;
            String[] fontNameSpl2 = fontName2.split("#");
            fontName2 = fontNameSpl2[0];
            String fontColor2 = SettingsParameters._turkishFontColor;
            String[] fontColorSpl2 = fontColor2.split("#");
            fontColor2 = fontColorSpl2[0];
            Typeface tf3;
            if (fontName2.contains("system")) {
                tf3 = Typeface.createFromFile(fontName2);
            } else {
                tf3 = Typeface.createFromAsset(view.getContext().getAssets(), fontName2);
            }
            int colorId2 = view.getContext().getResources().getIdentifier(fontColor2, "color", view.getContext().getPackageName());
            turkishTextView.setTypeface(tf3);
            turkishTextView.setTextSize(Integer.parseInt(fontSize2));
            turkishTextView.setTextColor(ContextCompat.getColor(view.getContext(), colorId2));
            progressBar = view.findViewById(R.id.z_turkish_results_download_progressbar);
        }
    }
    /**
     * Binds rows to either an Arabic or a non-Arabic view and makes each word a clickable span.
     * sp, matcher, regPatt, arabicText, mealText and dataListSpl are scratch fields overwritten by
     * every bind, so they hold meaningful values only during the bind that set them. context, renk
     * and sureNamesArr are set in onCreateViewHolder and read by later binds and by the
     * word-meaning lookup.
     */
    public class SearchWithNumberResultRVAdapter extends RecyclerView.Adapter<NumberSearchViewHolder> {
        public List<String> dataList;
        private String searchPattern;
        Context context;
        Matcher matcher;
        Pattern regPatt;
        int renk;
        SpannableString sp;
        int scrollNumber = 0;
        List<Integer> scrollList = new ArrayList<>();
        String[] sureNamesArr = {""};
        String arabicText = "";
        String mealText = "";
        String[] dataListSpl = {""};
        /**
         * Position of the last touch-down on an Arabic text view, recorded by its touch listener
         * and used to place the word popup.
         */
        private int getx = 0;
        private int gety = 0;

        public SearchWithNumberResultRVAdapter(List<String> dataList, String searchPattern) {
            this.dataList = dataList;
            this.searchPattern = searchPattern;
        }

        private boolean stringNullOrEmpty(String text) {
            return text == null || text.isEmpty();
        }

        @Override
        public NumberSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_turkish_results_rv_item_layout, parent, false);
            context = parent.getContext();
            //Renklendirme işlemlerinin yapıldığı yer
            int arabicSearchColor = (int) Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);
            renk = arabicSearchColor;
            MenuArrays sureNames = new MenuArrays();
            sureNamesArr = sureNames.sureNamesMushaf.split("~");
            return new NumberSearchViewHolder(view);
        }

        @SuppressLint({"ClickableViewAccessibility", "RecyclerView"})
        @Override
        public void onBindViewHolder(NumberSearchViewHolder holder, int position) {
            // Each bind clears the shared selection text, so a word recorded by an earlier tap or
            // long press is dropped whenever any row is bound.
            FragmentTouchMenu.selectedText = "";
            // Holders are kept out of the recycled pool, so each one keeps the spans and listeners
            // set for its own row.
            holder.setIsRecyclable(false);
            // Index 1 must contain a dot, since the part after the dot is read below.
            dataListSpl = dataList.get(position).split("#");
            //tam ayet numarasını ayrıştır, sayfa numarası vb. atma
            String sureAdi_0 = "";
            // As in the header, the number before the dot picks a name: "2.255" with "2#Name"
            // gives "Name.255". A row with no matching entry gets empty text.
            for (int i = 0; i < sureNamesArr.length; i++) {
                if (dataListSpl[1].split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                    sureAdi_0 = sureNamesArr[i].split("#")[1] + "." + dataListSpl[1].split("\\.")[1];
                }
            }
            // Both Arabic row types share this branch; any other value at index 3 takes the
            // non-Arabic branch.
            if (dataListSpl[3].equals("arabic_harekesiz") || dataListSpl[3].equals("arabic_harekeli")) {
                arabicText = "";
                //arapça ayet
                holder.sureAyetNoTextView.setText(sureAdi_0);
                holder.arabicTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setVisibility(View.GONE);
                holder.arabicTextView.setTextIsSelectable(true);
                holder.arabicTextView.setFocusable(true);
                holder.arabicTextView.setFocusableInTouchMode(true);
                // The text is taken only when the row has exactly six parts; with more parts, as
                // when the text itself contains '#', the text stays empty.
                if (dataListSpl.length == 6) {
                    arabicText = dataListSpl[5];
                }
                sp = new SpannableString(arabicText);
                String[] clickableDizi = arabicText.split(" ");
                // Each space-separated word gets a clickable span carrying its 1-based position.
                // Each word is searched for from where the previous one ended, so repeated words
                // get their own offsets: in "a b a" the words start at 0, 2 and 4, whereas a
                // search from 0 would place the third at 0 again. Only the first match inside each
                // word is coloured, and the matcher's offsets are shifted by the word's start.
                int uzun_i = 0;
                regPatt = Pattern.compile(searchPattern);
                for (int i = 0; i < clickableDizi.length; i++) {
                    final int startLbl = arabicText.indexOf(clickableDizi[i], uzun_i);
                    int endLbl = startLbl + clickableDizi[i].length();
                    uzun_i = endLbl;
                    final String clickedString = arabicText.substring(startLbl, endLbl);
                    // The span's audio key is the row's "sure.ayet" number, which playMp3File
                    // later splits on the dot.
                    String mp3Nosu = dataListSpl[1];
                    sp.setSpan(new CustomClickableSpanArabic(i + 1, clickedString, dataList.get(position), mp3Nosu, holder), startLbl, endLbl, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    matcher = regPatt.matcher(clickedString);
                    if (matcher.find()) {
                        sp.setSpan(new ForegroundColorSpan(renk), matcher.start() + startLbl, startLbl + matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.arabicTextView.setText(sp);
                // LinkMovementMethod sends taps to the ClickableSpans; the tag holds the whole row
                // so the long-press handler can put it in front of the selection.
                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.arabicTextView.setTag(dataList.get(position));
                //popup window açarken konumu almak için
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == (MotionEvent.ACTION_DOWN)) {
                            final int[] image_view_coordinates = new int[2];
                            view.getLocationOnScreen(image_view_coordinates);
                            final float image_view_x = image_view_coordinates[0];
                            final float image_view_y = image_view_coordinates[1];
                            getx = (int) event.getX();
                            // gety adds the view's top on screen to the touch's y inside the view,
                            // while getx stays relative to the view.
                            gety = image_view_coordinates[1] + view.getMeasuredState() + (int) event.getY();
                        }
                        return false;
                    }
                });
                // On a long press, finds the word where the current selection starts, stores
                // "row#position#word" in FragmentTouchMenu.selectedText and on the root layout's
                // tag, then opens the touch menu in Arabic mode. A word counts only if its text
                // equals the selection and it starts at the selection start, so a repeated word
                // resolves to the occurrence actually selected. With no selection
                // getSelectionStart returns -1, substring throws, and the catch skips the menu.
                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        try {
                            //tab kopyalama menüsü
                            int selStart = ((TextView) view).getSelectionStart();
                            int selEnd = ((TextView) view).getSelectionEnd();
                            String selectedText = ((TextView) view).getText().toString().substring(selStart, selEnd);
                            String str = ((TextView) view).getText().toString();
                            String[] selectionStrings = str.split(" ");
                            int uzun = 0;
                            for (int i = 0; i < selectionStrings.length; i++) {
                                int startLbl = ((TextView) view).getText().toString().indexOf(selectionStrings[i], uzun);
                                int endLbl = startLbl + selectionStrings[i].length();
                                uzun = endLbl;
                                String clickedWord = ((TextView) view).getText().toString().substring(startLbl, endLbl);
                                //eğer seçilen kelimeye denk gelindiğinde, bu kelimenin text pozisyonunu al
                                if (selectedText.equals(clickedWord)) {
                                    if (selStart == startLbl) {//gerçekten çift tıklandığı kelimenin, belirlenen konya denk geldiğinden emin al.
                                        FragmentTouchMenu.selectedText = ((TextView) view).getTag() + "#" + (i + 1) + "#" + selectedText;
                                        holder.rootLayout.setTag(FragmentTouchMenu.selectedText);
                                        Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);
                                    }
                                }
                            }
                            FragmentTouchMenu frgmnt = new FragmentTouchMenu();
                            frgmnt.setReferans("arabic");
                            frgmnt.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            frgmnt.setCancelable(true);
                            frgmnt.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                        } catch (Exception e) {

                        }
                        return true;
                    }
                });
            } else {
                // turkish
                holder.sureAyetNoTextView.setText(dataList.get(position).split("#")[4]);
                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setTextIsSelectable(true);
                holder.turkishTextView.setFocusable(true);
                holder.turkishTextView.setFocusableInTouchMode(true);
                mealText = "";
                if (dataListSpl.length == 6) {
                    mealText = dataListSpl[5];
                }
                sp = new SpannableString(mealText);
                String[] clickableDizi = mealText.split(" ");
                int uzun = 0;
                regPatt = Pattern.compile(searchPattern);
                for (int i = 0; i < clickableDizi.length; i++) {
                    final int startLbl = mealText.indexOf(clickableDizi[i], uzun);
                    final int endLbl = startLbl + clickableDizi[i].length();
                    uzun = endLbl;
                    String clickedString = mealText.substring(startLbl, endLbl);
                    sp.setSpan(new CustomClickableSpanTurkish(i + 1, clickedString, dataList.get(position)), startLbl, endLbl, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    matcher = regPatt.matcher(clickedString);
                    if (matcher.find()) {
                        sp.setSpan(new ForegroundColorSpan(renk), matcher.start() + startLbl, startLbl + matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.turkishTextView.setText(sp);
                holder.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.turkishTextView.setTag(dataList.get(position));
                // Resolves the selected word the same way as the Arabic long press, but opens the
                // touch menu in Turkish mode.
                holder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        //tab kopyalama menüsü
                        try {
                            int selStart = ((TextView) view).getSelectionStart();
                            int selEnd = ((TextView) view).getSelectionEnd();
                            String selectedText = ((TextView) view).getText().toString().substring(selStart, selEnd);
                            String str = ((TextView) view).getText().toString();
                            String[] selectionStrings = str.split(" ");
                            int uzun = 0;
                            for (int i = 0; i < selectionStrings.length; i++) {
                                int startLbl = ((TextView) view).getText().toString().indexOf(selectionStrings[i], uzun);
                                int endLbl = startLbl + selectionStrings[i].length();
                                uzun = endLbl;
                                String clickedWord = ((TextView) view).getText().toString().substring(startLbl, endLbl);
                                //eğer seçilen kelimeye denk gelindiğinde, bu kelimenin text pozisyonunu al
                                if (selectedText.equals(clickedWord) && selStart == startLbl) {
                                    FragmentTouchMenu.selectedText = ((TextView) view).getTag() + "#" + (i + 1) + "#" + selectedText;
                                    holder.rootLayout.setTag(FragmentTouchMenu.selectedText);
                                    Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);
                                }
                            }
                            FragmentTouchMenu frgmnt = new FragmentTouchMenu();
                            frgmnt.setReferans("turkish");
                            frgmnt.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            frgmnt.setCancelable(true);
                            frgmnt.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                        } catch (Exception e) {

                        }
                        return true;
                    }
                });
            }
        }
        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Span for one Arabic word. A tap records the word in FragmentTouchMenu.selectedText and
         * shows the shared popup at the last touch point. If word meanings are on, the popup also
         * shows the word's meaning from the database, and its play button is always rebound to
         * this word's ayah audio.
         */
        class CustomClickableSpanArabic extends ClickableSpan {
            int wordPos;
            String itemTagContent, mp3Nosu, clickedWord;
            NumberSearchViewHolder holder;
            /**
             * Bound to the looper of the thread that builds the span, which is the adapter's bind,
             * so closePopup runs on that same thread.
             */
            Handler handler = new Handler();
            private Runnable closePopup = new Runnable() {
                @Override
                public void run() {
                    popupWindowPlay.dismiss();
                }
            };

            public CustomClickableSpanArabic(int wordPos, String clickedString, String itemInfoForTouchMenu, String mp3Nosu, NumberSearchViewHolder holder) {
                this.wordPos = wordPos;
                clickedWord = clickedString;
                itemTagContent = itemInfoForTouchMenu;
                this.holder = holder;
                this.mp3Nosu = mp3Nosu;
            }

            @Override
            public void onClick(final View view) {
                //ekran dokunma
                String[] str = itemTagContent.split("#");
                // Index 1 of the row, the "sure.ayet" number, is the key for the word-meaning
                // lookup.
                String ayetNoPopup = str[1];
                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;
                // The button shows stop while audio is playing and play otherwise; while audio
                // plays, the popup also closes by itself after 2000 ms.
                if (MainActivity.playing) {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                } else {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                }
                // 2 saniye sonra popup kapat
                if (MainActivity.playing) {
                    handler.postDelayed(closePopup, 2000);
                }
                // Placed 60 pixels below the recorded touch point.
                popupWindowPlay.showAtLocation(view, Gravity.NO_GRAVITY, getx, gety + 60);
                //meal açık kapalılık kontrolü
                if (SettingsParameters._kelimeMealiOnOff) {
                    // With word meanings on, the arrow sits at 100 and the text view shows the
                    // meaning and closes the popup when tapped; with them off, only the play
                    // button shows and the arrow moves to 25.
                    bubblePlayPauseLyt.setArrowPosition(100);
                    popupPlayerTextView.setVisibility(View.VISIBLE);
                    popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (popupWindowPlay.isShowing()) {
                                popupWindowPlay.dismiss();
                            }
                        }
                    });
                    //kelime mealini veritabanından çek
                    String ayetNo = ayetNoPopup;
                    if (!stringNullOrEmpty(ayetNo)) {
                        // The part before the dot picks the table, so "2.255" reads table2.
                        String[] spl = ayetNo.split("\\.");
                        String sureNo = spl[0];
                        // The flag is set while the lookup runs and cleared once it returns.
                        // onDestroy leaves myDatabase open while the flag
                        // is set.
                        MainActivity.isDatabaseInUse = true;
                        String dataKelimeMeali = getKelimeMealiFromDatabase(sureNo, ayetNo, String.valueOf(wordPos));
                        MainActivity.isDatabaseInUse = false;
                        if (!stringNullOrEmpty(dataKelimeMeali)) {
                            String[] dataKelimeMealiSpl = dataKelimeMeali.split("#");
                            // Only a four-part result is shown, which is the shape
                            // getKelimeMealiFromDatabase returns: number, position, word, meaning.
                            // A meaning that itself contains '#' splits into more parts and leaves
                            // the popup's previous text in place.
                            if (dataKelimeMealiSpl.length == 4) {
                                //arapça font seçimi
                                String fontNameArapca = SettingsParameters._arabicFontName;
                                String[] fontNameSplArapca = fontNameArapca.split("#");
                                fontNameArapca = fontNameSplArapca[0];
                                Typeface tf2 = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), fontNameArapca);
                                // The Arabic word goes first, with a leading space, and the
                                // meaning follows on a new line. The typeface and the 1.8x size
                                // spans start at index 1, after the space, and run for the word's length.
                                SpannableString popupText = new SpannableString(" " + dataKelimeMealiSpl[2] + " \n" + dataKelimeMealiSpl[3]);
                                popupText.setSpan(new CustomTypefaceSpan("", tf2), 1, dataKelimeMealiSpl[2].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                popupText.setSpan(new RelativeSizeSpan(1.8f), 1, dataKelimeMealiSpl[2].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                popupPlayerTextView.setText(popupText);
                                popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    } else {
                        // A row without a number gets a toast asking for another tap instead of a
                        // lookup.
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);
                    }
                } else {
                    popupPlayerTextView.setVisibility(View.GONE);
                    bubblePlayPauseLyt.setArrowPosition(25);
                }
                // The listener is replaced on every tap so the button acts on this span's ayah. A
                // tap while audio plays stops and releases the shared player and clears both
                // playback flags; otherwise the ayah is played or downloaded. The popup closes in
                // either case.
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.w("ÇIKTI", "listItem: " + mp3Nosu);
                        if (MainActivity.playing) {
                            MainActivity.mp.stop();
                            MainActivity.mp.release();
                            MainActivity.playing = false;
                            popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                            if (ReadMealResultFragmentSayfa.playbackInProgress) {
                                ReadMealResultFragmentSayfa.playbackInProgress = false;
                            }
                            MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0, 300);
                        } else {
                            // If playMp3File throws, the catch skips the flag and icon updates, so
                            // the button keeps showing play.
                            if (!stringNullOrEmpty(mp3Nosu)) {
                                try {
                                    playMp3File(mp3Nosu, holder);
                                    ReadMealResultFragmentSayfa.playbackInProgress = true;
                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                                } catch (Exception e) {
                                }
                            }
                            if (SettingsParameters._helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0, 300);
                            }
                        }
                        popupWindowPlay.dismiss();
                    }
                });
            }

            /**
             * Overrides without calling super, so the span is drawn in the text view's own colour
             * with no underline instead of the usual link styling.
             */
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }
        /**
         * Scans every row of "table" plus sureNo in order and decrypts the word and meaning
         * columns of each row it reads. It returns the first row whose column 1 equals ayetNo and
         * whose column 2 contains wordPos as a substring, joined as "ayah#position#word#meaning",
         * or null when no row matches.
         */
        private String getKelimeMealiFromDatabase(String sureNo, String ayetNo, String wordPos) {
            // The word-meaning database is opened read-only from files/DB and reused while open. The
            // handle is stored in the fragment's myDatabase, which onDestroy closes.
            String path = context.getFilesDir().getAbsolutePath() + "/DB/kelime_meali_db.db";
            if (myDatabase == null || !myDatabase.isOpen()) {
                myDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            }
            // sureNo is joined into the table name because table names can't be passed as bound
            // query arguments.
            String selectQuery = "SELECT * FROM " + "main." + "table" + sureNo;
            Cursor cursor = myDatabase.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    do {
                        String ayetNoDB = cursor.getString(1);
                        String wordPosDB = cursor.getString(2);
                        String kelime = cursor.getString(3);
                        String kelimeMeali = cursor.getString(4);
                        kelime = MainActivity.decrypt(kelime);
                        kelimeMeali = MainActivity.decrypt(kelimeMeali);
                        // Setting isDatabaseInUse to false here is repeated by the caller once the
                        // method returns.
                        if (ayetNoDB.equals(ayetNo) && wordPosDB.contains(wordPos)) {
                            MainActivity.isDatabaseInUse = false;
                            cursor.close();
                            return ayetNoDB + "#" + wordPosDB + "#" + kelime + "#" + kelimeMeali;
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return null;
        }
        /**
         * Plays the audio for a "sure.ayet" key from the active reader's folder,
         * files/<reader>/<sure>/<ayah>.mp3; for example "2.255" uses folder 2 and file 255.mp3. If
         * the file exists it plays directly. Otherwise any current playback is stopped and
         * released, and the file is downloaded and played when done. A progress bar left visible
         * by an earlier download is hidden first.
         */
        private void playMp3File(String ayetNo, NumberSearchViewHolder holder) {
            String[] ayetArraySpl = ayetNo.split("\\.");
            String sureNo = ayetArraySpl[0];
            String ayetNo2 = ayetArraySpl[1];
            if (holder.progressBar.getVisibility() == View.VISIBLE) {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            String aktifOkuyucu = DaltafenMediaPlayerHelper.aktifOkuyucuPref()[0];
            boolean mp3FileExist = DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), aktifOkuyucu, sureNo, ayetNo2 + ".mp3");
            if (mp3FileExist) {
                String mediaPlayerPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + aktifOkuyucu + File.separator + sureNo + File.separator + ayetNo2 + ".mp3";
                MainActivity.playMedia(mediaPlayerPath, false, new MainActivity.SoundCompletionListener() {
                    @Override
                    public void onCompleted() {
                    }
                });
            } else {
                if (MainActivity.playing) {
                    MainActivity.mp.stop();
                    MainActivity.mp.release();
                    MainActivity.playing = false;
                }
                mp3IndirSonraCal(aktifOkuyucu, sureNo, ayetNo2, holder);
            }
        }
        /**
         * Creates the reader and sure folders if needed, then downloads into the same path that
         * playMp3File checks, so a downloaded ayah plays from disk next time. The URL is the
         * second element of the reader preference followed by sure/ayah.mp3. The row's progress
         * bar is reset to 0 and shown while the download runs.
         */
        private void mp3IndirSonraCal(String folder, String sureNo, String ayetNo, NumberSearchViewHolder holder) {
            File folder0 = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), folder);
            if (!folder0.exists()) {
                folder0.mkdirs();
            }
            File fileSubFolder = new File(folder0, sureNo);
            if (!fileSubFolder.exists()) {
                fileSubFolder.mkdirs();
            }
            String localFilePath = fileSubFolder + File.separator + ayetNo + ".mp3";
            String downloadLink = "http://" + DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1] + sureNo + File.separator + ayetNo + ".mp3";
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(0);
            DaltafenMediaPlayerDownloader downloader = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void internetExist(boolean x) {
                    // Toasts are posted with runOnUiThread, so they reach the UI thread whichever
                    // thread reports this.
                    if (x) {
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
                public void downloadCompleted(boolean x) {
                    // On success the file plays and the bar is hidden; on failure only a log line
                    // is written, and the bar keeps its last progress.
                    if (x) {
                        MainActivity.SoundCompletionListener soundCompletionListener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                            }
                        };
                        MainActivity.playMedia(fileSubFolder + File.separator + ayetNo + ".mp3", false, soundCompletionListener);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILDI");
                    } else {
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                    }
                }
                @Override
                public void downloadProgress(int progress) {
                    holder.progressBar.setProgress(progress);
                }
            });
            downloader.execute(downloadLink, localFilePath);
        }
        /**
         * Records the tapped non-Arabic word as "row#position#word" for the touch menu; it opens
         * no popup and plays no audio.
         */
        class CustomClickableSpanTurkish extends ClickableSpan {
            int wordPos;
            String itemTagContent, clickedWord;

            public CustomClickableSpanTurkish(int wordPos, String clickedString, String itemTagContent) {
                this.wordPos = wordPos;
                this.clickedWord = clickedString;
                this.itemTagContent = itemTagContent;
            }

            @Override
            public void onClick(View view) {
                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;
                Log.e("ÇIKTI", "pos: " + FragmentTouchMenu.selectedText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }
        /**
         * TypefaceSpan that applies a loaded Typeface object instead of a family name; it is used
         * for the Arabic word in the popup. Measuring and drawing both apply it, so line layout
         * matches what is drawn.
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

            private void applyCustomTypeFace(Paint paint, Typeface tf) {
                int oldStyle;
                Typeface old = paint.getTypeface();
                if (old == null) {
                    oldStyle = 0;
                } else {
                    oldStyle = old.getStyle();
                }

                // Styles that the old typeface had and the new one lacks are emulated. Example: an
                // old BOLD_ITALIC face (3) with a NORMAL new face (0) gives fake 3, so both fake
                // bold and a -0.25 skew are set. A null old typeface counts as style 0.
                int fake = oldStyle & ~tf.getStyle();
                if ((fake & Typeface.BOLD) != 0) {
                    paint.setFakeBoldText(true);
                }

                if ((fake & Typeface.ITALIC) != 0) {
                    paint.setTextSkewX(-0.25f);
                }
                paint.setTypeface(tf);
            }
        }
    }
    //quick tab access için alınan broadcast metodu
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents with no action; on QUICK_ACCESS_CHANGE_BUTTON_IMAGES it flips both
            // the button image and the shared isPressedM flag.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("QUICK_ACCESS_CHANGE_BUTTON_IMAGES")) {
                quickAccessBtnImageChange(quickAccessBtn);
            }
        }
    }
}
