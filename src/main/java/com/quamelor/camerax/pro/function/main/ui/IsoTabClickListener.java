/*
 * Toggles the ISO settings panel on each tap, using whether isoLayout is selected as the open
 * state. When it is already selected, collapsing is left to resetIsoOptions. Otherwise the panel
 * is marked selected and shown with its highlighted icon, list, divider and blue label, and the
 * hint is filled from the stored ISO. Then the scene, colour, white balance, exposure and focus
 * panels are reset.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

/**
 * Toggles the ISO panel. Opening it closes the other setting panels.
 */
final class IsoTabClickListener implements View.OnClickListener {
    final CamGalaxyActivity cameraActivity;
    /**
     * Read only for "preference_iso", the key IsoSelectListener writes, so the hint shows the last
     * pick.
     */
    final SharedPreferences preferences;

    IsoTabClickListener(final CamGalaxyActivity activity, final SharedPreferences preferences) {
        this.cameraActivity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(final View view) {
        // A second tap collapses the panel and hides the hint and the divider.
        if (this.cameraActivity.isoLayout.isSelected()) {
            this.cameraActivity.resetIsoOptions();
            // 4 is View.INVISIBLE, so the hint and divider keep their space in the layout while
            // hidden.
            this.cameraActivity.hintText.setVisibility(4);
            this.cameraActivity.dividerView.setVisibility(4);
            return;
        }
        this.cameraActivity.isoLayout.setSelected(true);
        this.cameraActivity.isoButton.setImageResource(R.drawable.ic_iso_slt);
        // 8 is View.GONE and 0 is View.VISIBLE, so the overlay image leaves the layout while the
        // ISO list and divider appear.
        this.cameraActivity.overlayImage.setVisibility(8);
        this.cameraActivity.isoOptionsList.setVisibility(0);
        this.cameraActivity.dividerView.setVisibility(0);
        this.cameraActivity.isoLabel.setTextColor(this.cameraActivity.getResources().getColor(R.color.primary_color_blue));
        // The hint stays invisible on open, and only its text is refreshed.
        this.cameraActivity.hintText.setVisibility(4);
        // Shows the stored ISO, defaulting to "auto".
        this.cameraActivity.hintText.setText((CharSequence)FocusModeFormatter.format(this.preferences.getString("preference_iso", "auto")));
        // These resets run only on the open path, after the ISO panel is already shown.
        this.cameraActivity.resetSceneOptions();
        this.cameraActivity.resetColorOptions();
        this.cameraActivity.resetWhiteBalanceOptions();
        this.cameraActivity.resetExposureOptions();
        this.cameraActivity.resetFocusOptions();
        // The panel task starts only on open.
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
    }
}
