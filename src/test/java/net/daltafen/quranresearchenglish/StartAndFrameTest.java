/*
 * Drives MainActivity under Robolectric through AppHost: the first launch, naming a work, the
 * setup walkthrough, the main menu, back-key handling, saved tabs and the sidebar, the touch menu
 * on a long-pressed word, the idle timer and the launch-count prompts. Two further tests check
 * plain rules of the MyWorksReadWrite tab files and of AlphanumComparator. The app keeps its state
 * in statics, so each test starts by resetting them. Timers run on virtual time, advanced with the
 * main looper's idleFor. Most checks go through dialog() and mainFragment(), which settle pending
 * work before they look up a fragment by tag or by frame id.
 */
package net.daltafen.quranresearchenglish;

import static net.daltafen.quranresearchenglish.AppHost.click;
import static net.daltafen.quranresearchenglish.AppHost.row;
import static net.daltafen.quranresearchenglish.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarItemMoveHelper;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 1-8: start and frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class StartAndFrameTest {

    /** App statics outlive a test (one JVM per class); a fresh install starts from the field defaults. */
    @Before
    public void freshStatics() {
        // The launch counter starts at 0, so the first launch in a test saves 1, as the first test
        // expects.
        SettingsParameters._app_acilis_sayisi = 0;
        // At 0 the "_ilk_tercih" walkthrough follows the work-name prompt; the openWork helper
        // sets it to 1 to skip the walkthrough.
        SettingsParameters._ilk_giris_tercih_referans = 0;
        SettingsParameters._app_Degerlendirme = 0;
        // Same value the first test expects to find saved under "_idleTime".
        SettingsParameters._idleTime = 3;
        // Clears the screen and dialog flags so that no menu, config screen or yes/no dialog
        // counts as already open.
        MainActivity.configReferans = "nothing";
        MainActivity.configScreenVisible = false;
        MainActivity.isMainMenuVisible = false;
        YesNoDialog.yesNoDialogVisible = false;
        // The sidebar starts closed, with no tab position left from an earlier test.
        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
        SideBarControls.sidebarOn = false;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void firstLaunchCopiesDataAndAsksForWorkName() throws Exception {
        // A fresh install: the launch copies the app data into the files folder before the test
        // reads it.
        MainActivity activity = AppHost.launch().get();
        File files = activity.getFilesDir();
        // The version file must hold exactly "8", because readAllBytes compares the whole content,
        // including any newline.
        assertEquals("8", new String(Files.readAllBytes(new File(files, "application_version.txt").toPath())));
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(3, prefs.getInt("_idleTime", 0));
        // Only the prefix of the default colour value is fixed; the part after '#' is not checked.
        assertTrue(prefs.getString("_temalarZeminColor", "").startsWith("zeminGrey1#"));
        // The launch counter goes from the reset 0 to 1 and is saved at once.
        assertEquals(1, prefs.getInt("_app_acilis_sayisi", 0));
        for (String db : new String[]{"ibni_kesir_eng.db", "fihrist_db.db", "daltafen_meal_db.db", "kelime_meali_db.db",
                "kuran_sozluk_db.db", "muhammed_esed_eng.db", "tefhim_eng.db"}) {
            // Each database must be copied into DB/ and be non-empty; the file name is the
            // assertion message, so a failure names the file.
            assertTrue(db, new File(files, "DB/" + db).length() > 0);
        }
        for (String txt : new String[]{"Ezberbookmark.txt", "Hatimbookmark.txt", "Mealbookmark.txt",
                "MealSurebookmark.txt", "EzberSayfabookmark.txt"}) {
            // The bookmark files only need to exist; they may be empty.
            assertTrue(txt, new File(files, txt).exists());
        }
        // With no work yet, the launch asks for a work name through yesNoDialog.
        assertEquals(activity.getString(R.string.yes_no_dialog_myworks_title_text), text(dialog(activity, "yesNoDialog"),
                R.id.yes_no_dialog_title_tv));
    }

    /**
     * Goes from naming a work through every walkthrough step to the main menu, checking the
     * description text after each step.
     */
    @Test
    public void namedWorkOpensMyWorksAndTheWalkthroughEndsInTheMenu() throws Exception {
        MainActivity activity = AppHost.launch().get();
        DialogFragment prompt = dialog(activity, "yesNoDialog");
        ((EditText) prompt.getDialog().findViewById(R.id.yes_no_dialog_edittext)).setText("Study");
        // Yes with the name "Study" saves the name in workname.txt, creates works/Study.zip and
        // shows the my-works screen.
        click(prompt.getDialog().findViewById(R.id.btnYes));
        assertEquals("Study", MyWorksReadWrite.openAndReadWorkNameFile(activity, "workname.txt"));
        assertTrue(new File(activity.getFilesDir(), "works/Study.zip").exists());
        assertEquals("MAIN_MY_WORKS", mainFragment(activity).getTag());

        // Shows up because the setup reset _ilk_giris_tercih_referans to 0.
        DialogFragment walk = dialog(activity, "_ilk_tercih");
        View next = walk.getDialog().findViewById(R.id.ilk_giris_menu_okey_btnTv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the intro animation blocks taps for 3 s
        // The first two taps only page through the intro text; the second one lands on the
        // translation-display step.
        click(next);
        click(next);
        assertEquals(activity.getString(R.string.conf_screen_select_meal_display), text(walk, R.id.ilk_giris_description_txVw));
        // steps 1-6: each tap opens a choice; its OK (or closing) brings the next step
        click(next);
        // The choice dialog's OK returns to the walkthrough, which then shows the next step's
        // description.
        click(dialog(activity, "_meallerTo_Display").getDialog().findViewById(R.id.settings_dialog_okey_btn));
        assertEquals(activity.getString(R.string.conf_screen_select_meal_search), text(walk, R.id.ilk_giris_description_txVw));
        click(next);
        click(dialog(activity, "_meallerTo_Search").getDialog().findViewById(R.id.settings_dialog_okey_btn));
        assertEquals(activity.getString(R.string.conf_screen_select_tefsir), text(walk, R.id.ilk_giris_description_txVw));
        click(next);
        click(dialog(activity, "_tefsirlerTo_Display").getDialog().findViewById(R.id.settings_dialog_okey_btn));
        assertEquals(activity.getString(R.string.conf_screen_ekran_acik_kalma_suresi), text(walk, R.id.ilk_giris_description_txVw));
        click(next);
        click(dialog(activity, "help").getDialog().findViewById(R.id.screen_on_okey_btn));
        assertEquals(activity.getString(R.string.conf_screen_zemin_rengi), text(walk, R.id.ilk_giris_description_txVw));
        click(next);
        DialogFragment colours = dialog(activity, "_temalarZeminColor");
        ListView list = colours.getDialog().findViewById(R.id.setting_menu_font_vs_listview);
        // Picks the second colour row (index 1) before confirming the list.
        click(list.getChildAt(1).findViewById(R.id.z_settings_menu_item_parent_layout));
        click(colours.getDialog().findViewById(R.id.settings_menu_lists_okey_btnTv));
        assertEquals(activity.getString(R.string.conf_screen_hafiz_secme), text(walk, R.id.ilk_giris_description_txVw));
        click(next);
        click(dialog(activity, "hatim").getDialog().findViewById(R.id.hatim_paketi_ok_btn));
        // endsWith because the step text carries more in front of the what's-new info.
        assertTrue(text(walk, R.id.ilk_giris_description_txVw).endsWith(activity.getString(R.string.conf_screen_first_install_yenilik_bilgi)));
        // steps 7-9: the three what's-new pictures, then the finish text
        for (int i = 0; i < 3; i++) {
            click(next);
            // Each of the three taps shows a what's-new picture full screen.
            assertEquals(View.VISIBLE, walk.getDialog().findViewById(R.id.yenilikler_full_screen_imgvw).getVisibility());
        }
        AppHost.screenshot(activity, "walkthrough_whats_new");
        // The tap after the third picture turns the button label into the finish text; the next
        // tap closes the walkthrough.
        click(next);
        assertEquals(activity.getString(R.string.conf_screen_ok_btn_finish_text), ((TextView) next).getText().toString());
        click(next);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("_ilk_tercih"));
        // Once the walkthrough ends, the main menu dialog "fab" opens.
        assertNotNull(dialog(activity, "fab"));
        // The flag is saved as 1, so later launches skip the walkthrough.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("_ilk_giris_tercih_referans", 0));
        AppHost.screenshot(activity, "walkthrough_done_menu");
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        // Starts from a named work, past the walkthrough.
        MainActivity activity = AppHost.openWork("Study");
        // Pairs of a menu row key and the tag of the fragment that the row puts in the main frame.
        String[][] rows = {
                {"main_menu_arabic", "MAIN_ARABIC_AND_TURKISH_SEARCH"}, {"main_menu_sr_ayet_no", "MAIN_SEARCH_WITH_NUMBER"},
                {"main_menu_fihrist", "MAIN_FIHRIST"}, {"main_menu_tefsir", "MAIN_TAFSEER"},
                {"main_menu_hatim_okuma", "MAIN_READ_HATIM"}, {"main_menu_meal_okuma", "MAIN_READ_MEAL_SELECTOR"},
                {"main_menu_ezber_arabic", "MAIN_EZBER_SELECTOR"}, {"main_menu_meal_dinleme", "MAIN_MEAL_DINLE"},
                {"main_menu_favoriler", "MAIN_FAVORITES"}, {"main_menu_notlar", "MAIN_NOTLAR"},
                {"main_menu_yedekleme", "MAIN_YEDEKLEME"}, {"main_menu_myworks", "MAIN_MY_WORKS"}};
        for (String[] row : rows) {
            AppHost.menu(activity, row[0]);
            // The row key is the message, so a failure names the row.
            assertEquals(row[0], row[1], mainFragment(activity).getTag());
            // Choosing a screen row also closes the main menu.
            assertFalse(row[0], MainActivity.isMainMenuVisible);
            if (row[0].equals("main_menu_meal_dinleme")) {
                AppHost.screenshot(activity, "menu_translation_audio");
            }
        }
        // Settings opens as a dialog and leaves the main frame as it is; it is dismissed before
        // the exit row is tried.
        AppHost.menu(activity, "main_menu_settings");
        assertNotNull(dialog(activity, "settings"));
        dialog(activity, "settings").dismiss();
        AppHost.menu(activity, "main_menu_exit");
        // The exit row finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyOpensMenuThenWarnsThenExits() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        // The first press opens the main menu dialog "fab".
        pressBack(activity);
        dialog(activity, "fab").getDialog().onBackPressed(); // the open menu takes this press and closes
        AppHost.settle();
        // The menu is gone after the looper settles.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fab"));
        // the idle timer forgets the presses every 4 s: the next press opens the menu again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the 4 s idle the press counts as a first press again and reopens the menu.
        pressBack(activity);
        dialog(activity, "fab").getDialog().onBackPressed();
        AppHost.settle();
        // Right after the menu closes, this press counts as a second press: it shows the warning
        // toast and opens no menu.
        pressBack(activity);
        assertEquals(activity.getString(R.string.back_press_twice_click_warn), AppHost.toast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fab"));
        assertFalse(activity.isFinishing());
        // A third press in the same window finishes the activity.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchRestoresFirstTabAndSidebarOpensMovesDeletesTabs() throws Exception {
        // Uses the local openWork so that the controller can tear down this run and start a later
        // launch.
        ActivityController<MainActivity> run = openWork("Study");
        MainActivity activity = run.get();
        // Two searches give two tabs; each new result becomes the first tab, so "1.1" ends up
        // first.
        numberSearch(activity, "2.255");
        numberSearch(activity, "1.1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the new tab's sidebar closes itself
        // A full teardown, so the next launch reads the tabs saved by this run.
        run.pause().stop().destroy();

        run = AppHost.launch();
        activity = run.get();
        // The later launch reopens the first saved tab, the "1.1" search.
        assertEquals("RESULT_SEARCH_WITH_NUMBER", mainFragment(activity).getTag());
        assertEquals("1.1", text(activity, R.id.number_search_result_title_tv));
        // A later launch with saved tabs starts with the sidebar open.
        assertTrue(SideBarControls.sidebarOn);
        AppHost.screenshot(activity, "later_launch_sidebar");
        RecyclerView tabs = activity.findViewById(R.id.tabsSidebarDSV);
        // One sidebar row per saved tab.
        assertEquals(2, tabs.getAdapter().getItemCount());
        // back with the sidebar open only closes it
        activity.onBackPressed();
        AppHost.settle();
        assertFalse(SideBarControls.sidebarOn);
        // Closing the sidebar opens no menu.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fab"));

        // open the second tab
        activity.findViewById(R.id.sidebarHandleButton).performClick();
        AppHost.settle();
        // Row 1 is the "2.255" tab; tapping it closes the sidebar and shows that tab.
        click(row(tabs, 1).findViewById(R.id.sideBar_rv_item_root_layout));
        assertFalse(SideBarControls.sidebarOn);
        assertEquals("2.255", text(activity, R.id.number_search_result_title_tv));

        // drag the first row below the second (the calls ItemTouchHelper makes), saved on pause
        SideBarItemMoveHelper drag = new SideBarItemMoveHelper(MainActivity.mainTabsRvAdapter);
        // Select, move from 0 to 1, then clear: the same order in which ItemTouchHelper calls the
        // callback during a drag.
        RecyclerView.ViewHolder first = tabs.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(first, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(tabs, first, tabs.findViewHolderForAdapterPosition(1));
        drag.clearView(tabs, first);
        AppHost.settle();
        // A tab line is file&path&title&type&…, so "&2.255&" matches the title field; the moved
        // tab is now first in memory.
        assertTrue(MainActivity.mainTabsList.get(0).contains("&2.255&"));
        // Pausing writes the reordered list to mainTabsList.txt.
        run.pause();
        List<String> saved = MyWorksReadWrite.readMainTabsListFileAsList(activity, "mainTabsList.txt");
        assertTrue(saved.get(0).contains("&2.255&") && saved.get(1).contains("&1.1&"));
        run.resume();

        // delete both tabs (with confirm): the files go, then the main menu opens
        for (String title : new String[]{"2.255", "1.1"}) {
            // The tab file path is the second '&' field; it is read before the delete so that its
            // removal can be checked.
            String path = MainActivity.mainTabsList.get(0).split("&")[1];
            activity.findViewById(R.id.sidebarHandleButton).performClick();
            AppHost.settle();
            // Always row 0: each delete removes the first tab, so the next one moves up.
            click(row(tabs, 0).findViewById(R.id.sideBar_rv_delete_imgvw));
            DialogFragment confirm = dialog(activity, "yesNoDialog");
            // The confirm title begins with the tab title in single quotes and a space.
            assertTrue(text(confirm, R.id.yes_no_dialog_title_tv).startsWith("'" + title + "' "));
            click(confirm.getDialog().findViewById(R.id.btnYes));
            // Confirming also deletes the tab's file.
            assertFalse(new File(path).exists());
        }
        // Once the last tab is gone, the saved list is empty, the main menu opens and a toast
        // explains why.
        assertEquals(0, MyWorksReadWrite.readMainTabsListFileAsList(activity, "mainTabsList.txt").size());
        assertNotNull(dialog(activity, "fab"));
        assertEquals(activity.getString(R.string.my_works_there_is_no_tab_after_delete), AppHost.toast());
    }

    @Test
    public void touchMenuActionsOnALongPressedWord() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        numberSearch(activity, "2.255");
        // Lets the new tab's sidebar close before the word is long-pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Copied text is headed by the surah name, so the name is looked up rather than fixed.
        String surah = surahName(2);

        DialogFragment menu = touchMenu(activity);
        AppHost.screenshot(activity, "touch_menu");
        // Copy puts the verse on the clipboard, headed "<surah>.255:" and a newline, and closes
        // the touch menu.
        tap(menu, "touch_menu_kopyala");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith(surah + ".255:\n"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("touchMenu"));

        // Multi-copy appends to multiCopy.txt, where the reference is followed by '#' instead of a
        // newline.
        tap(touchMenu(activity), "touch_menu_multi_kopyala");
        List<String> basket = Files.readAllLines(new File(activity.getFilesDir(), "multiCopy.txt").toPath());
        assertTrue(basket.get(0).startsWith(surah + ".255:#"));
        assertEquals(activity.getString(R.string.touch_menu_mini_multi_kopyala_toast), AppHost.toast());

        // Share starts a chooser that wraps an intent with the verse in EXTRA_TEXT.
        tap(touchMenu(activity), "touch_menu_paylas");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertFalse(shared.isEmpty());

        // Each of these rows opens its own tagged dialog; dialog() checks that it shows, and it is
        // dismissed before the next long-press.
        tap(touchMenu(activity), "touch_menu_favori_ekle");
        dialog(activity, "favoriDialog").dismiss();
        tap(touchMenu(activity), "touch_menu_tefsirde_ac");
        dialog(activity, "tafseerDialog").dismiss();
        tap(touchMenu(activity), "touch_menu_sozluk");
        dialog(activity, "mainSozluk").dismiss();
        // Close only dismisses the touch menu.
        tap(touchMenu(activity), "touch_menu_kapat");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("touchMenu"));

        // a new note: a notes tab first in the sidebar and a row in the notes database
        tap(touchMenu(activity), "touch_menu_notes");
        // A new note first asks for its name.
        DialogFragment name = dialog(activity, "yesNoDialog");
        ((EditText) name.getDialog().findViewById(R.id.yes_no_dialog_edittext)).setText("Throne");
        click(name.getDialog().findViewById(R.id.btnYes));
        assertEquals("RESULT_NOTES", mainFragment(activity).getTag());
        // The notes tab is inserted first: field 2 is its title and field 1 is its file, which
        // must exist.
        String[] tab = MainActivity.mainTabsList.get(0).split("&");
        assertEquals("Throne", tab[2]);
        assertTrue(new File(tab[1]).exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // back to the verse tab through the sidebar; search the word
        activity.findViewById(R.id.sidebarHandleButton).performClick();
        AppHost.settle();
        // The verse tab moved to row 1 when the notes tab was put in front of it.
        click(row(activity.findViewById(R.id.tabsSidebarDSV), 1).findViewById(R.id.sideBar_rv_item_root_layout));
        assertEquals("RESULT_SEARCH_WITH_NUMBER", mainFragment(activity).getTag());
        // Searching the selected word leaves the result and opens the Arabic search screen.
        tap(touchMenu(activity), "touch_menu_arama");
        assertEquals("MAIN_ARABIC_SEARCH", mainFragment(activity).getTag());
    }

    @Test
    public void verseInContextShowsTheVerseAndItsNeighbours() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        numberSearch(activity, "2.255");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Opens the verse-in-context dialog for the long-pressed verse.
        tap(touchMenu(activity), "touch_menu_ayet_once_sonra");
        DialogFragment context = dialog(activity, "sozlukShowAyet");
        androidx.viewpager.widget.ViewPager pager = context.getDialog().findViewById(R.id.dictionary_show_ayet_viewpager);
        // Page index is the verse number minus one: verse 255 is page 254 and verse 254 is page
        // 253.
        assertEquals(286, pager.getAdapter().getCount());
        assertEquals(254, pager.getCurrentItem());
        // Pages load their rows later, so the test waits until the current page has more than one
        // row.
        AppHost.waitFor(() -> pageRows(context) > 1);
        assertEquals(surahName(2) + ".255", pageTitle(context));
        AppHost.screenshot(activity, "verse_in_context");
        // Moving back one page shows the previous verse once that page has loaded.
        pager.setCurrentItem(253);
        AppHost.waitFor(() -> (surahName(2) + ".254").equals(pageTitle(context)) && pageRows(context) > 1);
        click(context.getDialog().findViewById(R.id.show_ayet_close_btn));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sozlukShowAyet"));
    }

    @Test
    public void idleTimerDimsButtonsAndLetsTheScreenTurnOff() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        View fab = activity.findViewById(R.id.main_fab);
        // The window keeps the screen on while the app is in use.
        assertTrue(keepsScreenOn(activity));
        // Restarts the idle timer; after 5 s of no input the fab and the sidebar handle dim to
        // 0.2.
        activity.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0.2f, fab.getAlpha(), 0.001);
        assertEquals(0.2f, activity.findViewById(R.id.sidebarHandleButton).getAlpha(), 0.001);
        AppHost.screenshot(activity, "idle_dimmed");
        // Any interaction restores full alpha at once, without advancing the looper.
        activity.onUserInteraction();
        assertEquals(1f, fab.getAlpha(), 0.001);
        // After a further 3 min 1 s with no input, the keep-screen-on flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(1));
        assertFalse(keepsScreenOn(activity));
    }

    @Test
    public void versionNewsAndRatingPromptsOnLaunchCounts3And5And7() throws Exception {
        // Each loop pass is one more launch; prompts come only at launches 3, 5 and 7, and slot 0
        // is never used.
        ActivityController<MainActivity> run = openWork("Study");
        // the counter read at launch n (0 on the first) picks the check, 18 s into the idle countdown
        String[] expected = {null, null, null, "A new version (6.3) is available. Update now?", null,
                "New: listen to the translation audio from the main menu.", null,
                RuntimeEnvironment.getApplication().getString(R.string.app_degerlendirme_warn)};
        for (int n = 1; n <= 7; n++) {
            // A full teardown and relaunch, so the counter is read and increased as on a real
            // start.
            run.pause().stop().destroy();
            run = AppHost.launch();
            MainActivity activity = run.get();
            assertEquals(n, SettingsParameters._app_acilis_sayisi);
            // The work has no tabs, so each launch opens the main menu.
            assertNotNull(dialog(activity, "fab")); // no tabs: the main menu opens
            activity.onUserInteraction();
            // 19 s passes the 18 s mark at which the launch check runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
            // A null slot means this launch must show no prompt.
            if (expected[n] == null) {
                assertNull("launch " + n, activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog"));
                continue;
            }
            AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog") != null);
            DialogFragment prompt = dialog(activity, "yesNoDialog");
            assertEquals(expected[n], text(prompt, R.id.yes_no_dialog_title_tv));
            AppHost.screenshot(activity, "prompt_launch_" + n);
            // Yes on any of the three prompts opens the app's store page.
            click(prompt.getDialog().findViewById(R.id.btnYes));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=net.daltafen.quranresearchenglish", store.getDataString());
        }
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(run.get());
        // Both are saved after the prompts have been answered.
        assertEquals(12, prefs.getInt("_yenilikKontrol", 0));
        // The rating answer is saved as 1.
        assertEquals(1, prefs.getInt("_app_Degerlendirme", 0));
        assertEquals(0, prefs.getInt("_app_acilis_sayisi", -1)); // wraps after 7
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void tabLinesAsMyWorksReadWriteWritesAndReadsThem() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The temp folder has to exist before a tab file can be written to it.
        new File(ctx.getFilesDir(), "temp").mkdirs();
        String path = ctx.getFilesDir() + "/temp/7.txt";
        // A tab line is title&type&…&tab-separated data&file path; this file has two lines.
        MyWorksReadWrite.writeNewTabToTemp(ctx, "7.txt", "old&RESULT_FIHRIST&p&1&1&x\n"
                + "2.255&RESULT_SEARCH_WITH_NUMBER& &2&2&a#2.255\tb#2.256&" + path);
        ResultDataModel model = MyWorksReadWrite.readTabFileContentToModel(path);
        assertEquals("2.255", model.tabName); // the last line wins
        assertEquals(FragmentFactory.ResultFragmentType.RESULT_SEARCH_WITH_NUMBER, model.resultTabType);
        // The data field is split on tabs into the model's list.
        assertEquals(Arrays.asList("a#2.255", "b#2.256"), model.dataList);
        assertEquals(path, model.tabFilePath);
        // An unknown type yields no model, and so does a missing file.
        MyWorksReadWrite.writeNewTabToTemp(ctx, "8.txt", "x&RESULT_UNKNOWN&p&1&1&x");
        assertNull(MyWorksReadWrite.readTabFileContentToModel(ctx.getFilesDir() + "/temp/8.txt"));
        assertNull(MyWorksReadWrite.readTabFileContentToModel(ctx.getFilesDir() + "/temp/none.txt"));

        // the tab list: written only once created, CRLF lines read back as written
        List<String> list = Arrays.asList("7.txt&" + path + "&2.255&RESULT_SEARCH_WITH_NUMBER& &2");
        // Saving before the list file has been created writes nothing, so the read that follows
        // returns null.
        MyWorksReadWrite.saveMainTabsListFileAsList(ctx, "mainTabsList.txt", list);
        assertNull(MyWorksReadWrite.readMainTabsListFileAsList(ctx, "mainTabsList.txt"));
        // Once created, the list saves and reads back unchanged.
        MyWorksReadWrite.createMainTabsListFileToTemp(ctx, "mainTabsList.txt");
        MyWorksReadWrite.saveMainTabsListFileAsList(ctx, "mainTabsList.txt", list);
        assertEquals(list, MyWorksReadWrite.readMainTabsListFileAsList(ctx, "mainTabsList.txt"));
        // Lines are written with CRLF endings, which the read above stripped.
        assertTrue(new String(Files.readAllBytes(new File(ctx.getFilesDir(), "temp/mainTabsList.txt").toPath())).endsWith("\r\n"));

        // rebuilt from the tab files (bookkeeping files skipped, newest name first): name&path&first 4 fields
        List<String> rebuilt = MyWorksReadWrite.readAllTabFilesFromTempFolder(ctx);
        // 8.txt comes before 7.txt, and mainTabsList.txt, which is also in temp, has no entry.
        assertEquals(Arrays.asList("8.txt&" + ctx.getFilesDir() + "/temp/8.txt&x&RESULT_UNKNOWN&p&1",
                "7.txt&" + path + "&old&RESULT_FIHRIST&p&12.255&RESULT_SEARCH_WITH_NUMBER& &2"), rebuilt);
    }

    @Test
    public void alphanumComparatorSortsNumberRunsByValue() {
        // Digit runs compare by value: after "2." the runs 4 < 30 < 255, and 10 > 2 puts "10.1"
        // after them.
        List<String> items = new ArrayList<>(Arrays.asList("a10", "a2", "b", "a1", "10.1", "2.255", "2.30", "2.4", "A2"));
        Collections.sort(items, new AlphanumComparator());
        // Digits come before letters and uppercase before lowercase, so "A2" precedes "a1".
        assertEquals(Arrays.asList("2.4", "2.30", "2.255", "10.1", "A2", "a1", "a2", "a10", "b"), items);
        assertEquals(0, new AlphanumComparator().compare("x12y", "x12y"));
        // When one string is a prefix of the other, the shorter one sorts first.
        assertTrue(new AlphanumComparator().compare("x1", "x1y") < 0);
    }

    // ---------------------------------------------------------------- helpers

    /** Searches by surah and verse numbers from the main menu; the result opens as a new first tab. */
    private static void numberSearch(MainActivity activity, String query) throws InterruptedException {
        // The tab count is taken first, so the wait below ends on exactly one new tab.
        int tabs = MainActivity.mainTabsList.size();
        AppHost.menu(activity, "main_menu_sr_ayet_no");
        ((EditText) activity.findViewById(R.id.sureayetno_main_search_edittext)).setText(query);
        click(activity.findViewById(R.id.sureayetno_main_search_btn_tv));
        // The search runs asynchronously; the wait ends once its tab is added.
        AppHost.waitFor(() -> MainActivity.mainTabsList.size() == tabs + 1);
        assertEquals("RESULT_SEARCH_WITH_NUMBER", mainFragment(activity).getTag());
    }

    /** Selects the first word of the first verse on the result page and long-presses it. */
    private static DialogFragment touchMenu(MainActivity activity) throws InterruptedException {
        // Waits until at least one result row has been laid out.
        AppHost.waitFor(() -> activity.findViewById(R.id.z_turkish_arabic_results_tv) != null);
        TextView verse = null;
        RecyclerView rows = activity.findViewById(R.id.number_search_result_rView);
        // Takes the first visible verse view among the laid-out rows; the loop stops once it has
        // one.
        for (int i = 0; verse == null && i < rows.getChildCount(); i++) {
            TextView tv = rows.getChildAt(i).findViewById(R.id.z_turkish_arabic_results_tv);
            if (tv.getVisibility() == View.VISIBLE) {
                verse = tv;
            }
        }
        assertNotNull(verse);
        String words = verse.getText().toString();
        // Selects from 0 to the first space, that is, the first word.
        Selection.setSelection((Spannable) verse.getText(), 0, words.indexOf(' '));
        // The long-press on the selection opens the "touchMenu" dialog.
        verse.performLongClick();
        return dialog(activity, "touchMenu");
    }

    /** Taps the touch-menu row whose key is key. */
    private static void tap(DialogFragment menu, String key) {
        // Rows are matched by the tag on their title view, not by position.
        RecyclerView rows = menu.getDialog().findViewById(R.id.touch_menu_recycler_view);
        // Goes through every adapter position, using AppHost.row for each one.
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            View row = row(rows, p);
            if (key.equals(row.findViewById(R.id.touch_menu_title_tv).getTag())) {
                click(row.findViewById(R.id.touch_menu_rv_item_root_layout));
                return;
            }
        }
        // Fails when no row carries the key.
        throw new AssertionError("no touch menu row " + key);
    }

    private static String surahName(int no) {
        // Entries are separated by '~', each as number#name; the name of the matching number is
        // returned.
        for (String s : new MenuArrays().sureNamesMushaf.split("~")) {
            if (s.split("#")[0].equals(String.valueOf(no))) {
                return s.split("#")[1];
            }
        }
        throw new AssertionError("no surah " + no);
    }

    private static View currentPage(DialogFragment d) {
        androidx.viewpager.widget.ViewPager pager = d.getDialog().findViewById(R.id.dictionary_show_ayet_viewpager);
        // The current page is the fragment whose view sits directly in the pager and whose menu is
        // visible, which the pager's fragment adapter sets only for its primary item.
        for (Fragment f : d.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getParent() == pager && f.isMenuVisible()) {
                return f.getView();
            }
        }
        // null before any page is attached, so waitFor polls again.
        return null;
    }

    private static String pageTitle(DialogFragment d) {
        View page = currentPage(d);
        // null while no page is shown, so the waiting condition stays false.
        return page == null ? null : ((TextView) page.findViewById(R.id.show_ayet_title_tv)).getText().toString();
    }

    private static int pageRows(DialogFragment d) {
        View page = currentPage(d);
        if (page == null) {
            return 0;
        }
        RecyclerView rv = page.findViewById(R.id.recyclerview_dictionary_show_ayet);
        // 0 until the page's list has an adapter.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * The back key as the device sends it: a key press is also a user interaction, which restarts
     * the idle timer; its first tick runs a few ms later, as on a device.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Moves the clock on so that settle() runs the timer tick that the key press scheduled.
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        AppHost.settle();
    }

    private static boolean keepsScreenOn(MainActivity activity) {
        // True while the keep-screen-on bit is set in the window flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** AppHost.openWork, keeping the controller for a later launch. */
    private static ActivityController<MainActivity> openWork(String name) throws Exception {
        // Set before launch so that naming the work opens no walkthrough.
        SettingsParameters._ilk_giris_tercih_referans = 1;
        ActivityController<MainActivity> run = AppHost.launch();
        // The launch asks for a work name, since no work is open yet.
        DialogFragment prompt = dialog(run.get(), "yesNoDialog");
        ((EditText) prompt.getDialog().findViewById(R.id.yes_no_dialog_edittext)).setText(name);
        click(prompt.getDialog().findViewById(R.id.btnYes));
        return run;
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        // Settling first lets pending fragment transactions commit before the lookup.
        AppHost.settle();
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, d);
        // The dialog must be showing, not only added.
        assertTrue(tag, d.getDialog() != null && d.getDialog().isShowing());
        return d;
    }

    private static Fragment mainFragment(MainActivity activity) {
        // Settling first commits the latest fragment replace in the main frame.
        AppHost.settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_main_frame_layout);
    }
}
