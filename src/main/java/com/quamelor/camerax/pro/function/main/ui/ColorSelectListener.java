/*
 * Handles a pick in the color adapter. It reads the chosen entry from colorItems, saves it under
 * preference_color and logs it. It then shows the formatted name on colorLabel and hintText, hands
 * a fresh HideLabelTask to scheduleMenuHide and has the camera controller update its parameters.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;

import com.quamelor.camerax.pro.function.main.ui.adapter.ColorAdapter;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;

final class ColorSelectListener implements ColorAdapter.Listener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences.Editor editor;

    ColorSelectListener(final CamGalaxyActivity activity, final SharedPreferences.Editor editor) {
        this.cameraActivity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(final int position) {
        final String value = this.cameraActivity.colorItems.get(position);
        this.editor.putString("preference_color", value);
        this.editor.apply();
        String shownValue;
        // A stored none is logged and shown as standard; any other value passes through unchanged.
        if (value.equals("none")) {
            shownValue = "standard";
        }
        else {
            shownValue = value;
        }
        PopupHelper.logEvent(this.cameraActivity, "pro_click_color_para", shownValue);
        final String label = FocusModeFormatter.format(shownValue);
        this.cameraActivity.colorLabel.setText((CharSequence) label);
        // The hint stays INVISIBLE (4) while its text is replaced.
        this.cameraActivity.hintText.setVisibility(4);
        this.cameraActivity.hintText.setText((CharSequence) label);
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        // Runs after apply(), which updates the in-memory preferences at once, so the new color is
        // already stored when the parameters are updated.
        this.cameraActivity.cameraController2.cameraController.updateParameters();
    }
}
