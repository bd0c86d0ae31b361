/*
 * Drives the app's search features end to end under Robolectric on a fixed small screen:
 * translation search, Arabic search, search by surah and verse numbers, and the result tabs these
 * open. Each test opens the "Study" work through AppHost and steers the UI by view id through the
 * private helpers. It then polls the main looper until a preview title, a toast or a pager page
 * appears. search() chains menu navigation, option boxes, query entry and the Search tap, and
 * returns either the preview title or the newest toast, so one assertion covers both a hit and a
 * refusal. Where a test changes a SettingsParameters static, it puts the old value back, because
 * those fields outlive a single test.
 */
package net.daltafen.quranresearchenglish;

import static net.daltafen.quranresearchenglish.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 9-12: translation search, Arabic search, search by numbers, result tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    /**
     * Queries for the Arabic tests; the vowelled form is searched with the diacritics option both
     * on and off to show that the two modes give different results.
     */
    private static final String RAHMA = "\u0631\u062d\u0645\u0629";
    private static final String RAHMA_VOWELLED = "\u0631\u064e\u062d\u0652\u0645\u064e\u0629\u064c";
    private static final String HUDA = "\u0647\u062f\u0649";

    /** The view of the page on screen in a result tab's pager. */
    private static View page(MainActivity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        // FragmentPagerAdapter.instantiateItem looks up the fragment already added for that
        // position, or makes one through getItem, so this reaches the page being shown; its view
        // can still be null before creation, which the waitFor callers poll on.
        Object item = ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return ((Fragment) item).getView();
    }

    /**
     * Sets the text first, so the key handler reads the new query rather than the old one.
     */
    private static void enter(EditText field, String value) {
        field.setText(value);
        // Sends both halves of an Enter press, as a hardware key would, so the field's key
        // handling gets whichever of the two events it acts on.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Closes the result screen's first-visit help and lets the side bar's 3 s flash end. */
    private static void afterTabOpened(MainActivity activity) {
        // Four seconds covers the three-second flash plus some slack, so later screenshots and
        // taps do not land mid-animation.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The help dialog is a child fragment of a top-level fragment, so each top-level
        // fragment's child manager is searched one level deep for the "tmmDlg" tag.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if ("tmmDlg".equals(c.getTag())) {
                    ((DialogFragment) c).dismiss();
                }
            }
        }
        // Lets the dismiss transactions run before the caller touches the tab.
        AppHost.settle();
    }

    /** Taps the label beside a box when the box is not in the wanted state. */
    private static void option(MainActivity activity, int box, int label, boolean wanted) {
        // Taps the label rather than the box, and only on a mismatch, so a second call with the
        // same wish is a no-op; e.g. box checked and wanted false gives one tap, and the assertion
        // then proves that the label really toggles the box.
        if (((CheckBox) activity.findViewById(box)).isChecked() != wanted) {
            activity.findViewById(label).performClick();
        }
        assertEquals(wanted, ((CheckBox) activity.findViewById(box)).isChecked());
    }

    /**
     * Opens the search screen from the main menu, on the translation (arabic=false) or Arabic tab,
     * types the query, sets "whole word" and "ignore" (vowel marks or case), taps the multi-word
     * label (0: none), then Search. Returns the preview's title, or the toast when no preview opens.
     */
    private static String search(MainActivity activity, boolean arabic, String query, boolean exact, boolean ignore,
                                 int mode) throws InterruptedException {
        // The same menu row opens the search screen for both kinds of search; only the Arabic case
        // selects tab 1 here.
        AppHost.menu(activity, "main_menu_arabic");
        if (arabic) {
            ((TabLayout) activity.findViewById(R.id.search_fragments_tabs)).getTabAt(1).select();
            AppHost.settle();
            // The Arabic boxes are set only after the tab switch has settled, since they are
            // looked up by id in the activity and must be attached.
            option(activity, R.id.arabic_main_exact_checkbox, R.id.arabic_main_exact_txView, exact);
            option(activity, R.id.arabic_main_harekesiz_checkbox, R.id.arabic_main_harekesiz_txView, ignore);
        } else {
            option(activity, R.id.turkish_main_search_exact_checkbox, R.id.turkish_main_search_exact_txView, exact);
            option(activity, R.id.turkish_main_search_ignore_case_checkbox, R.id.turkish_main_search_ignore_case_txView,
                    ignore);
        }
        ((EditText) activity.findViewById(arabic ? R.id.arabic_main_search_edittext : R.id.turkish_main_search_edittext))
                .setText(query);
        // mode is the view id of a multi-word option label; 0 leaves the multi-word option as it
        // is.
        if (mode != 0) {
            activity.findViewById(mode).performClick();
        }
        // Counting toasts before the tap lets the wait tell a new toast from ones left by earlier
        // searches in the same test.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(arabic ? R.id.arabic_main_search_btn_tv : R.id.turkish_main_search_btn_tv).performClick();
        int show = arabic ? R.id.arabic_secilenleri_goster_tv : R.id.turkish_secilenleri_goster_tv;
        // Ends on whichever comes first: the preview's show-selected button appearing, or a new
        // toast.
        AppHost.waitFor(() -> activity.findViewById(show) != null || ShadowToast.shownToastCount() > toasts);
        // With no preview, the search was refused or found nothing, so the newest toast is
        // returned; e.g. an empty query returns the search_field_empty_toast text.
        if (activity.findViewById(show) == null) {
            return AppHost.toast();
        }
        // The preview title carries the counts the tests compare, such as "520 verses found" or,
        // on the Arabic side, "520 verses found 543 matches".
        return text(activity.getWindow().getDecorView(),
                arabic ? R.id.arabic_search_result_title_tv : R.id.turkish_search_result_title_tv);
    }

    /**
     * Defaults: whole word off, ignore on (marks or case ignored), multi-word option untouched;
     * the other tests call these the default settings.
     */
    private static String search(MainActivity activity, boolean arabic, String query) throws InterruptedException {
        return search(activity, arabic, query, false, true, 0);
    }

    /** Types entries into the search-by-numbers screen and waits for its result tab. */
    private static View numberTab(MainActivity activity, String entries) throws InterruptedException {
        AppHost.menu(activity, "main_menu_sr_ayet_no");
        ((EditText) activity.findViewById(R.id.sureayetno_main_search_edittext)).setText(entries);
        // Runs the search by numbers; refused entries give a toast and no tab, so callers pass at
        // least one valid entry.
        activity.findViewById(R.id.sureayetno_main_search_btn_tv).performClick();
        // Polls for the number-result pager's current page view, then clears the help before
        // returning the page.
        AppHost.waitFor(() -> page(activity, R.id.search_with_number_result_fragment_viewpager) != null);
        afterTabOpened(activity);
        return page(activity, R.id.search_with_number_result_fragment_viewpager);
    }

    private static int pages(MainActivity activity, int pagerId) {
        // Each page of these pagers holds one verse, so the count is compared to verse counts,
        // e.g. two ticked verses give 2 pages.
        return ((ViewPager) activity.findViewById(pagerId)).getAdapter().getCount();
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void translationSearchTicksAndOpensTab() throws Exception {
        // the translation highlight colour chosen in the settings (statics outlive the test: restore)
        String colour = SettingsParameters._turkishSearchColor;
        // The setting packs a hex ARGB value, a name and the field's own name, separated by '#';
        // the span check further down expects 0xff008000, the hex part.
        SettingsParameters._turkishSearchColor = "ff008000#Green#_turkishSearchColor";
        try {
            MainActivity activity = AppHost.openWork("Study");
            assertEquals("520 verses found", search(activity, false, "mercy"));
            AppHost.screenshot(activity, "search_tr_preview");
            // tick none, then the first two verses
            activity.findViewById(R.id.turkish_select_all_none_chkbox).performClick();
            activity.findViewById(R.id.turkish_select_all_none_chkbox).performClick();
            // A short idle lets the list rebind after the bulk change, before its row children are
            // tapped.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView rows = activity.findViewById(R.id.rv_turkish_search_result);
            for (int i = 0; i < 2; i++) {
                // Children 0 and 1 are the first two rows on screen, i.e. the first two verses
                // found.
                rows.getChildAt(i).findViewById(R.id.turkish_results_checkbox).performClick();
            }
            activity.findViewById(R.id.turkish_secilenleri_goster_tv).performClick();
            AppHost.waitFor(() -> page(activity, R.id.turkish_result_fragment_viewpager) != null);
            afterTabOpened(activity);
            AppHost.screenshot(activity, "search_tr_tab");
            // Two ticked verses give exactly two pages, one per verse.
            assertEquals(2, pages(activity, R.id.turkish_result_fragment_viewpager));
            // The first open tab records the query and the result type between '&' marks, which is
            // how it is told apart from other tabs.
            assertTrue(MainActivity.mainTabsList.get(0).contains("&mercy&RESULT_TURKISH_SEARCH&"));
            View pg = page(activity, R.id.turkish_result_fragment_viewpager);
            // first verse, its translations highlighted in the translation search colour
            TextView translation = ((RecyclerView) pg.findViewById(R.id.turkish_search_result_rView))
                    .getChildAt(1).findViewById(R.id.z_turkish_results_tv);
            // Row 1, not row 0, holds text starting with the verse id "1.5: ", which is the first
            // verse matching "mercy".
            assertTrue(translation.getText().toString().startsWith("1.5: "));
            ForegroundColorSpan[] marks = ((Spanned) translation.getText())
                    .getSpans(0, translation.length(), ForegroundColorSpan.class);
            assertTrue(marks.length > 0);
            // The highlight span's colour equals the hex part of the setting assigned above.
            assertEquals(0xff008000, marks[0].getForegroundColor());
            // search inside the tab, then clear the field to get all results back
            EditText inside = pg.findViewById(R.id.turkish_search_result_tab_search_edittext);
            // Searches only inside the opened tab; the wait holds until the tab reports, through a
            // toast, that clearing the field brings back all results.
            enter(inside, "throne");
            AppHost.waitFor(() -> activity.getString(R.string.search_top_field_when_clear_toast).equals(AppHost.toast()));
            // Clearing the field restores the full results; the toast is read without a wait, so
            // it must appear as soon as the text changes.
            inside.setText("");
            assertEquals(activity.getString(R.string.search_top_field_main_results_loaded), AppHost.toast());
        } finally {
            SettingsParameters._turkishSearchColor = colour;
        }
    }

    @Test
    public void arabicSearchWithDiacriticsOpensTabAndSearchesInside() throws Exception {
        // Each test opens the work afresh, so no tab or search state carries over from the one
        // before.
        MainActivity activity = AppHost.openWork("Study");
        // diacritics on: the vowelled word is matched in the vowelled text
        assertEquals("520 verses found 543 matches",
                search(activity, true, RAHMA_VOWELLED, false, false, 0));
        AppHost.screenshot(activity, "search_arb_preview");
        activity.findViewById(R.id.arabic_secilenleri_goster_tv).performClick();
        AppHost.waitFor(() -> page(activity, R.id.arabic_result_fragment_viewpager) != null);
        afterTabOpened(activity);
        // With diacritics on, all 520 verses of the preview go into the tab, one page each.
        assertEquals(520, pages(activity, R.id.arabic_result_fragment_viewpager));
        View pg = page(activity, R.id.arabic_result_fragment_viewpager);
        // The first page is the lowest verse found, Al-Fatiha.5.
        assertEquals("Al-Fatiha.5", text(pg, R.id.arabic_search_sureayetno_title_tv));
        // search inside the tab (a tab made with diacritics on)
        enter(pg.findViewById(R.id.arabic_search_result_tab_search_edittext), RAHMA);
        // The in-tab search is over once the database is free and the progress overlay is gone; a
        // toast read before that point could be stale.
        AppHost.waitFor(() -> !MainActivity.isDatabaseInUse && MainActivity.getMainActivity().progressOverlay.getVisibility() == View.GONE);
        AppHost.screenshot(activity, "search_arb_intab");
        assertEquals(activity.getString(R.string.search_top_field_when_clear_toast), AppHost.toast());
        RecyclerView rows = pg.findViewById(R.id.rv_arabic_search_result);
        // At least 520 rows: the plain word is also found by searching inside a tab built with
        // diacritics on.
        assertTrue(rows.getAdapter().getItemCount() >= 520);
        // a bracket is searched as typed
        enter(pg.findViewById(R.id.arabic_search_result_tab_search_edittext), "mercy(");
        AppHost.waitFor(() -> !MainActivity.isDatabaseInUse && MainActivity.getMainActivity().progressOverlay.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.search_field_not_found_toast), AppHost.toast());
    }

    @Test
    public void searchByNumbersAndSurahChips() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_sr_ayet_no");
        // a surah chip inserts its whole range
        RecyclerView chips = activity.findViewById(R.id.sureayetno_main_search_recyclerView);
        // The first chip is Al-Fatiha; tapping it writes its full range, verses 1 to 7, into the
        // entry field.
        chips.getChildAt(0).findViewById(R.id.sureayetno_rv_item_title_tv).performClick();
        assertEquals("Fatiha.1-7", text(activity.getWindow().getDecorView(), R.id.sureayetno_main_search_edittext));
        // Trace: Baqara.255, then 1.1, 1.2 and 1.4 from the comma list, 2.255 again, the 1.6 to
        // 1.7 range, then 1.5; after sorting and dropping the repeat that leaves seven verses,
        // Al-Fatiha 1, 2, 4, 5, 6, 7 and Al-Baqara 255.
        View pg = numberTab(activity, "Baqara.255 Fatiha.1,2,4 2.255 1.6-7 Fatiha.5");
        AppHost.screenshot(activity, "search_number_tab");
        ViewPager pager = activity.findViewById(R.id.search_with_number_result_fragment_viewpager);
        // sorted, without the repeated 2.255
        List<String> titles = new ArrayList<>();
        // Only the current page's view is built, so each page is made current and settled before
        // its title is read.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            AppHost.settle();
            titles.add(text(page(activity, R.id.search_with_number_result_fragment_viewpager),
                    R.id.search_with_number_sureayetno_title_tv));
        }
        assertEquals(List.of("Al-Fatiha.1", "Al-Fatiha.2", "Al-Fatiha.4", "Al-Fatiha.5", "Al-Fatiha.6",
                "Al-Fatiha.7", "Al-Baqara.255"), titles);
        // The page returned by numberTab was built, i.e. the tab opened before the titles were
        // read.
        assertNotNull(pg);
    }

    @Test
    public void resultTabQuickAccessWordAudioAndNoConnection() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        // After sorting, page 0 is Fatiha.5 and page 1 is Baqara.255.
        numberTab(activity, "Fatiha.5 Baqara.255");
        ViewPager pager = activity.findViewById(R.id.search_with_number_result_fragment_viewpager);
        // quick access: open, filter by verse id, tap the verse, go
        page(activity, R.id.search_with_number_result_fragment_viewpager)
                .findViewById(R.id.turkish_search_result_quick_access_imgvw).performClick();
        AppHost.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quick_access_tr_frm_lyt).getVisibility());
        ((EditText) activity.findViewById(R.id.quick_access_search_edittext)).setText("^2\\.");
        AppHost.settle();
        RecyclerView quick = activity.findViewById(R.id.quick_access_recycler_view);
        assertEquals(1, quick.getAdapter().getItemCount());
        // a lone bracket is matched as typed
        ((EditText) activity.findViewById(R.id.quick_access_search_edittext)).setText("(");
        AppHost.settle();
        assertEquals(0, quick.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.quick_access_search_edittext)).setText("^2\\.");
        AppHost.settle();
        // Tapping the remaining row's verse number opens a bubble whose go button jumps to that
        // verse.
        quick.getChildAt(0).findViewById(R.id.quick_access_ayet_numb_tv).performClick();
        AppHost.settle();
        PopupWindow bubble = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        AppHost.screenshot(activity, "search_quick_access");
        bubble.getContentView().findViewById(R.id.hatim_bubble_go_ayet_tv).performClick();
        AppHost.settle();
        // Item 1 is the 2.255 page, so the jump landed on the verse chosen.
        assertEquals(1, pager.getCurrentItem());
        // Goes back to Fatiha.5, the verse whose audio is used next.
        pager.setCurrentItem(0);
        AppHost.settle();

        // tap an Arabic word: its meaning, then play: the verse audio downloads and plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        TextView arabic = ((RecyclerView) page(activity, R.id.search_with_number_result_fragment_viewpager)
                .findViewById(R.id.number_search_result_rView)).getChildAt(0).findViewById(R.id.z_turkish_arabic_results_tv);
        ((Spanned) arabic.getText()).getSpans(0, arabic.length(), ClickableSpan.class)[0].onClick(arabic);
        AppHost.settle();
        bubble = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The bubble text ends with the word's meaning on its own line.
        assertTrue(text(bubble.getContentView(), R.id.bubble_player_popup_textview).toString().endsWith("\nwhat"));
        AppHost.screenshot(activity, "search_word");
        bubble.getContentView().findViewById(R.id.bubble_play_pause_btn).performClick();
        // Audio is stored under the reciter name (the part before the first '#') / surah /
        // verse.mp3, so verse 1.5 becomes "<reciter>/1/5.mp3".
        String reciter = SettingsParameters._hatimlerAktifOkuyucuName.split("#")[0];
        File mp3 = new File(activity.getFilesDir(), reciter + "/1/5.mp3");
        AppHost.waitFor(() -> MainActivity.playing);
        // A non-empty file shows the download finished before playback started.
        assertTrue(mp3.length() > 0);
        assertTrue(MainActivity.mp.isPlaying());
        // A second tap on the same button stops playback and toasts.
        bubble.getContentView().findViewById(R.id.bubble_play_pause_btn).performClick();
        assertEquals(activity.getString(R.string.ezber_main_playback_stopped), AppHost.toast());

        // long press on a selected word: the touch menu for that word
        int end = arabic.getText().toString().indexOf(' ');
        Selection.setSelection((Spannable) arabic.getText(), 0, end);
        arabic.performLongClick();
        AppHost.settle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("touchMenu");
        assertTrue(menu.getDialog().isShowing());
        // The touch menu stores its context as '#'-separated fields: it starts with the verse id
        // 1.5 and the Arabic field, and ends with the selected word.
        assertTrue(FragmentTouchMenu.selectedText.startsWith("4#1.5#true#arabic_harekesiz#"));
        assertTrue(FragmentTouchMenu.selectedText.endsWith("#1#" + arabic.getText().toString().substring(0, end)));
        AppHost.screenshot(activity, "search_touch_menu");
        menu.dismiss();
        AppHost.settle();

        // with the stand-in unreachable, the app says there is no connection
        int closed;
        // Binding port 0 takes a free port; the try block closes the socket, so nothing listens
        // there when the connectivity check tries it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        int port = SettingsParameters._connectivityCheckPort;
        SettingsParameters._connectivityCheckPort = closed;
        // Page 1 is Baqara.255, whose audio has not been downloaded yet, so playing it needs the
        // network.
        pager.setCurrentItem(1);
        AppHost.settle();
        arabic = ((RecyclerView) page(activity, R.id.search_with_number_result_fragment_viewpager)
                .findViewById(R.id.number_search_result_rView)).getChildAt(0).findViewById(R.id.z_turkish_arabic_results_tv);
        ((Spanned) arabic.getText()).getSpans(0, arabic.length(), ClickableSpan.class)[0].onClick(arabic);
        AppHost.settle();
        bubble = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        bubble.getContentView().findViewById(R.id.bubble_play_pause_btn).performClick();
        String noInternet = activity.getString(R.string.download_mp3_no_internet);
        AppHost.waitFor(() -> noInternet.equals(AppHost.toast()));
        // Puts the real check port back before the last assertion, so a failure there does not
        // leave it pointing at the closed port.
        SettingsParameters._connectivityCheckPort = port;
        // Without a connection no file for 2.255 is written.
        assertTrue(!new File(activity.getFilesDir(), reciter + "/2/255.mp3").exists());
    }

    // ---------------------------------------------------------------------------------- rules

    @Test
    public void arabicDiacriticsExactWordAndMultiWordModes() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        String none = activity.getString(R.string.search_field_not_found_toast);
        // diacritics ignored (default): typed marks are stripped
        assertEquals("520 verses found 543 matches", search(activity, true, RAHMA_VOWELLED));
        // diacritics on: a bare word does not match the vowelled text
        assertEquals(none, search(activity, true, RAHMA, false, false, 0));
        // whole word: a part of a word is not found, unless whole word is off
        assertEquals(none, search(activity, true, "\u0631\u062d\u0645", true, true, 0));
        // The first three code points of RAHMA, with whole word off, match as part of a word and
        // give RAHMA's own counts.
        assertEquals("520 verses found 543 matches", search(activity, true, "\u0631\u062d\u0645"));
        // several words: as typed (default), all in the same verse, any of them
        String two = RAHMA + " " + HUDA;
        // The counts grow with each looser mode: exact phrase 7, all words in one verse 44, any
        // word over 1026.
        assertEquals("7 verses found 7 matches",
                search(activity, true, two, false, true, R.id.arabic_main_multi_word_opt_aynen_txvw));
        assertEquals("44 verses found 44 matches",
                search(activity, true, two, false, true, R.id.arabic_main_multi_word_opt_in_same_ayah_txvw));
        assertTrue(search(activity, true, two, false, true, R.id.arabic_main_multi_word_opt_one_of_txvw)
                .startsWith("1026 verses found"));
        // two letters with a space between, while the options are still locked: searched as typed
        assertEquals("56 verses found 56 matches", search(activity, true, "\u0631 \u062d"));
        // Even a refused or odd query leaves no progress overlay on screen.
        assertEquals(View.GONE, activity.progressOverlay.getVisibility());
        // no Arabic letter, empty field
        assertEquals(activity.getString(R.string.search_field_arabic_keyboard_toast), search(activity, true, "mercy"));
        assertEquals(activity.getString(R.string.search_field_empty_toast), search(activity, true, ""));
    }

    @Test
    public void leavingTheSearchScreenBeforeTheSearchEnds() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        // Tab 0 is the translation search, tab 1 the Arabic search; the same leave-early check
        // runs on each.
        for (int tab = 0; tab < 2; tab++) {
            AppHost.menu(activity, "main_menu_arabic");
            ((TabLayout) activity.findViewById(R.id.search_fragments_tabs)).getTabAt(tab).select();
            AppHost.settle();
            ((EditText) activity.findViewById(tab == 1 ? R.id.arabic_main_search_edittext : R.id.turkish_main_search_edittext))
                    .setText(tab == 1 ? RAHMA : "mercy");
            activity.findViewById(tab == 1 ? R.id.arabic_main_search_btn_tv : R.id.turkish_main_search_btn_tv).performClick();
            // the screen is left for My Works (as its menu row does) before the result comes in
            FragmentFactory.loadMainFragmentToScreen(activity, activity.mainFrameLayout,
                    FragmentFactory.MainFragmentType.MAIN_MY_WORKS, null);
            // Commits the switch to My Works at once, so the search result arrives after its
            // screen is gone.
            activity.getSupportFragmentManager().executePendingTransactions();
            // The overlay going away marks the end of the search; the next line then checks that
            // My Works is still present.
            AppHost.waitFor(() -> activity.progressOverlay.getVisibility() == View.GONE);
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MAIN_MY_WORKS"));
        }
    }

    @Test
    public void translationOptionsMultiWordModesAndChosenSurahs() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        String none = activity.getString(R.string.search_field_not_found_toast);
        // Capitalised "Mercy" finds the same 520 verses as "mercy" while case is ignored.
        assertEquals("520 verses found", search(activity, false, "Mercy"));
        // With case respected, "Mercy" finds nothing.
        assertEquals(none, search(activity, false, "Mercy", false, false, 0));
        // Whole word on: "merc" is only part of a word, so it is not found.
        assertEquals(none, search(activity, false, "merc", true, true, 0));
        assertEquals("13 verses found", search(activity, false, "mercy upon", false, true,
                R.id.turkish_main_search_multi_word_opt_aynen_txvw));
        // Same counts as the Arabic multi-word modes: 44 verses with both words, 1026 with either.
        assertEquals("44 verses found", search(activity, false, "mercy guidance", false, true,
                R.id.turkish_main_search_multi_word_opt_in_same_ayah_txvw));
        assertEquals("1026 verses found", search(activity, false, "mercy guidance", false, true,
                R.id.turkish_main_search_multi_word_opt_one_of_txvw));
        assertEquals(activity.getString(R.string.search_field_empty_toast), search(activity, false, ""));
        // two words with no multi-word option are searched as one phrase
        assertTrue(search(activity, false, "a b").endsWith("verses found"));
        // only Al-Baqara, chosen in the surah list
        AppHost.menu(activity, "main_menu_arabic");
        ((EditText) activity.findViewById(R.id.turkish_main_search_edittext)).setText("mercy");
        activity.findViewById(R.id.turkish_main_search_in_selected_surah_btn).performClick();
        AppHost.settle();
        // The surah chooser is a dialog fragment tagged "_surelerMushaf"; its buttons and list
        // live in its dialog.
        DialogFragment surahs = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_surelerMushaf");
        surahs.getDialog().findViewById(R.id.sureler_lists_select_none_btnTv).performClick();
        AppHost.settle();
        ListView list = surahs.getDialog().findViewById(R.id.sureler_listview);
        // After select-none, list child 1 is the only surah ticked, Al-Baqara per the comment
        // above.
        list.getChildAt(1).findViewById(R.id.z_sureler_checkBox).performClick();
        surahs.getDialog().findViewById(R.id.sureler_lists_okey_btnTv).performClick();
        AppHost.settle();
        activity.findViewById(R.id.turkish_main_search_btn_tv).performClick();
        AppHost.waitFor(() -> activity.findViewById(R.id.turkish_secilenleri_goster_tv) != null);
        // Limited to that surah, "mercy" gives 23 of the 520 verses.
        assertEquals("23 verses found", text(activity.getWindow().getDecorView(), R.id.turkish_search_result_title_tv));
    }

    @Test
    public void numberEntriesOutOfRangeOrUnknownAreRefused() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_sr_ayet_no");
        EditText field = activity.findViewById(R.id.sureayetno_main_search_edittext);
        // Each entry is outside the well-known bounds: Al-Fatiha has 7 verses, verse 0 does not
        // exist, "Nowhere" is no surah name, there are 114 surahs, Al-Baqara has 286 verses, and
        // the range 3-9 runs past verse 7; so nothing is found.
        field.setText("Fatiha.8 Baqara.0 Nowhere.1 115.1 2.287 Fatiha.3-9");
        activity.findViewById(R.id.sureayetno_main_search_btn_tv).performClick();
        String none = activity.getString(R.string.search_field_not_found_toast);
        AppHost.waitFor(() -> none.equals(AppHost.toast()));
        // two spaces in a row: the space warning
        field.setText("Fatiha.1  ");
        // The warning comes from typing alone, with no Search tap, and is read at once.
        assertEquals(activity.getString(R.string.sureayetno_main_space_warning), AppHost.toast());
        // a surah number with a leading zero is refused
        field.setText("02.5");
        activity.findViewById(R.id.sureayetno_main_search_btn_tv).performClick();
        AppHost.waitFor(() -> none.equals(AppHost.toast()));
        // a refused entry is dropped, the valid one opens
        numberTab(activity, "Fatiha.8 Fatiha.7");
        assertEquals(1, pages(activity, R.id.search_with_number_result_fragment_viewpager));
        assertEquals("Al-Fatiha.7", text(page(activity, R.id.search_with_number_result_fragment_viewpager),
                R.id.search_with_number_sureayetno_title_tv));
    }

    @Test
    public void oneRowPerVerseStillGivesTheLastVerseItsPage() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        // no translation shown: each verse is one Arabic row (statics outlive the test: restore)
        String shown = SettingsParameters._meallerTo_Display;
        // Each "#true" followed by '~' or the end becomes "#false", keeping the '~'; e.g.
        // "A#true~B#true" becomes "A#false~B#false", so no translation is shown.
        SettingsParameters._meallerTo_Display = shown.replaceAll("#true(~|$)", "#false$1");
        try {
            // The same exact-phrase count as the translation options test: 13 verses.
            assertEquals("13 verses found", search(activity, false, "mercy upon"));
            activity.findViewById(R.id.turkish_secilenleri_goster_tv).performClick();
            AppHost.waitFor(() -> page(activity, R.id.turkish_result_fragment_viewpager) != null);
            afterTabOpened(activity);
            ViewPager pager = activity.findViewById(R.id.turkish_result_fragment_viewpager);
            assertEquals(13, pager.getAdapter().getCount());
            // Pages 11 and 12 are the last two of 13; the last verse must show its own title
            // rather than repeat the one before.
            pager.setCurrentItem(11);
            AppHost.settle();
            String beforeLast = text(page(activity, R.id.turkish_result_fragment_viewpager), R.id.turkish_search_sureayetno_title_tv);
            pager.setCurrentItem(12);
            AppHost.settle();
            String last = text(page(activity, R.id.turkish_result_fragment_viewpager), R.id.turkish_search_sureayetno_title_tv);
            assertTrue(beforeLast + " / " + last, !beforeLast.equals(last));
        } finally {
            SettingsParameters._meallerTo_Display = shown;
        }
    }
}
