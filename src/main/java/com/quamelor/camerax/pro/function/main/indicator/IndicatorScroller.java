package com.quamelor.camerax.pro.function.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * The row of mode labels (children in mode order: foodie, manual, square, photo, video, short
 * video). It slides horizontally so that the selected label sits in the middle slot.
 */
public class IndicatorScroller extends LinearLayout {
    public interface OnScrollerViewStausChange {
        void onScrollTop();
    }

    public static boolean isScrolling;

    private final Scroller scroller;
    private boolean clickEnable = true;
    private OnScrollerViewStausChange statusListener;
    Runnable scrollEndListener;

    public IndicatorScroller(Context context) {
        this(context, null);
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
    }

    /** While false, label clicks are ignored; the next finished slide turns them back on. */
    public void setIsClickEnable(boolean enable) {
        clickEnable = enable;
    }

    boolean isClickEnable() {
        return clickEnable;
    }

    public void setOnScrollerViewStausChange(OnScrollerViewStausChange listener) {
        statusListener = listener;
    }

    /** Slides to scroll offset x over duration ms; 0 jumps. */
    void slideTo(int x, int duration) {
        if (!isScrolling && getScrollX() == x) {
            return;
        }
        scroller.forceFinished(true);
        if (duration <= 0 || getScrollX() == x) {
            scrollTo(x, 0);
            finishScroll();
            return;
        }
        isScrolling = true;
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) {
                finishScroll();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void finishScroll() {
        isScrolling = false;
        clickEnable = true;
        if (statusListener != null) {
            statusListener.onScrollTop();
        }
        if (scrollEndListener != null) {
            scrollEndListener.run();
        }
    }
}
