/*
 * Toggles the white balance panel. A click on the selected tab resets it and hides the hint and
 * divider. Otherwise it selects the tab, shows the list, highlights the label, loads the stored
 * value (default auto) into the hint, closes the other five panels and hands a fresh HideLabelTask
 * to scheduleMenuHide. After either branch the bar scrolls by the tab's width unless isPaused is
 * set, and updateWhiteBalanceTab runs last.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

final class WhiteBalanceTabClickListener implements View.OnClickListener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences preferences;

    WhiteBalanceTabClickListener(final CamGalaxyActivity activity, final SharedPreferences preferences) {
        this.cameraActivity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(final View view) {
        if (this.cameraActivity.whiteBalanceLayout.isSelected()) {
            this.cameraActivity.resetWhiteBalanceOptions();
            // INVISIBLE (4) keeps the views' space, unlike GONE (8), which is used for the overlay
            // when the panel opens.
            this.cameraActivity.hintText.setVisibility(4);
            this.cameraActivity.dividerView.setVisibility(4);
        }
        else {
            this.cameraActivity.whiteBalanceLayout.setSelected(true);
            this.cameraActivity.whiteBalanceButton.setImageResource(R.drawable.ic_white_balance_slt);
            this.cameraActivity.overlayImage.setVisibility(8);
            this.cameraActivity.whiteBalanceList.setVisibility(0);
            this.cameraActivity.dividerView.setVisibility(0);
            this.cameraActivity.whiteBalanceLabel.setTextColor(this.cameraActivity.getResources().getColor(R.color.primary_color_blue));
            this.cameraActivity.hintText.setVisibility(4);
            // An unset preference falls back to auto, which is formatted for display.
            this.cameraActivity.hintText.setText((CharSequence)FocusModeFormatter.format(this.preferences.getString("preference_white_balance", "auto")));
            this.cameraActivity.resetIsoOptions();
            this.cameraActivity.resetSceneOptions();
            this.cameraActivity.resetColorOptions();
            this.cameraActivity.resetExposureOptions();
            this.cameraActivity.resetFocusOptions();
            this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        }
        // This sits outside the if/else, so a closing click scrolls as well.
        if (!this.cameraActivity.isPaused) {
            this.cameraActivity.proModeScrollView.smoothScrollBy(this.cameraActivity.whiteBalanceLayout.getWidth(), 0);
        }
        // Runs after every click, whether the panel opened or closed.
        this.cameraActivity.updateWhiteBalanceTab();
    }
}
