/*
 * Drives the app's settings dialogs inside a Robolectric-hosted MainActivity and checks each
 * change in three places: the public static field of SettingsParameters, the default
 * SharedPreferences entry stored under that field's name, and what a later screen shows. Static
 * fields outlive a single test, so resetSettings snapshots them once into defaults and writes them
 * back before every test. Each test opens the settings dialog with openSettings, taps rows with
 * tap and chooses list entries with pick, which returns the chosen record. Records are
 * '#'-separated fields and lists join records with '~'. Steps that wait for real-time work call
 * AppHost.settle and sleep in loops capped at 20 seconds.
 */
package net.daltafen.quranresearchenglish;

import static net.daltafen.quranresearchenglish.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import net.daltafen.quranresearchenglish.activities.hakkinda.HakkindaActivity;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment.TafseerMainFragment;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.MealSelectDlg_ItemMoveHelper;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.MenuMainListViewAndOkCancel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Jobs 25-30: settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * Each row here starts an activity, and the shadow keeps started intents in a queue, so every
     * tap's intent is read before the next tap; otherwise a later check would read an earlier
     * intent.
     */
    @Test
    public void shareRateFeedbackAboutRestore() throws Exception {
        MainActivity activity = openSettings();
        AppHost.screenshot(activity, "settings_main");

        // Sharing goes through a chooser, so the text is read from the intent wrapped in its
        // EXTRA_INTENT extra, and it must carry the store page address built from the package
        // name.
        tap(activity, R.id.settings_main_menu_share_llyt);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));

        // The rating row opens a market URI for the package and also records the rating by storing
        // 1 under _app_Degerlendirme.
        tap(activity, R.id.settings_main_menu_rank_llyt);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
        assertEquals(1, prefs(activity).getInt("_app_Degerlendirme", 0));

        // Feedback is also wrapped in a chooser; the first EXTRA_EMAIL address must equal the
        // string resource for the mail address.
        tap(activity, R.id.settings_main_menu_feedback_llyt);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        Intent mailSent = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.settings_Hakkinda_Mail_adresi_text),
                mailSent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A non-default font size is set first, so the restore has a value to change; after the
        // yes answer the field, the stored preference and the toast must all show the default
        // record.
        SettingsParameters._arabicFontSize = "40#24 Point#_arabicFontSize";
        tap(activity, R.id.settings_main_menu_restore_to_default_llyt);
        DialogFragment ask = dialog(activity, "yesNoDialog");
        ask.getDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle();
        assertEquals("34#20 Point#_arabicFontSize", SettingsParameters._arabicFontSize);
        assertEquals("34#20 Point#_arabicFontSize", prefs(activity).getString("_arabicFontSize", ""));
        assertEquals(activity.getString(R.string.main_settings_restore_to_default_toast), AppHost.toast());

        // The About row's intent names HakkindaActivity by class; the test then builds that
        // activity itself from the captured intent.
        tap(activity, R.id.settings_main_menu_about_llyt);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.daltafen.quranresearchenglish.activities.hakkinda.HakkindaActivity",
                about.getComponent().getClassName());
        // The settings dialog is dismissed first so the About screen is not drawn under it.
        dialog(activity, "settings").dismiss();
        HakkindaActivity aboutScreen = Robolectric.buildActivity(HakkindaActivity.class, about).setup().get();
        activity.getWindow().getDecorView().setVisibility(View.INVISIBLE); // covered, as the system hides it
        AppHost.screenshot(aboutScreen, "settings_about");
        // The version line is the title string, a single space, then _app_Version_Name.
        assertEquals(aboutScreen.getString(R.string.app_surum_title) + " " + SettingsParameters._app_Version_Name,
                ((TextView) aboutScreen.findViewById(R.id.hakkinda_version_tv)).getText().toString());
    }

    /**
     * The word meaning switch saves as soon as it is clicked, with no OK button: one click must
     * set both the field and its preference to false.
     */
    @Test
    public void arabicTextSettings() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.settings_main_menu_arabic_llyt);
        DialogFragment arabic = dialog(activity, "arabic");
        CompoundButton wordMeaning = arabic.getDialog().findViewById(R.id.settings_arabic_sub_kelime_meali_OnOff_Switch);
        assertTrue(wordMeaning.isChecked());
        wordMeaning.performClick();
        assertFalse(SettingsParameters._kelimeMealiOnOff);
        assertFalse(prefs(activity).getBoolean("_kelimeMealiOnOff", true));

        // Each picker tag must match the fragment tag the sub-dialog gives its picker, because
        // pick looks the picker up by that tag; some tags carry a leading underscore and some do
        // not.
        pick(activity, arabic, R.id.settings_arabic_sub_font_name_llyt, "_arabicFontName", 1);
        pick(activity, arabic, R.id.settings_arabic_sub_font_size_llyt, "arabicFontSize", 2);
        pick(activity, arabic, R.id.settings_arabic_sub_font_color_llyt, "arabicFontColor", 2);
        pick(activity, arabic, R.id.settings_arabic_sub_search_font_color_llyt, "arabicSearchColor", 2);
        AppHost.screenshot(activity, "settings_arabic");
        // A row's text view shows the label, which is the second field of the stored record, for
        // example "20 Point" from "34#20 Point#_arabicFontSize".
        assertEquals(label(SettingsParameters._arabicFontName),
                text(arabic, R.id.settings_arabic_sub_font_name_txvw));
        assertEquals(label(SettingsParameters._arabicFontSize),
                text(arabic, R.id.settings_arabic_sub_font_size_txvw));
        assertEquals(SettingsParameters._arabicSearchColor, prefs(activity).getString("_arabicSearchColor", ""));

        // A result page (the tafsir of 2.255) shows its verse in the new size and colour.
        arabic.dismiss();
        // Both settings dialogs are closed before the tafsir screen is opened from the main menu.
        dialog(activity, "settings").dismiss();
        DialogFragment tafsir = openTafsir(activity);
        TextView verse = tafsir.getDialog().findViewById(R.id.tafseer_arabic_rv_item_tv);
        // The first record field is a size in sp; with the xhdpi qualifier the density is 2 and
        // the font scale is the default, so a record starting "34#" must give a text size of 68
        // pixels.
        assertEquals(Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]) * 2f, verse.getTextSize(), 0.01f);
        // The first field of a colour record is a color resource name, which is resolved with
        // getIdentifier before its colour is compared.
        assertEquals(activity.getColor(activity.getResources().getIdentifier(
                SettingsParameters._arabicFontColor.split("#")[0], "color", activity.getPackageName())), verse.getCurrentTextColor());
        AppHost.screenshot(activity, "arabic_on_result_page");
    }

    @Test
    public void translationsFontsAndTafsirDownload() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.settings_main_menu_turkish_llyt);
        DialogFragment tr = dialog(activity, "turkish");

        // Shown: tick the transliteration (row 0) and drag it below row 1.
        tr.getDialog().findViewById(R.id.settings_tr_mealler_displayed_llyt).performClick();
        // The picker for displayed translations lists one row per record of _meallerTo_Display,
        // and row 0 starts out unticked, so this click ticks it.
        DialogFragment shown = dialog(activity, "_meallerTo_Display");
        RecyclerView rows = shown.getDialog().findViewById(R.id.settings_rv);
        row(rows, 0).itemView.findViewById(R.id.z_settings_meal_rv_item_mealler_checkBox).performClick();
        // The adapter itself implements the drag interface, so the helper is built on it and its
        // onMove and clearView are called directly, as a finished drag from row 0 to row 1 would
        // call them.
        MealSelectDlg_ItemMoveHelper drag = new MealSelectDlg_ItemMoveHelper(
                (MealSelectDlg_ItemMoveHelper.ItemTouchHelperInterface) rows.getAdapter());
        drag.onMove(rows, row(rows, 0), row(rows, 1));
        drag.clearView(rows, row(rows, 1));
        // Only OK writes the new order and ticks to _meallerTo_Display; settle lets that save
        // finish before the split.
        shown.getDialog().findViewById(R.id.settings_dialog_okey_btn).performClick();
        AppHost.settle();
        // After the move each record starts with its new position, then '&', then its old id:
        // "0&1#" is the former row 1 and "1&0#" is the transliteration, whose last two fields are
        // now both true.
        String[] display = SettingsParameters._meallerTo_Display.split("~");
        assertTrue(display[0], display[0].startsWith("0&1#tr#sahih_international#"));
        assertTrue(display[1], display[1].startsWith("1&0#tr#arabic_latin#") && display[1].endsWith("#true#true"));

        // Searched: untick Sahih International (row 1).
        tr.getDialog().findViewById(R.id.settings_tr_mealler_searched_llyt).performClick();
        DialogFragment searched = dialog(activity, "_meallerTo_Search");
        rows = searched.getDialog().findViewById(R.id.settings_rv);
        // Unticking row 1 in the search list must leave that record ending "#false#false" in
        // _meallerTo_Search.
        row(rows, 1).itemView.findViewById(R.id.z_settings_meal_rv_item_mealler_checkBox).performClick();
        searched.getDialog().findViewById(R.id.settings_dialog_okey_btn).performClick();
        AppHost.settle();
        assertTrue(SettingsParameters._meallerTo_Search.split("~")[1].endsWith("#false#false"));

        // Fonts are the system's (FontListParser), sizes and colours from MenuArrays.
        String font = pick(activity, tr, R.id.settings_tr_sub_font_name_llyt, "_turkishFontName", 0);
        // The first field of a font record must be the path of an existing file, and the path must
        // contain "system".
        assertTrue(font, font.contains("system") && new File(font.split("#")[0]).isFile());
        assertEquals(font, SettingsParameters._turkishFontName);
        // The list indices chosen here have to exist in each picker's list, or getView in pick
        // would fail.
        pick(activity, tr, R.id.settings_tr_sub_font_size_llyt, "_turkishFontSize", 3);
        pick(activity, tr, R.id.settings_tr_sub_font_color_llyt, "_turkishFontColor", 2);
        pick(activity, tr, R.id.settings_tr_tefsirler_font_name_llyt, "_tefsirlerFontName", 1);
        pick(activity, tr, R.id.settings_tr_tefsirler_font_size_llyt, "_tefsirlerFontSize", 3);
        pick(activity, tr, R.id.settings_tr_tefsirler_font_color_llyt, "_tefsirlerFontColor", 2);
        assertEquals(label(SettingsParameters._turkishFontName), text(tr, R.id.settings_tr_sub_font_name_txvw));
        assertEquals(label(SettingsParameters._tefsirlerFontName), text(tr, R.id.settings_tr_tefsirler_font_name_txvw));
        assertEquals(label(SettingsParameters._tefsirlerFontColor), text(tr, R.id.settings_tr_tefsirler_font_color_txvw));
        AppHost.screenshot(activity, "settings_translation");

        // Tafsirs: Qurtubi's database is missing, so ticking it downloads it from the stand-in.
        File qurtubi = new File(activity.getFilesDir(), "DB/kurtubi_db.db");
        assertFalse(qurtubi.exists());
        tr.getDialog().findViewById(R.id.settings_tr_tefsirler_displayed_llyt).performClick();
        DialogFragment tafsirs = dialog(activity, "_tefsirlerTo_Display");
        rows = tafsirs.getDialog().findViewById(R.id.settings_rv);
        // Row 3 of the tafsir list is the missing database; ticking it asks a yes/no question
        // before downloading.
        CompoundButton tick = row(rows, 3).itemView.findViewById(R.id.z_settings_meal_rv_item_mealler_checkBox);
        tick.performClick();
        dialog(activity, "yesNoDialog").getDialog().findViewById(R.id.btnYes).performClick();
        // The box is ticked only when the download has finished, so the loop settles the main
        // looper and sleeps until the tick shows or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; !tick.isChecked() && System.currentTimeMillis() < end; ) {
            AppHost.settle();
            Thread.sleep(50);
        }
        assertTrue(tick.isChecked());
        // The saved database must be as long as the file served from stubs/tafsir, so the whole
        // file was written.
        assertEquals(new File("stubs/tafsir/kurtubi_db.db").length(), qurtubi.length());
        tafsirs.getDialog().findViewById(R.id.settings_dialog_okey_btn).performClick();
        AppHost.settle();
        // After OK, the record for this database in _tefsirlerTo_Display ends with its display
        // name, style, colour name and two true flags.
        assertTrue(SettingsParameters._tefsirlerTo_Display.contains("#kurtubi_db.db#Qurtubi Arb#normal#tefsir_black#true#true"));

        // Its tafsir opens for 2.255, in the tafsir font and size just chosen.
        tr.dismiss();
        dialog(activity, "settings").dismiss();
        DialogFragment tafsir = openTafsir(activity);
        // Finds the tab whose text contains the tafsir's name; if several match the last one wins,
        // and if none match the tab stays null and the next assert fails.
        TabLayout tabs = tafsir.getDialog().findViewById(R.id.tafseer_tablayout);
        TabLayout.Tab qurtubiTab = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (String.valueOf(tabs.getTabAt(i).getText()).contains("Qurtubi")) {
                qurtubiTab = tabs.getTabAt(i);
            }
        }
        assertNotNull(qurtubiTab);
        qurtubiTab.select();
        TextView tafsirText = tafsir.getDialog().findViewById(R.id.tafseer_turkish_rv_item_tv);
        // The tafsir text uses the first field of _tefsirlerFontSize, doubled for xhdpi density
        // like the verse size above.
        assertEquals(Integer.parseInt(SettingsParameters._tefsirlerFontSize.split("#")[0]) * 2f, tafsirText.getTextSize(), 0.01f);

        // A verse page (search by numbers) shows the translations in the order and choice made above,
        // in the translation size chosen.
        tafsir.dismiss();
        // Switches to the number search screen, and the loop waits up to 20 seconds for its result
        // list to appear.
        AppHost.menu(activity, "main_menu_sr_ayet_no");
        ((EditText) activity.findViewById(R.id.sureayetno_main_search_edittext)).setText("2.255");
        activity.findViewById(R.id.sureayetno_main_search_btn_tv).performClick();
        RecyclerView verse = null;
        for (long end = System.currentTimeMillis() + 20000; verse == null && System.currentTimeMillis() < end; ) {
            AppHost.settle();
            verse = activity.findViewById(R.id.number_search_result_rView);
            Thread.sleep(50);
        }
        assertNotNull(verse);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the side bar's flash on a new tab
        AppHost.screenshot(activity, "translations_on_verse_page");
        // Row 0 is left unchecked; rows 1 and 2 must show the two translations in the order the
        // drag set.
        assertEquals("Sahih International (Eng)", rowText(verse, 1, R.id.z_turkish_results_sureayetno_tv));
        assertEquals("English Transliteration", rowText(verse, 2, R.id.z_turkish_results_sureayetno_tv));
        TextView translation = row(verse, 1).itemView.findViewById(R.id.z_turkish_results_tv);
        // The translation text is sized from the first field of _turkishFontSize, doubled for
        // xhdpi density.
        assertEquals(Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]) * 2f, translation.getTextSize(), 0.01f);

        // A translation search finds its verses only in the translations left ticked for search.
        AppHost.menu(activity, "main_menu_arabic");
        ((EditText) activity.findViewById(R.id.turkish_main_search_edittext)).setText("mercy");
        // The search result list appears only after the search has run, so it is polled in the
        // same way as the verse page.
        activity.findViewById(R.id.turkish_main_search_btn_tv).performClick();
        RecyclerView found = null;
        for (long end = System.currentTimeMillis() + 20000; found == null && System.currentTimeMillis() < end; ) {
            AppHost.settle();
            found = activity.findViewById(R.id.rv_turkish_search_result);
            Thread.sleep(50);
        }
        assertNotNull(found);
        AppHost.screenshot(activity, "translation_search_preview");
        // The first result must name a translation still ticked for search and must not name the
        // one unticked above.
        String authors = rowText(found, 0, R.id.turkish_found_meal_tv);
        assertTrue(authors, authors.contains("Syed Vickar Ahamed") && !authors.contains("Sahih International"));
        AppHost.screenshot(activity, "tafsir_qurtubi");
    }

    /**
     * The background colour and the menu font settings take effect at once, without reopening
     * anything.
     */
    @Test
    public void themeSettings() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.settings_main_menu_tema_llyt);
        DialogFragment tema = dialog(activity, "tema");
        String picked = pick(activity, tema, R.id.settings_tema_sub_zemin_color_llyt, "_temalarZeminColor", 3);
        assertEquals(picked, SettingsParameters._temalarZeminColor);
        // The picked background record's first field names a color resource; the main frame
        // layout's ColorDrawable must now hold that colour.
        int mint = activity.getColor(activity.getResources().getIdentifier(picked.split("#")[0], "color", activity.getPackageName()));
        assertEquals(mint, ((android.graphics.drawable.ColorDrawable) activity.mainFrameLayout.getBackground()).getColor());
        String font = pick(activity, tema, R.id.settings_tema_sub_menu_font_name_llyt, "_temalarMenuFontName", 2);
        assertEquals(font, SettingsParameters._temalarMenuFontName);
        assertEquals(font, prefs(activity).getString("_temalarMenuFontName", ""));
        // Picking the menu font must leave the translation font at its default.
        assertEquals(defaults.get("_turkishFontName"), SettingsParameters._turkishFontName);
        pick(activity, tema, R.id.settings_tema_sub_menu_font_size_llyt, "_temalarMenuFontSize", 2);
        String color = pick(activity, tema, R.id.settings_tema_sub_menu_font_color_llyt, "_temalarMenuFontColor", 3);
        AppHost.screenshot(activity, "settings_tema");
        assertEquals(label(SettingsParameters._temalarZeminColor), text(tema, R.id.settings_tema_sub_zemin_color_txvw));
        assertEquals(label(font), text(tema, R.id.settings_tema_sub_menu_font_name_txvw));
        assertEquals(label(SettingsParameters._temalarMenuFontSize), text(tema, R.id.settings_tema_sub_menu_font_size_txvw));
        assertEquals(label(SettingsParameters._temalarMenuFontColor), text(tema, R.id.settings_tema_sub_menu_font_color_txvw));

        // The floating button's menu dialog is opened and its first row's title colour is compared
        // with the picked menu font colour.
        activity.findViewById(R.id.main_fab).performClick();
        AppHost.settle();
        RecyclerView rows = dialog(activity, "fab").getDialog().findViewById(R.id.dsv_fab_menu);
        TextView row = rows.getChildAt(0).findViewById(R.id.fab_menu_title_tv);
        assertEquals(activity.getColor(activity.getResources().getIdentifier(color.split("#")[0], "color", activity.getPackageName())),
                row.getCurrentTextColor());
        AppHost.screenshot(activity, "fab_menu_font_color");
        // The fab dialog is closed and settled so that nothing is left showing when the test ends.
        dialog(activity, "fab").dismiss();
        AppHost.settle();
    }

    /**
     * Adding, activating and deleting hatim records moves them between _hatimlerOkuyucuList and
     * _hatimlerSelectedOkuyucular.
     */
    @Test
    public void reciterPackages() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.settings_main_menu_hatim_llyt);
        DialogFragment hatim = dialog(activity, "hatim");
        // A record picked from _hatimlerOkuyucuList moves to the selected list with its key field
        // rewritten, so "a#b#_hatimlerOkuyucuList&..." becomes
        // "a#b#_hatimlerSelectedOkuyucular&...", and it leaves the source list.
        String added = pick(activity, hatim, R.id.settings_hatim_secin_sub_llyt, "_hatimlerOkuyucuList", 0);
        String selected = added.replace("_hatimlerOkuyucuList", "_hatimlerSelectedOkuyucular");
        assertTrue(SettingsParameters._hatimlerSelectedOkuyucular.contains(selected));
        assertFalse(SettingsParameters._hatimlerOkuyucuList.contains(added));

        // Index 1 of the selected list is the record just added, behind the one already there;
        // picking it makes it active and moves it to the front of the list.
        String active = pick(activity, hatim, R.id.settings_hatim_okuyucu_secin_sub_llyt, "_hatimlerSelectedOkuyucular", 1);
        assertEquals(selected, active);
        assertEquals(active, SettingsParameters._hatimlerAktifOkuyucuName);
        assertTrue(SettingsParameters._hatimlerSelectedOkuyucular.startsWith(active + "~"));
        assertEquals(label(active), text(hatim, R.id.settings_hatim_okuyucu_secin_sub_txvw));

        // With the new record now first, index 1 is the earlier record; after the yes answer it
        // leaves the selected list and returns to _hatimlerOkuyucuList, which is checked only by
        // its first field because the key field differs between the lists.
        String deleted = pick(activity, hatim, R.id.settings_hatim_sil_llyt, "_hatimlerOkuyucuSil", 1);
        dialog(activity, "yesNoDialog").getDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle();
        assertFalse(SettingsParameters._hatimlerSelectedOkuyucular.contains(deleted));
        assertTrue(SettingsParameters._hatimlerOkuyucuList.contains(deleted.split("#")[0]));
        AppHost.screenshot(activity, "settings_hatim");
    }

    @Test
    public void screenOnAndHelpMessages() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.settings_main_menu_screen_on_time_llyt);
        // The screen-on dialog is found under the tag "help".
        DialogFragment screenOn = dialog(activity, "help");
        EditText minutes = screenOn.getDialog().findViewById(R.id.screen_on_time_edit_text);
        assertEquals("3", minutes.getText().toString());
        // An empty entry is refused: the time stays at 3 minutes and the dialog stays open.
        minutes.setText("");
        screenOn.getDialog().findViewById(R.id.screen_on_okey_btn).performClick();
        AppHost.settle();
        assertEquals(3, SettingsParameters._idleTime);
        assertTrue(screenOn.getDialog().isShowing());
        // A valid entry of 7 is stored in the field and the preference, and a warning toast is
        // shown.
        minutes.setText("7");
        screenOn.getDialog().findViewById(R.id.screen_on_okey_btn).performClick();
        AppHost.settle();
        assertEquals(7, SettingsParameters._idleTime);
        assertEquals(7, prefs(activity).getInt("_idleTime", 0));
        assertEquals(activity.getString(R.string.main_settings_sub_menu_screen_on_toast_warn), AppHost.toast());

        tap(activity, R.id.settings_main_menu_help_llyt);
        DialogFragment help = dialog(activity, "help");
        CompoundButton messages = help.getDialog().findViewById(R.id.settings_help_bilgi_mesajlari_OnOff_Switch);
        assertTrue(messages.isChecked());
        // The help switch saves on each click; switching it back on must store true again.
        messages.performClick();
        assertFalse(SettingsParameters._helpBilgilendirmeOnOff);
        assertFalse(prefs(activity).getBoolean("_helpBilgilendirmeOnOff", true));
        messages.performClick();
        assertTrue(prefs(activity).getBoolean("_helpBilgilendirmeOnOff", false));
        AppHost.screenshot(activity, "settings_help");
    }

    @Test
    public void settingsParametersSaveReadAndRestoreEveryKey() throws Exception {
        MainActivity activity = AppHost.launch().get();
        SettingsParameters sp = new SettingsParameters();
        Map<String, Object> stored = new HashMap<>();
        // Each field gets a value unlike its default: strings become "x<name>#Label#<name>", ints
        // the name length plus 100 (so _idleTime gets 109), and booleans are flipped. A field of
        // any other type would make the Boolean cast throw.
        for (Field f : settingFields()) {
            Object v = f.getType() == String.class ? "x" + f.getName() + "#Label#" + f.getName()
                    : f.getType() == int.class ? (Object) (f.getName().length() + 100) : (Object) !(Boolean) f.get(null);
            f.set(null, v);
            stored.put(f.getName(), v);
        }
        sp.firstInstallSaveDefaultParameters(activity);
        // After the save each preference must hold the stored value; the field is then set to an
        // empty string, 0 or its flipped boolean, so the load has to bring the value back.
        for (Field f : settingFields()) {
            assertEquals(f.getName(), stored.get(f.getName()), prefs(activity).getAll().get(f.getName()));
            f.set(null, f.getType() == String.class ? "" : f.getType() == int.class ? (Object) 0 : (Object) !(Boolean) f.get(null));
        }
        sp.loadAllSettings(activity);
        for (Field f : settingFields()) {
            assertEquals(f.getName(), stored.get(f.getName()), f.get(null));
        }
        // Reading the defaults back from the preferences must also give the stored values and not
        // the defaults.
        sp.firstInstallReadDefaultParametersFromSharedPreferences(activity);
        for (Field f : settingFields()) {
            assertEquals(f.getName(), stored.get(f.getName()), f.get(null));
        }

        // A restore brings back every default but keeps what the user did with the news, rating,
        // walkthrough and reciter packages; the version comes from the installed package.
        sp.allSettingsRestoreToDefault(activity);
        // These six keys keep the values set above through a restore; every other field must equal
        // its value in defaults.
        List<String> kept = Arrays.asList("_yenilikKontrol", "_app_Degerlendirme", "_ilk_giris_tercih_referans",
                "_hatimlerSelectedOkuyucular", "_hatimlerAktifOkuyucuName", "_hatimlerOkuyucuList");
        for (Field f : settingFields()) {
            String name = f.getName();
            if (kept.contains(name)) {
                assertEquals(name, stored.get(name), f.get(null));
            } else if (!name.startsWith("_app_v") && !name.equals("_app_Version_Name")) {
                assertEquals(name, defaults.get(name), f.get(null));
            }
        }
        android.content.pm.PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(info.versionName, SettingsParameters._app_Version_Name);
    }

    @Test
    public void pickerArraysAndListsKeepTheirRecordFormats() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        MenuArrays arrays = new MenuArrays();
        // Each row holds a picker array, the setting key its records belong to, and how the first
        // field must read: int, hex, color resource or asset path.
        String[][] pickers = {
                {arrays.arabicFontNameArray, "_arabicFontName", "asset"},
                {arrays.arabicFontSizeArray, "_arabicFontSize", "int"},
                {arrays.arabicfontColorArray, "_arabicFontColor", "color"},
                {arrays.arabicfontSearchColorArray, "_arabicSearchColor", "hex"},
                {arrays.turkishFontSizeArray, "_turkishFontSize", "int"},
                {arrays.turkishfontColorArray, "_turkishFontColor", "color"},
                {arrays.turkishfontSearchColorArray, "_turkishSearchColor", "hex"},
                {arrays.tefsirlerFontSizeArray, "_tefsirlerFontSize", "int"},
                {arrays.tefsirlerFontColorArray, "_tefsirlerFontColor", "color"},
                {arrays.temalarZeminColorArray, "_temalarZeminColor", "color"},
                {arrays.temalarFontSizeArray, "_temalarMenuFontSize", "int"},
                {arrays.temalarFontColorArray, "_temalarMenuFontColor", "color"}};
        for (String[] picker : pickers) {
            List<String> entries = Arrays.asList(picker[0].split("~"));
            // The setting's default record must be one of the array's entries, or the picker could
            // not show the current choice.
            assertTrue(picker[1] + " default is a choice", entries.contains(defaults.get(picker[1])));
            for (String entry : entries) {
                String[] f = entry.split("#");
                // Every entry has exactly value, label and key, and the key must be the setting's
                // own name.
                assertEquals(entry, 3, f.length);
                assertEquals(entry, picker[1], f[2]);
                if (picker[2].equals("int")) {
                    Integer.parseInt(f[0]);
                } else if (picker[2].equals("hex")) {
                    // A hex value is exactly 8 digits; it is parsed as a long because 8 hex digits
                    // can go past the int range.
                    assertEquals(entry, 8, f[0].length());
                    Long.parseLong(f[0], 16);
                } else if (picker[2].equals("color")) {
                    // A colour entry must name an existing color resource, so getIdentifier must
                    // not return 0.
                    assertTrue(entry, context.getResources().getIdentifier(f[0], "color", context.getPackageName()) != 0);
                } else {
                    // For font entries the first field is an asset path, and opening it must not
                    // throw.
                    context.getAssets().open(f[0]).close();
                }
            }
        }

        // Translation and tafsir lists: "position&id#lang#table#name#short#...#shown#searched".
        String[] display = SettingsParameters._meallerTo_Display.split("~");
        String[] search = SettingsParameters._meallerTo_Search.split("~");
        assertEquals(display.length, search.length);
        for (int i = 0; i < display.length; i++) {
            assertTrue(display[i], display[i].startsWith(i + "&" + i + "#"));
            assertEquals(display[i], 10, display[i].split("#").length);
            assertEquals(display[i].split("#")[2], search[i].split("#")[2]);
        }
        String[] tafsirs = SettingsParameters._tefsirlerTo_Display.split("~");
        for (int i = 0; i < tafsirs.length; i++) {
            // The part between the first and second '&' of a tafsir record must split into 10
            // fields, with the fifth being a database file name ending in ".db".
            String[] f = tafsirs[i].split("&")[1].split("#");
            assertTrue(tafsirs[i], tafsirs[i].startsWith(i + "&" + i + "#") && f.length == 10 && f[4].endsWith(".db"));
        }
        // Reciter records: "folder#label#listKey&host/path/".
        for (String key : new String[]{"_hatimlerSelectedOkuyucular", "_hatimlerOkuyucuList"}) {
            // The default reciter records are checked from defaults: before '&', the third field
            // is the list key; after '&', the address ends with the folder from the first field
            // and a slash.
            for (String record : ((String) defaults.get(key)).split("~")) {
                String[] f = record.split("&")[0].split("#");
                assertEquals(record, key, f[2]);
                assertTrue(record, record.split("&")[1].endsWith(f[0] + "/"));
            }
        }
    }

    /**
     * Once a second record is added, index 0 of the delete picker is the active record; deleting
     * it must only show a toast, open no yes/no dialog and leave the selected list unchanged.
     */
    @Test
    public void deletingTheActiveReciterAnswersWithAToast() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.settings_main_menu_hatim_llyt);
        DialogFragment hatim = dialog(activity, "hatim");
        pick(activity, hatim, R.id.settings_hatim_secin_sub_llyt, "_hatimlerOkuyucuList", 0);
        String selected = SettingsParameters._hatimlerSelectedOkuyucular;
        assertEquals(2, selected.split("~").length);
        String deleting = pick(activity, hatim, R.id.settings_hatim_sil_llyt, "_hatimlerOkuyucuSil", 0);
        assertEquals(SettingsParameters._hatimlerAktifOkuyucuName, deleting);
        assertEquals(activity.getString(R.string.settings_dialog_menu_item_deletion_aktif_okuyucu_toast), AppHost.toast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog"));
        assertEquals(selected, SettingsParameters._hatimlerSelectedOkuyucular);
    }

    @Test
    public void helpDialogAndDoNotShowAgainTickedIsNotShownAgain() throws Exception {
        // The first visit to the tafsir screen shows a child dialog tagged "tmmDlg"; ticking its
        // box and pressing OK must store true under _tefsirDescriptionReferans.
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_tefsir");
        TafseerMainFragment main = tafsirScreen(activity);
        DialogFragment firstVisit = (DialogFragment) main.getChildFragmentManager().findFragmentByTag("tmmDlg");
        TextView firstText = firstVisit.getDialog().findViewById(R.id.do_not_show_dialog_title_tv);
        assertEquals(activity.getString(R.string.tafseer_arama_field_descrp), firstText.getText().toString());
        AppHost.screenshot(activity, "do_not_show_again");
        assertShowsAllLines(activity, firstText);
        firstVisit.getDialog().findViewById(R.id.do_not_show_dialog_checkbox).performClick();
        firstVisit.getDialog().findViewById(R.id.do_not_show_dialog_ok_btn).performClick();
        AppHost.settle();
        assertTrue(prefs(activity).getBoolean("_tefsirDescriptionReferans", false));

        // The first help button opens a dialog tagged "help" whose description is the number
        // search help text; closing it must remove the fragment.
        main.getView().findViewById(R.id.tafseer_main_search_help_btn_1).performClick();
        DialogFragment help = dialog(activity, "help");
        assertEquals(activity.getString(R.string.sureayetno_main_opt_help_text_1), text(help, R.id.help_dialog_description_tv));
        AppHost.screenshot(activity, "help_dialog");
        assertShowsAllLines(activity, help.getDialog().findViewById(R.id.help_dialog_description_tv));
        help.getDialog().findViewById(R.id.help_dialog_close_btn).performClick();
        AppHost.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("help"));

        // Leaving for another menu and coming back rebuilds the tafsir screen, which must not show
        // the first-visit dialog again.
        AppHost.menu(activity, "main_menu_myworks");
        AppHost.menu(activity, "main_menu_tefsir");
        assertNull(tafsirScreen(activity).getChildFragmentManager().findFragmentByTag("tmmDlg"));
    }

    // ---- helpers ----

    /** The text view's lines all lie inside its scroll box, and the window is the nine tenths wide its code sets. */
    private static void assertShowsAllLines(MainActivity activity, TextView text) {
        // The check is only meaningful for text of more than two lines; the bottom of the last
        // line plus the top padding must fit inside the parent's height.
        View box = (View) text.getParent();
        assertTrue(text.getLineCount() > 2);
        assertTrue(text.getLayout().getLineBottom(text.getLineCount() - 1) + text.getTotalPaddingTop() <= box.getHeight());
        // At w360dp and xhdpi the screen is 720 pixels wide, so the dialog's root view must be 648
        // pixels wide.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f), text.getRootView().getWidth());
    }

    /** The settings' values before any test ran; every test starts from them (statics outlive a test). */
    private static Map<String, Object> defaults;

    /**
     * The first run copies every setting field into defaults; the map is static, so later tests
     * reuse that snapshot and each test then writes it back into the fields.
     */
    @Before
    public void resetSettings() throws Exception {
        if (defaults == null) {
            defaults = new HashMap<>();
            for (Field f : settingFields()) {
                defaults.put(f.getName(), f.get(null));
            }
        }
        for (Field f : settingFields()) {
            f.set(null, defaults.get(f.getName()));
        }
    }

    /** SettingsParameters' settings, each stored under its own name; not the stand-in's connectivity check. */
    private static List<Field> settingFields() {
        List<Field> fields = new ArrayList<>();
        for (Field f : SettingsParameters.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getName().startsWith("_connectivityCheck")) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** From the main menu's tafsir screen, past its first-visit note, opens the tafsir of 2.255 and waits for its text. */
    private static DialogFragment openTafsir(MainActivity activity) throws InterruptedException {
        AppHost.menu(activity, "main_menu_tefsir");
        TafseerMainFragment main = tafsirScreen(activity);
        DialogFragment firstVisit = (DialogFragment) main.getChildFragmentManager().findFragmentByTag("tmmDlg");
        if (firstVisit != null) {
            firstVisit.getDialog().findViewById(R.id.do_not_show_dialog_ok_btn).performClick();
        }
        ((EditText) main.getView().findViewById(R.id.tafseer_main_search_edittext)).setText("2.255");
        main.getView().findViewById(R.id.tafseer_main_search_btn_tv).performClick();
        DialogFragment tafsir = dialog(activity, "tafseerDialog");
        // Waits up to 20 seconds for the verse's text view to exist, then fails through
        // assertNotNull if it still does not.
        for (long end = System.currentTimeMillis() + 20000;
             tafsir.getDialog().findViewById(R.id.tafseer_arabic_rv_item_tv) == null && System.currentTimeMillis() < end; ) {
            AppHost.settle();
            Thread.sleep(50);
        }
        assertNotNull(tafsir.getDialog().findViewById(R.id.tafseer_arabic_rv_item_tv));
        return tafsir;
    }

    /**
     * Settles first so that pending fragment transactions are done, then returns the first added
     * TafseerMainFragment, or throws an AssertionError if there is none.
     */
    private static TafseerMainFragment tafsirScreen(MainActivity activity) {
        AppHost.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TafseerMainFragment && f.isAdded()) {
                return (TafseerMainFragment) f;
            }
        }
        throw new AssertionError("no tafsir screen");
    }


    /**
     * Opens the work named "Study" and then the settings menu; the settings dialog must exist
     * before the test goes on.
     */
    private static MainActivity openSettings() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_settings");
        assertNotNull(dialog(activity, "settings"));
        return activity;
    }

    /**
     * Settles before the lookup so that a dialog shown by the last click has been added; a missing
     * tag fails with its name in the message.
     */
    private static DialogFragment dialog(MainActivity activity, String tag) {
        AppHost.settle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, f);
        return (DialogFragment) f;
    }

    /** Taps a row of the settings main dialog. */
    private static void tap(MainActivity activity, int rowId) {
        dialog(activity, "settings").getDialog().findViewById(rowId).performClick();
        AppHost.settle();
    }

    /** Taps row in a sub-dialog, picks list row index in the picker it opens, and taps OK. Returns the picked tag. */
    private static String pick(MainActivity activity, DialogFragment parent, int rowId, String pickerTag, int index) {
        // The row is built fresh from the adapter with no recycled view rather than taken from the
        // screen, so entries outside the visible part can also be picked.
        parent.getDialog().findViewById(rowId).performClick();
        DialogFragment picker = dialog(activity, pickerTag);
        ListView list = picker.getDialog().findViewById(R.id.setting_menu_font_vs_listview);
        View row = list.getAdapter().getView(index, null, list);
        View parentLyt = row.findViewById(R.id.z_settings_menu_item_parent_layout);
        parentLyt.performClick();
        // The tag of the clicked row's parent layout is the chosen record; the click must copy it
        // into MenuMainListViewAndOkCancel.itemTagFromListView, which OK then applies.
        String tag = parentLyt.getTag().toString();
        assertEquals(tag, MenuMainListViewAndOkCancel.itemTagFromListView);
        picker.getDialog().findViewById(R.id.settings_menu_lists_okey_btnTv).performClick();
        AppHost.settle();
        return tag;
    }

    /**
     * Scrolls to the position and settles so that a view holder is laid out for it; a position
     * with no holder fails the assert.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        AppHost.settle();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder;
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Returns the second '#' field of a record, its label; a record without '#' makes this throw.
     */
    private static String label(String record) {
        return record.split("#")[1];
    }

    /**
     * Settings are saved in the default SharedPreferences under their field names, which the
     * asserts read directly.
     */
    private static android.content.SharedPreferences prefs(MainActivity activity) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
