package com.quamelor.camerax.pro.function.main.indicator;

import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;

/**
 * The camera screen's selected mode, one value for the whole process: 0 foodie, 1 manual (pro),
 * 2 square, 3 photo, 4 video, 5 short video. The flags are the screen's indicator state.
 */
public final class IndicatorState {
    private static int selectedIndex = 3;

    public static boolean autoScrolling;
    public static boolean clickSelected;
    /** Set when a mode change is made; the after-change UI work runs once and clears it. */
    public static boolean interactive;
    public static boolean isDragging;
    public static boolean isSettling;
    public static boolean isFlinging;
    public static boolean ratioSwitchEnabled;
    public static long lastChangeTime;

    private IndicatorState() {
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
        // In the two video modes the preview ratio follows the chosen video size.
        ratioSwitchEnabled = index == 4 || index == 5;
        // Holding the shutter records only in short video (5); in the photo modes it takes a burst.
        CamGalaxyApplication.videoCaptureEnabled = index == 5;
    }
}
