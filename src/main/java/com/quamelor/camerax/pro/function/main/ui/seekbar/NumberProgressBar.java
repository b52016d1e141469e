/*
 * Draws a percentage bar as three parts along the vertical centre: a reached line, the text "N%",
 * and an unreached line. The text's own width is taken out of the line length, so the text moves
 * with progress and still fits at 100.
 */
package com.quamelor.camerax.pro.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download bar: the reached part, the percentage in the middle of the line, then the rest.
 */
public class NumberProgressBar extends View {
    /**
     * Progress is an integer from 0 to this value, and the reached length is a share of the line
     * by progress / MAX.
     */
    static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFF2C9BF0);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(0xFFCCCCCC);
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(0xFF2C9BF0);
        textPaint.setTextSize(10 * density);
    }

    public void setProgress(int progress) {
        // Clamps the input: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.5 times the text size plus padding, enough for one line of text.
        int height = (int) (textPaint.getTextSize() * 1.5F) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float y = getHeight() / 2.0F;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        // With a line length of 300 and progress 40, the reached part ends 120px past the left
        // padding.
        float reachedEnd = getPaddingLeft() + width * progress / MAX;
        canvas.drawLine(getPaddingLeft(), y, reachedEnd, y, reachedPaint);
        // The text starts at reachedEnd. Taking half of (descent + ascent) off y centres the
        // glyphs on the line.
        canvas.drawText(text, reachedEnd, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // The unreached line begins right after the text.
        canvas.drawLine(reachedEnd + textWidth, y, getWidth() - getPaddingRight(), y, unreachedPaint);
    }
}
