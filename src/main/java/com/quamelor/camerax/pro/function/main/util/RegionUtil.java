package com.quamelor.camerax.pro.function.main.util;

/**
 * The device's country as set by the camera screen at start-up.
 */
public final class RegionUtil {
    public static String country;
    public static boolean isChina;

    private RegionUtil() {
    }
}
