package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

//对焦
final class FocusTabClickListener implements android.view.View.OnClickListener {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity;
    final android.content.SharedPreferences preferences;

    FocusTabClickListener(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity,
                                android.content.SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    /**
     * A tap while the panel is selected resets it. Otherwise it opens the focus panel and resets
     * every other option panel.
     */
    public void onClick(android.view.View view) {
        if (this.activity.focusLayout.isSelected()) {
            this.activity.resetFocusOptions();
            this.activity.hintText.setVisibility(4);
            this.activity.dividerView.setVisibility(4);
        } else {
            this.activity.focusLayout.setSelected(true);
            this.activity.focusButton.setImageResource(R.drawable.ic_focus_slt);
            this.activity.overlayImage.setVisibility(8);
            this.activity.focusList.setVisibility(0);
            this.activity.dividerView.setVisibility(0);
            this.activity.focusLabel.setTextColor(this.activity.getResources().getColor(
                    R.color.primary_color_blue));
            this.activity.hintText.setVisibility(4);
            // The first 11 characters are cut off, so the default "focus_mode_auto" becomes
            // "auto". A stored value shorter than 11 characters throws
            // StringIndexOutOfBoundsException.
            final String value = this.preferences.getString("preference_focus_mode",
                    "focus_mode_auto");
            this.activity.hintText.setText(FocusModeFormatter.format(value.substring(11, value.length())));
            // The ISO, scene, colour, white balance and exposure panels are reset so only the
            // focus panel stays open.
            this.activity.resetIsoOptions();
            this.activity.resetSceneOptions();
            this.activity.resetColorOptions();
            this.activity.resetWhiteBalanceOptions();
            this.activity.resetExposureOptions();
            this.activity.scheduleMenuHide(this.activity.new HideLabelTask((byte)0));
        }
    }
}
