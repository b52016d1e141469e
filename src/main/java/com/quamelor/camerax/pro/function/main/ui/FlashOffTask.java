/*
 * Runnable that turns the flash off. It checks that cameraController2 exists and supports
 * flash_off, then null-checks the inner controller before calling setFlashMode. If either object
 * is absent, it does nothing.
 */
package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.function.main.camera.CameraController;

final class FlashOffTask implements Runnable {
    final CamGalaxyActivity cameraActivity;

    FlashOffTask(final CamGalaxyActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void run() {
        if (this.cameraActivity.cameraController2 != null && this.cameraActivity.cameraController2.isFlashModeSupported("flash_off")) {
            final CameraController cameraController = this.cameraActivity.cameraController2.cameraController;
            if (cameraController != null) {
                cameraController.setFlashMode("flash_off");
            }
        }
    }
}
