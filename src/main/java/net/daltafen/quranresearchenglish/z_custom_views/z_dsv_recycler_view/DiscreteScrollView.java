package net.daltafen.quranresearchenglish.z_custom_views.z_dsv_recycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose current item sits in the middle and is snapped to after every scroll.
 * The list pads its start and end by half its size minus half an item, so the first and the last
 * item can be centred too. Items shrink a little with their distance from the centre.
 *
 * The layout manager is created here and never null; scrollToPosition on it centres the item.
 * Settings:
 * - orientation: VERTICAL (default) or HORIZONTAL;
 * - slideOnFling / slideOnFlingThreshold: a fling at least this fast (px/s) slides over several
 *   items by its strength; a slower one, or any fling when sliding is off, moves one item;
 * - itemTransitionTimeMillis: time a one-item smooth scroll takes;
 * - offscreenItems: items laid out beyond each end of the visible area;
 * - clampTransformProgressAfter: distance in items after which items shrink no further.
 */
public class DiscreteScrollView extends RecyclerView {

    /**
     * Scale lost per item of distance from the centre.
     */
    private static final float SCALE_STEP_PER_ITEM = 0.03f;
    /**
     * Share of a decelerating smooth scroll's time that LinearSmoothScroller spends on the
     * linear part; used so a one-item transition lasts itemTransitionTimeMillis in total.
     */
    private static final float DECELERATION_SHARE = 0.3356f;

    private DSVLayoutManager layoutManager;
    private LinearSnapHelper snapHelper;

    private boolean slideOnFling = true;
    private int slideOnFlingThreshold = 2100;
    private int clampTransformProgressAfter = 1;
    private int itemTransitionTimeMillis = 150;
    private int offscreenItems = 2;

    private int minFlingVelocity;
    /**
     * Padding given in the layout across the scroll direction; the scroll direction's padding is
     * managed here.
     */
    private int baseLeft, baseTop, baseRight, baseBottom;

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        baseLeft = getPaddingLeft();
        baseTop = getPaddingTop();
        baseRight = getPaddingRight();
        baseBottom = getPaddingBottom();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        // Items in the padded ends stay visible.
        setClipToPadding(false);
        setHasFixedSize(false);

        layoutManager = new DSVLayoutManager(context);
        setLayoutManager(layoutManager);

        snapHelper = new LinearSnapHelper() {
            @Override
            protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager lm) {
                return new CenteringScroller(getContext());
            }
        };
        snapHelper.attachToRecyclerView(this);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransforms();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        int wanted = orientation == DSVOrientation.HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
        if (layoutManager.getOrientation() != wanted) {
            setPadding(baseLeft, baseTop, baseRight, baseBottom);
            layoutManager.setOrientation(wanted);
        }
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int slideOnFlingThreshold) {
        this.slideOnFlingThreshold = slideOnFlingThreshold;
    }

    public void setClampTransformProgressAfter(int clampTransformProgressAfter) {
        this.clampTransformProgressAfter = Math.max(0, clampTransformProgressAfter);
        applyItemTransforms();
    }

    public void setItemTransitionTimeMillis(int itemTransitionTimeMillis) {
        this.itemTransitionTimeMillis = Math.max(1, itemTransitionTimeMillis);
    }

    public void setOffscreenItems(int offscreenItems) {
        this.offscreenItems = Math.max(0, offscreenItems);
        requestLayout();
    }

    private boolean isVertical() {
        return layoutManager.getOrientation() == RecyclerView.VERTICAL;
    }

    /**
     * Size of one item along the scroll direction, taken from the first attached child; 48 dp
     * while nothing is laid out.
     */
    private int itemSize() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        int size = 0;
        if (child != null) {
            size = isVertical() ? layoutManager.getDecoratedMeasuredHeight(child)
                    : layoutManager.getDecoratedMeasuredWidth(child);
        }
        return size > 0 ? size : (int) (48 * getResources().getDisplayMetrics().density);
    }

    private int centerOfList() {
        return isVertical()
                ? getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
                : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    private int centerOfChild(View child) {
        return isVertical()
                ? (layoutManager.getDecoratedTop(child) + layoutManager.getDecoratedBottom(child)) / 2
                : (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCenteringPadding();
        applyItemTransforms();
    }

    /**
     * Start and end padding of half the list size minus half the middle item, so any item, the
     * first and the last included, can stand in the middle. When it changes, the middle item is
     * centred again. Before the first padding the item at the top is the one meant to be in the
     * middle (position 0, or the one scrollToPosition asked for).
     */
    private void updateCenteringPadding() {
        if (getChildCount() == 0) {
            return;
        }
        int current = isVertical() ? getPaddingTop() - baseTop : getPaddingLeft() - baseLeft;
        View anchor = current == 0
                ? layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
                : snapHelper.findSnapView(layoutManager);
        int size = itemSize();
        if (anchor != null) {
            size = isVertical() ? layoutManager.getDecoratedMeasuredHeight(anchor)
                    : layoutManager.getDecoratedMeasuredWidth(anchor);
        }
        int listSize = isVertical() ? getHeight() - baseTop - baseBottom : getWidth() - baseLeft - baseRight;
        final int pad = Math.max(0, (listSize - size) / 2);
        if (pad == current) {
            return;
        }
        final int centerPosition = anchor != null ? layoutManager.getPosition(anchor) : 0;
        // Padding changes request a new layout, so they wait until this one is over.
        post(new Runnable() {
            @Override
            public void run() {
                if (isVertical()) {
                    setPadding(baseLeft, baseTop + pad, baseRight, baseBottom + pad);
                } else {
                    setPadding(baseLeft + pad, baseTop, baseRight + pad, baseBottom);
                }
                if (centerPosition < layoutManager.getItemCount()) {
                    layoutManager.scrollToPosition(centerPosition);
                }
            }
        });
    }

    /**
     * Scale 1 at the centre, SCALE_STEP_PER_ITEM less for every item of distance, no smaller
     * than at clampTransformProgressAfter items away.
     */
    private void applyItemTransforms() {
        if (layoutManager == null) {
            return;
        }
        int center = centerOfList();
        float size = itemSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float progress = Math.abs(centerOfChild(child) - center) / size;
            progress = Math.min(progress, clampTransformProgressAfter);
            float scale = 1f - SCALE_STEP_PER_ITEM * progress;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = isVertical() ? velocityY : velocityX;
        if (Math.abs(velocity) < minFlingVelocity) {
            // Too slow to count as a fling: the snap helper centres the nearest item once the
            // list stops.
            return false;
        }
        if (slideOnFling && Math.abs(velocity) >= slideOnFlingThreshold) {
            // The snap helper picks the target from the fling's strength.
            return super.fling(velocityX, velocityY);
        }
        // One item in the fling's direction: the nearest item whose centre is on that side.
        int center = centerOfList();
        View target = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = (centerOfChild(child) - center) * (velocity > 0 ? 1 : -1);
            if (distance > 0 && distance < best) {
                best = distance;
                target = child;
            }
        }
        if (target == null) {
            target = snapHelper.findSnapView(layoutManager);
        }
        if (target == null) {
            return false;
        }
        smoothScrollToPosition(layoutManager.getPosition(target));
        return true;
    }

    /**
     * Smooth scroller that ends with the target item centred; one item takes about
     * itemTransitionTimeMillis, longer distances at most three times that.
     */
    private class CenteringScroller extends LinearSmoothScroller {

        CenteringScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            if (dx == 0) {
                return 0;
            }
            float items = Math.min(Math.abs(dx) / (float) itemSize(), 3f);
            return Math.max(1, (int) Math.ceil(itemTransitionTimeMillis * DECELERATION_SHARE * items));
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return itemTransitionTimeMillis * DECELERATION_SHARE / itemSize();
        }
    }

    /**
     * Linear layout that centres on scrollToPosition, scrolls smoothly with CenteringScroller
     * and lays out offscreenItems extra items beyond both ends.
     */
    private class DSVLayoutManager extends LinearLayoutManager {

        DSVLayoutManager(Context context) {
            super(context, RecyclerView.VERTICAL, false);
        }

        @Override
        public void scrollToPosition(int position) {
            // Offset 0 from the padded start is the middle of the list.
            scrollToPositionWithOffset(position, 0);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            CenteringScroller scroller = new CenteringScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        @Override
        protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            int extra = offscreenItems * itemSize();
            extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], extra);
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], extra);
        }
    }
}
