/*
 * Splits the view into columns by rows equal cells and paints them in index order, row by row.
 * Cells below taken get a dark fill, the cell at taken gets a thick amber outline, and every cell
 * gets a thin white border. setGrid resets the count, so it must be called before setTaken.
 */
package com.quamelor.camerax.pro.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the collage grid over the preview: the cells already taken are shaded, the next one is
 * outlined.
 */
public class CollageIndicatorView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint takenPaint = new Paint();
    private final Paint nextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int columns = 1;
    private int rows = 1;
    private int taken;

    public CollageIndicatorView(Context context) {
        this(context, null);
    }

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(0xCCFFFFFF);
        takenPaint.setColor(0x99000000);
        nextPaint.setStyle(Paint.Style.STROKE);
        nextPaint.setStrokeWidth(3 * density);
        nextPaint.setColor(0xFFF7B735);
    }

    public void setGrid(int columns, int rows) {
        // Values below 1 become 1, which keeps the cell sizes finite and the grid at least one
        // cell.
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        taken = 0;
        invalidate();
    }

    /** Cells 0..count-1 (row by row) are taken. */
    public void setTaken(int count) {
        // The count is not clamped: a count at or above columns*rows shades every cell and
        // outlines none.
        taken = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) columns;
        float cellHeight = getHeight() / (float) rows;
        for (int i = 0; i < columns * rows; i++) {
            // Example: 2 columns by 2 rows on a 400 by 400 view with taken 1 shades cell 0 at
            // (0,0) and outlines cell 1 at left 200, top 0.
            float left = (i % columns) * cellWidth;
            float top = (i / columns) * cellHeight;
            if (i < taken) {
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, takenPaint);
            } else if (i == taken) {
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, nextPaint);
            }
            // Borders are drawn last so they stay visible on shaded cells.
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, linePaint);
        }
    }
}
