package net.daltafen.quranresearchenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.ezber_arabic.B_EzberBolumResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 16-17: memorisation and listening to the translation audio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", shadows = MemorisationAndListeningTest.TextToastWithView.class)
public class MemorisationAndListeningTest {

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void explore() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_ezber_arabic");
        RecyclerView surahs = activity.findViewById(R.id.hatim_main_ezber_sure_recyclerView);
        tapRow(surahs, 111, R.id.sureayetno_rv_item_title_tv);
        ((EditText) activity.findViewById(R.id.fihrist_main_ezber_baslangic_edittext)).setText("1");
        ((EditText) activity.findViewById(R.id.fihrist_main_ezber_bitis_edittext)).setText("4");
        activity.findViewById(R.id.ezber_baslat_btn).performClick();
        AppHost.settle();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog");
        ((EditText) prompt.getDialog().findViewById(R.id.yes_no_dialog_edittext)).setText("Sincerity");
        prompt.getDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle();
        AppHost.screenshot(activity, "ezber_created");
        RecyclerView bookmarks = activity.findViewById(R.id.ezber_main_fragment_bookmark_rv);
        tapRow(bookmarks, 0, R.id.ezber_bkmrk_parent_layout);
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> (rows[0] = activity.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview)) != null
                && rows[0].getAdapter() != null && rows[0].getChildCount() > 0, 10000);
        AppHost.screenshot(activity, "ezber_result");
        TextView arabic = rows[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hatim_read_arabic_tv);
        ClickableSpan[] spans = ((Spanned) arabic.getText()).getSpans(0, arabic.getText().length(), ClickableSpan.class);
        spans[0].onClick(arabic);
        AppHost.settle();
        AppHost.screenshot(activity, "ezber_word");
        window(R.id.do_not_show_dialog_ok_btn).performClick();
        AppHost.settle();
        window(R.id.bubble_play_pause_btn).performClick();
        AppHost.settle();
        waitFor(() -> B_EzberBolumResultFragment.playing, 10000);
        AppHost.screenshot(activity, "ezber_playing");
        System.out.println("TOAST " + toast());
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            waitFor(() -> B_EzberBolumResultFragment.playing, 10000);
            System.out.println("ROW playing " + new java.io.File(activity.getFilesDir(), "Rasid_El_Afasy/112").list().length);
        }
        AppHost.screenshot(activity, "ezber_stepped");
    }

    @Test
    public void explorePage() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_ezber_arabic");
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.search_fragments_tabs)).getTabAt(1).select();
        AppHost.settle();
        EditText page = activity.findViewById(R.id.fihrist_main_sayfa_arama_edittext);
        page.setText("605");
        activity.findViewById(R.id.hatim_main_sayfayi_ac_btn).performClick();
        AppHost.settle();
        System.out.println("TOAST605 " + toast());
        page.setText("1");
        activity.findViewById(R.id.hatim_main_sayfayi_ac_btn).performClick();
        AppHost.settle();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog");
        prompt.getDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle();
        System.out.println("TOASTEMPTY " + ShadowToast.getTextOfLatestToast() + " / " + toast());
        ((EditText) prompt.getDialog().findViewById(R.id.yes_no_dialog_edittext)).setText("Opening");
        prompt.getDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle();
        AppHost.screenshot(activity, "page_created");
        System.out.println("FILE " + java.nio.file.Files.readAllLines(new java.io.File(activity.getFilesDir(), "EzberSayfabookmark.txt").toPath()));
        RecyclerView bookmarks = activity.findViewById(R.id.main_fragment_read_hatim_rv);
        tapRow(bookmarks, 0, R.id.ezber_bkmrk_parent_layout);
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> (rows[0] = activity.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview)) != null
                && rows[0].getAdapter() != null && rows[0].getChildCount() > 0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        window(R.id.do_not_show_dialog_ok_btn).performClick();
        AppHost.settle();
        AppHost.screenshot(activity, "page_result");
        activity.findViewById(R.id.read_hatim_font_increase).performClick();
        AppHost.settle();
        AppHost.screenshot(activity, "page_font");
        activity.findViewById(R.id.ezber_pages_okuyucu_sec_btn).performClick();
        AppHost.settle();
        AppHost.screenshot(activity, "page_reciter");
    }

    @Test
    public void exploreListen() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        AppHost.menu(activity, "main_menu_meal_dinleme");
        RecyclerView list = activity.findViewById(R.id.meal_dinle_listened_sounds_recyclerView);
        tapRow(list, 0, R.id.meal_dinle_rv_play_btn_imgvw);
        java.io.File dir = new java.io.File(activity.getFilesDir(), "kerem_aydin_meal_sure");
        waitFor(() -> new java.io.File(dir, "1.mp3").length() > 0 && ((android.widget.TextView) activity.findViewById(R.id.meal_dinleme_sound_duration_tv)).getText().toString().endsWith("02"), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.screenshot(activity, "listen_playing");
        ((android.widget.CheckBox) activity.findViewById(R.id.meal_dinle_surekli_okuma_checkbox)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(() -> new java.io.File(dir, "2.mp3").length() > 0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppHost.screenshot(activity, "listen_next");
        tapRow(list, 1, R.id.meal_dinle_rv_play_btn_imgvw);
        System.out.println("POS " + java.nio.file.Files.readAllLines(new java.io.File(activity.getFilesDir(), "MealDinleLastPos.txt").toPath()));
        AppHost.screenshot(activity, "listen_stopped");
        tapRow(list, 1, R.id.meal_dinle_rv_play_btn_imgvw);
        AppHost.screenshot(activity, "listen_again");
        ((EditText) activity.findViewById(R.id.meal_dinle_timer_editText)).setText("1");
        activity.findViewById(R.id.meal_dinleme_start_timer_btn_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AppHost.screenshot(activity, "listen_timer");
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Thread.sleep(30);
        }
        AppHost.screenshot(activity, "listen_timer_end");
        System.out.println("POS2 " + java.nio.file.Files.readAllLines(new java.io.File(activity.getFilesDir(), "MealDinleLastPos.txt").toPath()));
        System.out.println("FILES " + java.util.Arrays.toString(dir.list()));
        tapRow(list, 0, R.id.meal_dinle_rv_play_btn_imgvw);
        AppHost.screenshot(activity, "listen_resume");
        activity.findViewById(R.id.meal_dinle_nuzul_mushaf_tv).performClick();
        AppHost.settle();
        AppHost.screenshot(activity, "listen_nuzul");
    }

    /**
     * The app targets API 29, where Toast.makeText gives a toast with a view holding android.R.id.message
     * (YesNoDialog styles it); Robolectric's text toast has none.
     */
    @Implements(Toast.class)
    public static class TextToastWithView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = new Toast(context);
            FrameLayout view = new FrameLayout(context);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            view.addView(message);
            toast.setView(view);
            toast.setText(text);
            toast.setDuration(duration);
            return toast;
        }
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text)).getText().toString();
    }

    /** The view with this id in the topmost window that has it (dialogs, popups, then the activity). */
    static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View found = null;
        for (String name : windows.getViewRootNames()) {
            View v = windows.getRootView(name).findViewById(id);
            if (v != null) {
                found = v;
            }
        }
        return found;
    }

    static void tapRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        AppHost.settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        AppHost.settle();
    }

    static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppHost.settle();
            Thread.sleep(50);
        }
    }
}
