/*
 * Toggles the scene panel. A click on the selected tab resets it and hides the hint and divider.
 * Otherwise it selects the tab, shows the scene list, highlights the label and loads the stored
 * scene, default auto, into the hint. It also closes the ISO, color, white balance, exposure and
 * focus panels and hands a fresh HideLabelTask to scheduleMenuHide.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

final class SceneTabClickListener implements View.OnClickListener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences preferences;

    SceneTabClickListener(final CamGalaxyActivity activity, final SharedPreferences preferences) {
        this.cameraActivity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(final View view) {
        if (this.cameraActivity.sceneLayout.isSelected()) {
            this.cameraActivity.resetSceneOptions();
            // INVISIBLE (4) keeps the space; the overlay below uses GONE (8) and leaves the
            // layout.
            this.cameraActivity.hintText.setVisibility(4);
            this.cameraActivity.dividerView.setVisibility(4);
            return;
        }
        this.cameraActivity.sceneLayout.setSelected(true);
        this.cameraActivity.sceneButton.setImageResource(R.drawable.ic_scene_slt);
        this.cameraActivity.overlayImage.setVisibility(8);
        this.cameraActivity.sceneList.setVisibility(0);
        this.cameraActivity.dividerView.setVisibility(0);
        this.cameraActivity.sceneLabel.setTextColor(this.cameraActivity.getResources().getColor(R.color.primary_color_blue));
        // The hint text is refreshed while the hint itself stays invisible.
        this.cameraActivity.hintText.setVisibility(4);
        this.cameraActivity.hintText.setText((CharSequence)FocusModeFormatter.format(this.preferences.getString("preference_scene", "auto")));
        // Resetting the other five panels keeps only one open at a time.
        this.cameraActivity.resetIsoOptions();
        this.cameraActivity.resetColorOptions();
        this.cameraActivity.resetWhiteBalanceOptions();
        this.cameraActivity.resetExposureOptions();
        this.cameraActivity.resetFocusOptions();
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
    }
}
