/*
 * Runs the app's main screen. On create it makes the works and temp folders, opens the notes
 * database and creates the multi-copy file. It then either saves first-install defaults, copies
 * the bundled asset files and writes a version file, or loads the saved settings. After that it
 * builds the tab sidebar and the FAB menu and restores the last work from the temp files. Other
 * classes reach this activity, the tab lists, the media player and the toast view through static
 * fields and getMainActivity. onResume keeps the screen on, registers a local receiver and
 * requests audio focus; onPause, onDestroy and finish undo these steps and stop playback. An
 * IdleTimer that restarts on every touch dims the controls, resets the back-press count, releases
 * the keep-screen-on flag and now and then starts a version check, a news check or a rating
 * prompt.
 */
package net.daltafen.quranresearchenglish.activities.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.VolumeProviderCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.fab_menu.FragmentFabMenu;
import net.daltafen.quranresearchenglish.fragments.multi_copy.MultiCopyHelper;
import net.daltafen.quranresearchenglish.fragments.myworks.MyWorksMainFragment;
import net.daltafen.quranresearchenglish.fragments.notes.NotlarDbHelper;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarItemMoveHelper;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.config_screens.ConfigScreen_FirstInstall;
import net.daltafen.quranresearchenglish.settings.config_screens.ConfigScreen_Version_Update;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AsyncYenilikVeVersionKontrol;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.MovableFloatingActionButton;
import net.daltafen.quranresearchenglish.z_custom_views.SidebarButton;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;
import net.daltafen.quranresearchenglish.z_custom_views.z_dsv_recycler_view.DSVOrientation;
import net.daltafen.quranresearchenglish.z_custom_views.z_dsv_recycler_view.DiscreteScrollView;

/**
 * Holds its only working instance in the static mainAcivity, so most static members assume
 * onCreate has already run on the current instance.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Inflated once in onCreate and reused by every showToast call, so showToast must not run
     * before onCreate.
     */
    private static View toast_layout;
    /**
     * Replaced as a whole in initViews, either read from temp/mainTabsList.txt or rebuilt from the
     * tab files in temp, and then handed to the sidebar adapter through a notifyDataSetChanged
     * call.
     */
    public static List<String> mainTabsList;
    public static SideBarRecyclerViewAdapter mainTabsRvAdapter;
    RelativeLayout mainTabsSidebarParent;
    SidebarButton mainTabsSideBarButton;
    public RelativeLayout mainActParentLayout;
    MovableFloatingActionButton mainFab;
    public DiscreteScrollView mainTabsRecyclerView;
    /**
     * Saved to temp/tabPositionsFile.txt in onDestroy and read back in initViews when that file
     * exists.
     */
    public static List<String> mainTabsInTabPagesLastPositionList = new ArrayList<>();
    public FrameLayout mainFrameLayout;
    public ProgressBar progressBar;
    public FrameLayout progressOverlay;
    public static TextView progressTextView;
    public TextView progressTextViewAlt;
    public static int favoritesCurrLevel = 1;
    public static String favoritesMainFolderRef = "mainFolders";
    public static String favoritesFolderLevelString = "mainFolders";
    public static boolean isDatabaseInUse = false;
    /**
     * When true, IdleTimer.onFinish restarts the countdown instead of letting the screen turn off.
     */
    public static boolean soundPlayingIsActive = false;
    private FragmentFabMenu fragmentFabMenu;
    /**
     * The FAB opens the menu only while this is false.
     */
    public static boolean isMainMenuVisible = false;
    /**
     * True from onResume (and from the end of initViews) until onPause or onDestroy;
     * degerlendirmeKontrol shows its dialog only while it is true.
     */
    public static boolean isActivityVisible = false;
    /**
     * Set together with configReferans when a configuration dialog is opened from this class.
     */
    public static boolean configScreenVisible = false;
    /**
     * Once the first-install configuration dialog sets this to "configuration", later runs of
     * initViews that find a work name open the version-update configuration screen.
     */
    public static String configReferans = "nothing";
    /**
     * Counts back presses while the sidebar is closed; IdleTimer sets it back to 0 on each tick
     * whose remaining whole seconds are a multiple of 4, and the third press that is not reset in
     * time exits.
     */
    private int onBackPressSay = 0;
    /**
     * Set at the end of initViews; until then onUserInteraction leaves the FAB and sidebar button
     * alpha alone.
     */
    boolean initCompleted = false;
    public static String myWorkName;
    private LinearLayout sideBarTitleLyt;
    public static TextView sideBarTitleTv;
    /**
     * Created in initViews but not started there; the first start comes from onUserInteraction,
     * which cancels and then starts it.
     */
    private MainActivity.IdleTimer idleTimer;
    private String newWorkName;
    /**
     * Shared player for playMedia. It is stopped and set to null by the lifecycle methods only
     * while playing is true.
     */
    public static MediaPlayer mp;
    /**
     * soundDuration is set by playMedia from getDuration, in milliseconds.
     */
    public static long soundDuration, currSoundPos;
    private BroadcastReceiver localBroadcastReceiver;
    /**
     * getMeal uses only the length of this string, as the limit on how many words it reads.
     */
    String arabicStr = "arabicharekeliV2";
    /**
     * Both m_in_v and m_anh_v are overwritten by getMeal during onCreate, so decrypt uses the
     * derived values from then on.
     */
    public static String m_in_v = "2wDwCbJtSVuTlXhL";
    public static String m_anh_v = "OZMd2MfM6Yuo926G";
    /**
     * Space-separated word list that getMeal reads in order. The position of each word and its
     * characters decide the derived strings, so editing this list changes what decrypt can read.
     */
    String mealler =
            "hasan_basr_cantay h23d_donduren abdulkadr_golpnarl al_bulac arab1c_harekel arabc_harekesz arabc_latn arabc_tecvtl azer_alhanmusayev azer_vmmadandzya a_fkr_yavuz celal_yldrm dyanet dyanetvakf elmal_orjnal elmal_sade_1 elmal_sade_2 eng_abdyusufal eng_mmpcktall fzlall_kuran";
    /**
     * Assigned in onCreate; getMainActivity returns whichever instance was created last.
     */
    public static MainActivity mainAcivity;
    /**
     * Keeps the exit warning toast to one showing until IdleTimer clears it together with
     * onBackPressSay.
     */
    private boolean exitToastShown = false;
    public static List<String> multiCopyList;
    /**
     * Makes initViews build only one IdleTimer. onPause and onDestroy cancel the timer and clear
     * this flag.
     */
    private boolean idleTimerActive = false;
    /**
     * Replaced in initViews by _idleTime minutes in milliseconds; for example, 10 gives 10 * 60 *
     * 1000 = 600000.
     */
    private long idleTime = 60 * 1000;                // 1 dakika
    /**
     * The one-second tick lets onTick work in whole seconds left.
     */
    private final long interval = 1000;
    VolumeKeyDetection volumeKeyDetection;

    /**
     * Returns null until the first onCreate has run.
     */
    public static MainActivity getMainActivity() {
        return mainAcivity;
    }

    /**
     * Becomes true only in the player's onPrepared callback, and every stop/release path checks
     * it, so the player is released only when it has reached that state.
     */
    public static boolean playing = false;
    /**
     * A null name and an empty name both count as "no work yet" in initViews.
     */
    private boolean stringNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
    /**
     * Saves the tab positions and then releases what onResume acquired: the local receiver, the
     * idle timer, the player, the keep-screen-on flag and the audio focus request. It repeats the
     * onPause cleanup so that a destroy without a pause still leaves nothing held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is written through the static instance's application context; a null list skips
        // the write.
        if (mainTabsInTabPagesLastPositionList != null) {
            MyWorksReadWrite.writeTabPositionListToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt", mainTabsInTabPagesLastPositionList);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localBroadcastReceiver);

        isActivityVisible = false;

        // Cancelling here stops later ticks from changing views of a finishing activity.
        if (idleTimerActive == true) {
            idleTimer.cancel();
            idleTimerActive = false;
            Log.e("ÇIKTI", "idelTimer ONDESTROY: PASSIVE");
        }
        // The player is stopped and released before mp is set to null, so no later call can reach
        // a released player.
        if (playing) {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
        }
        screenFullWakeLockOff();

        // Uses the release call that matches the request made in onResume: API 26+ passed an
        // AudioFocusRequest, older versions passed the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isFocusRequested){
                isFocusRequested = false;
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            if (isFocusRequested){
                isFocusRequested = false;
                audioManager.abandonAudioFocus(afChangeListener);
            }
        }
    }

    /**
     * Undoes onResume step by step and then saves the open work, so leaving the screen stops
     * sound, lets the screen sleep and persists edits.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        isActivityVisible = false;
        if (idleTimerActive == true) {
            idleTimer.cancel();
            idleTimerActive = false;
            Log.e("ÇIKTI", "idelTimer ONPAUSE: PASSIVE");
        }
        if (playing) {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
        }
        screenFullWakeLockOff();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isFocusRequested){
                isFocusRequested = false;
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            if (isFocusRequested){
                isFocusRequested = false;
                audioManager.abandonAudioFocus(afChangeListener);
            }
        }

        // Runs last, after playback and focus have been released.
        MyWorksMainFragment.saveCurrentWorkBeforeClose();
    }

    /**
     * The manager is assigned in onResume, so the release calls in onPause, onDestroy and finish
     * depend on onResume having run; isFocusRequested guards them.
     */
    AudioManager audioManager;
    int audioFocusResult;
    AudioFocusRequest focusRequest;

    /**
     * Registers the receiver, turns on keep-screen-on and requests audio focus every time the
     * activity comes to the front; super.onResume is called only at the end.
     */
    @Override
    protected void onResume() {
        isActivityVisible = true;
        // Only broadcasts with this action reach LocalBroadcastReceiver, and only while the
        // activity is resumed, because onPause unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localBroadcastReceiver, new IntentFilter("BACK_TUSUNA_TIKLANDI"));
        screenFullWakeLockOn();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // request audio focus while the activity is in the foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // These attributes go into the API 26+ focus request built just below.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Asks for transient focus and accepts a delayed grant, so afChangeListener can also
            // receive a later grant.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(afChangeListener)
                    .build();
            // The result of the request is not checked; isFocusRequested is set anyway, so the
            // pause and destroy paths always abandon the request.
            audioManager.requestAudioFocus(focusRequest);
            isFocusRequested = true;
        } else {
            // Before API 26 the listener-based call asks for full focus on the music stream.
            audioManager.requestAudioFocus(afChangeListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            isFocusRequested = true;
        }

        super.onResume();
    }
    /**
     * Set by onResume and cleared by whichever of onPause, onDestroy or finish runs first, so
     * focus is abandoned only once per request.
     */
    boolean isFocusRequested = false;
    /**
     * Permanent and transient focus loss send the same app broadcast as the volume keys; gains and
     * ducking are ignored.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Intent intent = new Intent();
                // sendBroadcast is the system-wide broadcast, not LocalBroadcastManager, so
                // receivers registered with the Context receive it.
                intent.setAction("net.daltafen.quranresearchenglish.VOLUME_BUTTONS");
                MainActivity.this.sendBroadcast(intent);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Intent intent = new Intent();
                intent.setAction("net.daltafen.quranresearchenglish.VOLUME_BUTTONS");
                MainActivity.this.sendBroadcast(intent);
            }
        }
    };
    /**
     * Does the same sound, screen and focus cleanup before super.finish, so playback stops as soon
     * as the activity starts finishing.
     */
    @Override
    public void finish() {
        if (playing) {
            mp.stop();
            mp.release();
            mp = null;
            playing = false;
        }
        screenFullWakeLockOff();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isFocusRequested){
                isFocusRequested = false;
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            if (isFocusRequested){
                isFocusRequested = false;
                audioManager.abandonAudioFocus(afChangeListener);
            }
        }

        super.finish();
    }

    /**
     * A press while the sidebar is open only closes it and leaves the counter alone. With the
     * sidebar closed, the first press opens the FAB menu, the second shows the exit warning once
     * and the third exits, unless an IdleTimer tick resets the counter in between.
     */
    @Override
    public void onBackPressed() {
        // Hides a visible progress overlay on every press, before the sidebar check.
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
        // More than 10 pixels of width counts as open, which allows for a sidebar that is
        // collapsed but not exactly 0 wide.
        if (mainTabsSidebarParent.getWidth() > 10) {
            SideBarControls.onEmptySpaceClicked();
        } else {
            onBackPressSay++;
            // On the third press super.onBackPressed finishes the activity; the lines after it
            // still run in the same call.
            if (onBackPressSay >= 3) {
                super.onBackPressed();
            }
            // Counts above 1 show the warning only while exitToastShown is false, so repeated
            // presses do not stack toasts.
            if (onBackPressSay > 1 && exitToastShown == false) {
                showToast(getResources().getString(R.string.back_press_twice_click_warn), Gravity.BOTTOM, 0, 200);
                exitToastShown = true;
            }
            // The first press closes an open sidebar and then shows the same menu as the FAB.
            if (onBackPressSay == 1) {
                if (SideBarControls.sidebarOn) {
                    // SideBar görünürken geri tuşuna basınca sidebar kapanıyor
                    SideBarControls.onEmptySpaceClicked();
                }
                // menu açılıyor
                fragmentFabMenu = new FragmentFabMenu();
                // STYLE_NO_FRAME, the same style the FAB click uses.
                fragmentFabMenu.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Style_Fab_menu_DialogFragment);
                fragmentFabMenu.setCancelable(true);
                fragmentFabMenu.show(getSupportFragmentManager(), "fab");
            }
        }
    }


    /**
     * Called by the framework on any touch or key. It restarts the idle countdown from its full
     * length and restores the alpha that onTick reduced to 0.2.
     */
    @Override
    public void onUserInteraction() {
            // mevcut sayacı iptal edip, yenisini tekrar başlatacak
        super.onUserInteraction();
        Log.e("ÇIKTI", "idelTimer RESET: RESET");
        // idleTimer is built in initViews, which runs inside onCreate, so it exists before any
        // interaction reaches this line.
        idleTimer.cancel();
        idleTimer.start();
        if (initCompleted) { // görünümler initViews tamamlandıktan sonra hazır
            mainFab.setAlpha(1f);
            mainTabsSideBarButton.setAlpha(1f);
        }

    }
    /**
     * Sets the window flag FLAG_KEEP_SCREEN_ON instead of taking a PowerManager wake lock; the
     * flag acts on the static instance's window.
     */
    public void screenFullWakeLockOn() {
        MainActivity.getMainActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Clearing the flag lets the system timeout turn the screen off; IdleTimer.onFinish calls this
     * after the idle period.
     */
    public void screenFullWakeLockOff() {
        MainActivity.getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * The order matters: mainAcivity is set before anything calls getMainActivity, getMeal runs
     * before any decrypt use, and settings are loaded or defaulted before initViews reads
     * SettingsParameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // NotlarDbHelper, initViews and showToast all use getMainActivity, so this assignment has
        // to come first.
        mainAcivity = this;

        // Created here but registered only in onResume.
        localBroadcastReceiver = new MainActivity.LocalBroadcastReceiver();

        LayoutInflater inflater = getLayoutInflater();      // LAYOUT INFLATER
        // Inflating against the custom_toast_container view makes that view the parent of the
        // layout.
        toast_layout = inflater.inflate(R.layout.custom_toast,(ViewGroup)this.findViewById(R.id.custom_toast_container));        // CUSTOM TOAST

        // Fills m_in_v and m_anh_v from the mealler words.
        getMeal(mealler);

        mainActParentLayout = (RelativeLayout) findViewById(R.id.main_act_parent_layout);

        sideBarTitleTv = (TextView) findViewById(R.id.sidebar_workname_title_tv);
        sideBarTitleLyt = (LinearLayout) findViewById(R.id.side_bar_title_lyt);

        // status bar control------------------------------------------------------------------------
        Window window = getWindow();
        // setStatusBarColor is available only from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorLightGrey));
        }

        // Any exception in this block is caught and dropped without a log line, so startup
        // continues even when folders, the notes database or the multi-copy file fail.
        try {
            // works holds the zipped works and temp holds the open work's files; initViews and the
            // new-work flow read and write both.
            File f = new File(getApplicationContext().getFilesDir() + "/works");
            if (!f.exists()) {
                if (f.mkdirs()) {

                } else {
                    Log.e("ÇIKTI", "WORKS KLASÖRÜ OLUŞTURULAMADI");
                }
            }
            File f2 = new File(getApplicationContext().getFilesDir() + "/temp");
            if (!f2.exists()) {
                if (f2.mkdirs()) {

                } else {
                    Log.e("ÇIKTI", "TEMP KLASÖRÜ OLUŞTURULAMADI");
                }
            }

            NotlarDbHelper notlarDbHelper = new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(), "notes_db.db", null, 1);
            notlarDbHelper.allNotesList(null);

            // The check is for multiCopy.txt in the files root.
            String fileName = getApplicationContext().getFilesDir() + "/multiCopy.txt";
            File file = new File(fileName);
            // create the multi copy file if it does not exist yet
            if (!file.exists()) {
                MultiCopyHelper.createMultiCopyFileToTemp(getApplicationContext(), "multiCopy.txt");
            }

        } catch (Exception e) {
        }


        // APP VERSION CONTROL ALL-------------------------------------------------------------------
        if (isAppVersionFileExist() == false) {            // ilk kurulum. First installation

            // No application_version.txt means first install: save defaults, read them back, write
            // the version file and copy the bundled files.
            Log.e("ÇIKTI", "FIRST OPENING: " );
            SettingsParameters settingsParams = new SettingsParameters();
            settingsParams.firstInstallSaveDefaultParameters(getApplicationContext());          // varsayılan değerleri kaydetmeye yarıyor
            settingsParams.firstInstallReadDefaultParametersFromSharedPreferences(getApplicationContext());   // varsayılan değerleri okumaya yarıyor

            // createAppVersionFile writes the number passed to it, and only when the file did not
            // exist before.
            createAppVersionFile(8);
            String[] isimler = {"ibni_kesir_eng.db",
                                 "fihrist_db.db",
                                 "daltafen_meal_db.db",
                                 "kelime_meali_db.db",
                                 "kuran_sozluk_db.db",
                                 "muhammed_esed_eng.db",
                                 "tefhim_eng.db"};
            // Copies each named database from assets into files/DB.
            copyDatabaseFilesFromAssetsToInternal(isimler);      // ilk kurulumda databaseleri internale kopyalar

            String [] ornekIsimler = {"Ezberbookmark.txt",
                                        "Hatimbookmark.txt",
                                        "Mealbookmark.txt",
                                        "MealSurebookmark.txt",
                                        "EzberSayfabookmark.txt"};
            // Sample bookmark files are copied into the files root, not into DB.
            copyOrnekFilesFromAssetsToInternal(ornekIsimler);
        } else {        // other openings

            Log.e("ÇIKTI", "OTHER OPENINGS: " );
            // getCurrentAppVersionNumber returns -1 when the file cannot be read.
            Log.e("ÇIKTI", "appOldVers: " + getCurrentAppVersionNumber());

            // This is the default shared-preferences file for this package. If the version file
            // exists but this file does not, defaults are written again before the load below.
            String prefFileLoc = getApplicationContext().getApplicationInfo().dataDir + "/shared_prefs/net.daltafen.quranresearchenglish_preferences.xml";
            File prefFile = new File(prefFileLoc);
            if (!prefFile.exists()) {            // preference file missing, so default parameters are created
                SettingsParameters settingsParams = new SettingsParameters();
                settingsParams.firstInstallSaveDefaultParameters(getApplicationContext());           // varsayılan değerleri kaydetmeye yarıyor
                settingsParams.firstInstallReadDefaultParametersFromSharedPreferences(getApplicationContext());     // varsayılan değerleri okumaya yarıyor
                Log.i("ÇIKTI", "PREF FILE YOK: " );
            }

            // Both branches of the missing-preferences check end by loading every setting into
            // SettingsParameters.
            SettingsParameters settingsParams = new SettingsParameters();
            settingsParams.loadAllSettings(getApplicationContext());        // setingsparametreleri okuyalım
        }

        //==========================================================================================
        initViews();            //  ALL VIEWS


        screenFullWakeLockOn();
    }

    /**
     * The version file exists exactly when an earlier launch wrote it, which onCreate uses to tell
     * first install from later launches.
     */
    private boolean isAppVersionFileExist() {
        File file = new File(getApplicationContext().getFilesDir() + "/application_version.txt");
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns the first line parsed as an int, or -1 when the file is missing, empty or an
     * IOException occurs.
     */
    private int getCurrentAppVersionNumber() {
        File file = new File(getApplicationContext().getFilesDir() + "/application_version.txt");

        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(input);
            BufferedReader reader = new BufferedReader(streamReader);
            String num;
            // Streams are closed by hand on both branches; an exception thrown between open and
            // close skips these calls.
            if ((num = reader.readLine()) != null) {
                reader.close();
                streamReader.close();
                input.close();
                return Integer.parseInt(num);
            } else {
                reader.close();
                streamReader.close();
                input.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

        }
        return -1;      // versiyon okunamadı
    }
    /**
     * createNewFile returns false when the file already exists, so this method never overwrites a
     * stored version; saveNewAppVersionNumber is the one that replaces it.
     */
    private void createAppVersionFile(int mevcutAppVersion) {
        File file = new File(getApplicationContext().getFilesDir() + "/application_version.txt");
        try {
            if (file.createNewFile()) {
                FileOutputStream fOut = new FileOutputStream(file);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);          // file içine yazdırdık
                myOutWriter.write(String.valueOf(mevcutAppVersion));
                myOutWriter.close();
                fOut.close();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates or truncates the version file and writes the new number as plain text.
     */
    private void saveNewAppVersionNumber(int yeniVersiyon) {
        try {
            File file = new File(getApplicationContext().getFilesDir() + "/application_version.txt");
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);          // file içine yazdırdık
            myOutWriter.write(String.valueOf(yeniVersiyon));
            myOutWriter.close();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //==============================================================================================

    private void initViews() {
        // Builds all views and the sidebar, then either asks for a first work name or restores the
        // last work, and finally prepares the idle timer and steps the launch counter. It must run
        // after settings are loaded, because it reads SettingsParameters fields.
        mainTabsInTabPagesLastPositionList = new ArrayList<>();
        //-----------------------REFERANSLARI-----------------------
        if (SettingsParameters._ilk_giris_tercih_referans == 0 && SettingsParameters._app_acilis_sayisi > 0) {        // ilk kurulum kabul edilmiyor, önceki sürümü tesit ediyoruz.
            SettingsParameters._ilk_giris_tercih_referans = 1;
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressOverlay = (FrameLayout) findViewById(R.id.progress_overlay_frm_layout);
        progressTextView = (TextView) findViewById(R.id.progressBar_txView);
        progressTextViewAlt = (TextView) findViewById(R.id.progressBar_txView_alt);

        mainFrameLayout = (FrameLayout) findViewById(R.id.main_activity_main_frame_layout);

        // A new empty list for every initViews call.
        multiCopyList = new ArrayList<>();

        mainActParentLayout.setBackgroundColor(getResources().getColor(R.color.zeminWhite));

        // SIDEBAR-----------------------------------------------------------------------------
        mainTabsSideBarButton = (SidebarButton) findViewById(R.id.sidebarHandleButton);
        // setDisplaySize is called on the button before SideBarControls receives it.
        mainTabsSideBarButton.setDisplaySize();

        mainTabsRecyclerView = (DiscreteScrollView) findViewById(R.id.tabsSidebarDSV);
        mainTabsSidebarParent = (RelativeLayout) findViewById(R.id.sidebarRVParent);
        mainTabsList = new ArrayList<>();
        // Built on the empty list created on the line above.
        mainTabsRvAdapter = new SideBarRecyclerViewAdapter(mainTabsList, getApplicationContext());
        mainTabsRecyclerView.setAdapter(mainTabsRvAdapter);
        // SideBarItemMoveHelper supplies the drag and swipe rules for the tab items.
        ItemTouchHelper.Callback callbackForItemTouch = new SideBarItemMoveHelper(mainTabsRvAdapter);
        ItemTouchHelper helperItemTouch = new ItemTouchHelper(callbackForItemTouch);
        helperItemTouch.attachToRecyclerView(mainTabsRecyclerView);

        mainTabsRecyclerView.setOrientation(DSVOrientation.VERTICAL);

        // Fling over 300 moves one item, transitions last 300 ms, the transform is clamped after 7
        // and 3 items are kept off screen on each side.
        mainTabsRecyclerView.setSlideOnFling(true);
        mainTabsRecyclerView.setSlideOnFlingThreshold(300);
        mainTabsRecyclerView.setClampTransformProgressAfter(7);
        mainTabsRecyclerView.setItemTransitionTimeMillis(300);
        mainTabsRecyclerView.setOffscreenItems(3);

        // SideBarControls is static, so it needs these views before onEmptySpaceClicked or
        // onHandleClick is called later in this method.
        SideBarControls.setParentView(mainTabsSidebarParent);
        SideBarControls.setSidebarButton(mainTabsSideBarButton);
        SideBarControls.setDisplaySize();

        // A tap on the empty area of the sidebar parent closes the sidebar and then hides the soft
        // keyboard.
        mainTabsSidebarParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SideBarControls.onEmptySpaceClicked();

                // HİDE KEYBOARD
                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Uses the tapped view's window token, which belongs to this activity's window.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // FAB--------------------------------------------------------------------------------
        mainFab = (MovableFloatingActionButton) findViewById(R.id.main_fab);
        // Closes an open sidebar first and then opens the menu dialog unless it is already
        // showing; the keyboard is hidden on every tap.
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SideBarControls.sidebarOn) {
                    SideBarControls.onEmptySpaceClicked();
                }
                if (!isMainMenuVisible) {
                    fragmentFabMenu = new FragmentFabMenu();
                    fragmentFabMenu.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Style_Fab_menu_DialogFragment);
                    fragmentFabMenu.setCancelable(true);
                    fragmentFabMenu.show(getSupportFragmentManager(), "fab");
                }

                // HİDE KEYBOARD
                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // GET WORKNAME AND SHOW BASE ON THIS CONDITION.
        myWorkName = MyWorksReadWrite.openAndReadWorkNameFile(getApplicationContext(), "workname.txt");
        // No stored work name means no work exists yet, so a dialog asks for a name; otherwise the
        // last work is restored from temp.
        if (stringNullOrEmpty(myWorkName)) {         // ilk kez açılıyor birisi yapılmış diyebiliriz. Workname i girin diyeceğiz
            // OPEN WARNING DE WITH EDITTEXT WANT TO WRITE WORKNAME------------------------------
            YesNoDialog dialog = new YesNoDialog();
            dialog.setDialogTitle(getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text), MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text));
            dialog.clickRef = "new_work";
            // onFinishGetEditText stores the typed text in newWorkName. If yes arrives before any
            // text was stored, newWorkName is still null when it is written.
            dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean result) {
                    if (result) {
                        // YES CLICKED
                        MyWorksReadWrite.writeNewTabToTemp(getApplicationContext(), "workname.txt", newWorkName);
                        // From here the new work is set up: the name, tab-position and tab-list
                        // files are written to temp, and temp is then zipped as works/<name>.zip.
                        myWorkName = newWorkName;

                        MyWorksReadWrite.createTabPositionFileToTemp(getApplicationContext(), "tabPositionsFile.txt");
                        MyWorksReadWrite.createMainTabsListFileToTemp(getApplicationContext(), "mainTabsList.txt");
                        // File.separator followed by "/temp" gives a doubled slash, which
                        // java.io.File treats as a single separator.
                        String folderToZip = MainActivity.getMainActivity().getFilesDir() + File.separator + "/temp";
                        String zipFile = MainActivity.getMainActivity().getFilesDir() + "/works/" + myWorkName + ".zip";

                        try {
                            File fEn = new File(MainActivity.getMainActivity().getFilesDir() + "/works/" + myWorkName + ".zip");        // temp klasörü zipleniyor ve MyWorks klasörüne atılıyor
                            // Any earlier zip with the same name is deleted first, so the new
                            // archive replaces it.
                            if (fEn.exists()) {
                                fEn.delete();      // zip dosyası zaten var ise siliyoruz
                            }
                            MyWorksReadWrite.addFilesToZip(folderToZip, zipFile);

                            // Exceptions from zipping or from loading the fragment are ignored,
                            // and the code goes on to close the sidebar.
                            FragmentFactory.loadMainFragmentToScreen(MainActivity.getMainActivity(),
                                          MainActivity.getMainActivity().mainFrameLayout,
                                          FragmentFactory.MainFragmentType.MAIN_MY_WORKS,
                                          null);      // myWorks fragmentını açar

                        } catch (Exception e) {
                        }

                        if (SideBarControls.sidebarOn) {
                            SideBarControls.onEmptySpaceClicked();
                        }

                        // A choice value still at 0 means first install, so a non-cancelable
                        // configuration dialog opens and configReferans is set so that later
                        // launches reopen configuration.
                        if (SettingsParameters._ilk_giris_tercih_referans == 0) {
                            configScreenVisible = true;
                            configReferans = "configuration";
                            ConfigScreen_FirstInstall dialog = new ConfigScreen_FirstInstall();
                            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            dialog.setCancelable(false);
                            dialog.show(getSupportFragmentManager(), "_ilk_tercih");
                        }
                    }
                }

                @Override
                public void onFinishGetEditText(String editText) {
                    newWorkName = editText;
                }
            };
            dialog.setCancelable(false);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
            dialog.show(getMainActivity().getSupportFragmentManager(), "yesNoDialog");

        } else {
            // Each restore step runs only if its file exists in temp.
            String filePath = getFilesDir() + File.separator + "temp" + File.separator + "tabPositionsFile.txt";
            File file = new File(filePath);
            if (file.exists()) {
                // Replaces the list created at the top of this method; the adapter position is
                // reset to the first tab.
                mainTabsInTabPagesLastPositionList = MyWorksReadWrite.readTabPositionFileToList(getApplicationContext(), "tabPositionsFile.txt");
                mainTabsRvAdapter.mainTabsItemPosition = 0;
                mainTabsRvAdapter.notifyDataSetChanged();
            }


            String filePath2 = getFilesDir() + File.separator + "temp" + File.separator + "mainTabsList.txt";
            File file2 = new File(filePath2);
            if (file2.exists()) {

                // A saved tab list takes priority over scanning the temp folder.
                mainTabsList = MyWorksReadWrite.readMainTabsListFileAsList(getApplicationContext(), "mainTabsList.txt");
                mainTabsRvAdapter.mainTabsItemPosition = 0;
                mainTabsRvAdapter.notifyDataSetChanged();
            } else {
                // Without the list file, the list is rebuilt from the tab files in temp and saved,
                // so the next launch reads it directly.
                mainTabsList = MyWorksReadWrite.readAllTabFilesFromTempFolder(getApplicationContext());
                mainTabsRvAdapter.mainTabsItemPosition = 0;
                mainTabsRvAdapter.notifyDataSetChanged();

                MyWorksReadWrite.createMainTabsListFileToTemp(getApplicationContext(), "mainTabsList.txt");
                MyWorksReadWrite.saveMainTabsListFileAsList(getApplicationContext(), "mainTabsList.txt", mainTabsList);
            }
            //-------------------------------

            if (mainTabsList.size() > 0) {
                // Each entry needs an '&' with the tab file name after it; an entry "a&b" gives
                // "b". An entry without '&' throws here.
                ResultDataModel resultDataModelObj = MyWorksReadWrite.readTabFileContentToModel(mainTabsList.get(0).split("&")[1]);
                // load result fragment by this data
                FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModelObj);
                showToast(getResources().getString(R.string.my_works_last_work_loaded), Gravity.TOP, 0, 200);
                // Opens the sidebar so the restored tabs are visible.
                SideBarControls.onHandleClick();
            } else {
                //tabs are empty, show fab menu
                if (SideBarControls.sidebarOn) {
                    SideBarControls.onEmptySpaceClicked();
                }
                // With no tabs, the sidebar is closed if open and the menu opens as the starting
                // point.
                fragmentFabMenu = new FragmentFabMenu();
                // This path uses STYLE_NORMAL, while the back key and the FAB use STYLE_NO_FRAME.
                fragmentFabMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Fab_menu_DialogFragment);
                fragmentFabMenu.setCancelable(true);
                fragmentFabMenu.show(getSupportFragmentManager(), "fab");
                showToast(getResources().getString(R.string.my_works_there_is_no_tab), Gravity.TOP, 0, 200);
            }


            // Only the "configuration" value reopens the version-update screen; the default
            // "nothing" skips it.
            if (configReferans.equals("configuration")) {
                //Settings yapılırken herhangi bir yerde MainActivity e geliyor ve Config Screen 2 ekranına geri dönüyor
                configScreenVisible = true;
                ConfigScreen_Version_Update dialog = new ConfigScreen_Version_Update();
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "vers_2");
            }
        }


        // idleTimer------------------------------------------------------------------------
        idleTime = SettingsParameters._idleTime * 60 * 1000;
        // The new idleTime is read before the timer is built, so the timer runs for the configured
        // minutes.
        if (idleTimerActive == false) {
            idleTimer = new MainActivity.IdleTimer(idleTime, interval);
            idleTimerActive = true;
        }

        // The static field keeps the value read before the increment, and IdleTimer compares that
        // value. For example, a stored 2 is read as 2 and saved as 3, so the next launch reads 3
        // and runs the version check.
        SettingsParameters._app_acilis_sayisi = PreferencesSaveRead.readIntegersFromSharedPrefs(getApplicationContext(), "_app_acilis_sayisi");
        int deger = SettingsParameters._app_acilis_sayisi + 1;
        // The stored counter cycles 0..7: after 7 comes 8, which wraps to 0.
        if (deger > 7) {
            deger = 0;
        }
        PreferencesSaveRead.saveIntegersPref(getApplicationContext(), "_app_acilis_sayisi", deger);


        // Set after all views exist, so onUserInteraction can change their alpha from now on.
        isActivityVisible = true;
        initCompleted = true;
    }



    // ------------------------------------------------------------------------------------------------
    // DATABASE İLK İNDİRME---------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------
    private void copyDatabaseFilesFromAssetsToInternal(String[] isimler) {
        // Makes files/DB if needed; failing to create it is only logged, and the second try block
        // then returns early.
        try {
            String filePath = getApplicationContext().getFilesDir() + "/DB";
            File f2 = new File(filePath);
            if (!f2.exists()) {
                if (f2.mkdirs()) {

                } else {
                    Log.e("ÇIKTI", "DATABASELER İÇİN İNTERNAL KLASÖR OLUŞTURULAMADI");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The directory is checked again because the mkdirs result above does not stop the
            // method.
            String filePath=getApplicationContext().getFilesDir()+"/DB";
            File f = new File(filePath);
            if(!(f.exists() && f.isDirectory())) return;

            // Files are copied in array order; an IOException on one file skips the ones after it.
            for (int u=0; u<isimler.length; u++) {
                fileCopyToInternalFromAssets(isimler[u], filePath);      // ilk kurulumda databaseleri internale kopyalar
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DOSYA KOPYALAMA HATASI", e.getMessage());

        }
    }
    // ------------------------------------------------------------------------------------------------
    // EZBER, MEAL, HATİMRAKAT BOOKMARK ÖRNEKLERİNİ İLK İNDİRME--------------------------------------------------
    // ------------------------------------------------------------------------------------------------
    private void copyOrnekFilesFromAssetsToInternal(String[] isimler) {
        // Copies each sample file into the files root; a missing root ends the method without
        // copying.
        try {
            String filePath=getApplicationContext().getFilesDir().toString();
            File f = new File(filePath);
            if(!(f.exists() && f.isDirectory())) return;

            for (int u=0; u<isimler.length; u++) {
                fileCopyToInternalFromAssets(isimler[u], filePath);      // örnek dosyaları internale kopyalar
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DOSYA KOPYALAMA HATASI", e.getMessage());

        }
    }
    /**
     * Copies one asset byte for byte, replacing any file with the same name in filePath.
     */
    private void fileCopyToInternalFromAssets(String fileName, String filePath) throws IOException {
        InputStream in = getAssets().open(fileName);

        // FileOutputStream creates or truncates the target.
        OutputStream out = new FileOutputStream(filePath + File.separatorChar + fileName);
        byte[] buf = new byte[1024];
        int len;

        try {
            // read returns -1 at the end of the stream; with a non-empty buffer it never returns
            // 0, so the loop stops only at the end.
            while( (len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
    // ------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------

    public static void playMedia(String videoStr, boolean playLoop, final SoundCompletionListener soundCompletionListener) {
        // Toggles playback. A call while playing stops and releases the player and reports
        // completion; otherwise a player is created for the URI string. A failure such as
        // MediaPlayer.create returning null ends in the catch with only a log line, and the
        // listener is not called.
        try {
            if (playing) {
                mp.stop();
                mp.release();
                mp = null;
                playing = false;
                soundCompletionListener.onCompleted();
            } else {
                Log.e("ÇIKTI", "playMedia fileName: "+ videoStr);
                // The URI string is parsed with Uri.parse, so it has to be a form Uri.parse and
                // MediaPlayer.create accept.
                mp = MediaPlayer.create(MainActivity.getMainActivity().getApplicationContext(), Uri.parse(videoStr));
                // getDuration returns milliseconds.
                soundDuration = mp.getDuration();
                mp.setLooping(false);
                // The callback starts playback and is the only place that sets playing to true.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        mp.start();

                        playing = true;
                    }
                });
                // On natural completion the player is released and playing cleared before the
                // listener runs, so the listener sees a stopped state.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("ÇIKTI", "Main Activity Media Finished: 4");
                        mp.release();
                        playing = false;
                        soundCompletionListener.onCompleted();

                    }
                });
            }
        }catch(Exception e) {
            Log.e("ÇIKTI", "EXCEPT");
        }
    }
    /**
     * Called both when playback finishes and when playMedia stops a playing sound.
     */
    public interface SoundCompletionListener {
        void onCompleted();
    }

    /**
     * Reloads the Arabic-and-Turkish search fragment when a back-key broadcast names that fragment
     * type.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without an action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // Intents with this action must carry the mainFragmentTypeReferans extra, because
            // equals is called on its value.
            if (intent.getAction().equals("BACK_TUSUNA_TIKLANDI") && intent.getStringExtra("mainFragmentTypeReferans").equals("MAIN_ARABIC_AND_TURKISH_SEARCH")) {
                FragmentFactory.loadMainFragmentToScreen(getMainActivity(),
                                                         getMainActivity().mainFrameLayout,
                                                         FragmentFactory.MainFragmentType.MAIN_ARABIC_AND_TURKISH_SEARCH,
                                                         null);
            }

        }

    }


    /**
     * A CountDownTimer for the idle period that ticks once a second; it uses the outer activity's
     * fields and views.
     */
    public class IdleTimer extends CountDownTimer {

        public IdleTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * At the end of the idle period the screen may sleep unless a sound is active, in which
         * case the countdown starts again from full length.
         */
        @Override
        public void onFinish() {
            if (soundPlayingIsActive == false) {
                screenFullWakeLockOff();
            } else {
                // ses oynuyor, yeni sayaç başlatalım
                idleTimer.cancel();        // mevcut sayacı iptal edip, yenisini tekrar başlatacak
                // cancel followed by start restarts the countdown from its full length.
                idleTimer.start();        // mevcut sayacı iptal edip, yenisini tekrar başlatacak
            }
        }

        /**
         * Per second: clear the back-press state every 4 seconds, start the launch-dependent
         * checks once at the nine-tenths mark, and dim the FAB and sidebar button while the
         * sidebar is closed.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so 59500 ms gives 59 seconds; 59 % 4 is 3, so
            // this tick does not reset the counter.
            int millis = (int) millisUntilFinished/1000;        // kaçıncı saniyede olduğumuz
            int remainder = millis % 4;		// 4 saniyede bir 0 oluyor
            if (remainder == 0) {
                onBackPressSay = 0;
                exitToastShown = false;
            }

            // kalan süre toplam bekleme süresinin 9/10'u olduğunda
            int sekizDakikaKalinca = (int) (idleTime/1000/10*9);
            // The mark is idleTime/1000/10*9 in integer math; 600000 ms gives 600, then 60, then
            // 540 seconds. Launch counter 3 runs the version check, 5 the news check, and 7 with
            // no stored rating the rating prompt, each at most once per activity.
            if (sekizDakikaKalinca == millis && !versKontrolEdildi && SettingsParameters._app_acilis_sayisi == 3) {
                versKontrol();
            }
            if (sekizDakikaKalinca == millis && !yenilikKontrolEdildi && SettingsParameters._app_acilis_sayisi == 5) {
                yenilikKontrol();
            }
            if (sekizDakikaKalinca == millis && !rankKontrolEdildi && SettingsParameters._app_acilis_sayisi == 7 && SettingsParameters._app_Degerlendirme == 0) {
                degerlendirmeKontrol();
            }

            // A width of exactly 0 means closed; the dimming happens only on ticks where the
            // remainder is 0, and onUserInteraction undoes it.
            if (mainTabsSidebarParent.getWidth() == 0) {            // yani sidebar kapalı iken çalışacak
                if (remainder == 0) {
                    mainFab.setAlpha(0.2f);
                    mainTabsSideBarButton.setAlpha(0.2f);
                }
            }
        }
    }

    boolean versKontrolEdildi = false;
    /**
     * The flag is set before the task starts, so a failed check is not retried in this instance.
     */
    public void versKontrol() {
        versKontrolEdildi = true;
        AsyncYenilikVeVersionKontrol asyncYenilikVeVersionKontrol = new AsyncYenilikVeVersionKontrol();
        try {
            // The address is handed to AsyncYenilikVeVersionKontrol, which receives it through
            // execute.
            String[] stringCikti = {"http://www.app-vendor.example/programs/android/research/englishvers.txt"};
            asyncYenilikVeVersionKontrol.execute(stringCikti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    boolean yenilikKontrolEdildi = false;
    /**
     * Same pattern as versKontrol, with its own flag and its own address.
     */
    public void yenilikKontrol() {
        yenilikKontrolEdildi = true;
        AsyncYenilikVeVersionKontrol asyncYenilikVeVersionKontrol = new AsyncYenilikVeVersionKontrol();
        try {
            String[] stringCikti = {"http://www.app-vendor.example/programs/android/newThingsEnglish.txt"};
            asyncYenilikVeVersionKontrol.execute(stringCikti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    boolean rankKontrolEdildi = false;
    /**
     * Asks the user to rate the app. On yes it stores a higher _app_Degerlendirme and opens the
     * store entry; both answers clear YesNoDialog.yesNoDialogVisible.
     */
    private void degerlendirmeKontrol() {
        rankKontrolEdildi = true;
        YesNoDialog dialog = new YesNoDialog();
        dialog.setDialogTitle(getResources().getString(R.string.app_degerlendirme_warn), getResources().getString(R.string.app_degerlendirme_warn));
        dialog.clickRef = "favorites";
        dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
            @Override
            public void onFinishYesNoDialog(boolean result) {
                if (result) {
                    // Splitting this link at '=' leaves the package name in str[1], which builds
                    // the market: URI.
                    String link = "https://play.google.com/store/apps/details?id=" + MainActivity.getMainActivity().getPackageName();
                    int deger = SettingsParameters._app_Degerlendirme;      // zaten 0 gelecek
                    deger++;
                    // Only the stored preference is raised; within this session rankKontrolEdildi
                    // is what keeps the prompt from coming back.
                    PreferencesSaveRead.saveIntegersPref(getApplicationContext(), "_app_Degerlendirme", deger);
                    try {
                        String[] str = {link};
                        str = str[0].split("=");
                        // The market: scheme is tried first; if no activity handles it, the web
                        // link is tried, and a second failure is ignored.
                        MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str[1])));
                    } catch (ActivityNotFoundException e) {
                        try {
                            MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    YesNoDialog.yesNoDialogVisible = false;
                } else {
                    YesNoDialog.yesNoDialogVisible = false;
                }
            }
            @Override
            public void onFinishGetEditText(String inputText) {

            }
        };
        // The dialog is built in any case but shown only while the activity is visible; the flag
        // is already set, so a hidden activity skips the prompt for good.
        if (isActivityVisible) {
            dialog.setCancelable(false);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
            dialog.show(getMainActivity().getSupportFragmentManager(), "yesNoDialog");
        }
    }

    // builds the IV (m_in_v) and key (m_anh_v) used by decrypt from the given words
    private void getMeal(String kelimeler) {
        // Both strings start empty and grow by one character per word read.
        m_in_v = "";
        m_anh_v = "";
        // Splitting on single spaces means two spaces in a row would give an empty word.
        String[] words = kelimeler.split(" ");
        // charIndex moves forward by one per word read and goes back to 0 when it reaches the
        // current word's length.
        int charIndex = 0;
        for (int w = 0; w < words.length; w++) {
            // Only the first arabicStr.length() words are read, so both results have at most that
            // many characters.
            if (w < arabicStr.length()) {
                if (charIndex >= words[w].length()) {
                    charIndex = 0;
                }
                // Even positions add upper-case characters and odd positions add them unchanged.
                // For example, the word "abcd" at position 0 adds "A" to m_in_v and "C" to
                // m_anh_v.
                if (charIndex % 2 == 0) {
                    m_in_v = m_in_v + words[w].substring(charIndex, charIndex + 1).toUpperCase();
                    // The key always takes the third character of the word, so every word read
                    // needs at least three characters.
                    m_anh_v = m_anh_v + words[w].substring(2, 3).toUpperCase();
                } else {
                    m_in_v = m_in_v + words[w].substring(charIndex, charIndex + 1);
                    m_anh_v = m_anh_v + words[w].substring(2, 3);
                }
                charIndex++;
            }
        }
    }

    /**
     * Base64-decodes the input, decrypts it with AES/CBC/PKCS7Padding using m_anh_v as the key and
     * m_in_v as the IV, and reads the bytes as UTF-8.
     */
    public static String decrypt(String encrypted) {
        try {
            // getBytes uses the platform charset. AES needs a key of 16, 24 or 32 bytes and CBC
            // needs a 16-byte IV, otherwise init throws.
            SecretKeySpec keySpec = new SecretKeySpec(m_anh_v.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(m_in_v.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(decrypted, "UTF8");
        } catch (Exception e) {
            // On any failure the input comes back unchanged, so callers cannot tell plain text
            // from text that failed to decrypt.
            return encrypted;
        }
    }

    /**
     * Puts the message into the shared custom toast view and shows it for a long duration at the
     * given gravity and offsets.
     */
    public static void showToast(String message, int gravity, int xOffset, int yOffset) {
        ((TextView) toast_layout.findViewById(R.id.custom_toast_text)).setText(message);
        // The toast is created from the static activity instance, so this needs onCreate to have
        // run.
        Toast toast = new Toast(getMainActivity());
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(Toast.LENGTH_LONG);
        // Every toast reuses the same inflated view, so a later call replaces the text of a toast
        // that is still showing.
        toast.setView(toast_layout);
        toast.show();
    }


    /**
     * Catches the hardware volume keys through a media session whose volume is handled remotely,
     * and turns each up or down press into the app's VOLUME_BUTTONS broadcast instead of a change
     * in stream volume.
     */
    public class VolumeKeyDetection {
        private final Context mContext;
        private MediaSessionCompat mMediaSession;

        public VolumeKeyDetection(Context context) {
            mContext = context;
        }

        /**
         * Flags the session for media buttons and transport controls and gives it a playing state
         * so it can receive key events.
         */
        private void createMediaSession() {
            // The session is created with the context passed to the constructor.
            mMediaSession = new MediaSessionCompat(mContext, "tag");
            mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            // A session in the playing state with remote playback is the target the system sends
            // volume keys to.
            mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 0).build());
            // With remote playback the keys go to the provider below instead of changing the
            // device's stream volume.
            mMediaSession.setPlaybackToRemote(getVolumeProvider());
            mMediaSession.setActive(true);
        }

        /**
         * Reads the music stream's current and maximum volume once; they seed the provider and do
         * not follow later changes.
         */
        private VolumeProviderCompat getVolumeProvider() {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            Objects.requireNonNull(am);
            // requireNonNull on the line above throws if the audio service is unavailable.
            final int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            final int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Relative control gives onAdjustVolume only a direction of +1, -1 or 0.
            return new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, maxVolume, currentVolume) {
                @Override
                public void onAdjustVolume(int direction) {
                    // Up and down send the same broadcast; direction 0 sends nothing.
                    if (direction == 1) {
                        Log.e("ÇIKTI", "VOLUME_UP: ");
                        Intent intent = new Intent();
                        intent.setAction("net.daltafen.quranresearchenglish.VOLUME_BUTTONS");
                        MainActivity.this.sendBroadcast(intent);
                    } else if (direction == -1) {
                        Log.e("ÇIKTI", "VOLUME_DOWN: ");
                        Intent intent = new Intent();
                        intent.setAction("net.daltafen.quranresearchenglish.VOLUME_BUTTONS");
                        MainActivity.this.sendBroadcast(intent);
                    }
                }
            };
        }

        /**
         * If no session exists yet, the call creates one, which createMediaSession then activates
         * whatever the argument is; later calls pass the argument on.
         */
        public void setActive(boolean activate) {
            if (mMediaSession != null) {
                mMediaSession.setActive(activate);
            } else {
                createMediaSession();
            }
        }

        /**
         * Releases the session if one was created; mMediaSession keeps its reference afterwards.
         */
        public void destroy() {
            if (mMediaSession != null) {
                mMediaSession.release();
            }
        }
    }
    /**
     * Only isVolumeKeyReceiverUnderLolipopRegistered gets the false initializer;
     * isVolumeKeyDetectionActive is false as the default value of a boolean field.
     */
    boolean isVolumeKeyDetectionActive, isVolumeKeyReceiverUnderLolipopRegistered = false;
    /**
     * Forwards system volume-change broadcasts as the app's VOLUME_BUTTONS broadcast, for versions
     * where the media-session path is not used.
     */
    public BroadcastReceiver volumeKeyReceiverUnderLolipop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // VOLUME UP/DOWN INTENT CATCHER ( LOLLIPOP AND UNDER COMPATIBILITY)
            String action = intent.getAction();
            // An intent without an action throws here.
            Objects.requireNonNull(action);
            // Intents with any other action are ignored.
            if(action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                Intent intent2 = new Intent();
                intent2.setAction("net.daltafen.quranresearchenglish.VOLUME_BUTTONS");
                MainActivity.this.sendBroadcast(intent2);
            }
        }
    };
}
