// Stand-in for AndroidUtilCode's ImageUtils (obfuscated name com.blankj.utilcode.util.g, kept
// because the callers use it): a(src, x, y, w, h) = clip(src, x, y, w, h).
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

public final class g {

    private g() {
    }

    public static Bitmap a(Bitmap src, int x, int y, int width, int height) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        return Bitmap.createBitmap(src, x, y, width, height);
    }
}
