package com.quamelor.camerax.pro.function.main.camera;

/**
 * Ends the capture effect; posted shortly after the capture.
 */
public class CaptureEndRunnable implements Runnable {
    private final CameraController controller;

    public CaptureEndRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.onCaptureDone();
    }
}
