package com.quamelor.camerax.pro.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the scene list restarts its panel task.
 */
final class CamGalaxyActivity$75 implements View.OnTouchListener {
    final /* synthetic */ CamGalaxyActivity cameraActivity;

    CamGalaxyActivity$75(final CamGalaxyActivity this$0) {
        this.cameraActivity = this$0;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        // Returning false leaves the event unconsumed, so the list still scrolls and handles taps.
        return false;
    }
}
