/*
 * Shows one tab of Arabic search results: a header with the tab title, hit count, page number and
 * a surah.ayah label, above a RecyclerView of result rows. Callers fill the public fields
 * (ayetList, regexPattern, tabName, titleAyetNo, resultTabType, toplamBulunanAyet, pageNumber,
 * tabFilePath) before the view is created, because onCreateView and onViewCreated read them
 * directly. Each row is a '#'-separated string: index 1 holds "surah.ayah", index 3 the text kind,
 * index 4 a label and index 5 the text. An in-tab search field runs InTabSearchArabicAsync and
 * swaps the adapter to its hits, and clearing the field restores the original list. Arabic rows
 * carry per-word clickable spans that open a shared bubble popup with the word meaning from a
 * read-only SQLite file and a play/stop button for the ayah mp3. The database is opened in
 * onCreateView, closed in onPause and onDestroy, and reopened in onResume.
 */
package net.daltafen.quranresearchenglish.fragments.arabic;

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

public class ArabicSearchResultFragmentPages extends Fragment {

    /**
     * Static, so every instance of this fragment shares one quick-access toggle state;
     * quickAccessBtnImageChange picks the icon from it and then inverts it.
     */
    static public boolean isPressedM;

    /**
     * Shown after a slash in scrollNumbTv, for example "/12".
     */
    public String pageNumber;
    /**
     * Rows shown by populateRecyclerView; each must follow the '#'-separated row format that
     * onBindViewHolder splits.
     */
    public List<String> ayetList;
    /**
     * Hit count as text; it is shown in numberTv, put in front of the search hint, and written
     * back into numberTv whenever the original list is restored.
     */
    public String toplamBulunanAyet;
    public String tabName;

    /**
     * Highlight regex for the original list; a regex from the in-tab search replaces it only
     * inside the adapter, so restoring the list uses this value again.
     */
    public String regexPattern;

    TextView titleTv;
    TextView scrollNumbTv;
    EditText searchEdText;
    TextView numberTv;
    TextView titleAyetNoTv;
    ImageView iconImgVw;

    String searchTerm;

    /**
     * Holds "mainResult" while the original list is shown and "tabResult" after an in-tab search
     * has filled the list; afterTextChanged restores the original list only in the "tabResult"
     * state.
     */
    public String resultReferans = "";

    /**
     * Must be non-null when the view is created, because onViewCreated calls equals on it.
     */
    public String resultTabType;

    ArabicSearchResultRVAdapter rva;

    /**
     * Read-only handle to DB/kelime_meali_db.db under the app files directory, used by the
     * adapter's word-meaning lookup; it is closed on pause, so the lookup works only while the
     * fragment is resumed.
     */
    SQLiteDatabase myDatabase;

    /**
     * Substring key used to find this tab's entry in
     * MainActivity.mainTabsInTabPagesLastPositionList.
     */
    public String tabFilePath;
    public String tabsLastPosition;
    /**
     * Dotted "surah.ayah" string; onCreateView matches its first part against sureNamesArr to
     * build the header label.
     */
    public String titleAyetNo;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only hears
     * broadcasts while the fragment is resumed.
     */
    private BroadcastReceiver localBroadCastReceiver;

    /**
     * The bubble popup and its button and text view are built once per view creation and shared by
     * every Arabic word span; each span click rewires the button listener and the text.
     */
    ImageView popupPlayPauseBtn;
    TextView popupPlayerTextView;
    BubbleLayout bubblePlayPauseLyt;
    PopupWindow popupWindowPlay;

    public ImageView quickAccessBtn;
    ImageView helpVidBtn;

    /**
     * Makes the "space" warning toast fire once per stretch of input that contains a space; it
     * drops back to 0 as soon as the text has no space.
     */
    int spaceWarn = 0;
    int itemTag = 0;

    /**
     * Returns true for null as well as for "", so callers can pass results that may be null.
     */
    private boolean stringNullOrEmpty(String word) {
        return word == null || word.isEmpty();
    }

    RecyclerView recyclerView;

    /**
     * Filled in onCreate by splitting the menu string on '~'; each entry is "key#label", where key
     * is compared with the surah part of a "surah.ayah" string.
     */
    String[] sureNamesArr = {""};

    @Override
    public void onResume() {
        // Registration must match the unregister in onPause; the same receiver instance is used
        // for both.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver((localBroadCastReceiver), new IntentFilter("QUICK_ACCESS_CHANGE_BUTTON_IMAGES"));
        // onPause closes the database, so it is reopened here; on first start it is still null at
        // this point, because onCreateView opens it.
        if (myDatabase != null && !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(
                    MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/kelime_meali_db.db",
                    null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // bitince receiver u sonlandır.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        // Closing here is why onResume reopens the database; the adapter must not query it while
        // the fragment is paused.
        if (myDatabase != null) {
            myDatabase.close();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the database again in case the fragment is destroyed without a matching pause.
        if (myDatabase != null) {
            myDatabase.close();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so that it exists before onResume registers it.
        localBroadCastReceiver= new ArabicSearchResultFragmentPages.LocalBroadcastReceiver();

        // Must run before onCreateView, whose header-label loop walks this array.
        sureNamesArr = new MenuArrays().sureNamesMushaf.split("~");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // inflate result fragment
        View resultFragmentLayout = inflater.inflate(R.layout.result_fragment_arabic_search_pages, container, false);

        // Views looked up here are reused by onViewCreated and by the search callbacks, so they
        // must not be replaced after this point.
        recyclerView = resultFragmentLayout.findViewById(R.id.rv_arabic_search_result);

        titleTv = resultFragmentLayout.findViewById(R.id.arabic_search_result_title_tv);
        numberTv = resultFragmentLayout.findViewById(R.id.arabic_search_result_number_tv);

        iconImgVw = resultFragmentLayout.findViewById(R.id.arabic_search_result_tab_icon_imgvw);
        scrollNumbTv = resultFragmentLayout.findViewById(R.id.arabic_search_result_scroll_number_tv);

        searchEdText = resultFragmentLayout.findViewById(R.id.arabic_search_result_tab_search_edittext);

        titleAyetNoTv = resultFragmentLayout.findViewById(R.id.arabic_search_sureayetno_title_tv);

        // Inflated without a parent so that BubblePopupHelper can host it in a PopupWindow; spans
        // show the popup at the last touch coordinates.
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_layout_player, null);
        popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);

        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);

        quickAccessBtn = resultFragmentLayout.findViewById(R.id.turkish_search_result_quick_access_imgvw);

        helpVidBtn = resultFragmentLayout.findViewById(R.id.arabic_search_result_video_btn);

        // opens the help video in the YouTube app
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent is limited to a single app package; if that app is missing,
                // startActivity throws and the catch below drops the tap silently.
                try {
                    String vidIdFromURL = "eMdwn7rJcnE";
                    String url = "https://youtu.be/" + vidIdFromURL;
                    // open intent
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception ig) {
                }
            }
        });

        // we need this to query the kelimemeali
        myDatabase = SQLiteDatabase.openDatabase(
                MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/kelime_meali_db.db",
                null,
                SQLiteDatabase.OPEN_READONLY);

        // The hint starts with the total hit count, followed by a localized string.
        searchEdText.setHint(toplamBulunanAyet + " " + this.getContext().getResources().getString(R.string.turkish_top_src_field_hint));

        // Builds the header label from titleAyetNo, for example "2.255" and an entry "2#X" give
        // "X.255". If no entry matches, the label stays empty, and the last matching entry wins.
        String sureNumb = "";
        for (int i = 0; i < sureNamesArr.length; i++) {
            String dizinleSureNo = sureNamesArr[i];
            String[] dizinleSureNoSplit = dizinleSureNo.split("#");

            /* sure ve ayet numaralarını bölüyoruz. */
            String[] titleAyetNoSplit = titleAyetNo.split("\\.");

            // sure numarasını bir listeden alıyoruz.
            if (titleAyetNoSplit[0].equals(dizinleSureNoSplit[0])) {
                sureNumb = dizinleSureNoSplit[1] + "." + titleAyetNoSplit[1];
            }
        }
        titleAyetNoTv.setText(sureNumb);

        // replace the stored last position entry of this tab
        if (!stringNullOrEmpty(tabFilePath)) {
            for (int j=0; j<MainActivity.mainTabsInTabPagesLastPositionList.size();j++)
            {
                String listLine =MainActivity.mainTabsInTabPagesLastPositionList.get(j);
                if(listLine.contains(tabFilePath)){
                    MainActivity.mainTabsInTabPagesLastPositionList.remove(j);
                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath+ "#" + tabsLastPosition);
                    break;
                }
            }
        }


        // Sends the panel toggle broadcast, then flips this button's icon directly; the broadcast
        // uses a different action from the one this fragment's receiver listens for.
        quickAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // broadcast kullan
                Intent intent = new Intent();
                intent.setAction("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK");
                LocalBroadcastManager.getInstance(
                        ArabicSearchResultFragmentPages.this.requireActivity()).sendBroadcast(intent);

                /* ****************************************************** */
                // IMAGE VİEW İMAGE SRC CHANGE
                /* ****************************************************** */
                quickAccessBtnImageChange(quickAccessBtn);
            }
        });

        return resultFragmentLayout;
    }

    /**
     * Keeps this fragment's quick-access icon in step when another component broadcasts the
     * image-change action; other actions and null intents are ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("QUICK_ACCESS_CHANGE_BUTTON_IMAGES")) {
                        quickAccessBtnImageChange(quickAccessBtn);
                    }
                }
            }
        }
    }

    /**
     * Chooses the icon from the shared flag and then inverts the flag, so the icon shows the state
     * before the flip: with the flag false, the "next" icon is set and the flag becomes true.
     */
    public void quickAccessBtnImageChange(ImageView quickAccessBtn) {

        if (isPressedM) {
            quickAccessBtn.setImageResource(R.drawable.prev);
        } else {
            quickAccessBtn.setImageResource(R.drawable.next);
        }
        isPressedM = !isPressedM;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any other result type keeps the layout's default icon.
        if (resultTabType.equals("RESULT_ARABIC_SEARCH")) {
            iconImgVw.setImageResource(R.drawable.search_black);
        }

        // When the title is made only of Arabic code points, the Arabic font from settings (the
        // part before the first '#') is applied at a fixed 26 sp instead of the layout's size.
        if (textContainsArabic(tabName)) {
            Integer _fontSize1 = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]);
            String _fontName1 = SettingsParameters._arabicFontName.split("#")[0];
            String fontPathCevir1 = _fontName1;
            Typeface arabicCevir1 = Typeface.createFromAsset(getContext().getAssets(), fontPathCevir1);
            titleTv.setTypeface(arabicCevir1);
            titleTv.setTextSize(26.0F);
        }

        // Counter, page number and title come from the public fields, so they must be set before
        // the fragment is added.
        numberTv.setText(toplamBulunanAyet);
        scrollNumbTv.setText("/" + pageNumber);
        titleTv.setText(tabName);

        // ********************************************************
        // TAB i search edittextini
        // ********************************************************
        searchEdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Swaps the field background between its active and inactive drawables as focus
            // changes.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Warns that spaces are not allowed in the search term, but only once until the
                // text is free of spaces again.
                if (charSequence.toString().contains(" ")) {
                    if (spaceWarn == 0) {
                        MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_space_warning), Gravity.TOP, 0, 300);
                        spaceWarn++;
                    }
                } else {
                    spaceWarn = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the field after an in-tab search restores the original list, icon,
                // counters and a toast; clearing while the original list is shown does nothing.
                if (editable.length() == 0) {

                    if (resultReferans.equals("tabResult")) {
                        // sonuca dönelim
                        populateRecyclerView();

                        iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black));

                        // scroll numb textviewinin görünürlüğünü açıyoruz
                        scrollNumbTv.setVisibility(View.VISIBLE);

                        MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_loaded), Gravity.TOP, 0, 300);


                    }

                } else if (editable.length() == 1) {
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black_active));

                    Animation smallAnim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.blink_anim);
                    iconImgVw.startAnimation(smallAnim);
                }
            }
        });

        searchEdText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the key-down of Enter; returning false for other keys lets the
                // EditText process them normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    itemTag = 0;

                    // Empty input and inputs of exactly one or two spaces are ignored, and
                    // returning false lets Enter fall through; other whitespace strings still
                    // start a search.
                    if (searchEdText.getText().length() == 0) {
                        return false;
                    } else {

                        // eğer ki boşluksa
                        if (searchEdText.getText().toString().equals(" ")) {
                            return false;
                        } else if (searchEdText.getText().toString().equals("  ")) {
                            return false;
                        } else {

                            // hide the keyboard
                            InputMethodManager inputManager2 =
                                    (InputMethodManager) getActivity().
                                            getSystemService(getContext().INPUT_METHOD_SERVICE);

                            inputManager2.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            // Stored in a field rather than a local: the async callbacks read
                            // searchTerm when the search finishes to build the highlight regex.
                            searchTerm = searchEdText.getText().toString();


                            // Progress Bar Göster
                            MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                            // The progress text differs for Arabic and for non-Arabic terms; only
                            // the Arabic path also clears the top progress line.
                            if (textContainsArabic(searchTerm)) {
                                MainActivity.progressTextView.setText("");
                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                            } else {
                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                            }

                            // A new task and listener are built for each search, so the callbacks
                            // see the state of this search only.
                            InTabSearchArabicAsync ti = new InTabSearchArabicAsync();
                            ti.setOnFoundListener(new InTabSearchArabicAsync.OnFoundListener() {
                                @Override
                                public void totalFound(int toplamBulunan) {
                                    // Shows the running hit count while the search is still in
                                    // progress.
                                    numberTv.setText(String.valueOf(toplamBulunan));

                                }

                                @Override
                                public void onListCompleted(List<String> myList) {

                                    // list bitti.
                                    if (myList.size() > 0) {
                                        String regex;
                                        // BULUNDU İSE LİSTELE

                                        if (textContainsArabic(searchTerm)) {
                                            numberTv.setVisibility(View.INVISIBLE);
                                            scrollNumbTv.setVisibility(View.INVISIBLE);
                                            regex = arabicHarekeliRegexOlustur(searchTerm);
                                        } else {
                                            numberTv.setVisibility(View.INVISIBLE);
                                            scrollNumbTv.setVisibility(View.INVISIBLE);
                                            regex = turkishRegexOlustur(searchTerm);
                                        }

                                        populateRecyclerViewForTabSearchResult(myList, regex);

                                        if (SettingsParameters._helpBilgilendirmeOnOff) {
                                            MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                        }
                                    } else {
                                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                    }
                                }

                                @Override
                                public void onUpdateProgress(String onUpdate) {
                                    MainActivity.progressTextView.setText(onUpdate);
                                }
                            });


                            // The Arabic query sent to the task is the first word with all
                            // diacritics removed, plus the database file name and a language tag.
                            // A term made only of diacritics gives an empty string, which hides
                            // the overlay and shows the not-found toast instead.
                            if (textContainsArabic(searchTerm)) {

                                // Hides the page number while the in-tab result state is shown.
                                if (resultReferans != "mainResult") {
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                }

                                String searchTermVal = arabicHarekesizRegexOlustur(searchEdText.getText().toString());

                                if (!stringNullOrEmpty(searchTermVal)) {
                                    ti.execute(searchTermVal, "daltafen_meal_db.db", "arabic");
                                } else {
                                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }


                            } else

                            {

                                if (resultReferans != "mainResult") {
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                }

                                String searchTermVal = turkishRegexOlustur(searchEdText.getText().toString());

                                if (!stringNullOrEmpty(searchTermVal)) {
                                    ti.execute(searchTermVal, "daltafen_meal_db.db", "turkish");
                                } else {
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            }

                            // Returning true consumes Enter so the field does not act on it again.
                            return true;
                        }
                    }
                }
                return false;
            }
        });


        // Runs the same search flow as Enter, plus a short shrink animation, and it also hides
        // numberTv before the search starts.
        iconImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchTerm = searchEdText.getText().toString();

                // Küçültme animasyonu
                ScaleAnimation scaleDown = new ScaleAnimation(
                        1.0f, 0.9f, // X - başlangıç ve bitiş
                        1.0f, 0.9f, // Y - başlangıç ve bitiş
                        Animation.RELATIVE_TO_SELF, 0.8f,
                        Animation.RELATIVE_TO_SELF, 0.8f);
                scaleDown.setDuration(100); // 100ms küçülme süresi

                view.startAnimation(scaleDown);

                itemTag = 0;

                if (searchEdText.getText().length() == 0) {
                    return;
                } else {

                    // eğer ki boşluksa
                    if (searchEdText.getText().toString().equals(" ")) {
                        return;
                    } else if (searchEdText.getText().toString().equals("  ")) {
                        return;
                    } else {

                        // hide the keyboard
                        InputMethodManager inputManager2 =
                                (InputMethodManager) getActivity().
                                        getSystemService(getContext().INPUT_METHOD_SERVICE);

                        inputManager2.hideSoftInputFromWindow(view.getWindowToken(), 0);


                        // Progress Bar Göster
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                        if (textContainsArabic(searchTerm)) {
                            MainActivity.progressTextView.setText("");
                            MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                        } else {
                            MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                        }

                        InTabSearchArabicAsync ti = new InTabSearchArabicAsync();

                        ti.setOnFoundListener(new InTabSearchArabicAsync.OnFoundListener() {
                            @Override
                            public void totalFound(int toplamBulunan) {
                                numberTv.setText(String.valueOf(toplamBulunan));

                            }

                            @Override
                            public void onListCompleted(List<String> myList) {

                                // list bitti.
                                if (myList.size() > 0) {
                                    String regex;
                                    // BULUNDU İSE LİSTELE

                                    if (textContainsArabic(searchTerm)) {
                                        numberTv.setVisibility(View.INVISIBLE);
                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                        regex = arabicHarekeliRegexOlustur(searchTerm);
                                    } else {
                                        numberTv.setVisibility(View.INVISIBLE);
                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                        regex = turkishRegexOlustur(searchTerm);
                                    }

                                    populateRecyclerViewForTabSearchResult(myList, regex);

                                    if (SettingsParameters._helpBilgilendirmeOnOff) {
                                        MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                    }
                                } else {
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            }

                            @Override
                            public void onUpdateProgress(String onUpdate) {
                                MainActivity.progressTextView.setText(onUpdate);
                            }
                        });


                        if (textContainsArabic(searchTerm)) {

                            // Unlike the Enter path, this also hides the hit counter before the
                            // task reports.
                            if (resultReferans != "mainResult") {
                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                numberTv.setVisibility(View.INVISIBLE);
                            }

                            String searchTermVal = arabicHarekesizRegexOlustur(searchEdText.getText().toString());

                            if (!stringNullOrEmpty(searchTermVal)) {
                                ti.execute(searchTermVal, "daltafen_meal_db.db", "arabic");
                            } else {
                                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                return;
                            }


                        } else

                        {

                            if (resultReferans != "mainResult") {
                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                numberTv.setVisibility(View.INVISIBLE);
                            }

                            String searchTermVal = turkishRegexOlustur(searchEdText.getText().toString());

                            if (!stringNullOrEmpty(searchTermVal)) {
                                ti.execute(searchTermVal, "daltafen_meal_db.db", "turkish");
                            } else {
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                return;
                            }
                        }

                        // Every path of this listener ends here or in an earlier return; the
                        // result list is filled later by the callbacks.
                        return;
                    }
                }
            }
        });

        // Fills the list as soon as the view exists, with the rows and regex passed in by the
        // caller.
        populateRecyclerView();
    }

    /**
     * Restores the caller's original rows: it marks the state "mainResult", builds a new adapter
     * with ayetList and regexPattern, shows both counters again, resets the count text and hides
     * the progress overlay if it is visible.
     */
    public void populateRecyclerView() {

        resultReferans = "mainResult";

        rva = new ArabicSearchResultFragmentPages.ArabicSearchResultRVAdapter(ayetList, regexPattern);
        recyclerView.setAdapter(rva);
        CustomLinearLayoutManager lm = new CustomLinearLayoutManager(getContext(), CustomLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        scrollNumbTv.setVisibility(View.VISIBLE);
        numberTv.setVisibility(View.VISIBLE);
        numberTv.setText(toplamBulunanAyet);

        // Progress Bar gizlenir
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    boolean lastLine = false;

    /**
     * Shows the in-tab search hits under the given highlight regex and marks the state
     * "tabResult", so clearing the field later brings back the original list. Counters are not
     * touched here because the search callbacks have already hidden them.
     */
    public void populateRecyclerViewForTabSearchResult(List<String> myList, String regexPattern) {

        lastLine = false;

        resultReferans = "tabResult";

        CustomLinearLayoutManager lm = new CustomLinearLayoutManager(getContext(), CustomLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        rva = new ArabicSearchResultFragmentPages.ArabicSearchResultRVAdapter(myList, regexPattern);
        recyclerView.setAdapter(rva);

        // Progress Bar gizlenir
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }

    }

    /**
     * Lets callers switch off scrolling: while isScrollEnabled is false, both can-scroll checks
     * return false and the RecyclerView ignores drag gestures.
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

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException thrown while laying out children is caught and dropped, so
         * that layout pass is abandoned instead of ending the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Fix of crash IndexOutOfBoundsException
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }

    }

    /**
     * Binds result rows to either an Arabic or a translation text view and highlights regex
     * matches. It wraps every space-separated word in a clickable span, so a tap or long press
     * records "row#wordPosition#word" into FragmentTouchMenu.selectedText. It reads the fragment's
     * popup, database and touch coordinates.
     */
    public class ArabicSearchResultRVAdapter extends RecyclerView.Adapter<ArabicSearchViewHolder> {

        // It receives an input of type String, used to display data
        public List<String> dataList;
        /**
         * Highlight pattern compiled on every bind; Arabic rows match it against the whole text,
         * translation rows against each word.
         */
        private String regex;
        Context context;
        SpannableString spannable;

        /**
         * ARGB colour for highlights, read from settings when a holder is created.
         */
        int highlightColor;

        /**
         * Own copy of the surah label entries, refilled each time a holder is created.
         */
        String[] sureNamesArr = {""};

        // Constructor
        public ArabicSearchResultRVAdapter(List<String> ayetListe, String regex) {
            this.dataList = ayetListe;
            this.regex = regex;
        }

        private boolean stringNullOrEmpty(String word) {
            return word == null || word.isEmpty();
        }

        // FOR SHOWING KELİME MEALİ
        private int getx = 0;
        /**
         * Last touch-down coordinates on an Arabic text view, recorded by the touch listener and
         * used by the word span to place the popup.
         */
        private int gety = 0;

        @NonNull
        @Override
        public ArabicSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // LayoutInfalter
            View rvView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_arabic_results_rv_item_layout, parent, false);

            // Colour and surah entries are reloaded on every holder creation, so settings changes
            // apply to new holders.
            context = parent.getContext();
            // Parsed as a long because an 8-digit ARGB value with alpha at 0x80 or above does not
            // fit Integer.parseInt. For example "FF00FF00" gives 0xFF00FF00, which the int cast
            // turns into -16711936, an opaque green.
            highlightColor = (int) Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);
            sureNamesArr = new MenuArrays().sureNamesMushaf.split("~");

            return new ArabicSearchViewHolder(rvView);
        }

        // set data and color it
        @Override
        public void onBindViewHolder(@NonNull ArabicSearchViewHolder rvHolder, int position) {

            // Tıkladıktan sonra board daki kontrol için
            FragmentTouchMenu.selectedText = "";

            // Holders are never recycled, so the spans and listeners attached below stay with the
            // row they were made for.
            rvHolder.setIsRecyclable(false);

            // Shared scratch field; it is overwritten on every bind.
            dataListSpl = dataList.get(position).split("#");

            String sureNumb="";

            // Same label lookup as the header: "2.255" with the entry "2#X" gives "X.255", and the
            // last matching entry wins.
            for (int i = 0; i < sureNamesArr.length; i++) {
                String dizinleSureNo = sureNamesArr[i];
                String[] dizinleSureNoSplit = dizinleSureNo.split("#");

                // sure numarasını bir listeden alıyoruz.
                if (dataListSpl[1].split("\\.")[0].equals(dizinleSureNoSplit[0])) {
                    sureNumb = dizinleSureNoSplit[1] + "." +  dataListSpl[1].split("\\.")[1];
                }
            }

            // Both Arabic text kinds use the Arabic view; any other kind falls through to the
            // translation branch.
            if(dataListSpl[3].equals("arabic_harekesiz") || dataListSpl[3].equals("arabic_harekeli")){

                rvHolder.sureAyetNoTextView.setText(sureNumb);

                arabicText="";
                rvHolder.arabicTextView.setVisibility(View.VISIBLE);
                rvHolder.turkishTextView.setVisibility(View.GONE);
                rvHolder.arabicTextView.setTextIsSelectable(true);
                rvHolder.arabicTextView.setFocusable(true);
                rvHolder.arabicTextView.setFocusableInTouchMode(true);

                // The text is taken only when the row has exactly six parts; otherwise the Arabic
                // view shows an empty string.
                if (dataListSpl.length == 6) {
                    arabicText = dataListSpl[5];
                }

                spannable = new SpannableString(arabicText);
                String[] words = arabicText.split(" ");

                // Every match of the regex across the whole Arabic text gets the highlight colour,
                // so matches may span several words.
                compiledPattern = Pattern.compile(regex);
                matcher = compiledPattern.matcher(arabicText);

                while (matcher.find()) {
                    spannable.setSpan(
                            new ForegroundColorSpan(highlightColor),
                            matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }

                // Each word gets a clickable span found with indexOf starting after the previous
                // word, so repeated words map to their own places. For "a b a", the spans land at
                // 0-1, 2-3 and 4-5 with positions 1, 2 and 3. A double space makes an empty word
                // and therefore an empty span.
                int len = 0;
                for (int i = 0; i < words.length; i++) {

                    int index = arabicText.indexOf(words[i], len);

                    int width = index + words[i].length();

                    String word = arabicText.substring(index, width);
                    // The row's "surah.ayah" value is handed to the span as the mp3 key for
                    // playback.
                    String mp3Numbs = dataListSpl[1];

                    len = width;

                    spannable.setSpan(new CustomClickableSpanArabic(i + 1, word, dataList.get(position), mp3Numbs, rvHolder), index, width, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                rvHolder.arabicTextView.setText(spannable);
                // LinkMovementMethod is what sends taps to the ClickableSpans.
                rvHolder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // The full row string on the view's tag is the prefix that the long-click handler
                // puts into selectedText.
                rvHolder.arabicTextView.setTag(dataList.get(position));

                // set touch event coordinates
                rvHolder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    // Records the touch position on ACTION_DOWN for the popup and returns false,
                    // so clicks, long clicks and text selection still run.
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                int x2 = location[0];
                                int y2 = location[1];
                                getx =  (int) motionEvent.getX();
                                gety =  (int) motionEvent.getY()+y2+view.getMeasuredState();
                                break;
                            }

                        }

                        return false;
                    }
                });

                // Long press: the selected text is mapped back to its word position by finding the
                // word that is equal to the selection and starts at the selection start. The row
                // tag, position and word are stored in selectedText and on the row root, then the
                // touch menu opens in "arabic" mode. Any exception, such as a missing selection,
                // skips the menu, and returning true consumes the press.
                rvHolder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        try {
                                int start = ((TextView) view).getSelectionStart();
                                int end = ((TextView) view).getSelectionEnd();
                                String myWord = ((TextView) view).getText().toString().substring(start, end);

                                String my_txt = ((TextView) view).getText().toString();
                                String[] separated = my_txt.split(" ");
                                int len = 0;
                                for (int i = 0; i < separated.length; i++) {

                                    int index = my_txt.indexOf(separated[i], len);
                                    int width = index + separated[i].length();
                                    String word = my_txt.substring(index, width);
                                    len = width;

                                    if(myWord.equals(word) ){
                                        if(start == index){

                                            FragmentTouchMenu.selectedText = ((TextView) view).getTag()+"#"+(i + 1)+"#"+myWord;

                                            rvHolder.rootLayout.setTag(FragmentTouchMenu.selectedText);

                                            }
                                        }
                                    }

                            FragmentTouchMenu fd = new FragmentTouchMenu();
                            fd.setReferans("arabic");

                            fd.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fd.setCancelable(true);
                            fd.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");

                        } catch (Exception exception) {

                        }
                        return true;
                    }
                });

            }else{

                // Translation branch: the label comes from index 4 instead of the surah lookup.
                rvHolder.arabicTextView.setVisibility(View.GONE);
                rvHolder.turkishTextView.setVisibility(View.VISIBLE);

                compiledPattern = Pattern.compile(regex);
                // With fewer or more than six parts, mealText keeps whatever the previous bind
                // left in it.
                if (dataListSpl.length == 6) {
                    mealText = dataListSpl[5];
                }


                rvHolder.sureAyetNoTextView.setText(dataList.get(position).split("#")[4]);
                rvHolder.turkishTextView.setTextIsSelectable(true);
                rvHolder.turkishTextView.setFocusable(true);
                rvHolder.turkishTextView.setFocusableInTouchMode(true);
                spannable = new SpannableString(mealText);
                String[] words = mealText.split(" ");

                int len = 0;
                // Each word gets a clickable span, and only the first regex match inside that word
                // is highlighted, shifted by the word's offset. For the word "kitap" at offset 10
                // with a match at 0-3, the highlight covers 10-13.
                for (int i = 0; i < words.length; i++) {

                    int index = mealText.indexOf(words[i], len);

                    int width = index + words[i].length();

                    String word = mealText.substring(index, width);

                    len = width;

                    spannable.setSpan(new CustomClickableSpanTurkish(i + 1, word, dataList.get(position)), index, width, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    matcher = compiledPattern.matcher(word);

                    if (matcher.find()) {
                        spannable.setSpan(
                                new ForegroundColorSpan(highlightColor),
                                index + matcher.start(),
                                index + matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }

                rvHolder.turkishTextView.setText(spannable);

                rvHolder.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());
                rvHolder.turkishTextView.setTag(dataList.get(position));

                // Long press on translation text: unlike the Arabic handler, it matches words by
                // equality alone, so when a word repeats, the last occurrence sets selectedText.
                // It then opens the touch menu in "turkish" mode; any exception skips the menu.
                rvHolder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        try {

                            int start = ((TextView) view).getSelectionStart();
                            int end = ((TextView) view).getSelectionEnd();
                            String myWord = ((TextView) view).getText().toString().substring(start, end);

                            String my_txt = ((TextView) view).getText().toString();
                            String[] separated = my_txt.split(" ");
                            int len = 0;
                            for (int i = 0; i < separated.length; i++) {

                                int index = my_txt.indexOf(separated[i], len);
                                int width = index + separated[i].length();
                                String word = my_txt.substring(index, width);
                                len = width;

                                if(myWord.equals(word) ){

                                    String tagToPost = ((TextView) view).getTag()+"#"+(i + 1)+"#"+myWord;
                                    Log.w("ÇIKTI", "tagToPost: " + tagToPost);
                                    FragmentTouchMenu.selectedText = tagToPost;

                                    rvHolder.rootLayout.setTag(tagToPost);

                                }
                            }

                            FragmentTouchMenu fd = new FragmentTouchMenu();
                            fd.setReferans("turkish");

                            fd.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fd.setCancelable(true);
                            fd.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");

                        } catch (Exception exception) {

                        }

                        return true;
                    }
                });

            }

        }

        /**
         * Splits "surah.ayah" into a folder and a file. For example, "2.255" plays
         * filesDir/<reader folder>/2/255.mp3, where the reader folder is element 0 of the active
         * reader preference. If the file is missing, the shared player is stopped and released
         * before the download starts.
         */
        private void playMp3File(String dataMp3File, ArabicSearchViewHolder rvHolder) {

            String[] sureAyetno = dataMp3File.split("\\.");
            String sureNo = sureAyetno[0];
            String ayetNo = sureAyetno[1];

            // A progress bar left visible from an earlier download is hidden before starting
            // again.
            if (rvHolder.progressBar.getVisibility() == View.VISIBLE) {
                rvHolder.progressBar.setVisibility(View.INVISIBLE);
            }

            String[] okuyucuVeServer = DaltafenMediaPlayerHelper.aktifOkuyucuPref();

            String arabicSearchMp3FileName = ayetNo + ".mp3";
            String arabicSearchMp3MainFolder = okuyucuVeServer[0];
            String arabicSearchMp3SubFolder = sureNo;

            if (DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), arabicSearchMp3MainFolder, arabicSearchMp3SubFolder, arabicSearchMp3FileName)) {
                // dosya telefonda var, direkt oynat
                MainActivity.playMedia(MainActivity.getMainActivity().getApplicationContext().getFilesDir()
                        + File.separator + arabicSearchMp3MainFolder + File.separator + arabicSearchMp3SubFolder
                        + File.separator + arabicSearchMp3FileName, false, new MainActivity.SoundCompletionListener() {
                    @Override
                    public void onCompleted() {
                    }
                });

            } else {

                // Stops current playback so that the downloaded file does not overlap it once it
                // starts.
                if (MainActivity.playing) {
                    MainActivity.mp.stop();
                    MainActivity.mp.release();
                    MainActivity.playing = false;
                }

                // dosyayı indir.
                mp3IndirSonraCal(arabicSearchMp3MainFolder, arabicSearchMp3SubFolder, ayetNo, rvHolder);

            }
        }

        @Override
        public int getItemCount() {
            // One list item for each row string.
            return dataList.size();// returs the number of the items in the list
        }

        /**
         * Looks up one word meaning. It scans table "table"+sayfaNo (the surah number) in row
         * order and returns "ayah#item#arabic#meaning" for the first row whose ayah equals
         * suraAyetNo and whose item column contains itemLine. Because this is a substring test,
         * item "1" also matches "10" or "21" if such a row comes first. It returns null when
         * nothing matches, and clears MainActivity.isDatabaseInUse on both paths.
         */
        private String getKelimeMealiFromDatabase(String sayfaNo, String suraAyetNo, String itemLine){

            String sql = "SELECT * FROM main.table" + sayfaNo;
            Cursor cursor = myDatabase.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    do {
                        String suanAyetNo = cursor.getString(1);
                        String suankiItemNo = cursor.getString(2);
                        String arapcaKelime = cursor.getString(3);
                        String turkceKelime = cursor.getString(4);

                        // Both word columns are stored encrypted and are decrypted for every row
                        // scanned, before the comparison.
                        String arapcaKelimeUncip = MainActivity.decrypt(arapcaKelime);
                        String turkceKelimeUncip = MainActivity.decrypt(turkceKelime);

                        if(suanAyetNo.equals(suraAyetNo) ){

                            if(suankiItemNo.contains(itemLine) ){

                                // The cursor is closed before the early return, because the normal
                                // close below is skipped on that path.
                                cursor.close();// cursori kapat
                                MainActivity.isDatabaseInUse = false;
                                return suanAyetNo+"#"+suankiItemNo+"#"+ arapcaKelimeUncip+"#"+ turkceKelimeUncip;

                            }

                        }


                    } while (cursor.moveToNext());

                    }

                cursor.close(); // closeladık



            }

            MainActivity.isDatabaseInUse = false;
            return null;

        }

        /**
         * Span for one Arabic word. A tap records the selection, shows the shared bubble popup at
         * the last touch point with the word meaning when that setting is on, and rewires the
         * popup button to start or stop playback of this row's ayah.
         */
        class CustomClickableSpanArabic extends ClickableSpan {

            int wordPos;
            String clickedWord;
            String itemTagContent;
            String mp3Nosu;

            ArabicSearchViewHolder holder;

            Handler handler = new Handler();

            /**
             * Dismisses the popup if it is still showing; it is posted with a delay when a tap
             * happens during playback.
             */
            private Runnable closePopup = new Runnable() {
                @Override
                public void run() {
                    if (popupWindowPlay.isShowing()) {
                        popupWindowPlay.dismiss();
                    }

                }
            };

            public CustomClickableSpanArabic(int wordPos, String clickedWord, String itemTagContent, String mp3Nosu, ArabicSearchViewHolder rvHolder) {
                this.wordPos = wordPos;
                this.clickedWord = clickedWord;
                this.itemTagContent = itemTagContent;
                this.holder = rvHolder;
                this.mp3Nosu = mp3Nosu;
            }

            @Override
            public void onClick(View widget) {

                String[] dataPartsFromDB = itemTagContent.split("#");
                // Element 1 of the row is the "surah.ayah" used for the meaning lookup.
                final String aktifAyetNo = dataPartsFromDB[1];

                // ÖNEMLİ! SEÇİLİ METİN ALINACAK
                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;

                // The button icon shows the action a press will take: stop while playing, play
                // otherwise.
                if (MainActivity.playing) {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                } else {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                }

                // While audio is playing, the popup closes by itself after 2000 ms.
                if (MainActivity.playing) {
                    // 2 saniye sonra bubble play kaybolacak.
                    handler.postDelayed(closePopup, 2000);

                }

                // Placed at the recorded touch point, 60 px lower, so it appears below the finger.
                popupWindowPlay.showAtLocation(widget, Gravity.NO_GRAVITY, getx, gety + 60);

                // With word meanings on, the arrow moves to 100 and the text view is shown;
                // tapping it closes the popup.
                if (SettingsParameters._kelimeMealiOnOff) {

                    // KELİME MEALİ AÇIK İKEN TEXTVİEW DA AÇILACAK.
                    bubblePlayPauseLyt.setArrowPosition(100);
                    popupPlayerTextView.setVisibility(View.VISIBLE);

                    // TO CLOSE POPUP
                    popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (popupWindowPlay.isShowing()) {
                                popupWindowPlay.dismiss();
                            }

                        }
                    });

                    if (!stringNullOrEmpty(aktifAyetNo)) {

                        // The lookup resets this flag to false before it returns.
                        MainActivity.isDatabaseInUse = true;

                        // sure no sayfa no için
                        String getPageFromAyetNo = aktifAyetNo.split("\\.")[0];

                        String kelimeMeali = getKelimeMealiFromDatabase(getPageFromAyetNo, aktifAyetNo, String.valueOf(wordPos));
                        // kelime meali boş değil ise
                        if (!stringNullOrEmpty(kelimeMeali)) {

                            // The result must split into exactly four parts: ayah, item, Arabic
                            // word, meaning.
                            if (kelimeMeali.split("#").length == 4) {

                                // TYPEFACE FOR ARABIC FONT
                                String fontPathCevir1 = SettingsParameters._arabicFontName.split("#")[0];
                                Typeface arabicCevir1 = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), fontPathCevir1);

                                // Builds " word \nmeaning". The Arabic font and 1.8x size cover
                                // offsets 1 to word length + 1, which is the word without the
                                // leading space; a four-letter word gives the range 1-5. Flag 33
                                // is SPAN_EXCLUSIVE_EXCLUSIVE.
                                SpannableString spannedText2 = new SpannableString(" "+ kelimeMeali.split("#")[2] + " "+"\n"+ kelimeMeali.split("#")[3]);

                                spannedText2.setSpan(new CustomTypefaceSpan("", arabicCevir1), 1,
                                        kelimeMeali.split("#")[2].length() + 1, 33);
                                spannedText2.setSpan(new RelativeSizeSpan(1.8f), 1,
                                        kelimeMeali.split("#")[2].length() + 1, 33);
                                popupPlayerTextView.setText(spannedText2);
                                popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());

                            }

                        }

                    } else {
                        // Shown when the row has an empty ayah field, which asks the user to tap
                        // again.
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);

                    }
                } else {
                    // KELİME MEALİ KAPALI İKEN TEXTVİEW A LAZIM YOK.
                    popupPlayerTextView.setVisibility(View.GONE);
                    // With word meanings off, the text view is hidden and the arrow is moved to 25
                    // to fit the button alone.
                    bubblePlayPauseLyt.setArrowPosition(25);

                }


                // PLAY BUTTON CLICK ISLEMLERI
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stop path: stops and releases the shared player, clears both playback
                        // flags, resets the icon and shows a toast.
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

                            // Play path: an empty mp3 key does nothing; errors from playback or
                            // download setup are swallowed, which leaves the icon unchanged.
                            if (!stringNullOrEmpty(mp3Nosu)) {
                                try {
                                    playMp3File(mp3Nosu,holder);

                                    ReadMealResultFragmentSayfa.playbackInProgress = true;

                                    // TRY TO CHANGE THE BUTTON TO STOP
                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));

                                } catch (Exception exception) {

                                }

                            }

                            if (SettingsParameters._helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0, 300);
                            }

                        }

                        // DISMISS POPUPWINDOW
                        popupWindowPlay.dismiss();

                    }
                });
            }

            /**
             * Removes the underline; because super is not called, the link colour is not applied
             * either, so the text keeps its own colour and highlight.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }

        /**
         * Span for one translation word; a tap only records "row#position#word" into
         * FragmentTouchMenu.selectedText for the touch menu.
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
            public void onClick(View widget) {
                // ÖNEMLİ! SEÇİLİ METİN ALINACAK
                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;

            }

            /**
             * Same as the Arabic span: no underline and no link colour.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }


        }

        /**
         * Draws a span in a given Typeface object rather than a family name, so the asset-loaded
         * Arabic font can be applied to part of a string.
         */
        public class CustomTypefaceSpan extends TypefaceSpan {
            private final Typeface newType;

            public CustomTypefaceSpan(String family, Typeface type) {
                super(family);
                newType =  type;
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
             * Bold or italic carried by the old paint typeface but missing from the new one is
             * faked. With an old BOLD_ITALIC (3) and a new NORMAL (0) typeface, fake is 3, so both
             * fake bold and a -0.25 skew are set.
             */
            private void applyCustomTypeFace(Paint paint, Typeface tf) {
                Typeface old =  paint.getTypeface();
                int oldStyle = old != null ? old.getStyle() : 0;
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

        /**
         * Scratch fields shared across bind calls and overwritten on every bind.
         */
        Matcher matcher;

        Pattern compiledPattern;

        String arabicText="", mealText="";
        String[] dataListSpl = {""};

        /**
         * Creates the reader and surah folders if needed, then downloads "<ayah>.mp3" over http
         * from the server in element 1 of the reader preference. The holder's progress bar shows
         * progress, and the file plays once the download succeeds.
         */
        private void mp3IndirSonraCal(String arabicSearchMp3MainFolder, String arabicSearchMp3SubFolder, String arabicSearchMp3FileName, @NonNull ArabicSearchViewHolder rvHolder) {
            File arabicSearchMp3MainFolderFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), arabicSearchMp3MainFolder);
            if (!arabicSearchMp3MainFolderFile.exists())
                arabicSearchMp3MainFolderFile.mkdirs();

            File arabicSearchMp3SubFolderFile = new File(arabicSearchMp3MainFolderFile, arabicSearchMp3SubFolder);
            if (!arabicSearchMp3SubFolderFile.exists())
                arabicSearchMp3SubFolderFile.mkdirs();

            // The third argument is the bare ayah number, so ".mp3" is appended here and in the
            // URL.
            String arabicSearchFileTrackParts = arabicSearchMp3SubFolderFile + File.separator + arabicSearchMp3FileName + ".mp3";//Dosya yolu

            String arabicSearchMp3Url = "http://" + DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1] + arabicSearchMp3SubFolder + File.separator + arabicSearchMp3FileName + ".mp3";//URL

            // Indirilmeye basladi. progresBar gelsin
            rvHolder.progressBar.setVisibility(View.VISIBLE);
            rvHolder.progressBar.setProgress(0);

            new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {

                @Override
                public void internetExist(boolean isInternetExist) {
                    // Toasts are posted to the UI thread because this callback may run off it.
                    if (isInternetExist) {
                        // Internet var download icin
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);
                            }
                        });
                    } else {
                        // Internet yok oynatilamaz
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
                    // Only a successful download plays the file and hides the bar; on failure the
                    // bar stays visible and only a log line is written.
                    if (success) {
                        // İndirilen dosyayı oynat
                        MainActivity.SoundCompletionListener soundCompletionListener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                            }
                        };
                        MainActivity.playMedia(arabicSearchMp3SubFolderFile + File.separator + arabicSearchMp3FileName + ".mp3", false, soundCompletionListener);
                        rvHolder.progressBar.setVisibility(View.INVISIBLE);

                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILDI");
                    } else {
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                    }
                }

                @Override
                public void downloadProgress(int progress) {
                    rvHolder.progressBar.setProgress(progress);
                }

            }).execute(arabicSearchMp3Url, arabicSearchFileTrackParts);

        }

    }

    /**
     * Holds the row views and styles them from settings when the holder is created. Font names
     * come from the part before '#': names containing "system" load from that file path, others
     * from the app assets. Sizes are parsed as integer sp, and colours are resolved by resource
     * name, so an unknown colour name gives id 0 and getColor throws.
     */
    class ArabicSearchViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView sureAyetNoTextView;
        public TextView arabicTextView;
        public TextView turkishTextView;
        public ProgressBar progressBar;

        public ArabicSearchViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.arabic_results_rv_item_root_layout);
            sureAyetNoTextView = itemView.findViewById(R.id.arabic_results_sureayetno_tv);

            String fontSet3Cevir1 = SettingsParameters._turkishFontName.split("#")[0];
            // This font and size apply to the surah.ayah label.
            Typeface fontSet3FaceCevir1 = fontSet3Cevir1.contains("system")?Typeface.createFromFile(fontSet3Cevir1):Typeface.createFromAsset(itemView.getContext().getAssets(), fontSet3Cevir1);

            String fontSet3SizeCevir1 = SettingsParameters._turkishFontSize.split("#")[0];
            int fontSet3ColorCevir1 = itemView.getContext().getResources().getIdentifier(
                    SettingsParameters._turkishFontColor.split("#")[0],
                    "color",
                    itemView.getContext().getPackageName());
            sureAyetNoTextView.setTypeface(fontSet3FaceCevir1);
            sureAyetNoTextView.setTextSize(Integer.parseInt(fontSet3SizeCevir1));

            arabicTextView = itemView.findViewById(R.id.arabic_results_tv);

            // setting arabic fonts... here... from settings.
            String fontCevir1 = SettingsParameters._arabicFontName.split("#")[0];
            // The Arabic font is always loaded from assets, so its settings value must name an
            // asset path.
            Typeface styleCevir1= Typeface.createFromAsset(itemView.getContext().getAssets(), fontCevir1);

            String fontSizeCevir1 = SettingsParameters._arabicFontSize.split("#")[0];
            int fontColorCevir1 = itemView.getContext().getResources().getIdentifier(
                    SettingsParameters._arabicFontColor.split("#")[0],
                    "color",
                    itemView.getContext().getPackageName());
            arabicTextView.setTypeface(styleCevir1);
            arabicTextView.setTextSize(Integer.parseInt(fontSizeCevir1));
            arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), fontColorCevir1));

            turkishTextView = itemView.findViewById(R.id.turkish_results_tv);
            // setting turkish fonts... here... from settings.
            String fontCevir = SettingsParameters._turkishFontName.split("#")[0];
            // The translation text uses the same font choice as the label.
            Typeface styleCevir2= fontCevir.contains("system")?Typeface.createFromFile(fontCevir):Typeface.createFromAsset(itemView.getContext().getAssets(), fontCevir);

            String fontSizeCevir = SettingsParameters._turkishFontSize.split("#")[0];
            int fontColorCevir = itemView.getContext().getResources().getIdentifier(
                    SettingsParameters._turkishFontColor.split("#")[0],
                    "color",
                    itemView.getContext().getPackageName());
            turkishTextView.setTypeface(styleCevir2);
            turkishTextView.setTextSize(Integer.parseInt(fontSizeCevir));
            turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), fontColorCevir));

            // Shown only while an mp3 for this row is downloading.
            progressBar = itemView.findViewById(R.id.arabic_results_download_progressbar);


        }

    }

    // Arabic diacritics skipped when building the search regexes
    private static final char TASHKEEL_FATHA = '\u064E';
    /**
     * Ten diacritic code points. Both regex builders drop them from the input; the
     * diacritic-tolerant regex then lets them, and spaces, appear after each letter.
     */
    private static final char TASHKEEL_DAMMA = '\u064F';
    private static final char TASHKEEL_KASRA = '\u0650';
    private static final char TASHKEEL_SHADDA = '\u0651';
    private static final char TASHKEEL_SUPERSCRIPT_ALEF = '\u0670';
    private static final char TASHKEEL_SUKUN = '\u0652';
    private static final char TASHKEEL_SUBSCRIPT_ALEF = '\u0656';
    private static final char TASHKEEL_DAMMATAN = '\u064C';
    private static final char TASHKEEL_FATHATAN = '\u064B';
    private static final char TASHKEEL_KASRATAN = '\u064D';

    // true when every non-space code point is in the Arabic or Arabic Presentation Forms-B block
    private boolean textContainsArabic(String text) {
        // Checks every code point of the trimmed, space-free text and accepts only the Arabic
        // block U+0600 to U+06FF and Presentation Forms-B U+FE70 to U+FEFF. A single Latin letter
        // or ASCII digit returns false. Empty or all-space text returns true, because the loop
        // never runs.
        String textNoSpaces = text.trim().replaceAll(" ", "");
        int codePoint;
        for (int i = 0; i < textNoSpaces.length(); i += Character.charCount(codePoint)) {
            codePoint = textNoSpaces.codePointAt(i);
            if ((codePoint < 0x0600 || codePoint > 0x06FF) && (codePoint < 0xFE70 || codePoint > 0xFEFF)) {
                return false;
            }
        }
        return true;
    }

    //-------------------------------------------------------------------------------------------------------------
    private String arabicHarekeliRegexOlustur(String textParsized) {

        // Builds a highlight regex that ignores diacritics: it removes one leading and one
        // trailing space, keeps only the first word, and drops diacritics from it. Each remaining
        // letter is followed by a class of diacritics and spaces repeated zero or more times, so
        // letters X and Y give "X[...]*Y[...]*" and a match may cross spaces. It returns null for
        // null or empty input.
        if (stringNullOrEmpty(textParsized))return null;

        String beforeFirstLetter = textParsized.substring(0, 1);
        String afterLastLetter = textParsized.substring(textParsized.length() - 1, textParsized.length());

        if (beforeFirstLetter.equals(" ")) {
            textParsized = textParsized.substring(1, textParsized.length());
        }

        if (afterLastLetter.equals(" ")) {
            textParsized = textParsized.substring(0, textParsized.length() - 1);
        }

        String[] words = textParsized.split(" ");

        boolean tashkeelPresent= false;

        String arabicRegex = "";

        char[] chars = {};

        // only the first word is used
        if (words.length > 1) {
            chars = words[0].toCharArray();
        } else {
            chars = textParsized.toCharArray();
        }

        for (char characters : chars) {

            // eğer tashkeel harfi bulunursa ayıkla.
            tashkeelPresent = false;
            if ((characters == TASHKEEL_FATHA) | (characters == TASHKEEL_DAMMA) |
                    (characters == TASHKEEL_KASRA) | (characters == TASHKEEL_SHADDA) | (characters == TASHKEEL_SUPERSCRIPT_ALEF) |
                    (characters == TASHKEEL_SUKUN) | (characters == TASHKEEL_SUBSCRIPT_ALEF) |
                    (characters == TASHKEEL_DAMMATAN) | (characters == TASHKEEL_FATHATAN) | (characters == TASHKEEL_KASRATAN)) {

                tashkeelPresent = true;
            }

            if (!tashkeelPresent) {
                // Letters are added without quoting, and the class includes a literal space
                // besides the ten diacritics.
                arabicRegex = arabicRegex + characters + "[\u064E \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064C \u064B \u064D ]*";
            }
        }
        return arabicRegex;
    }

    /**
     * Builds a case-insensitive regex in which common Turkish letter variants match each other.
     * For example, "kitap" gives "(?i)[kgğKGĞ][iıîİIÎ][tdTD][aâAÂ][bpBP](?i)". It removes one
     * leading and one trailing space, uses only the first word, quotes every other character, and
     * returns null for null or empty input.
     */
    String turkishRegexOlustur(String word) {

        // BU METİN İÇERİSİNDEK HARFLERİN AKSANLARINI AKSANSIZA VEYA HARFLERİN KARŞILIKLARINI KONTROL EDECEĞİZ
        if (stringNullOrEmpty(word))return null;

        String beforeFirstLetter = word.substring(0, 1);
        String afterLastLetter = word.substring(word.length() - 1, word.length());

        if (beforeFirstLetter.equals(" ")) {
            word = word.substring(1, word.length());
        }

        if (afterLastLetter.equals(" ")) {
            word = word.substring(0, word.length() - 1);
        }

        // only the first word is used
        String[] words  = word.split(" ");

        char[] chars = {};

        if(words.length>1){
            chars = words[0].toCharArray();
        }else{
            chars = word.toCharArray();
        }

        String regex_finder = "";

        for (int i = 0; i < chars.length; i++) {

            if(chars[i] == 'a'){
                // The string "[" comes first, so each following + joins characters instead of
                // adding their numeric values.
                regex_finder=regex_finder+"["+'a'+'â'+'A'+'Â'+"]";
            }else if(chars[i] == 'A') {
                regex_finder=regex_finder+"["+'a'+'â'+'A'+'Â'+"]";
            }else if(chars[i] == 'â') {
                regex_finder=regex_finder+"["+'a'+'â'+'A'+'Â'+"]";
            }else if(chars[i] == 'Â') {
                regex_finder=regex_finder+"["+'a'+'â'+'A'+'Â'+"]";

            }else if(chars[i] == 'b') {
                regex_finder=regex_finder+"["+'b'+'p'+'B'+'P'+"]";
            }else if(chars[i] == 'B') {
                regex_finder=regex_finder+"["+'b'+'p'+'B'+'P'+"]";
            }else if(chars[i] == 'p') {
                regex_finder=regex_finder+"["+'b'+'p'+'B'+'P'+"]";
            }else if(chars[i] == 'P') {
                regex_finder=regex_finder+"["+'b'+'p'+'B'+'P'+"]";

            }else if(chars[i] == 'c') {
                regex_finder=regex_finder+"["+'c'+'ç'+'C'+'Ç'+"]";
            }else if(chars[i] == 'C') {
                regex_finder=regex_finder+"["+'c'+'ç'+'C'+'Ç'+"]";
            }else if(chars[i] == 'ç') {
                regex_finder=regex_finder+"["+'c'+'ç'+'C'+'Ç'+"]";
            }else if(chars[i] == 'Ç') {
                regex_finder=regex_finder+"["+'c'+'ç'+'C'+'Ç'+"]";

            }else if(chars[i] == 't') {
                regex_finder=regex_finder+"["+'t'+'d'+'T'+'D'+"]";
            }else if(chars[i] == 'T') {
                regex_finder=regex_finder+"["+'t'+'d'+'T'+'D'+"]";
            }else if(chars[i] == 'd') {
                regex_finder=regex_finder+"["+'t'+'d'+'T'+'D'+"]";
            }else if(chars[i] == 'D') {
                regex_finder=regex_finder+"["+'t'+'d'+'T'+'D'+"]";

            }else if(chars[i] == 'k') {
                regex_finder=regex_finder+"["+'k'+'g'+'ğ'+'K'+'G'+'Ğ'+"]";
            }else if(chars[i] == 'K') {
                regex_finder=regex_finder+"["+'k'+'g'+'ğ'+'K'+'G'+'Ğ'+"]";
            }else if(chars[i] == 'g') {
                regex_finder=regex_finder+"["+'k'+'g'+'ğ'+'K'+'G'+'Ğ'+"]";
            }else if(chars[i] == 'G') {
                regex_finder=regex_finder+"["+'k'+'g'+'ğ'+'K'+'G'+'Ğ'+"]";
            }else if(chars[i] == 'ğ') {
                regex_finder=regex_finder+"["+'k'+'g'+'ğ'+'K'+'G'+'Ğ'+"]";
            }else if(chars[i] == 'Ğ') {
                regex_finder=regex_finder+"["+'k'+'g'+'ğ'+'K'+'G'+'Ğ'+"]";

            }else if(chars[i] == 'i') {
                regex_finder=regex_finder+"["+'i'+'ı'+'î'+'İ'+'I'+'Î'+"]";
            }else if(chars[i] == 'İ') {
                // The i-family classes are not symmetric: 'î' matches only i and î, 'Î' only İ and
                // Î, and 'ı' only ı and I.
                regex_finder=regex_finder+"["+'İ'+'Î'+'I'+'i'+'î'+"]";
            }else if(chars[i] == 'î') {
                regex_finder=regex_finder+"["+'i'+'î'+"]";
            }else if(chars[i] == 'Î') {
                regex_finder=regex_finder+"["+'İ'+'Î'+"]";
            }else if(chars[i] == 'ı') {
                regex_finder=regex_finder+"["+'ı'+'I'+"]";
            }else if(chars[i] == 'I') {
                regex_finder=regex_finder+"["+'ı'+'I'+'İ'+'i'+"]";

            }else if(chars[i] == 'u') {
                regex_finder=regex_finder+"["+'u'+'û'+'ü'+'U'+'Û'+'Ü'+"]";
            }else if(chars[i] == 'U') {
                regex_finder=regex_finder+"["+'u'+'û'+'ü'+'U'+'Û'+'Ü'+"]";
            }else if(chars[i] == 'û') {
                regex_finder=regex_finder+"["+'u'+'û'+'ü'+'U'+'Û'+'Ü'+"]";
            }else if(chars[i] == 'Û') {
                regex_finder=regex_finder+"["+'u'+'û'+'ü'+'U'+'Û'+'Ü'+"]";
            }else if(chars[i] == 'ü') {
                regex_finder=regex_finder+"["+'u'+'û'+'ü'+'U'+'Û'+'Ü'+"]";
            }else if(chars[i] == 'Ü') {
                regex_finder=regex_finder+"["+'u'+'û'+'ü'+'U'+'Û'+'Ü'+"]";

            }else{
                regex_finder=regex_finder+Pattern.quote(String.valueOf(chars[i]));
            }

    }
        // The inline flag at the start makes the whole pattern case-insensitive; the trailing flag
        // changes nothing.
        return "(?i)"+regex_finder+"(?i)";
     }

    //***********************************
    // HAREKESİZ REGEX YAPTIĞIMIZ NOKTA
     private static String arabicHarekesizRegexOlustur(String textParsized) {

        // Produces the plain query string for the Arabic search task, not a regex: it takes the
        // first word and removes every diacritic. Nothing is trimmed, so input with a leading
        // space splits into an empty first word and gives "", which the callers report as not
        // found.
        String[] words = textParsized.split(" ");

        char[] chars = {};

        if(words.length>1){
            chars = words[0].toCharArray();
        }else{
            chars = textParsized.toCharArray();
        }

        String regex_finder = "";

        boolean isTashkeelPresent = false;

        for (char characters : chars) {

            isTashkeelPresent = false;
            if ((characters == TASHKEEL_FATHA) | (characters == TASHKEEL_DAMMA) |
                    (characters == TASHKEEL_KASRA) | (characters == TASHKEEL_SHADDA) | (characters == TASHKEEL_SUPERSCRIPT_ALEF) |
                    (characters == TASHKEEL_SUKUN) | (characters == TASHKEEL_SUBSCRIPT_ALEF) | (characters == TASHKEEL_DAMMATAN)
                    | (characters == TASHKEEL_FATHATAN) | (characters == TASHKEEL_KASRATAN)) {

                isTashkeelPresent = true;
            }

            if (!isTashkeelPresent) {
                regex_finder = regex_finder + characters;
            }
        }

        return regex_finder;

    }

}
