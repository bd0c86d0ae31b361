/*
 * Robolectric tests that drive MainActivity through the favourites dialog and screen, the notes
 * screen and dialog, and the note paste panel, then check both the views and the data the app
 * writes (Favorites.txt, multiCopy.txt, the notes_db.db table and default shared preferences).
 * Each test opens the work "Study" through AppHost and then uses the helpers: find and dialogView
 * locate a showing dialog fragment by tag, row forces a RecyclerView row to be laid out, and click
 * and yes press buttons and then call AppHost.settle. Tests share static state in
 * MainActivity.mainTabsList and SettingsParameters._meallerTo_Display, and the one test that
 * changes the latter puts it back in a finally block.
 */
package net.daltafen.quranresearchenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.multi_copy.MultiCopyItemMoveHelper;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Jobs 21-22: favourites and notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class FavouritesAndNotesTest {


    /** The window of the showing dialog fragment with this tag, shown by the activity or by any fragment. */
    private static View dialogView(MainActivity activity, String tag) {
        // find returns null when no showing dialog has this tag, so this line then throws
        // NullPointerException; callers may only use it while the dialog is up.
        DialogFragment d = find(activity.getSupportFragmentManager(), tag);
        return d.getDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search: first this manager's fragment with the tag, then the child managers of
     * each of its fragments in order. A fragment registered under the tag whose dialog is null or
     * hidden does not match, so a dismissed dialog is passed over. Returns null when nothing
     * matches at any depth.
     */
    private static DialogFragment find(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
            return (DialogFragment) f;
        }
        for (Fragment child : fm.getFragments()) {
            // Fragments that are not added are skipped rather than searched.
            DialogFragment d = child.isAdded() ? find(child.getChildFragmentManager(), tag) : null;
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** The row view at position p of the list, laid out. */
    private static View row(RecyclerView list, int p) {
        // Scrolling binds a holder for p. The explicit measure and layout at the list's current
        // size lay the rows out at once, so findViewHolderForAdapterPosition finds the holder
        // without waiting for a frame. If p still has no holder, the last line throws
        // NullPointerException.
        list.scrollToPosition(p);
        AppHost.settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /** The row whose text view shows text (the first containing it). */
    private static View rowWithText(RecyclerView list, String text) {
        // Rows are checked in adapter order and each check scrolls the list, so the list ends up
        // scrolled to the match. Matching uses contains, so "Prayer" would also match a longer
        // name that holds it.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View r = row(list, p);
            if (((TextView) r.findViewById(R.id.favori_text_view)).getText().toString().contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** All the text the view's TextViews show, joined by newlines. */
    private static String texts(View view) {
        // Recursion: a TextView (EditText included) gives its text plus a newline, a group gives
        // its children's results in child order, and any other view gives "". For example, a group
        // holding TextViews "a" and "b" gives "a\nb\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.settle();
    }

    /**
     * A null text leaves the dialog's edit field as it is, while "" sets it empty; the notes test
     * uses "" to get the empty-field toast.
     */
    private static void yes(MainActivity activity, String text) {
        View d = dialogView(activity, "yesNoDialog");
        if (text != null) {
            ((EditText) d.findViewById(R.id.yes_no_dialog_edittext)).setText(text);
        }
        click(d, R.id.btnYes);
    }

    /**
     * In the tests below each line has the form level#path#name#type, and verse lines carry one
     * more field after "document".
     */
    private static List<String> favourites(MainActivity activity) throws Exception {
        return Files.readAllLines(new File(activity.getFilesDir(), "Favorites.txt").toPath(), StandardCharsets.UTF_8);
    }

    /** Searches verse 2.255 by number and long-presses its first Arabic word: the touch menu opens. */
    private static void touchMenuOnVerse(MainActivity activity) throws Exception {
        // The number search is opened through its main-menu key and then run for the verse number.
        AppHost.menu(activity, "main_menu_sr_ayet_no");
        ((EditText) activity.findViewById(R.id.sureayetno_main_search_edittext)).setText("2.255");
        activity.findViewById(R.id.sureayetno_main_search_btn_tv).performClick();
        // The search runs before results appear, so the test waits until the result list has at
        // least one row.
        AppHost.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.number_search_result_rView)).getChildCount() > 0);
        TextView arabic = row(activity.findViewById(R.id.number_search_result_rView), 0).findViewById(R.id.z_turkish_arabic_results_tv);
        String text = arabic.getText().toString();
        // The selection runs from 0 to the first space, which covers the first word. The cast
        // requires the TextView to hold Spannable text.
        Selection.setSelection((Spannable) arabic.getText(), 0, text.indexOf(' '));
        arabic.performLongClick();
        AppHost.settle();
    }

    private static void touchMenuRow(MainActivity activity, String key) {
        // Touch-menu rows are matched by the tag on their title view, not by the shown text, so
        // key is the menu key, such as "touch_menu_favori_ekle".
        RecyclerView items = dialogView(activity, "touchMenu").findViewById(R.id.touch_menu_recycler_view);
        for (int p = 0; p < items.getAdapter().getItemCount(); p++) {
            View r = row(items, p);
            if (key.equals(r.findViewById(R.id.touch_menu_title_tv).getTag())) {
                r.findViewById(R.id.touch_menu_rv_item_root_layout).performClick();
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no touch menu row " + key);
    }

    @Test
    public void addVerseToNewFolderAndOpenItAsTab() throws Exception {
        // The flow is: touch menu, add to favourites, make folder "Prayer", enter it, insert the
        // verse, open the verse, then open the folder as a tab.
        MainActivity activity = AppHost.openWork("Study");
        touchMenuOnVerse(activity);
        touchMenuRow(activity, "touch_menu_favori_ekle");
        View fav = dialogView(activity, "favoriDialog");
        RecyclerView list = fav.findViewById(R.id.favoriler_rv);
        // A new folder appears as an editable row at position 0, which is why row 0 is named and
        // saved.
        click(fav, R.id.favoriler_new_folder_btn);
        ((EditText) row(list, 0).findViewById(R.id.favori_edit_text)).setText("Prayer");
        click(row(list, 0), R.id.favoriler_rv_item_save_imgvw);
        // Clicking the saved row enters the folder, so "insert here" stores the verse at level 2
        // under Prayer.
        click(row(list, 0), R.id.favoriler_item_parent_layout);
        click(fav, R.id.favoriler_insert_here_btn);
        List<String> lines = favourites(activity);
        // Two lines, the Prayer folder and the verse. The regex requires level 2, a path of the
        // folder's digits followed by ~favoriAyetNosu, the verse 2.255, type document, and 261.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("2#\\d+~favoriAyetNosu#2\\.255#document#261"));
        // Inside Prayer, row 0 is now the verse, and clicking it opens the favoritesShowAyet
        // dialog.
        click(row(list, 0), R.id.favoriler_item_parent_layout);
        AppHost.waitFor(() -> texts(dialogView(activity, "favoritesShowAyet")).contains("2.255: Sahih Int."));
        AppHost.screenshot(activity, "fav_show");
        // The back press goes to that dialog alone, so the favourites dialog stays open for the
        // next steps.
        find(activity.getSupportFragmentManager(), "favoritesShowAyet").getDialog().onBackPressed();
        AppHost.settle();

        // a second, empty folder comes first; "open all in a tab" on the Prayer row opens Prayer
        click(fav, R.id.favoriler_up_level_btn);
        // After moving up a level each new folder is again put at row 0, so the top level reads
        // "2", "Later", "Prayer".
        click(fav, R.id.favoriler_new_folder_btn);
        ((EditText) row(list, 0).findViewById(R.id.favori_edit_text)).setText("Later");
        click(row(list, 0), R.id.favoriler_rv_item_save_imgvw);
        // a folder named like a surah number
        click(fav, R.id.favoriler_new_folder_btn);
        ((EditText) row(list, 0).findViewById(R.id.favori_edit_text)).setText("2");
        click(row(list, 0), R.id.favoriler_rv_item_save_imgvw);
        // The folder named "2" keeps that exact text as its name.
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.favori_text_view)).getText().toString());
        // Prayer has moved down two rows, so it is found by its text instead of by position.
        click(rowWithText(list, "Prayer"), R.id.favoriler_rv_item_showintabs_imgvw);
        yes(activity, null);
        // Opening as a tab is asynchronous, so the test waits for the RESULT_FAVORITES fragment to
        // be resumed.
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RESULT_FAVORITES").isResumed());
        // The first tab's entry holds the folder name and the fragment tag, each between &
        // separators.
        assertTrue(MainActivity.mainTabsList.get(0).contains("&Prayer&RESULT_FAVORITES&"));
        assertTrue(texts(activity.findViewById(R.id.search_with_number_result_fragment_viewpager)).contains("2.255: Sahih Int."));
        AppHost.screenshot(activity, "fav_tab");

        AppHost.menu(activity, "main_menu_favoriler");
        RecyclerView folders = activity.findViewById(R.id.favoriler_rv);
        // Three top-level folders: "2", "Later" and "Prayer".
        assertEquals(3, folders.getAdapter().getItemCount());
        AppHost.screenshot(activity, "fav_main");
    }

    @Test
    public void createEditSearchShareAndDeleteANote() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_notlar");
        activity.findViewById(R.id.notlar_main_new_note_btn_tv).performClick();
        AppHost.settle();
        // An empty title is refused with a toast and the yes/no dialog stays shown, which lets the
        // next call reuse it.
        yes(activity, "");
        assertEquals(activity.getString(R.string.yes_no_dialog_alan_bos_toast), ShadowToast.getTextOfLatestToast());
        yes(activity, "Morning thoughts");
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RESULT_NOTES").isResumed());
        EditText editor = activity.findViewById(R.id.notlar_main_text_view);
        editor.setText("Patience and prayer");
        // The text is saved before the font size and mail checks.
        activity.findViewById(R.id.notlar_save_btn_img_view).performClick();
        // Each press of the increase button adds 2 to the size and stores it as "_editTextSize": a
        // size of s becomes s + 2 in both the editor and the preferences.
        float size = editor.getTextSize();
        activity.findViewById(R.id.notlar_font_increase_btn_img_view).performClick();
        assertEquals(size + 2, editor.getTextSize(), 0.01);
        assertEquals(size + 2, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("_editTextSize", 0), 0.01);
        activity.findViewById(R.id.notlar_mail_btn_img_view).performClick();
        // The mail button starts a chooser, and the wrapped EXTRA_INTENT carries the title, CRLF,
        // then the body.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Morning thoughts\r\nPatience and prayer",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        AppHost.screenshot(activity, "note_tab");
        // its side-bar tab reopens it as a dialog
        click(row(activity.findViewById(R.id.tabsSidebarDSV), 0), R.id.sideBar_rv_item_root_layout);
        assertEquals("Patience and prayer",
                ((EditText) dialogView(activity, "notes_dlg_frg").findViewById(R.id.notlar_main_text_view)).getText().toString());
        click(dialogView(activity, "notes_dlg_frg"), R.id.add_notlar_dlg_fragment_close_btn);

        // the notes table row: title, work, the creation time as date and id, the saved text
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("notes_db.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor row = db.rawQuery("select note_unique_name, note_display_name, work_name, curr_date, color_name, main_note from table_notes", null)) {
            assertTrue(row.moveToFirst());
            // curr_date must equal note_unique_name, so both hold the same creation value; the
            // colour is "beyaz".
            assertEquals(Arrays.asList("Morning thoughts", "Study", row.getString(0), "beyaz", "Patience and prayer"),
                    Arrays.asList(row.getString(1), row.getString(2), row.getString(3), row.getString(4), row.getString(5)));
            // Exactly one note row exists.
            assertEquals(1, row.getCount());
        }
        // a note of another work is listed but cannot be deleted from this one
        db.execSQL("insert into table_notes(note_unique_name, note_display_name, work_name, curr_date, color_name, main_note) values (?,?,?,?,?,?)",
                new Object[]{"1700000000000", "Old plan", "Other", "1700000000000", "beyaz", ""});
        // The inserted row uses one value for both the name and the date, like an app-made row,
        // with work "Other" and empty text.
        db.close();

        // Reopening the notes screen reloads the list, so the inserted row shows next to "Morning
        // thoughts".
        AppHost.menu(activity, "main_menu_notlar");
        RecyclerView notes = activity.findViewById(R.id.notlar_main_rv);
        assertEquals(2, notes.getAdapter().getItemCount());
        // Row 1 is the "Other" note, and deleting it from "Study" gives only the warning toast.
        click(row(notes, 1), R.id.notlar_rvitem_delete_imgvw);
        assertEquals(activity.getString(R.string.notlar_work_name_not_same_warning), AppHost.toast());
        EditText search = activity.findViewById(R.id.notlar_main_search_edit_text);
        // The lower-case "morning" still matches the title "Morning thoughts".
        search.setText("morning");
        click(activity.getWindow().getDecorView(), R.id.notlar_main_search_btn);
        assertEquals(1, notes.getAdapter().getItemCount());
        // A lone "(" gives the not-found toast and raises no error.
        search.setText("(");
        click(activity.getWindow().getDecorView(), R.id.notlar_main_search_btn);
        assertEquals(activity.getString(R.string.search_field_not_found_toast), AppHost.toast());
        search.setText("");
        // This switches the search to note bodies, and matches then appear between "..." marks.
        click(activity.getWindow().getDecorView(), R.id.notlar_main_search_in_notes_textview);
        search.setText("patience");
        click(activity.getWindow().getDecorView(), R.id.notlar_main_search_btn);
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals("...Patience and prayer...", ((TextView) row(notes, 0).findViewById(R.id.notlar_search_result_tv)).getText().toString());
        AppHost.screenshot(activity, "note_search");
        // A note row opened from the list shows as the notes_dlg_frg dialog, not as a tab.
        click(row(notes, 0), R.id.notlar_rvitem_parent_layout);
        View dialog = dialogView(activity, "notes_dlg_frg");
        assertEquals("Patience and prayer", ((EditText) dialog.findViewById(R.id.notlar_main_text_view)).getText().toString());
        AppHost.screenshot(activity, "note_dialog");
        click(dialog, R.id.add_notlar_dlg_fragment_close_btn);
        // Deleting a note of the current work asks for a yes; after it the note's tab leaves
        // mainTabsList and only "Old plan" remains.
        click(row(notes, 0), R.id.notlar_rvitem_delete_imgvw);
        yes(activity, null);
        AppHost.screenshot(activity, "note_deleted");
        assertFalse(MainActivity.mainTabsList.toString().contains("Morning thoughts"));
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals("Old plan", ((TextView) row(notes, 0).findViewById(R.id.notlar_rvitem_title_tv)).getText().toString());
    }

    @Test
    public void favouriteRecordsKeepTheirLevelsAndPaths() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        File file = new File(activity.getFilesDir(), "Favorites.txt");
        // Seeded tree: Prayer (path 100) holding verse 2.255 and Morning (100~200), which holds
        // verse 1.1 at level 3; Other (300) is a second top-level folder. Only the two level-1
        // folders are listed.
        Files.write(file.toPath(), Arrays.asList("1#100#Prayer#folder", "2#100~favoriAyetNosu#2.255#document#261",
                "2#100~200#Morning#folder", "3#100~200~favoriAyetNosu#1.1#document#0", "1#300#Other#folder"));
        AppHost.menu(activity, "main_menu_favoriler");
        View screen = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.favoriler_rv);
        assertEquals(2, list.getAdapter().getItemCount());

        // an empty folder name is refused with a toast; the new row stays in edit mode
        click(screen, R.id.favoriler_new_folder_btn);
        // Saving a new row with an empty name gives the empty-field toast.
        click(row(list, 0), R.id.favoriler_rv_item_save_imgvw);
        assertEquals(activity.getString(R.string.favoriler_alan_bos_toast), AppHost.toast());
        // while the new row is unsaved, another row's delete and rename do nothing
        click(row(list, 2), R.id.favoriler_rv_item_delete_imgvw);
        // No yes/no dialog is showing.
        assertEquals(null, find(activity.getSupportFragmentManager(), "yesNoDialog"));
        click(row(list, 2), R.id.favoriler_rv_item_edit_imgvw);
        // The name field stays hidden, so rename mode was not entered.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.favori_edit_text).getVisibility());
        click(row(list, 0), R.id.favoriler_rv_item_cancel_save_imgvw);

        // inside Prayer: a sub-folder gets level 2 and the path 100~<millis>
        click(row(list, 0), R.id.favoriler_item_parent_layout);
        assertEquals(2, list.getAdapter().getItemCount());
        click(screen, R.id.favoriler_new_sub_folder_btn);
        ((EditText) row(list, 0).findViewById(R.id.favori_edit_text)).setText("Evening");
        click(row(list, 0), R.id.favoriler_rv_item_save_imgvw);
        // The new sub-folder's line is written first in the file, and its path is the parent's 100
        // followed by digits.
        assertTrue(Files.readAllLines(file.toPath()).get(0).matches("2#100~\\d+#Evening#folder"));
        assertEquals(3, list.getAdapter().getItemCount());

        // rename Morning; only its name field changes
        View morning = rowWithText(list, "Morning");
        click(morning, R.id.favoriler_rv_item_edit_imgvw);
        ((EditText) morning.findViewById(R.id.favori_edit_text)).setText("Dawn");
        click(morning, R.id.favoriler_rv_item_save_imgvw);
        // The rename keeps level 2 and the path 100~200 of the renamed line.
        assertTrue(Files.readAllLines(file.toPath()).contains("2#100~200#Dawn#folder"));
        AppHost.screenshot(activity, "fav_levels");

        // a folder opened as a tab, translations off: one row and one page per verse, the last kept
        String shown = SettingsParameters._meallerTo_Display;
        // Each "#true" that ends an entry or comes before "~" becomes "#false", which turns off
        // every translation flag in the static setting; the finally block puts it back so other
        // tests are not affected.
        SettingsParameters._meallerTo_Display = shown.replaceAll("#true(~|$)", "#false$1");
        try {
            click(screen, R.id.favoriler_up_level_btn);
            // At the top level, row 0 is Prayer.
            click(row(list, 0), R.id.favoriler_rv_item_showintabs_imgvw);
            yes(activity, null);
            AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RESULT_FAVORITES").isResumed());
        } finally {
            SettingsParameters._meallerTo_Display = shown;
        }
        ViewPager pages = activity.findViewById(R.id.search_with_number_result_fragment_viewpager);
        // Prayer's subtree holds two verses, 2.255 directly and 1.1 under Dawn, so the pager has
        // two pages.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        AppHost.screenshot(activity, "fav_pages");
        Fragment last = (Fragment) pages.getAdapter().instantiateItem(pages, 1);
        // instantiateItem returns page 1's fragment, and that page shows 2.255.
        assertTrue(texts(last.getView()).contains("Al-Baqara.255"));

        // deleting a folder takes its whole subtree; deleting a verse takes its one line
        AppHost.menu(activity, "main_menu_favoriler");
        list = activity.findViewById(R.id.favoriler_rv);
        click(row(list, 0), R.id.favoriler_item_parent_layout);
        // Deleting Dawn removes its line and the level-3 verse line under it.
        click(rowWithText(list, "Dawn"), R.id.favoriler_rv_item_delete_imgvw);
        yes(activity, null);
        click(rowWithText(list, "2.255"), R.id.favoriler_rv_item_delete_imgvw);
        yes(activity, null);
        // Three lines remain: Evening first, then Prayer and Other in their seeded order.
        List<String> left = Files.readAllLines(file.toPath());
        assertEquals(3, left.size());
        assertTrue(left.get(0).matches("2#100~\\d+#Evening#folder"));
        assertEquals(Arrays.asList("1#100#Prayer#folder", "1#300#Other#folder"), left.subList(1, 3));

        // search matches whole lines on every level
        click(screen, R.id.favoriler_up_level_btn);
        ((EditText) activity.findViewById(R.id.favoriler_search_edit_text)).setText("even");
        // "even" matches the level-2 Evening line even though the search starts at the top level,
        // and a toast says how to get back to the main results.
        click(screen, R.id.favoriler_search_btn);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.favoriler_return_main_results_warn), AppHost.toast());
        // inside a folder, clearing the search field lists that folder again
        ((EditText) activity.findViewById(R.id.favoriler_search_edit_text)).setText("");
        click(row(list, 0), R.id.favoriler_item_parent_layout);
        ((EditText) activity.findViewById(R.id.favoriler_search_edit_text)).setText("other");
        click(screen, R.id.favoriler_search_btn);
        ((EditText) activity.findViewById(R.id.favoriler_search_edit_text)).setText("");
        // One row showing Evening: the folder listing is back and the "other" result is gone.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("Evening"));
        // a bracket or question mark is searched as typed
        ((EditText) activity.findViewById(R.id.favoriler_search_edit_text)).setText("(?");
        // "(?" is searched as plain text and finds nothing, so only the not-found toast appears.
        click(screen, R.id.favoriler_search_btn);
        assertEquals(activity.getString(R.string.search_field_not_found_toast), AppHost.toast());
    }

    /** Drags row from down to row to one step at a time, as ItemTouchHelper does, then lets it go. */
    private static void drag(RecyclerView list, int from, int to) {
        // The helper is built around the list's adapter, which must implement
        // ItemTouchHelperInterface. It is driven by hand and never attached to the list.
        MultiCopyItemMoveHelper helper = new MultiCopyItemMoveHelper((MultiCopyItemMoveHelper.ItemTouchHelperInterface) list.getAdapter());
        RecyclerView.ViewHolder moving = list.getChildViewHolder(row(list, from));
        // The holder is first marked as dragging, as ItemTouchHelper does before it reports moves.
        helper.onSelectedChanged(moving, ItemTouchHelper.ACTION_STATE_DRAG);
        // Each step swaps the moving holder with the row above it. From 2 to 0 that is two onMove
        // calls, with targets 1 and then 0.
        for (int p = from; p > to; p--) {
            helper.onMove(list, moving, list.getChildViewHolder(row(list, p - 1)));
            AppHost.settle();
        }
        // clearView ends the drag, just as a release does.
        helper.clearView(list, moving);
        AppHost.settle();
    }

    @Test
    public void pastePanelKeepsItemTextAndDeletesTheDraggedItem() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        File basket = new File(activity.getFilesDir(), "multiCopy.txt");
        // The texts of a and b begin with "true" and "false", so a flag change that touched the
        // text would show up in the file or in the paste.
        String a = "Al-Baqara.255:#true guidance#(Sahih Int.)";
        String b = "Al-Fatiha.1:#false gods fall#(Sahih Int.)";
        String c = "Al-Ikhlas.1:#say he is one#(Sahih Int.)";
        Files.write(basket.toPath(), Arrays.asList(a, b, c));

        // a note made from the touch menu opens as a tab
        touchMenuOnVerse(activity);
        // The notes row of the touch menu asks for a title and then opens the note as a
        // RESULT_NOTES tab.
        touchMenuRow(activity, "touch_menu_notes");
        yes(activity, "Verse note");
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RESULT_NOTES").isResumed());
        assertEquals("Verse note", ((TextView) activity.findViewById(R.id.notlar_result_fragment_title_tv)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        click(screen, R.id.notlar_multi_copy_show_hide_btn);
        RecyclerView items = activity.findViewById(R.id.multi_copy_recycler_view);
        // The panel lists the three basket lines from the file.
        assertEquals(3, items.getAdapter().getItemCount());

        // drag the last item to the top, then delete the top row: that item leaves the basket file
        drag(items, 2, 0);
        // After the drag, c is in row 0.
        assertTrue(((TextView) row(items, 0).findViewById(R.id.z_settings_meal_rv_item_meal_name_txview)).getText().toString().contains("say he is one"));
        click(row(items, 0), R.id.z_multi_copy_rv_item_delete_imgvw);
        yes(activity, null);
        // Only c is gone from the file, and a and b keep their order.
        assertEquals(Arrays.asList(a, b), Files.readAllLines(basket.toPath()));

        // ticking and unticking changes only the flag, never "true"/"false" inside the text
        CheckBox all = activity.findViewById(R.id.multi_copy_select_all_chkbox);
        // Two clicks on select-all tick every item and then untick them all.
        all.performClick();
        all.performClick();
        AppHost.settle();
        // Only row 1, which is b, is ticked.
        click(row(items, 1), R.id.z_settings_meal_rv_item_mealler_checkBox);
        AppHost.screenshot(activity, "paste_panel");
        click(screen, R.id.multi_copy_paste_btn);
        // The paste puts b into the note with each '#' turned into a newline and a newline at the
        // end, and takes b out of the basket file.
        assertEquals("Al-Fatiha.1:\nfalse gods fall\n(Sahih Int.)\n",
                ((EditText) activity.findViewById(R.id.notlar_main_text_view)).getText().toString());
        assertEquals(Arrays.asList(a), Files.readAllLines(basket.toPath()));
        AppHost.screenshot(activity, "pasted");

        // the same drag and delete in the note opened from the notes list
        Files.write(basket.toPath(), Arrays.asList(a, b, c));
        AppHost.menu(activity, "main_menu_notlar");
        // The list holds only "Verse note", so row 0 opens it as the notes_dlg_frg dialog.
        click(row(activity.findViewById(R.id.notlar_main_rv), 0), R.id.notlar_rvitem_parent_layout);
        View dialog = dialogView(activity, "notes_dlg_frg");
        click(dialog, R.id.notlar_multi_copy_show_hide_btn);
        // The panel belongs to the dialog here, so its list is looked up in the dialog's view.
        items = dialog.findViewById(R.id.multi_copy_recycler_view);
        drag(items, 2, 0);
        click(row(items, 0), R.id.z_multi_copy_rv_item_delete_imgvw);
        yes(activity, null);
        assertEquals(Arrays.asList(a, b), Files.readAllLines(basket.toPath()));
    }
}
