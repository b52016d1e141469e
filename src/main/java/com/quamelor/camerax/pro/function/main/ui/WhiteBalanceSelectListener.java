/*
 * Handles a pick in the white balance adapter. It saves the entry under preference_white_balance,
 * logs it unchanged and shows its formatted form on whiteBalanceLabel and hintText. It then hands
 * a fresh HideLabelTask to scheduleMenuHide and has the camera controller update its parameters.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;

import com.quamelor.camerax.pro.function.main.ui.adapter.WhiteBalanceAdapter;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;

final class WhiteBalanceSelectListener implements WhiteBalanceAdapter.Listener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences.Editor editor;

    WhiteBalanceSelectListener(final CamGalaxyActivity activity, final SharedPreferences.Editor editor) {
        this.cameraActivity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(final int position) {
        // position must be a valid index into whiteBalanceItems.
        final String value = this.cameraActivity.whiteBalanceItems.get(position);
        this.editor.putString("preference_white_balance", value);
        // apply() updates the in-memory preferences at once, so the new white balance is already
        // stored when updateParameters runs below.
        this.editor.apply();
        PopupHelper.logEvent(this.cameraActivity, "pro_click_wb_para", value);
        final String label = FocusModeFormatter.format(value);
        this.cameraActivity.whiteBalanceLabel.setText((CharSequence) label);
        this.cameraActivity.hintText.setText((CharSequence) label);
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        this.cameraActivity.cameraController2.cameraController.updateParameters();
    }
}
