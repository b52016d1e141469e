/*
 * Draws a round-capped red arc whose sweep is progress out of MAX. setProgress clamps the value
 * and redraws, and onDraw recomputes the arc's box from the current size.
 */
package com.quamelor.camerax.pro.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring drawn around the shutter while a short video records. Progress counts the 100 ms
 * ticks of the recording; the ring is full at MAX (11 s).
 */
public class CircleProgressBar extends View {
    static final int MAX = 110;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF4040);
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned: -5 gives 0 and 200 gives 110.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the 4 dp line inside the view instead of clipped at
        // its edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: progress 55 gives 180
        // degrees, a half ring.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, paint);
    }
}
