/*
 * Click handler for the front camera's 2x button, the counterpart of the 1x handler. Once
 * cameraReady is set, it shows 2x selected and 1x plain, then passes zoom value 15 to the inner
 * controller if one exists.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;

final class FrontZoom2xClickListener implements View.OnClickListener {
    final CamGalaxyActivity cameraActivity;

    FrontZoom2xClickListener(final CamGalaxyActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (!CamGalaxyActivity.cameraReady) {
            return;
        }
        this.cameraActivity.frontZoom1x.setImageResource(R.drawable.ic_front_camera_faous_1x);
        // Resource 0 clears the 1x button's background, so only 2x carries the selected backdrop.
        this.cameraActivity.frontZoom1x.setBackgroundResource(0);
        this.cameraActivity.frontZoom2x.setImageResource(R.drawable.ic_front_camera_faous_2x_select);
        this.cameraActivity.frontZoom2x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        final CameraController cameraController = this.cameraActivity.cameraController2.cameraController;
        if (cameraController != null) {
            // Without a controller the buttons still change, but the zoom does not.
            cameraController.setZoom(15);
        }
    }
}
