package com.quamelor.camerax.pro.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CamGalaxyActivity$13 implements View.OnTouchListener {

    final CamGalaxyActivity owner;

    CamGalaxyActivity$13(final CamGalaxyActivity this$0) {
        this.owner = this$0;
    }

    /**
     * Consumes every touch so nothing beneath this view receives it.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
