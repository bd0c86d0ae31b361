/*
 * Robolectric tests that drive MainActivity through the subject index, the tafsir search and
 * dialog, and the dictionary dialog, checking what each screen shows and what it leaves behind.
 * Each test starts from AppHost.openWork("Study"), opens a screen through AppHost.menu, then
 * clicks views and calls AppHost.settle or AppHost.waitFor before reading adapters, TextViews,
 * toasts or files in getFilesDir. Results are also read from static fields such as
 * FihristResultFragment.quickAccessList, DictionaryResultFragment.adapterPageList and
 * MainActivity.mainTabsList. The static helpers at the end locate dialogs by fragment tag, find
 * the tafsir page for a tab, and replay touch gestures. One test changes
 * SettingsParameters._meallerTo_Display and puts the saved value back in a finally block.
 */
package net.daltafen.quranresearchenglish;

import static net.daltafen.quranresearchenglish.AppHost.row;
import static net.daltafen.quranresearchenglish.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment.DictionaryParentDialogFragment;
import net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment.DictionaryResultFragment;
import net.daltafen.quranresearchenglish.fragments.fihrist.FihristResultFragment;
import net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment.TafseerDialogFragmentPages;
import net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment.TafseerParentDialogFragment;
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 18-20: subject index, tafsir, dictionary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class StudyTest {

    /**
     * Walks the subject index from the letter strip to a result tab: letter jump, sub-topic search
     * and its two toasts, opening a topic, showing one sub-topic's verses, then opening the ticked
     * sub-topics.
     */
    @Test
    public void subjectIndexOpensTopicSearchesAndOpensTickedSubTopicsAsTab() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_fihrist");

        // jump by letter: C scrolls the topic list to Charity
        RecyclerView letters = activity.findViewById(R.id.fihrist_alphabet_recyclerView);
        // Position 2 is the third row of the letter strip, so the click lands on the third letter.
        row(letters, 2).findViewById(R.id.sureayetno_rv_item_title_tv).performClick();
        AppHost.settle();
        RecyclerView topics = activity.findViewById(R.id.fihrist_pages__ana_konular_recyclerView);
        // The first fully visible row is read instead of row 0 because the letter jump scrolls the
        // list and the chosen topic should then sit at the top.
        int first = ((LinearLayoutManager) topics.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertEquals("Charity", text(row(topics, first), R.id.fihrist_konular_rv_item_tv));

        // search the sub-topic titles
        ((EditText) activity.findViewById(R.id.fihrist_search_edittext)).setText("knowing middle");
        activity.findViewById(R.id.fihrist_search_btn_tv).performClick();
        AppHost.settle();
        RecyclerView subs = activity.findViewById(R.id.fihrist_pages_konular_recyclerView);
        // The two-word query leaves exactly one sub-topic, and its title contains both words.
        assertEquals(1, subs.getAdapter().getItemCount());
        assertEquals("All-knowing in the middle surahs", text(row(subs, 0), R.id.fihrist_konular_rv_item_tv));
        // spaces alone are an empty search; brackets and '&' are matched as typed
        ((EditText) activity.findViewById(R.id.fihrist_search_edittext)).setText("  ");
        activity.findViewById(R.id.fihrist_search_btn_tv).performClick();
        assertEquals(activity.getString(R.string.search_field_empty_toast), AppHost.toast());
        ((EditText) activity.findViewById(R.id.fihrist_search_edittext)).setText("[&");
        activity.findViewById(R.id.fihrist_search_btn_tv).performClick();
        // The query "[&" matches nothing, so the not-found toast appears rather than a failure.
        assertEquals(activity.getString(R.string.search_field_not_found_toast), AppHost.toast());

        // open the topic All-hearing: three sub-topics, each with 8 verses
        activity.findViewById(R.id.fihrist_alt_konular_back_imgVw).performClick();
        AppHost.settle();
        // The letter jump scrolled the topics away from the start, so the list is scrolled back to
        // 0 before row 0 (All-hearing) is clicked.
        topics.scrollToPosition(0);
        AppHost.settle();
        row(topics, 0).findViewById(R.id.fihrist_rv_item_root_layout).performClick();
        AppHost.settle();
        subs = activity.findViewById(R.id.fihrist_pages_konular_recyclerView);
        assertEquals(3, subs.getAdapter().getItemCount());
        // The per-row count label is the verse count, a space, then the string resource.
        assertEquals("8 " + activity.getString(R.string.fihrist_main_ayette_bulundu_btn),
                text(row(subs, 0), R.id.fihrist_gectigi_ayetler_rv_item_tv));
        AppHost.screenshot(activity, "study_fihrist_subtopics");

        // a sub-topic's verses
        row(subs, 1).findViewById(R.id.fihrist_rv_item_root_layout).performClick();
        AppHost.settle();
        // The verse dialog is looked up by its fragment tag "sozlukShowAyet".
        DialogFragment verses = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sozlukShowAyet");
        // The dialog's list and adapter appear only after a delay, so the test polls until both
        // exist before reading the title.
        AppHost.waitFor(() -> {
            RecyclerView list = verses.getDialog().findViewById(R.id.recyclerview_dictionary_show_ayet);
            return list != null && list.getAdapter() != null;
        });
        assertEquals("All-hearing in the middle surahs", text(verses.getDialog().getWindow().getDecorView(), R.id.dictionar_show_ayet_title_tv));
        AppHost.screenshot(activity, "study_fihrist_verses");
        verses.dismiss();
        AppHost.settle();

        // untick the last sub-topic, open the two ticked ones as a tab: one page per verse
        ((CheckBox) row(subs, 2).findViewById(R.id.fihrist_rv_item_mealler_checkBox)).performClick();
        // Rows 0 and 1 stay ticked, and each has 8 verses, so 16 pages are expected. The
        // references come back in surah order and then numeric verse order, which puts 2.148 after
        // 2.85.
        activity.findViewById(R.id.fihrist_hepsini_getir_tv).performClick();
        AppHost.waitFor(() -> current(activity) instanceof FihristResultFragment);
        List<String> pages = new ArrayList<>();
        // Each quick-access entry is split on '#' and field 1 is kept, which is the s.a reference.
        for (String quick : FihristResultFragment.quickAccessList) {
            pages.add(quick.split("#")[1]);
        }
        assertEquals("[2.85, 2.148, 2.165, 2.182, 3.36, 3.42, 3.60, 3.85, 33.16, 33.21, 33.41, 33.53, 33.62, 35.4, 35.6, 35.29]",
                pages.toString());
        // Index 0 of the main tab list carries the fihrist result marker.
        assertTrue(MainActivity.mainTabsList.get(0).contains("&RESULT_FIHRIST&"));
        AppHost.waitFor(() -> visiblePageList(activity) != null);
        ImageView icon = visiblePage(activity).findViewById(R.id.number_search_result_tab_icon_imgvw);
        // Two Drawable objects loaded from the same resource are different instances, so their
        // ConstantStates are compared to show that the tab icon is the fihrist drawable.
        assertEquals(activity.getDrawable(R.drawable.fihrist).getConstantState(), icon.getDrawable().getConstantState());
        AppHost.screenshot(activity, "study_fihrist_result");
    }

    /**
     * Covers the tafsir screen: building a reference with the surah strip, stepping to the next
     * and previous verse, copying a paragraph, bookmarking one, and reopening and deleting that
     * bookmark.
     */
    @Test
    public void tafsirSearchesByReferenceStepsCopiesAndBookmarks() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_tefsir");
        // multiCopy.txt and Tefsirbookmark.txt are read from this directory later in the test.
        File files = activity.getFilesDir();

        // type "Baq", pick the surah from the strip, add the verse
        EditText box = activity.findViewById(R.id.tafseer_main_search_edittext);
        box.setText("Baq");
        // The caret is placed after the three typed letters before the suggestion strip is read.
        box.setSelection(3);
        AppHost.settle();
        RecyclerView strip = activity.findViewById(R.id.tafseer_main_search_recyclerView);
        // Picking the first strip row turns the box text into "Baqara.", and appending "255" then
        // gives "Baqara.255".
        row(strip, 0).findViewById(R.id.sureayetno_rv_item_title_tv).performClick();
        box.getText().append("255");
        assertEquals("Baqara.255", box.getText().toString());
        // Passing null leaves the box text as typed and only taps search.
        TafseerParentDialogFragment dialog = openTafsir(activity, null);
        // The dialog title shows the full surah name "Al-Baqara", even though the box held
        // "Baqara".
        assertEquals("Al-Baqara.255", text(dialog.getView(), R.id.tafseer_title_ayet_no_textview));
        TabLayout tabs = dialog.getView().findViewById(R.id.tafseer_tablayout);
        // There are three tafsir tabs: tab 0 is M.Asad, and tab 1 is Maududi, as the bookmark
        // steps below show.
        assertEquals(3, tabs.getTabCount());
        assertEquals("M.Asad", tabs.getTabAt(0).getText().toString());
        assertEquals("Muhammad Asad on 2:252-255.", lines(dialog, 0).get(0));
        AppHost.screenshot(activity, "study_tafsir");

        // next and previous verse
        dialog.getView().findViewById(R.id.tafseer_next_btn_frm_layout).performClick();
        // Every verse step shows the progress overlay again, so the test waits for it to go before
        // reading the title.
        waitLoaded(dialog);
        assertEquals("Al-Baqara.256", text(dialog.getView(), R.id.tafseer_title_ayet_no_textview));
        dialog.getView().findViewById(R.id.tafseer_prev_btn_frm_layout).performClick();
        waitLoaded(dialog);
        assertEquals("Al-Baqara.255", text(dialog.getView(), R.id.tafseer_title_ayet_no_textview));

        // copy a paragraph, add it to the copy basket
        TextView line = line(dialog, 0, 2);
        String paragraph = line.getText().toString();
        longPress(line);
        // The copy button belongs to the page fragment's popup, not to the parent dialog.
        page(dialog, 0).getView().findViewById(R.id.lnr_lyt_prg_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(paragraph, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(line);
        page(dialog, 0).getView().findViewById(R.id.lnr_lyt_multi_copy).performClick();
        // A basket entry begins with the tafsir name, and further on holds " 2.255 #" followed by
        // the paragraph text.
        assertTrue(read(new File(files, "multiCopy.txt")).startsWith("M.Asad "));
        assertTrue(read(new File(files, "multiCopy.txt")).contains(" 2.255 #" + paragraph));

        // bookmark the third paragraph of the second tafsir
        tabs.getTabAt(1).select();
        AppHost.settle();
        longPress(line(dialog, 1, 2));
        AppHost.screenshot(activity, "study_tafsir_popup");
        page(dialog, 1).getView().findViewById(R.id.lnr_lyt_bookmark).performClick();
        // The bookmark line starts with the reference, the tafsir name and 2, which matches the
        // row position that was long-pressed.
        assertTrue(read(new File(files, "Tefsirbookmark.txt")).startsWith("2.255#Maududi#2#0#"));
        dialog.dismiss();
        AppHost.settle();

        // the bookmark list: open it (its tafsir's tab is chosen), then delete it
        RecyclerView marks = activity.findViewById(R.id.tafseer_main_bookmarks_recyclerView);
        // Once the dialog is dismissed, the main tafsir screen lists the new bookmark.
        assertEquals(1, marks.getAdapter().getItemCount());
        assertEquals("Maududi - Al-Baqara.255", text(row(marks, 0), R.id.tafseer_bkmrk_tefsir_name_tv));
        row(marks, 0).findViewById(R.id.tafseer_bkmrk_parent_layout).performClick();
        AppHost.settle();
        // Clicking the bookmark reopens the dialog under the same "tafseerDialog" tag, so it is
        // looked up again.
        dialog = (TafseerParentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tafseerDialog");
        waitLoaded(dialog);
        tabs = dialog.getView().findViewById(R.id.tafseer_tablayout);
        assertEquals("Maududi", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // All three pages get the same bookmark tafsir name as an argument, not only the Maududi
        // page.
        for (int p = 0; p < 3; p++) {
            // only the bookmarked tafsir's page scrolls to the paragraph
            assertEquals("Maududi", page(dialog, p).getArguments().getString("tefsirNameFromBookmark"));
        }
        AppHost.screenshot(activity, "study_tafsir_bookmark");
        dialog.dismiss();
        AppHost.settle();
        // The delete icon removes the bookmark from the list and from the file.
        row(marks, 0).findViewById(R.id.tafseer_bkmrk_rv_delete_imgvw).performClick();
        AppHost.settle();
        // The list is found again after settle and must now be empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.tafseer_main_bookmarks_recyclerView)).getAdapter().getItemCount());
        // The file may still exist, but once trimmed it holds nothing.
        assertEquals("", read(new File(files, "Tefsirbookmark.txt")).trim());
    }

    /**
     * Opens the dictionary from a long-pressed Arabic word in a result page, checks the meaning,
     * the copy popup, the related verses, the word forms and the related-verses result tab, and
     * along the way opens the tafsir from the same touch menu.
     */
    @Test
    public void dictionaryShowsMeaningRelatedVersesAndWordForms() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        // Leaves the All-hearing result tab on screen with its page list bound to an adapter.
        openAllHearingTab(activity);

        // long-press the first Arabic word of Al-Baqara.85, choose the dictionary
        TextView arabic = row(visiblePageList(activity), 0).findViewById(R.id.z_turkish_arabic_results_tv);
        String word = "سَمِيعٌ";
        assertTrue(arabic.getText().toString().startsWith(word + " "));
        // The first word is selected before the long press; the dictionary row's label checked
        // below contains this selected word.
        Selection.setSelection((Spannable) arabic.getText(), 0, word.length());
        // The long press opens the touch menu, which tapMenuItem finds under the tag "touchMenu".
        arabic.performLongClick();
        AppHost.settle();
        // the touch menu opens the verse's tafsir
        tapMenuItem(activity, "touch_menu_tefsirde_ac");
        TafseerParentDialogFragment tafsir =
                (TafseerParentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tafseerDialog");
        waitLoaded(tafsir);
        assertEquals("Al-Baqara.85", text(tafsir.getView(), R.id.tafseer_title_ayet_no_textview));
        tafsir.dismiss();
        AppHost.settle();

        // Tapping a row closed the menu, so a second long press on the same view reopens it for
        // the dictionary row.
        arabic.performLongClick();
        AppHost.settle();
        assertTrue(tapMenuItem(activity, "touch_menu_sozluk").contains(word));
        DialogFragment dictionary = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mainSozluk");
        View root = dictionary.getDialog().getWindow().getDecorView();
        // The dictionary's tabs are filled only after the progress overlay goes, so the test polls
        // for View.GONE.
        AppHost.waitFor(() -> root.findViewById(R.id.dictionary_progress_overlay_frm_layout).getVisibility() == View.GONE);

        // meaning
        TextView meaning = root.findViewById(R.id.dictionary_1_textView);
        assertTrue(meaning.getText().toString().startsWith(word + " (samiun): all-hearing."));
        AppHost.screenshot(activity, "study_dictionary");
        // copy from it: select, lift the finger, copy
        Selection.setSelection((Spannable) meaning.getText(), 0, word.length());
        long t = SystemClock.uptimeMillis();
        // With the selection already set, a lone ACTION_UP at (1,1) is enough to make the
        // dictionary's copy popup visible, as asserted next.
        meaning.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.dictionary_popup_menu_frm_layout).getVisibility());
        root.findViewById(R.id.dictionary_popup_menu_frm_layout).findViewById(R.id.lnr_lyt_multi_copy).performClick();
        // A dictionary basket entry starts with the title resource, then the word, then '-'.
        assertTrue(read(new File(activity.getFilesDir(), "multiCopy.txt"))
                .startsWith(activity.getString(R.string.dictionary_multi_copy_sozluk_title) + word + "-"));

        // related verses: 259 times in 254 verses
        assertEquals("254 " + activity.getString(R.string.dictionary_ayet_sayisi) + " 259 "
                + activity.getString(R.string.dictionary_ayet_sayisi_kez), text(root, R.id.dictionary_2_title_tv));
        // One row per verse: 254 rows, while the 259 count is higher because some verses hold the
        // word more than once.
        RecyclerView related = root.findViewById(R.id.recyclerview_dictionary_2_iliskili_ayetler);
        assertEquals(254, related.getAdapter().getItemCount());
        // word forms: one form, 259 times
        RecyclerView forms = root.findViewById(R.id.recyclerview_dictionary_3_iliskili_ayetler);
        // Every one of the 259 hits has the same form, so there is a single row.
        assertEquals(1, forms.getAdapter().getItemCount());
        assertEquals("259 " + activity.getString(R.string.dictionary_ayet_sayisi_kez_bulunan),
                text(row(forms, 0), R.id.dictionary_3_rv_item_found_textVw));

        // the related verses as a result tab: one page per verse
        root.findViewById(R.id.dictionary_2_main_search_btn_tv).performClick();
        AppHost.waitFor(() -> current(activity) instanceof DictionaryResultFragment);
        assertEquals(254, DictionaryResultFragment.adapterPageList.size());
        // Entry 253 is the last of the 254. It ends with the reference followed by a row number,
        // the same layout the next test checks with position().
        assertTrue(DictionaryResultFragment.quickAccessList.get(253).endsWith("#109.5#" + 6211));
        assertTrue(MainActivity.mainTabsList.get(0).contains("&RESULT_DICTIONARY&"));
        AppHost.screenshot(activity, "study_dictionary_tab");
    }

    /**
     * Checks which verse list the tafsir search builds from different reference forms, and that a
     * bad or empty entry opens no dialog.
     */
    @Test
    public void tafsirReferenceParser() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_tefsir");
        // The lowercase name "baqara" still resolves to surah 2.
        assertEquals("[2.5]", searchTafsir(activity, "baqara.5").ayetListFromMainTefsir.toString());
        assertEquals("[2.255]", searchTafsir(activity, "2.255").ayetListFromMainTefsir.toString());
        // A dash range expands to every verse in it: 1-3 gives 3.1, 3.2 and 3.3.
        assertEquals("[3.1, 3.2, 3.3]", searchTafsir(activity, "Imran.1-3").ayetListFromMainTefsir.toString());
        // A comma list keeps only the verses named, so 4.3 is left out.
        assertEquals("[4.1, 4.2, 4.4]", searchTafsir(activity, "Nisa.1,2,4").ayetListFromMainTefsir.toString());
        // several references: sorted, each verse once; a verse past the surah's end is left out
        assertEquals("[2.7, 2.255, 3.5]",
                searchTafsir(activity, "3.5 Baqara.255 2.7 2.255 Fatiha.8").ayetListFromMainTefsir.toString());
        // a name that is no surah gives no verse: no dialog opens
        assertNull(searchTafsir(activity, "Xyzzy.5"));
        // an empty box: the code's toast
        assertNull(searchTafsir(activity, ""));
        // The toast is read after searchTafsir has returned null for the empty box.
        assertEquals(activity.getString(R.string.tafseer_editext_no_entry), AppHost.toast());
    }

    /**
     * Builds the dictionary dialog directly from a given meaning and occurrence list, then checks
     * how the meaning is filtered and coloured and how the word forms are grouped and counted.
     * Finally it shows the toast for a word that has no entry.
     */
    @Test
    public void dictionaryMeaningRunsWordFormCountsAndWordWithNoEntry() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        // The occurrences are '|'-separated s.a.n entries. Five entries over three distinct verses
        // (2.85, 2.148, 27.53) give the "3 … 5 …" title checked below.
        View root = openDictionary(activity, "Mercy رَحْمَةٌ and arbx grace . See الرَّحْمَٰنِ الرَّحِيمِ",
                "2.85.1|2.148.1|2.85.2|27.53.3|27.53.6");

        // the meaning: Latin and Arabic runs, "arb" words and a lone "." left out, the closing Arabic run kept
        TextView meaning = root.findViewById(R.id.dictionary_1_textView);
        String shown = meaning.getText().toString();
        // Worked example: "arbx" and the lone "." are dropped, every kept run is followed by one
        // space, and so the text ends in a space after the last Arabic run.
        assertEquals("Mercy رَحْمَةٌ and grace See الرَّحْمَٰنِ الرَّحِيمِ ", shown);
        // Arabic runs are in the mid-blue colour, while Latin words such as "grace" stay black.
        assertEquals(activity.getColor(R.color.textMidBlue), colourAt(meaning, shown.indexOf("الرَّحِيمِ")));
        assertEquals(activity.getColor(R.color.textMidBlue), colourAt(meaning, shown.indexOf("رَحْمَةٌ")));
        assertEquals(activity.getColor(R.color.colorBlack), colourAt(meaning, shown.indexOf("grace")));

        // related verses: 3 verses, 5 times; word forms grouped with their counts
        assertEquals("3 " + activity.getString(R.string.dictionary_ayet_sayisi) + " 5 "
                + activity.getString(R.string.dictionary_ayet_sayisi_kez), text(root, R.id.dictionary_2_title_tv));
        RecyclerView forms = root.findViewById(R.id.recyclerview_dictionary_3_iliskili_ayetler);
        // The five hits form two groups, of 1 and 4. The group of 4 lists 27.53 twice because two
        // of its hits are in that verse.
        assertEquals(2, forms.getAdapter().getItemCount());
        String times = " " + activity.getString(R.string.dictionary_ayet_sayisi_kez_bulunan);
        assertEquals("خَلْقِ", text(row(forms, 0), R.id.dictionary_3_rv_item_MainTextView));
        assertEquals("1" + times, text(row(forms, 0), R.id.dictionary_3_rv_item_found_textVw));
        assertEquals("2.85", text(row(forms, 0), R.id.dictionary_3_rv_item_ayetlerTextView));
        assertEquals("سَمِيعٌ", text(row(forms, 1), R.id.dictionary_3_rv_item_MainTextView));
        assertEquals("4" + times, text(row(forms, 1), R.id.dictionary_3_rv_item_found_textVw));
        assertEquals("2.85 2.148 27.53 27.53", text(row(forms, 1), R.id.dictionary_3_rv_item_ayetlerTextView));
        AppHost.screenshot(activity, "study_dictionary_forms");
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mainSozluk")).dismiss();
        AppHost.settle();

        // a word with no dictionary entry (word 99 of Al-Fatiha.1): the code's toast, no dialog
        FragmentTouchMenu.selectedText = "0#1.1#true#arabic_harekeli#Arapça Metin#text#99#word";
        // The touch menu is built by hand with reference "arabic" and shown under "touchMenu" so
        // that tapMenuItem can find it. It reads the static selectedText set just above.
        FragmentTouchMenu menu = new FragmentTouchMenu();
        menu.setReferans("arabic");
        menu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
        menu.show(activity.getSupportFragmentManager(), "touchMenu");
        AppHost.settle();
        tapMenuItem(activity, "touch_menu_sozluk");
        assertEquals(activity.getString(R.string.dictionary_not_found), AppHost.toast());
        // No dictionary dialog was added under "mainSozluk".
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("mainSozluk"));
    }

    /**
     * Hides every translation so that each verse becomes a single result row. It checks that the
     * subject-index and dictionary result tabs still map each verse to its own page position.
     */
    @Test
    public void oneRowPerVerseStillGivesEveryVerseItsPage() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        // The setting is a static field, so it is saved here and put back in finally; otherwise
        // later tests in the same process would see the changed value.
        String shown = SettingsParameters._meallerTo_Display;
        try {
            // no translation shown: each verse is one row of the result
            StringBuilder none = new StringBuilder();
            // Entries are split on '~' and fields on '#', and field 9 of every entry is set to
            // "false".
            for (String entry : shown.split("~")) {
                String[] f = entry.split("#");
                f[9] = "false";
                // Joins the entries back with '~' only between them, so the rebuilt string has the
                // same layout as the original.
                none.append(none.length() == 0 ? "" : "~").append(String.join("#", f));
            }
            SettingsParameters._meallerTo_Display = none.toString();

            openAllHearingTab(activity);
            // Three sub-topics of 8 verses each give 24 pages. Entries 22 and 23 are the last two,
            // 75.18 and 75.34.
            assertEquals(24, FihristResultFragment.adapterPageList.size());
            assertTrue(FihristResultFragment.quickAccessList.get(22).endsWith("#75.18#" + position(75, 18)));
            assertTrue(FihristResultFragment.quickAccessList.get(23).endsWith("#75.34#" + position(75, 34)));

            View root = openDictionary(activity, "word", "2.85.1|2.148.1|27.53.3");
            root.findViewById(R.id.dictionary_2_main_search_btn_tv).performClick();
            AppHost.waitFor(() -> current(activity) instanceof DictionaryResultFragment);
            // The page list holds one verse-table row per distinct verse, in the order 2.85,
            // 2.148, 27.53.
            assertEquals("[" + position(2, 85) + ", " + position(2, 148) + ", " + position(27, 53) + "]",
                    DictionaryResultFragment.adapterPageList.toString());
        } finally {
            SettingsParameters._meallerTo_Display = shown;
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** Subject index: topic All-hearing, all three sub-topics as a result tab. */
    static void openAllHearingTab(MainActivity activity) throws InterruptedException {
        // Row 0 of the topic list is All-hearing; its sub-topics come up ticked, so "get all"
        // opens all three.
        AppHost.menu(activity, "main_menu_fihrist");
        row(activity.findViewById(R.id.fihrist_pages__ana_konular_recyclerView), 0)
                .findViewById(R.id.fihrist_rv_item_root_layout).performClick();
        AppHost.settle();
        activity.findViewById(R.id.fihrist_hepsini_getir_tv).performClick();
        // The wait checks for the result fragment, its visible page and an adapter on that page's
        // list, because row() needs all three.
        AppHost.waitFor(() -> current(activity) instanceof FihristResultFragment && visiblePageList(activity) != null
                && visiblePageList(activity).getAdapter() != null);
    }

    /** The verse list of the result page on screen. */
    static RecyclerView visiblePageList(MainActivity activity) {
        // Returns null while no result page is on screen.
        View page = visiblePage(activity);
        return page == null ? null : page.findViewById(R.id.number_search_result_rView);
    }

    static View visiblePage(MainActivity activity) {
        // Among the current fragment's children, the first one whose menu is visible and whose
        // view exists is taken as the page on screen.
        for (Fragment f : current(activity).getChildFragmentManager().getFragments()) {
            if (f.isMenuVisible() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Opens the dictionary dialog as the touch menu does, and waits until its verse tabs are loaded. */
    static View openDictionary(MainActivity activity, String meaning, String occurrences) throws InterruptedException {
        // Supplies the same argument keys the touch menu would, but with a caller-chosen meaning
        // and occurrence list and a fixed word.
        DictionaryParentDialogFragment dialog = new DictionaryParentDialogFragment();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
        Bundle bundle = new Bundle();
        bundle.putString("sozlukText", meaning);
        bundle.putString("gectigiAyetler", occurrences);
        bundle.putString("arbWord", "سَمِيعٌ");
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "mainSozluk");
        AppHost.settle();
        View root = dialog.getDialog().getWindow().getDecorView();
        // The overlay goes away once the dictionary tabs have loaded, so the root is returned only
        // after that.
        AppHost.waitFor(() -> root.findViewById(R.id.dictionary_progress_overlay_frm_layout).getVisibility() == View.GONE);
        return root;
    }

    static int colourAt(TextView view, int index) {
        // Collects the foreground spans that cover the one character at index and returns the
        // colour of the last one. If no span covers it, the index -1 throws
        // ArrayIndexOutOfBoundsException.
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    /** Row index of verse s.a in the verse tables. */
    static int position(int surah, int ayah) {
        // Each '~' entry's field 2 is used as that surah's verse count. The result is zero-based:
        // for example, if surah 1 has c verses, position(2, 3) = 2 + c.
        String[] surahs = new MenuArrays().suraNamesNumbersShort.split("~");
        int row = ayah - 1;
        for (int s = 0; s < surah - 1; s++) {
            row += Integer.parseInt(surahs[s].split("#")[2]);
        }
        return row;
    }

    /** Taps the touch-menu row whose key is tag; returns the row's label. */
    static String tapMenuItem(MainActivity activity, String tag) {
        // The touch menu's rows are matched by the view tag on their title, not by the label text.
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("touchMenu");
        RecyclerView items = menu.getDialog().findViewById(R.id.touch_menu_recycler_view);
        for (int p = 0; p < items.getAdapter().getItemCount(); p++) {
            View item = row(items, p);
            if (tag.equals(item.findViewById(R.id.touch_menu_title_tv).getTag())) {
                String label = text(item, R.id.touch_menu_title_tv);
                item.findViewById(R.id.touch_menu_rv_item_root_layout).performClick();
                AppHost.settle();
                return label;
            }
        }
        // Fails the test when no row has the tag.
        throw new AssertionError("no touch-menu row " + tag);
    }

    static Fragment current(MainActivity activity) {
        // The current screen is whatever fragment fills the activity's main frame layout.
        return activity.getSupportFragmentManager().findFragmentById(activity.mainFrameLayout.getId());
    }

    /**
     * The dialog is dismissed but still returned, so callers can read ayetListFromMainTefsir from
     * it afterwards.
     */
    static TafseerParentDialogFragment searchTafsir(MainActivity activity, String ref) throws InterruptedException {
        TafseerParentDialogFragment dialog = openTafsir(activity, ref);
        if (dialog != null) {
            dialog.dismiss();
            AppHost.settle();
        }
        return dialog;
    }

    /** Types ref (null: keep the box) and taps search; returns the loaded tafsir dialog, or null if none opened. */
    static TafseerParentDialogFragment openTafsir(MainActivity activity, String ref) throws InterruptedException {
        // A null ref taps search on whatever the box already holds.
        if (ref != null) {
            ((EditText) activity.findViewById(R.id.tafseer_main_search_edittext)).setText(ref);
        }
        activity.findViewById(R.id.tafseer_main_search_btn_tv).performClick();
        AppHost.settle();
        TafseerParentDialogFragment dialog =
                (TafseerParentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tafseerDialog");
        // No dialog under "tafseerDialog" means the search opened nothing, as happens for an
        // unknown surah name or an empty box.
        if (dialog == null) {
            return null;
        }
        waitLoaded(dialog);
        return dialog;
    }

    static void waitLoaded(TafseerParentDialogFragment dialog) throws InterruptedException {
        // The dialog must already have a view; the wait ends once its progress overlay is gone.
        AppHost.waitFor(() -> dialog.getView().findViewById(R.id.tafseer_progress_overlay_frm_layout).getVisibility() == View.GONE);
    }

    static TafseerDialogFragmentPages page(TafseerParentDialogFragment dialog, int position) {
        TabLayout tabs = dialog.getView().findViewById(R.id.tafseer_tablayout);
        // The page is chosen by its tafsir name rather than by its index in getFragments(), so the
        // tab position passed in is matched to its label.
        String name = tabs.getTabAt(position).getText().toString();
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof TafseerDialogFragmentPages && name.equals(((TafseerDialogFragmentPages) f).tefsirAdReferans)) {
                return (TafseerDialogFragmentPages) f;
            }
        }
        throw new AssertionError("no page " + name);
    }

    static TextView line(TafseerParentDialogFragment dialog, int tab, int position) {
        RecyclerView list = page(dialog, tab).getView().findViewById(R.id.tafseer_dlg_pages_recycler_view);
        TextView latin = row(list, position).findViewById(R.id.tafseer_turkish_rv_item_tv);
        // A row shows either the Latin or the Arabic TextView; the visible one is returned.
        return latin.getVisibility() == View.VISIBLE ? latin : row(list, position).findViewById(R.id.tafseer_arabic_rv_item_tv);
    }

    static List<String> lines(TafseerParentDialogFragment dialog, int tab) {
        RecyclerView list = page(dialog, tab).getView().findViewById(R.id.tafseer_dlg_pages_recycler_view);
        List<String> out = new ArrayList<>();
        // Collects one line for each adapter row, in order.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            out.add(line(dialog, tab, p).getText().toString());
        }
        return out;
    }

    /** A finger down at the start of the view (the code reads the offset there), then a long press. */
    static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        // ACTION_CANCEL ends the gesture after the down event so that no tap fires; only the down
        // position is recorded before the long click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        view.performLongClick();
        AppHost.settle();
    }

    static String read(File file) throws IOException {
        // Reads the whole file as UTF-8; a missing file throws an IOException.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
