/*
 * Touch listener for the white balance list. Every touch hands a new HideLabelTask to
 * scheduleMenuHide, then returns false so the list still receives and handles the event itself.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class WhiteBalanceListTouchListener implements View.OnTouchListener {
    final CamGalaxyActivity cameraActivity;

    WhiteBalanceListTouchListener(final CamGalaxyActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        return false;
    }
}
