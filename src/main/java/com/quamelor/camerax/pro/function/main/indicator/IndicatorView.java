package com.quamelor.camerax.pro.function.main.indicator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelor.camerax.pro.function.main.ui.MarqueeTextView;

/**
 * The mode indicator above the shutter. It holds the IndicatorScroller with the six mode labels
 * in seven equal slots, the selected mode always in the middle slot (3). IndicatorState is the
 * selected mode; this view shows it, changes it and reports each change.
 * Touches are left to the parent's gesture handling (the screen resolves taps and swipes and
 * calls selectIndex / scrollNext / scrollPrevious); a label's click selects its mode.
 */
public class IndicatorView extends ViewGroup implements View.OnClickListener {
    public interface OnScrollerViewStausChange {
        void onScrollTop();
    }

    /** Told the new mode after every change of the selected mode. */
    public interface OnIndicatorChangeListener {
        void onIndicatorChanged(int index);
    }

    static final int SLOTS = 7;
    static final int MIDDLE = 3;
    static final int SLIDE_MS = 250;
    static final int SELECTED_COLOR = 0xFF2C9BF0;

    public IndicatorScroller scroller;
    public MarqueeTextView shortVideoText;
    public MarqueeTextView videoText;
    public MarqueeTextView photoText;
    public MarqueeTextView squareText;
    public MarqueeTextView manualText;
    public MarqueeTextView foodieText;

    private OnScrollerViewStausChange statusListener;
    private OnIndicatorChangeListener changeListener;
    private int slotWidth;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IndicatorScroller) {
                scroller = (IndicatorScroller) getChildAt(i);
            }
        }
    }

    public IndicatorScroller getIndicatorScroller() {
        return scroller;
    }

    public void setOnScrollerViewStausChange(OnScrollerViewStausChange listener) {
        statusListener = listener;
    }

    public void setOnIndicatorChangeListener(OnIndicatorChangeListener listener) {
        changeListener = listener;
    }

    public void selectIndex(int index) {
        select(index, true);
    }

    public void scrollNext(boolean animate) {
        select(IndicatorState.getSelectedIndex() + 1, animate);
    }

    public void scrollPrevious(boolean animate) {
        select(IndicatorState.getSelectedIndex() - 1, animate);
    }

    private void select(int index, boolean animate) {
        if (index < 0 || index > 5) {
            return;
        }
        boolean changed = index != IndicatorState.getSelectedIndex();
        IndicatorState.setSelectedIndex(index);
        showSelected(animate ? SLIDE_MS : 0);
        if (changed) {
            IndicatorState.interactive = true;
            IndicatorState.autoScrolling = true;
            if (changeListener != null) {
                changeListener.onIndicatorChanged(index);
            }
        }
    }

    /** Label i of the scroller is mode i. */
    private void showSelected(int duration) {
        if (scroller == null) {
            return;
        }
        int selected = IndicatorState.getSelectedIndex();
        for (int i = 0; i < scroller.getChildCount(); i++) {
            View label = scroller.getChildAt(i);
            label.setSelected(i == selected);
            if (label instanceof TextView) {
                ((TextView) label).setTextColor(i == selected ? SELECTED_COLOR : Color.WHITE);
            }
        }
        if (scroller.scrollEndListener == null) {
            scroller.scrollEndListener = new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onScrollTop();
                    }
                }
            };
        }
        scroller.slideTo((selected - MIDDLE) * slotWidth, duration);
    }

    @Override
    public void onClick(View v) {
        if (scroller != null && !scroller.isClickEnable()) {
            return;
        }
        int index = -1;
        if (v == foodieText) {
            index = 0;
        } else if (v == manualText) {
            index = 1;
        } else if (v == squareText) {
            index = 2;
        } else if (v == photoText) {
            index = 3;
        } else if (v == videoText) {
            index = 4;
        } else if (v == shortVideoText) {
            index = 5;
        }
        if (index < 0) {
            return;
        }
        IndicatorState.clickSelected = true;
        selectIndex(index);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("click_indicator_btn"));
    }

    /** Taps and swipes go on to the parent, which decides the mode change. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        slotWidth = width / SLOTS;
        int height = 0;
        if (scroller != null) {
            for (int i = 0; i < scroller.getChildCount(); i++) {
                scroller.getChildAt(i).getLayoutParams().width = slotWidth;
            }
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    scroller.getLayoutParams().height);
            scroller.measure(MeasureSpec.makeMeasureSpec(slotWidth * Math.max(SLOTS - 1, scroller.getChildCount()),
                    MeasureSpec.EXACTLY), heightSpec);
            height = scroller.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (scroller == null) {
            return;
        }
        scroller.layout(0, getPaddingTop(), scroller.getMeasuredWidth(), getPaddingTop() + scroller.getMeasuredHeight());
        // A new size moves the slots; a running slide is left alone otherwise.
        if (changed || !IndicatorScroller.isScrolling) {
            showSelected(0);
        }
    }
}
