/*
 * Applies zoom gestures from the shutter button to the camera's zoom controller and shows the
 * resulting ratio as a message. The thumbnail and switch-camera buttons are hidden while zooming,
 * and showControls brings them back.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.function.main.camera.ZoomController;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

final class ShutterZoomListener implements TakePhotoButton.ZoomListener {

    final CamGalaxyActivity owner;

    ShutterZoomListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onZoom(float zoomValue) {
        final ZoomController zoomController;
        // Without a zoom controller, the gesture still hides the two buttons but changes no zoom.
        if ((zoomController = owner.cameraController2.zoomController) != null) {
            zoomController.setZoom(zoomValue);
            owner.showMessage("x " + FocusModeFormatter.format(owner.cameraController2.getZoomRatio()));
        }
        owner.thumbnailView.setVisibility(View.INVISIBLE);
        owner.switchCameraButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showControls() {
        // The buttons return only when controlsVisible is false.
        if (!owner.controlsVisible) {
            owner.thumbnailView.setVisibility(View.VISIBLE);
            owner.switchCameraButton.setVisibility(View.VISIBLE);
        }
    }
}
