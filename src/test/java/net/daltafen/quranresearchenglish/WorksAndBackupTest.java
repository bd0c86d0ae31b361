/*
 * Drives MainActivity under Robolectric through the My Works list, notes, new works and the backup
 * and restore screens. It checks toasts, list rows, files on disk and the static state
 * MainActivity keeps. Each test starts from AppHost.openWork or AppHost.launch and then works only
 * through clicks. answer types into and taps the YesNoDialog found by its tag, closeMenus
 * dismisses the "fab" menu and the "tmmDlg" description, and choose runs FileChooser by hand and
 * hands its result back to the activity. chooserToast is static state that choose writes and a
 * test reads right after.
 */
package net.daltafen.quranresearchenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import net.daltafen.quranresearchenglish.activities.file_chooser.FileChooser;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Jobs 23-24: My Works, backup and restore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class WorksAndBackupTest {


    @Test
    public void myWorksSaveDiscardSearchOpenRenameAndDelete() throws Exception {
        // openWork leaves Alpha as the current work, so the list starts with its single row.
        MainActivity activity = AppHost.openWork("Alpha");
        assertEquals(List.of("Alpha"), rows(activity));

        // a note makes a tab in Alpha
        newNote(activity, "First note");
        // mainTabsList and myWorkName are statics on MainActivity, so they are read from the
        // class, not from the activity instance.
        assertEquals(1, MainActivity.mainTabsList.size());

        // new work, saving Alpha
        AppHost.menu(activity, "main_menu_myworks");
        activity.findViewById(R.id.my_works_new_work_btn_txView).performClick();
        AppHost.settle();
        // The first dialog asks whether to save the current work; Yes keeps Alpha's note tab, and
        // the name prompt for the new work follows.
        answer(activity, null, true);
        answer(activity, "Beta", true);
        assertEquals(activity.getString(R.string.my_works_new_work_loaded), AppHost.toast());
        closeMenus(activity);
        assertEquals(List.of("Alpha", "Beta"), rows(activity));
        // The new work starts without tabs, so the count drops from 1 to 0.
        assertEquals(0, MainActivity.mainTabsList.size());

        // new work, discarding Beta
        activity.findViewById(R.id.my_works_new_work_btn_imgvw).performClick();
        AppHost.settle();
        // No discards Beta's current state, yet Beta still appears in the list afterwards.
        answer(activity, null, false);
        answer(activity, "Gamma", true);
        closeMenus(activity);
        assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(activity));

        // search
        EditText search = activity.findViewById(R.id.my_works_main_search_edit_text);
        // The filter runs on the button click; "bet" matches only Beta, so the match ignores case.
        search.setText("bet");
        activity.findViewById(R.id.my_works_main_search_btn).performClick();
        assertEquals(List.of("Beta"), rows(activity));
        // Clearing the text brings every row back without a button click; rows() settles before it
        // reads the list.
        search.setText("");
        assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(activity));

        // open Alpha: its note tab comes back
        row(activity, "Alpha").findViewById(R.id.my_works_rv_item_root_layout).performClick();
        AppHost.settle();
        // Yes to the save question before Alpha is loaded.
        answer(activity, null, true);
        assertEquals("Alpha", MainActivity.myWorkName);
        assertEquals(activity.getString(R.string.my_works_calisma_loaded), AppHost.toast());
        assertEquals(1, MainActivity.mainTabsList.size());
        // The restored tab holds the note title written before the work was switched away from.
        assertTrue(MainActivity.mainTabsList.get(0).contains("First note"));
        AppHost.screenshot(activity, "works3");

        // rename the open work, delete another
        AppHost.menu(activity, "main_menu_myworks");
        // Reopening My Works can show the menu and the description dialog again, so both are
        // closed before any row is tapped.
        closeMenus(activity);
        row(activity, "Alpha").findViewById(R.id.my_works_rv_rename_btn).performClick();
        AppHost.settle();
        answer(activity, "Alef", true);
        assertEquals(activity.getString(R.string.my_works_zip_file_renamed), AppHost.toast());
        row(activity, "Gamma").findViewById(R.id.my_works_rv_delete_btn).performClick();
        AppHost.settle();
        answer(activity, null, true);
        assertEquals(activity.getString(R.string.my_works_zip_file_deleted), AppHost.toast());
        // Alef takes Alpha's place and Gamma is gone.
        assertEquals(List.of("Alef", "Beta"), rows(activity));
        AppHost.screenshot(activity, "works4");
    }

    /**
     * Only rows laid out as RecyclerView children are searched, since getChildCount counts
     * attached views, so a row outside the laid-out window is reported as missing.
     */
    private static View row(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.dsv_my_works);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item.findViewById(R.id.my_works_title_tv)).getText().toString().equals(name)) {
                return item;
            }
        }
        // Throwing AssertionError fails the test with the missing row's name.
        throw new AssertionError("no row " + name);
    }

    /** Closes the main menu (tap outside) and the My Works description (OK), when they show. */
    private static void closeMenus(MainActivity activity) {
        // The main menu is a dialog fragment tagged "fab"; cancel stands for a tap outside it.
        DialogFragment fab = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fab");
        if (fab != null && fab.getDialog() != null && fab.getDialog().isShowing()) {
            fab.getDialog().cancel();
        }
        AppHost.settle();
        // The description dialog sits in a child fragment manager, so the child manager of every
        // top-level fragment is searched.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            DialogFragment tip = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("tmmDlg");
            if (tip != null && tip.getDialog() != null && tip.getDialog().isShowing()) {
                tip.getDialog().findViewById(R.id.do_not_show_dialog_ok_btn).performClick();
            }
        }
        AppHost.settle();
    }

    @Test
    public void backupAndRestore() throws Exception {
        MainActivity activity = AppHost.openWork("Alpha");
        closeMenus(activity);
        newWork(activity, "Beta");
        newNote(activity, "Kept note");
        // The bookmark file's content is captured now so the restore can be checked against it as
        // UTF-8 text.
        File hatim = new File(activity.getFilesDir(), "Hatimbookmark.txt");
        String bookmarks = read(hatim);
        // The backup target is Download under the external storage directory; mkdirs creates it so
        // the chooser can list it.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();

        AppHost.menu(activity, "main_menu_yedekleme");
        choose(activity, R.id.yedekleme_select_folder_btn_tv, "Download");
        // The path label shows the chosen folder's name followed by the selected-folder text.
        assertEquals("Download " + activity.getString(R.string.yedekleme_selected_folder_text),
                ((TextView) activity.findViewById(R.id.yedekleme_path_tv)).getText().toString());
        activity.findViewById(R.id.yedekleme_yedekle_btn_tv).performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.yedekleme_completed_warn), AppHost.toast());
        // Download is empty before this backup, so its only entry is the new backup folder.
        File backup = download.listFiles()[0];
        assertTrue(backup.getName(), backup.getName().startsWith("DaltafenBackup "));
        AppHost.screenshot(activity, "backup1");

        // changes: a note added, a bookmark removed, a work deleted
        newNote(activity, "Later note");
        // Emptying the bookmark file is a change the restore must undo.
        write(hatim, "");
        AppHost.menu(activity, "main_menu_myworks");
        closeMenus(activity);
        row(activity, "Alpha").findViewById(R.id.my_works_rv_delete_btn).performClick();
        AppHost.settle();
        answer(activity, null, true);
        assertEquals(List.of("Beta"), rows(activity));

        // restore from the backup folder
        AppHost.menu(activity, "main_menu_yedekleme");
        // Choosing the backup folder itself makes the chooser toast that a backup folder was
        // found; choose stores that text.
        choose(activity, R.id.yedekleme_select_file_btn_tv, "Download", backup.getName());
        assertEquals(activity.getString(R.string.yedekleme_daltafen_folder_found), chooserToast);
        activity.findViewById(R.id.yedekleme_yedekten_al_btn_tv).performClick();
        AppHost.settle();
        answer(activity, null, true);
        assertEquals(activity.getString(R.string.yedekleme_restore_completed_warn), AppHost.toast());
        closeMenus(activity);
        // Alpha, deleted after the backup, is back.
        assertEquals(List.of("Alpha", "Beta"), rows(activity));
        AppHost.screenshot(activity, "backup2");
        assertEquals(bookmarks, read(hatim));
        AppHost.menu(activity, "main_menu_notlar");
        // Only the note from before the backup remains and "Later note" is gone, so restore
        // replaces the notes rather than merging them.
        assertEquals(List.of("Kept note"), texts(activity.findViewById(R.id.notlar_main_rv), R.id.notlar_rvitem_title_tv));
        AppHost.screenshot(activity, "backup3");
    }

    @Test
    public void workZipHoldsTempWhenTheAppIsLeft() throws Exception {
        // This static is set before launch, and the launch then shows the name prompt answered
        // just below.
        SettingsParameters._ilk_giris_tercih_referans = 1;
        ActivityController<MainActivity> app = AppHost.launch();
        MainActivity activity = app.get();
        answer(activity, "Alpha", true);
        newNote(activity, "A note");
        File temp = new File(activity.getFilesDir(), "temp");
        File zip = new File(activity.getFilesDir(), "works/Alpha.zip");

        // Pausing and stopping is the moment at which the work zip must match temp.
        app.pause().stop();
        Map<String, String> zipped = new TreeMap<>();
        // Each entry is read as UTF-8 text and keyed by name; TreeMap makes the comparison
        // independent of entry order.
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                zipped.put(e.getName(), new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> inTemp = new TreeMap<>();
        // Only temp's direct files are read; if temp were missing, listFiles would return null and
        // the loop would throw.
        for (File f : temp.listFiles()) {
            inTemp.put(f.getName(), read(f));
        }
        // Equal maps mean the zip holds exactly temp's files with the same contents, with none
        // extra and none absent.
        assertEquals(inTemp, zipped);
        assertEquals("Alpha", zipped.get("workname.txt"));
        assertTrue(zipped.get("mainTabsList.txt").contains("A note"));

        // Coming back must reload Alpha with its one tab.
        app.start().resume();
        AppHost.settle();
        assertEquals("Alpha", MainActivity.myWorkName);
        assertEquals(1, MainActivity.mainTabsList.size());
    }

    @Test
    public void workNameThatExistsOrIsEmptyIsRefused() throws Exception {
        MainActivity activity = AppHost.openWork("Alpha");
        closeMenus(activity);
        activity.findViewById(R.id.my_works_new_work_btn_txView).performClick();
        AppHost.settle();
        // Yes to saving Alpha before the name prompt.
        answer(activity, null, true);
        answer(activity, "Alpha", true);
        // A name equal to an existing work is refused with a toast; Alpha stays open and no row is
        // added.
        assertEquals(activity.getString(R.string.my_works_file_name_conflict), AppHost.toast());
        assertEquals("Alpha", MainActivity.myWorkName);
        assertEquals(List.of("Alpha"), rows(activity));

        activity.findViewById(R.id.my_works_new_work_btn_txView).performClick();
        AppHost.settle();
        answer(activity, null, false);
        // An empty name is answered with Yes to check that the prompt refuses it.
        answer(activity, "", true);
        assertEquals(activity.getString(R.string.yes_no_dialog_alan_bos_toast), ShadowToast.getTextOfLatestToast());
        // The prompt is still registered and showing, so the empty answer did not close it.
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog");
        assertTrue(prompt.getDialog().isShowing());
        assertEquals(List.of("Alpha"), rows(activity));
    }

    @Test
    public void backupHoldsNotesBookmarksAndWorksAndOverwriteAsksFirst() throws Exception {
        MainActivity activity = AppHost.openWork("Alpha");
        closeMenus(activity);
        File files = activity.getFilesDir();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        AppHost.menu(activity, "main_menu_yedekleme");
        choose(activity, R.id.yedekleme_select_folder_btn_tv, "Download");
        activity.findViewById(R.id.yedekleme_yedekle_btn_tv).performClick();
        AppHost.settle();
        File backup = download.listFiles()[0];

        // the file list: the notes database, the bookmark files the app has, works/ with every work
        List<String> expected = new ArrayList<>(List.of("notes_db.db", "works"));
        // A bookmark file is expected only if it exists in the files dir; with notes_db.db and
        // works it makes the full top-level set.
        for (String txt : new String[]{"Favorites.txt", "Hatimbookmark.txt", "Mealbookmark.txt", "Tefsirbookmark.txt",
                "MealSurebookmark.txt", "Ezberbookmark.txt", "EzberSayfabookmark.txt"}) {
            if (new File(files, txt).exists()) {
                expected.add(txt);
            }
        }
        // TreeSets compare the names whatever order File.list returns them in.
        assertEquals(new TreeSet<>(expected), new TreeSet<>(List.of(backup.list())));
        assertEquals(List.of("Alpha.zip"), List.of(new File(backup, "works").list()));
        // The database is compared byte for byte, read from its database path rather than from the
        // files dir.
        assertTrue(Arrays.equals(Files.readAllBytes(activity.getDatabasePath("notes_db.db").toPath()),
                Files.readAllBytes(new File(backup, "notes_db.db").toPath())));

        // overwrite that backup: No leaves it, Yes writes it
        File hatim = new File(files, "Hatimbookmark.txt");
        // The old content is the baseline: after No, the backup's copy must still equal it.
        String before = read(hatim);
        write(hatim, "changed");
        // Choosing Download and then the backup's own folder targets the existing backup, so the
        // backup button asks before overwriting.
        choose(activity, R.id.yedekleme_select_folder_btn_tv, "Download", backup.getName());
        activity.findViewById(R.id.yedekleme_yedekle_btn_tv).performClick();
        AppHost.settle();
        AppHost.screenshot(activity, "backup_overwrite");
        // No leaves the backup as it was.
        answer(activity, null, false);
        assertEquals(before, read(new File(backup, "Hatimbookmark.txt")));
        activity.findViewById(R.id.yedekleme_yedekle_btn_tv).performClick();
        AppHost.settle();
        // Yes rewrites the backup with the changed bookmark file.
        answer(activity, null, true);
        assertEquals(activity.getString(R.string.yedekleme_completed_warn), AppHost.toast());
        assertEquals("changed", read(new File(backup, "Hatimbookmark.txt")));
        // The overwrite reuses the folder, so Download still holds one entry.
        assertEquals(1, download.list().length);

        // restore: a folder that is not a backup is refused; the overwritten backup is taken
        choose(activity, R.id.yedekleme_select_file_btn_tv, "Download");
        // Download itself is not a backup folder, so restore is refused with a toast.
        activity.findViewById(R.id.yedekleme_yedekten_al_btn_tv).performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.yedekleme_folder_name_wrong_warn), AppHost.toast());
        choose(activity, R.id.yedekleme_select_file_btn_tv, "Download", backup.getName());
        activity.findViewById(R.id.yedekleme_yedekten_al_btn_tv).performClick();
        AppHost.settle();
        // Yes confirms the restore from the overwritten backup.
        answer(activity, null, true);
        assertEquals(activity.getString(R.string.yedekleme_restore_completed_warn), AppHost.toast());
    }

    /** My Works: New work, answer No (do not save), type the name. */
    private static void newWork(MainActivity activity, String name) throws Exception {
        AppHost.menu(activity, "main_menu_myworks");
        closeMenus(activity);
        activity.findViewById(R.id.my_works_new_work_btn_txView).performClick();
        AppHost.settle();
        // No skips saving the current work, and the name prompt follows.
        answer(activity, null, false);
        answer(activity, name, true);
        closeMenus(activity);
    }

    /** Notes: New note with this title. */
    private static void newNote(MainActivity activity, String title) {
        AppHost.menu(activity, "main_menu_notlar");
        activity.findViewById(R.id.notlar_main_new_note_btn_tv).performClick();
        AppHost.settle();
        // Yes creates the note with this title, which also gives the open work a tab, as the first
        // test shows.
        answer(activity, title, true);
    }

    /**
     * Written by each choose call: the latest toast text at that point, which can be older than
     * the chooser, or null if no toast has been shown.
     */
    private static String chooserToast;

    /**
     * Taps the picker button, then in the folder chooser the app starts: grants the storage permission as
     * the user answers its dialog (first time), taps the folders in turn and Select; the result goes back.
     */
    private static void choose(MainActivity activity, int button, String... folders) throws Exception {
        // The click starts FileChooser for a result; Robolectric records the intent instead of
        // starting it, so the activity is built here from that intent.
        activity.findViewById(button).performClick();
        AppHost.settle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<FileChooser> controller = Robolectric.buildActivity(FileChooser.class, started).setup();
        FileChooser chooser = controller.get();
        AppHost.settle();
        // A yesNoDialog inside the chooser is the permission question; when it is absent, the
        // grant steps are skipped.
        DialogFragment ask = (DialogFragment) chooser.getSupportFragmentManager().findFragmentByTag("yesNoDialog");
        if (ask != null) {
            ask.getDialog().findViewById(R.id.btnYes).performClick();
            AppHost.settle();
            String[] asked = shadowOf(chooser).getLastRequestedPermission().requestedPermissions;
            // The last requested permissions are granted in the shadow application, and the result
            // is delivered by hand; the new int[] is all zeros, which equals
            // PackageManager.PERMISSION_GRANTED.
            shadowOf(chooser.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            chooser.onRequestPermissionsResult(273, asked, granted);
            AppHost.settle();
        }
        RecyclerView list = chooser.findViewById(R.id.fchooser_recyclerview);
        for (String folder : folders) {
            AppHost.settle();
            boolean found = false;
            // Each tap moves the chooser into that folder, so the next name is searched among the
            // new children; the loop stops at the first match.
            for (int i = 0; i < list.getChildCount() && !found; i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.fchooser_rv_item_title_tv);
                if (title.getText().toString().equals(folder)) {
                    title.performClick();
                    found = true;
                }
            }
            // A folder name not on screen fails the test with its name.
            assertTrue("no folder " + folder, found);
        }
        AppHost.settle();
        // Read before the screenshot and the exit, while the chooser's toast is still the latest.
        chooserToast = ShadowToast.getLatestToast() == null ? null : AppHost.toast();
        AppHost.screenshot(chooser, "backup_chooser" + folders.length);
        chooser.findViewById(R.id.fchooser_button_exit).performClick();
        controller.pause().stop().destroy();
        // The chooser's result code and intent, read from its shadow after exit, reach the main
        // activity with the original intent, as onActivityResult would.
        shadowOf(activity).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppHost.settle();
    }

    /**
     * Reads one TextView per attached row, in layout order, after settling.
     */
    private static List<String> texts(RecyclerView list, int id) {
        AppHost.settle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Reads the whole file as UTF-8 text; a missing file makes it throw.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Files.write with no options creates the file or truncates it before writing.
     */
    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Settles before reading, so the rows reflect the last click or text change; only attached
     * children are counted.
     */
    private static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.dsv_my_works);
        AppHost.settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.my_works_title_tv)).getText().toString());
        }
        return names;
    }

    /** Answers the showing YesNoDialog: types text when given, then taps Yes or No. */
    private static void answer(MainActivity activity, String text, boolean yes) {
        // Only the activity's own fragment manager is searched, so a dialog held by a child
        // fragment is not found and the test fails with "no dialog".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog");
        assertNotNull("no dialog", dialog);
        if (text != null) {
            ((EditText) dialog.getDialog().findViewById(R.id.yes_no_dialog_edittext)).setText(text);
        }
        // The click is followed by settle so the next step sees whatever the answer opened or
        // closed.
        dialog.getDialog().findViewById(yes ? R.id.btnYes : R.id.btnNo).performClick();
        AppHost.settle();
    }
}
