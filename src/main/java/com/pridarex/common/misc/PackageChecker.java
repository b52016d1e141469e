/*
 * Yes-or-no checks that compare an app package name with fixed names. PromoHelper uses them to
 * pick a request URL and to decide when ads are throttled.
 */
package com.pridarex.common.misc;

public final class PackageChecker {
    /**
     * This is what isCameraXPackage compares against. It is a non-final static field, so assigning
     * to it changes that check.
     */
    private static String cameraPackage = "com.camera.x";
    public static boolean isCameraXPackage(String pkgName) {
        // equals is called on the argument, so a null name throws NullPointerException.
        return pkgName.equals(cameraPackage);
    }
    public static boolean isCameraHdPackage(String pkgName) {
        return pkgName.equals("com.camerahd.camerax");
    }
    public static boolean isQuamelorPackage(String pkgName) {
        return pkgName.equals("com.quamelor.camerax.pro");
    }
    public static boolean isSelfieOsCamera(String pkgName) {
        return pkgName.equals("com.selfieforphonex.oscamera");
    }
    public static boolean isSelfieOsCameraAlt(String pkgName) {
        return pkgName.equals("com.selfieforphonex.oscamera");
    }
    public static boolean isSelfieOsCameraFallback(String pkgName) {
        return pkgName.equals("com.selfieforphonex.oscamera");
    }
    public static boolean isSelfieOsCameraLegacy(String pkgName) {
        return pkgName.equals("com.selfieforphonex.oscamera");
    }
}
