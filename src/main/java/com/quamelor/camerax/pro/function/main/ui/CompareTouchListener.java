package com.quamelor.camerax.pro.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.quamelor.camerax.pro.R;

final class CompareTouchListener implements View.OnTouchListener {

    final CamGalaxyActivity owner;

    CompareTouchListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Holding down (0) shows the unfiltered image and lifting (1) restores the filter; other
        // actions, save a cancel (3) that restores it too, change nothing. Every event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                CamGalaxyActivity.showOriginalPreview(owner);
                owner.filterCloseButton.setImageResource(R.drawable.ic_compare_pressed);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                CamGalaxyActivity.restoreEffects(owner);
                owner.filterCloseButton.setImageResource(R.drawable.ic_compare);
                break;
            }
        }
        return true;
    }
}
