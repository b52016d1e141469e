package com.quamelor.camerax.pro.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * The camera screen's icon controls as the device turns: the screen stays in portrait and the
 * icons turn upright with the device (orientation 0, 90, 180, 270, from the orientation
 * listener). rotation is the turn of the pictures taken; offset is the straighten calibration
 * subtracted from the level angle. hide()/show() grey out and lock the controls, e.g. while the
 * camera switches.
 */
public class CameraControls {
    static final long TURN_MS = 300L;

    final CamGalaxyActivity activity;
    public int orientation;
    public int rotation;
    public double offset;

    public CameraControls(CamGalaxyActivity activity) {
        this.activity = activity;
        orientation = PreferenceManager.getDefaultSharedPreferences(activity).getInt("camera_orientation", 0);
        rotation = orientation;
    }

    /** Turns the icons to the stored orientation. */
    public void applyOrientation() {
        turn(TURN_MS);
    }

    /** Puts the icons at the stored orientation at once, e.g. on return to the screen. */
    public void start() {
        turn(0L);
    }

    /** After a mode change: icons the new mode shows get the current turn at once. */
    public void reset() {
        turn(0L);
    }

    /** The bars moved (navigation bar shown or hidden): the icons are set again. */
    public void refreshLayout() {
        turn(0L);
    }

    public void show() {
        for (View view : controls()) {
            if (view != null) {
                view.setEnabled(true);
                view.animate().alpha(1.0F).setDuration(TURN_MS).start();
            }
        }
    }

    public void hide() {
        for (View view : controls()) {
            if (view != null) {
                view.setEnabled(false);
                view.animate().alpha(0.4F).setDuration(TURN_MS).start();
            }
        }
    }

    /** The icons (unbound ones are null). */
    View[] controls() {
        return new View[]{activity.thumbnailView, activity.switchCameraButton, activity.flashButton,
                activity.flashButton2, activity.ratioButton, activity.videoSizeButton, activity.moreButton,
                activity.homeButton, activity.beautyButton, activity.filterButton, activity.stickerButton,
                activity.colorTempButton};
    }

    private void turn(long duration) {
        rotation = orientation;
        // The icons turn against the device so that they stay upright; 270 becomes +90.
        float target = orientation > 180 ? 360 - orientation : -orientation;
        for (View view : controls()) {
            if (view == null) {
                continue;
            }
            if (duration <= 0L) {
                view.setRotation(target);
            } else {
                view.animate().rotation(target).setDuration(duration).start();
            }
        }
    }
}
