/*
 * Displays the verses named in ayetlerList as tappable Arabic text in a RecyclerView, each
 * optionally followed by a row from the arabic_latin table, and plays their recitation MP3s one
 * after another. ListiDatabasedenGetirAsync reads each reference's text from a read-only SQLite
 * database off the UI thread and packs every row into a "#"-separated string. AyetlerRVAdapter
 * splits those strings again when binding. Tapping a word opens one shared bubble popup with a
 * play/stop button and, when enabled, that word's meaning from a second database; long-pressing a
 * selection opens FragmentTouchMenu. playMp3File plays a cached file or fetches it through
 * mp3IndirSonraCal, and its completion handler repeats the verse, steps to the next one, or
 * restarts the list until C_EzberSayfaResultFragment.tekrarSayisi passes are done. Static flags on
 * this class, MainActivity and C_EzberSayfaResultFragment carry the shared state, and two local
 * broadcasts rebuild the list or change the Arabic font size.
 */
package net.daltafen.quranresearchenglish.fragments.ezber_arabic;

import static net.daltafen.quranresearchenglish.activities.main.MainActivity.getMainActivity;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.isDatabaseInUse;
import static net.daltafen.quranresearchenglish.activities.main.MainActivity.soundPlayingIsActive;
import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters._arabicSearchColor;
import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters._helpBilgilendirmeOnOff;
import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters._kelimeMealiOnOff;
import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters._temalarZeminColor;

import android.annotation.SuppressLint;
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
import android.text.Spannable;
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
import java.util.Objects;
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
 * ayetlerList and ezberTitle must be assigned before onCreateView runs: that method starts the
 * database load from ayetlerList and puts ezberTitle on screen.
 */
@SuppressWarnings("CanBeFinal")
public class C_EzberSayfaResultFragmentPages extends Fragment {

    /**
     * Number of the pass now playing through the whole list, starting at 1. At the list's end the
     * completion handler in playMp3File compares it with C_EzberSayfaResultFragment.tekrarSayisi.
     * It then raises the counter and restarts from the top, or resets it to 1 and stops. It is
     * static, so its value outlives this fragment instance.
     */
    public static int calinanTekrarSayisi = 1;

    public String regexPattern;
    RecyclerView recyclerView;
    AyetlerRVAdapter adapter;
    public String ezberTitle;
    public String firstAyetNo;
    /**
     * Shows the download percentage while mp3IndirSonraCal fetches a file. It is hidden again when
     * playMp3File starts, on a download failure, or when there is no network.
     */
    public ProgressBar progressBar;
    private BroadcastReceiver localBroadcastReceiver;
    SQLiteDatabase myDatabase;
    /**
     * Display list built by ListiDatabasedenGetirAsync, each entry
     * "row#surah.ayah#true#table#text", sometimes with one extra field. Everything shown and
     * played comes from it, and playback finds the finished verse in it by whole-string equality.
     */
    List<String> ezberList;
    /**
     * Input references, each compared with column 0 of the arabic_tecvitli table. It is read only
     * when the list is built or rebuilt, so changes to it take effect only on the next rebuild.
     */
    public List<String> ayetlerList;
    /**
     * Scratch reference reused by the completion handler while recoloring rows; it is not tied to
     * any one row.
     */
    AyetlerViewHolder holder;
    /**
     * rvItemTag holds the entry whose popup button was pressed last, or the last long-pressed
     * entry. rvItemTagForDownload names the verse that mp3IndirSonraCal replays once its download
     * succeeds.
     */
    String rvItemTag, rvItemTagForDownload;
    LinearLayout sayfaBilgileriLayout;
    public int sayfaNo;
    ImageView showHidePanelBtn;
    /**
     * allViewsLoaded becomes true at the end of onCreateView; isPressedM is the state that
     * panelShowHideViewChange flips on each call.
     */
    boolean allViewsLoaded = false, isPressedM = false;
    /**
     * Adapter position scrolled to after each list rebuild. It starts at 0, and a long press on a
     * word moves it to that row, so a rebuild returns to the last long-pressed row.
     */
    public int rvItemPosition = 0;
    private TextView ezberTitleTv;
    /**
     * These views belong to one bubble popup shared by every word span: the play/stop button, the
     * word-meaning text, and the layout whose arrow position changes with the meaning setting.
     */
    ImageView popupPlayPauseBtn;
    TextView popupPlayerTextView;
    BubbleLayout bubblePlayPauseLyt;
    PopupWindow popupWindowPlay;
    /**
     * Per-instance Arabic font size, taken from the setting's part before the first "#". The
     * EZBER_PAGES_RETURN broadcast adds to it, and AyetlerViewHolder reads it whenever a new
     * holder is created.
     */
    String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
    private TextView ezberTekrarSayisiTv;

    /**
     * Static switches read by the list builder and the completion handler. ayetiTekrarEtChecked
     * makes the finished verse play again. trOkunusuGosterChecked adds an arabic_latin row after
     * every verse, which makes playback step two rows at a time.
     */
    public static boolean ayetiTekrarEtChecked, trOkunusuGosterChecked;

    /**
     * toastShowAdedi is never reset, so the "please wait" toast appears only for the first
     * download in this fragment's life. downloadRetry counts failed attempts for the current file
     * and returns to 0 on success or when the downloads are given up.
     */
    int toastShowAdedi = 0, downloadRetry = 0;
    /**
     * zeminRenk is a color resource id and must go through ContextCompat.getColor.
     * zeminRenkSelected is already an ARGB value, derived with LighterDarkerColor.lighter and
     * argument 20, and is passed to setBackgroundColor directly. Swapping the two would paint the
     * wrong color.
     */
    int zeminRenk, zeminRenkSelected;

    /**
     * Null and "" both count as absent text.
     */
    private boolean stringNullOrEmpty(String checkString) {
        return checkString == null || checkString.isEmpty();
    }

    /**
     * Opens the meal database read-only into myDatabase only when no open handle exists. It is
     * synchronized because onCreateView calls it on the UI thread while
     * ListiDatabasedenGetirAsync.doInBackground calls it on a background thread. Without the lock
     * both calls could see null and open two handles, and the first would be overwritten.
     */
    private synchronized void openMealDatabase(String dbPath) {
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens only between onResume and onPause, so broadcasts sent while the
        // fragment is paused are not seen.
        IntentFilter intentFilter = new IntentFilter("EZBER_PAGES_RETURN");
        intentFilter.addAction("EZBER_PAGES_TR_CHECKBOX");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the shared playback flags are cleared here; this method does not stop or release
        // the player itself.
        soundPlayingIsActive = false; C_EzberSayfaResultFragment.playbackInProgress = false;
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPlayingIsActive = false; C_EzberSayfaResultFragment.playbackInProgress = false;
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        //Close SQLiteDatabase
        if (!isDatabaseInUse) {
            if (myDatabase != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Handles two actions. EZBER_PAGES_TR_CHECKBOX reloads from the database with the original
     * ayetlerList, so arabic_latin rows follow the current trOkunusuGosterChecked value.
     * EZBER_PAGES_RETURN changes the Arabic font size and rebinds the existing list.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                //Ayetleri Checkbox için Tekrar getir.
                if (intent.getAction()!=null) {
                    if (intent.getAction().equals("EZBER_PAGES_TR_CHECKBOX")) {
                        // A new task is created each time because an AsyncTask instance can be
                        // executed only once.
                        ListiDatabasedenGetirAsync getirAsync = new ListiDatabasedenGetirAsync();
                        getirAsync.setOnFoundListener(new OnFoundListener() {
                            @Override
                            public void onListCompleted(List<String> list) {
                                ezberList = list;
                                // The first entry is stored as a keyed tag on the RecyclerView. An
                                // empty result makes get(0) throw, so at least one reference must
                                // be found in the table.
                                recyclerView.setTag(recyclerView.getId(), ezberList.get(0));
                                // A fresh adapter also brings a fresh viewHolders array sized to
                                // the new list, which the playback code indexes by row.
                                adapter = new AyetlerRVAdapter(ezberList);
                                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.smoothScrollToPosition(rvItemPosition);
                            }

                            @Override
                            public void totalFound(int numFound) {

                            }
                        });
                        getirAsync.execute(ayetlerList);
                    }

                    if (intent.getAction().equals("EZBER_PAGES_RETURN")) {
                        // The fontSize extra is a delta added to the current size, and both are
                        // parsed as integers. With a current "28" and an extra "-2" the size
                        // becomes 26. An absent extras bundle throws from requireNonNull, and
                        // non-numeric text throws NumberFormatException.
                        int newFont = Integer.parseInt(Objects.requireNonNull(intent.getExtras()).getString("fontSize")) + Integer.parseInt(_arabicFontSize);
                        _arabicFontSize = String.valueOf(newFont);
                        // A new adapter is needed because the size is applied only when
                        // AyetlerViewHolder is constructed; rebinding the old holders would keep
                        // the old size.
                        adapter = new AyetlerRVAdapter(ezberList);
                        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastReceiver = new LocalBroadcastReceiver();
        // Resolves the theme background by resource name, the part of _temalarZeminColor before
        // the first "#". getIdentifier gives 0 when no color of that name exists.
        zeminRenk = getContext().getResources().getIdentifier(_temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        // Precomputes the highlight color for the row being played.
        zeminRenkSelected = LighterDarkerColor.lighter(getMainActivity().getResources().getColor(zeminRenk),20);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.result_fragment_ezber_pages, container, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        this.progressBar = rootView.findViewById(R.id.hatim_read_results_download_progressbar);
        this.ezberTitleTv = rootView.findViewById(R.id.ezber_title_tv);
        ezberTitleTv.setText(ezberTitle);
        ezberTekrarSayisiTv = rootView.findViewById(R.id.ezber_tekrar_sayisi_tv);

        // Inflated once per view; the button and text view are looked up once here and reused by
        // every word tap.
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_layout_player, null);
        popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);

        // BubblePopupHelper wraps the bubble in the PopupWindow that word spans show at the last
        // recorded touch point.
        popupWindowPlay = BubblePopupHelper.create(getMainActivity().getApplicationContext(), bubblePlayPauseLyt);
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }

        this.sayfaBilgileriLayout = rootView.findViewById(R.id.hatim_read_sayfaadi_cuz_vs_layout);
        this.showHidePanelBtn = rootView.findViewById(R.id.read_hatim_layout_show_hide_btn);

        // Starts the background load of ayetlerList. The adapter is attached only in
        // onListCompleted, so the RecyclerView stays empty until then.
        ListiDatabasedenGetirAsync getirAsync = new ListiDatabasedenGetirAsync();
        getirAsync.setOnFoundListener(new OnFoundListener() {
            @Override
            public void onListCompleted(List<String> list) {
                ezberList = list;
                // Same completion steps as the checkbox reload in LocalBroadcastReceiver.
                recyclerView.setTag(recyclerView.getId(), ezberList.get(0));
                adapter = new AyetlerRVAdapter(ezberList);
                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.smoothScrollToPosition(rvItemPosition);
            }

            @Override
            public void totalFound(int numFound) {

            }
        });
        getirAsync.execute(ayetlerList);

        // Both this button and the info layout below only broadcast PANEL_SHOW_HIDE; no view is
        // changed here.
        showHidePanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(getMainActivity()).sendBroadcast(intent);
            }
        });
        sayfaBilgileriLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(getMainActivity()).sendBroadcast(intent);
            }
        });

        // isDatabaseInUse is set right after opening, so onDestroy leaves this handle open until a
        // lookup or the list load clears the flag.
        openMealDatabase(getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db");
        isDatabaseInUse = true;
        //Butun viewlar basarili bir sekilde yüklendi
        allViewsLoaded = true;

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * When isPressedM is true, shows the play image and flips the flag to false; otherwise shows
     * the pause image and flips it to true.
     */
    private void panelShowHideViewChange(ImageView imageView) {
        if (isPressedM) {
            imageView.setImageResource(R.drawable.play_meal_green);
        } else {
            imageView.setImageResource(R.drawable.pause_meal);
        }
        isPressedM = !isPressedM;
    }

    /**MP3 ve diger fonksyonlar*/
    public void playMp3File(final String referans) {
        // The reference must be a "#"-separated entry whose second field is "surah.ayah". For
        // example, "5#2.7#true#arabic_harekeli#..." gives surah "2" and ayah "7". A malformed
        // entry throws, and the outer catch drops the request silently.
        try {
            String[] splitRef = referans.split("#");
            String[] surahAyah = splitRef[1].split("\\.");
            String surah = surahAyah[0];
            String ayah = surahAyah[1];

            // Hides a progress bar left over from a download before playing.
            if (this.progressBar.getVisibility() == View.VISIBLE) {
                this.progressBar.setVisibility(View.GONE);
            }

            //Seçili Okuyucuyu al
            String[] aktifOkuyucuPref = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
            //aktifOkuyucuPref 0. referansta okuyucu adı var
            String reciterName = aktifOkuyucuPref[0];
            //Sure icerisindeki ayet MP3 dosyasının Telefonda varolup olmadigini kontrol et
            Boolean mp3FileExists = DaltafenMediaPlayerHelper.isMp3FileExist(getMainActivity().getApplicationContext(),
                    reciterName, surah, ayah + ".mp3");
            // Cached recitations live at filesDir/reciter/surah/ayah.mp3, the same layout that
            // mp3IndirSonraCal writes. A file fetched once is therefore played from disk after
            // that.
            if (mp3FileExists) {
                //surah = surah numarasi
                String filePathStr = getMainActivity().getApplicationContext().getFilesDir() + File.separator + reciterName + File.separator + surah + File.separator + ayah + ".mp3";
                Log.w("ÇIKTI", "filePath : " + filePathStr);
                // The completion handler first resets every remembered row to the background
                // color. It then takes one of three paths: repeat this verse, step to the next
                // verse, or handle the end of the list.
                C_EzberSayfaResultFragment.playMedia(filePathStr, false, new C_EzberSayfaResultFragment.SoundCompletionListener() {
                    @Override
                    public void onCompleted() {
                        //Arka plan renklerini sıfırla
                        for (int i=0; i<ezberList.size(); i++) {
                            try {
                                // viewHolders[i] is the holder last bound for row i. RecyclerView
                                // may have recycled it to show another row, and it is null if row
                                // i was never bound; the catch absorbs the null case.
                                holder = (AyetlerViewHolder) adapter.viewHolders[i];
                                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(),zeminRenk));
                            } catch (Exception ignored) {
                            }
                        }
                        ////Ayeti TEKRAR ET VEYA TEKRAR ET YOK ÇALAN AYETE GÖRE SIRADAKINI ÇAL -- BAŞI//////////////////
                        if (ayetiTekrarEtChecked) {
                            // With repeat on, the first entry equal to the reference is
                            // highlighted, scrolled to and played again. The verse keeps looping
                            // until the setting changes or playback is stopped.
                            for(int yinelenen=0; yinelenen<ezberList.size(); yinelenen++) {
                                if (referans.equals(ezberList.get(yinelenen))) {
                                    //Seçim rengi
                                    try {
                                        holder = (AyetlerViewHolder) adapter.viewHolders[yinelenen];
                                        holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                        playMp3File(ezberList.get(yinelenen));
                                        Log.e("ÇIKTI","playMp3File: "+ezberList.get(yinelenen));
                                        //Recycler Position Scroll To selected item
                                        recyclerView.smoothScrollToPosition(yinelenen);
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                }//if
                            }//for
                        }//tekrar et varsa
                        else {
                            ////Ayeti Tekrar Et yoksa Çalan Ayete gore Siradakini çal -- BAŞI//////////////////
                            for (int ii = 0; ii < ezberList.size(); ii++) {
                                // Finds the first entry equal to the finished reference, so with
                                // duplicates the earliest copy decides. If that entry is not the
                                // last row, the next verse is two rows on when arabic_latin rows
                                // are interleaved, otherwise one row on. With rows [A0, L0, A1,
                                // L1], finishing A0 plays index 2, which is A1.
                                if (referans.equals(ezberList.get(ii)) && ii != ezberList.size() - 1) {
                                    try {
                                        if (trOkunusuGosterChecked) {
                                            // The holder can be null when that row was never
                                            // bound; it is checked, and the verse plays either
                                            // way.
                                            holder = (AyetlerViewHolder) adapter.viewHolders[ii + 2];
                                            if (holder != null) holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = ezberList.get(ii + 2);
                                            Log.e("ÇIKTI", "rvItemTagForDownload 1: " + rvItemTagForDownload);
                                            playMp3File(rvItemTagForDownload);
                                            //Recycler Position Scroll To selected item
                                            recyclerView.smoothScrollToPosition(ii + 2);
                                        } else {
                                            holder = (AyetlerViewHolder) adapter.viewHolders[ii + 1];
                                            if (holder != null) holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            rvItemTagForDownload = ezberList.get(ii + 1);
                                            Log.w("ÇIKTI", "rvItemTagForDownload 2: " + rvItemTagForDownload);
                                            playMp3File(rvItemTagForDownload);
                                            //Recycler Position Scroll To selected item
                                            recyclerView.smoothScrollToPosition(ii + 1);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                }
                                // The end-of-list tests run on every iteration, not only after a
                                // match. With interleaved rows the last verse sits at size-2, so
                                // reaching index size-3 with no earlier match means it just
                                // finished. For [A0,L0,A1,L1,A2,L2] with A2 done, this fires at
                                // index 3. A reference absent from the list also lands here.
                                if (trOkunusuGosterChecked && ii == ezberList.size() - 3) {
                                    // Passes are counted against
                                    // C_EzberSayfaResultFragment.tekrarSayisi. With tekrarSayisi
                                    // 3, the ends of passes 1 and 2 restart from row 0 and raise
                                    // the counter to 2 and then 3. The end of pass 3 stops
                                    // playback and resets the counter to 1.
                                    try {
                                        //Son Ayette ise bir daha çalacak mı bak
                                        if (calinanTekrarSayisi == C_EzberSayfaResultFragment.tekrarSayisi) {
                                            // Stopping resets the counter and shows the play icon,
                                            // so the next press starts a new set of passes.
                                            calinanTekrarSayisi = 1;
                                            ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                            popupPlayPauseBtn.setImageDrawable(ResourcesCompat.getDrawable(
                                                    getResources(), R.drawable.play_meal_green, null));
                                            if (C_EzberSayfaResultFragment.playing) {
                                                //Çalıyorsa bırak
                                                C_EzberSayfaResultFragment.mp.stop();
                                                // The shared player is stopped and released, and
                                                // playing is cleared in both branches so later code
                                                // treats it as idle.
                                                C_EzberSayfaResultFragment.mp.release();
                                                C_EzberSayfaResultFragment.playing = false;
                                            } else {
                                                C_EzberSayfaResultFragment.playing = false;
                                            }
                                        } else {
                                            //Recyclerview başa scroll yap ve başa çaldır.
                                            soundPlayingIsActive = true;
                                            // Restart: row 0 is highlighted and played with
                                            // soundPlayingIsActive set again, then the visible
                                            // pass counter is raised.
                                            holder = (AyetlerViewHolder) adapter.viewHolders[0];
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            playMp3File(ezberList.get(0));
                                            ++calinanTekrarSayisi;
                                            ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                            //Recycler Position Scroll To selected item
                                            recyclerView.smoothScrollToPosition(0);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                }
                                // Without interleaved rows the last verse is the last row. The
                                // match test above skips it for being last, so this branch handles
                                // it when the loop reaches size-1, as it also does when the
                                // reference is not in the list.
                                if (!trOkunusuGosterChecked && ii == ezberList.size() - 1) {
                                    try {
                                        //Son Ayette ise bir daha çalacak mı bak
                                        if (calinanTekrarSayisi == C_EzberSayfaResultFragment.tekrarSayisi) {
                                            // Same pass logic as the interleaved case above.
                                            calinanTekrarSayisi = 1;
                                            ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                            popupPlayPauseBtn.setImageDrawable(ResourcesCompat.getDrawable(
                                                    getResources(), R.drawable.play_meal_green, null));
                                            if (C_EzberSayfaResultFragment.playing) {
                                                //Çalıyorsa bırak
                                                C_EzberSayfaResultFragment.mp.stop();
                                                C_EzberSayfaResultFragment.mp.release();
                                                C_EzberSayfaResultFragment.playing = false;
                                            } else {
                                                C_EzberSayfaResultFragment.playing = false;
                                            }
                                        } else {
                                            //Recyclerview başa scroll yap ve başa çaldır.
                                            soundPlayingIsActive = true;
                                            holder = (AyetlerViewHolder) adapter.viewHolders[0];
                                            holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                            playMp3File(ezberList.get(0));
                                            ++calinanTekrarSayisi;
                                            ezberTekrarSayisiTv.setText(String.valueOf(calinanTekrarSayisi));
                                            //Recycler Position Scroll To selected item
                                            recyclerView.smoothScrollToPosition(0);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                }
                            }
                        }
                        ////Ayeti Tekrar Et yoksa Çalan Ayete gore Siradakini çal -- SONU//////////////////
                    }//oncompleted
                });
            } else {
                // No cached file, so the current player is stopped and released before
                // downloading; the previous recitation does not keep playing during the fetch.
                if (C_EzberSayfaResultFragment.playing) {
                    //Çalıyorsa bırak
                    C_EzberSayfaResultFragment.mp.stop();
                    C_EzberSayfaResultFragment.mp.release();
                    C_EzberSayfaResultFragment.playing = false;
                }
                //Dosyayı indir ve ardından cal
                mp3IndirSonraCal(reciterName, surah, ayah);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Downloads one recitation into the cache layout that playMp3File checks and reports
     * percentages to progressBar. On success it plays through playMp3File; on failure it calls
     * itself again.
     */
    private void mp3IndirSonraCal(final String reciterName, String surah, String ayah) {
        try {
        File folderName = new File(getMainActivity().getApplicationContext().getFilesDir(), reciterName);
        // mkdirs creates the reciter folder and then the surah folder when absent, so the
        // downloader has a directory to write into.
        if (!folderName.exists()) {
            folderName.mkdirs();
        }
        //Create new folder inside files folder
        File surahFolder = new File(folderName, surah);
        if (!surahFolder.exists()) {
            surahFolder.mkdirs();
        }
        String filePathStr = surahFolder + File.separator + ayah + ".mp3";

        //Seçili Okuyucuyu al
        String[] aktifOkuyucuPref = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
        //aktifOkuyucuPref 1. referansta okuyucu linki var
        String reciterLink = aktifOkuyucuPref[1];

        String fileLinkStr = "http://" + reciterLink + surah + File.separator + ayah + ".mp3";

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            // The remote URL comes first and the local target path second.
            String[] sendurlsAll = new String[]{fileLinkStr, filePathStr};
            DaltafenMediaPlayerDownloader downloadFile = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void internetExist(boolean internetVarmi) {
                    if (internetVarmi) {
                        // UI work is posted with runOnUiThread so it runs on the main thread,
                        // whichever thread calls this callback.
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shown only while toastShowAdedi is 0, so only the first download
                                // in this fragment's life shows the waiting message.
                                if (toastShowAdedi==0) {
                                    MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait),
                                            Gravity.TOP, 0, 300);
                                    toastShowAdedi+=1;
                                }
                            }
                        });
                    } else {
                        // Without network, the row highlights are cleared, the progress bar is
                        // hidden and playbackInProgress is cleared, leaving the chain stopped at
                        // this verse.
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet),
                                        Gravity.TOP, 0,300);
                                //// -- Arka plan renklerini sıfırla -- ////
                                if (ezberList != null) {
                                    if (ezberList.size() > 0) {
                                        for (int i=0; i<ezberList.size(); i++) {
                                            try {
                                                ((AyetlerViewHolder) adapter.viewHolders[i]).rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(),zeminRenk));
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                C_EzberSayfaResultFragment.playbackInProgress = false;
                            }
                        });
                    }
                }

                @Override
                public void downloadCompleted(boolean success) {
                    if (success) {
                        downloadRetry = 0;
                        MainActivity.SoundCompletionListener soundCompletionListener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                Log.w("ÇIKTI","HATİM READ - DOSYA INDIRILDI");
                            }
                        };
                        // Playback resumes with rvItemTagForDownload, not with the surah and ayah
                        // given to this method. That field must therefore name the verse just
                        // fetched, as the completion handler and the popup button arrange.
                        playMp3File(rvItemTagForDownload);
                        C_EzberSayfaResultFragment.playbackInProgress = true;
                    }//success
                    else {
                        Log.i("ÇIKTI","READ HATIM - DOSYA INDIRILEMEDI");
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // First failure sets downloadRetry to 1 and retries, and the second sets
                        // it to 2 and retries. The third finds 2, gives up, resets the count and
                        // shows the failure toast, so each file gets at most three attempts.
                        if (downloadRetry == 2) {
                            Log.e("ÇIKTI", "HATİM DOWNLOAD FAİLED AND STOPPED: ");
                            soundPlayingIsActive = false;
                            C_EzberSayfaResultFragment.playbackInProgress = false;
                            downloadRetry = 0;
                            MainActivity.showToast(getResources().getString(R.string.download_mp3_download_failed),
                                    Gravity.TOP, 0,300);
                        }
                        else {
                            ++downloadRetry;
                            Log.e("ÇIKTI", "EZBER DOWNLOAD FAİLED RETRY: " + downloadRetry);
                            //Bir kez daha indirmeyi dene.
                            mp3IndirSonraCal(reciterName, surah, ayah);
                        }
                    }
                }

                @Override
                public void downloadProgress(int currentProgress) {
                    // Each reported value goes straight to the progress bar, which was set to 0
                    // before the download started.
                    progressBar.setProgress(currentProgress);
                }
            });
            downloadFile.execute(sendurlsAll);
        } catch(Exception ignored) {
        }
    }

    /**
     * LinearLayoutManager whose scrolling can be switched off with setScrollEnabled; every list in
     * this fragment uses it in vertical mode.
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

        public void setScrollEnabled(boolean flag){
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling happens only when both the flag and the base manager allow it.
            return this.isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return this.isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException thrown during a layout pass is swallowed, so that pass
            // ends without throwing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

    /**
     * Binds entries of the list it receives and chooses the Arabic or the plain-text view from
     * each entry's fourth field. It records every bound holder in viewHolders by position for the
     * playback code.
     */
    class AyetlerRVAdapter extends RecyclerView.Adapter<AyetlerViewHolder>{
        List<String> ayetlerList;
        String [] sureNamesArr = new String[] {""};
        String arabicText = "";
        String [] ayetlerListSpl = new String[] {""};
        int renk;
        SpannableString sp;

        /**
         * Coordinates of the last ACTION_DOWN on an Arabic text view: getx is relative to the
         * view, gety is on screen. Word spans open the popup there, so each tap uses the touch
         * that preceded it.
         */
        private int getx=0, gety=0;
        private int getParentWidth=0;
        /**
         * One slot per list row, null until that row is bound. Because RecyclerView recycles
         * holders, a slot may hold a holder now showing another row.
         */
        private RecyclerView.ViewHolder[] viewHolders;

        public AyetlerRVAdapter(List<String> ayetlerList) { //RVAdapter Construktor
            this.ayetlerList = ayetlerList;
            // Sized once from this list, so the adapter must be rebuilt when the list changes
            // size, as the load and broadcast handlers do.
            this.viewHolders = new RecyclerView.ViewHolder[ayetlerList.size()];
        }

        @NonNull
        @Override
        public AyetlerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ezber_rv_item_layout,parent,false);
            //Sure names from Mushaf
            MenuArrays menuArrays = new MenuArrays();
            sureNamesArr = menuArrays.sureNamesMushaf.split("~");
            return new AyetlerViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull final AyetlerViewHolder holder, final int position) {
            //Search Color for Arabic Text
            renk = (int) Long.parseLong(_arabicSearchColor.split("#")[0], 16);
            ayetlerListSpl = ayetlerList.get(position).split("#");
            // Recorded before the branch so playback can recolor this row later.
            viewHolders[position] = holder;

            // Field 3 selects the view. arabic_harekesiz and arabic_harekeli get the clickable
            // Arabic text; anything else, such as arabic_latin, gets the plain text view.
            if (ayetlerListSpl[3].equals("arabic_harekesiz") || ayetlerListSpl[3].equals("arabic_harekeli")) {
                arabicText = ""; //Sıfırla
                //Selectable
                holder.arabicTextView.setTextIsSelectable(true);
                holder.arabicTextView.setFocusable (true);
                holder.arabicTextView.setFocusableInTouchMode(true);
                // Entries from the list builder carry the text in field 4. A shorter entry falls
                // back to reading the row whose index is field 0 from arabic_tecvitli.
                if (ayetlerListSpl.length >= 5) {
                    arabicText = ayetlerListSpl[4];
                } else {
                    MainActivity.isDatabaseInUse = true;
                    arabicText = getArabicTextFromDatabase(Integer.parseInt(ayetlerListSpl[0]), "arabic_tecvitli");
                }
                holder.arabicTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setVisibility(View.GONE);
                sp = new SpannableString(arabicText);
                String[] words = arabicText.split(" ");
                //SpannableString için gerekenler
                char[] cArray = arabicText.toCharArray();
                // Create a Pattern object
                Pattern r = Pattern.compile("[\u0658\u06D6\u06D7\u06D8\u06D9\u06DA\u06DB\u06DC\u06DF\u06E0\u06E1\u06E2\u06E3\u06E4\u06E7\u06E8\u06EA\u06EB\u06EC\u06ED\u060F\u0610\u0615\u06E9]");
                // Now create matcher object.
                java.util.regex.Matcher m = r.matcher(arabicText);

                // Each word is searched from the end of the previous one, so repeated words get
                // their own spans. For "ab cd ab" the spans cover 0–2, 3–5 and 6–8 and are
                // numbered 1, 2 and 3. Empty strings produced by double spaces still count toward
                // the numbering.
                int firstIndex = 0;
                int lastIndex = 0;
                for (int i = 0; i < words.length; i++) {
                    firstIndex = arabicText.indexOf(words[i], firstIndex);

                    lastIndex = firstIndex + words[i].length();
                    final String clickedWord = arabicText.substring(firstIndex, lastIndex);
                    // Each span carries the 1-based word number, the word and the whole entry, so
                    // the tap handler can rebuild the reference.
                    sp.setSpan(new CustomClickableSpanArabic(i+1, clickedWord, ayetlerList.get(position), holder), firstIndex, lastIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //Sonraki kelimeyi bu kelimenin sonundan itibaren ara
                    firstIndex = lastIndex;
                }//for
                holder.arabicTextView.setText(sp);
                // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // The tag is the entry, "#" and the displayed text; onLongClick puts it in front
                // of the selection it stores.
                holder.arabicTextView.setTag(ayetlerList.get(position)+"#"+sp);
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN is recorded. gety is the view's top on screen plus
                        // getMeasuredState plus the touch y inside the view. Returning false lets
                        // the event continue to the movement method and the long-click handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            int x = location[0];
                            final int y = location[1] + (v.getMeasuredState()) + (int) event.getY();
                            getx = (int) event.getX();
                            gety = y;
                            getParentWidth = v.getWidth();
                        }
                        return false;
                    }
                });

            // Accepts the selection only when it equals one whole word and starts where that word
            // starts. It then stores tag#wordNumber#word, with the listed characters removed, in
            // FragmentTouchMenu.selectedText and records this row in rvItemTag and rvItemPosition.
            // The menu opens even when no word matched, keeping the earlier selectedText. With no
            // selection the start is -1, substring throws, and the catch ends the handler without
            // a menu.
            holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        int start, end;
                        String spannedLongClick;
                        start = ((TextView)v).getSelectionStart();
                        end = ((TextView)v).getSelectionEnd();
                        spannedLongClick = ((TextView)v).getText().toString().substring(start, end);
                        String[] words = ((TextView)v).getText().toString().split(" ");

                        int firstIndex = 0;
                        int lastIndex = 0;

                        for (int i = 0; i < words.length; i++) {
                            firstIndex = ((TextView)v).getText().toString().indexOf(words[i], firstIndex);
                            lastIndex = firstIndex + words[i].length();
                            String tagVeyaMetinStr = ((TextView)v).getText().toString().substring(firstIndex, lastIndex);

                            if (spannedLongClick.equals(tagVeyaMetinStr) && start == firstIndex) {
                                String aramaMetni = "";
                                for(char c : tagVeyaMetinStr.toCharArray()) {
                                    // Characters in this set and spaces are left out of the stored
                                    // text; the span tap handler filters the same set.
                                    if(    (c == '\u0653')
                                            |(c == '\u0658')
                                            |(c == '\u06D6')
                                            |(c == '\u06D7')
                                            |(c == '\u06D8')
                                            |(c == '\u06D9')
                                            |(c == '\u06DA')
                                            |(c == '\u06DB')
                                            |(c == '\u06DC')
                                            |(c == '\u06DF')
                                            |(c == '\u06E0')
                                            |(c == '\u06E1')
                                            |(c == '\u06E2')
                                            |(c == '\u06E3')
                                            |(c == '\u06E4')
                                            |(c == '\u06E7')
                                            |(c == '\u06E8')
                                            |(c == '\u06EA')
                                            |(c == '\u06EB')
                                            |(c == '\u06EC')
                                            |(c == '\u06ED')
                                            |(c == '\u060F')
                                            |(c == '\u0610')
                                            |(c == '\u0615')
                                            |(c == '\u06E9')
                                            |(c == ' ')) {
                                        //İşaretleri ve boşlukları atla
                                    } else {
                                        aramaMetni = aramaMetni + c;
                                    }

                                }

                                {
                                    FragmentTouchMenu.selectedText = ((TextView)v).getTag() + "#" + (i+1) + "#" +aramaMetni;
                                }
                                holder.rootLayout.setTag(FragmentTouchMenu.selectedText);
                                rvItemTag = ayetlerList.get(position);
                                rvItemPosition = holder.getAdapterPosition();
                            }
                            firstIndex = lastIndex;
                        }

                        {
                            FragmentTouchMenu fragmentTouchMenu = new FragmentTouchMenu();
                            fragmentTouchMenu.setReferans("arabic");
                            fragmentTouchMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fragmentTouchMenu.setCancelable(true);
                            fragmentTouchMenu.show(getMainActivity().getSupportFragmentManager(), "touchMenu");
                        }
                    } catch (Exception ignored) {
                    }
                    return true;
                }
            });
            } //IF ARABIC TVITLI SONU
            else {
                // Non-Arabic rows show only the plain text view. Text is filled in only for
                // entries with exactly five fields; any other entry sets "" so a recycled holder
                // does not keep old text.
                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);

                //Get Tag For All Array Contents
                holder.turkishTextView.setTag(ayetlerList.get(position));
                String turkishText = "";
                if (ayetlerListSpl.length == 5) {
                    turkishText = ayetlerListSpl[4];
                }
                holder.turkishTextView.setText(turkishText);
            }
        }

        @Override
        public int getItemCount() {
            return ayetlerList.size();
        }

        ///Databaseden Arapça Harekeli ve Harekesiz çekme metni işlemleri
        @SuppressLint("Range")
        private String getArabicTextFromDatabase (int siraNo, String tableName) {
            String sqlString = "SELECT * FROM main." +tableName;
            Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if(cursor!=null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                    cursor.moveToPosition(siraNo);
                    String columnSuresms = cursor.getString(0);
                    String columnRef = cursor.getString(1);
                    String columnMeal = cursor.getString(2);

                    if (cursor.getPosition() == siraNo) {
                        if (!stringNullOrEmpty(columnSuresms)) {
                            cursor.close();
                            String result;
                            String [] ref;
                            String newResult;
                            //parantezleri kaldır
                            result = columnRef.replace("(", "");
                            result = result.replace(")", "");
                            //parantezleri kaldır
                            ref = result.split("-");
                            newResult = "\uFD3F" +ref[1] + "-" + ref[0] + "\uFD3E";
                            isDatabaseInUse = false;
                            return columnMeal + " " + newResult;
                        }
                    }
                }
                cursor.close();
            }//cursor null degil
            return null;
        }
        /**
         * Span that applies a given Typeface object to its text, both when drawing and when
         * measuring; the meaning popup uses it for the Arabic word.
         */
        public class CustomTypefaceSpan extends TypefaceSpan {
            private final Typeface newType;
            public CustomTypefaceSpan(String family, Typeface type) {
                super(family);
                newType = type;
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                applyCustomTypeFace(tp, newType);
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

                // Styles the old typeface had but the new one lacks are simulated. An old
                // BOLD_ITALIC (3) over a NORMAL font (0) gives fake = 3, so both fake bold and a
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
         * Opens its own read-only handle on the word-meaning database for each call and closes it
         * before returning. Rows of table "table" + sure are scanned in order, with columns 3 and
         * 4 passed through MainActivity.decrypt. The first row whose column 1 equals ayet and
         * whose column 2 contains kelimeSira gives "col1#col2#word#word2". Null is returned when
         * no row matches.
         */
        private String getKelimeMealiFromDatabase(String sure, String ayet, String kelimeSira) {
            String dbPath = getMainActivity().getFilesDir().getAbsolutePath() + "/DB/kelime_meali_db.db";
            SQLiteDatabase kelimeDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            String sqlString = "SELECT * FROM main.table" +sure;
            String sureno = null, ayetno = null, kelime = null, kelimeharaketsiz = null;
            Cursor cursor = kelimeDatabase.rawQuery(sqlString, null);
            if(cursor!=null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    String columnSureno = cursor.getString(1);
                    String columnAyetno = cursor.getString(2);
                    String columnKelime = cursor.getString(3);
                    String columnKelimeHarakesiz = cursor.getString(4);

                    //word decryption
                    String str = MainActivity.decrypt(columnKelime);
                    String str2 = MainActivity.decrypt(columnKelimeHarakesiz);

                    // Column 2 is matched with contains, not equality, so the first row in table
                    // order whose value includes kelimeSira is the one returned.
                    if (columnSureno.equals(ayet) && columnAyetno.contains(kelimeSira)) {
                        sureno = columnSureno;
                        ayetno = columnAyetno;
                        kelime = str;
                        kelimeharaketsiz = str2;
                        isDatabaseInUse = false;
                        cursor.close();
                        kelimeDatabase.close();
                        return sureno + "#" + ayetno + "#" + kelime + "#" + kelimeharaketsiz;
                    }

                } while (cursor.moveToNext());
            }
            //cursor bos ise bos dondur
            isDatabaseInUse = false;
            cursor.close();
            kelimeDatabase.close();
            return null;
        }
        /**
         * Tap handler for one word in an Arabic row. It records the word and opens the shared
         * popup at the last touch point. It fills in the word meaning when that setting is on and
         * wires the popup button to start or stop playback from this row.
         */
        class CustomClickableSpanArabic extends ClickableSpan {
            String clickedWord;
            int wordPos;
            String itemTagContent;
            AyetlerViewHolder holder;
            /**
             * Created with no looper argument while spans are built during binding, so it posts to
             * the UI thread.
             */
            Handler handler = new Handler();

            public CustomClickableSpanArabic(int pos, String word, String itemTagStr, AyetlerViewHolder holder) {
                wordPos = pos;
                clickedWord = word;
                itemTagContent = itemTagStr;
                this.holder = holder;
            }

            @Override
            public void onClick(View widget) {
                //Tıklanan kelimeyi kontrol et
                StringBuilder sb = new StringBuilder();
                // The listed characters and spaces are removed, and clickedWord is overwritten
                // with the result; stripping it again on a later tap changes nothing.
                for(char c : clickedWord.toCharArray()) {
                    if(    (c == '\u0653')
                            |(c == '\u0658')
                            |(c == '\u06D6')
                            |(c == '\u06D7')
                            |(c == '\u06D8')
                            |(c == '\u06D9')
                            |(c == '\u06DA')
                            |(c == '\u06DB')
                            |(c == '\u06DC')
                            |(c == '\u06DF')
                            |(c == '\u06E0')
                            |(c == '\u06E1')
                            |(c == '\u06E2')
                            |(c == '\u06E3')
                            |(c == '\u06E4')
                            |(c == '\u06E7')
                            |(c == '\u06E8')
                            |(c == '\u06EA')
                            |(c == '\u06EB')
                            |(c == '\u06EC')
                            |(c == '\u06ED')
                            |(c == '\u060F')
                            |(c == '\u0610')
                            |(c == '\u0615')
                            |(c == '\u06E9')
                            |(c == ' ')) {
                        //İşaretleri ve boşlukları atla
                    } else {
                        sb.append(c);
                    }
                }
                clickedWord = sb.toString();

                // Field 1 of the entry is "surah.ayah". selectedText here is
                // entry#wordNumber#word, built from the plain entry, whereas the long-press path
                // starts from the text view's tag, which also carries the displayed text.
                String sureAyetNo = itemTagContent.split("#")[1];
                FragmentTouchMenu.selectedText = itemTagContent+"#"+wordPos+"#"+clickedWord;

                //2 SN SONRA MENUYU KAPAT
                if (C_EzberSayfaResultFragment.playing) {
                    // While audio plays, the popup closes itself after 2000 ms. The window is
                    // shared, so a close scheduled by an earlier tap also dismisses a popup opened
                    // by a later one within that time.
                    handler.postDelayed(closePopup, 2000);
                }

                if (C_EzberSayfaResultFragment.playing) {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources()
                            .getDrawable(R.drawable.stop_button_green));
                }

                // Shown 60 pixels below the recorded y and at the recorded x, which is measured
                // inside the text view.
                popupWindowPlay.showAtLocation(widget, Gravity.NO_GRAVITY, getx, gety + 60);
                if (_kelimeMealiOnOff) {
                    bubblePlayPauseLyt.setArrowPosition(100);
                    popupPlayerTextView.setVisibility(View.VISIBLE);
                    popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindowPlay.isShowing()) {
                                popupWindowPlay.dismiss();
                            }
                        }
                    });
                    //"SADECE KLIKLANAN KELIME ICIN ISLEM YAPILACAK
                    if (!stringNullOrEmpty(sureAyetNo)) {
                        //Kelime Meali databasedeninden al ve bas
                        isDatabaseInUse = true;
                        // For entry field "2.7" the query reads table "table2", matches column 1
                        // against "2.7" and matches column 2 against the word number, for example
                        // "3".
                        String surah = sureAyetNo.split("\\.")[0];
                        String ayah = sureAyetNo;
                        String word = String.valueOf(wordPos);
                        String kelimeMealBilgiArrStr = getKelimeMealiFromDatabase(surah, ayah, word);
                        if (!stringNullOrEmpty(kelimeMealBilgiArrStr)) {
                            //Split
                            String[] kelimeMealBilgiArr = kelimeMealBilgiArrStr.split("#");
                            if (kelimeMealBilgiArr.length == 4) {
                                String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
                                // The font is created from assets on every tap.
                                Typeface font = Typeface.createFromAsset(getMainActivity().getApplicationContext().getAssets(), _arabicFontName);
                                //Espace at.
                                SpannableString spannableString = new SpannableString(" " + kelimeMealBilgiArr[2] + " " + "\n" + kelimeMealBilgiArr[3]);
                                spannableString.setSpan(new CustomTypefaceSpan("", font), 1, kelimeMealBilgiArr[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new RelativeSizeSpan(1.8f), 1, kelimeMealBilgiArr[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                popupPlayerTextView.setText(spannableString);
                                popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    }//Ayet Numarasi BOŞ DEGİL
                    else {
                        // An entry without a reference field only asks the user to tap again.
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again),
                                Gravity.TOP, 0, 300);
                    }
                }//KELIME MEALI EKRANI ACIKTIR
                else {
                    popupPlayerTextView.setVisibility(View.GONE);
                    bubblePlayPauseLyt.setArrowPosition(25);
                }

                // The listener is replaced on every tap, so the button always acts on the most
                // recently tapped row.
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When audio is playing, the button stops and releases the shared player,
                        // clears the flags, resets row colors and shows a toast. When idle, it
                        // resets colors, highlights this row and starts playMp3File here, and the
                        // completion chain continues from this row. Either way the popup closes
                        // afterwards.
                        rvItemTag = itemTagContent;
                        //CALINAN SESI DURDUR
                        if (C_EzberSayfaResultFragment.playing) {
                            C_EzberSayfaResultFragment.mp.stop();
                            C_EzberSayfaResultFragment.mp.release();
                            C_EzberSayfaResultFragment.playing = false;
                            popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                            if (C_EzberSayfaResultFragment.playbackInProgress) {
                                C_EzberSayfaResultFragment.playbackInProgress = false;
                            }
                            //////// -- Arka plan renklerini sıfırla -- ////////
                            for (int i=0; i<ezberList.size(); i++) {
                                try {
                                    ((AyetlerViewHolder) viewHolders[i]).rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(),zeminRenk));
                                } catch (Exception ignored) {
                                }
                            }
                            MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0,300);
                        }
                        ////////CALISTIR/////////////////
                        else {
                            //////// -- Arka plan renklerini sıfırla -- ////////
                            for (int i=0; i<ezberList.size(); i++) {
                                try {
                                    ((AyetlerViewHolder) viewHolders[i]).rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(),zeminRenk));
                                } catch (Exception ignored) {
                                }
                            }
                            if (!stringNullOrEmpty(rvItemTag)) {
                                try {
                                    holder.rootLayout.setBackgroundColor(zeminRenkSelected);
                                    playMp3File(rvItemTag);
                                    // Set so that a download started by this call replays this row
                                    // when it finishes.
                                    rvItemTagForDownload = rvItemTag;
                                    soundPlayingIsActive = true;
                                    C_EzberSayfaResultFragment.playbackInProgress = true;
                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                                } catch (Exception ignored) {
                                }
                            }
                            if(_helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0,300);
                            }
                        }//PLAYER CALISTIRILDI
                        //POPUP KAPAT
                        popupWindowPlay.dismiss();
                    }
                });

            }

            /**
             * Dismisses the shared popup when posted from onClick after the 2000 ms delay.
             */
            private Runnable closePopup = new Runnable() {
                @Override
                public void run() {
                    popupWindowPlay.dismiss();
                }
            };
            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Not calling super keeps the row's own text color and draws no underline, so
                // words do not look like links.
                textPaint.setUnderlineText(false);
            }
        }

    }

    /**ViewHolder Class*/
    class AyetlerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView arabicTextView;
        public TextView turkishTextView;

        public AyetlerViewHolder(View itemView) {
            super(itemView);
            // Font, size and colors come from SettingsParameters once, at construction, not on
            // each bind.
            rootLayout = (LinearLayout)itemView.findViewById(R.id.hatim_read_results_rv_item_parent_layout);
            arabicTextView = (TextView)itemView.findViewById(R.id.hatim_read_arabic_tv);
            turkishTextView = (TextView)itemView.findViewById(R.id.hatim_read_turkish_tv);

            int turkishFontColor, arabicFontColor;
            String _turkishFontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface typeface;
            // A font name containing "system" is loaded as a file path; any other name is loaded
            // from app assets.
            if (!_turkishFontName.contains("system")) {
                typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), _turkishFontName);
            } else {
                typeface = Typeface.createFromFile(_turkishFontName);
            }
            // Colors are looked up by resource name, the setting's part before "#". An unknown
            // name yields id 0, and ContextCompat.getColor then throws.
            turkishFontColor = itemView.getContext().getResources().getIdentifier(SettingsParameters._turkishFontColor.split("#")[0],
                    "color", itemView.getContext().getPackageName());

            String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arabicFont = Typeface.createFromAsset(itemView.getContext().getAssets(), _arabicFontName);
            arabicFontColor = itemView.getContext().getResources().getIdentifier(SettingsParameters._arabicFontColor.split("#")[0],
                    "color", itemView.getContext().getPackageName());

            arabicTextView.setTypeface(arabicFont);
            // Uses the fragment's _arabicFontSize, so holders created after an EZBER_PAGES_RETURN
            // broadcast get the adjusted size; setTextSize reads the number as sp.
            arabicTextView.setTextSize(Integer.parseInt(_arabicFontSize));
            arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), arabicFontColor));

            turkishTextView.setTypeface(typeface);
            turkishTextView.setTextSize(Integer.parseInt("16"));
            turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), turkishFontColor));
        }
    }

    /**Main Listi Database'den Getir*/
    public class ListiDatabasedenGetirAsync extends AsyncTask<List<String>, Void, List<String>> {
        /**
         * Must be set before execute, since onPostExecute calls it without a null check.
         */
        OnFoundListener onFoundListener;
        int totalFound = 0;
        /**
         * tempList collects the output in input order. It holds one Arabic entry per reference
         * found, each followed by its arabic_latin entry when trOkunusuGosterChecked is on;
         * references not in the table add nothing.
         */
        List<String> list = new ArrayList<>(), tempList;
        int newNum = 0;
        boolean found = false;
        String sqlString = "";
        /**
         * Holds the index of the input item last finished and ends up as the extra field of a
         * six-field "1.1" entry.
         */
        int siraNo = 0;
        /**
         * Successive "1.1" references alternate: the first gets the six-field form, an immediately
         * following one the usual five-field form, and any other reference resets the flag.
         */
        boolean besmeleAtandi = false;

        public void setOnFoundListener(OnFoundListener listener) {
            onFoundListener = listener;
        }
        /**
         * Runs on the UI thread. It reports the size, hands over the list, hides MainActivity's
         * progress overlay and clears isDatabaseInUse.
         */
        @Override
        protected void onPostExecute(List<String> s) {
            onFoundListener.totalFound(s.size());
            onFoundListener.onListCompleted(s);
            if (getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
                getMainActivity().progressOverlay.setVisibility(View.GONE);
            }
            isDatabaseInUse = false;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected List<String> doInBackground(List<String>... lists) {
            //Open SQLiteDatabase
            final String dbPath = getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            // This reuses the handle in myDatabase, opening one only when none is open.
            openMealDatabase(dbPath);
            list = lists[0]; //Ayetler listesi geliyor
            tempList = new ArrayList<>();
            // Each reference scans arabic_tecvitli from its first row, so the work grows with list
            // length times table size.
            for (int i=0; i<lists[0].size(); i++) {
                getArabicFromDatabase(lists[0].get(i), "arabic_tecvitli");
                // siraNo is assigned after the lookup, so lookup i still sees i - 1; lookups 0 and
                // 1 both see 0.
                siraNo = i;
            }
            return tempList; //Döndürülen metinler
        }
        @SuppressLint("Range")
        private String getArabicFromDatabase(String columnName, String veritabaniAdi) {
            totalFound = 0;
            sqlString = "SELECT * FROM main." +veritabaniAdi;
            Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if(cursor!=null) {
                cursor.moveToFirst();
                do {
                    String columnSuresms = cursor.getString(0);
                    String columnRef = cursor.getString(1);
                    String columnMeal = cursor.getString(2);

                    if (!stringNullOrEmpty(columnSuresms)) {
                        if (columnSuresms.equals(columnName)) {
                            ++totalFound;
                            String result;
                            String [] ref;
                            String newResult;
                            //parantezleri kaldır
                            result = columnRef.replace("(", "");
                            result = result.replace(")", "");
                            //parantezleri kaldır
                            ref = result.split("-");
                            // Column 1 loses its parentheses, is split on "-", has its halves
                            // swapped and is wrapped between two fixed characters, so "(12-34)"
                            // becomes "34-12" inside them. A value without "-" makes ref[1] throw.
                            newResult = "\uFD3F" +ref[1] + "-" + ref[0] + "\uFD3E";

                            // The six-field "1.1" form puts the text in field 4 without the
                            // reference suffix and adds siraNo as field 5.
                            if (columnName.equals("1.1") && !besmeleAtandi) {
                                besmeleAtandi = true;
                                tempList.add(cursor.getPosition()+"#"+columnSuresms+"#true#arabic_harekeli#"+columnMeal+"#" + siraNo);
                            } else {
                                besmeleAtandi = false;
                                tempList.add(cursor.getPosition()+"#"+columnSuresms+"#true#arabic_harekeli#"+columnMeal+" " + newResult);
                            }
                            // The row index is reused to find the aligned row in arabic_latin, so
                            // both tables must hold verses in the same row order.
                            int position = cursor.getPosition();
                            //////// TURKISH
                            if (trOkunusuGosterChecked) {
                                getTurkishFromDatabase(position, "arabic_latin");
                            }
                            break;
                        } //IF ACTUAL COLUMN NAME EQUALS GIVEN COLUMN NAME
                    }
                } while (cursor.moveToNext());
                cursor.close();
            } //cursor not null
            return null;
        }
        @SuppressLint("Range")
        private void getTurkishFromDatabase(int position, String veritabaniAdi) {
            totalFound = 0;
            sqlString = "SELECT * FROM main." +veritabaniAdi;
            Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if(cursor!=null) {
                cursor.moveToFirst();
                cursor.moveToPosition(position);
                    String columnSuresms = cursor.getString(0);
                    String columnRef = cursor.getString(1);
                    String columnMeal = cursor.getString(2);

                    if (cursor.getPosition() == position) {
                        if (!stringNullOrEmpty(columnMeal)) {
                            tempList.add(cursor.getPosition()+"#"+columnSuresms+"#true#"+veritabaniAdi+"#"+columnMeal+" " + columnSuresms);
                        }
                    }
            } //cursor not null
            cursor.close();
        }
    }
    /**Interfaces*/
    public interface OnFoundListener {
        /**
         * Receives the finished list on the UI thread, after totalFound.
         */
        void onListCompleted(List<String> list);
        /**
         * Receives the list size just before onListCompleted; the two listeners in this fragment
         * leave it empty.
         */
        void totalFound(int totalfound);
    }
}
