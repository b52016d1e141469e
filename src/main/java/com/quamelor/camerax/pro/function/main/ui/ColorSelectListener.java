package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;

import com.quamelor.camerax.pro.function.main.ui.adapter.ColorAdapter;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;

/**
 * Handles a pick from the color list: persist, log, label, restart the panel task, refresh the
 * camera parameters.
 */
final class ColorSelectListener implements ColorAdapter.Listener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences.Editor editor;

    ColorSelectListener(final CamGalaxyActivity activity, final SharedPreferences.Editor editor) {
        this.cameraActivity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(final int n) {
        final String s = this.cameraActivity.colorItems.get(n);
        // The raw value is stored, so "none" stays "none" in preferences.
        this.editor.putString("preference_color", s);
        this.editor.apply();
        final String s2 = s;
        String s3;
        // "none" is only logged and shown as "standard".
        if (s.equals("none")) {
            s3 = "standard";
        }
        else {
            s3 = s2;
        }
        PopupHelper.logEvent(this.cameraActivity, "pro_click_color_para", s3);
        final String label = FocusModeFormatter.format(s3);
        this.cameraActivity.colorLabel.setText((CharSequence) label);
        // Visibility 4 is INVISIBLE: the hint text is updated but stays hidden.
        this.cameraActivity.hintText.setVisibility(4);
        this.cameraActivity.hintText.setText((CharSequence) label);
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        this.cameraActivity.cameraController2.cameraController.updateParameters();
    }
}
