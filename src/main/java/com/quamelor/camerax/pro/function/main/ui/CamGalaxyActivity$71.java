package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;

/**
 * Dispatches a mode-bar selection by position.
 */
final class CamGalaxyActivity$71 implements CameraModeAdapter.ModeListener {
    final /* synthetic */ CamGalaxyActivity cameraActivity;

    CamGalaxyActivity$71(final CamGalaxyActivity this$0) {
        this.cameraActivity = this$0;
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
                activity.hidePanels();
                if (!ScreenUtil.isFastClick(activity.lastClickTime)) {
                    final Intent intent = new Intent(activity, CameraGalaxySettingsActivity.class);
                    // The settings screen receives the current facing and collage state as extras.
                    intent.putExtra("isCameraFacingFront", activity.cameraSettings.frontFacing);
                    intent.putExtra("isCollageMode", activity.isCollageMode);
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                    intent.setFlags(67108864);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                }
                break;
            }
            case 1:
                this.cameraActivity.changeToFpsMode();
                break;
            case 2:
                this.cameraActivity.changeToPhotoMode();
                break;
            case 3:
                this.cameraActivity.changeToSquareMode();
                break;
            case 4:
                this.cameraActivity.showEffectsFirstPage();
                break;
            case 5:
                this.cameraActivity.changeToVideoMode();
                break;
            case 6:
                this.cameraActivity.changeToTimeLapseMode();
                break;
            case 7:
                this.cameraActivity.changeToNightMode();
                break;
            case 8:
                this.cameraActivity.changeToHDRMode();
                break;
            case 9:
                this.cameraActivity.showEffectsSecondPage();
                break;
            case 10:
                this.cameraActivity.showEffectsThirdPage();
                break;
            case 11:
                this.cameraActivity.changeToPanoMode();
                break;
            case 12:
                this.cameraActivity.changeToProMode();
                break;
        }
    }
}
