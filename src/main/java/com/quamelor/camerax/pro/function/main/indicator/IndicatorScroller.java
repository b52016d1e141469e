package com.quamelor.camerax.pro.function.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * The row of mode labels. It slides horizontally so that the selected label sits in the middle
 * of the indicator.
 */
public class IndicatorScroller extends LinearLayout {
    public interface OnScrollerViewStausChange {
        void onScrollTop();
    }

    public static boolean isScrolling;

    private final Scroller scroller;
    private boolean clickEnable = true;
    private OnScrollerViewStausChange statusListener;

    public IndicatorScroller(Context context) {
        this(context, null);
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
    }

    public void setIsClickEnable(boolean enable) {
        clickEnable = enable;
    }

    public void setOnScrollerViewStausChange(OnScrollerViewStausChange listener) {
        statusListener = listener;
    }

    /**
     * Slides so that the middle of child index is at the middle of the parent, animated over
     * duration ms (0 jumps).
     */
    void scrollToChild(int index, int duration) {
        View child = getChildAt(index);
        View parent = (View) getParent();
        if (child == null || parent == null) {
            return;
        }
        int target = (child.getLeft() + child.getRight()) / 2 - parent.getWidth() / 2 + getLeft();
        int from = getScrollX();
        scroller.forceFinished(true);
        if (duration <= 0) {
            scrollTo(target, 0);
            finishScroll();
            return;
        }
        isScrolling = true;
        scroller.startScroll(from, 0, target - from, 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                finishScroll();
            }
        }
    }

    private void finishScroll() {
        isScrolling = false;
        if (statusListener != null) {
            statusListener.onScrollTop();
        }
    }

    /** While clicks are off, taps on the labels go to the parent's gesture handling instead. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = !clickEnable;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            clickEnable = true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
