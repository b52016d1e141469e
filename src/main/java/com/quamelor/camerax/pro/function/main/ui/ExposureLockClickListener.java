/*
 * Toggles exposure lock from the exposure lock button. An unselected button becomes selected,
 * hides the exposure slider and both icons, locks exposure through the camera controller and shows
 * a message. A selected button instead hands off to the activity's hideExposureControls.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.R;

final class ExposureLockClickListener implements View.OnClickListener {

    final CamGalaxyActivity owner;

    ExposureLockClickListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(final View v) {
        // The button's selected state serves as the lock flag: it is set here and read again on
        // the next click.
        if (!owner.exposureLockButton.isSelected()) {
            owner.exposureLockButton.setImageResource(R.drawable.exposure_locked);
            owner.exposureLockButton.setSelected(true);
            // Only the rear camera cancels a pending controls-hide; both branches then hide the
            // same three views.
            if (!owner.glRender.frontCamera) {
                if (owner.isControlsHideActive()) {
                    owner.cancelControlsHide();
                }
                owner.exposureSeekBar.setVisibility(View.INVISIBLE);
                owner.exposureIcon.setVisibility(View.INVISIBLE);
                owner.exposureIconHigh.setVisibility(View.INVISIBLE);
            } else {
                owner.exposureSeekBar.setVisibility(View.INVISIBLE);
                owner.exposureIcon.setVisibility(View.INVISIBLE);
                owner.exposureIconHigh.setVisibility(View.INVISIBLE);
            }
            owner.cameraController2.lockExposure();
            owner.showMessage(owner.getResources().getString(R.string.exposure_lock));
        } else {
            owner.hideExposureControls();
        }
    }
}
