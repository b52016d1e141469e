// Stand-in for AndroidUtilCode's ImageUtils: clipping a bitmap.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap clip(Bitmap src, int x, int y, int width, int height) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        return Bitmap.createBitmap(src, x, y, width, height);
    }
}
