/*
 * Handles a pick in the focus adapter. It stores the entry under preference_focus_mode and applies
 * it to the camera unless the controller's state is 2. It then shows a shortened name on
 * focusLabel and hintText and hands a fresh HideLabelTask to scheduleMenuHide.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;

import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.ui.adapter.FocusAdapter;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;

final class FocusSelectListener implements FocusAdapter.Listener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences.Editor editor;

    FocusSelectListener(final CamGalaxyActivity activity, final SharedPreferences.Editor editor) {
        this.cameraActivity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(final int position) {
        final String value = this.cameraActivity.focusItems.get(position);
        this.editor.putString("preference_focus_mode", value);
        final CameraControl cameraController2 = this.cameraActivity.cameraController2;
        // In state 2 the camera is left untouched, but the preference is still saved.
        if (cameraController2.state != 2) {
            cameraController2.setFocusMode(value, false, true);
        }
        // Drops the first 11 characters, so a 15-character value keeps its last 4; a value shorter
        // than 11 throws StringIndexOutOfBoundsException.
        final String modeName = value.substring(11, value.length());
        PopupHelper.logEvent(this.cameraActivity, "pro_click_focus_para", modeName);
        final String label = FocusModeFormatter.format(modeName);
        this.cameraActivity.focusLabel.setText((CharSequence) label);
        this.cameraActivity.hintText.setText((CharSequence) label);
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        // The put above is only committed here, after the camera call and the UI updates.
        this.editor.apply();
    }
}
