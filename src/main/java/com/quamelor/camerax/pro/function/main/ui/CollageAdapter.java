/*
 * Fills a collage grid one preview snapshot at a time and saves the joined photo. setCollageMode
 * sizes the cell array and resets the count. start schedules a snapshot on the main handler and
 * queues it on the renderer through runOnDraw; capture stores the frame and returns whether to
 * schedule the next one. When the last cell is filled, capture hands the finished cells to a new
 * thread that joins and saves them, and starts an empty grid straight away.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Collage capture: the grid of the collage mode (1 = 1x2, 2 = 2x1, 3 = 2x2, 4 = 1x3, 5 = 3x1,
 * 6 = 3x3, columns x rows) is filled one cell per captured frame; when every cell is taken the
 * cells are joined into one photo and saved.
 */
public class CollageAdapter {
    /**
     * The index is the collage mode; each entry is {columns, rows}, and entry 0 is the single-cell
     * grid.
     */
    private static final int[][] GRIDS = {{1, 1}, {1, 2}, {2, 1}, {2, 2}, {1, 3}, {3, 1}, {3, 3}};

    private final CamGalaxyActivity activity;
    private final CollageIndicatorView indicator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int columns = 1;
    private int rows = 1;
    private Bitmap[] cells = new Bitmap[1];
    private int taken;
    /** The file of the last joined collage. */
    File lastSaved;

    public CollageAdapter(CamGalaxyActivity activity, CollageIndicatorView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    public synchronized void setCollageMode(int mode) {
        // A mode outside the table falls back to the single cell.
        int[] grid = GRIDS[mode >= 0 && mode < GRIDS.length ? mode : 0];
        columns = grid[0];
        rows = grid[1];
        cells = new Bitmap[columns * rows];
        taken = 0;
        if (indicator != null) {
            indicator.setGrid(columns, rows);
        }
    }

    /**
     * Takes the remaining cells from the preview, one every delayMs.
     */
    public void start(final int delayMs) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final GLRender render = activity.glRender;
                if (render == null) {
                    return;
                }
                render.runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        render.prepareSnapshot();
                        Bitmap frame = render.takeSnapshot();
                        // GL rows come bottom-up.
                        Matrix flip = new Matrix();
                        flip.postScale(1, -1);
                        boolean more = capture(Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), flip, false));
                        // The next snapshot is scheduled only while capture reports free cells, so
                        // the chain ends by itself when the grid is full.
                        if (more) {
                            start(delayMs);
                        }
                    }
                });
            }
        }, delayMs);
    }

    /**
     * Puts the frame into the next cell. Returns whether cells are still free; after the last one
     * the collage is saved and the grid starts over.
     */
    public synchronized boolean capture(Bitmap frame) {
        if (frame == null) {
            return false;
        }
        // taken is below cells.length here, because a full grid is replaced before capture
        // returns.
        cells[taken++] = frame;
        final int count = taken;
        if (taken < cells.length) {
            updateIndicator(count);
            return true;
        }
        // The full array and the grid size are copied into locals before the reset, so a later
        // setCollageMode cannot change the collage being joined.
        final Bitmap[] done = cells;
        final int cols = columns;
        final int rowCount = rows;
        cells = new Bitmap[cells.length];
        taken = 0;
        updateIndicator(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(join(done, cols, rowCount));
            }
        }).start();
        return false;
    }

    private void updateIndicator(final int count) {
        if (indicator != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    indicator.setTaken(count);
                }
            });
        }
    }

    /** Each cell shows the middle of its frame, scaled to fill the cell. */
    static Bitmap join(Bitmap[] frames, int columns, int rows) {
        // The result takes the first frame's size.
        int width = frames[0].getWidth();
        int height = frames[0].getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        for (int i = 0; i < frames.length; i++) {
            Bitmap frame = frames[i];
            // Cells are filled row by row: frame i goes to column i % columns and row i / columns.
            // Pixels left over by the integer cell size on the right or bottom are not drawn.
            Rect dst = new Rect((i % columns) * cellWidth, (i / columns) * cellHeight,
                    (i % columns + 1) * cellWidth, (i / columns + 1) * cellHeight);
            // Taking the larger scale makes the frame cover the cell, and the centred source
            // rectangle crops the rest. Example: a 1080 x 1920 frame in a 1x3 grid has 1080 x 640
            // cells and scale max(1, 0.33) = 1, so the middle 1080 x 640 band from y = 640 is
            // drawn.
            float scale = Math.max(cellWidth / (float) frame.getWidth(), cellHeight / (float) frame.getHeight());
            int srcWidth = Math.round(cellWidth / scale);
            int srcHeight = Math.round(cellHeight / scale);
            int left = (frame.getWidth() - srcWidth) / 2;
            int top = (frame.getHeight() - srcHeight) / 2;
            canvas.drawBitmap(frame, new Rect(left, top, left + srcWidth, top + srcHeight), dst, null);
        }
        return result;
    }

    private void save(Bitmap collage) {
        try {
            File file = new CameraConfig(activity).getFile(FileNameUtil.newFileName());
            OutputStream out = new FileOutputStream(file);
            try {
                collage.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            // lastSaved changes only after the JPEG is fully written; any failure is swallowed and
            // leaves it as it was.
            lastSaved = file;
            FileNameUtil.scanFile(activity, file.getAbsolutePath());
        } catch (Exception ignored) {
        }
    }
}
