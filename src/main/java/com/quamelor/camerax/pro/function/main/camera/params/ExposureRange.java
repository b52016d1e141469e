package com.quamelor.camerax.pro.function.main.camera.params;

/**
 * The camera's exposure compensation range, in compensation steps.
 */
public class ExposureRange {
    public final int minExposure;
    public final int maxExposure;

    public ExposureRange(int minExposure, int maxExposure) {
        this.minExposure = minExposure;
        this.maxExposure = maxExposure;
    }
}
