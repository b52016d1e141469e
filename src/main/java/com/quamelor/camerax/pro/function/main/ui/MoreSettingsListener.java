/*
 * Routes a tap in the mode-bar settings list to one action by its position. Position 0 opens the
 * settings screen. Positions 1 to 12 each call one static method on CamGalaxyActivity, passing the
 * stored activity. Only position 0 has logic of its own, so the behaviour of every other option
 * lives in those CamGalaxyActivity methods.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;

/**
 * Dispatches a mode-bar selection by position.
 */
final class MoreSettingsListener implements CameraModeAdapter.ModeListener {
    /**
     * This is the activity passed to every static action and used to launch the settings screen.
     */
    final CamGalaxyActivity cameraActivity;

    MoreSettingsListener(final CamGalaxyActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void onItemSelected(int selectedPosition) {
        // Positions are matched by index, so reordering the adapter's items means updating these
        // cases. Positions outside 0 to 12 do nothing.
        switch (selectedPosition) {
            case 0: {
                // open the settings screen
                final CamGalaxyActivity activity = this.cameraActivity;
                // Recording is stopped and panels are hidden even when the fast-click guard then
                // blocks the settings launch.
                if (activity.isRecording) {
                    activity.stopVideoRecording();
                }
                CamGalaxyActivity.closeOpenPanels(activity);
                // isFastClick is given lastClickTime, and when it returns true the launch is
                // skipped, but the stop and close steps above have already run.
                if (!ScreenUtil.isFastClick(activity.lastClickTime)) {
                    final Intent intent = new Intent(activity, CameraGalaxySettingsActivity.class);
                    // The settings screen receives the current facing and collage state as extras.
                    intent.putExtra("isCameraFacingFront", activity.glRender.frontCamera);
                    intent.putExtra("isCollageMode", activity.collageEnabled);
                    // FLAG_ACTIVITY_CLEAR_TOP makes Android bring an existing settings activity in
                    // this task to the front, finishing those above it, instead of stacking
                    // another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // The settings screen enters with activity_in, and 0 gives the current screen
                    // no exit animation.
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                }
                break;
            }
            case 1:
                CamGalaxyActivity.toggleHdr(this.cameraActivity);
                break;
            case 2:
                CamGalaxyActivity.toggleGrid(this.cameraActivity);
                break;
            case 3:
                CamGalaxyActivity.toggleTouchShot(this.cameraActivity);
                break;
            case 4:
                CamGalaxyActivity.cycleTimer(this.cameraActivity);
                break;
            case 5:
                CamGalaxyActivity.toggleShutterSound(this.cameraActivity);
                break;
            case 6:
                CamGalaxyActivity.toggleVignette(this.cameraActivity);
                break;
            case 7:
                CamGalaxyActivity.toggleTiltShift(this.cameraActivity);
                break;
            case 8:
                CamGalaxyActivity.toggleReduction(this.cameraActivity);
                break;
            // Position 9 opens collage instead of toggling. Its label, settingLabels index 9, is
            // set by ModeChangeTask to "collage_off" or "collage_useless".
            case 9:
                CamGalaxyActivity.openCollage(this.cameraActivity);
                break;
            case 10:
                CamGalaxyActivity.toggleStraighten(this.cameraActivity);
                break;
            case 11:
                CamGalaxyActivity.toggleZoomLens(this.cameraActivity);
                break;
            // ModeChangeTask also calls toggleNightScene when mode 1 is selected while label 12 is
            // "night_on".
            case 12:
                CamGalaxyActivity.toggleNightScene(this.cameraActivity);
                break;
        }
    }
}
