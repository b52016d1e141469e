/*
 * Blurs a bitmap by setting each pixel to the mean of its neighbours within radius, channel by
 * channel. Each round is a horizontal box pass into a scratch array followed by a vertical pass
 * back. Two rounds run, so the result ends up back in the pixel array.
 */
package com.quamelor.camerax.pro.function.main.util;

import android.graphics.Bitmap;

/**
 * A box blur run twice (horizontal then vertical passes), close to a gaussian for small radii.
 */
public final class BlurUtils {
    private BlurUtils() {
    }

    /**
     * Returns a new blurred bitmap; the input is left as it is. A radius below 1 returns a copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            int[] temp = new int[w * h];
            // Each round ends with the data back in pixels, so temp serves only as scratch.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, temp, w, h, radius, true);
                boxBlur(temp, pixels, w, h, radius, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only in-range samples. With r =
                // 2 at i = 0, k runs from 0 to 2, so n is 3.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha from 0 to 255 instead of sign-extending it
                    // into a negative value.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel mean, so a round can darken pixels by up
                // to one level.
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
