package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

//对焦
final class CamGalaxyActivity$90 implements android.view.View.OnClickListener {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity this$0;
    final android.content.SharedPreferences val$preferences;

    CamGalaxyActivity$90(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity camGalaxyActivity,
                                android.content.SharedPreferences sharedPreferences) {
        super();
        this.this$0 = camGalaxyActivity;
        this.val$preferences = sharedPreferences;
    }

    /**
     * A tap while the panel is selected resets it. Otherwise it opens the focus panel and resets
     * every other option panel.
     */
    public void onClick(android.view.View view) {
        if (this.this$0.focusLayout.isSelected()) {
            this.this$0.resetFocusOptions();
            this.this$0.hintText.setVisibility(4);
            this.this$0.dividerView.setVisibility(4);
        } else {
            this.this$0.focusLayout.setSelected(true);
            this.this$0.focusButton.setImageResource(R.drawable.ic_focus_slt);
            this.this$0.overlayImage.setVisibility(8);
            this.this$0.focusList.setVisibility(0);
            this.this$0.dividerView.setVisibility(0);
            this.this$0.focusLabel.setTextColor(this.this$0.getResources().getColor(
                    R.color.primary_color_blue));
            this.this$0.hintText.setVisibility(4);
            // The first 11 characters are cut off, so the default "focus_mode_auto" becomes
            // "auto". A stored value shorter than 11 characters throws
            // StringIndexOutOfBoundsException.
            final String value = this.val$preferences.getString("preference_focus_mode",
                    "focus_mode_auto");
            this.this$0.hintText.setText(FocusModeFormatter.format(value.substring(11, value.length())));
            // The ISO, scene, colour, white balance and exposure panels are reset so only the
            // focus panel stays open.
            this.this$0.resetIsoOptions();
            this.this$0.resetSceneOptions();
            this.this$0.resetColorOptions();
            this.this$0.resetWhiteBalanceOptions();
            this.this$0.resetExposureOptions();
            this.this$0.scheduleMenuHide(this.this$0.new HideLabelTask((byte)0));
        }
    }
}
