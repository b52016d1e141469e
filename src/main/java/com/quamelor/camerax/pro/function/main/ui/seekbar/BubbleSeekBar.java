/*
 * Draws a horizontal seek bar over a float range and lets the user drag a thumb along it. A
 * SeekBarConfigBuilder copies the package-private settings fields, and its build() writes them
 * back through config(). A touch goes through moveTo, then setValue, which clamps the value,
 * redraws and notifies the listener. onDraw maps progress to a pixel x with xOf, and moveTo
 * applies the inverse of that mapping. While the dragging flag is set, the thumb is drawn larger
 * and a bubble shows the value above it.
 */
package com.quamelor.camerax.pro.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A horizontal seek bar over a float range split into sections, with optional texts under the
 * section marks and a bubble over the thumb that shows the value while it is dragged.
 */
public class BubbleSeekBar extends View {
    /**
     * The provider is read once per setCustomSectionTextArray call. Its texts are drawn only while
     * showSectionText is set, and an index with no entry draws no text.
     */
    public interface SectionTextProvider {
        /** Texts by section index (0..sectionCount). */
        SparseArray<String> getSectionTexts();
    }

    public interface OnProgressChangedListener {
        /**
         * Always receives getProgressFloat(), never the raw progress, so an integer-type bar
         * reports whole numbers.
         */
        void onProgressChanged(float progressFloat);
    }

    /**
     * These fields are package-private so SeekBarConfigBuilder can copy them; config() is what
     * keeps them consistent.
     */
    float min = 0.0F;
    float max = 100.0F;
    float progress = 0.0F;
    boolean floatType;
    int sectionCount = 10;
    boolean showSectionText;
    int sectionTextPosition;
    boolean autoAdjustSectionMark;

    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;
    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and read by onDraw.
     */
    private boolean dragging;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scale factor from dp to pixels; every size and offset in this class is a dp count times
     * density.
     */
    private final float density;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x99FFFFFF);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(0xFF2C9BF0);
        progressPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(0xFF2C9BF0);
    }

    public SeekBarConfigBuilder getConfigBuilder() {
        return new SeekBarConfigBuilder(this);
    }

    void config(SeekBarConfigBuilder builder) {
        min = builder.min;
        // max must exceed min, or xOf and moveTo would divide by zero; for example, min 5 and max
        // 5 become max 6.
        max = builder.max > builder.min ? builder.max : builder.min + 1.0F;
        // This runs after min and max are assigned, so the clamp uses the new range.
        progress = clamp(builder.progress);
        floatType = builder.floatType;
        // At least one section, because onDraw and the snap step both divide by sectionCount.
        sectionCount = Math.max(1, builder.sectionCount);
        showSectionText = builder.showSectionText;
        sectionTextPosition = builder.sectionTextPosition;
        autoAdjustSectionMark = builder.autoAdjustSectionMark;
        // Notifies the listener on every config call, even when the value is unchanged.
        if (listener != null) {
            listener.onProgressChanged(getProgressFloat());
        }
        requestLayout();
        invalidate();
    }

    public void setCustomSectionTextArray(SectionTextProvider provider) {
        SparseArray<String> texts = provider.getSectionTexts();
        sectionTexts = texts != null ? texts : new SparseArray<String>();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    /** The value with one decimal when the bar is of float type, else a whole number. */
    public float getProgressFloat() {
        if (!floatType) {
            return getProgress();
        }
        // Rounds to one decimal: 3.46 becomes 34.6, rounds to 35, and gives 3.5.
        return Math.round(progress * 10.0F) / 10.0F;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float left() {
        // The 12dp inset leaves room for the thumb, whose radius is at most 9dp, at both ends.
        return getPaddingLeft() + 12 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(float value) {
        // Linear map from value to x. With range 0..100, left 12 and right 212, a value of 25
        // gives 12 + 0.25 × 200 = 62.
        return left() + (value - min) / (max - min) * (right() - left());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 56dp of content height plus padding; the width takes whatever the parent's spec
        // resolves to.
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Baseline of the track. Section texts sit 20dp below it and the bubble 18dp above it.
        float y = getPaddingTop() + 26 * density;
        float thumbX = xOf(progress);
        canvas.drawLine(left(), y, right(), y, trackPaint);
        canvas.drawLine(left(), y, thumbX, y, progressPaint);
        for (int i = 0; i <= sectionCount; i++) {
            // The loop runs i from 0 to sectionCount, so the bar has sectionCount + 1 evenly
            // spaced marks, with the first at left() and the last at right(). Marks at or left of
            // the thumb take the progress colour.
            float x = left() + i * (right() - left()) / sectionCount;
            canvas.drawCircle(x, y, 2 * density, x <= thumbX ? progressPaint : trackPaint);
            String text = sectionTexts.get(i);
            if (showSectionText && text != null) {
                canvas.drawText(text, x, y + 20 * density, textPaint);
            }
        }
        // The thumb radius is 9dp while dragging and 7dp otherwise.
        canvas.drawCircle(thumbX, y, (dragging ? 9 : 7) * density, progressPaint);
        if (dragging) {
            canvas.drawCircle(thumbX, y - 18 * density, 9 * density, bubblePaint);
            canvas.drawText(format(getProgressFloat()), thumbX, y - 14 * density, textPaint);
        }
    }

    private String format(float value) {
        // Uses the same one-decimal or whole-number form as getProgressFloat, with Locale.US so
        // the decimal mark is always a dot.
        return floatType ? String.format(Locale.US, "%.1f", value) : String.valueOf(Math.round(value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled bar pass the touch on to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (autoAdjustSectionMark) {
                    // Snaps to the nearest mark: with range 0..100 and 10 sections, step is 10, so
                    // progress 47 gives round(4.7) = 5, which sets 50.
                    float step = (max - min) / sectionCount;
                    setValue(min + Math.round((progress - min) / step) * step);
                }
                invalidate();
                return true;
            default:
                // Claims any other action so the rest of the gesture stays with this view.
                return true;
        }
    }

    private void moveTo(float x) {
        // Inverse of xOf. A finger past either end gives a value outside the range, which setValue
        // clamps.
        setValue(min + (x - left()) / (right() - left()) * (max - min));
    }

    private void setValue(float value) {
        // Old and new values are compared after rounding, so the listener fires only when the
        // shown value changes; on an integer bar, a move from 4.2 to 4.4 sends no callback.
        float old = getProgressFloat();
        progress = clamp(value);
        invalidate();
        if (listener != null && getProgressFloat() != old) {
            listener.onProgressChanged(getProgressFloat());
        }
    }
}
