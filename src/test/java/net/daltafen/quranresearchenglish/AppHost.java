package net.daltafen.quranresearchenglish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import stubs.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The host's part: the stand-in server, the settings that point the app at it, and the launch. */
public final class AppHost {

    private static StandInServer server;
    public static int port;

    private AppHost() {
    }

    /** Starts the stand-in once per JVM and routes the app's http through it. */
    public static void startStandIn() throws IOException {
        if (server == null) {
            server = new StandInServer(new File("stubs"));
            port = server.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("_connectivityCheckHost", "127.0.0.1")
                .putInt("_connectivityCheckPort", port)
                .commit();
    }

    /** Launches MainActivity from the launcher intent and lets its main looper settle. */
    public static ActivityController<MainActivity> launch() throws IOException {
        startStandIn();
        linkSystemFonts();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.daltafen.quranresearchenglish",
                        "net.daltafen.quranresearchenglish.activities.main.MainActivity");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * A fresh install past the first-install walkthrough: launches, answers the work-name prompt
     * with name, and returns the activity (My Works open).
     */
    public static MainActivity openWork(String name) throws IOException {
        SettingsParameters._ilk_giris_tercih_referans = 1;
        MainActivity activity = launch().get();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("yesNoDialog");
        ((EditText) prompt.getDialog().findViewById(R.id.yes_no_dialog_edittext)).setText(name);
        prompt.getDialog().findViewById(R.id.btnYes).performClick();
        settle();
        return activity;
    }

    /** Opens the main menu with the FAB and taps the row whose tag is rowTag (e.g. "main_menu_arabic"). */
    public static void menu(MainActivity activity, String rowTag) {
        DialogFragment fab = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fab");
        if (fab == null || fab.getDialog() == null || !fab.getDialog().isShowing()) {
            activity.findViewById(R.id.main_fab).performClick();
            settle();
            fab = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fab");
        }
        RecyclerView rows = fab.getDialog().findViewById(R.id.dsv_fab_menu);
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            rows.scrollToPosition(p);
            settle();
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(p);
            if (holder != null && holder.itemView.findViewWithTag(rowTag) != null) {
                holder.itemView.findViewById(R.id.fab_menu_rv_item_root_layout).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no menu row " + rowTag);
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window and every window above it (dialogs, popups) into target/screens/name.png. */
    public static File screenshot(android.app.Activity activity, String name) throws IOException {
        return screenshot(activity, new File("target/screens/" + name + ".png"));
    }

    public static File screenshot(android.app.Activity activity, File out) throws IOException {
        settle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        java.util.List<View> roots = new java.util.ArrayList<>();
        roots.add(decor);
        for (String windowName : windows.getViewRootNames()) {
            View root = windows.getRootView(windowName);
            if (root != decor) {
                roots.add(root);
            }
        }
        for (View root : roots) {
            if (root.getWidth() == 0 || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                    screen, lp.x, lp.y, at, View.LAYOUT_DIRECTION_LTR);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /**
     * Gives the app's system root (android.os.Environment.getRootDirectory(), which the test JVM's
     * ANDROID_ROOT environment variable names) the fonts Robolectric's native graphics use:
     * <root>/fonts becomes a link to the folder Robolectric extracted them to. Does nothing when the
     * root is the device's /system or already has fonts.
     */
    public static void linkSystemFonts() throws IOException {
        File root = android.os.Environment.getRootDirectory();
        String extracted = System.getProperty("robolectric.nativeruntime.fontdir");
        File fonts = new File(root, "fonts");
        if (extracted == null || root.getPath().equals("/system") || fonts.exists()) {
            return;
        }
        root.mkdirs();
        java.nio.file.Files.deleteIfExists(fonts.toPath()); // a dangling link from an earlier run
        try {
            java.nio.file.Files.createSymbolicLink(fonts.toPath(), new File(extracted).toPath());
        } catch (java.nio.file.FileAlreadyExistsException linkedByAnotherFork) {
            // Test classes run in parallel JVMs; one of them made the link first.
        }
    }

    /** Scrolls the list to position p, settles, and returns that row's view. */
    public static View row(RecyclerView rows, int p) {
        rows.scrollToPosition(p);
        settle();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(p);
        org.junit.Assert.assertNotNull("row " + p, holder);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(DialogFragment d, int id) {
        return ((android.widget.TextView) d.getDialog().findViewById(id)).getText().toString();
    }

    public static String text(MainActivity activity, int id) {
        settle();
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(View v) {
        org.junit.Assert.assertNotNull(v);
        v.performClick();
        settle();
    }

    /** Settles the main looper until done holds, for at most 30 s (AsyncTasks run on a background executor). */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            settle();
            try {
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // the views or files it reads are not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Settles, then gives the text of the latest toast (the app's own toast view, or a text toast), or null. */
    public static String toast() {
        settle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        android.widget.TextView text = toast.getView().findViewById(R.id.custom_toast_text);
        return (text != null ? text : (android.widget.TextView) toast.getView().findViewById(android.R.id.message))
                .getText().toString();
    }
}
