package com.quamelor.camerax.pro.function.main.ui;

final class CamGalaxyActivity$127$1 implements Runnable {

    final CamGalaxyActivity$127 parent;

    CamGalaxyActivity$127$1(final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity$127 this$0) {
        parent = this$0;
    }

    /**
     * Delayed stop for a press that was too short or too long; it runs the same steps as the
     * immediate stop path.
     */
    @Override
    public void run() {
        CamGalaxyActivity.resetRecordingIndicator();
        parent.owner.stopTimers();
        parent.owner.resetProgress();
        if (parent.owner.cameraController2 != null) {
            parent.owner.cameraController2.stopRecording();
            parent.owner.enableMoreButton();
        }
    }
}
