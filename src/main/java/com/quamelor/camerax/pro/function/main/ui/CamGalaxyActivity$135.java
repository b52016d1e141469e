package com.quamelor.camerax.pro.function.main.ui;

final class CamGalaxyActivity$135 implements FloatingCameraButton.ShutterListener {

    final CamGalaxyActivity owner;

    CamGalaxyActivity$135(final CamGalaxyActivity this$0) {
        owner = this$0;
    }

    /**
     * Calls startRecording directly, without the rapid-click guard the main button uses.
     */
    @Override
    public void onShutter() {
        owner.startRecording();
    }
}
