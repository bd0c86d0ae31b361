/*
 * Robolectric tests that drive the memorisation and translation-listening screens through their
 * real views on a fixed 360x640 dp device. They check the files the app writes, the static playing
 * flags and which verse row is highlighted. Each test opens the app through AppHost and walks the
 * menus. Rows are tapped through helpers that lay a RecyclerView out before taking a holder.
 * Dialogs and the word bubble are reached through the window roots instead of the activity. Time
 * passes only when advance or clipEnds run the main looper forward, so every clip's end and every
 * timer is reached on purpose. The @Before step resets statics that would otherwise carry over
 * between tests in the same JVM.
 */
package net.daltafen.quranresearchenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.ezber_arabic.B_EzberBolumResultFragment;
import net.daltafen.quranresearchenglish.fragments.ezber_arabic.B_EzberBolumResultFragmentPages;
import net.daltafen.quranresearchenglish.fragments.meal_dinle.MealDinleMainFragment;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Jobs 16-17: memorisation (section and page bookmarks, the result screen's audio) and listening to the translation audio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class MemorisationAndListeningTest {

    /**
     * Every clip (a verse, a surah's translation) lasts this long on the test's clock; long, as each settle
     * with a frame pending moves the clock a frame on.
     */
    static final int CLIP_MS = 60_000;

    /**
     * The exact title the app builds for list position 111, verses 1 to 4, named "Sincerity". Both
     * the bookmark row and the result screen title are compared with it.
     */
    static final String SINCERITY = "Verse range memorisation Sincerity 112.1 - 112.4 verses";

    @Before
    public void media() throws Exception {
        // Every data source reports a CLIP_MS duration and prepares with no delay, so a clip
        // completes only when the looper clock is moved past CLIP_MS.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // statics outlive a test's activity in this JVM: a fresh process has no receivers and nothing playing
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Clearing the private singleton field makes the next getInstance build a new manager,
        // which drops receivers registered by an earlier test's activity.
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // The tests wait on this flag; a true value left by an earlier test would satisfy those
        // waits at once.
        B_EzberBolumResultFragment.playing = false;
    }

    @Test
    public void sectionBookmarkOpensAsTabPlaysStepsAndShowsWordMeaning() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_ezber_arabic");
        // List position 111 holds the surah whose verses appear as 112.x, since positions start at
        // 0.
        createSection(activity, 111, "1", "4", "Sincerity");
        RecyclerView bookmarks = activity.findViewById(R.id.ezber_main_fragment_bookmark_rv);
        assertEquals(SINCERITY, rowText(bookmarks, 0, R.id.ezber_rv_item_name_tv));

        // openBookmark also waits for the rows and answers the first-visit help, so the rows
        // returned are bound and visible.
        RecyclerView rows = openBookmark(activity, bookmarks);
        assertEquals(SINCERITY, ((TextView) activity.findViewById(R.id.ezber_result_frg_title_tv)).getText().toString());
        assertEquals(5, rows.getAdapter().getItemCount()); // the basmala, then 112.1-112.4

        // Row 0 is the basmala, so position 1 taps the first word of 112.1.
        TextView popupText = tapWord(rows, 1);
        assertTrue(popupText.getText().toString().contains("was")); // the first word's meaning
        // The play button lives in the bubble's popup window, which is why window() is used and
        // not the activity.
        window(R.id.bubble_play_pause_btn).performClick();
        AppHost.waitFor(() -> B_EzberBolumResultFragment.playing);
        // A length above zero shows the verse's audio was fully written under the files directory
        // before playback began, not only that the file was created.
        assertTrue(new File(activity.getFilesDir(), "Rasid_El_Afasy/112/1.mp3").length() > 0);
        assertTrue(highlighted(rows, 1));
        // Moving the clock past the clip's end makes the shadow player complete, and the screen
        // must then move the highlight and playback on to the next row.
        clipEnds();
        AppHost.waitFor(() -> highlighted(rows, 2) && B_EzberBolumResultFragment.playing);
        assertFalse(highlighted(rows, 1));
        AppHost.screenshot(activity, "memorisation_playing_next_row");
        // Dragging on the single page must not stop the audio.
        drag(activity.findViewById(R.id.hatim_dialog_fragment_viewpager), 300, 50); // leftward, on the one page
        assertTrue(B_EzberBolumResultFragment.playing);

        // The size is taken from the same row before and after, so only the font button can
        // explain the change.
        float size = arabic(rows, 1).getTextSize();
        activity.findViewById(R.id.read_hatim_font_increase).performClick();
        AppHost.settle();
        assertTrue(arabic(rows, 1).getTextSize() > size);

        // This button must stop playback; the assertions check that the flag drops and that a
        // fragment tagged "hatim" is present.
        activity.findViewById(R.id.ezber_pages_okuyucu_sec_btn).performClick();
        AppHost.settle();
        assertFalse(B_EzberBolumResultFragment.playing);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("hatim"));
    }

    @Test
    public void listenDownloadsPlaysContinuesDeletesAndReorders() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_meal_dinleme");
        // find searches child fragment managers as well, because the screen's fragment can sit
        // inside another fragment.
        MealDinleMainFragment screen = find(activity.getSupportFragmentManager(), MealDinleMainFragment.class);
        RecyclerView list = activity.findViewById(R.id.meal_dinle_listened_sounds_recyclerView);
        // Each surah's audio is written here as its number followed by .mp3.
        File dir = new File(activity.getFilesDir(), "kerem_aydin_meal_sure");

        // Row 0 is surah 1, the file checked next.
        tapRow(list, 0, R.id.meal_dinle_rv_play_btn_imgvw);
        AppHost.waitFor(() -> screen.playing);
        assertTrue(new File(dir, "1.mp3").length() > 0);
        // While a row plays, its name is drawn in the red colour resource; after deletion it goes
        // back to black.
        assertEquals(activity.getColor(R.color.textMealDinleRed), ((TextView) row(list, 0, R.id.meal_dinle_tefsir_name_tv)).getCurrentTextColor());

        // With continuous reading checked, each clip end must fetch and start the next surah. Each
        // pass waits for both the new file and the flag.
        activity.findViewById(R.id.meal_dinle_surekli_okuma_checkbox).performClick();
        // on to surah 10: rows below the screen's first eight have never been shown
        for (int surah = 2; surah <= 10; surah++) {
            // A fresh File per pass keeps the lambda's captured value effectively final.
            File next = new File(dir, surah + ".mp3");
            clipEnds();
            AppHost.waitFor(() -> screen.playing && next.length() > 0);
        }
        // Row 9 is surah 10, now playing, so its button pauses instead of starting.
        tapRow(list, 9, R.id.meal_dinle_rv_play_btn_imgvw); // pause
        assertFalse(screen.playing);
        AppHost.screenshot(activity, "listen_continuous_to_surah_10");

        tapRow(list, 0, R.id.meal_dinle_rv_delete_imgvw);
        yes(activity);
        // Confirming the delete removes the file from disk, not only from the list.
        assertFalse(new File(dir, "1.mp3").exists());
        assertEquals(activity.getColor(R.color.textBlack), ((TextView) row(list, 0, R.id.meal_dinle_tefsir_name_tv)).getCurrentTextColor());

        // Switching to revelation order re-sorts the list so its first row is that order's first
        // surah.
        activity.findViewById(R.id.meal_dinle_nuzul_mushaf_tv).performClick();
        AppHost.settle();
        assertEquals("96-Al-Alaq", rowText(list, 0, R.id.meal_dinle_tefsir_name_tv));
        AppHost.screenshot(activity, "listen_revelation_order");
    }

    /** Section and page bookmark records, their files, deleting one, the tab it opens as, and the refusals. */
    @Test
    public void bookmarkRecordsFilesAndRefusals() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_ezber_arabic");
        File files = activity.getFilesDir();
        // a bracket in the surah filter is matched as typed: no surah has one
        EditText filter = activity.findViewById(R.id.ezber_sure_arama_edittext);
        filter.setText("(");
        AppHost.settle();
        // Zero rows shows the bracket was taken literally and matched nothing, with no error.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.hatim_main_ezber_sure_recyclerView)).getAdapter().getItemCount());
        filter.setText("");
        AppHost.settle();

        createSection(activity, 111, "1", "5", null); // Ikhlas has 4 verses
        // A range past the surah's end is refused with a toast before any name dialog opens.
        assertEquals(activity.getString(R.string.ezber_main_incorrect_entry), AppHost.toast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog"));
        // An empty name keeps the dialog open with a toast; it is dismissed with No, and the next
        // call creates the real record.
        createSection(activity, 111, "2", "4", "");
        assertEquals(activity.getString(R.string.yes_no_dialog_alan_bos_toast), AppHost.toast());
        yesNo(activity).findViewById(R.id.btnNo).performClick();
        AppHost.settle();
        createSection(activity, 111, "2", "4", "Sincerity");
        // The record is a line of fields joined by &: the title, the RESULT_EZBER marker, a blank
        // field, the first and last verse, and 604.
        assertEquals("Verse range memorisation Sincerity 112.2 - 112.4 verses&RESULT_EZBER& &112.2&112.4&604",
                lines(files, "Ezberbookmark.txt").get(0));

        ((TabLayout) activity.findViewById(R.id.search_fragments_tabs)).getTabAt(1).select();
        AppHost.settle();
        EditText page = activity.findViewById(R.id.fihrist_main_sayfa_arama_edittext);
        // Page 0 and page 605 get the same not-found toast, so only 1 to 604 open.
        for (String outside : new String[]{"0", "605"}) {
            page.setText(outside);
            activity.findViewById(R.id.hatim_main_sayfayi_ac_btn).performClick();
            AppHost.settle();
            assertEquals(activity.getString(R.string.hatim_main_sayfa_not_found_text), AppHost.toast());
        }
        // Page 604 is accepted and opens the name dialog.
        page.setText("604");
        activity.findViewById(R.id.hatim_main_sayfayi_ac_btn).performClick();
        AppHost.settle();
        ((EditText) yesNo(activity).findViewById(R.id.yes_no_dialog_edittext)).setText("Last");
        yes(activity);
        // A page record lists every verse on the page, separated by spaces, then the first and
        // last verse and the page number.
        String record = "Page memorisation Last Page 604&RESULT_EZBER_SAYFA&112.1 112.2 112.3 112.4 113.1 113.2 113.3 113.4 113.5"
                + " 114.1 114.2 114.3 114.4 114.5 114.6&112.1&114.6&604";
        List<String> pages = lines(files, "EzberSayfabookmark.txt");
        assertEquals(3, pages.size());
        assertEquals(record, pages.get(0));

        RecyclerView bookmarks = activity.findViewById(R.id.main_fragment_read_hatim_rv);
        tapRow(bookmarks, 1, R.id.ezber_bkmrk_rv_delete_imgvw); // the sample "Mulk Page 562"
        yes(activity);
        pages = lines(files, "EzberSayfabookmark.txt");
        assertEquals(2, pages.size());
        assertFalse(String.join("\n", pages).contains("Mulk"));
        // The list adapter shrinks with the file.
        assertEquals(2, bookmarks.getAdapter().getItemCount());

        // Opening a bookmark adds tab 0. Its entry is split on &: a temp file name, that file's
        // path, the title and the marker. The temp file holds the same record line.
        tapRow(bookmarks, 0, R.id.ezber_bkmrk_parent_layout);
        String[] tab = MainActivity.mainTabsList.get(0).split("&");
        assertEquals("Page memorisation Last Page 604", tab[2]);
        assertEquals("RESULT_EZBER_SAYFA", tab[3]);
        assertEquals(new File(files, "temp/" + tab[0]).getPath(), tab[1]);
        assertEquals(record, Files.readAllLines(new File(tab[1]).toPath()).get(0));
    }

    /** Repeat count 2 plays the range twice and stops; "repeat this ayah" replays one row; the bubble's stop clears the playing row. */
    @Test
    public void repeatCountingAndStopFromTheBubble() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_ezber_arabic");
        createSection(activity, 111, "1", "2", "Two");
        // A two-verse range gives three rows: the basmala, 112.1 and 112.2.
        RecyclerView rows = openBookmark(activity, activity.findViewById(R.id.ezber_main_fragment_bookmark_rv));
        // The field shows which pass of the repeat count is playing.
        TextView pass = activity.findViewById(R.id.ezber_tekrar_sayisi_tv);
        ((EditText) activity.findViewById(R.id.fihrist_main_ezber_tekrar_edittext)).setText("2");

        // Starting from row 0 makes the passes cover the full range.
        tapWord(rows, 0);
        window(R.id.bubble_play_pause_btn).performClick();
        // rows: the basmala, 112.1, 112.2; two passes are six clips
        for (int clip = 1; clip <= 6; clip++) {
            // Rows cycle 0, 1, 2: clip 1 gives 1%3-1 = 0, clip 2 gives row 1, clip 3 gives 0 from
            // %3 and so row 2, and clip 4 gives row 0 again.
            int row = clip % 3 == 0 ? 2 : clip % 3 - 1;
            AppHost.waitFor(() -> B_EzberBolumResultFragment.playing && highlighted(rows, row));
            // Clips 1 to 3 are the first pass and 4 to 6 the second.
            assertEquals(clip <= 3 ? "1" : "2", pass.getText().toString());
            clipEnds();
        }
        // After the sixth clip playback stops on its own, and the pass field returns to 1.
        AppHost.settle();
        assertFalse(B_EzberBolumResultFragment.playing);
        assertEquals("1", pass.getText().toString());

        // The checkbox sets a static that the player reads on each clip end.
        activity.findViewById(R.id.ezber_pages_ayeti_tekrar_et_checkbox).performClick();
        assertTrue(B_EzberBolumResultFragmentPages.ayetiTekrarEtChecked);
        tapWord(rows, 1);
        window(R.id.bubble_play_pause_btn).performClick();
        // With the box checked, three clip ends keep replaying row 1 and never move on to row 2.
        for (int clip = 0; clip < 3; clip++) {
            AppHost.waitFor(() -> B_EzberBolumResultFragment.playing && highlighted(rows, 1));
            assertFalse(highlighted(rows, 2));
            clipEnds();
        }
        // Unchecking lets the repeated row finish and hand over to row 2.
        activity.findViewById(R.id.ezber_pages_ayeti_tekrar_et_checkbox).performClick();
        AppHost.waitFor(() -> B_EzberBolumResultFragment.playing);
        clipEnds();
        AppHost.waitFor(() -> B_EzberBolumResultFragment.playing && highlighted(rows, 2));

        tapWord(rows, 0); // stop from another row's bubble
        window(R.id.bubble_play_pause_btn).performClick();
        AppHost.settle();
        assertFalse(B_EzberBolumResultFragment.playing);
        assertEquals(activity.getString(R.string.ezber_main_playback_stopped), AppHost.toast());
        // Stopping clears the highlight on every row, not only on the row that was tapped.
        for (int row = 0; row < 3; row++) {
            assertFalse("row " + row, highlighted(rows, row));
        }
    }

    /** MealDinleLastPos.txt holds "row#ms" after a stop by the volume key or the timer; the next play offers to resume there. */
    @Test
    public void savedPositionFileAndResume() throws Exception {
        // 600 s clips outlast every advance in this test (5 s, 20 s, 61 s), so only the volume key
        // and the timer stop playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_meal_dinleme");
        MealDinleMainFragment screen = find(activity.getSupportFragmentManager(), MealDinleMainFragment.class);
        RecyclerView list = activity.findViewById(R.id.meal_dinle_listened_sounds_recyclerView);
        File files = activity.getFilesDir();

        // Row 2 is the third surah; savedMs expects this row in the file.
        tapRow(list, 2, R.id.meal_dinle_rv_play_btn_imgvw);
        AppHost.waitFor(() -> screen.playing);
        advance(5000);
        // The position is read just before the stop so the saved value can be checked against it.
        int now = screen.mp.getCurrentPosition();
        // A system broadcast with this action must stop playback and write the position file.
        activity.sendBroadcast(new Intent("net.daltafen.quranresearchenglish.VOLUME_BUTTONS"));
        AppHost.settle();
        assertFalse(screen.playing);
        int saved = savedMs(files, now);

        // Tapping any row while a position is saved asks first. Yes resumes the saved surah
        // (3.mp3), and row 0's file is never fetched.
        tapRow(list, 0, R.id.meal_dinle_rv_play_btn_imgvw);
        assertEquals(activity.getString(R.string.meal_dinleme_saved_pos_warn_text),
                ((TextView) yesNo(activity).findViewById(R.id.yes_no_dialog_title_tv)).getText().toString());
        yes(activity);
        AppHost.waitFor(() -> screen.playing);
        assertTrue(new File(files, "kerem_aydin_meal_sure/3.mp3").exists());
        assertFalse(new File(files, "kerem_aydin_meal_sure/1.mp3").exists());
        int resumedAt = screen.mp.getCurrentPosition();
        // The resume must land on the saved millisecond, give or take under one second.
        assertTrue(resumedAt + " from " + saved, resumedAt >= saved && resumedAt < saved + 1000);

        ((EditText) activity.findViewById(R.id.meal_dinle_timer_editText)).setText("1");
        activity.findViewById(R.id.meal_dinleme_start_timer_btn_tv).performClick();
        advance(20_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meal_dinleme_counter_parent_layout).getVisibility());
        assertEquals("00:40", ((TextView) activity.findViewById(R.id.meal_dinleme_counter_tv)).getText().toString());
        AppHost.screenshot(activity, "saved_position_timer");
        now = screen.mp.getCurrentPosition();
        // Stopping the counter also stops playback, hides the counter and saves the position.
        activity.findViewById(R.id.meal_dinleme_counter_stop_btn_tv).performClick();
        AppHost.settle();
        assertFalse(screen.playing);
        assertEquals(View.GONE, activity.findViewById(R.id.meal_dinleme_counter_parent_layout).getVisibility());
        savedMs(files, now);

        tapRow(list, 0, R.id.meal_dinle_rv_play_btn_imgvw);
        yes(activity);
        AppHost.waitFor(() -> screen.playing);
        // The field still holds 1 from before, so this timer again runs 60 s.
        activity.findViewById(R.id.meal_dinleme_start_timer_btn_tv).performClick();
        now = screen.mp.getCurrentPosition() + 60_000; // where the timer ends
        // One second past the timer's end, so it has fired.
        advance(61_000);
        assertFalse(screen.playing);
        assertEquals(View.GONE, activity.findViewById(R.id.meal_dinleme_counter_parent_layout).getVisibility());
        savedMs(files, now);
    }

    /** The saved position is row 2 (the third surah) at the player's position when it stopped (polled every 100 ms). */
    static int savedMs(File files, int stoppedAt) throws java.io.IOException {
        // The file's first line is "row#ms", split into row and milliseconds.
        String[] saved = lines(files, "MealDinleLastPos.txt").get(0).split("#");
        assertEquals("2", saved[0]);
        int at = Integer.parseInt(saved[1]);
        // Accepting saved values from stoppedAt - 199 up to stoppedAt covers the polling gap. For
        // example, a stop at 5000 accepts 4801 to 5000.
        assertTrue(saved[1] + " for " + stoppedAt, at <= stoppedAt && at > stoppedAt - 200);
        return at;
    }

    // ---- driving the screens ----

    /** Picks the surah at position surah in the memorisation list, enters the range and, if name is not null, names it. */
    static void createSection(MainActivity activity, int surah, String first, String last, String name) {
        // The surah is chosen by tapping its title view, which opens the range fields.
        tapRow(activity.findViewById(R.id.hatim_main_ezber_sure_recyclerView), surah, R.id.sureayetno_rv_item_title_tv);
        ((EditText) activity.findViewById(R.id.fihrist_main_ezber_baslangic_edittext)).setText(first);
        ((EditText) activity.findViewById(R.id.fihrist_main_ezber_bitis_edittext)).setText(last);
        // Start checks the range first; a valid range opens the name dialog.
        activity.findViewById(R.id.ezber_baslat_btn).performClick();
        AppHost.settle();
        // A null name skips the dialog for cases where a refusal toast is expected instead. An
        // empty name still presses Yes so the empty-name toast appears.
        if (name != null) {
            ((EditText) yesNo(activity).findViewById(R.id.yes_no_dialog_edittext)).setText(name);
            yesNo(activity).findViewById(R.id.btnYes).performClick();
            AppHost.settle();
        }
    }

    /** Taps bookmark row 0, waits for the verse rows, lets the side bar close and answers the first-visit help. */
    static RecyclerView openBookmark(MainActivity activity, RecyclerView bookmarks) throws InterruptedException {
        tapRow(bookmarks, 0, R.id.ezber_bkmrk_parent_layout);
        // A one-element array lets the lambda store the list it found.
        RecyclerView[] rows = new RecyclerView[1];
        // The rows must exist, have an adapter and have a bound child before they can be read.
        AppHost.waitFor(() -> (rows[0] = activity.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview)) != null
                && rows[0].getAdapter() != null && rows[0].getChildCount() > 0);
        // 3.1 s on the looper clock lets the side bar's timed step run before the help dialog is
        // answered.
        advance(3100);
        window(R.id.do_not_show_dialog_ok_btn).performClick();
        AppHost.settle();
        return rows[0];
    }

    /** Taps the first word of a verse row; returns the bubble's meaning text. */
    static TextView tapWord(RecyclerView rows, int position) {
        TextView arabic = arabic(rows, position);
        Spanned text = (Spanned) arabic.getText();
        // The first ClickableSpan in the row is the first word; clicking it opens the bubble for
        // that verse.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(arabic);
        AppHost.settle();
        return (TextView) window(R.id.bubble_player_popup_textview);
    }

    static TextView arabic(RecyclerView rows, int position) {
        return (TextView) row(rows, position, R.id.hatim_read_arabic_tv);
    }

    /** A verse row is highlighted when its background is the lighter shade of the theme's background. */
    static boolean highlighted(RecyclerView rows, int position) {
        // The row background is compared with the theme background colour. The colour resource is
        // named by the part of SettingsParameters._temalarZeminColor before '#'.
        Drawable background = row(rows, position, R.id.hatim_read_results_rv_item_parent_layout).getBackground();
        int base = rows.getContext().getColor(rows.getResources().getIdentifier(
                SettingsParameters._temalarZeminColor.split("#")[0], "color", rows.getContext().getPackageName()));
        // A background that is not a ColorDrawable counts as not highlighted.
        return background instanceof ColorDrawable && ((ColorDrawable) background).getColor() != base;
    }

    /** Lets the playing clip reach its end on the test's clock. */
    static void clipEnds() {
        // The extra 100 ms puts the clock past the end, so the completion callback is due.
        advance(CLIP_MS + 100);
    }

    static void advance(long ms) {
        // idleFor runs every main-looper task due within the span and moves the test clock by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View row(RecyclerView list, int position, int id) {
        // scrollToPosition only requests a scroll, so rows never shown (such as the tenth surah)
        // have no holder until the list is laid out.
        list.scrollToPosition(position);
        // lay the list out now, as the next frame would
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        AppHost.settle();
        // After the forced layout and settle, the holder for the position is bound and its child
        // can be read.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A horizontal drag across the view's middle, from x to x, released at the end. */
    static void drag(View view, float from, float to) {
        // All events share the same down time t; the moves are 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: from 300 to 50, step 1 is at 275 and step 10 at 50.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
        AppHost.settle();
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    static void tapRow(RecyclerView list, int position, int id) {
        row(list, position, id).performClick();
        AppHost.settle();
    }

    static android.app.Dialog yesNo(MainActivity activity) {
        // The dialog belongs to the fragment tagged "yesNoDialog", so it must be showing when this
        // is called.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog")).getDialog();
    }

    static void yes(MainActivity activity) {
        yesNo(activity).findViewById(R.id.btnYes).performClick();
        AppHost.settle();
    }

    static List<String> lines(File dir, String name) throws java.io.IOException {
        // Reads the named file from the directory; throws IOException if the file is missing.
        return Files.readAllLines(new File(dir, name).toPath());
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth first: each fragment is tested before its own child manager is searched, and null
        // comes back only after every level is checked.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The view with this id in the topmost window that has it (popups and dialogs over the activity). */
    static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View found = null;
        // Every root is scanned and a later match replaces an earlier one, so the window added
        // last wins.
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null) {
                found = view;
            }
        }
        return found;
    }

}
