package com.quamelor.camerax.pro.function.main.camera;

/**
 * Starts the on-screen capture effect; run on the UI thread.
 */
public class CaptureUiRunnable implements Runnable {
    private final CameraController controller;

    public CaptureUiRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.onCaptureStarted();
    }
}
