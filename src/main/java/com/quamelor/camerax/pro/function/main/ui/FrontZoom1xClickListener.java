/*
 * Click handler for the front camera's 1x button. Until the static cameraReady flag is set, it
 * does nothing. Once it is set, the handler marks 1x selected and 2x plain, then sets zoom 0 if
 * the inner controller exists.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;

final class FrontZoom1xClickListener implements View.OnClickListener {
    final CamGalaxyActivity cameraActivity;

    FrontZoom1xClickListener(final CamGalaxyActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (!CamGalaxyActivity.cameraReady) {
            return;
        }
        // Swapping the images and backgrounds of both buttons keeps exactly one of the pair shown
        // as selected.
        this.cameraActivity.frontZoom1x.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
        this.cameraActivity.frontZoom1x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        this.cameraActivity.frontZoom2x.setImageResource(R.drawable.ic_front_camera_faous_2x);
        // Resource 0 removes the 2x button's background drawable.
        this.cameraActivity.frontZoom2x.setBackgroundResource(0);
        final CameraController cameraController = this.cameraActivity.cameraController2.cameraController;
        if (cameraController != null) {
            // Without a controller the buttons still change, but the zoom does not.
            cameraController.setZoom(0);
        }
    }
}
