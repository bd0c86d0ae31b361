/*
 * Opens and closes a sidebar panel by switching its layout width between 0 and the screen width,
 * with fade animations on the panel and its toggle button. All state is static. setParentView,
 * setSidebarButton and setDisplaySize must be called before either click handler, because both
 * handlers dereference parentView and sidebarButton, and opening uses displayWidth. sidebarOn
 * records whether the panel is currently open.
 */
package net.daltafen.quranresearchenglish.utils;

import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.z_custom_views.SidebarButton;

public class SideBarControls {
    public static int displayHeight;
    public static int displayWidth;
    private static SidebarButton sidebarButton;
    //  sidebar açık mı
    public static boolean sidebarOn = false;
    private static RelativeLayout parentView = null;

    /**
     * Toggles the panel. When sidebarOn is true the width becomes 0 and the panel closes;
     * otherwise it becomes displayWidth, for example 1080 on a 1080-pixel-wide screen.
     */
    public static void onHandleClick() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        Animation slideAnim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.fade_and_slide);
        parentView.startAnimation(slideAnim);
        Animation fadeAnim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.fade_out);
        fadeAnim.setDuration(400);
        sidebarButton.startAnimation(fadeAnim);
        if (sidebarOn) {
            layoutParams.width = 0;
            sidebarOn = false;
        } else {
            layoutParams.width = displayWidth;
            sidebarOn = true;
        }
        // The new width takes effect only when the changed params are set back on the view.
        parentView.setLayoutParams(layoutParams);
    }

    /**
     * Always closes the panel and clears sidebarOn, whatever the current state.
     */
    public static void onEmptySpaceClicked() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        Animation fadeAnim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.fade_out);
        fadeAnim.setDuration(400);
        parentView.startAnimation(fadeAnim);
        Animation slideAnim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.fade_in);
        slideAnim.setDuration(400);
        sidebarButton.startAnimation(slideAnim);
        layoutParams.width = 0;
        parentView.setLayoutParams(layoutParams);
        sidebarOn = false;
    }

    public static void setParentView(RelativeLayout parentView1) {
        parentView = parentView1;
    }

    public static void setSidebarButton(SidebarButton btn) {
        sidebarButton = btn;
    }

    /**
     * Takes the pixel size of the default display through MainActivity. onHandleClick reads
     * displayWidth.
     */
    public static void setDisplaySize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        MainActivity.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
    }
}
