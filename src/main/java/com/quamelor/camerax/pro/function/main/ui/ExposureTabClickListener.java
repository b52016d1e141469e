/*
 * Toggles the exposure panel, which uses a bubble seek bar rather than a list. Closing resets it
 * and hides the hint and divider. Opening shows the seek bar and its layout, highlights the label,
 * puts the current value in the hint and closes the other five panels. After either branch the bar
 * scrolls by the tab's width unless isLocked is set, and updateExposureTab runs last.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.R;

final class ExposureTabClickListener implements View.OnClickListener {
    final CamGalaxyActivity cameraActivity;

    ExposureTabClickListener(final CamGalaxyActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.cameraActivity.exposureLayout.isSelected()) {
            this.cameraActivity.resetExposureOptions();
            this.cameraActivity.hintText.setVisibility(4);
            this.cameraActivity.dividerView.setVisibility(4);
        }
        else {
            this.cameraActivity.exposureLayout.setSelected(true);
            this.cameraActivity.exposureButton.setImageResource(R.drawable.ic_exposure_btn_slt);
            this.cameraActivity.overlayImage.setVisibility(8);
            this.cameraActivity.bubbleExposureSeekBar.setVisibility(0);
            this.cameraActivity.dividerView.setVisibility(0);
            this.cameraActivity.bubbleExposureLayout.setVisibility(0);
            this.cameraActivity.exposureLabel.setTextColor(this.cameraActivity.getResources().getColor(R.color.primary_color_blue));
            this.cameraActivity.hintText.setVisibility(4);
            String exposureText;
            // String.valueOf gives 0.0 for a float zero, which is shown as 0; other values keep
            // their form, so 1.5 stays 1.5.
            if ((exposureText = String.valueOf(this.cameraActivity.bubbleExposureSeekBar.getProgressFloat())).equals("0.0")) {
                exposureText = "0";
            }
            this.cameraActivity.hintText.setText((CharSequence)exposureText);
            this.cameraActivity.resetIsoOptions();
            this.cameraActivity.resetSceneOptions();
            this.cameraActivity.resetColorOptions();
            this.cameraActivity.resetWhiteBalanceOptions();
            this.cameraActivity.resetFocusOptions();
            this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        }
        // This sits outside the if/else, so a closing click scrolls as well.
        if (!this.cameraActivity.isLocked) {
            this.cameraActivity.proModeScrollView.smoothScrollBy(this.cameraActivity.exposureLayout.getWidth(), 0);
        }
        this.cameraActivity.updateExposureTab();
    }
}
