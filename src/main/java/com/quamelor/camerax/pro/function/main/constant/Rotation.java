package com.quamelor.camerax.pro.function.main.constant;

/**
 * Clockwise rotation of the camera image on screen, in 90 degree steps.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * Degrees other than 90, 180 and 270 give NORMAL.
     */
    public static Rotation fromDegrees(int degrees) {
        switch (degrees) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
