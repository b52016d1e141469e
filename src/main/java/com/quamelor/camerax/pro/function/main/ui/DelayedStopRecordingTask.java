package com.quamelor.camerax.pro.function.main.ui;

final class DelayedStopRecordingTask implements Runnable {

    final ShutterRecordListener recordListener;

    DelayedStopRecordingTask(final com.quamelor.camerax.pro.function.main.ui.ShutterRecordListener listener) {
        recordListener = listener;
    }

    /**
     * Delayed stop for a press that was too short or too long; it runs the same steps as the
     * immediate stop path.
     */
    @Override
    public void run() {
        CamGalaxyActivity.resetRecordingIndicator();
        recordListener.owner.stopTimers();
        recordListener.owner.resetProgress();
        if (recordListener.owner.cameraController2 != null) {
            recordListener.owner.cameraController2.stopRecording();
            recordListener.owner.enableMoreButton();
        }
    }
}
