package net.daltafen.quranresearchenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Jobs 1-8: start and frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class StartAndFrameTest {

    @Test
    public void firstLaunchCopiesDataAndAsksForWorkName() throws Exception {
        MainActivity activity = AppHost.launch().get();
        File files = activity.getFilesDir();
        assertTrue(new File(files, "application_version.txt").exists());
        for (String db : new String[]{"ibni_kesir_eng.db", "fihrist_db.db", "daltafen_meal_db.db", "kelime_meali_db.db",
                "kuran_sozluk_db.db", "muhammed_esed_eng.db", "tefhim_eng.db"}) {
            assertTrue(db, new File(files, "DB/" + db).length() > 0);
        }
        for (String txt : new String[]{"Ezberbookmark.txt", "Hatimbookmark.txt", "Mealbookmark.txt",
                "MealSurebookmark.txt", "EzberSayfabookmark.txt"}) {
            assertTrue(txt, new File(files, txt).exists());
        }
        YesNoDialog prompt = (YesNoDialog) activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog");
        assertNotNull(prompt);
        assertEquals(activity.getString(R.string.yes_no_dialog_myworks_title_text),
                ((TextView) prompt.getDialog().findViewById(R.id.yes_no_dialog_title_tv)).getText().toString());
    }

    @Test
    public void namedWorkOpensMyWorksAndMenuRowsOpenScreens() throws Exception {
        MainActivity activity = AppHost.openWork("Study");
        assertEquals("Study", MainActivity.myWorkName);
        AppHost.menu(activity, "main_menu_fihrist");
        AppHost.screenshot(activity, "fihrist");
    }
}
