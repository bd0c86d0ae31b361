package net.daltafen.quranresearchenglish.z_custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports swipes to an OnSwipeOutListener by comparing the ACTION_UP x with the x
 * recorded at ACTION_DOWN.
 */
public class CustomViewPagerDetectionSwipe extends ViewPager {
    public CustomViewPagerDetectionSwipe(Context context) {
        super(context);
    }

    public CustomViewPagerDetectionSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    float mStartDragX;
    OnSwipeOutListener swipeListener;

    public void setOnSwipeOutListener(OnSwipeOutListener l){
        swipeListener = l;
    }

    private void onPageChanged() {
        if (swipeListener != null) {
            swipeListener.onPageSwiped();
        }
    }

    private void onStartPage() {
        if (swipeListener != null) {
            swipeListener.onFirstPage();
        }
    }

    private void onEndPage() {
        if (swipeListener != null) {
            swipeListener.onLastPage();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start x is recorded here because the pager may intercept a drag that began on a
        // child, in which case onTouchEvent never sees that ACTION_DOWN.
        int action = ev.getAction();
        float x = ev.getX();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mStartDragX = x;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both conditions hold only when the current item is 0 and the count is at most 1.
        // getAdapter() must be non-null here and below.
        if (getCurrentItem() <= 0 && getCurrentItem() >= getAdapter().getCount() -1) {
            // Pager has a single page, handled by the block below.
        }else {
            int action = ev.getAction();
            float x = ev.getX();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // A finger that ends further right than it started counts as a swipe back,
                    // which notifies onPageSwiped.
                    if (x > mStartDragX)
                        onPageChanged();
                    if (getCurrentItem() == 0 && x > mStartDragX)
                        onStartPage();
                    if (getCurrentItem() == getAdapter().getCount() - 1 && x < mStartDragX)
                        onEndPage();
                    break;
            }
        }

        // A pager with a single page is handled here; the block above handles every other pager.
        if (getCurrentItem() <= 0 && getCurrentItem() >= getAdapter().getCount()-1)
        {
            int action = ev.getAction();
            float x = ev.getX();
            switch(action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (x > mStartDragX)
                        onPageChanged();
                    if (getCurrentItem() == 0 && x > mStartDragX)
                        onStartPage();
                    if (getCurrentItem() == getAdapter().getCount()-1 && x < mStartDragX)
                        onEndPage();
                    break;
            }
        } else if (getCurrentItem() != 0 && getCurrentItem() != getAdapter().getCount()-1) {
            // A middle page: the drag start is reset, so any drag released here counts as a
            // page swipe, and the callers stop their audio on it.
            mStartDragX = 0;
        }
        // Callbacks never consume the event; the pager still scrolls normally.
        return super.onTouchEvent(ev);
    }

    /**
     * onFirstPage: rightward drag released on item 0. onLastPage: leftward drag released on the
     * last item. onPageSwiped: any rightward drag, and any drag on a middle page.
     */
    public interface OnSwipeOutListener {
        void onFirstPage();
        void onLastPage();
        void onPageSwiped();
    }
}
