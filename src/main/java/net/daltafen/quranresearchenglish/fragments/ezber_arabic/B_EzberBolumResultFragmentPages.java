/*
 * Shows one memorisation page as a RecyclerView of verse rows and plays each row's recitation in
 * turn, repeating the whole pass a set number of times. A background task reads the verse keys in
 * ayetlerList from the local SQLite database and builds ezberList, whose entries are '#'-separated
 * strings: cursor row, chapter.verse key, a flag, source table name and display text. The adapter
 * turns each Arabic row into one clickable span per word. A word tap opens a bubble popup with a
 * play/stop button and an optional word meaning. playMp3File plays the row's file from the files
 * directory or downloads it first, then moves on to the next row when playback completes. State is
 * shared through static flags on this class, MainActivity and B_EzberBolumResultFragment, and
 * local broadcasts trigger reloads after settings change.
 */
package net.daltafen.quranresearchenglish.fragments.ezber_arabic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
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
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerDownloader;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerHelper;
import net.daltafen.quranresearchenglish.utils.LighterDarkerColor;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

/**
 * The owner must set ezberTitle and ayetlerList before onCreateView runs, because that method
 * shows the title and hands ayetlerList to the loading task.
 */
public class B_EzberBolumResultFragmentPages extends Fragment {
    RecyclerView recyclerView;
    public String ezberTitle;
    public int sayfaNo;
    public String regexPattern;
    SQLiteDatabase myDatabase;
    public ProgressBar progressBar;
    /**
     * ayetlerList holds the chapter.verse keys to load, such as "2.255". ezberList holds the built
     * row strings that the adapter and the playback logic both index.
     */
    List<String> ayetlerList, ezberList;
    AyetlerRVAdapter adapter;
    /**
     * Scroll target used after each list load. A long-click on a word sets it to that row's
     * adapter position.
     */
    public int rvItemPosition = 0;
    public String firstAyetNo;
    TextView popupPlayerTextView;
    boolean allViewsLoaded = false;
    /**
     * The row that the download callback plays once its file has been saved. Callers set it before
     * or right after starting playback of that row.
     */
    String rvItemTagForDownload;
    /**
     * The row chosen through the word popup or a long-click. The popup's play button starts
     * playback from it.
     */
    String rvItemTag;
    AyetlerViewHolder holder;
    PopupWindow popupWindowPlay;
    ImageView popupPlayPauseBtn;
    /**
     * zeminRenk is a colour resource ID and must go through ContextCompat.getColor.
     * zeminRenkSelected is already an ARGB colour int, so the two are passed to setBackgroundColor
     * differently.
     */
    int zeminRenk, zeminRenkSelected ;
    ImageView showHidePanelBtn;
    LinearLayout sayfaBilgileriLayout;
    boolean isPressedM = false;
    /**
     * These static flags are shared by every instance. When trOkunusuGosterChecked is set, each
     * Arabic row is followed by one arabic_latin row. When ayetiTekrarEtChecked is set, the same
     * row is replayed instead of moving on.
     */
    public static boolean trOkunusuGosterChecked, ayetiTekrarEtChecked;
    /**
     * A 1-based count of the current pass through the page. It is compared against
     * B_EzberBolumResultFragment.tekrarSayisi at the end of each pass.
     */
    public static int calinanTekrarSayisi = 1;
    private TextView ezberTitleTv, ezberTekrarSayisiTv;
    /**
     * The Arabic text size in sp, taken from the settings value before its first '#'. The
     * font-size broadcast adds to it, and only holders created after a change pick up the new
     * value.
     */
    String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
    BubbleLayout bubblePlayPauseLyt;
    /**
     * toastShowAdedi limits the "please wait" toast to once per fragment instance. downloadRetry
     * counts consecutive failed downloads of the current file.
     */
    int toastShowAdedi=0,downloadRetry=0;

    private boolean stringNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both actions are received only while the fragment is resumed, since onPause unregisters
        // the receiver.
        IntentFilter filter = new IntentFilter("EZBER_PAGES_RETURN");
        filter.addAction("EZBER_PAGES_TR_CHECKBOX");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .registerReceiver(this.localBroadcastReceiver,filter);
    }

    @Override
    public void onPause() {
        // Leaving the screen clears the shared playback flags, so other screens do not see a
        // playback that this fragment owned as still running.
        super.onPause();
        MainActivity.soundPlayingIsActive = false;
        B_EzberBolumResultFragment.playbackInProgress = false;
        Log.e("ÇIKTI", "Read Hatim Pages onDestroy: ");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .unregisterReceiver(this.localBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.soundPlayingIsActive = false;
        B_EzberBolumResultFragment.playbackInProgress = false;
        Log.e("ÇIKTI", "Read Hatim Pages onDestroy: ");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext())
                .unregisterReceiver(this.localBroadcastReceiver);

        // The fragment's handle is closed only while the shared MainActivity.isDatabaseInUse flag
        // is clear, so a query that has set the flag is not cut off.
        if(!MainActivity.isDatabaseInUse && myDatabase != null){
            myDatabase.close();
        }
    }

    private BroadcastReceiver localBroadcastReceiver;
    /**
     * Handles two local broadcasts. One reloads the list when the reading-row option changes; the
     * other rebuilds the rows when the Arabic text size changes.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            // Toggling the reading rows changes how many rows the list has, so the whole list is
            // rebuilt from the database rather than just redrawn.
            if(intent.getAction().equals("EZBER_PAGES_TR_CHECKBOX")){
                ListiDatabasedenGetirAsync asyncTak = new ListiDatabasedenGetirAsync();
                asyncTak.setOnFoundListener(new OnFoundListener() {
                    @Override
                    public void onListCompleted(List<String> list) {
                        ezberList = list;
                        // Stores the first row string as a tag keyed by the RecyclerView's ID.
                        // This expects the task to have returned at least one row.
                        recyclerView.setTag(recyclerView.getId(), ezberList.get(0));
                        adapter = new AyetlerRVAdapter(ezberList);
                        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(customLinearLayoutManager);
                        // Goes back to the last row the user long-clicked, or to row 0 if none has
                        // been.
                        recyclerView.smoothScrollToPosition(rvItemPosition);
                    }

                    @Override
                    public void totalFound(int count) {
                    }
                });
                asyncTak.execute(ayetlerList);
            }

            if (intent.getAction().equals("EZBER_PAGES_RETURN")) {
                // The "fontSize" extra is a signed step added to the current size. For example,
                // "28" with an extra of "2" becomes "30", and with "-2" becomes "26".
                String incomeFontScale = intent.getExtras().getString("fontSize");
                int result = Integer.parseInt(incomeFontScale) + Integer.parseInt(_arabicFontSize);
                String str = String.valueOf(result);
                _arabicFontSize = str;

                // Text size is applied only when a holder is constructed, so a new adapter is set
                // to recreate every holder at the new size.
                adapter = new AyetlerRVAdapter(ezberList);
                CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(customLinearLayoutManager);
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastReceiver = new B_EzberBolumResultFragmentPages.LocalBroadcastReceiver();
        // Looks up the colour resource ID named by the theme setting's first '#' segment, in this
        // app's package.
        zeminRenk = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        // The highlight colour for the playing row, derived from the resolved background colour
        // with LighterDarkerColor.lighter and a step of 20.
        zeminRenkSelected = LighterDarkerColor.lighter(MainActivity.getMainActivity().getResources().getColor(zeminRenk),20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the page, builds the bubble popup once for this view, starts the list load and
        // opens the fragment's own read-only database handle.
        View view = inflater.inflate(R.layout.result_fragment_ezber_pages, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.hatim_read_results_download_progressbar);
        ezberTitleTv = (TextView) view.findViewById(R.id.ezber_title_tv);
        ezberTitleTv.setText(ezberTitle);
        ezberTekrarSayisiTv = (TextView) view.findViewById(R.id.ezber_tekrar_sayisi_tv);
        // The bubble layout is inflated without a parent and reused for every word tap. Its play
        // button and text view are fetched once here.
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity()
                .getApplicationContext()).inflate(R.layout.z_bubble_layout_player,null);
        popupPlayPauseBtn = (ImageView) bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = (TextView) bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);
        // Playback rows show a download progress bar, which starts hidden.
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        sayfaBilgileriLayout = (LinearLayout) view.findViewById(R.id.hatim_read_sayfaadi_cuz_vs_layout);

        showHidePanelBtn = (ImageView) view.findViewById(R.id.read_hatim_layout_show_hide_btn);
        // Loads the rows in the background. The listener then stores them in ezberList and
        // installs a fresh adapter and layout manager.
        ListiDatabasedenGetirAsync asynk = new ListiDatabasedenGetirAsync();
        asynk.setOnFoundListener(new OnFoundListener() {
            @Override
            public void onListCompleted(List<String> list) {
                ezberList = list;
                recyclerView.setTag(recyclerView.getId(), ezberList.get(0));
                adapter = new AyetlerRVAdapter(ezberList);
                CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(customLinearLayoutManager);
                recyclerView.smoothScrollToPosition(rvItemPosition);
            }

            @Override
            public void totalFound(int count) {
            }
        });
        // ayetlerList is the task's only parameter, so it must already be set here.
        asynk.execute(ayetlerList);

        // Both the button and the page-info layout only send PANEL_SHOW_HIDE, leaving it to
        // whoever receives that broadcast to show or hide the panel.
        showHidePanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
            }
        });

        sayfaBilgileriLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
            }
        });

        // This handle is separate from the one the task opens. It is used by the adapter when a
        // bound row must re-read its Arabic text by cursor position.
        myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() +
                "/DB/daltafen_meal_db.db", null, SQLiteDatabase.OPEN_READONLY);
        // onPostExecute runs on the main thread after this method returns and clears the flag
        // again once the list has loaded.
        MainActivity.isDatabaseInUse = true;

        allViewsLoaded = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Swaps the given image between the play and pause drawables and flips isPressedM, so
     * successive calls alternate.
     */
    private void panelShowHideViewChange(ImageView view) {
        if (isPressedM) {
            view.setImageResource(R.drawable.play_meal_green);
        } else {
            view.setImageResource(R.drawable.pause_meal);
        }
        isPressedM = !isPressedM;
    }

    /**
     * Callback for the loading task. totalFound receives the row count and onListCompleted
     * receives the rows, in that order.
     */
    public interface OnFoundListener {
        void onListCompleted(List<String> list);
        void totalFound(int totalFound);
    }

    /**
     * Background loader that turns the list of chapter.verse keys into row strings. It scans the
     * arabic_tecvitli table once and, when reading rows are on, also reads the matching
     * arabic_latin row.
     */
    public class ListiDatabasedenGetirAsync extends AsyncTask<List<String>, Void, List<String>> {
        OnFoundListener onFoundListener;
        /**
         * Matches found so far in the current scan.
         */
        int totalFound = 0;
        String sqlString = "";
        List<String> tempList;
        /**
         * The keys to find. It is replaced by the task parameter in doInBackground.
         */
        List<String> list = new ArrayList<>();
        /**
         * newNum is the index of the next key to take from list. found is true while the current
         * key has not yet been matched, which stops the next key being taken too early.
         */
        int newNum = 0;
        boolean found = false;
        SQLiteDatabase myDatabase;

        public void setOnFoundListener(OnFoundListener onFoundListener) {
            this.onFoundListener = onFoundListener;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            // Runs on the main thread, so the listener can touch views directly. It also hides
            // MainActivity's progress overlay.
            onFoundListener.totalFound(list.size());
            onFoundListener.onListCompleted(list);
            if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE)
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
            MainActivity.isDatabaseInUse = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {
            // The task opens its own read-only handle and stores it in its own myDatabase field for
            // the queries below, closing it when they finish.
            String databasePath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            myDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            // The caller's key list is used directly as the search order.
            list = params[0];

            tempList = new ArrayList<>();
            // The key argument is only a starting value; the scan replaces it with entries from
            // list.
            getArabicFromDatabase("", "arabic_tecvitli");
            myDatabase.close();

            return tempList;
        }

        private String getArabicFromDatabase(String key, String tableName) {
            // Reads every row of the table in table order and walks the keys in list order. This
            // works only if the keys appear in list in the same order as their rows in the table,
            // because the cursor never moves back.
            totalFound = 0;
            sqlString = "SELECT * FROM main." + tableName;
            Cursor c = myDatabase.rawQuery(sqlString, null);
            if (c != null) {
                c.moveToFirst();
                do {
                    // A new key is taken only after the previous one has matched. For keys
                    // ["2.1","2.2"], rows are skipped until column 0 equals "2.1", and then the
                    // loop starts looking for "2.2".
                    if(!found && newNum<list.size()){
                        key = list.get(newNum);
                        newNum++;
                        found = true;
                    }

                    String chapterNo = c.getString(0);
                    String Ayet = c.getString(1);
                    String meal = c.getString(2);

                    // Column 0 holds the chapter.verse key, column 1 the verse reference and
                    // column 2 the Arabic text.
                    if (!stringNullOrEmpty(chapterNo)) {
                        if (chapterNo.equals(key)) {
                            totalFound++;
                            found = false;
                            int position = c.getPosition();
                            // Drops the parentheses, splits on '-' and swaps the two parts between
                            // ornate brackets. For example, "(2-5)" becomes "﴿5-2﴾", which is
                            // appended to the text as a verse marker.
                            String sureNo = "﴿" + Ayet.replace("(", "").replace(")", "").split("-")[1]
                                    + "-" + Ayet.replace("(", "").replace(")", "").split("-")[0] +"﴾";

                            // Row key "1.1" gets no marker. All other rows end with the marker,
                            // which the adapter later also turns into a clickable word.
                            if(chapterNo.equals("1.1"))
                                tempList.add(c.getPosition()+"#"+ chapterNo + "#" + "true" + "#" + "arabic_harekeli" + "#" + meal);
                            else
                                tempList.add(c.getPosition()+"#"+ chapterNo + "#" + "true" + "#" + "arabic_harekeli" + "#" + meal + " " + sureNo);

                            // The reading row is read from the same cursor position in
                            // arabic_latin, so the two tables must list verses in the same row
                            // order. Each Arabic item is then directly followed by its reading
                            // item.
                            if (trOkunusuGosterChecked) {
                                getTurkishFromDatabase(position, "arabic_latin");
                            }
                            if (totalFound == list.size()) {
                                c.close();
                                break;
                            }
                        }
                    }
                } while (c.moveToNext());
                c.close();
            }
            return null;
        }

        /**
         * Moves to the given row index in the table and, if the cursor lands there and the text
         * column is not empty, adds a row string with this table's name and the text followed by
         * the key. An empty text adds nothing.
         */
        private void getTurkishFromDatabase(int position, String tableName) {
            totalFound = 0;
            sqlString = "SELECT * FROM main." + tableName;
            Cursor c = myDatabase.rawQuery(sqlString, null);
            if (c != null) {
                c.moveToFirst();

                c.moveToPosition(position);
                String chapter_no = c.getString(0);
                String url = c.getString(1);
                String meal = c.getString(2);
                if(c.getPosition() == position){
                    if (!stringNullOrEmpty(meal)) {
                        tempList.add(""+c.getPosition()+"#"+ chapter_no +"#"+"true"+"#"+tableName+"#" + meal + " " + chapter_no);
                        c.close();
                    }
                }
            }
            c.close();
        }
    }

    /**
     * A vertical layout manager whose scrolling can be switched off with setScrollEnabled. It is
     * used for every adapter this fragment installs.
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

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling on an axis is allowed only when the flag is on and the base manager would
            // scroll that way.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // A layout pass that throws IndexOutOfBoundsException ends without laying out
                // children, and the exception does not reach the RecyclerView.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Plays the recitation for one row string, downloading the file first if it is missing. When
     * playback completes, the listener moves on to the next row, replays the same row, starts a
     * new pass or stops. Every exception is swallowed, so a bad tag simply plays nothing.
     */
    public void playMp3File(String tag) {
        try {
            // The chapter.verse key in field 1 is split on '.'. For example, "#2.255#" gives cuz
            // "2" and sura "255", and the file path becomes filesDir/readerNo/2/255.mp3.
            String[] cuzvSuraNo = tag.split("#")[1].split("\\.");
            String cuz = cuzvSuraNo[0];
            String sura = cuzvSuraNo[1];
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);

            // Entry 0 of the active reader preference names the reader's folder, and entry 1 is
            // the download host prefix used in mp3IndirSonraCal.
            String readerNo = DaltafenMediaPlayerHelper.aktifOkuyucuPref()[0];
            boolean mp3FileExist = DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), readerNo, cuz, sura + ".mp3");
            if (mp3FileExist) {
                String mp3DosyaYolu = MainActivity.getMainActivity().getApplicationContext().getFilesDir()
                        + File.separator + readerNo + File.separator + cuz + File.separator + sura + ".mp3";
                // The listener passed to playMedia decides what plays next, so each completed file
                // starts the following one by calling playMp3File again.
                B_EzberBolumResultFragment.playMedia(mp3DosyaYolu, false,
                        new B_EzberBolumResultFragment.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                                // Clears every highlight first. Positions that were never bound
                                // leave a null holder, and the resulting exception is caught.
                                for (int ind = 0; ind < ezberList.size(); ind++) {
                                    try {
                                        holder = (AyetlerViewHolder) adapter.viewHolders[ind];
                                        holder.rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminRenk));
                                    } catch (Exception e) {
                                    }
                                }
                                // Repeat mode finds the finished row again, highlights it and
                                // plays the same row, so it loops until playback is stopped
                                // elsewhere.
                                if (ayetiTekrarEtChecked) {
                                    for (int n = 0; n < ezberList.size(); n++) {
                                        if (tag.equals(ezberList.get(n))) {
                                            try {
                                                holder = (AyetlerViewHolder) adapter.viewHolders[n];
                                                holder.rootLayout.setBackgroundColor(zeminRenkSelected);

                                                playMp3File(tag);

                                                recyclerView.smoothScrollToPosition(n);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // When reading rows are on, Arabic and reading rows alternate,
                                    // so the next Arabic row is two slots ahead. Otherwise it is
                                    // the next slot.
                                    for (int n = 0; n < ezberList.size(); n++) {
                                        if (tag.equals(ezberList.get(n)) && n != ezberList.size() - 1) {
                                            try {
                                                if (trOkunusuGosterChecked) {
                                                    holder = (AyetlerViewHolder) adapter.viewHolders[n + 2];
                                                    if (holder != null)
                                                        holder.rootLayout.setBackgroundColor(zeminRenkSelected);

                                                    // Kept in rvItemTagForDownload so that, if the next
                                                    // file has to be downloaded, the download callback
                                                    // replays this row.
                                                    rvItemTagForDownload = ezberList.get(n + 2);
                                                    playMp3File(rvItemTagForDownload);
                                                    recyclerView.smoothScrollToPosition(n + 2);
                                                } else {
                                                    holder = (AyetlerViewHolder) adapter.viewHolders[n + 1];
                                                    if (holder != null)
                                                        holder.rootLayout.setBackgroundColor(zeminRenkSelected);

                                                    rvItemTagForDownload = ezberList.get(n + 1);
                                                    playMp3File(rvItemTagForDownload);
                                                    recyclerView.smoothScrollToPosition(n + 1);
                                                }
                                            } catch (Exception e) {
                                            }
                                            break;
                                        } else if (trOkunusuGosterChecked && (n == ezberList.size() - 3)) {
                                            try {
                                                // With tekrarSayisi 3, passes 1 and 2 restart from
                                                // row 0 and raise the counter to 2 and then 3. After
                                                // pass 3 the counter equals 3, so it is reset to 1
                                                // and playback stops.
                                                if (calinanTekrarSayisi == B_EzberBolumResultFragment.tekrarSayisi) {
                                                    calinanTekrarSayisi = 1;
                                                    ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                                    popupPlayPauseBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.play_meal_green, null));
                                                    if (B_EzberBolumResultFragment.playing) {
                                                        B_EzberBolumResultFragment.mp.stop();
                                                        B_EzberBolumResultFragment.mp.release();
                                                        B_EzberBolumResultFragment.playing = false;
                                                    } else
                                                        B_EzberBolumResultFragment.playing = false;

                                                } else {
                                                    // Starting a new pass re-highlights row 0, plays it
                                                    // and shows the increased pass count.
                                                    MainActivity.soundPlayingIsActive = true;
                                                    holder = (AyetlerViewHolder) adapter.viewHolders[0];
                                                    holder.rootLayout.setBackgroundColor(zeminRenkSelected);

                                                    playMp3File(ezberList.get(0));
                                                    calinanTekrarSayisi++;
                                                    ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                                    int moveToPosition = 0;
                                                    recyclerView.smoothScrollToPosition(moveToPosition);
                                                }

                                            } catch (Exception e) {
                                            }
                                            break;
                                        } else if (!trOkunusuGosterChecked && n == ezberList.size() - 1) {
                                            try {
                                                if (calinanTekrarSayisi == B_EzberBolumResultFragment.tekrarSayisi) {
                                                    calinanTekrarSayisi = 1;
                                                    ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                                    popupPlayPauseBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.play_meal_green, null));
                                                    if (B_EzberBolumResultFragment.playing) {
                                                        B_EzberBolumResultFragment.mp.stop();
                                                        B_EzberBolumResultFragment.mp.release();
                                                        B_EzberBolumResultFragment.playing = false;
                                                    } else
                                                        B_EzberBolumResultFragment.playing = false;

                                                } else {
                                                    MainActivity.soundPlayingIsActive = true;
                                                    holder = (AyetlerViewHolder) adapter.viewHolders[0];
                                                    holder.rootLayout.setBackgroundColor(zeminRenkSelected);

                                                    playMp3File(ezberList.get(0));
                                                    calinanTekrarSayisi++;
                                                    ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                                    int moveToPosition = 0;
                                                    recyclerView.smoothScrollToPosition(moveToPosition);
                                                }

                                            } catch (Exception e) {
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        });

            } else {
                // Any current player is stopped and released before the download begins, so
                // nothing else is playing when the downloaded file starts.
                if (B_EzberBolumResultFragment.playing) {
                    B_EzberBolumResultFragment.mp.stop();
                    B_EzberBolumResultFragment.mp.release();
                    B_EzberBolumResultFragment.playing = false;
                }
                // The download callback plays rvItemTagForDownload rather than these arguments, so
                // that field must name this row.
                mp3IndirSonraCal(readerNo, cuz, sura);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the reader and chapter folders under the files directory, downloads the file there
     * while updating progressBar, and on success replays rvItemTagForDownload. A failed download
     * is retried.
     */
    private void mp3IndirSonraCal(String readerNo, String cuz, String sura) {
        try {
            File mainDirectory = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), readerNo);
            if (!mainDirectory.exists()) {
                mainDirectory.mkdirs();
            }
            File subDirectory = new File(mainDirectory, cuz);
            if (!subDirectory.exists()) {
                subDirectory.mkdirs();
            }
            String localFilePath = subDirectory + File.separator + sura + ".mp3";
            String url = "http://" + DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1] + cuz + File.separator + sura + ".mp3";

            // Progressbar is visible
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            DaltafenMediaPlayerDownloader downloader = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void downloadCompleted(boolean success) {
                    if (success) {
                        MainActivity.SoundCompletionListener completionListener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                                // Progressbar is gone
                                if (progressBar.getVisibility() == View.VISIBLE)
                                    progressBar.setVisibility(View.GONE);

                                Log.w("ÇIKTI", "HATİM READ - DOSYA INDIRILDI");
                            }
                        };

                        // A success resets the failure count, so the next file gets a fresh set of
                        // retries.
                        downloadRetry=0;
                        playMp3File(rvItemTagForDownload);
                        B_EzberBolumResultFragment.playbackInProgress = true;

                    } else {
                        Log.i("ÇIKTI", "READ HATIM - DOSYA INDIRILEMEDI");
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);

                        // The counter starts at 0 and rises by one per failed retry. The first
                        // failure moves it to 1, a second to 2, and a third meets this check, so
                        // one file gets three attempts before playback is stopped with a toast.
                        if(downloadRetry == 2){
                            Log.e("ÇIKTI", "HATİM DOWNLOAD FAİLED AND STOPPED: ");
                            MainActivity.soundPlayingIsActive = false;
                            B_EzberBolumResultFragment.playbackInProgress = false;
                            downloadRetry=0;
                            MainActivity.showToast(getResources().getString(R.string.download_mp3_download_failed),
                                    Gravity.TOP, 0, 300);
                        } else {
                            downloadRetry++;
                            Log.e("ÇIKTI", "EZBER DOWNLOAD FAİLED RETRY: "+downloadRetry);
                            mp3IndirSonraCal(readerNo, cuz, sura);
                        }
                    }
                }

                @Override
                public void internetExist(boolean internetExist) {
                    // The connectivity result is shown through runOnUiThread. The "please wait"
                    // toast appears only on the first reported connection for this fragment
                    // instance, because toastShowAdedi is never reset.
                    if (internetExist) {
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(toastShowAdedi == 0){
                                    MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait),
                                            Gravity.TOP, 0, 300);
                                    toastShowAdedi++;
                                }
                            }
                        });
                    } else {
                        // Without a connection, playback is treated as ended: all highlights are
                        // cleared, the progress bar is hidden and playbackInProgress is set to
                        // false.
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet),
                                        Gravity.TOP, 0, 300);
                                if (ezberList != null && ezberList.size() > 0) {
                                    for (int ind = 0; ind < ezberList.size(); ind++) {
                                        try {
                                            ((AyetlerViewHolder) adapter.viewHolders[ind]).rootLayout
                                                    .setBackgroundColor(ContextCompat.getColor(getContext(), zeminRenk));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                // Progressbar is gone
                                if (progressBar.getVisibility() == View.VISIBLE)
                                    progressBar.setVisibility(View.GONE);
                                B_EzberBolumResultFragment.playbackInProgress = false;
                            }
                        });
                    }
                }

                @Override
                public void downloadProgress(int progress) {
                    // Update the progress bar
                    progressBar.setProgress(progress);
                }
            });
            downloader.execute(url, localFilePath);

        } catch (Exception e) {
        }
    }

    /**
     * Row holder with an Arabic text view and a reading text view. It applies the fonts, colours
     * and sizes from SettingsParameters when it is constructed.
     */
    class AyetlerViewHolder extends RecyclerView.ViewHolder{
        public TextView arabicTextView,turkishTextView;
        public LinearLayout rootLayout;

        public AyetlerViewHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) v.findViewById(R.id.hatim_read_results_rv_item_parent_layout);
            arabicTextView = (TextView) v.findViewById(R.id.hatim_read_arabic_tv);
            turkishTextView = (TextView) v.findViewById(R.id.hatim_read_turkish_tv);

            // A font setting containing "system" is loaded as a file path; any other name is
            // loaded from the app's assets.
            String turkishFontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface trType = turkishFontName.contains("system") ?
                    Typeface.createFromFile(turkishFontName) :
                    Typeface.createFromAsset(v.getContext().getAssets(), turkishFontName);
            int trFontColorRID = v.getContext().getResources().getIdentifier(SettingsParameters._turkishFontColor.split("#")[0],"color",v.getContext().getPackageName());

            String arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arType = Typeface.createFromAsset(v.getContext().getAssets(),arabicFontName);
            int arFontColorRID = v.getContext().getResources().getIdentifier(SettingsParameters._arabicFontColor.split("#")[0],"color",v.getContext().getPackageName());

            arabicTextView.setTypeface(arType);
            // Read at construction time, so a size change needs new holders to take effect.
            arabicTextView.setTextSize(Integer.parseInt(_arabicFontSize));
            arabicTextView.setTextColor(ContextCompat.getColor(v.getContext(),arFontColorRID));

            turkishTextView.setTypeface(trType);
            // The reading text always uses a fixed 16sp size.
            turkishTextView.setTextSize(Integer.parseInt("16"));
            turkishTextView.setTextColor(ContextCompat.getColor(v.getContext(),trFontColorRID));
        }
    }

    /**
     * Binds ezberList rows. Arabic rows get per-word clickable spans, touch tracking for the popup
     * position and a long-click menu; reading rows get plain text.
     */
    class AyetlerRVAdapter extends RecyclerView.Adapter<AyetlerViewHolder>{
        List<String> ayetlerList;
        /**
         * Indexed by adapter position and filled as rows are bound. The playback code uses it to
         * highlight rows, and entries stay null until their position is bound.
         */
        private RecyclerView.ViewHolder[] viewHolders;
        String[] sureNamesArr = {""};
        private int getx=0, gety=0,getParentWidth = 0;

        public AyetlerRVAdapter(List<String> ayetlerList) {
            this.ayetlerList = ayetlerList;
            // Sized once from the list, so a list with a different row count needs a new adapter.
            this.viewHolders = new RecyclerView.ViewHolder[ayetlerList.size()];
        }

        @NonNull
        @Override
        public AyetlerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.z_ezber_rv_item_layout,parent,false);
            // Chapter names arrive as one string separated by '~' and are split into sureNamesArr
            // each time a holder is created.
            String sureIsimleri = new MenuArrays().sureNamesMushaf;
            sureNamesArr = sureIsimleri.split("~");

            AyetlerViewHolder avHolder = new AyetlerViewHolder(itemView);
            return avHolder;
        }

        String[] ayetlerListSpl = {""};
        String arabicText = "";
        SpannableString sp;
        int renk = 0;
        @Override
        public void onBindViewHolder(@NonNull AyetlerViewHolder holder, final int position) {
            // The colour setting's first '#' segment is parsed as a hex number and narrowed to
            // int. For example, "FF00FF00" becomes 0xFF00FF00, a negative int.
            String hex = SettingsParameters._arabicSearchColor;
            String[] hexColorsArr = hex.split("#");
            long color = Long.parseLong(hexColorsArr[0], 16);
            renk = (int) color;

            ayetlerListSpl = ayetlerList.get(position).split("#");
            // Stored before the text is set, so playback can find this row's holder by position.
            viewHolders[position] = holder;

            // Field 3 is the source table name. Only the Arabic table names use the word-span
            // path; everything else is shown as plain reading text.
            if(ayetlerListSpl[3].equals("arabic_harekesiz") || ayetlerListSpl[3].equals("arabic_harekeli")) {
                arabicText = "";
                holder.arabicTextView.setTextIsSelectable(true);
                holder.arabicTextView.setFocusable(true);
                holder.arabicTextView.setFocusableInTouchMode(true);

                // When the text itself contains '#', the split yields more than five fields, so
                // the text is re-read from arabic_tecvitli using the cursor row in field 0.
                if(ayetlerListSpl.length == 5) { //Harekesiz veya harekeli arapça
                    arabicText = ayetlerListSpl[4];
                } else {
                    MainActivity.isDatabaseInUse = true;
                    arabicText = getArabicTextFromDatabase(Integer.parseInt(ayetlerListSpl[0]), "arabic_tecvitli");
                }

                holder.arabicTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setVisibility(View.GONE);

                // Each word gets its own clickable span, and the verse marker appended to the text
                // also counts as a word.
                sp = new SpannableString(arabicText);
                String[] arabicWords = arabicText.split(" ");
                char[] extractedChars = arabicText.toCharArray();
                Pattern pattern = Pattern.compile("[\u0658\u06d6\u06d7\u06d8\u06d9\u06da\u06db\u06dc\u06df\u06e0\u06e1\u06e2\u06e3\u06e4\u06e7\u06e8\u06ea\u06eb\u06ec\u06ed\u060f\u0610\u0615\u06e9]");
                Matcher matcher = pattern.matcher(arabicText);
                int lastEndIndex = 0;
                // i is advanced when passed as the 1-based word position
                for (int i = 0; i < arabicWords.length; ) {
                    // Searching from the end of the previous word maps repeated words to
                    // successive occurrences. In "a b a", the spans are [0,1), [2,3) and [4,5).
                    int startIndex = arabicText.indexOf(arabicWords[i], lastEndIndex);
                    int endIndex = startIndex + arabicWords[i].length();
                    lastEndIndex = endIndex;

                    String strData = arabicText.substring(startIndex, endIndex);
                    // The pre-increment makes the word number 1-based: the first word is 1.
                    CustomClickableSpanArabic cs = new CustomClickableSpanArabic(++i, strData, ayetlerList.get(position), holder);
                    sp.setSpan(cs, startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.arabicTextView.setText(sp);
                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // The tag holds the row string plus the displayed text, and the long-click handler
                // copies this whole tag into its selection string.
                holder.arabicTextView.setTag(ayetlerList.get(position) + "#" + sp);

                // Records where the finger went down, and the word popup is later shown at getx,
                // gety+60. Returning false lets the span click and long-click still run.
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                int[] viewCoords = new int[2];
                                ((TextView) v).getLocationOnScreen(viewCoords);
                                int x = viewCoords[0]; // Get the x coordinate
                                int y = viewCoords[1]; // Get the y coordinate
                                getx = (int) event.getX();
                                Log.w("ÇIKTI", "getx: "+getx);
                                // The vertical position is the view's top on screen plus the touch
                                // offset inside it; getMeasuredState is also added.
                                gety = y + v.getMeasuredState() + (int) event.getY();
                                getParentWidth = v.getWidth();
                                break;
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                        return false;
                    }
                });

                // Handle long-click for arabic word
                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) { //Sadece arapça için long basıldı android default menü için
                        // With no selection, getSelectionStart returns -1 and substring throws, so
                        // the catch skips the menu entirely.
                        try {
                        int start = ((TextView) v).getSelectionStart();
                        int end = ((TextView) v).getSelectionEnd();

                        String selectedText = ((TextView) v).getText().toString().substring(start, end);
                        String[] arabicWords = ((TextView) v).getText().toString().split(" ");
                        int lastEndIndex = 0;
                        for (int i = 0; i < arabicWords.length; i++) {
                            int startIndex = ((TextView) v).getText().toString().indexOf(arabicWords[i], lastEndIndex);
                            int endIndex = startIndex + arabicWords[i].length();
                            lastEndIndex = endIndex;

                            String strData = ((TextView) v).getText().toString().substring(startIndex, endIndex);
                            // A word counts as selected only when its text equals the selection
                            // and it begins exactly at the selection start.
                            if (selectedText.equals(strData) && start == startIndex) {
                                char[] extractedChars = strData.toCharArray();
                                String strWithoutTeşdîtHethe = "";
                                for (char crs : extractedChars) {
                                    // Strips the listed marks and spaces, leaving the word form
                                    // that goes into the selection string.
                                    boolean exist = crs == '\u0653' | crs == '\u0658'
                                            | crs == '\u06D6' | crs == '\u06D7' | crs == '\u06D8'
                                            | crs == '\u06D9' | crs == '\u06DA' | crs == '\u06DB'
                                            | crs == '\u06DC' | crs == '\u06DF' | crs == '\u06E0'
                                            | crs == '\u06E1' | crs == '\u06E2' | crs == '\u06E3'
                                            | crs == '\u06E4' | crs == '\u06E7' | crs == '\u06E8'
                                            | crs == '\u06EA' | crs == '\u06EB' | crs == '\u06EC'
                                            | crs == '\u06ED' | crs == '\u060F' | crs == '\u0610'
                                            | crs == '\u0615' | crs == '\u06E9';

                                    if (!exist && crs != ' ')
                                        strWithoutTeşdîtHethe += crs;
                                }
                                String strData2 = strWithoutTeşdîtHethe;

                                // The result has the form tag#wordNumber#word, where the word
                                // number is 1-based. It is also stored on the row and in rvItemTag
                                // and rvItemPosition for later replay and scrolling.
                                selectedText = ((TextView) v).getTag() + "#" + (i + 1) + "#" + strData2;
                                FragmentTouchMenu.selectedText = selectedText;
                                holder.rootLayout.setTag(selectedText);
                                rvItemTag = ayetlerList.get(position);
                                rvItemPosition = holder.getAdapterPosition();
                            }
                        }
                        // The touch menu opens even if no word matched, in which case
                        // FragmentTouchMenu.selectedText keeps its previous value.
                        FragmentTouchMenu dialogFragment = new FragmentTouchMenu();// FragmentDialog extends DialogFragment
                        dialogFragment.setReferans("arabic");
                        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                        dialogFragment.setCancelable(true);
                        dialogFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                        }catch (Exception e){}

                        // Returning true consumes the long press.
                        return true;
                    }
                });

            } else {
                // Reading rows show text only when the row split into exactly five fields;
                // otherwise the view is set to empty text.
                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setTag(ayetlerList.get(position));
                String turkishText = "";
                if(ayetlerListSpl.length == 5) {
                    turkishText = ayetlerListSpl[4];
                }
                holder.turkishTextView.setText(turkishText);
            }
        }


        @Override
        public int getItemCount() {
            return ayetlerList.size();
        }

        /**
         * Moves the cursor to the given row index and returns that row's text followed by its
         * verse marker, built the same way as in the loading task, and clears isDatabaseInUse.
         */
        private String getArabicTextFromDatabase(int position, String tableName) {
            String sqlString = "SELECT * FROM main." + tableName;
            Cursor c = myDatabase.rawQuery(sqlString, null);
            if (c != null){
                c.moveToFirst();
                while (!c.isAfterLast() && !c.isBeforeFirst()) {
                    c.moveToPosition(position);
                    String chapterNo = c.getString(0);
                    String Ayet = c.getString(1);
                    String meal = c.getString(2);

                    if (c.getPosition() == position) {
                        if (!stringNullOrEmpty(chapterNo)) {
                            c.close();
                            // For example, reference "(3-7)" gives the suffix "﴿7-3﴾".
                            String sureNo = "﴿" + Ayet.replace("(", "").replace(")", "").split("-")[1]
                                    + "-" + Ayet.replace("(", "").replace(")", "").split("-")[0] +"﴾";
                            MainActivity.isDatabaseInUse = false;
                            return meal + " " + sureNo;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Looks up one word's meaning in the per-chapter table of kelime_meali_db. It returns
         * "verse#word#col3#col4" with both last columns passed through MainActivity.decrypt, or
         * null when no row matches.
         */
        private String getKelimeMealiFromDatabase(String capterNo, String ayetNo, String kelimeNo){
            String dbPath = MainActivity.getMainActivity().getFilesDir().getAbsolutePath()+"/DB/kelime_meali_db.db";
            // This opens a separate handle to kelime_meali_db, leaving myDatabase on
            // daltafen_meal_db.
            SQLiteDatabase kelimeDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);

            // The table name is "table" plus the chapter number. For ayetNo "2.255", the caller
            // passes "2", so the query reads table2.
            String sqlNilstring = "SELECT * FROM main.table"+capterNo;
            Cursor c = kelimeDb.rawQuery(sqlNilstring, null);
            if (c != null) { if (c.moveToFirst()){
                c.moveToFirst();
                do {
                    String ayetNoVT = c.getString(1);
                    String kelimeNoVT = c.getString(2);
                    String eng = c.getString(3);
                    String trKey = c.getString(4);
                    eng = MainActivity.decrypt(eng);
                    trKey = MainActivity.decrypt(trKey);
                    if(ayetNoVT.equals(ayetNo)){
                        // The verse must match exactly, but the word number matches by
                        // containment, so word 1 also matches a stored value such as "10". The
                        // first row in table order that passes is returned.
                        if(kelimeNoVT.contains(kelimeNo)) {
                            // Four '#' fields; the caller only uses the result when the split
                            // yields exactly four.
                            String concatKelimeNo = ayetNoVT+"#"+kelimeNoVT+"#"+eng+"#"+trKey;
                            MainActivity.isDatabaseInUse = false;
                            c.close();
                            kelimeDb.close();
                            return concatKelimeNo;
                        }
                    }
                }while(c.moveToNext());
            }}
            MainActivity.isDatabaseInUse = false;
            c.close();
            kelimeDb.close();

            return null;
        }

        /**
         * A span that draws its range in a given Typeface. It imitates bold or italic when the
         * existing paint style asks for them and the new face lacks them.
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

                // These are the style bits the old paint had that the new face lacks. For example,
                // old BOLD_ITALIC (3) with a NORMAL face (0) gives 3, so both fake bold and a
                // -0.25 skew are applied.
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
         * Splits clicks into single and double by the time since the previous click.
         */
        public abstract class DoubleClickListener implements View.OnClickListener {
            private static final long DOUBLE_CLICK_TIME_DELTA = 300L;
            long lastClickTime = 0L;

            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // Every click updates lastClickTime. Three clicks 200 ms apart therefore give one
                // single click followed by two double clicks.
                if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                    onDoubleClick(v);
                } else {
                    onSingleClick(v);
                }
                lastClickTime = clickTime;
            }

            public abstract void onDoubleClick(View v);

            public abstract void onSingleClick(View v);
        }

        /**
         * Span for one Arabic word. Tapping it records the word as the current selection, shows
         * the play popup at the last touch point and optionally the word's meaning.
         */
        class CustomClickableSpanArabic extends ClickableSpan {
            int wordPos = 0;
            AyetlerViewHolder holder;
            String itemTagContent, clickedWord;
            Handler handler = new Handler();

            /**
             * Posted two seconds after a tap while something is playing, so the popup closes on
             * its own during playback.
             */
            private Runnable closePopup = new Runnable() {
                public void run() {
                    popupWindowPlay.dismiss();
                }
            };

            /**
             * wPos is the 1-based word number and ItemTagContent is the full row string; both go
             * into the selection string.
             */
            public CustomClickableSpanArabic(int wPos, String clikedWord, String ItemTagContent, AyetlerViewHolder itemHolder) {
                this.wordPos = wPos;
                this.clickedWord = clikedWord;
                itemTagContent = ItemTagContent;
                holder = itemHolder;

            }

            // tıklama işlemi yapan metodumuz;
            @Override
            public void onClick(@NonNull View widget) {
                // Removes the same set of marks and spaces as the long-click handler. The stripped
                // word overwrites clickedWord, so later taps strip an already stripped value.
                String strWithoutTeşdîtHethe = "";
                char[] extractedChars = clickedWord.toCharArray();
                for (char c : extractedChars) {
                    boolean exist = c == '\u0653' | c == '\u0658' | c == '\u06D6'
                            | c == '\u06D7' | c == '\u06D8' | c == '\u06D9'
                            | c == '\u06DA' | c == '\u06DB' | c == '\u06DC'
                            | c == '\u06DF' | c == '\u06E0' | c == '\u06E1'
                            | c == '\u06E2' | c == '\u06E3' | c == '\u06E4'
                            | c == '\u06E7' | c == '\u06E8' | c == '\u06EA'
                            | c == '\u06EB' | c == '\u06EC' | c == '\u06ED'
                            | c == '\u060F' | c == '\u0610' | c == '\u0615'
                            | c == '\u06E9';

                    if (!exist && c != ' ')
                        strWithoutTeşdîtHethe += c;
                }
                // The chapter.verse key in field 1 of the row string is used for the meaning
                // lookup below.
                clickedWord = strWithoutTeşdîtHethe;

                String[] tagConcat = itemTagContent.split("#");
                String ayetNo  = tagConcat[1];

                // The same row#word#text form as the long-click selection, so the touch menu reads
                // either the same way.
                String selectedArabicWord = itemTagContent + "#" + wordPos + "#" + clickedWord;
                FragmentTouchMenu.selectedText  = selectedArabicWord;
                // While playing, the popup gets a delayed close and shows the stop icon; otherwise
                // it keeps the icon it already had.
                if(B_EzberBolumResultFragment.playing){
                    handler.postDelayed(closePopup, 2000);
                }
                if(B_EzberBolumResultFragment.playing){
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                }

                // Uses the coordinates that the row's touch listener recorded on ACTION_DOWN.
                popupWindowPlay.showAtLocation(widget, Gravity.NO_GRAVITY, getx, gety+60);

                // With word meanings on, the arrow moves to 100 to fit the wider bubble with text;
                // with them off, the text is hidden and the arrow sits at 25.
                if(SettingsParameters._kelimeMealiOnOff) {
                    bubblePlayPauseLyt.setArrowPosition(100);
                    popupPlayerTextView.setVisibility(View.VISIBLE);
                    popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(popupWindowPlay.isShowing())
                                popupWindowPlay.dismiss();
                        }
                    });

                    if (!stringNullOrEmpty(ayetNo)) {
                        MainActivity.isDatabaseInUse = true;
                        // For ayetNo "2.255" and word 3, this looks up table2 with verse "2.255"
                        // and word "3".
                        String getKelimeMeali = getKelimeMealiFromDatabase(ayetNo.split("\\.")[0], ayetNo, String.valueOf(wordPos));
                        if (!stringNullOrEmpty(getKelimeMeali) && getKelimeMeali.split("#").length==4) {
                            String arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
                            Typeface abType = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), arabicFontName);
                            // A leading space offsets the first field by one character. With a
                            // first field of length 4, the font and 1.8x size spans cover [1,5),
                            // and the second field sits on the next line.
                            SpannableString centerInfoWordMeal = new SpannableString(" "+getKelimeMeali.split("#")[2]+" \n"+getKelimeMeali.split("#")[3]);
                            centerInfoWordMeal.setSpan(new CustomTypefaceSpan("", abType), 1, getKelimeMeali.split("#")[2].length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            centerInfoWordMeal.setSpan(new RelativeSizeSpan(1.8f), 1, getKelimeMeali.split("#")[2].length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            popupPlayerTextView.setText(centerInfoWordMeal);
                            popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } else {
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again),
                                Gravity.TOP, 0, 300);
                    }
                } else {
                    popupPlayerTextView.setVisibility(View.GONE);
                    bubblePlayPauseLyt.setArrowPosition(25);
                }

                // A new listener is set on every tap, so the play button acts on the row of the
                // most recently tapped word.
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // rvItemTag is set before the branch, so a stop also records this row as
                        // the current one.
                        rvItemTag = itemTagContent;
                        // A tap during playback stops and releases the shared player, clears
                        // playbackInProgress and every row highlight, and shows a toast.
                        if(B_EzberBolumResultFragment.playing) { // birşey çalıyorsa durdur
                            B_EzberBolumResultFragment.mp.stop();
                            B_EzberBolumResultFragment.mp.release();
                            B_EzberBolumResultFragment.playing = false;
                            popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                            if(B_EzberBolumResultFragment.playbackInProgress) {
                                B_EzberBolumResultFragment.playbackInProgress = false;
                            }
                            for(int ind=0; ind <ezberList.size(); ind++) {
                                try{
                                    ((AyetlerViewHolder) adapter.viewHolders[ind]).rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminRenk));
                                } catch (Exception e){}
                            }
                            MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped),
                                    Gravity.TOP, 0, 300);
                        } else { // hiçbirşey çalmıyorken
                            // A tap while nothing plays clears all highlights, then highlights
                            // this word's row and starts playback from it.
                            int ind = 0;
                            for(ind=0; ind <ezberList.size(); ind++) {
                                try{
                                    ((AyetlerViewHolder) adapter.viewHolders[ind]).rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminRenk));
                                } catch (Exception e){}
                            }

                            if(!stringNullOrEmpty(rvItemTag)) {
                                try {
                                    holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                    playMp3File(rvItemTag);
                                    // downloadCompleted replays this field, so it names this row
                                    // if the file has to be downloaded first.
                                    rvItemTagForDownload = rvItemTag;
                                    MainActivity.soundPlayingIsActive = true;
                                    B_EzberBolumResultFragment.playbackInProgress = true;
                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                                } catch (Exception e) {}
                            }
                            if(SettingsParameters._helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description),
                                        Gravity.TOP, 0, 300);
                            }
                        }
                        // The popup closes after either action.
                        popupWindowPlay.dismiss();
                    }
                });
            }

            // tıklandıktan sonra stil oluşturan metodumuz;
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // önceden tanımlı bağlantı stilini ortadan kaldırdık.
                ds.setUnderlineText(false);
            }
        }
    }

}
