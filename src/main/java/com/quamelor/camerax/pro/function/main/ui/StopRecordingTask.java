/*
 * Runnable that ends a recording. The indicator, timers and progress are reset on every run.
 * Stopping the recording and re-enabling the more button happen only when cameraController2
 * exists.
 */
package com.quamelor.camerax.pro.function.main.ui;

final class StopRecordingTask implements Runnable {
    final CamGalaxyActivity cameraActivity;

    StopRecordingTask(final CamGalaxyActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void run() {
        CamGalaxyActivity.resetRecordingIndicator();
        this.cameraActivity.stopTimers();
        this.cameraActivity.resetProgress();
        if (this.cameraActivity.cameraController2 != null) {
            this.cameraActivity.cameraController2.stopRecording();
            this.cameraActivity.enableMoreButton();
        }
    }
}
