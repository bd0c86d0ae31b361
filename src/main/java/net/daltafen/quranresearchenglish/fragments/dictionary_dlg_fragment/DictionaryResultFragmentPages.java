/*
 * Shows one page of dictionary results as a list of verse records whose text is split into
 * tappable words, with search matches and listed word numbers colored. Public fields set before
 * display feed onCreateView and onViewCreated, which end by binding the main list. The Enter key
 * and the search icon run InTabSearchDictionaryAsync, whose completion replaces the list; clearing
 * the field restores it, and resultReferans records which list is shown. Tapping an Arabic word
 * opens one shared bubble popup that can show a word meaning from a read-only SQLite file and play
 * or download the verse audio, while long presses open FragmentTouchMenu through its static
 * selectedText.
 */
package net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment;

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

public class DictionaryResultFragmentPages extends Fragment {

    RecyclerView recyclerView;
    /**
     * Main result records, each '#'-separated: field 1 is the dotted sura.verse id, field 3 the
     * kind ("arabic_harekesiz" or "arabic_harekeli" selects the Arabic view, anything else the
     * translation view), field 4 a translation heading and field 5 the text, which is read only
     * when the record has exactly six fields.
     */
    public List<String> ayetList;


    TextView titleTv;
    /**
     * A dotted id whose first part is a sura number; onCreateView reads part 1 after the dot, so
     * the value must contain at least one dot and must be set before the view is created.
     */
    public String titleAyetNo;
    TextView titleAyetNoTv;
    TextView numberTv;
    /**
     * Total count shown in numberTv and prefixed to the search hint; populateRecyclerView puts it
     * back whenever the main list returns.
     */
    public String toplamBulunanAyet;
    ImageView iconImgVw;
    ImageView helpVidBtn;
    public String tabName;
    /**
     * Serves two roles in populateRecyclerView: the highlight pattern compiled per row, and, split
     * on '|', the list of "sura.verse.word" entries naming words to paint red. During an in-tab
     * search it keeps the second role while a new pattern does the highlighting.
     */
    public String regexPattern;
    DictionaryResultRVAdapter rva;
    boolean lastLine;
    public String pageNumber;
    TextView scrollNumbTv;
    EditText searchEdText;
    String searchTerm;
    private BroadcastReceiver localBroadCastReceiver;
    public ImageView quickAccessBtn;
    /**
     * Static, so the quick-access icon state is one value shared by every instance of this
     * fragment; each call to quickAccessBtnImageChange flips it.
     */
    public static boolean isPressedM;
    TextView popupPlayerTextView;
    ImageView popupPlayPauseBtn;
    PopupWindow popupWindowPlay;
    BubbleLayout bubblePlayPauseLyt;

    /**
     * Together with tabsLastPosition, used in onCreateView to rewrite this tab's entry in
     * MainActivity.mainTabsInTabPagesLastPositionList as "path#position".
     */
    public String tabFilePath;
    public String tabsLastPosition;

    /**
     * Either "mainResult" after populateRecyclerView or "tabResult" after an in-tab search;
     * clearing the search field reloads the main list only in the "tabResult" state.
     */
    public String resultReferans = "";
    public String resultTabType;

    /**
     * Each element is "number#name"; filled in onCreate and used to turn a sura number into its
     * name in the page heading.
     */
    String[] sureNamesArr =  {""};


    /**
     * Word-meaning database handle opened by the adapter's lookup; it stays open after a lookup
     * and is closed by the next lookup or by onDestroy.
     */
    SQLiteDatabase myDatabase;

    int spaceWarn = 0;

    int itemTag = 0;


    @Override
    public void onResume() {

        // Registration here pairs with the unregister in onPause, so the receiver only hears the
        // quick-access broadcast while this page is resumed; the receiver already exists because
        // onCreate built it.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadCastReceiver,new IntentFilter("QUICK_ACCESS_CHANGE_BUTTON_IMAGES"));
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }


    /**
     * The adapter's lookup sets MainActivity.isDatabaseInUse to true around its query; while it is
     * true the handle is left open for that lookup instead of being closed here.
     */
    @Override
    public void onDestroy() {
        if(!(MainActivity.isDatabaseInUse)){
            if (myDatabase != null) myDatabase.close();
        }
        super.onDestroy();
    }

    /**
     * The receiver is built before onResume registers it, and the sura name table is loaded before
     * onCreateView reads it for the heading.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadCastReceiver = new LocalBroadcastReceiver();
        MenuArrays oMenuArrays = new MenuArrays();
        sureNamesArr = oMenuArrays.sureNamesMushaf.split("~");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_dictionary_pages, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dictionary_result);
        titleTv = view.findViewById(R.id.dictionary_result_title_tv);
        numberTv = view.findViewById(R.id.dictionary_result_number_tv);
        iconImgVw = view.findViewById(R.id.dictionary_result_tab_icon_imgvw);
        scrollNumbTv = view.findViewById(R.id.dictionary_result_scroll_number_tv);
        searchEdText = view.findViewById(R.id.dictionary_result_tab_search_edittext);
        titleAyetNoTv = view.findViewById(R.id.dictionary_sureayetno_title_tv);

        // Starts an ACTION_VIEW intent limited to one app package; any exception, such as that app
        // being absent, is swallowed and the tap does nothing.
        helpVidBtn = view.findViewById(R.id.dictionary_search_result_video_btn);
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/eMdwn7rJcnE"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        // One bubble popup with a play/pause button and a text view is built per page view and
        // shared by every Arabic word span in the adapter, which only re-targets its content and
        // listeners on each tap.
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_layout_player, null);
        popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);

        quickAccessBtn = view.findViewById(R.id.turkish_search_result_quick_access_imgvw);


        // getContext() is non-null here because onCreateView runs while the fragment is attached.
        searchEdText.setHint(toplamBulunanAyet + " " + getContext().getResources().getString(R.string.turkish_top_src_field_hint));

        // Replaces the sura number in titleAyetNo with its name: "2.255" with an entry "2#Name"
        // gives "Name.255". The loop does not stop at a match, so with duplicate numbers the last
        // entry wins; with no match the heading stays empty.
        String yeniTitle = "";
        for(int k = 0; k < sureNamesArr.length; k++){
            if (titleAyetNo.split("\\.")[0].equals(sureNamesArr[k].split("#")[0])) {
                yeniTitle = sureNamesArr[k].split("#")[1] + "." + titleAyetNo.split("\\.")[1];
            }
        }
        titleAyetNoTv.setText(yeniTitle);



        // Finds the first stored entry that contains this tab's path, removes it and appends
        // "path#lastPosition", which also moves it to the end of the list; if no entry contains
        // the path the list is unchanged. The break matters because the list is changed inside the
        // loop.
        if (!stringNullOrEmpty(tabFilePath)){
            for(int i=0; i<MainActivity.mainTabsInTabPagesLastPositionList.size(); i++){
                if(MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(tabFilePath)){
                    MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath + "#" + tabsLastPosition);
                    break;
                }
            }
        }



        // Sends the panel open/close broadcast and flips this button's icon right away, without
        // waiting for a reply broadcast.
        quickAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSenderQuickAccessOpenCloseButton = new Intent();
                intentSenderQuickAccessOpenCloseButton.setAction("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentSenderQuickAccessOpenCloseButton);
                quickAccessBtnImageChange(quickAccessBtn);
            }
        });

        return view;
    }

    /**
     * Picks the icon from the shared flag, then flips the flag: with isPressedM true the icon
     * becomes prev and the flag false; the next call shows next and sets it true again.
     */
    public void quickAccessBtnImageChange(ImageView quickAccessBtn){
        if(isPressedM){
            quickAccessBtn.setImageResource(R.drawable.prev);
        }else{
            quickAccessBtn.setImageResource(R.drawable.next);
        }
        isPressedM = !isPressedM;
    }

    /**
     * Flips the button icon when another component reports a quick-access change, keeping this
     * page's icon in step with the panel; a null intent or null action is ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if((intent != null) && (intent.getAction() != null)){

                //Hızlı Erişim
                if(intent.getAction().equals("QUICK_ACCESS_CHANGE_BUTTON_IMAGES")){
                    quickAccessBtnImageChange(quickAccessBtn);
                }



            }
        }
    }
    //////////////////////////////LOCAL BROADCAST RECEIVER - SON//////////////////////////////


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // resultTabType must be set before display, since equals is called on it directly.
        if(resultTabType.equals("RESULT_DICTIONARY")){
            iconImgVw.setImageResource(R.drawable.search_black);
        }
        if (textContainsArabic(tabName)) {

            // Settings values are stored as "value#..." strings, so only the part before the first
            // '#' is used; the size part must parse as an int.
            int arabicFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]);
            String arabicFontNames = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arabicFont = Typeface.createFromAsset(getContext().getAssets(), arabicFontNames);

            titleTv.setTypeface(arabicFont);
            titleTv.setTextSize(arabicFontSize);
        }
        numberTv.setText(toplamBulunanAyet);
        scrollNumbTv.setText("/"+pageNumber);
        titleTv.setText(tabName);

        searchEdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Swaps the field background between the active and normal drawables as focus
                    // changes.
                    v.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back_active));
                }else{
                    v.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back));
                }
            }
        });


        searchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter is reset only when the text holds no space, so the toast shows once.
                if (charSequence.toString().contains(" ") && (spaceWarn == 0)) {
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_space_warning), Gravity.TOP, 0, 300);
                    spaceWarn++;
                }else if (!charSequence.toString().contains(" ")){
                    spaceWarn = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field reloads the main list only after an in-tab search; while the
                // main list shows, clearing does nothing. At length one the search icon switches
                // to its active image and blinks as a cue that a search can run.
                if((editable.length() == 0) && resultReferans.equals("tabResult")){
                    populateRecyclerView();
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black));
                    scrollNumbTv.setVisibility(View.VISIBLE);
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_loaded), Gravity.TOP, 0, 300);
                }else if(editable.length() == 1){
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black_active));
                    Animation animation = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.blink_anim);
                    iconImgVw.startAnimation(animation);
                }
            }
        });


        // Runs an in-tab search on an Enter key-down. Empty, one-space and two-space texts return
        // false so the key is not consumed; every other text returns true after the search starts.
        searchEdText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
                    itemTag = 0;
                    if(searchEdText.getText().length() == 0){
                        return false;
                    }else if(searchEdText.getText().toString().equals(" ")){
                        return false;
                    }else if(searchEdText.getText().toString().equals("  ")){
                        return false;
                    }else{

                        //Klavyeyi Gizle
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        //Klavyeyi Gizle - SON

                        searchTerm = searchEdText.getText().toString();
                        // The overlay stays up until a list is populated or, for Arabic, until the
                        // query reduces to nothing; the main progress text is then fed by
                        // onUpdateProgress.
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                        // Arabic queries clear the main progress text and set an Arabic caption;
                        // other queries set only the secondary caption.
                        if(textContainsArabic(searchTerm)){
                            MainActivity.progressTextView.setText("");
                            MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                        }else{
                            MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                        }



                        // A fresh task per search: totalFound sets the count, onListCompleted
                        // fills the list and onUpdateProgress relays progress text.
                        InTabSearchDictionaryAsync searchArabicDictionaryAsync = new InTabSearchDictionaryAsync();
                        searchArabicDictionaryAsync.setOnFoundListener(new InTabSearchDictionaryAsync.OnFoundListener() {
                            @Override
                            public void totalFound(int totalAyesFound) {
                                numberTv.setText(String.valueOf(totalAyesFound));
                            }

                            @Override
                            public void onListCompleted(List<String> metinAyetler) {
                                // The highlight pattern is rebuilt from searchTerm; for Arabic it
                                // is the variant that allows marks after each letter, so the bare
                                // letters the search found can be colored inside marked text. This
                                // local regexPattern shadows the field, which keeps serving as the
                                // word-position list.
                                if (metinAyetler.size() > 0) {
                                    String regexPattern = "";
                                    if (textContainsArabic(searchTerm)) {
                                        numberTv.setVisibility(View.INVISIBLE);
                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                        regexPattern = arabicHarekeliRegexOlustur(searchTerm);
                                    } else {
                                        numberTv.setVisibility(View.INVISIBLE);
                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                        regexPattern = turkishRegexOlustur(searchTerm);
                                    }

                                    populateRecyclerViewForTabSearchResult(metinAyetler, regexPattern);
                                    // The tip about clearing the field to return to the main
                                    // results shows only when help tips are on.
                                    if(SettingsParameters._helpBilgilendirmeOnOff){
                                        MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                    }
                                } else {
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            }

                            @Override
                            public void onUpdateProgress(String metin) {
                                MainActivity.progressTextView.setText(metin);
                            }


                        });

                        if(textContainsArabic(searchTerm)){
                            // Outside the main list, the page counter is hidden as soon as the
                            // search starts.
                            if(!(resultReferans == "mainResult")) {scrollNumbTv.setVisibility(View.INVISIBLE);}

                            String gelenString = searchEdText.getText().toString();
                            // The task receives the bare letters of the first word, with the ten
                            // listed marks removed; if nothing remains, the not-found toast shows
                            // and the overlay is hidden here because no callback will hide it.
                            String reArabic = arabicHarekesizRegexOlustur(gelenString);
                            if(!stringNullOrEmpty(reArabic)) {
                                searchArabicDictionaryAsync.execute(reArabic, "daltafen_meal_db.db", "arabic");
                            }else{
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                            }



                        }else{
                            //Türkçe arama için.
                            if(!(resultReferans == "mainResult")) {scrollNumbTv.setVisibility(View.INVISIBLE);}


                            String gelenString = searchEdText.getText().toString();
                            // For Latin script the task receives the same letter-class pattern
                            // later used for highlighting, built from the first word of the query.
                            String reEng = turkishRegexOlustur(gelenString);
                            if(!stringNullOrEmpty(reEng)) {
                                // The arguments are the pattern, the database file name and the
                                // search mode, "arabic" or "turkish", matching the Arabic branch
                                // above.
                                searchArabicDictionaryAsync.execute(reEng, "daltafen_meal_db.db", "turkish");
                            }else {
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                            }
                        }
                        return true;
                    }



                }
                return false;
            }
        });


        // Same search flow as the Enter key, triggered by tapping the icon; a 100 ms scale to 90%
        // around a pivot at 80% of the view's width and height gives tap feedback. Here searchTerm
        // is read before the empty checks, and numberTv is hidden too when the main list is not
        // showing.
        iconImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTerm = searchEdText.getText().toString();

                ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                anim.setDuration(100);
                v.startAnimation(anim);

                itemTag = 0;
                if(searchEdText.getText().length() == 0){
                    return;
                }else if(searchEdText.getText().toString().equals(" ")){
                    return;
                }else if(searchEdText.getText().toString().equals("  ")){
                    return;
                }else{
                    //Klavyeyi Gizle
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    //Klavyeyi Gizle - SON

                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                    if(textContainsArabic(searchTerm)){
                        MainActivity.progressTextView.setText("");
                        MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                    }else{
                        MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                    }



                    InTabSearchDictionaryAsync searchArabicDictionaryAsync = new InTabSearchDictionaryAsync();
                    searchArabicDictionaryAsync.setOnFoundListener(new InTabSearchDictionaryAsync.OnFoundListener() {
                        @Override
                        public void totalFound(int totalAyesFound) {
                            numberTv.setText(String.valueOf(totalAyesFound));
                        }

                        @Override
                        public void onListCompleted(List<String> metinAyetler) {
                            if (metinAyetler.size() > 0) {
                                String regexPattern = "";
                                if (textContainsArabic(searchTerm)) {
                                    numberTv.setVisibility(View.INVISIBLE);
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                    regexPattern = arabicHarekeliRegexOlustur(searchTerm);
                                } else {
                                    numberTv.setVisibility(View.INVISIBLE);
                                    scrollNumbTv.setVisibility(View.INVISIBLE);
                                    regexPattern = turkishRegexOlustur(searchTerm);
                                }
                                populateRecyclerViewForTabSearchResult(metinAyetler, regexPattern);
                                if(SettingsParameters._helpBilgilendirmeOnOff){
                                    MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                }
                            } else {
                                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                            }
                        }

                        @Override
                        public void onUpdateProgress(String metin) {
                            MainActivity.progressTextView.setText(metin);
                        }


                    });

                    if(textContainsArabic(searchTerm)){
                        if(resultReferans != "mainResult") {
                            scrollNumbTv.setVisibility(View.INVISIBLE);
                            numberTv.setVisibility(View.INVISIBLE);
                        }


                        String gelenString = searchEdText.getText().toString();
                        String reArabic = arabicHarekesizRegexOlustur(gelenString);

                        if(!stringNullOrEmpty(reArabic)) {
                            searchArabicDictionaryAsync.execute(reArabic, "daltafen_meal_db.db", "arabic");
                        }else {
                            MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                        }



                    }else{
                        //Türkçe arama için.

                        if(resultReferans != "mainResult") {
                            scrollNumbTv.setVisibility(View.INVISIBLE);
                            numberTv.setVisibility(View.INVISIBLE);
                        }

                        String gelenString = searchEdText.getText().toString();
                        String reEng = turkishRegexOlustur(gelenString);

                        if(!stringNullOrEmpty(reEng)) {
                            searchArabicDictionaryAsync.execute(reEng, "daltafen_meal_db.db", "turkish");
                        }else{
                            MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                        }
                    }

                }
            }
        });

        // Fills the list with the main results once views and listeners are ready.
        populateRecyclerView();
    }



    /**
     * Shows the main results: ayetList with regexPattern as both highlight pattern and
     * word-position list, a new layout manager, visible counters reset to toplamBulunanAyet, and
     * the progress overlay hidden if it was up. Marking "mainResult" keeps a later empty field
     * from reloading again.
     */
    public void populateRecyclerView(){
        resultReferans = "mainResult";
        rva = new DictionaryResultRVAdapter(ayetList,regexPattern,regexPattern);


        recyclerView.setAdapter(rva);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollNumbTv.setVisibility(View.VISIBLE);
        numberTv.setVisibility(View.VISIBLE);
        numberTv.setText(toplamBulunanAyet);

        if(MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE){
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows in-tab search results: resultsPattern highlights matches while the field regexPattern
     * still supplies the word positions painted red. Marking "tabResult" lets an emptied search
     * field restore the main list.
     */
    public void populateRecyclerViewForTabSearchResult(List<String> ayetlerList, String resultsPattern){


        lastLine = false;

        resultReferans = "tabResult";
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        rva = new DictionaryResultRVAdapter(ayetlerList,resultsPattern,regexPattern);
        recyclerView.setAdapter(rva);

        if(MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE){
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    private boolean stringNullOrEmpty(String str){
        return ((str == null) || (str.isEmpty()));
    }


    /**
     * Returns true only when every code point left after removing spaces lies in 0x0600–0x06FF or
     * 0xFE70–0xFEFF; the first one outside both ranges makes it false, so "ab" fails at 'a'. Text
     * that is empty or only spaces has nothing to check and returns true. Stepping by
     * Character.charCount keeps surrogate pairs whole; text must not be null.
     */
    private boolean textContainsArabic(String text) {
        boolean result = true;
        int charCount;
        text = text.trim().replaceAll(" ","");
        for (int i = 0; i < text.length(); i += Character.charCount(charCount)) {
            charCount = text.codePointAt(i);
            if (!((charCount >= 0x0600 && charCount <= 0x06FF) || (charCount >= 0xFE70 && charCount <= 0xFEFF))) {
                result = false;
                break;
            }
        }
        return result;
    }


    /**
     * Builds a highlight pattern from the first word of the query after dropping one leading and
     * one trailing space: each character that is not one of the ten listed marks is followed by a
     * class of those marks plus the space, repeated any number of times. For letters L1 and L2
     * with a mark between, the mark is skipped and the result is L1[marks ]*L2[marks ]*, so
     * matching ignores marks in the text. Null or empty input returns null.
     */
    private String arabicHarekeliRegexOlustur(String gelenMetin){
        String regexOran = "";

        if(stringNullOrEmpty(gelenMetin)){
            return null;
        }

        String ilkKarakter = gelenMetin.substring(0, 1);
        String sonKarakter = gelenMetin.substring(gelenMetin.length() - 1, gelenMetin.length());


        String metin = gelenMetin;
        if (ilkKarakter.equals(" ")) {metin = metin.substring(1, metin.length());}
        if (sonKarakter.equals(" ")) {metin = metin.substring(0, metin.length() - 1);}

        String[] kelimeler = metin.split(" ");


        // With more than one word only the first is used, so "x y" builds a pattern for "x" alone.
        if (kelimeler.length > 1) {
            metin = kelimeler[0];
        }

        char[] secilenMetinChars = metin.toCharArray();
        for (char secilenMetinChar : secilenMetinChars) {
            //Regex oran işlemleri
            boolean isharakesizharf =
                    ((secilenMetinChar == '\u064E') |
                            (secilenMetinChar == '\u064F') |
                            (secilenMetinChar == '\u0650') |
                            (secilenMetinChar == '\u0651') |
                            (secilenMetinChar == '\u0670') |
                            (secilenMetinChar == '\u0652') |
                            (secilenMetinChar == '\u0656') |
                            (secilenMetinChar == '\u064C') |
                            (secilenMetinChar == '\u064B') |
                            (secilenMetinChar == '\u064D'));

            if (!(isharakesizharf)) {
                regexOran += secilenMetinChar + "[\u064E \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064C \u064B \u064D ]" + "*";
            }
        }//FOR - SON


        return regexOran;
    }


    /**
     * Builds the Latin-script search and highlight pattern from the first word of the query. A
     * single leading and a single trailing space are dropped first. Null or empty input returns
     * null. Each mapped letter becomes a class of letters that count as equal. For example, "kad"
     * gives "(?i)[kgğKGĞ][aâAÂ][tdTD](?i)", which matches "gat", "Kat" and "kâd". Unmapped
     * characters are appended as quoted literals.
     */
    String turkishRegexOlustur(String gelenMetin) {
        String regexOran = "";

        if (stringNullOrEmpty(gelenMetin)) {
            return null;
        }


        String ilkKarakter = gelenMetin.substring(0, 1);
        String sonKarakter = gelenMetin.substring(gelenMetin.length() - 1, gelenMetin.length());

        String metin = gelenMetin;
        if (ilkKarakter.equals(" ")) {metin = metin.substring(1, metin.length());}
        if (sonKarakter.equals(" ")) {metin = metin.substring(0, metin.length() - 1);}

        String[] kelimeler = metin.split(" ");

        // With more than one word only the first is used, matching the Arabic builders.
        if (kelimeler.length > 1) {
            metin = kelimeler[0];
        }

        char[] secilenMetinChars = metin.toCharArray();
        for (int i = 0; i < secilenMetinChars.length; i++) {

            //<-34'lük alfabeye göre önemli harfler

            if (secilenMetinChars[i] == 'a') {
                regexOran += "[a\u00E2A\u00C2]";
            } else if (secilenMetinChars[i] == 'A') {
                regexOran += "[a\u00E2A\u00C2]";
            } else if (secilenMetinChars[i] == '\u00E2') {//â
                regexOran += "[a\u00E2A\u00C2]";
            } else if (secilenMetinChars[i] == '\u00C2') {//Â
                regexOran += "[a\u00E2A\u00C2]";
            } else if (secilenMetinChars[i] == 'b') {regexOran += "[bpBP]";
            } else if (secilenMetinChars[i] == 'B') {regexOran += "[bpBP]";
            } else if (secilenMetinChars[i] == 'p') {regexOran += "[bpBP]";
            } else if (secilenMetinChars[i] == 'P') {regexOran += "[bpBP]";
            } else if (secilenMetinChars[i] == 'c') {regexOran += "[c\u00e7C\u00c7]";
            } else if (secilenMetinChars[i] == 'C') {regexOran += "[c\u00e7C\u00c7]";
            } else if (secilenMetinChars[i] == '\u00e7') {//ç
                regexOran += "[c\u00e7C\u00c7]";
            } else if (secilenMetinChars[i] == '\u00c7') {//Ç
                regexOran += "[c\u00e7C\u00c7]";
            } else if (secilenMetinChars[i] == 't') {regexOran += "[tdTD]";
            } else if (secilenMetinChars[i] == 'T') {regexOran += "[tdTD]";
            } else if (secilenMetinChars[i] == 'd') {regexOran += "[tdTD]";
            } else if (secilenMetinChars[i] == 'D') {regexOran += "[tdTD]";
            } else if (secilenMetinChars[i] == 'k') {regexOran += "[kg\u011fKG\u011e]";
            } else if (secilenMetinChars[i] == 'K') {regexOran += "[kg\u011fKG\u011e]";
            } else if (secilenMetinChars[i] == 'g') {regexOran += "[kg\u011fKG\u011e]";
            } else if (secilenMetinChars[i] == 'G') {regexOran += "[kg\u011fKG\u011e]";
            } else if (secilenMetinChars[i] == '\u011F') {regexOran += "[kg\u011fKG\u011e]";//ğ
            } else if (secilenMetinChars[i] == '\u011E') {regexOran += "[kg\u011fKG\u011e]";//Ğ
            } else if (secilenMetinChars[i] == 'i') {regexOran += "[i\u0131\u00ee\u0130I\u00ce]";
            } else if (secilenMetinChars[i] == '\u0130') {//İ
                // The i forms do not share one class as the other letter groups do: plain 'i' gets
                // all six forms, 'İ' gets five without 'ı', 'î' only 'i' and 'î', 'Î' only 'İ' and
                // 'Î', 'ı' only 'ı' and 'I', and 'I' four forms.
                regexOran += "[\u0130\u00ceIi\u00ee]";
            } else if (secilenMetinChars[i] == '\u00ee') {//î
                regexOran += "[i\u00ee]";
            } else if (secilenMetinChars[i] == '\u00CE') {//Î
                regexOran += "[\u0130\u00CE]";
            } else if (secilenMetinChars[i] == '\u0131') {//ı
                regexOran += "[\u0131I]";
            } else if (secilenMetinChars[i] == 'I') {
                regexOran += "[\u0131I\u0130i]";
            } else if (secilenMetinChars[i] == 'u') {
                regexOran += "[u\u00fb\u00fcU\u00db\u00dc]";
            } else if (secilenMetinChars[i] == 'U') {
                regexOran += "[u\u00fb\u00fcU\u00db\u00dc]";
            } else if (secilenMetinChars[i] == '\u00fb') { //û
                regexOran += "[u\u00fb\u00fcU\u00db\u00dc]";
            } else if (secilenMetinChars[i] == '\u00DB') { //Û
                regexOran += "[u\u00fb\u00fcU\u00db\u00dc]";
            } else if (secilenMetinChars[i] == '\u00fc') { //ü
                regexOran += "[u\u00fb\u00fcU\u00db\u00dc]";
            } else if (secilenMetinChars[i] == '\u00DC') { //Ü
                regexOran += "[u\u00fb\u00fcU\u00db\u00dc]";
            }//<-34'lük alfabeye göre önemli harfler


            else {
                // Other characters, digits and regex metacharacters included, are quoted so they
                // match literally; for example "a.b" gives [aâAÂ]\Q.\E[bpBP].
                regexOran += Pattern.quote(String.valueOf(secilenMetinChars[i]));
            }
        }
        // The prefix makes the result non-empty for any non-empty input, so the callers'
        // null-or-empty checks only fail when null came back.
        return "(?i)" + regexOran + "(?i)";
    }




    /**
     * Returns the first space-separated word with the ten listed marks removed, a plain letter
     * string rather than a pattern with metacharacters. A query starting with a space splits into
     * an empty first word and returns an empty string, which callers treat as not found.
     */
    private static String arabicHarekesizRegexOlustur(String metin){

        String[] kelimeler = metin.split(" ");
        String xxx = "";
        if (kelimeler.length > 1) {
            xxx = kelimeler[0];
        } else {
            xxx = metin;
        }

        char[] secilenMetinChars = xxx.toCharArray();
        String regexOran = "";
        for (char secilenMetinChar : secilenMetinChars) {
            boolean isharakesizharf =
                    ((secilenMetinChar == '\u064E') | (secilenMetinChar == '\u064F') | (secilenMetinChar == '\u0650') |
                            (secilenMetinChar == '\u0651') | (secilenMetinChar == '\u0670') | (secilenMetinChar == '\u0652') |
                            (secilenMetinChar == '\u0656') | (secilenMetinChar == '\u064C') | (secilenMetinChar == '\u064B') |
                            (secilenMetinChar == '\u064D'));
            if (!(isharakesizharf)) {
                regexOran += secilenMetinChar;
            }
        }//FOR - SON


        return regexOran;
    }




    ////////////////////////////////////////////////////RECYCLERVIEW ADAPTER/////////////////////////////////////////////////////////////////////
    public class DictionaryResultRVAdapter extends RecyclerView.Adapter<DictionaryViewHolder> {
        public List<String> dataList;
        private String searchPattern;
        private String gectigiAyetler;
        /**
         * sp, regPatt, matcher, arabicText, mealText and dataListSpl are scratch state shared by
         * all binds; each bind overwrites the ones it uses before reading them.
         */
        SpannableString sp;
        Pattern regPatt;
        Matcher matcher;
        int renk;
        Context context;

        String[] sureNamesArr =  {""};

        List<String> wordsInAyetList;


        String arabicText = "";
        String mealText = "";

        String[] dataListSpl = {""};

        private boolean stringNullOrEmpty(String str){
            return ((str == null) || (str.isEmpty()));
        }


        /**
         * searchPattern colors the first regex match inside each word; gectigiAyetler is a
         * '|'-separated list of "sura.verse" or "sura.verse.word" entries, split in
         * onCreateViewHolder, that picks words to paint red in Arabic rows.
         */
        public DictionaryResultRVAdapter(List<String> dataList, String searchPattern, String gectigiAyetler) {
            this.dataList = dataList;
            this.searchPattern = searchPattern;
            this.gectigiAyetler= gectigiAyetler;
        }

        @NonNull
        @Override
        public DictionaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.z_arabic_results_rv_item_layout, parent, false);
            context = parent.getContext();
            // The color setting is hex, parsed as a long because values with the top bit set
            // overflow Integer.parseInt; the cast keeps the low 32 bits as ARGB. For example
            // "FF00FF00" gives 4278255360, which casts to -16711936, the int form of 0xFF00FF00.
            renk = (int) Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);

            MenuArrays oMenuArrays = new MenuArrays();
            sureNamesArr = oMenuArrays.sureNamesMushaf.split("~");

            wordsInAyetList = new ArrayList<>();

            // The word list is rebuilt each time a holder is created, so it always reflects this
            // adapter's gectigiAyetler.
            String[] wordsInAyetListArray = gectigiAyetler.split("\\|");
            for(int i = 0; i < wordsInAyetListArray.length; i++){
                wordsInAyetList.add(wordsInAyetListArray[i]);
            }

            return new DictionaryViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull final DictionaryViewHolder holder, int position) {
            // Each bind clears the shared touch-menu selection left by an earlier tap.
            FragmentTouchMenu.selectedText = "";
            // Holders are kept out of the recycle pool, so RecyclerView creates fresh holders,
            // rerunning onCreateViewHolder, instead of rebinding used ones.
            holder.setIsRecyclable(false);
            dataListSpl = dataList.get(position).split("#");

            // Same sura number to name swap as the page heading, using field 1 of the record; only
            // Arabic rows show the result.
            String yeniTitle = "";
            for(int k = 0; k < sureNamesArr.length; k++){
                if (dataListSpl[1].split("\\.")[0].equals(sureNamesArr[k].split("#")[0])) {
                    yeniTitle = sureNamesArr[k].split("#")[1] + "." + dataListSpl[1].split("\\.")[1];
                }
            }

            if (( dataListSpl[3].equals("arabic_harekesiz")) || ( dataListSpl[3].equals("arabic_harekeli"))) {

                arabicText = "";

                holder.sureAyetNoTextView.setText(yeniTitle);

                holder.arabicTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setVisibility(View.GONE);

                holder.arabicTextView.setTextIsSelectable(true);
                holder.arabicTextView.setFocusable(true);
                holder.arabicTextView.setFocusableInTouchMode(true);

                // Text is read only from six-field records; otherwise arabicText stays empty after
                // the reset above and the row shows no text.
                if(dataListSpl.length == 6){
                    arabicText = dataListSpl[5];
                }
                sp = new SpannableString(arabicText);

                // Collects word numbers for this verse: the list item "2.255.3" adds "3" when the
                // row's id is "2.255", while items with only two parts add nothing. Every list
                // item needs at least one dot, since part 1 is read for each.
                String currentItemAyetNo = dataListSpl[1];
                List<String> wordsArrayList = new ArrayList<>();
                for(int z = 0; z < wordsInAyetList.size(); z++){
                    String suankiAyetNo = wordsInAyetList.get(z).split("\\.")[0] + "." + wordsInAyetList.get(z).split("\\.")[1];
                    if(suankiAyetNo.equals(currentItemAyetNo)){
                        if(wordsInAyetList.get(z).split("\\.").length == 3){
                            wordsArrayList.add(wordsInAyetList.get(z).split("\\.")[2]);
                        }
                    }
                }




                // searchPattern must be non-null here, as it is compiled on every bind.
                regPatt= Pattern.compile(searchPattern);

                // Words are located by indexOf from the end of the previous word, so a repeated
                // word maps to its next occurrence: in "ab cd ab" the third word is found at
                // offset 6, not 0. All spans below use these offsets.
                String[] kelimeler = arabicText.split(" ");

                int baslangic = 0;
                int bitis = 0;
                boolean renkliMi = false;
                for(int i=0; i < kelimeler.length; i++){
                    baslangic = arabicText.indexOf(kelimeler[i], bitis);
                    bitis = baslangic + kelimeler[i].length();
                    String secilenKelime = arabicText.substring(baslangic, bitis);


                    // A listed word number equal to the 1-based word index paints that word red;
                    // the matched entry is removed so each entry colors at most one word. Entries
                    // must parse as ints.
                    for(int a = 0; a < wordsArrayList.size(); a++){
                        if(Integer.parseInt(wordsArrayList.get(a)) == (i+1)){
                            wordsArrayList.remove(a);
                            renkliMi = true;
                            break;
                        }
                    }


                    if(renkliMi){
                        sp.setSpan(new ForegroundColorSpan(MainActivity.getMainActivity().getResources().getColor(R.color.textRed)), baslangic, bitis, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        renkliMi = false;
                    }

                    // The clickable span carries the 1-based word number, the word, the whole
                    // record and field 1, the verse id that later picks the audio file.
                    String xx = dataListSpl[1];
                    sp.setSpan(new CustomClickableSpanArabic(i+1, secilenKelime,dataList.get(position), xx, holder), baslangic, bitis, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Only the first match inside each word is colored, shifted by the word's
                    // start offset.
                    matcher=regPatt.matcher(secilenKelime);
                    if (matcher.find()){
                        sp.setSpan(new ForegroundColorSpan(renk), baslangic+matcher.start(), baslangic+matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                holder.arabicTextView.setText(sp);
                // LinkMovementMethod is what routes taps to the clickable spans.
                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());


                holder.arabicTextView.setTag(dataList.get(position));
                // Stores the last touch point for the popup: getx is the touch X inside the view,
                // gety adds the view's top on screen, the view's measured state and the touch Y.
                // Returning false lets selection and span clicks still run.
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            int x1 = location[0];
                            int y1 = location[1];
                            getx = (int) event.getX();
                            gety = y1 + v.getMeasuredState() + (int) event.getY();
                        }
                        return false;
                    }
                });
                // Finds the selected word and its 1-based position, requiring equal text and the
                // same start offset, then stores "record#position#word" in
                // FragmentTouchMenu.selectedText and on the row root before opening the touch menu
                // in "arabic" mode. With no selection, getSelectionStart returns -1, substring
                // throws, and the catch skips the menu too. Returning true consumes the long
                // press.
                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        try{
                            TextView clickedTxtView = (TextView) view;

                            int selStart = clickedTxtView.getSelectionStart();
                            int selEnd = clickedTxtView.getSelectionEnd();
                            String selectedText = clickedTxtView.getText().toString().substring(selStart, selEnd);

                            String[] yeniKelimeler = clickedTxtView.getText().toString().split(" ");
                            int baslangic = 0;
                            int bitis = 0;
                            for(int i=0; i < yeniKelimeler.length; i++){
                                baslangic = clickedTxtView.getText().toString().indexOf(yeniKelimeler[i], bitis);
                                bitis = baslangic + yeniKelimeler[i].length();

                                String clickedTxt = clickedTxtView.getText().toString().substring(baslangic, bitis);
                                if (selectedText.equals(clickedTxt)){
                                    if((selStart == baslangic)){
                                        FragmentTouchMenu.selectedText = clickedTxtView.getTag() + "#" + (i+1) + "#" + selectedText;
                                        holder.rootLayout.setTag(FragmentTouchMenu.selectedText);
                                    }
                                }
                            }
                            FragmentTouchMenu fragmentTouchMenu = new FragmentTouchMenu();
                            fragmentTouchMenu.setReferans("arabic");
                            fragmentTouchMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fragmentTouchMenu.setCancelable(true);
                            fragmentTouchMenu.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                        }catch(Exception ex){
                        }
                        return true;
                    }
                });

            } else {

                // Translation rows: the heading is field 4 of the record, words get clickable
                // spans without audio, and the same first-match coloring applies.
                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);

                holder.turkishTextView.setTextIsSelectable(true);
                holder.turkishTextView.setFocusable(true);
                holder.turkishTextView.setFocusableInTouchMode(true);

                if(dataListSpl.length == 6){
                    mealText = dataListSpl[5];
                }

                holder.sureAyetNoTextView.setText(dataList.get(position).split("#")[4]);
                sp = new SpannableString(mealText);

                String[] kelimeler = mealText.split(" ");

                int baslangic = 0;
                int bitis = 0;
                regPatt= Pattern.compile(searchPattern);

                for(int i=0; i < kelimeler.length; i++){
                    baslangic = mealText.indexOf(kelimeler[i], bitis);
                    bitis = baslangic + kelimeler[i].length();
                    String secilenKelime = mealText.substring(baslangic, bitis);
                    sp.setSpan(new CustomClickableSpanTurkish(i+1, secilenKelime,dataList.get(position)), baslangic, bitis, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    matcher=regPatt.matcher(secilenKelime);
                    if (matcher.find()){
                        sp.setSpan(new ForegroundColorSpan(renk), baslangic+matcher.start(), baslangic+matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.turkishTextView.setText(sp);
                holder.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());


                holder.turkishTextView.setTag(dataList.get(position));
                // Unlike the Arabic listener, the start offset is not compared, so when the
                // selected word occurs more than once the last equal word sets the position; the
                // menu opens in "turkish" mode.
                holder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        try{
                            TextView clickedTxtView = (TextView) view;

                            int selStart = clickedTxtView.getSelectionStart();
                            int selEnd = clickedTxtView.getSelectionEnd();
                            String selectedText = clickedTxtView.getText().toString().substring(selStart, selEnd);

                            String[] yeniKelimeler = clickedTxtView.getText().toString().split(" ");
                            int baslangic = 0;
                            int bitis = 0;
                            for(int i=0; i < yeniKelimeler.length; i++){
                                baslangic = clickedTxtView.getText().toString().indexOf(yeniKelimeler[i], bitis);
                                bitis = baslangic + yeniKelimeler[i].length();

                                String clickedTxt = clickedTxtView.getText().toString().substring(baslangic, bitis);
                                if (selectedText.equals(clickedTxt)){
                                    FragmentTouchMenu.selectedText = clickedTxtView.getTag() + "#" + (i+1) + "#" + selectedText;
                                    holder.rootLayout.setTag(FragmentTouchMenu.selectedText);
                                }
                            }
                            FragmentTouchMenu fragmentTouchMenu = new FragmentTouchMenu();
                            fragmentTouchMenu.setReferans("turkish");
                            fragmentTouchMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fragmentTouchMenu.setCancelable(true);
                            fragmentTouchMenu.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                        }catch(Exception ex){
                        }


                        return true;
                    }
                });
            }

            dataList.size();

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class CustomTypefaceSpan extends TypefaceSpan {

            private final Typeface newType;

            /**
             * Holds a Typeface object and applies it in both the draw and the measure pass, so
             * measured width and drawing agree; the family string goes to the base class and the
             * overrides below do not read it.
             */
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

                // fake holds the styles the old typeface had that the new one lacks, and those are
                // simulated: bold by fake-bold drawing, italic by a -0.25 horizontal skew. An old
                // BOLD_ITALIC face replaced by a regular one gets both.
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

        class CustomClickableSpanTurkish extends ClickableSpan {
            int wordPos;
            String clickedWord;
            String itemTagContent;
            public CustomClickableSpanTurkish(int wordPos, String clickedWord, String itemTagContent) {
                this.wordPos = wordPos;
                this.clickedWord = clickedWord;
                this.itemTagContent = itemTagContent;
            }
            /**
             * A tap only records "record#position#word" as the touch-menu selection; no popup
             * opens for translation words.
             */
            @Override
            public void onClick(@NonNull View widget) {
                FragmentTouchMenu.selectedText = itemTagContent+"#"+wordPos+"#"+clickedWord;
            }
            /**
             * Draws the word without the default link underline, leaving color to the other spans.
             */
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }



        // Screen position of the last touch on an Arabic text, used to place the popup
        private int getx, gety;
        /**
         * Runs closePopup after a delay when a word is tapped while audio is already playing.
         */
        Handler handler = new Handler();

        /**
         * Dismisses the shared popup.
         */
        private Runnable closePopup = new Runnable() {
            @Override
            public void run() {
                popupWindowPlay.dismiss();
            }
        };



        class CustomClickableSpanArabic extends ClickableSpan {
            int wordPos;
            String clickedWord;
            String itemTagContent;
            String mp3Nosu;
            DictionaryViewHolder holder;
            /**
             * xx is the verse id from field 1 of the record and becomes mp3Nosu, the audio key; dh
             * is the row whose progress bar shows downloads.
             */
            public CustomClickableSpanArabic(int wordPos, String clickedWord, String itemTagContent, String xx,  DictionaryViewHolder dh) {
                this.wordPos = wordPos;
                this.clickedWord = clickedWord;
                this.itemTagContent = itemTagContent;
                holder = dh;
                mp3Nosu = xx;
            }
            /**
             * Records the selection, sets the shared popup's content for this word and shows it 60
             * pixels below the last stored touch point. While audio plays, the button shows stop
             * and the popup closes itself after 2000 ms.
             */
            @Override
            public void onClick(@NonNull View widget) {
                String[] clikeedItemTagContent = itemTagContent.split("#");
                String ayetVarlikNo = clikeedItemTagContent[1];

                FragmentTouchMenu.selectedText = itemTagContent+"#"+wordPos+"#"+clickedWord;

                if(MainActivity.playing){
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                }else{
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                }

                if(MainActivity.playing) {
                    handler.postDelayed(closePopup, 2000);
                }
                popupWindowPlay.showAtLocation(widget, Gravity.NO_GRAVITY, getx, gety + 60);


                // With word meanings on, the arrow sits at position 100 and the text view shows
                // the meaning; otherwise the arrow is at 25 and only the play button shows.
                if(SettingsParameters._kelimeMealiOnOff){
                    bubblePlayPauseLyt.setArrowPosition(100);
                    popupPlayerTextView.setVisibility(View.VISIBLE);
                    popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(popupWindowPlay.isShowing()){
                                popupWindowPlay.dismiss();
                            }
                        }
                    });

                    // A meaning needs the verse id; the lookup gets the sura number (the part
                    // before the first dot), the full id and the word number. isDatabaseInUse
                    // stays true during the query so onDestroy leaves the handle open.
                    if(!(stringNullOrEmpty(ayetVarlikNo))){
                        MainActivity.isDatabaseInUse = true;
                        String kelimeMeal = getKelimeMealiFromDatabase(ayetVarlikNo.split("\\.")[0], ayetVarlikNo, String.valueOf(wordPos));
                        // The result is shown only with exactly four '#' fields: field 2 is the
                        // Arabic word and field 3 its meaning, laid out as " word \nmeaning".
                        if(!(stringNullOrEmpty(kelimeMeal)) && kelimeMeal.split("#").length == 4){
                            String kelimeArabicPath = SettingsParameters._arabicFontName.split("#")[0];
                            Typeface kelimeArabicFont = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), kelimeArabicPath);
                            SpannableString styledBiseyler = new SpannableString(" " + kelimeMeal.split("#")[2] + " " + "\n" + kelimeMeal.split("#")[3]);
                            // The field-2 word after the leading space gets the Arabic typeface at
                            // 1.8 times size.
                            styledBiseyler.setSpan(new CustomTypefaceSpan("", kelimeArabicFont), 1, kelimeMeal.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledBiseyler.setSpan(new RelativeSizeSpan(1.8f), 1, kelimeMeal.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            popupPlayerTextView.setText(styledBiseyler);
                            popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        MainActivity.isDatabaseInUse = false;
                    }else{
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);
                    }
                }else{
                    bubblePlayPauseLyt.setArrowPosition(25);
                    popupPlayerTextView.setVisibility(View.GONE);
                }




                // Toggles the shared MainActivity playback: while playing it stops and releases
                // the player and clears both playing flags; otherwise it plays or downloads this
                // verse's audio. Either way the popup closes afterwards.
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.w("ÇIKTI", "listItem: " + mp3Nosu);
                        if(MainActivity.playing){
                            MainActivity.mp.stop();
                            MainActivity.mp.release();
                            MainActivity.playing = false;
                            popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                            // Clears ReadMealResultFragmentSayfa.playbackInProgress, the same flag
                            // the play branch below sets.
                            if(ReadMealResultFragmentSayfa.playbackInProgress){
                                ReadMealResultFragmentSayfa.playbackInProgress = false;
                            }
                            MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0, 300);
                        }else{
                            // Without a verse id nothing plays; an exception from starting
                            // playback is swallowed, leaving the icon and flag unchanged.
                            if(!stringNullOrEmpty(mp3Nosu)){
                                try {
                                    playMp3File(mp3Nosu, holder);
                                    ReadMealResultFragmentSayfa.playbackInProgress = true;
                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                                }catch(Exception ex){
                                }
                            }
                            if(SettingsParameters._helpBilgilendirmeOnOff){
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
        }


        /**
         * Opens the word-meaning file read-only, closing any earlier handle first, and scans every
         * row of table "table"+suredizi in order, decrypting columns 3 and 4 for each row before
         * the test. The first row whose column 1 equals varlikNo and whose column 2 contains
         * kelimeno is returned as "c1#c2#c3#c4"; no match or an empty table returns null. Because
         * contains is a substring test, word "1" also matches "12".
         */
        private String getKelimeMealiFromDatabase(String suredizi, String varlikNo, String kelimeno){
            String fileName = getContext().getFilesDir().getAbsolutePath() + "/DB/" + "kelime_meali_db.db";
            if (myDatabase != null) myDatabase.close();
            myDatabase = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY);
            String surahColumnName = "table" + suredizi;
            // The table name depends on the sura, so it is joined into the query text; bound
            // arguments only stand in for values.
            String query = "SELECT * FROM " + "main." + surahColumnName;
            Cursor cursor2 = myDatabase.rawQuery(query,null);
            if(cursor2 != null && cursor2.moveToFirst()){
                cursor2.moveToFirst();
                while(true){
                    String col1 = cursor2.getString(1);
                    String col2 = cursor2.getString(2);
                    String col3 = cursor2.getString(3);
                    String col4 = cursor2.getString(4);
                    col3 = MainActivity.decrypt(col3);
                    col4 = MainActivity.decrypt(col4);
                    if(col1.equals(varlikNo)) {
                        if (col2.contains(kelimeno)) {
                            cursor2.close();
                            return col1 + "#" + col2 + "#" + col3 + "#" + col4;
                        }
                    }
                    // isLast ends the loop after the final row, since the result of moveToNext is
                    // not checked.
                    if (cursor2.isLast()){
                        break;
                    }
                    cursor2.moveToNext();
                }
            }
            cursor2.close();
            return null;
        }




        /**
         * Expects the verse id "sura.verse"; the first two dot parts name the folder and the file.
         * Index 0 of the reciter preference picks the folder under app files, so reciter R and
         * "2.255" give files/R/2/255.mp3. A present file plays at once; otherwise current playback
         * stops and the file is downloaded, then played.
         */
        private void playMp3File(String ayet, DictionaryViewHolder dviewHolder){
            String[] yeni = ayet.split("\\.");
            String sure = yeni[0];
            String ayetno = yeni[1];

            // A bar left visible by an earlier download is hidden before this attempt.
            if(dviewHolder.progressBar.getVisibility() == View.VISIBLE){
                dviewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
            String[] okuyucuInfoPackage = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
            String okuyucuNo = okuyucuInfoPackage[0];



            if(DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(),okuyucuNo, sure, ayetno + ".mp3")){
                MainActivity.playMedia(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + okuyucuNo + File.separator + sure + File.separator + ayetno + ".mp3" , false, new MainActivity.SoundCompletionListener() {@Override public void onCompleted() {}});
            }else{
                // Existing playback is stopped before the download so only the new verse plays
                // once the file arrives.
                if(MainActivity.playing){
                    MainActivity.mp.stop();
                    MainActivity.mp.release();
                    MainActivity.playing = false;
                }

                mp3IndirSonraCal(okuyucuNo, sure, ayetno, dviewHolder);
            }
        }


        private void mp3IndirSonraCal(String mp3Okuyucu, String sure, String mp3no, DictionaryViewHolder dviewHolder){
            String root = MainActivity.getMainActivity().getApplicationContext().getFilesDir().toString();
            File myDir = new File(root, mp3Okuyucu);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            File myDir2 = new File(myDir, sure);
            if (!myDir2.exists()) {
                myDir2.mkdirs();
            }



            String ayet = mp3no;
            String atomfile = ayet + ".mp3";
            String yerlesecekYer = myDir2 + File.separator + atomfile;
            String dosyaYolu = "http://" + DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1] + sure + File.separator + mp3no + ".mp3";


            // The row's bar starts at zero and is driven by downloadProgress.
            dviewHolder.progressBar.setVisibility(View.VISIBLE);
            dviewHolder.progressBar.setProgress(0);
            DaltafenMediaPlayerDownloader downloadTask = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void internetExist(boolean interExistt) {
                    // Toasts are posted through runOnUiThread, so they reach the main thread
                    // whichever thread reports connectivity.
                    if(interExistt){
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);
                            }
                        });
                    }else{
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
                public void downloadCompleted(boolean downloadCompleted) {
                    // On success the downloaded file plays and the progress bar hides; on failure
                    // only a log line is written and the bar stays as it was.
                    if (downloadCompleted) {
                        MainActivity.SoundCompletionListener listener = new MainActivity.SoundCompletionListener(){@Override public void onCompleted(){}};
                        MainActivity.playMedia( myDir2 + File.separator + mp3no + ".mp3", false, listener);
                        dviewHolder.progressBar.setVisibility(View.INVISIBLE);

                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILDI");
                    } else {
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                    }

                }

                @Override
                public void downloadProgress(int progress) {
                    dviewHolder.progressBar.setProgress(progress);
                }
            });
            // The task gets the source URL first and the destination path second.
            downloadTask.execute(dosyaYolu, yerlesecekYer);
        }

    }






    ////////////////////////////////////////////////////VIEWHOLDER////////////////////////////////////////////////////
    class DictionaryViewHolder extends RecyclerView.ViewHolder{
        public TextView sureAyetNoTextView;

        public TextView arabicTextView;
        public TextView turkishTextView;
        public ProgressBar progressBar;
        public LinearLayout rootLayout;

        /**
         * Styles each new row from settings, each stored as "value#..." with only the first part
         * used. A font value containing "system" loads as a file path, any other from app assets;
         * sizes must parse as ints and color names resolve to color resources by name. Holders are
         * not recycled, so fonts load for every created row.
         */
        public DictionaryViewHolder(@NonNull View view) {
            super(view);
            rootLayout = view.findViewById(R.id.arabic_results_rv_item_root_layout);

            sureAyetNoTextView = view.findViewById(R.id.arabic_results_sureayetno_tv);

            String fontPaths = SettingsParameters._turkishFontName.split("#")[0];
            Typeface fonts;
            if (fontPaths.contains("system")) {
                fonts = Typeface.createFromFile(fontPaths);
            } else {
                fonts = Typeface.createFromAsset(view.getContext().getAssets(), fontPaths);
            }
            String fontSizes = SettingsParameters._turkishFontSize.split("#")[0];
            String fontColorsNamesx = SettingsParameters._turkishFontColor.split("#")[0];
            int fontColorsIntsx = view.getContext().getResources().getIdentifier(fontColorsNamesx, "color", view.getContext().getPackageName());

            sureAyetNoTextView.setTypeface(fonts);

            sureAyetNoTextView.setTextSize(Integer.parseInt(fontSizes));




            arabicTextView = view.findViewById(R.id.arabic_results_tv);
            String arabicFontPath = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arabicFont= Typeface.createFromAsset(view.getContext().getAssets(), arabicFontPath);
            String arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
            String arabicFontColorName = SettingsParameters._arabicFontColor.split("#")[0];
            int arabicFontColorInt = view.getContext().getResources().getIdentifier(arabicFontColorName, "color", view.getContext().getPackageName());
            arabicTextView.setTypeface(arabicFont);
            arabicTextView.setTextSize(Integer.parseInt(arabicFontSize));
            arabicTextView.setTextColor(ContextCompat.getColor(view.getContext(), arabicFontColorInt));

            turkishTextView = view.findViewById(R.id.turkish_results_tv);
            String trFontNamex = SettingsParameters._turkishFontName.split("#")[0];
            Typeface trFontx;
            if (trFontNamex.contains("system")) {
                trFontx = Typeface.createFromFile(trFontNamex);
            } else {
                trFontx = Typeface.createFromAsset(view.getContext().getAssets(), trFontNamex);
            }
            String trFontSizeFilex = SettingsParameters._turkishFontSize.split("#")[0];
            String trFontColorNamex = SettingsParameters._turkishFontColor.split("#")[0];
            int trFontColorIntx = view.getContext().getResources().getIdentifier(trFontColorNamex, "color", view.getContext().getPackageName());
            turkishTextView.setTypeface(trFontx);
            turkishTextView.setTextSize(Integer.parseInt(trFontSizeFilex));
            turkishTextView.setTextColor(ContextCompat.getColor(view.getContext(), trFontColorIntx));


            progressBar = view.findViewById(R.id.arabic_results_download_progressbar);
        }
    }
    ////////////////////////////////////////////////////VIEWHOLDER - SON////////////////////////////////////////////////////

    public class CustomLinearLayoutManager extends LinearLayoutManager {
        /**
         * When false, both scroll directions report no scrolling; the default is true.
         */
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
         * An IndexOutOfBoundsException during layout is caught and that layout pass ends without
         * rethrowing.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

}
