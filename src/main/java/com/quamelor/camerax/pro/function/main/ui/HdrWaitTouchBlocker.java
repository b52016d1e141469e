/*
 * Consumes every touch by returning true, so the view it is attached to swallows touches instead
 * of passing them to views behind it.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class HdrWaitTouchBlocker implements View.OnTouchListener {

    final CamGalaxyActivity owner;

    HdrWaitTouchBlocker(final CamGalaxyActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
