/*
 * Forwards a press on the floating shutter to the activity's startRecording, without the
 * rapid-click guard the main shutter applies.
 */
package com.quamelor.camerax.pro.function.main.ui;

final class FloatingShutterListener implements FloatingCameraButton.ShutterListener {

    final CamGalaxyActivity owner;

    FloatingShutterListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onShutter() {
        owner.startRecording();
    }
}
