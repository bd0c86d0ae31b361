package net.daltafen.quranresearchenglish.z_custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * FAB that can be dragged inside its parent and still clicks. It is its own touch listener, so
 * setting another OnTouchListener replaces the drag handling.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    public MovableFloatingActionButton(Context context) {
        super(context);
        init();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private float dX;
    private float dY;

    private void init() {
        setOnTouchListener(this);
    }

    private float downRawX;
    private float downRawY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Offset from the raw touch to the view position keeps the grab point under the
                // finger. Example: view x 100, touch raw 300, so dX is -200; the finger moving to
                // 350 gives newX 150.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                return true;

            case MotionEvent.ACTION_MOVE:
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                // The parent must be a View, because its size bounds the drag.
                View viewParent = (View)view.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();

                float newX = event.getRawX() + dX;
                newX = Math.max(0F, newX); // Don't allow the FAB past the left hand side of the parent
                // max runs before min, so if the parent is narrower than the button, newX ends up
                // negative.
                newX = Math.min(parentWidth - viewWidth, newX); // Don't allow the FAB past the right hand side of the parent

                float newY = event.getRawY() + dY;
                newY = Math.max(0F, newY); // Don't allow the FAB past the top of the parent
                newY = Math.min( parentHeight - viewHeight, newY); // Don't allow the FAB past the bottom of the parent

                // A zero duration moves the button at once on each move event.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                return true;

            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                // Measured from the down point, not along the path, so a drag that returns near
                // its start is a click. performClick is needed because the touch is consumed here.
                if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { // A click
                    return performClick();
                } else { // A drag
                    return true;
                }

            default:
                // Other actions, such as cancel, go to the default handling.
                return super.onTouchEvent(event);
        }
    }

    private static final float CLICK_DRAG_TOLERANCE = 10F; // A drag shorter than 10 pixels on both axes is treated as a click.
}
