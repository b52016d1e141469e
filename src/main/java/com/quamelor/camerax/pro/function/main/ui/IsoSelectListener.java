/*
 * Handles a pick in the ISO adapter. It saves the entry under preference_iso, logs it unchanged
 * and shows its formatted form on isoLabel and hintText. It then hands a fresh HideLabelTask to
 * scheduleMenuHide and has the camera controller update its parameters.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;

import com.quamelor.camerax.pro.function.main.ui.adapter.IsoAdapter;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;

final class IsoSelectListener implements IsoAdapter.Listener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences.Editor editor;

    IsoSelectListener(final CamGalaxyActivity activity, final SharedPreferences.Editor editor) {
        this.cameraActivity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(final int position) {
        // position must be a valid index into isoItems.
        final String value = this.cameraActivity.isoItems.get(position);
        this.editor.putString("preference_iso", value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the value is stored before updateParameters runs.
        this.editor.apply();
        PopupHelper.logEvent(this.cameraActivity, "pro_click_iso_para", value);
        final String label = FocusModeFormatter.format(value);
        this.cameraActivity.isoLabel.setText((CharSequence) label);
        this.cameraActivity.hintText.setText((CharSequence) label);
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        this.cameraActivity.cameraController2.cameraController.updateParameters();
    }
}
