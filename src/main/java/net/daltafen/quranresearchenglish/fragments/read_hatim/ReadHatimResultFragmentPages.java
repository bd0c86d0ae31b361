/*
 * Shows one page of Arabic entries inside a pager and plays audio for each entry. onCreateView
 * starts ListiDatabasedenGetirAsync, which turns the keys in ayetlerList into row strings of the
 * form position#number#flag#table#text. onListCompleted then inserts header rows and gives the
 * result, besmeleAddedList, to AyetlerRVAdapter. Tapping a word opens a play popup, a long press
 * opens FragmentTouchMenu, and the quick access list moves the shared pager. playMp3File plays a
 * local file or downloads it first, and its completion callback picks the next row from static
 * repeat flags. State is shared through static fields of ReadHatimResultFragment,
 * ReadHatimMainFragment and MainActivity.
 */
package net.daltafen.quranresearchenglish.fragments.read_hatim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealResultFragmentSayfa;
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerDownloader;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerHelper;
import net.daltafen.quranresearchenglish.utils.LighterDarkerColor;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

/**
 * onCreateView reads sayfaNo, firstAyetNo, ayetlerList and rvItemPosition without checks, so they
 * must be set before the view is created. Broadcasts registered in onResume are handled by the
 * inner LocalBroadcastReceiver, and they only arrive until onPause unregisters it.
 */
public class ReadHatimResultFragmentPages  extends Fragment {
    /**
     * Has two meanings over time. Before loading, it holds a first number a, and onListCompleted
     * looks for the row whose number is "a.1". When that row is found at index i > 0, this field
     * becomes i - 1, so the header row inserted just before it is scrolled into view. A long press
     * later overwrites it with that row's adapter position, and the bookmark text records it.
     */
    public int rvItemPosition =0;
    RecyclerView recyclerView;
    /**
     * Keys are matched in order during a single forward pass over the table, so they must follow
     * the table's row order. A key that no later row matches stops all further matching.
     */
    List<String> ayetlerList;
    /**
     * Both doInBackground and getArabicTextFromDatabase open the database read-only and each call
     * replaces this reference. onDestroy closes only the reference held at that moment, and only
     * when MainActivity.isDatabaseInUse is false.
     */
    SQLiteDatabase myDatabase;
    public ProgressBar progressBar;
    AyetlerRVAdapter adapter;
    /**
     * Used in three places: the header text, the start/end ranges of cuzlerList, and, minus one,
     * the highlighted position in the quick access list.
     */
    public int sayfaNo;
    public String cuzNo;
    String rvItemTag;
    /**
     * downloadCompleted replays this row, not the folder and file it was given, so each playback
     * path stores the row it started here.
     */
    String rvItemTagForDownload;
    AyetlerViewHolder holder;
    /**
     * Holds a number of the form a.b. Only the part before the dot is used, to find sureAdTr and
     * sureAdArb in the sure lists.
     */
    public String firstAyetNo;
    public String regexPattern;
    /**
     * When tabFilePath is non-empty, onCreateView removes the first entry of
     * MainActivity.mainTabsInTabPagesLastPositionList that contains it. It then appends
     * tabFilePath#tabsLastPosition at the end of that list.
     */
    public String tabFilePath;
    public String tabsLastPosition;
    /**
     * Becomes true only at the end of onCreateView. setUserVisibleHint can run before the views
     * exist, and this flag keeps it from touching header views and the list until then.
     */
    boolean allViewsLoaded = false;
    LinearLayout sayfaLayout;
    ImageView showHidePanelBtn;
    /**
     * Filled by bookmarkReferansOlustur and passed to FragmentTouchMenu.bookmarkText on a long
     * press.
     */
    String bookmarkText="";
    TextView sayfaNoTv;
    TextView arabicSureNameTv;
    TextView turkishSureNameTv;
    TextView cuzNoTv;
    private String sureAdArb;
    private String sureAdTr;
    /**
     * Set on ACTION_DOWN over an Arabic text view: x is the touch x inside that view, and y is the
     * view's screen y plus the touch y. The word popup is shown at these values.
     */
    private int getx=0;
    private int gety=0;
    /**
     * The character offset under the last touch. clippedText is the text window around that offset
     * that goes into a bookmark.
     */
    int clickPos=0;
    String clippedText="";
    /**
     * Holds only the first "#" field of the setting. A font broadcast adds its delta to this
     * value, and each AyetlerViewHolder reads it once when it is constructed.
     */
    String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
    private BroadcastReceiver localBroadcastReceiver;
    /**
     * A colour resource id found by name from the theme setting, so it must go through
     * ContextCompat.getColor. zeminRenkSelected is already a colour value, lightened by 20 from
     * the same colour, and is passed to setBackgroundColor directly.
     */
    int zeminRenk;
    int zeminRenkSelected;
    /**
     * Counts the "please wait" toasts, so the first download of this fragment instance shows one
     * and later downloads show none.
     */
    int toastShowAdedi=0;
    /**
     * Read by the playback completion callback each time a file finishes. Repeat-one wins over
     * everything; otherwise the other two flags decide whether rows step by one or by two and
     * whether the page restarts.
     */
    public static boolean ayetiTekrarEtChecked;
    public static boolean sayfayiTekrarEtChecked;
    public static boolean trOkunusuGosterChecked;
    /**
     * Counts failed download retries. At 2 the download stops and the counter resets, which allows
     * three attempts in all.
     */
    int downloadRetry=0;
    AyetQuickAccessRVAdapter rvAdapter;
    public static String sureNo;
    ImageView quickAccessBtn;
    FrameLayout quickAccessParentLayout;
    EditText quickAccessSearchEdText;
    RecyclerView ayetQuickAccessRecyclerView;
    /**
     * Each entry is "label#i", where i is the item's index in hatimSayfalarList. Entries are added
     * in reverse index order, so list position p does not equal i in general.
     */
    public static List<String> quickAccessList;
    /**
     * Only the width is used, to size the quick access bubble popup.
     */
    private int windowWidth =0;
    private int windowHeight =0;
    /**
     * Two popups are built once per view: popupWindowPlay from bubblePlayPauseLyt for a tapped
     * word, and popupWindowShowAyet from bubbleLyt for a quick access item.
     */
    BubbleLayout bubblePlayPauseLyt;
    BubbleLayout bubbleLyt;
    TextView bubbleAyetTextView;
    TextView bubbleGoAyetBtn;
    PopupWindow popupWindowShowAyet;
    PopupWindow popupWindowPlay;
    ImageView popupPlayPauseBtn;
    TextView popupPlayerTextView;
    /**
     * The list actually displayed: database rows with header rows inserted before every entry
     * whose second number is 1. Playback indexes, adapter.viewHolders and the row tags all refer
     * to positions in this list.
     */
    List<String> besmeleAddedList;
    /**
     * The quick access position drawn highlighted; -1 means none. After a search it refers to a
     * position in the filtered adapter.
     */
    int lastClickedPosition=-1;
    /**
     * Touch position on a quick access item, used to place popupWindowShowAyet. It is kept apart
     * from getx and gety.
     */
    private int getX=0;
    private int getY=0;

    private boolean stringNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * When the page becomes visible, it recomputes the header data. Once the views exist, it
     * refreshes the header texts and clears every row highlight. If playback was running on the
     * page before, playback continues from this page's first row.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            sayfaBilgileriniOlustur();
            // The first visibility callback can arrive before onCreateView, while the TextViews
            // and adapter are still null.
            if (allViewsLoaded) {
                if (recyclerView != null){
                    recyclerView.scrollToPosition(rvItemPosition);
                    // Resets the scroll position stored in another fragment's static field
                    // whenever this page scrolls to its own position.
                    ReadMealResultFragmentSayfa.rvItemPos = 0;
                }
                sayfaNoTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sayfa_rv_text) + " " +String.valueOf(sayfaNo));
                arabicSureNameTv.setText(sureAdArb);
                turkishSureNameTv.setText(sureAdTr);
                cuzNoTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text) + " " + cuzNo);
                if (besmeleAddedList != null && besmeleAddedList.size() > 0){
                    for (int i = 0; i < besmeleAddedList.size(); i++){
                        // viewHolders only holds entries for positions that have been bound, so
                        // unbound positions are null and the cast or call throws. The catch skips
                        // those rows.
                        try {
                            ((AyetlerViewHolder) adapter.viewHolders[i]).rootLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), zeminRenk));
                        } catch (Exception e){
                        }
                    }
                }
                try {
                    // Continuing playback requires the file name of the first row. onListCompleted
                    // stored that row's string as the RecyclerView tag under the view's id, and it
                    // is read back here.
                    if (ReadHatimResultFragment.playbackInProgress) {
                        String rvItemTagToDownload = recyclerView.getTag(recyclerView.getId()).toString();
                        playMp3File(rvItemTagToDownload);
                        rvItemTagForDownload = rvItemTagToDownload;
                        ((AyetlerViewHolder) adapter.viewHolders[0]).rootLayout.setBackgroundColor(zeminRenkSelected);
                        recyclerView.scrollToPosition(0);
                        // Shows the progress bar while playback continues; playMp3File hides it
                        // again when the file already exists locally.
                        if (progressBar.getVisibility() == View.INVISIBLE) progressBar.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.scrollToPosition(0);
                        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e){
                }
            }
        }
        // super is called last, after the view updates that depend on the new visibility.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Derives cuzNo, sureAdTr and sureAdArb from sayfaNo and firstAyetNo, using the static lists
     * of ReadHatimMainFragment. Fields that no entry matches keep their previous value.
     */
    private void sayfaBilgileriniOlustur() {
        String[] sayfaRegex = firstAyetNo.split("\\.");
        for (int i = 0;i <ReadHatimMainFragment.cuzlerList.size();i++){
            // Each cuzlerList entry is "no#start#end". The loop has no break, so when ranges
            // overlap the last one containing sayfaNo wins. Example: "3#42#61" with sayfaNo 50
            // gives cuzNo "3".
            String[] cuzInfosArr = ReadHatimMainFragment.cuzlerList.get(i).split("#");
            int cuzBaslangic = Integer.parseInt(cuzInfosArr[1]);
            int cuzBitis = Integer.parseInt(cuzInfosArr[2]);
            if ( sayfaNo >= cuzBaslangic && sayfaNo <= cuzBitis)  cuzNo = cuzInfosArr[0];
        }
        for (int i= 0; i < ReadHatimMainFragment.surelerTurkishList.size(); i++){
            // The Turkish list is split on "#" and the Arabic list on a tab, each as key then
            // name; the first key equal to the number before the dot is used.
            if (sayfaRegex[0].equals(ReadHatimMainFragment.surelerTurkishList.get(i).split("#")[0])){
                sureAdTr = ReadHatimMainFragment.surelerTurkishList.get(i).split("#")[1];
                break;
            }
        }
        for (int i= 0; i < ReadHatimMainFragment.surelerArabicList.size(); i++){
            if (sayfaRegex[0].equals(ReadHatimMainFragment.surelerArabicList.get(i).split("\t")[0])){
                sureAdArb = ReadHatimMainFragment.surelerArabicList.get(i).split("\t")[1];
                break;
            }
        }
    }

    /**
     * Registers for three local actions only while the fragment is resumed, so broadcasts sent
     * while it is paused are not delivered here.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("READ_HATIM_PAGES_FONT_RETURN");
        filter.addAction("READ_HATIM_TR_CHECKBOX");
        filter.addAction("QUICK_ACCESS_SHOW_HIDE");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, filter );
    }
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        // Another load may still be using the shared database. In that case it stays open.
        if (!MainActivity.isDatabaseInUse) if ( myDatabase != null) myDatabase.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created here, before onResume first registers it.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        windowWidth = getScreenWidth();
        windowHeight = getScreenHeight();
        // The theme setting is "name#...", and only the name is resolved as a colour resource of
        // this package.
        zeminRenk = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0],"color", getContext().getPackageName());
        zeminRenkSelected = LighterDarkerColor.lighter(MainActivity.getMainActivity().getResources().getColor(zeminRenk),20);
        // Bookmarks are reloaded from the internal file on every create. When the file is missing,
        // it is created empty and the list stays empty.
        ReadHatimMainFragment.bookmarkList = new ArrayList<>();
        File f = new File(getContext().getFilesDir().getAbsolutePath() + "/Hatimbookmark.txt");
        if (f.exists()) {
            ReadHatimMainFragment.bookmarkList =  MyWorksReadWrite.readFileFromInternalStorageToList(getContext(),"Hatimbookmark.txt");
        }else{
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.result_fragment_hatim_read_pages, container,false);

        recyclerView = (RecyclerView) v.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        progressBar = (ProgressBar) v.findViewById(R.id.hatim_read_results_download_progressbar);
        sayfaLayout = (LinearLayout) v.findViewById(R.id.hatim_read_sayfaadi_cuz_vs_layout);
        showHidePanelBtn = (ImageView) v.findViewById(R.id.read_hatim_layout_show_hide_btn);
        sayfaNoTv = (TextView) v.findViewById(R.id.read_hatim_sayfa_no_tv);
        arabicSureNameTv = (TextView) v.findViewById(R.id.read_hatim_sure_ad_arb_tv);
        turkishSureNameTv = (TextView) v.findViewById(R.id.read_hatim_sure_ad_tr_tv);
        cuzNoTv = (TextView) v.findViewById(R.id.read_hatim_cuz_no_tv);

        quickAccessParentLayout = (FrameLayout) v.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessBtn = (ImageView)v.findViewById(R.id.turkish_search_result_quick_access_imgvw);
        quickAccessSearchEdText = (EditText)v.findViewById(R.id.quick_access_search_edittext);
        ayetQuickAccessRecyclerView = (RecyclerView) v.findViewById(R.id.quick_access_recycler_view);
        // A list of N items gets positions 0..N-1 holding indexes N-1..0. For N = 3 it becomes
        // ["L2#2", "L1#1", "L0#0"], where L is the part before "*".
        quickAccessList = new ArrayList<>();
        for (int i= ReadHatimMainFragment.hatimSayfalarList.size()-1;i >= 0;i--){
            quickAccessList.add(ReadHatimMainFragment.hatimSayfalarList.get(i).split("\\*")[0]+"#"+i);
        }
        rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);

        // The quick access list gets its own layout manager instance; LocalBroadcastReceiver later
        // casts it back to CustomLinearLayoutManager.
        CustomLinearLayoutManager manager;
        manager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(manager);
        // initQuickAccess also calls initBubbleLayout, so popupWindowShowAyet exists before any
        // quick access item can be clicked.
        initQuickAccess();

        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
        String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
        // The Arabic font setting is "asset#...", and its first field is loaded from the app's
        // assets.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), _arabicFontName);
        arabicSureNameTv.setTypeface(typeface);
        arabicSureNameTv.setTextSize(22);
        // Marks the database as busy before the task starts. onPostExecute clears the flag, and
        // onDestroy checks it before closing.
        MainActivity.isDatabaseInUse = true;
        ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
        // totalFound is ignored here; only the completed list matters.
        listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {

            }

            @Override
            public void onListCompleted(List<String> objectsList) {
                // Builds the displayed list by inserting header rows. Example: for
                // "12#2.1#true#arabic_harekeli#..." the second number is 1. The loop then adds
                // "2#1.1#besmele#arabic_harekeli#TR~ARB~<fixed text>", optionally a matching
                // arabic_latin header, and then the row itself.
                besmeleAddedList = new ArrayList<>();
                for (int i = 0; i< objectsList.size();i++){
                    String[] str = objectsList.get(i).split("#");
                    String[] sureArr = str[1].split("\\.");
                    String dbTableName = str[3];
                    // The sure names are updated only from Arabic rows, so each header row carries
                    // the names of the entry that follows it.
                    if (dbTableName.equals("arabic_harekeli")){
                        for (int j=0;j< ReadHatimMainFragment.surelerTurkishList.size();j++){
                            if (sureArr[0].equals(ReadHatimMainFragment.surelerTurkishList.get(j).split("#")[0])){
                                sureAdTr = ReadHatimMainFragment.surelerTurkishList.get(j).split("#")[1];
                                break;
                            }
                        }
                        for (int j=0;j< ReadHatimMainFragment.surelerArabicList.size();j++){
                            if (sureArr[0].equals(ReadHatimMainFragment.surelerArabicList.get(j).split("\t")[0])){
                                sureAdArb = ReadHatimMainFragment.surelerArabicList.get(j).split("\t")[1];
                                break;
                            }
                        }
                    }
                    // Only Arabic rows get headers. A latin row whose second number is 1 is copied
                    // through unchanged.
                    if (sureArr[1].equals("1")){
                        if (dbTableName.equals("arabic_harekeli")){
                            // For first number 9 the third "~" part is a single space. With an
                            // empty string, split would drop the trailing part, and
                            // onBindViewHolder reads index 2.
                            if (sureArr[0].equals("9")){
                                besmeleAddedList.add(sureArr[0]+"#1.1#besmele#arabic_harekeli#"+sureAdTr+"~"+sureAdArb+"~ ");
                            }else {
                                besmeleAddedList.add(sureArr[0]+"#1.1#besmele#arabic_harekeli#"+sureAdTr+"~"+sureAdArb+"~\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0656\u064a\u0645\u0650");
                            }
                            // With latin rows shown, the latin header goes right after the Arabic
                            // header. This keeps the Arabic/latin pairing that the playback
                            // completion callback steps through by two.
                            if (trOkunusuGosterChecked ){
                                besmeleAddedList.add(sureArr[0]+"#1.1#besmele#arabic_latin#Bismillahirrahmanirrahim");
                            }
                        }
                        besmeleAddedList.add(objectsList.get(i));
                    } else {
                        besmeleAddedList.add(objectsList.get(i));
                    }
                }
                // Example: rvItemPosition 2 searches for "2.1". If that row sits at index 5,
                // position 4 is the header just above it. The loop does not break, so the last
                // matching index wins.
                String firstAyetNoForCuz = rvItemPosition+".1";
                for (int i = 0; i< besmeleAddedList.size();i++){
                    if ( firstAyetNoForCuz.equals(besmeleAddedList.get(i).split("#")[1])){
                        if (i > 0) rvItemPosition = i - 1;
                        else rvItemPosition = i;
                    }
                }
                // Stores the first row under the view's id, so setUserVisibleHint can start
                // playback from it.
                recyclerView.setTag(recyclerView.getId(), besmeleAddedList.get(0));
                // Each load builds a new adapter and layout manager, which also gives a new, empty
                // viewHolders array.
                adapter = new AyetlerRVAdapter(besmeleAddedList);
                CustomLinearLayoutManager manager;
                manager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(manager);
                recyclerView.scrollToPosition(rvItemPosition);
            }
        });
        listiDatabasedenGetirAsync.execute(ayetlerList);

        // Runs while the async load is still pending, so the header texts use firstAyetNo.
        // onListCompleted may later overwrite sureAdTr and sureAdArb.
        sayfaBilgileriniOlustur();
        sayfaNoTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sayfa_rv_text) + " " +String.valueOf(sayfaNo));
        arabicSureNameTv.setText(sureAdArb);
        turkishSureNameTv.setText(sureAdTr);
        cuzNoTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text) + " " +cuzNo);
        // The page header and its button both broadcast PANEL_SHOW_HIDE. Whatever receives it
        // decides what to do; this fragment does not change any view itself.
        showHidePanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentx = new Intent();
                intentx.setAction("PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intentx);
            }
        });
        sayfaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentx = new Intent();
                intentx.setAction("PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intentx);
            }
        });
        // Moves this tab's entry to the end of the list with its current position. Only the first
        // entry containing tabFilePath is replaced.
        if (!stringNullOrEmpty(tabFilePath)){
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(tabFilePath)) {
                    MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath+"#"+tabsLastPosition);
                    break;
                }
            }
        }
        // The player bubble is inflated once per view. CustomClickableSpanArabic reuses
        // popupWindowPlay and its button for every word tap.
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_layout_player,null);
        popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);
        // Highlights quick access position sayfaNo - 1 and scrolls to it. Example: sayfaNo 1
        // highlights position 0.
        lastClickedPosition =  sayfaNo - 1;
        rvAdapter.notifyItemChanged(sayfaNo - 1);
        ayetQuickAccessRecyclerView.scrollToPosition(sayfaNo-1);
        // Set last, after all views and listeners exist, because setUserVisibleHint checks it
        // before touching them.
        allViewsLoaded = true;
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The panel's visibility follows the static ReadHatimResultFragment.isPressedQA, so every page
     * shows the same state. The button flips that shared flag and the icon together.
     */
    private void initQuickAccess() {
        // Applies the current shared state when the view is created, without changing the flag's
        // value.
        if (!ReadHatimResultFragment.isPressedQA){
            quickAccessParentLayout.setVisibility(View.GONE);
            quickAccessBtn.setImageResource(R.drawable.next);
            ReadHatimResultFragment.isPressedQA=false;
        }else{
            quickAccessParentLayout.setVisibility(View.VISIBLE);
            ReadHatimResultFragment.isPressedQA=true;
            quickAccessBtn.setImageResource(R.drawable.prev);
        }
        quickAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ReadHatimResultFragment.isPressedQA){
                    quickAccessParentLayout.setVisibility(View.VISIBLE);
                    ReadHatimResultFragment.isPressedQA=true;
                    quickAccessBtn.setImageResource(R.drawable.prev);
                } else {
                    quickAccessParentLayout.setVisibility(View.GONE);
                    ReadHatimResultFragment.isPressedQA=false;
                    quickAccessBtn.setImageResource(R.drawable.next);
                }
            }
        });
        // Focus is enabled only when the field is touched. Returning false lets the EditText still
        // handle the touch normally.
        quickAccessSearchEdText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });
        quickAccessSearchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field restores the full list with a new adapter.
                if (editable.length() == 0) {
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    Pattern p;
                    try {
                        // The typed text is used as a regular expression. An invalid pattern, such
                        // as a lone "(", returns early and leaves the list as it was.
                        p = Pattern.compile(editable.toString());
                    } catch (PatternSyntaxException e) {
                        return;
                    }
                    List<String> filteredList = new ArrayList<>();
                    // Only the label before "#" is searched with find(), so a partial match is
                    // enough. Example: "1" keeps every label that contains a 1.
                    for (int j = 0; j < quickAccessList.size(); j++) {
                        try {
                            Matcher m = p.matcher(quickAccessList.get(j).split("#")[0]);
                            if (m.find()) {
                                filteredList.add(quickAccessList.get(j));
                            }
                        } catch (Exception e) {
                        }
                    }
                    // A new adapter holds the filtered entries. Their "#i" parts still carry the
                    // original indexes used to move the pager.
                    rvAdapter = new AyetQuickAccessRVAdapter(filteredList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });
        initBubbleLayout();
    }

    /**
     * Builds "date#number#sayfaNo#cuzNo#sureAdArb#sureAdTr#clippedText#rvItemPosition". The tag
     * passed in is "rowString#text", so field 1 is the row's number. AyetlerRVAdapter later
     * matches bookmark field 1 against row numbers to colour bookmarked text.
     */
    private void bookmarkReferansOlustur(String adapterTag) {
        String[] tagAsArray = adapterTag.split("#");
        bookmarkText = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date())+"#"+tagAsArray[1]+"#"+sayfaNo+"#"+cuzNo+"#"+sureAdArb+"#"+sureAdTr+"#"+clippedText+"#"+rvItemPosition;
    }

    /**
     * Plays the file for one row string, or downloads it first. Every failure is swallowed by the
     * outer catch.
     */
    public void playMp3File(String rvItemTagToDownload){
        try {
            // The number a.b in field 1 names the file: folder/a/b.mp3 under the files directory.
            // Example: "37#2.5#true#arabic_harekeli#..." plays folder/2/5.mp3. A header row
            // "2#1.1#besmele#..." plays folder/1/1.mp3.
            String[] tagArray = rvItemTagToDownload.split("#");
            String[] sureAyetArray = tagArray[1].split("\\.");
            String subFolder = sureAyetArray[0];
            String file = sureAyetArray[1];
            if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
            // Element 0 of aktifOkuyucuPref names the local folder; element 1 is used by
            // mp3IndirSonraCal as the download base.
            String folder = DaltafenMediaPlayerHelper.aktifOkuyucuPref()[0];
            if ( DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), folder, subFolder, file+".mp3")){
                ReadHatimResultFragment.playMedia(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator+folder+File.separator+subFolder+File.separator + file + ".mp3", false, new ReadHatimResultFragment.SoundCompletionListener() {
                    @Override
                    public void onCompleted() {
                        //mp3 tamamlandıktan sonra çalışır
                        boolean ayetiTekrarEtChecked = ReadHatimResultFragmentPages.ayetiTekrarEtChecked;
                        boolean sayfayiTekrarEtChecked = ReadHatimResultFragmentPages.sayfayiTekrarEtChecked;
                        boolean trOkunusuGosterChecked = ReadHatimResultFragmentPages.trOkunusuGosterChecked;
                        // When a file finishes, every row highlight is cleared first. Only the
                        // next row chosen below is highlighted again.
                        for (int i = 0; i < besmeleAddedList.size(); i++){
                            try {
                                holder = (AyetlerViewHolder) adapter.viewHolders[i];
                                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity().getApplicationContext(), zeminRenk));
                            } catch (Exception e){
                            }
                        }
                        // Repeat-one replays the same row string at its index, and this check
                        // comes before any page or stepping logic.
                        if (ayetiTekrarEtChecked) {
                            for (int j = 0; j < besmeleAddedList.size();j ++) {
                                if (rvItemTagToDownload.equals(besmeleAddedList.get(j))) {
                                    try {
                                        holder = (AyetlerViewHolder) adapter.viewHolders[j];
                                        holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                        playMp3File(rvItemTagToDownload);
                                        recyclerView.scrollToPosition(j);
                                    } catch (Exception e) {
                                    }
                                    break;
                                }
                            }
                        }  else {
                            // The scan finds the current row's index k and acts on it. With latin
                            // rows shown, Arabic and latin rows alternate, so the next Arabic row
                            // is k + 2; otherwise it is k + 1. The scroll target is one row
                            // further so the next row stays in view.
                            for (int k = 0; k < besmeleAddedList.size(); k ++) {
                                // Without latin rows, reaching the last index means the finished
                                // row was the last one, because a match at an earlier k would
                                // already have ended the loop. The pager then moves to the item
                                // before the current one, within 0..604.
                                if (!trOkunusuGosterChecked && !sayfayiTekrarEtChecked && k==besmeleAddedList.size()-1) {
                                    try {
                                        int gelecekSayfa = ReadHatimResultFragment.customViewPager.getCurrentItem() - 1;
                                        if (gelecekSayfa  <= 604 && gelecekSayfa >= 0) ReadHatimResultFragment.customViewPager.setCurrentItem( gelecekSayfa);
                                    } catch (Exception e) {
                                    }
                                    break;
                                }else if (trOkunusuGosterChecked && !sayfayiTekrarEtChecked && k==besmeleAddedList.size()-2) {
                                    try {
                                        int gelecekSayfa = ReadHatimResultFragment.customViewPager.getCurrentItem() - 1;
                                        if (gelecekSayfa  <= 604 && gelecekSayfa >= 0) ReadHatimResultFragment.customViewPager.setCurrentItem( gelecekSayfa);
                                    } catch (Exception e) {
                                    }
                                    break;
                                }
                                else if (trOkunusuGosterChecked && !sayfayiTekrarEtChecked && rvItemTagToDownload.equals(besmeleAddedList.get(k))) {
                                    if (k!=besmeleAddedList.size()-1){
                                        try {
                                            holder = (AyetlerViewHolder) adapter.viewHolders[k+2];
                                            if (k < besmeleAddedList.size() - 3) recyclerView.scrollToPosition(k + 3);
                                            else recyclerView.scrollToPosition(k+2);
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = besmeleAddedList.get(k+2);
                                            playMp3File(rvItemTagForDownload);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    }
                                } else if (!trOkunusuGosterChecked && !sayfayiTekrarEtChecked && rvItemTagToDownload.equals(besmeleAddedList.get(k))) {
                                    if (k != besmeleAddedList.size()-1){
                                        try {
                                            holder = (AyetlerViewHolder) adapter.viewHolders[k+1];
                                            if (k < besmeleAddedList.size() - 2)recyclerView.scrollToPosition(k + 2);
                                            else recyclerView.scrollToPosition(k+1);
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = besmeleAddedList.get(k+1);
                                            playMp3File(rvItemTagForDownload);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    }
                                } else if (!trOkunusuGosterChecked && sayfayiTekrarEtChecked && rvItemTagToDownload.equals(besmeleAddedList.get(k))) {
                                    if (k==besmeleAddedList.size()-1){
                                        try {
                                            holder = (AyetlerViewHolder) adapter.viewHolders[0];
                                            recyclerView.scrollToPosition(0);
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = besmeleAddedList.get(0);
                                            playMp3File(rvItemTagForDownload);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    }
                                    else {
                                        try {
                                            holder = (AyetlerViewHolder) adapter.viewHolders[k+1];
                                            if (k < besmeleAddedList.size() - 2)recyclerView.scrollToPosition(k + 2);
                                            else recyclerView.scrollToPosition(k+1);
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = besmeleAddedList.get(k+1);
                                            playMp3File(rvItemTagForDownload);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    }
                                }
                                else if (trOkunusuGosterChecked && sayfayiTekrarEtChecked && rvItemTagToDownload.equals(besmeleAddedList.get(k))) {
                                    if (k==besmeleAddedList.size()-2){
                                        try {
                                            holder = (AyetlerViewHolder) adapter.viewHolders[0];
                                            recyclerView.scrollToPosition(0);
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = besmeleAddedList.get(0);
                                            playMp3File(besmeleAddedList.get(0));
                                        } catch (Exception e) {
                                        }
                                        break;
                                    }
                                    else {
                                        try {
                                            holder = (AyetlerViewHolder) adapter.viewHolders[k+2];
                                            if (k < besmeleAddedList.size() - 3)recyclerView.scrollToPosition(k + 3);
                                            else recyclerView.scrollToPosition(k+2);
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = besmeleAddedList.get(k+2);
                                            playMp3File(rvItemTagForDownload);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // A missing file stops and releases any running player before the download starts,
                // so the old audio does not overlap the wait.
                if ( ReadHatimResultFragment.playing){
                    ReadHatimResultFragment.mp.stop();
                    ReadHatimResultFragment.mp.release();
                    ReadHatimResultFragment.playing = false;
                } mp3IndirSonraCal(folder, subFolder, file);
            }
        } catch (Exception e){
        }
    }

    /**
     * Creates folder/subFolder under the files directory, then downloads the file from the base
     * URL into it. When the download ends, its listener either plays rvItemTagForDownload again or
     * retries.
     */
    private void mp3IndirSonraCal(String folder, String subFolder, String file) {
        try {
            String path = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + folder;
            File mp3Folder = new File(path);
            if (!mp3Folder.exists()) mp3Folder.mkdirs();
            File mp3SubFolder = new File(mp3Folder,subFolder);
            if (!mp3SubFolder.exists()) mp3SubFolder.mkdirs();
            String pathToDownload = mp3SubFolder + File.separator + file + ".mp3";
            String urlToDownload ="http://"+ DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1]+subFolder+File.separator+file+".mp3";
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void internetExist(boolean result) {
                    if (result){
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener calls back off the main thread, so its UI updates
                                // are posted to the activity. The toast appears at most once per
                                // fragment.
                                if (toastShowAdedi == 0) {
                                    MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), 48, 0, 300);
                                    toastShowAdedi++;
                                }
                            }
                        });
                    }else {
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet), 48, 0, 300);
                                // With no connection, playback is stopped: highlights are cleared,
                                // the progress bar is hidden and playbackInProgress is reset.
                                if (besmeleAddedList != null && besmeleAddedList.size() > 0){
                                    for (int i = 0; i < besmeleAddedList.size(); i++){
                                        try {
                                            ((AyetlerViewHolder) adapter.viewHolders[i]).rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminRenk));
                                        } catch (Exception e){
                                        }
                                    }
                                }
                                if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
                                ReadHatimResultFragment.playbackInProgress = false;
                            }
                        });
                    }
                }
                @Override
                public void downloadCompleted(boolean result) {
                    // A successful download calls playMp3File again, which now finds the file and
                    // plays it. The SoundCompletionListener built just above is never passed
                    // anywhere.
                    if (result){
                        MainActivity.SoundCompletionListener listener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                                //mp3 tamamlandıktan sonra çalışır
                                if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
                                Log.w("\u00c7IKTI","HAT\u0130M READ - DOSYA INDIRILDI");
                            }
                        };
                        playMp3File(rvItemTagForDownload);
                        ReadHatimResultFragment.playbackInProgress = true;
                    } else {
                        Log.i("\u00c7IKTI","READ HATIM - DOSYA INDIRILEMEDI");
                        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
                        // Retries call this method again with the same arguments: failures with
                        // the counter at 0 and 1 retry, and a failure at 2 gives up, resets the
                        // counter and shows a toast.
                        if (downloadRetry == 2) {
                            Log.e("\u00c7IKTI","HAT\u0130M DOWNLOAD FA\u0130LED AND STOPPED: ");
                            MainActivity.soundPlayingIsActive = false;
                            ReadHatimResultFragment.playbackInProgress = false;
                            downloadRetry = 0;
                            MainActivity.showToast(getResources().getString(R.string.download_mp3_download_failed),48,0,300);
                        }
                        else {
                            downloadRetry++;
                            Log.e("\u00c7IKTI","HAT\u0130M DOWNLOAD FA\u0130LED RETRY: "+downloadRetry);
                            mp3IndirSonraCal(folder, subFolder, file);
                        }
                    }
                }
                @Override
                public void downloadProgress(int percent) {
                    // The percentage from the downloader goes straight to the progress bar, which
                    // was reset to 0 before the download started.
                    progressBar.setProgress(percent);
                }
            }).execute(urlToDownload, pathToDownload);
        } catch (Exception e){
        }

    }

    /**
     * Uses the system display metrics, which do not depend on the fragment's context.
     */
    int getScreenWidth() {

        return Resources.getSystem().getDisplayMetrics().widthPixels;

    }

    int getScreenHeight() {

        return Resources.getSystem().getDisplayMetrics().heightPixels;

    }

    /**
     * Builds the quick access bubble once. Its go button carries the pager index in its tag, set
     * by the item click in AyetQuickAccessRVAdapter.
     */
    private void initBubbleLayout() {
        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout,null);
        bubbleAyetTextView = bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);
        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);
        bubbleGoAyetBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.ayet_quick_access_ayete_git_hatim_btn));
        bubbleAyetTextView.setVisibility(View.GONE);
        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping stops running audio first. The two playbackInProgress assignments leave
                // it false, so the new page does not continue playback.
                if (ReadHatimResultFragment.playing) {
                    ReadHatimResultFragment.mp.stop();
                    ReadHatimResultFragment.mp.release();
                    MainActivity.soundPlayingIsActive = false;
                    ReadHatimResultFragment.playing = false;
                    ReadHatimResultFragment.playbackInProgress = true;
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                    if (ReadHatimResultFragment.playbackInProgress) ReadHatimResultFragment.playbackInProgress = false;
                    for (int i = 0; i < besmeleAddedList.size(); i++){
                        try {
                            holder.rootLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity().getApplicationContext(), zeminRenk));
                        } catch (Exception e){
                        }
                    }
                }
                if (popupWindowShowAyet.isShowing()) popupWindowShowAyet.dismiss();
                // The tag is the "#i" part of the clicked entry: the original hatimSayfalarList
                // index, used directly as the pager item.
                int selectedSayfa = Integer.parseInt(v.getTag().toString());
                ReadHatimResultFragment.customViewPager.setCurrentItem(selectedSayfa);
                quickAccessParentLayout.setVisibility(View.GONE);
                ReadHatimResultFragment.isPressedQA=false;
            }
        });
    }

    /**
     * Holds one quick access item; only ayetNumberTv is given text, a tag and listeners.
     */
    public class AyetQuickAccessViewHolder extends  RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        TextView ayetNumberTv;
        public AyetQuickAccessViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.quick_access_rv_item_root_layout);
            ayetNumberTv = (TextView)itemView.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /**
     * Shows the label part of each "label#i" entry. The full entry is kept as the view tag so the
     * click can recover i.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder>{
        List<String> sureList;
        public AyetQuickAccessRVAdapter(List<String> sureList) {
            this.sureList = sureList;
        }

        @NonNull
        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ayet_quick_access_rv_item_layout,parent, false);
            return new AyetQuickAccessViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AyetQuickAccessViewHolder holder, final int pos) {
                holder.ayetNumberTv.setText(sureList.get(pos).split("#")[0]);
                holder.ayetNumberTv.setTag(sureList.get(pos));
                // Backgrounds are set on every bind, because recycled views keep the last drawable
                // otherwise.
                if (lastClickedPosition == pos) holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                else  holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_background));
                // Records the touch point on ACTION_DOWN so the click listener can place the
                // bubble there. Returning false lets the click still fire.
                holder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);

                            int viewX = location[0];
                            int viewY = location[1];

                            int touchX = (int) motionEvent.getX();
                            int touchY = (int) motionEvent.getY();
                            getX = (int) motionEvent.getX();
                            // Screen y of the view plus the touch y inside it, plus the view's
                            // measured-state bits. x stays relative to the view.
                            getY = viewY + view.getMeasuredState() + (int) motionEvent.getY();
                        }
                        return false;
                    }
                });
                holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Highlights the clicked view at once and redraws the previously
                        // highlighted position through notifyItemChanged, then stores the new
                        // position.
                        view.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                        if (lastClickedPosition != -1) notifyItemChanged(lastClickedPosition);
                        lastClickedPosition= pos;
                        // The width is half the screen minus 50: for 1080 px, 1080 - (540 + 50) =
                        // 490. The bubble appears 130 px to the right of the touch x.
                        popupWindowShowAyet.setWidth(windowWidth - (windowWidth / 2 + 50));
                        popupWindowShowAyet.showAtLocation(sayfaLayout,0,getX+130,getY);
                        bubbleGoAyetBtn.setTag(view.getTag().toString().split("#")[1]);
                        // Hides the soft keyboard that the search field may have opened.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                });
        }
        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    /**
     * Callback pair of ListiDatabasedenGetirAsync. onPostExecute calls totalFound and then
     * onListCompleted, both on the main thread.
     */
    public interface OnFoundListener {
        void totalFound(int foundNum);
        void onListCompleted(List<String> result);
    }

    /**
     * Loads row strings for a list of keys on a background thread. The result goes to the
     * listener, which must be set before execute.
     */
    public class ListiDatabasedenGetirAsync extends AsyncTask<List<String>, Void, List<String>> {
        OnFoundListener onFoundListener;
        /**
         * tempList collects results in order: each Arabic row is followed by its latin row when
         * trOkunusuGosterChecked is true.
         */
        List<String> tempList;
        int totalFound=0;
        List<String> list= new ArrayList<>();
        /**
         * newNum is the index of the next key to load, and found means a key is loaded and waiting
         * for a match.
         */
        int newNum=0;
        boolean found=false;
        String sqlString="";
        public void setOnFoundListener (OnFoundListener eventListener) {
            onFoundListener = eventListener;
        }
        /**
         * Also hides the activity's progress overlay and clears isDatabaseInUse, which was set
         * before execute.
         */
        @Override
        protected void onPostExecute(List<String> s) {
            onFoundListener.totalFound(s.size());
            onFoundListener.onListCompleted(s);
            if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
            MainActivity.isDatabaseInUse = false;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected List<String> doInBackground(List<String>... params) {
            String path = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/"+ "daltafen_meal_db.db";
            // Opens the database into the fragment's myDatabase field, replacing any earlier
            // reference; onDestroy closes whichever reference is held at that point.
            myDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            list = params[0];
            tempList = new ArrayList<>();
            String search = "";
            getFromDatabase(search);
            return tempList;
        }
        /**
         * A single forward pass over arabic_tecvitli, holding one key at a time. A match adds the
         * row and marks the key used, and the next row then loads the next key. The pass ends when
         * the table ends or when totalFound equals the key count.
         */
        private String getFromDatabase(String key) {
            totalFound = 0;
            sqlString ="SELECT * FROM main.arabic_tecvitli";
            Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The empty starting key is replaced on the first row. With an empty key list it
                // stays empty, no non-empty number equals it, and the result is empty.
                do {
                    if (!found && newNum < list.size()){
                        key = list.get(newNum);
                        newNum++;
                        found=true;
                    }
                    String ayetNo = cursor.getString(0);
                    String subject = cursor.getString(1);
                    String ayet = cursor.getString(2);
                    // Column 0 holds the number, column 1 a "(a-b)" text and column 2 the Arabic
                    // text. Only non-empty numbers can match.
                    if (!stringNullOrEmpty(ayetNo) && ayetNo.equals(key)) {
                        ++totalFound;
                        found = false;
                        int pos = cursor.getPosition();
                        // "(a-b)" becomes "﴿b-a﴾"
                        String s = subject.replace("(","");
                        subject = s.replace(")","");
                        s = subject.split("-")[1]+"-"+subject.split("-")[0];
                        subject = "\ufd3f"+s+"\ufd3e";
                        // The row string is "cursorPosition#number#true#arabic_harekeli#text
                        // ﴿b-a﴾". The table label is fixed here, whatever table was read, and
                        // AyetlerRVAdapter treats it as an Arabic row.
                        tempList.add(cursor.getPosition()+ "#"+ ayetNo+"#"+"true"+"#"+"arabic_harekeli"+"#"+ ayet+" "+subject);
                        // The latin row is read by position, so it relies on row p of arabic_latin
                        // holding the same number as row p of arabic_tecvitli.
                        if (trOkunusuGosterChecked){
                            MainActivity.isDatabaseInUse = true;
                            getTurkishFromDatabase(pos, "arabic_latin");//türkçe getir
                        }
                        // Example: keys ["2.1", "2.2"]. Row "2.1" matches with count 1, the next
                        // row loads "2.2", and its match brings the count to 2, so the cursor is
                        // closed and the scan stops.
                        if (totalFound == list.size()){
                            cursor.close();
                            return null;
                        }
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
            return null;
        }
        /**
         * Reads only the row at position pos of the named table. It adds
         * "pos#number#true#table#text number" when that row's text is non-empty.
         */
        private void getTurkishFromDatabase(int pos, String dbName) {
            totalFound = 0;
            sqlString ="SELECT * FROM main."+dbName;
            Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cursor.moveToPosition(pos);
                String ayetNo = cursor.getString(0);
                String subject = cursor.getString(1);
                String ayet = cursor.getString(2);
                // The position check fails when pos lies beyond the table, and nothing is added in
                // that case.
                if (cursor.getPosition() == pos && !stringNullOrEmpty(ayet)) {
                    tempList.add(cursor.getPosition()+ "#"+ ayetNo+"#"+"true"+"#"+dbName+"#"+ ayet+" "+ayetNo);
                    cursor.close();
                }
                cursor.close();
            }
        }
    }

    /**
     * Span for one word of an Arabic row. A tap shows the play popup at the last touch point and,
     * when enabled, the word's meaning from a second database.
     */
    class CustomClickableSpanArabic extends ClickableSpan {
        int wordPos;
        AyetlerViewHolder holder;
        String clickedWord;
        String itemTagContent;
        Handler handler = new Handler();
        /**
         * currentWordNum is the 1-based word position within the row text, and the row string is
         * kept to build selection text and to start playback.
         */
        public CustomClickableSpanArabic(int currentWordNum, String s, String ayetlerList_holderPosition, AyetlerViewHolder hldr) {
            this.wordPos = currentWordNum;
            this.clickedWord = s;
            this.itemTagContent = ayetlerList_holderPosition;
            this.holder = hldr;
        }
        @Override
        public void onClick(View widget) {
            String chars ="";
            // Keeps every character except the listed code points and spaces, so the selection
            // text holds only the remaining letters.
            for (char c: clickedWord.toCharArray()) {
                boolean isMeem =              c == '\u0653';
                boolean isFathatan =          c == '\u0658';
                boolean isLamAlifMd =         c == '\u06D6';
                boolean isLamAlifMdMni =      c == '\u06D7';
                boolean isKuselliLamAlif =    c == '\u06D8';
                boolean isHafifLamAlif =      c == '\u06D9';
                boolean isHafifMeem =         c == '\u06DA';
                boolean isIsmaAzzam =         c == '\u06DB';
                boolean isHafifUnlu =         c == '\u06DC';
                boolean isiHafifUnlu =        c == '\u06DF';
                boolean isuHafifUnlu =        c == '\u06E0';
                boolean isYuvarlakLamAlif =   c == '\u06E1';
                boolean isKuselliHafifUnlu =  c == '\u06E2';
                boolean ismElif =             c == '\u06E3';
                boolean isHafifYmnU =         c == '\u06E4';
                boolean isMeemUzntLamAlif =   c == '\u06E7';
                boolean isHafifsizNun =       c == '\u06E8';
                boolean isHafifWaw =          c == '\u06EA';
                boolean isHafifYa =           c == '\u06EB';
                boolean isHafifLa =           c == '\u06EC';
                boolean isHamze =             c == '\u06ED';
                boolean isImka =              c == '\u060F';
                boolean isEvulMazily =        c == '\u0610';
                boolean isHayme =             c == '\u0615';
                boolean isJunguh =            c == '\u06E9';
                if (!  (isMeem||isFathatan|| isLamAlifMd||isLamAlifMdMni|| isKuselliLamAlif|| isHafifLamAlif|| isHafifMeem|| isIsmaAzzam|| isHafifUnlu|| isiHafifUnlu|| isuHafifUnlu|| isYuvarlakLamAlif|| isKuselliHafifUnlu|| ismElif|| isHafifYmnU|| isMeemUzntLamAlif|| isHafifsizNun|| isHafifWaw||isHafifYa||isHafifLa||isHamze|| isImka|| isEvulMazily|| isHayme|| isJunguh) && c != ' ') {
                    chars += c;
                }
            }
            clickedWord= chars;
            String ayetNumber = itemTagContent.split("#")[1];
            // Publishes "rowString#wordNumber#word". A long press publishes the row tag instead,
            // which also contains the text.
            FragmentTouchMenu.selectedText =itemTagContent+"#"+wordPos+"#"+clickedWord;
            if ( ReadHatimResultFragment.playing) {
                popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
            } else  {
                popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
            }
            // While audio plays, the popup closes by itself after 2000 ms; when idle it stays open
            // until dismissed.
            if ( ReadHatimResultFragment.playing) handler.postDelayed(closePopup, 2000);// 2 saniye sonra kapatır
            // Shown 60 px below the recorded touch y. The x is the touch offset inside the text
            // view, not a screen x.
            popupWindowPlay.showAtLocation(widget, Gravity.NO_GRAVITY, getx, gety+ 60);
            // With word meanings on, the arrow moves to 100 and the text view is shown; otherwise
            // the text is hidden and the arrow sits at 25.
            if (SettingsParameters._kelimeMealiOnOff){
                bubblePlayPauseLyt.setArrowPosition(100);
                popupPlayerTextView.setVisibility(View.VISIBLE);
                popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindowPlay.isShowing()) popupWindowPlay.dismiss();
                    }
                });
                // An empty row number cannot be looked up, so the user is asked by toast to tap
                // again.
                if (!stringNullOrEmpty(ayetNumber)) {
                    MainActivity.isDatabaseInUse = true;
                    // The table is "table" plus the first number: for row number 2.5 the table is
                    // table2, and column 1 must equal "2.5".
                    String dbName = ayetNumber.split("\\.")[0];
                    String kelimeMeali = getKelimeMealiFromDatabase(dbName, ayetNumber, String.valueOf(wordPos));
                    if (!stringNullOrEmpty(kelimeMeali)) {
                        // The result is "id#wordNo#word#meaning"; only a result with exactly four
                        // parts is shown.
                        if (kelimeMeali.split("#").length == 4){
                            String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
                            Typeface typeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), _arabicFontName);
                            // Builds " word \nmeaning" with a leading space, so the word spans
                            // from index 1 to 1 + its length. Example: a 5-character word gets the
                            // Arabic typeface and 1.8x size over [1, 6).
                            SpannableString spannableString = new SpannableString(" "+kelimeMeali.split("#")[2]+" "+"\n" + kelimeMeali.split("#")[3]);
                            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 1, 1 + kelimeMeali.split("#")[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new RelativeSizeSpan(1.8f), 1, 1 + kelimeMeali.split("#")[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            popupPlayerTextView.setText(spannableString);
                            popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }else{
                    MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), 48, 0, 300);
                }
            }else{
                popupPlayerTextView.setVisibility(View.GONE);
                bubblePlayPauseLyt.setArrowPosition(25);
            }
            // The button toggles: while playing it stops audio and clears highlights; otherwise it
            // highlights this span's row and starts playback from it.
            popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rvItemTag = itemTagContent;
                    if ( ReadHatimResultFragment.playing) {
                        ReadHatimResultFragment.mp.stop();
                        ReadHatimResultFragment.mp.release();
                        MainActivity.soundPlayingIsActive = false;
                        ReadHatimResultFragment.playing = false;
                        popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                        if (ReadHatimResultFragment.playbackInProgress) ReadHatimResultFragment.playbackInProgress = false;
                        for (int i = 0; i < besmeleAddedList.size(); i++){
                            try {
                                ((AyetlerViewHolder) adapter.viewHolders[i]).rootLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity().getApplicationContext(), zeminRenk));
                            } catch (Exception e){
                            }
                        }
                        MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped),48,0,300);
                    } else {
                        // Clears this span's row before highlighting it again. Other rows keep
                        // whatever background they have.
                        for (int i = 0; i < besmeleAddedList.size(); i++){
                            try {
                                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminRenk));
                            } catch (Exception e){
                            }
                        }
                        // rvItemTagForDownload is set so a missing file can be played once it has
                        // been downloaded.
                        if (!stringNullOrEmpty(rvItemTag)) {
                            try {
                                holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                playMp3File(rvItemTag);
                                rvItemTagForDownload = rvItemTag;
                                MainActivity.soundPlayingIsActive = true;
                                ReadHatimResultFragment.playbackInProgress = true;
                                popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                            } catch (Exception e) {
                            }
                        }
                        // The help toast appears only when help messages are enabled in settings.
                        if (SettingsParameters._helpBilgilendirmeOnOff) MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description),48,0,300);
                    }
                    // The popup is dismissed after either action, so the next word tap shows it
                    // again with the new state.
                    popupWindowPlay.dismiss();
                }
            });
        }
        /**
         * Used only by postDelayed while audio plays.
         */
        private Runnable closePopup = new Runnable() {
            @Override
            public void run() {
                popupWindowPlay.dismiss();
            }
        };
        /**
         * Scans the whole table and returns the first row whose column 1 equals the row number and
         * whose column 2 contains the word number. Columns 3 and 4 go through MainActivity.decrypt
         * before use. Returns null when nothing matches.
         */
        private String getKelimeMealiFromDatabase(String dbName, String kelimeItemTag, String kelimeNumarasi) {
            String path = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/"+ "kelime_meali_db.db";
            SQLiteDatabase kelimeDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            String tableName = "table"+dbName;
            String sqlString = "SELECT * FROM main."+tableName;
            Cursor cursor = kelimeDatabase.rawQuery(sqlString, null);
            if ( cursor != null  && cursor.moveToFirst()) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String _id = cursor.getString(1);
                    String kelimeNo = cursor.getString(2);
                    String kelime = cursor.getString(3);
                    String meal = cursor.getString(4);
                    kelime = MainActivity.decrypt(kelime);
                    meal = MainActivity.decrypt(meal);
                    // contains() is a substring test: word number "2" also matches a column value
                    // of "12", and the first such row in table order wins.
                    boolean found = _id.equals(kelimeItemTag) && kelimeNo.contains(kelimeNumarasi);
                    if (found) {
                        MainActivity.isDatabaseInUse = false;
                        cursor.close();
                        kelimeDatabase.close();
                        return _id + "#" + kelimeNo + "#" + kelime + "#" + meal;
                    }
                    cursor.moveToNext();
                }
            }
            // The no-match path also closes the database and clears isDatabaseInUse, which onClick
            // set before the lookup.
            cursor.close();
            kelimeDatabase.close();
            MainActivity.isDatabaseInUse = false;
            return null;
        }
        /**
         * Makes a span draw with a given Typeface object instead of a family name.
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
             * Style bits present in the old typeface but missing from the new one are simulated.
             * Example: old bold italic (3), new normal (0) gives fakeStyle 3, so fake bold and a
             * -0.25 skew are applied.
             */
            private void applyCustomTypeFace(Paint paint, Typeface tf) {
                Typeface oldTf = paint.getTypeface();
                int oldStyle = oldTf == null ? 0 : oldTf.getStyle();
                int fakeStyle = oldStyle & ~tf.getStyle();
                if ((fakeStyle & Typeface.BOLD) != 0) paint.setFakeBoldText(true);
                if ((fakeStyle & Typeface.ITALIC) != 0) paint.setTextSkewX(-0.25f);
                paint.setTypeface(tf);
            }
        }
        /**
         * Word spans keep the link behaviour but draw without underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Binds row strings to AyetlerViewHolder: Arabic rows get word spans and listeners, and latin
     * rows get plain text.
     */
    class AyetlerRVAdapter extends  RecyclerView.Adapter<AyetlerViewHolder> {
        List<String> ayetlerList;
        SpannableString sp;
        int renk;
        String[] sureNamesArr = new String[]{""};
        String arabicText="";
        String[] ayetlerListSpl = new String[]{""};
        /**
         * Filled only in onBindViewHolder and never cleared. Positions that were never bound stay
         * null, and a recycled holder can stay stored under more than one position, which is why
         * callers wrap each access in try/catch.
         */
        private RecyclerView.ViewHolder[] viewHolders;
        public AyetlerRVAdapter(List<String> ayetlerList) {
            this.ayetlerList = ayetlerList;
            viewHolders = new RecyclerView.ViewHolder[ayetlerList.size()];
        }

        @NonNull
        @Override
        public AyetlerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_read_hatim_rv_item_layout,parent, false);
            // Loads sureNamesArr each time a holder is created.
            String sureNames = new MenuArrays().sureNamesMushaf;
            sureNamesArr = sureNames.split("~");
            return new AyetlerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AyetlerViewHolder holder, final int pos) {
            String arabicTextSearchFrontColor = SettingsParameters._arabicSearchColor;
            String[] arabicTextSearchFrontColorArr = arabicTextSearchFrontColor.split("#");
            // The colour setting's first field is parsed as hex into a long and then cast to int.
            // Example: "FFFF0000" gives an opaque ARGB int, -65536.
            long arabicTextSearchFrontColorValue = Long.parseLong(arabicTextSearchFrontColorArr[0], 16);
            renk = (int) arabicTextSearchFrontColorValue;
            ayetlerListSpl = ayetlerList.get(pos).split("#");
            viewHolders[pos] = holder;
            // The three Arabic table names use the span branch; any other table, such as
            // arabic_latin, falls to the plain-text branch.
            if (ayetlerListSpl[3].equals("arabic_harekesiz") || ayetlerListSpl[3].equals("arabic_harekeli") || ayetlerListSpl[3].equals("arabic_tecvitli")) {
                arabicText="";
                holder.arabicTextView.setTextIsSelectable(true);
                holder.arabicTextView.setFocusable(true);
                holder.arabicTextView.setFocusableInTouchMode(true);
                String besmele_TR_ARB = "";
                // Five fields mean the text is inline: in a header row it is the third "~" part,
                // otherwise field 4. With any other count, field 0 is read as a table position and
                // the text comes from getArabicTextFromDatabase.
                if (ayetlerListSpl.length == 5){
                    if ( ayetlerListSpl[2].equals("besmele")) {
                        //sure listesinden bulundu
                        arabicText = ayetlerListSpl[4].split("~")[2];
                        besmele_TR_ARB = ayetlerListSpl[4];
                    } else {
                        //db den bulundu
                        arabicText = ayetlerListSpl[4];
                    }
                } else arabicText = getArabicTextFromDatabase(Integer.parseInt(ayetlerListSpl[0]));
                // Header rows fill besmeleLayout from "TR~ARB~text". Other rows hide it, because
                // recycled holders keep the previous state.
                if (ayetlerListSpl[2].equals("besmele")) {
                    holder.arabicTextView.setText("");
                    holder.turkishTextView.setText("");
                    holder.besmeleLayout.setVisibility(View.VISIBLE);
                    String[] besmeleInfosArr_Tr_Arb = besmele_TR_ARB.split("~");
                    holder.turkishSureNameView.setText(besmeleInfosArr_Tr_Arb[0]); //Tr1~Arb2~Besmele3
                    holder.arabicSureNameView.setText(besmeleInfosArr_Tr_Arb[1]); //Tr1~Arb2~Besmele3
                    holder.arabicTextBesmeleView.setText(besmeleInfosArr_Tr_Arb[2]); //Tr1~Arb2~Besmele3
                } else {
                    holder.besmeleLayout.setVisibility(View.GONE);
                    holder.turkishTextView.setText("");
                    holder.arabicTextView.setText("");
                    holder.arabicTextView.setVisibility(View.VISIBLE);
                }
                sp = new SpannableString(arabicText);
                String[] arabicTextSplit = arabicText.split(" ");
                // Colours the whole text when any bookmark's field 1 equals this row's number;
                // that is the same field bookmarkReferansOlustur writes.
                for (int bmk = 0; bmk < ReadHatimMainFragment.bookmarkList.size(); bmk++) {
                    String bookmarkItemAyetNo = ReadHatimMainFragment.bookmarkList.get(bmk).split("#")[1];
                    if (bookmarkItemAyetNo.equals(ayetlerListSpl[1])) {
                        sp.setSpan(new ForegroundColorSpan(renk), 0, arabicText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
                String str = arabicText;
                char ch[] = str.toCharArray();
                String regex1 = "[\u0658\u06d6\u06d7\u06d8\u06d9\u06da\u06db\u06dc\u06df\u06e0\u06e1\u06e2\u06e3\u06e4\u06e7\u06e8\u06ea\u06eb\u06ec\u06ed\u060f\u0610\u0615\u06e9]";
                Pattern p = Pattern.compile(regex1);
                Matcher m = p.matcher(str);
                int start = 0;
                // Searches for each word from the end of the previous one, so repeated words get
                // their own positions. Example: "ab cd" gives word 1 at [0, 2) and word 2 at [3,
                // 5).
                for (int i = 0; i < arabicTextSplit.length; i++) {
                    start = arabicText.indexOf(arabicTextSplit[i], start);
                    int end = start + arabicTextSplit[i].length();
                    String specialWord = arabicText.substring(start, end);
                    int y = i+1;
                    sp.setSpan(new CustomClickableSpanArabic(y, specialWord, ayetlerList.get(pos), holder), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end;
                }
                holder.arabicTextView.setText(sp);
                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // The tag is "rowString#text", which bookmarkReferansOlustur and the long press
                // read later.
                holder.arabicTextView.setTag(ayetlerList.get(pos)+"#"+sp);
                // Records the touch point for the popup and cuts clippedText around the touched
                // character; returning false lets selection and span clicks still run.
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);

                            int viewX = location[0];
                            int viewY = location[1];

                            int touchX = (int) event.getX();
                            int touchY = (int) event.getY();
                            getx = touchX;
                            gety = viewY + v.getMeasuredState() + touchY;
                            Layout layout = ((TextView) v).getLayout();
                            touchX = (int) event.getX();
                            touchY = (int) event.getY();
                            if (layout != null) {
                                int line = layout.getLineForVertical(touchY);
                                int position = layout.getOffsetForHorizontal(line, touchX);
                                clickPos = position;
                                try {
                                    // Texts over 50 characters are cut to 24 characters on each
                                    // side of the touch. Example: offset 10 gives [0, 48), and
                                    // offset 100 in a 110-character text gives [76, 110).
                                    if (((TextView) v).getText().length() > 50) {
                                        int start = clickPos - 24;
                                        int end = clickPos + 24;
                                        if (clickPos - 24 < 0) {
                                            start = 0;
                                            end = 48;
                                        }
                                        if (end > ((TextView) v).getText().length()) end = ((TextView) v).getText().length();
                                        clippedText = "..." + ((TextView) v).getText().toString().substring(start, end) + "...";
                                    } else clippedText = "..." + ((TextView) v).getText() + "...";
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        return false;
                    }
                });
                // Finds the word that exactly covers the current selection, then publishes
                // selection and bookmark data and opens FragmentTouchMenu.
                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        try {
                            int selectionStart = ((TextView) v).getSelectionStart();
                            int selectionEnd = ((TextView) v).getSelectionEnd();
                            String selectedString = ((TextView) v).getText().toString().substring(selectionStart, selectionEnd);
                            // Words are split on spaces and numbered from 1 in the same way as the
                            // spans. A selection counts only if it starts at a word's start and
                            // matches that word exactly.
                            String[] parts = ((TextView) v).getText().toString().split(" ");//önce boşluklara göre ayrılıyo dizgi
                            int j = 0;
                            int startPos =0;
                            for (int i = 0; i < parts.length; i++) {
                                String bulunanKelime = "";
                                j = i + 1;
                                int start = ((TextView) v).getText().toString().indexOf(parts[i], startPos);
                                int end = start + parts[i].length();
                                String specialWord = ((TextView) v).getText().toString().substring(start, end);
                                if (selectedString.equals(specialWord) && selectionStart == start) {
                                    int ayetNo = 0;
                                    char ch[] = specialWord.toCharArray();
                                    String arabicTextOnlySelectedWord = "";
                                    for (char c: ch) {
                                        boolean isMeem =              c == '\u0653';
                                        boolean isFathatan =          c == '\u0658';
                                        boolean isLamAlifMd =         c == '\u06D6';
                                        boolean isLamAlifMdMni =      c == '\u06D7';
                                        boolean isKuselliLamAlif =    c == '\u06D8';
                                        boolean isHafifLamAlif =      c == '\u06D9';
                                        boolean isHafifMeem =         c == '\u06DA';
                                        boolean isIsmaAzzam =         c == '\u06DB';
                                        boolean isHafifUnlu =         c == '\u06DC';
                                        boolean isiHafifUnlu =        c == '\u06DF';
                                        boolean isuHafifUnlu =        c == '\u06E0';
                                        boolean isYuvarlakLamAlif =   c == '\u06E1';
                                        boolean isKuselliHafifUnlu =  c == '\u06E2';
                                        boolean ismElif =             c == '\u06E3';
                                        boolean isHafifYmnU =         c == '\u06E4';
                                        boolean isMeemUzntLamAlif =   c == '\u06E7';
                                        boolean isHafifsizNun =       c == '\u06E8';
                                        boolean isHafifWaw =          c == '\u06EA';
                                        boolean isHafifYa =           c == '\u06EB';
                                        boolean isHafifLa =           c == '\u06EC';
                                        boolean isHamze =             c == '\u06ED';
                                        boolean isImka =              c == '\u060F';
                                        boolean isEvulMazily =        c == '\u0610';
                                        boolean isHayme =             c == '\u0615';
                                        boolean isJunguh =            c == '\u06E9';
                                        if (  !(isMeem||isFathatan|| isLamAlifMd||isLamAlifMdMni|| isKuselliLamAlif|| isHafifLamAlif|| isHafifMeem|| isIsmaAzzam|| isHafifUnlu|| isiHafifUnlu|| isuHafifUnlu|| isYuvarlakLamAlif|| isKuselliHafifUnlu|| ismElif|| isHafifYmnU|| isMeemUzntLamAlif|| isHafifsizNun|| isHafifWaw||isHafifYa||isHafifLa||isHamze|| isImka|| isEvulMazily|| isHayme|| isJunguh) && c != ' '  ) {
                                            arabicTextOnlySelectedWord += c;
                                        }
                                    }
                                    bulunanKelime = arabicTextOnlySelectedWord;
                                    ayetNo = j;
                                    String ayetStr = ((TextView) v).getTag()+"#"+ayetNo+"#"+bulunanKelime;
                                    // Set before bookmarkReferansOlustur, which writes
                                    // rvItemPosition into the bookmark text.
                                    rvItemPosition = holder.getAdapterPosition();
                                    bookmarkReferansOlustur(v.getTag().toString());
                                    FragmentTouchMenu.selectedText = ayetStr;
                                    FragmentTouchMenu.bookmarkText = bookmarkText;
                                    holder.rootLayout.setTag(ayetStr);
                                    rvItemTag = ayetlerList.get(pos);
                                    break;
                                } else  startPos = end;
                            }
                            // The menu opens even when no word matched; it then shows whatever
                            // selection text was published earlier.
                            FragmentTouchMenu newFragmentTouchMenu = new FragmentTouchMenu();
                            newFragmentTouchMenu.setReferans("arabic");
                            newFragmentTouchMenu.setBookmarkReferans("bookmark_hatim_read");
                            newFragmentTouchMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            newFragmentTouchMenu.setCancelable(true);
                            newFragmentTouchMenu.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                            return true;
                        } catch (Exception e){
                        }
                        // Always returns true, so the long click is consumed even when an
                        // exception was swallowed.
                        return true;
                    }
                });
            } else {
                // Non-Arabic rows show only turkishTextView with field 4 as text, and are blank
                // when the row does not have five fields.
                holder.arabicTextView.setVisibility(View.GONE);
                holder.besmeleLayout.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setTag(ayetlerList.get(pos));
                String textTr = "";
                if (ayetlerListSpl.length == 5) textTr = ayetlerListSpl[4];
                holder.turkishTextView.setText(textTr);
            }
        }
        @Override
        public int getItemCount() {
            return ayetlerList.size();
        }
        /**
         * Positions the cursor at pos, the table row index from field 0, and returns the Arabic
         * text followed by the reformatted column 1. A pos beyond the table leaves the cursor
         * after the last row, ends the loop and returns null.
         */
        private String getArabicTextFromDatabase(int pos) {
            String path = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/" + "daltafen_meal_db.db";
            myDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            String sqlString = "SELECT * FROM main.arabic_tecvitli";
            Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                    cursor.moveToPosition(pos);
                    String id = cursor.getString(0);
                    String ayetNo = cursor.getString(1);
                    String ayet = cursor.getString(2);

                    if (cursor.getPosition() == pos && !stringNullOrEmpty(id)) {
                        cursor.close();
                        // "(a-b)" becomes "﴿b-a﴾"
                        String s = ayetNo.replace("(", "");
                        String subject = s.replace(")", "");
                        s = subject.split("-")[1] + "-" + subject.split("-")[0];
                        subject = "\ufd3f" + s + "\ufd3e";
                        return ayet + " " + subject;
                    }
                }
            }
            return null;
        }

    }

    /**
     * Fonts, sizes and colours are applied once when the holder is created, not on each bind, so
     * setting changes reach only holders created afterwards.
     */
    class AyetlerViewHolder extends RecyclerView.ViewHolder {
        public TextView arabicTextView;
        public LinearLayout rootLayout;
        public TextView arabicSureNameView;
        public TextView turkishSureNameView;
        public TextView arabicTextBesmeleView;
        public TextView turkishTextView;
        public LinearLayout besmeleLayout;
        public AyetlerViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.hatim_read_results_rv_item_parent_layout);
            besmeleLayout = (LinearLayout) itemView.findViewById(R.id.hatim_read_besmele_layout);
            arabicTextView = itemView.findViewById(R.id.hatim_read_arabic_tv);
            arabicSureNameView = (TextView) itemView.findViewById(R.id.hatim_read_arabic_surename_tv);
            turkishSureNameView = (TextView) itemView.findViewById(R.id.hatim_read_turkish_surename_tv);
            arabicTextBesmeleView = itemView.findViewById(R.id.hatim_read_arabic_besmele_tv);
            turkishTextView = itemView.findViewById(R.id.hatim_read_turkish_tv);
            String _turkishFontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface typeface;
            // A font name containing "system" is loaded as a file path; any other name is loaded
            // from the app's assets.
            if (!_turkishFontName.contains("system")) {
                typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), _turkishFontName);
            } else typeface = Typeface.createFromFile(_turkishFontName);
            int _turkishFontColor = itemView.getContext().getResources().getIdentifier( SettingsParameters._turkishFontColor.split("#")[0], "color", itemView.getContext().getPackageName());
            turkishSureNameView.setTypeface(typeface);
            turkishSureNameView.setTextSize(Integer.parseInt("16"));
            turkishSureNameView.setTextColor(ContextCompat.getColor(itemView.getContext(),_turkishFontColor));
            turkishTextView.setTypeface(typeface);
            turkishTextView.setTextSize(Integer.parseInt("16"));
            turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),_turkishFontColor));

            String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
            typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), _arabicFontName);
            int _arabicFontColor = itemView.getContext().getResources().getIdentifier( SettingsParameters._arabicFontColor.split("#")[0], "color", itemView.getContext().getPackageName());
            arabicTextView.setTypeface(typeface);
            // Uses the fragment's current _arabicFontSize, which the font broadcast changes before
            // rebuilding the adapter.
            arabicTextView.setTextSize(Integer.parseInt(_arabicFontSize));
            arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),_arabicFontColor));
            arabicTextBesmeleView.setTypeface(typeface);
            arabicTextBesmeleView.setTextSize(Integer.parseInt("30"));
            arabicSureNameView.setTypeface(typeface);
            arabicSureNameView.setTextSize(Integer.parseInt("30"));
        }
    }

    /**
     * Handles three local actions: quick access visibility, toggling latin rows, and font size
     * changes.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                // The shared flag has already been flipped elsewhere, so this only applies it.
                // Both branches scroll quick access to sayfaNo - 1 with a 20 px offset, highlight
                // it and return the main list to the top.
                if (intent.getAction().equals("QUICK_ACCESS_SHOW_HIDE")) {
                    int quickAccessSelectedItem = sayfaNo-1;
                    if (!ReadHatimResultFragment.isPressedQA) {
                        quickAccessParentLayout.setVisibility(View.GONE);
                        quickAccessBtn.setImageResource(R.drawable.next);
                        ReadHatimResultFragment.isPressedQA=false;

                        CustomLinearLayoutManager manager = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                        manager.scrollToPositionWithOffset(quickAccessSelectedItem,20);
                        lastClickedPosition = quickAccessSelectedItem;
                        rvAdapter.notifyItemChanged(quickAccessSelectedItem);
                        recyclerView.scrollToPosition(0);
                    } else  {
                        quickAccessParentLayout.setVisibility(View.VISIBLE);
                        ReadHatimResultFragment.isPressedQA=true;
                        quickAccessBtn.setImageResource(R.drawable.prev);
                        CustomLinearLayoutManager manager = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                        manager.scrollToPositionWithOffset(quickAccessSelectedItem,20);
                        lastClickedPosition = quickAccessSelectedItem;
                        rvAdapter.notifyItemChanged(quickAccessSelectedItem);
                        recyclerView.scrollToPosition(0);
                    }
                }
                // Reloads the page with the current latin-row flag and rebuilds the displayed list
                // the same way as onCreateView. rvItemPosition is not remapped here, so it keeps
                // its current row index.
                if (intent.getAction().equals("READ_HATIM_TR_CHECKBOX")){
                    MainActivity.isDatabaseInUse = true;
                    ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
                    listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
                        @Override
                        public void totalFound(int totalFound) {
                        }
                        @Override
                        public void onListCompleted(List<String> objectsList) {
                                besmeleAddedList = new ArrayList<>();
                                for (int i = 0; i < objectsList.size(); i++) {
                                    String[] str = objectsList.get(i).split("#");
                                    String[] sureArr = str[1].split("\\.");
                                    String dbTableName = str[3];
                                    if (dbTableName.equals("arabic_harekeli")) {
                                        for (int j = 0; j < ReadHatimMainFragment.surelerTurkishList.size(); j++) {
                                            if (sureArr[0].equals(ReadHatimMainFragment.surelerTurkishList.get(j).split("#")[0])) {
                                                sureAdTr = ReadHatimMainFragment.surelerTurkishList.get(j).split("#")[1];
                                                break;
                                            }
                                        }
                                        for (int j = 0; j < ReadHatimMainFragment.surelerArabicList.size(); j++) {
                                            if (sureArr[0].equals(ReadHatimMainFragment.surelerArabicList.get(j).split("\t")[0])) {
                                                sureAdArb = ReadHatimMainFragment.surelerArabicList.get(j).split("\t")[1];
                                                break;
                                            }
                                        }
                                    }
                                    if (sureArr[1].equals("1")) {
                                        if (dbTableName.equals("arabic_harekeli")) {
                                            if (sureArr[0].equals("9")) {
                                                besmeleAddedList.add(sureArr[0] + "#1.1#besmele#arabic_harekeli#" + sureAdTr + "~" + sureAdArb + "~ ");
                                            } else {
                                                besmeleAddedList.add(sureArr[0] + "#1.1#besmele#arabic_harekeli#" + sureAdTr + "~" + sureAdArb + "~\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0656\u064a\u0645\u0650");
                                            }
                                            if (trOkunusuGosterChecked) {
                                                besmeleAddedList.add(sureArr[0] + "#1.1#besmele#arabic_latin#Bismillahirrahmanirrahim");
                                            }
                                        }
                                        besmeleAddedList.add(objectsList.get(i));
                                    } else {
                                        besmeleAddedList.add(objectsList.get(i));
                                    }
                                }
                                //checkbox update
                            recyclerView.setTag(recyclerView.getId(), besmeleAddedList.get(0));
                            // The first row is stored again as the tag, because the rebuilt list
                            // may start with different rows.
                            adapter = new AyetlerRVAdapter(besmeleAddedList);
                                CustomLinearLayoutManager manager;
                                manager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(manager);
                                recyclerView.scrollToPosition(rvItemPosition);
                        }
                    });
                    listiDatabasedenGetirAsync.execute(ayetlerList);
                }
                // The "fontSize" extra is a change, not an absolute size. Example: current "24"
                // plus "2" gives "26", and "-2" gives "22".
                if (intent.getAction().equals("READ_HATIM_PAGES_FONT_RETURN")){
                    String arabicFontTextSize = intent.getExtras().getString("fontSize");
                    int newFontSize = Integer.parseInt(arabicFontTextSize)+Integer.parseInt(_arabicFontSize);
                    _arabicFontSize =  String.valueOf(newFontSize);
                    // A new adapter and layout manager rebuild the list so rows are bound again
                    // after the size change.
                    adapter = new AyetlerRVAdapter(besmeleAddedList);
                    CustomLinearLayoutManager manager;
                    manager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * LinearLayoutManager whose scrolling can be switched off. onLayoutChildren swallows
     * IndexOutOfBoundsException so such a layout pass ends without crashing.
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
         * When the flag is false, both scroll directions report false, which blocks user scrolling
         * through this manager.
         */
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
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
