package com.quamelor.camerax.pro.function.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.pridarex.common.misc.PackageChecker;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;

public final class ScreenUtil {
    /**
     * Set by the camera screen from detectNotch once its window is attached.
     */
    public static boolean hasNotch;
    /**
     * Set by the camera screen when it finds the navigation bar on screen.
     */
    public static boolean navigationBarShown;
    public static boolean isFullScreen;

    private static final long FAST_CLICK_MS = 500L;

    private ScreenUtil() {
    }

    /**
     * True for a package that is none of the maker's apps: the per-package update check and the
     * start-up ads are skipped for it. A null name counts as unknown.
     */
    public static boolean isSpecialPackage(String packageName) {
        if (packageName == null) {
            return true;
        }
        return !(PackageChecker.isQuamelorPackage(packageName)
                || PackageChecker.isCameraXPackage(packageName)
                || PackageChecker.isCameraHdPackage(packageName)
                || PackageChecker.isSelfieOsCamera(packageName));
    }

    private static DisplayMetrics realMetrics() {
        Context context = CamGalaxyApplication.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = Resources.getSystem().getDisplayMetrics();
        }
        return metrics;
    }

    public static int getScreenWidth() {
        return realMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return realMetrics().heightPixels;
    }

    /**
     * Scales the activity's density so the screen is 360 dp wide, so layouts made for that width
     * fill other screens the same way. Runs before setContentView.
     */
    public static void adaptScreen(Activity activity) {
        DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.min(app.widthPixels, app.heightPixels);
        if (width <= 0) {
            return;
        }
        float density = width / 360.0f;
        float scaledDensity = density * (app.scaledDensity / app.density);
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }

    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the screen is taller than the window's usable area by a navigation bar, or the
     * device has no hardware menu key.
     */
    public static boolean hasNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        if (real.y != usable.y || real.x != usable.x) {
            return true;
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && getNavigationBarHeight() > 0
                && real.y != usable.y;
    }

    /**
     * True when the window's display has a cutout (API 28 and later).
     */
    public static boolean detectNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets == null) {
                return false;
            }
            DisplayCutout cutout = insets.getDisplayCutout();
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when lastClickTime is less than 500 ms ago.
     */
    public static boolean isFastClick(long lastClickTime) {
        long now = System.currentTimeMillis();
        return now - lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_MS;
    }
}
