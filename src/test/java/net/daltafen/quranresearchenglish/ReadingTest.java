/*
 * Robolectric tests for reading translations by page and by surah and for hatim reading on a fixed
 * 360x640 dp device. They open pages through the menus and check page headers, juz and surah
 * labels, and font steps. They also check bookmark lines written to files and refusals of bad page
 * numbers. shownPage and await settle and idle the main looper, with a wall-clock limit, until the
 * pager's current fragment has bound rows, because those rows are filled by background work.
 * inWindows searches window roots from last to first for a shown view, so a popup or dialog is
 * found ahead of the activity. The @Before step clears static playback and side-bar state.
 */
package net.daltafen.quranresearchenglish;

import static net.daltafen.quranresearchenglish.AppHost.click;
import static net.daltafen.quranresearchenglish.AppHost.row;
import static net.daltafen.quranresearchenglish.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.read_hatim.ReadHatimResultFragment;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.utils.SideBarControls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Jobs 13-15: reading translations by page and by surah, hatim reading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class ReadingTest {

    /** App statics outlive a test (one JVM per class): no playback or open side bar carries over. */
    @Before
    public void freshStatics() {
        // A playing flag left by another test would make the play button pause instead of start.
        ReadHatimResultFragment.playing = false;
        ReadHatimResultFragment.playbackInProgress = false;
        // A null player makes the next play build its own player.
        ReadHatimResultFragment.mp = null;
        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
        // An open side bar from an earlier test would cover the screen being driven.
        SideBarControls.sidebarOn = false;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void readsTranslationsByPage() throws Exception {
        MainActivity activity = mealReading();
        openMealPage(activity, "50");
        ViewPager pager = activity.findViewById(R.id.hatim_dialog_fragment_viewpager);
        // shownMealPage waits until the current page's rows are bound, so the headers read next
        // are filled.
        View page = shownMealPage(pager);
        AppHost.screenshot(activity, "reading_page50");
        // Pages run right to left: pager index 0 is page 604.
        assertEquals(604 - 50, pager.getCurrentItem());
        assertEquals("Page 50", text(page, R.id.read_meal_sayfa_no_tv));
        assertEquals("Juz 3", text(page, R.id.read_meal_cuz_no_tv));
        assertEquals("Al-Imran", text(page, R.id.read_meal_sure_ad_tr_tv));
        // Rows start with "surah.verse: ", so the page includes the first verse of surah 3.
        assertTrue(rowTexts(page, R.id.meal_read_turkish_tv).stream().anyMatch(t -> t.startsWith("3.1: ")));

        // Header: tap hides the panel, a second tap shows it again.
        View panel = activity.findViewById(R.id.read_meal_result_title_layout);
        // The button inside the page hides the panel above the pager, and the page title brings it
        // back.
        click(page.findViewById(R.id.read_meal_layout_show_hide_btn));
        assertEquals(View.GONE, panel.getVisibility());
        click(page.findViewById(R.id.read_meal_title_layuout));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Swipe to the next page: right to left, so the pager index goes down by one.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        page = shownMealPage(pager);
        assertEquals("Page 51", text(page, R.id.read_meal_sayfa_no_tv));

        // Font + after a pause and resume is one step of 2 sp, - takes it back.
        float before = arabicSize(page);
        pauseAndResume(activity);
        click(activity.findViewById(R.id.read_hatim_font_increase));
        page = shownMealPage(pager);
        // One step is 2 sp in px. At xhdpi with the default font scale, scaledDensity is 2, so one
        // step is 4 px.
        float step = 2 * activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(before + step, arabicSize(page), 0.01f);
        click(activity.findViewById(R.id.read_hatim_font_decrease));
        assertEquals(before, arabicSize(shownMealPage(pager)), 0.01f);

        // Quick page jump: the row of page 100, then the bubble's go button.
        RecyclerView quick = activity.findViewById(R.id.quick_access_recycler_view);
        // Row 99 is page 100, since quick-access rows start at page 1.
        click(row(quick, 99).findViewById(R.id.quick_access_ayet_numb_tv));
        // tapInWindows returns false when no shown go button exists, so this also checks that the
        // bubble opened.
        assertTrue(tapInWindows(R.id.hatim_bubble_go_ayet_tv));
        assertEquals("Page 100", text(shownMealPage(pager), R.id.read_meal_sayfa_no_tv));
    }

    @Test
    public void readsTranslationsBySurahInBothOrders() throws Exception {
        MainActivity activity = mealReading();
        click(activity.findViewById(R.id.meal_read_sure_mushaf_tv));
        // The help dialog may not appear, so the result is ignored.
        tapInWindows(R.id.do_not_show_dialog_ok_btn);
        ViewPager pager = activity.findViewById(R.id.read_meal_sure_viewpager);
        View sura = shownSuraPage(pager);
        // In mushaf order, pager index 0 is the first surah and index 1 the second.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Al-Fatiha.1", rowTexts(sura, R.id.z_turkish_results_sureayetno_tv).get(0));
        pager.setCurrentItem(1);
        assertTrue(rowTexts(shownSuraPage(pager), R.id.z_turkish_results_tv).stream().anyMatch(t -> t.startsWith("2.1: ")));

        AppHost.menu(activity, "main_menu_meal_okuma");
        click(activity.findViewById(R.id.meal_read_sure_nuzul_tv));
        tapInWindows(R.id.do_not_show_dialog_ok_btn);
        pager = activity.findViewById(R.id.read_meal_sure_viewpager);
        sura = shownSuraPage(pager);
        AppHost.screenshot(activity, "reading_revelation");
        // In revelation order, the first page starts with Al-Alaq.
        assertEquals("Al-Alaq.1", rowTexts(sura, R.id.z_turkish_results_sureayetno_tv).get(0));
    }

    @Test
    public void hatimReadsAPagePlaysOnAndTurnsThePage() throws Exception {
        // 300 ms clips end within a few await passes, so the page-end verse finishes quickly.
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MainActivity activity = hatimReading();
        openHatimPage(activity, "1");
        ViewPager pager = activity.findViewById(R.id.hatim_dialog_fragment_viewpager);
        View page = shownHatimPage(pager);
        // Page 1 is the last pager index: 604 - 1 = 603.
        assertEquals(603, pager.getCurrentItem());
        assertEquals("Page 1", text(page, R.id.read_hatim_sayfa_no_tv));
        assertEquals("Al-Fatiha", text(page, R.id.read_hatim_sure_ad_tr_tv));

        // Tap the first word of the last verse of the page and play: the verse plays, then the
        // page turns to page 2 and goes on playing there.
        RecyclerView rows = page.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        // The last row on page 1 is the verse the test starts from.
        TextView arabic = row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.hatim_read_arabic_tv);
        assertTrue(arabic.getText().toString().contains("7-1"));
        Spannable spans = (Spannable) arabic.getText();
        spans.getSpans(0, spans.length(), ClickableSpan.class)[0].onClick(arabic);
        AppHost.settle();
        AppHost.screenshot(activity, "hatim_bubble");
        // The bubble's meaning text spans more than one line.
        assertTrue(((TextView) inWindows(R.id.bubble_player_popup_textview)).getText().toString().contains("\n"));
        assertTrue(tapInWindows(R.id.bubble_play_pause_btn));
        // Index 602 is page 2, so the page turned after the last verse of page 1 played.
        await("page 2", () -> pager.getCurrentItem() == 602);
        await("playing on page 2", () -> ReadHatimResultFragment.playing);
        assertEquals("Page 2", text(shownHatimPage(pager), R.id.read_hatim_sayfa_no_tv));
        // The played verse's audio was saved under the files directory.
        assertTrue(new File(activity.getFilesDir(), "Rasid_El_Afasy/1/7.mp3").exists());
        AppHost.screenshot(activity, "hatim_page2");
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void surahAndJuzOpenTheirFirstPage() throws Exception {
        MainActivity activity = mealReading();
        // Surah row 17 opens at page 293, and juz row 1 at page 22.
        click(row(activity.findViewById(R.id.meal_read_sureler_recyclerView), 17).findViewById(R.id.sureayetno_rv_item_title_tv));
        ViewPager pager = activity.findViewById(R.id.hatim_dialog_fragment_viewpager);
        assertEquals("Page 293", text(shownMealPage(pager), R.id.read_meal_sayfa_no_tv));
        AppHost.menu(activity, "main_menu_meal_okuma");
        click(row(activity.findViewById(R.id.meal_read_cuz_recyclerView), 1).findViewById(R.id.sureayetno_rv_item_title_tv));
        assertEquals("Page 22", text(shownMealPage(activity.findViewById(R.id.hatim_dialog_fragment_viewpager)), R.id.read_meal_sayfa_no_tv));

        AppHost.menu(activity, "main_menu_hatim_okuma");
        // a bracket in the surah filter leaves the list as it is
        ((EditText) activity.findViewById(R.id.hatim_sure_arama_edittext)).setText("(");
        AppHost.settle();
        // Here the bracket filter keeps all 114 surahs.
        assertEquals(114, ((RecyclerView) activity.findViewById(R.id.hatim_main_sureler_recyclerView)).getAdapter().getItemCount());
        click(row(activity.findViewById(R.id.hatim_main_sureler_recyclerView), 17).findViewById(R.id.sureayetno_rv_item_title_tv));
        assertEquals("Page 293", text(shownHatimPage(activity.findViewById(R.id.hatim_dialog_fragment_viewpager)), R.id.read_hatim_sayfa_no_tv));
        // Juz 30 while the hatim tab is open: the tab is reused at the juz's first page.
        AppHost.menu(activity, "main_menu_hatim_okuma");
        // Juz row 29 is juz 30, whose first page is 582.
        click(row(activity.findViewById(R.id.hatim_main_cuz_recyclerView), 29).findViewById(R.id.sureayetno_rv_item_title_tv));
        ViewPager hatim = activity.findViewById(R.id.hatim_dialog_fragment_viewpager);
        assertEquals("Page 582", text(shownHatimPage(hatim), R.id.read_hatim_sayfa_no_tv));
        assertEquals("Juz 30", text(shownHatimPage(hatim), R.id.read_hatim_cuz_no_tv));
    }

    @Test
    public void pageBookmarkIsSavedOpenedAndDeleted() throws Exception {
        MainActivity activity = mealReading();
        openMealPage(activity, "42");
        View page = shownMealPage(activity.findViewById(R.id.hatim_dialog_fragment_viewpager));
        RecyclerView rows = page.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        // The second Arabic row is used; its position is what the bookmark stores in field 7.
        int second = arabicRows(rows).get(1);
        longPressFirstWord(row(rows, second).findViewById(R.id.meal_read_arabic_tv));
        // The touch menu's first item saves the bookmark.
        assertTrue(tapInWindows(R.id.touch_menu_rv_item_root_layout));
        List<String> lines = Files.readAllLines(new File(activity.getFilesDir(), "Mealbookmark.txt").toPath());
        // Fields are joined by #: a date and time, then the page in field 2, the surah name in
        // field 5 and the row position in field 7.
        String[] f = lines.get(0).split("#");
        assertEquals(8, f.length);
        assertTrue(f[0].matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertEquals("42", f[2]);
        assertEquals("Al-Baqara", f[5]);
        assertEquals(String.valueOf(second), f[7]);

        // Open it from the list while the page tab shows another page, then delete it.
        ViewPager pager = activity.findViewById(R.id.hatim_dialog_fragment_viewpager);
        // Lowering the index by 3 moves three pages on, to page 45, so the reopen must jump back
        // to 42.
        pager.setCurrentItem(pager.getCurrentItem() - 3);
        AppHost.settle();
        AppHost.menu(activity, "main_menu_meal_okuma");
        // Tab 1 of the reading screen lists page bookmarks.
        RecyclerView list = mealTab(activity, 1).findViewById(R.id.meal_read_main_bookmark_rv);
        click(row(list, 0).findViewById(R.id.hatim_read_bkmrk_parent_layout));
        assertEquals("Page 42", text(shownMealPage(activity.findViewById(R.id.hatim_dialog_fragment_viewpager)), R.id.read_meal_sayfa_no_tv));
        AppHost.menu(activity, "main_menu_meal_okuma");
        list = mealTab(activity, 1).findViewById(R.id.meal_read_main_bookmark_rv);
        int count = list.getAdapter().getItemCount();
        click(row(list, 0).findViewById(R.id.hatim_read_bkmrk_rv_delete_imgvw));
        assertTrue(tapInWindows(R.id.btnYes));
        // The exact saved line is gone from the file, and the list shrinks by one.
        assertFalse(Files.readAllLines(new File(activity.getFilesDir(), "Mealbookmark.txt").toPath()).contains(lines.get(0)));
        assertEquals(count - 1, ((RecyclerView) mealTab(activity, 1).findViewById(R.id.meal_read_main_bookmark_rv)).getAdapter().getItemCount());
    }

    @Test
    public void surahAndHatimBookmarkLinesGoToTheirFiles() throws Exception {
        MainActivity activity = mealReading();
        click(activity.findViewById(R.id.meal_read_sure_mushaf_tv));
        ViewPager pager = activity.findViewById(R.id.read_meal_sure_viewpager);
        // Index 2 in mushaf order is the third surah.
        pager.setCurrentItem(2);
        View sura = shownSuraPage(pager);
        longPressFirstWord(row(sura.findViewById(R.id.number_search_result_rView), 0).findViewById(R.id.z_turkish_arabic_results_tv));
        assertTrue(tapInWindows(R.id.touch_menu_rv_item_root_layout));
        String line = Files.readAllLines(new File(activity.getFilesDir(), "MealSurebookmark.txt").toPath()).get(0);
        String[] f = line.split("#");
        // A surah bookmark has 9 #-separated fields, with the RESULT_READ_MEAL_SURE marker in
        // field 2 and the order key in field 4.
        assertEquals(9, f.length);
        assertEquals("RESULT_READ_MEAL_SURE", f[2]);
        assertEquals("2", f[3]);
        assertEquals("meal_read_mushaf_order", f[4]);
        assertEquals("2", f[7]);

        // Reopened from the surah bookmark list: the reader goes to that surah.
        AppHost.menu(activity, "main_menu_meal_okuma");
        // Tab 0 lists surah bookmarks; reopening must bring back the surah whose first verse is
        // 3.1.
        click(row(mealTab(activity, 0).findViewById(R.id.meal_read_main_bookmark_rv), 0).findViewById(R.id.hatim_read_bkmrk_parent_layout));
        pager = activity.findViewById(R.id.read_meal_sure_viewpager);
        assertEquals("Al-Imran.1", rowTexts(shownSuraPage(pager), R.id.z_turkish_results_sureayetno_tv).get(0));

        AppHost.menu(activity, "main_menu_hatim_okuma");
        openHatimPage(activity, "50");
        View page = shownHatimPage(activity.findViewById(R.id.hatim_dialog_fragment_viewpager));
        RecyclerView rows = page.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        // Row 1 on page 50 holds verse 3.1; the line stores the verse, the page, a 3 and row
        // position 1.
        longPressFirstWord(row(rows, 1).findViewById(R.id.hatim_read_arabic_tv));
        assertTrue(tapInWindows(R.id.touch_menu_rv_item_root_layout));
        f = Files.readAllLines(new File(activity.getFilesDir(), "Hatimbookmark.txt").toPath()).get(0).split("#");
        assertEquals(8, f.length);
        assertEquals("3.1", f[1]);
        assertEquals("50", f[2]);
        assertEquals("3", f[3]);
        assertEquals("1", f[7]);

        // Reopened from the hatim bookmark list while the tab shows another page.
        ViewPager hatim = activity.findViewById(R.id.hatim_dialog_fragment_viewpager);
        // The tab is moved five pages away so the reopen must navigate back to 50.
        hatim.setCurrentItem(hatim.getCurrentItem() - 5);
        AppHost.menu(activity, "main_menu_hatim_okuma");
        click(row(activity.findViewById(R.id.main_fragment_read_hatim_rv), 0).findViewById(R.id.hatim_read_bkmrk_parent_layout));
        assertEquals("Page 50", text(shownHatimPage(activity.findViewById(R.id.hatim_dialog_fragment_viewpager)), R.id.read_hatim_sayfa_no_tv));
    }

    @Test
    public void pageFieldRejectsLettersAndPagesOutside1To604() throws Exception {
        MainActivity activity = mealReading();
        String empty = activity.getString(R.string.search_field_empty_toast);
        String notFound = activity.getString(R.string.hatim_main_sayfa_not_found_text);
        // Letters give the empty-field toast rather than the not-found toast; 605 and 0 give not
        // found.
        openMealPageNoWait(activity, "abc");
        assertEquals(empty, AppHost.toast());
        openMealPageNoWait(activity, "605");
        assertEquals(notFound, AppHost.toast());
        openMealPageNoWait(activity, "0");
        assertEquals(notFound, AppHost.toast());

        AppHost.menu(activity, "main_menu_hatim_okuma");
        ((EditText) activity.findViewById(R.id.fihrist_main_sayfa_arama_edittext)).setText("xyz");
        click(activity.findViewById(R.id.hatim_main_sayfayi_ac_btn));
        assertEquals(empty, AppHost.toast());
        ((EditText) activity.findViewById(R.id.fihrist_main_sayfa_arama_edittext)).setText("605");
        click(activity.findViewById(R.id.hatim_main_sayfayi_ac_btn));
        assertEquals(notFound, AppHost.toast());
        // A refused page opens no hatim pager.
        assertEquals(null, activity.findViewById(R.id.hatim_dialog_fragment_viewpager));
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity mealReading() throws Exception {
        MainActivity activity = AppHost.openWork("Read");
        AppHost.menu(activity, "main_menu_meal_okuma");
        // The help dialog shown on first entry is dismissed if it appears.
        tapInWindows(R.id.do_not_show_dialog_ok_btn);
        return activity;
    }

    private static MainActivity hatimReading() throws Exception {
        MainActivity activity = AppHost.openWork("Read");
        AppHost.menu(activity, "main_menu_hatim_okuma");
        return activity;
    }

    /** Selects tab 0 (by surah) or 1 (by page) of the translation reading screen and returns its view. */
    private static View mealTab(MainActivity activity, int index) {
        ViewPager tabs = activity.findViewById(R.id.read_meal_selection_screen_viewpager);
        // The tab is selected and settled first, so its fragment has a view.
        tabs.setCurrentItem(index);
        AppHost.settle();
        return ((Fragment) tabs.getAdapter().instantiateItem(tabs, index)).getView();
    }

    /** The activity goes to the background and comes back (as after the home key). */
    private static void pauseAndResume(MainActivity activity) {
        // The activity's pause and resume steps are called directly through reflection, without
        // recreating the activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        AppHost.settle();
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(String.class, "test"));
        AppHost.settle();
    }

    /**
     * The help dialog is not answered, so a refusal toast can be read right after.
     */
    private static void openMealPageNoWait(MainActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.meal_read_sayfa_arama_edittext)).setText(number);
        click(activity.findViewById(R.id.meal_read_sayfayi_ac_btn));
    }

    private static void openMealPage(MainActivity activity, String number) throws Exception {
        openMealPageNoWait(activity, number);
        tapInWindows(R.id.do_not_show_dialog_ok_btn);
    }

    private static void openHatimPage(MainActivity activity, String number) throws Exception {
        ((EditText) activity.findViewById(R.id.fihrist_main_sayfa_arama_edittext)).setText(number);
        click(activity.findViewById(R.id.hatim_main_sayfayi_ac_btn));
        tapInWindows(R.id.do_not_show_dialog_ok_btn);
    }

    /** The view of the pager's current page once its rows are bound. */
    private static View shownPage(ViewPager pager, int rowsId) throws Exception {
        // Settling first lets a pending setCurrentItem take effect before the current index is
        // read.
        AppHost.settle();
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        await("rows of the shown page", () -> {
            // The fragment's view and its list are filled later, so each check allows for them
            // being missing.
            if (f.getView() == null) {
                return false;
            }
            RecyclerView rv = f.getView().findViewById(rowsId);
            return rv.getAdapter() != null && rv.getChildCount() > 0;
        });
        return f.getView();
    }

    private static View shownMealPage(ViewPager pager) throws Exception {
        // Meal and hatim pages share the same row list id.
        return shownPage(pager, R.id.hatim_dialog_fragment_pages_recyclerview);
    }

    private static View shownHatimPage(ViewPager pager) throws Exception {
        return shownPage(pager, R.id.hatim_dialog_fragment_pages_recyclerview);
    }

    private static View shownSuraPage(ViewPager pager) throws Exception {
        return shownPage(pager, R.id.number_search_result_rView);
    }

    private static List<String> rowTexts(View page, int id) {
        List<String> texts = new ArrayList<>();
        collect(page, id, texts);
        return texts;
    }

    private static void collect(View v, int id, List<String> out) {
        // Only views whose own visibility is VISIBLE are kept, in depth-first order from the given
        // root.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Positions of the rows that show an Arabic verse on a meal page. */
    private static List<Integer> arabicRows(RecyclerView rows) {
        List<Integer> found = new ArrayList<>();
        // The scan stops after two matches. A row counts when its Arabic view is visible and its
        // text has a space.
        for (int p = 0; p < rows.getAdapter().getItemCount() && found.size() < 2; p++) {
            TextView tv = row(rows, p).findViewById(R.id.meal_read_arabic_tv);
            if (tv.getVisibility() == View.VISIBLE && tv.getText().toString().contains(" ")) {
                found.add(p);
            }
        }
        return found;
    }

    /** Text size (px) of the first Arabic verse row of a meal page. */
    private static float arabicSize(View page) {
        RecyclerView rows = page.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        // Row 1 is taken as the page's first Arabic verse row.
        return ((TextView) row(rows, 1).findViewById(R.id.meal_read_arabic_tv)).getTextSize();
    }

    /** Selects the first word of an Arabic row and long-presses it, as a user does. */
    private static void longPressFirstWord(TextView tv) {
        String t = tv.getText().toString();
        // The selection covers everything before the first space, so the long-press menu acts on
        // that word.
        Selection.setSelection((Spannable) tv.getText(), 0, t.indexOf(' '));
        tv.performLongClick();
        AppHost.settle();
    }

    /** The shown view with this id in the top-most window (dialog, popup, activity) that has one. */
    private static View inWindows(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Roots are walked from last to first, so a popup or dialog is found ahead of the
        // activity. isShown skips views that are hidden or have a hidden parent.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = windows.getRootView(names[i]).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Returns false without clicking when no shown view has the id.
     */
    private static boolean tapInWindows(int id) {
        View v = inWindows(id);
        if (v == null) {
            return false;
        }
        click(v);
        return true;
    }

    /** Runs the main looper until cond holds (background tasks post their results), at most 20 s. */
    private static void await(String what, BooleanSupplier cond) throws InterruptedException {
        // The 20 s limit is measured in real time. Each pass settles, tests the condition, sleeps
        // 20 ms so background threads can post, then runs 50 ms of looper time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            AppHost.settle();
            if (cond.getAsBoolean()) {
                return;
            }
            // The assertion fails with the description once the deadline passes.
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
