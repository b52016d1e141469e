package com.quamelor.camerax.pro.function.main.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One sticker on the StickerView: its bitmap, the matrix that places it in the view, and rect,
 * the bitmap's bounds mapped through that matrix (kept up to date by the view).
 */
public class Sticker {
    public final Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public final RectF rect = new RectF();

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void updateRect() {
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
    }

    /** The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }
}
