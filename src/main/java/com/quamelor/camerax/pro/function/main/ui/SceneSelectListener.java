/*
 * Handles a pick in the scene adapter. It saves the entry under preference_scene, logs it
 * unchanged and shows its formatted form on sceneLabel and hintText. It then hands a fresh
 * HideLabelTask to scheduleMenuHide and has the camera controller update its parameters.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;

import com.quamelor.camerax.pro.function.main.ui.adapter.SceneAdapter;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;

final class SceneSelectListener implements SceneAdapter.Listener {
    final CamGalaxyActivity cameraActivity;
    final SharedPreferences.Editor editor;

    SceneSelectListener(final CamGalaxyActivity activity, final SharedPreferences.Editor editor) {
        this.cameraActivity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(final int position) {
        // position must be a valid index into sceneItems.
        final String value = this.cameraActivity.sceneItems.get(position);
        this.editor.putString("preference_scene", value);
        // apply() updates the in-memory preferences at once, so the new scene is already stored
        // when updateParameters runs below.
        this.editor.apply();
        PopupHelper.logEvent(this.cameraActivity, "pro_click_scn_para", value);
        final String label = FocusModeFormatter.format(value);
        this.cameraActivity.sceneLabel.setText((CharSequence) label);
        this.cameraActivity.hintText.setText((CharSequence) label);
        this.cameraActivity.scheduleMenuHide(this.cameraActivity.new HideLabelTask((byte)0));
        this.cameraActivity.cameraController2.cameraController.updateParameters();
    }
}
