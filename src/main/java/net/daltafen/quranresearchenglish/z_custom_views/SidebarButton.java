/*
 * Image button the user drags up and down the screen. It hides the soft keyboard when touched and
 * treats a short press as a click passed to SideBarControls. Dragging moves it by rewriting the
 * top margin of its RelativeLayout parameters, clamped to a band set by the screen height that
 * setDisplaySize stores. setDisplaySize therefore has to run before the first drag.
 */
package net.daltafen.quranresearchenglish.z_custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.SideBarControls;

public class SidebarButton extends androidx.appcompat.widget.AppCompatImageView {

    public SidebarButton(Context context) {
        super(context);
    }

    public SidebarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Time of the last ACTION_DOWN, checked on ACTION_UP to tell a tap from a drag.
     */
    long lastTouchTime = 0;
    int displayWidth, displayHeight;
    int displayMarginTop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        int action = event.getAction();
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                getLayoutParams();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();

                InputMethodManager imm = (InputMethodManager) MainActivity.getMainActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

                break;

            case MotionEvent.ACTION_UP:
                // A press released within 200 ms of going down counts as a click, however far it
                // moved.
                if (System.currentTimeMillis() - lastTouchTime < 200) {
                    SideBarControls.onHandleClick();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Keep the button within the middle band of the screen
                if (Y > (int) (displayHeight - (displayHeight*0.15+getHeight()))){
                    Y = (int) (displayHeight - (displayHeight*0.15+getHeight()));
                    setY(Y);
                }
                else if (Y < (int) (displayHeight*0.15)) {
                    Y = (int) (displayHeight*0.15);
                    setY(Y);
                }

                // Example with displayHeight 2000 and a 100-pixel button: the band runs from 300
                // to 1600. A raw Y of 1800 is clamped to 1600 and becomes a top margin of 1400. A
                // Y of 1000 inside the band gives a margin of 800.
                Y = Y - 200;

                layoutParams.topMargin = Y;
                this.setLayoutParams(layoutParams);

                break;
        }

        // Consuming DOWN and MOVE keeps the rest of the gesture coming to this view. UP returns
        // false after any click is handled.
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)
            return true;
        else
            return false;
    }

    public void setDisplaySize() {

        DisplayMetrics metrics = new DisplayMetrics();

        MainActivity.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayHeight = metrics.heightPixels;
        displayWidth = metrics.widthPixels;

    }

}
