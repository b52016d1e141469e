/*
 * Turns a rotation and two mirror flags into a fresh array of 8 texture coordinates. getCoords
 * picks one of four constant tables, clones it and mirrors x or y in the copy, so the tables
 * themselves are never changed by getCoords.
 */
package com.quamelor.camerax.pro.function.main.util;

import com.quamelor.camerax.pro.function.main.constant.Rotation;

/**
 * Texture coordinates for GLRender's quad, whose vertices run top-left, bottom-left, top-right,
 * bottom-right. Every value is exactly 0 or 1.
 */
public final class TextureCoords {
    /**
     * Used for ROTATION_0 and for any rotation the switch does not list.
     */
    public static final float[] DEFAULT_COORDS = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };
    /**
     * Each rotated table reuses the default pairs in a shifted vertex order. Here, top-left takes
     * the pair that the default gives bottom-left.
     */
    private static final float[] ROTATED_90 = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    private static final float[] ROTATED_180 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };
    private static final float[] ROTATED_270 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    private TextureCoords() {
    }

    /**
     * flipX mirrors the x coordinates and flipY the y coordinates after the rotation.
     */
    public static float[] getCoords(Rotation rotation, boolean flipX, boolean flipY) {
        float[] coords;
        // rotation must be non-null, because switching on a null enum throws NullPointerException.
        switch (rotation) {
            case ROTATION_90:
                coords = ROTATED_90;
                break;
            case ROTATION_180:
                coords = ROTATED_180;
                break;
            case ROTATION_270:
                coords = ROTATED_270;
                break;
            default:
                coords = DEFAULT_COORDS;
        }
        // Flipping works on this copy, so the shared tables stay as declared.
        float[] result = coords.clone();
        for (int i = 0; i < result.length; i += 2) {
            if (flipX) {
                // Worked example: ROTATION_90 with flipX turns the first pair (0,1) into (1,1).
                result[i] = 1.0f - result[i];
            }
            if (flipY) {
                result[i + 1] = 1.0f - result[i + 1];
            }
        }
        return result;
    }
}
