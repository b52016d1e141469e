/*
 * Sets the activity's shutter, thumbnail, camera switch, pro mode panel and indicator views back
 * to VISIBLE when run. It keeps no state beyond the activity, so whoever posts it decides when the
 * controls return.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.R;

final class ControlsRestoreTask implements Runnable {

    final CamGalaxyActivity owner;

    ControlsRestoreTask(final CamGalaxyActivity activity) {
        owner = activity;
    }

    /**
     * Restores the capture controls. Each is null-checked except indicator_layout, which must
     * exist in the current layout.
     */
    @Override
    public void run() {
        if (owner.shutterButton != null) {
            owner.shutterButton.setVisibility(View.VISIBLE);
        }
        if (owner.thumbnailView != null) {
            owner.thumbnailView.setVisibility(View.VISIBLE);
        }
        if (owner.switchCameraButton != null) {
            owner.switchCameraButton.setVisibility(View.VISIBLE);
        }
        if (owner.proModePanel != null) {
            owner.proModePanel.setVisibility(View.VISIBLE);
        }
        // Looked up by id on each run instead of being held in a field.
        owner.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
    }
}
