/*
 * Toggles the color panel of the pro-mode bar. A click on an already selected tab closes it
 * through resetColorOptions and hides the hint and divider. Otherwise it marks the tab selected,
 * shows the list, highlights the label and loads the saved color into the hint. It also closes the
 * ISO, scene, white balance, exposure and focus panels, so only one panel stays open.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

final class ColorTabClickListener implements View.OnClickListener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences preferences;

    ColorTabClickListener(final CamGalaxyActivity activity, final SharedPreferences preferences) {
        this.cameraActivity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(final View view) {
        if (this.cameraActivity.colorLayout.isSelected()) {
            this.cameraActivity.resetColorOptions();
            // INVISIBLE (4) keeps these views' space in the layout, unlike GONE (8), which is used
            // for the overlay when the panel opens.
            this.cameraActivity.hintText.setVisibility(4);
            this.cameraActivity.dividerView.setVisibility(4);
            return;
        }
        this.cameraActivity.colorLayout.setSelected(true);
        this.cameraActivity.colorButton.setImageResource(R.drawable.ic_color_slt);
        this.cameraActivity.overlayImage.setVisibility(8);
        this.cameraActivity.colorList.setVisibility(0);
        this.cameraActivity.dividerView.setVisibility(0);
        this.cameraActivity.colorLabel.setTextColor(this.cameraActivity.getResources().getColor(R.color.primary_color_blue));
        this.cameraActivity.hintText.setVisibility(4);
        final String color = preferences.getString("preference_color", "none");
        String shownColor;
        // An unset preference gives none, which is shown as standard, the same mapping
        // ColorSelectListener uses.
        if (color.equals("none")) {
            shownColor = "standard";
        }
        else {
            shownColor = color;
        }
        this.cameraActivity.hintText.setText((CharSequence)FocusModeFormatter.format(shownColor));
        this.cameraActivity.resetIsoOptions();
        this.cameraActivity.resetSceneOptions();
        this.cameraActivity.resetWhiteBalanceOptions();
        this.cameraActivity.resetExposureOptions();
        this.cameraActivity.resetFocusOptions();
        // Each opening hands a fresh HideLabelTask to scheduleMenuHide.
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
    }
}
