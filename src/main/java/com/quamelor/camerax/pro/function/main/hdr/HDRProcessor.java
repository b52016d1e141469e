package com.quamelor.camerax.pro.function.main.hdr;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Merges an exposure burst into one picture, in plain Java. The middle image is the base
 * exposure. How much brighter or darker each other image is comes from the pixels both expose
 * well; every pixel's value is then the weighted mean of the images' values brought to the base
 * exposure (well exposed values weigh most, black and white ones nothing), and the merged range is
 * brought back to 8 bits with Reinhard's tone mapping. The result is written into the base image,
 * which must be mutable, and left alone in the list.
 */
public class HDRProcessor {

    public enum TonemappingAlgorithm {
        TONEMAPALGORITHM_REINHARD
    }

    /** Sampling step for the statistics passes. */
    private static final int STEP = 4;

    public HDRProcessor(Context context) {
    }

    public void processHDR(List<Bitmap> bitmaps, TonemappingAlgorithm algorithm) throws HDRProcessorException {
        int n = bitmaps.size();
        if (n == 0 || n % 2 == 0) {
            throw new HDRProcessorException(HDRProcessorException.INVALID_N_IMAGES);
        }
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                throw new HDRProcessorException(HDRProcessorException.UNEQUAL_SIZES);
            }
        }
        int baseIndex = (n - 1) / 2;
        Bitmap base = bitmaps.get(baseIndex);
        if (n == 1) {
            return;
        }
        float[] gain = new float[n];
        for (int i = 0; i < n; i++) {
            gain[i] = i == baseIndex ? 1f : exposureRatio(bitmaps.get(i), base, width, height);
        }

        int[][] rows = new int[n][width];
        float[] rgb = new float[3];
        // Log-average and maximum of the merged luminance, for Reinhard's global operator.
        double logSum = 0;
        long samples = 0;
        float maxLum = 1e-4f;
        for (int y = 0; y < height; y += STEP) {
            readRow(bitmaps, rows, y, width);
            for (int x = 0; x < width; x += STEP) {
                merge(rows, x, gain, rgb);
                float lum = luminance(rgb);
                logSum += Math.log(1e-4 + lum);
                samples++;
                maxLum = Math.max(maxLum, lum);
            }
        }
        float logAverage = (float) Math.exp(logSum / Math.max(1, samples));
        // Scale so the scene's log-average lands on middle grey (0.18 of white).
        float scale = 0.18f / Math.max(1e-4f, logAverage);
        float white = Math.max(1f, maxLum * scale);
        float white2 = white * white;

        int[] out = new int[width];
        for (int y = 0; y < height; y++) {
            readRow(bitmaps, rows, y, width);
            for (int x = 0; x < width; x++) {
                merge(rows, x, gain, rgb);
                // Reinhard's global operator on the luminance; the colour keeps its ratios.
                float lum = luminance(rgb);
                float l = lum * scale;
                float mapped = l * (1f + l / white2) / (1f + l);
                float f = lum > 0f ? mapped / lum / 255f : 0f;
                int alpha = rows[baseIndex][x] & 0xff000000;
                out[x] = alpha | to8(rgb[0] * f) << 16 | to8(rgb[1] * f) << 8 | to8(rgb[2] * f);
            }
            base.setPixels(out, 0, width, 0, y, width, 1);
        }
        for (int i = 0; i < n; i++) {
            if (i != baseIndex) {
                bitmaps.get(i).recycle();
            }
        }
        bitmaps.clear();
        bitmaps.add(base);
    }

    /** How much darker (>1) or brighter (<1) the image is than the base: base value / value. */
    private static float exposureRatio(Bitmap image, Bitmap base, int width, int height) {
        int[] a = new int[width];
        int[] b = new int[width];
        double sumImage = 0;
        double sumBase = 0;
        double allImage = 0;
        double allBase = 0;
        for (int y = 0; y < height; y += STEP) {
            image.getPixels(a, 0, width, 0, y, width, 1);
            base.getPixels(b, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += STEP) {
                for (int shift = 0; shift <= 16; shift += 8) {
                    int va = (a[x] >> shift) & 0xff;
                    int vb = (b[x] >> shift) & 0xff;
                    allImage += va;
                    allBase += vb;
                    if (va > 16 && va < 240 && vb > 16 && vb < 240) {
                        sumImage += va;
                        sumBase += vb;
                    }
                }
            }
        }
        if (sumImage > 0 && sumBase > 0) {
            return (float) (sumBase / sumImage);
        }
        return (float) ((allBase + 1) / (allImage + 1));
    }

    private static void readRow(List<Bitmap> bitmaps, int[][] rows, int y, int width) {
        for (int i = 0; i < rows.length; i++) {
            bitmaps.get(i).getPixels(rows[i], 0, width, 0, y, width, 1);
        }
    }

    /**
     * Weighted mean of the images' values at x, in base exposure units (0..255 = base range).
     * Where every image is black or white, the value comes from the darkest image (when that is
     * bright) or the brightest one (when it is dark).
     */
    private static void merge(int[][] rows, int x, float[] gain, float[] rgb) {
        int darkest = 0;
        int brightest = 0;
        for (int i = 1; i < gain.length; i++) {
            if (gain[i] > gain[darkest]) {
                darkest = i;
            }
            if (gain[i] < gain[brightest]) {
                brightest = i;
            }
        }
        for (int c = 0; c < 3; c++) {
            int shift = 16 - 8 * c;
            float sum = 0f;
            float weights = 0f;
            for (int i = 0; i < rows.length; i++) {
                int v = (rows[i][x] >> shift) & 0xff;
                float w = weight(v);
                sum += w * v * gain[i];
                weights += w;
            }
            if (weights > 0f) {
                rgb[c] = sum / weights;
            } else {
                int v = (rows[darkest][x] >> shift) & 0xff;
                int i = v >= 128 ? darkest : brightest;
                rgb[c] = ((rows[i][x] >> shift) & 0xff) * gain[i];
            }
        }
    }

    /** Hat weight: highest for middle values, none for black and white. */
    private static float weight(int v) {
        return v <= 127 ? v : 255 - v;
    }

    private static float luminance(float[] rgb) {
        return (0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2]) / 255f;
    }

    private static int to8(float value) {
        int v = Math.round(value * 255f);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
