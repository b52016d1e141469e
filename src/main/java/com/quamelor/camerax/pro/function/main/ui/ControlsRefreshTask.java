/*
 * Resets the camera controls to their defaults. Modes are reset, the control panel and calibration
 * are hidden, the filter, beauty and sticker buttons are hidden, and the option labels are filled
 * from the default shared preferences. The ISO, scene, white balance, color and focus lists are
 * copied from activity.cameraController2 only while the matching activity list is empty, so later
 * runs keep the first contents. With the front camera, the flash button is disabled and the focus
 * row hidden.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

import java.util.Iterator;
import java.util.List;

final class ControlsRefreshTask implements Runnable {
    final CamGalaxyActivity activity;

    ControlsRefreshTask(CamGalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.activity.resetAllModes();
        this.activity.controlPanel.setVisibility(View.GONE);
        this.activity.calibration.hide();
        this.activity.filterCloseButton.setVisibility(View.INVISIBLE);
        this.activity.beautyButton.setVisibility(View.INVISIBLE);
        this.activity.filterButton.setVisibility(View.GONE);
        this.activity.stickerButton.setVisibility(View.INVISIBLE);

        // With the front camera, a selected flash button first triggers showExposureControls. Then
        // the button is made unclickable and shows the ic_flash_useless icon.
        if (activity.glRender != null && activity.glRender.frontCamera) {
            if(activity.flashButton2.isSelected()) {
                activity.showExposureControls();
            }
            activity.flashButton2.setClickable(false);
            activity.flashButton2.setImageResource(R.drawable.ic_flash_useless);
        }

        // These defaults apply when a preference was never saved: auto for scene, white balance
        // and ISO, none for color, and focus_mode_auto for focus.
        String scene = sp.getString("preference_scene", "auto");
        String wb = sp.getString("preference_white_balance", "auto");
        String color = sp.getString("preference_color", "none");
        String iso = sp.getString("preference_iso", "auto");
        String af = sp.getString("preference_focus_mode", "focus_mode_auto");
        activity.sceneLabel.setText(FocusModeFormatter.format(scene));
        activity.whiteBalanceLabel.setText(FocusModeFormatter.format(wb));
        // A stored color of none is shown as standard.
        color = color.equals("none") ? "standard" : color;
        activity.colorLabel.setText(FocusModeFormatter.format(color));
        activity.isoLabel.setText(FocusModeFormatter.format(iso));
        // The EV label resets to 0 regardless of any saved exposure.
        activity.exposureLabel.setText("0");
        // The EV bar gets the open camera's exposure range, starting at 0 like the label.
        CamGalaxyActivity.setupExposureSeekBar(activity);
        // Strips the focus_mode_ prefix, so focus_mode_auto becomes auto. The stored value must
        // start with that prefix; a string shorter than the prefix throws
        // StringIndexOutOfBoundsException.
        String afLabel = af.substring("focus_mode_".length(), af.length());
        activity.focusLabel.setText(FocusModeFormatter.format(afLabel));

        List<String> values;
        // Only the ISO step is wrapped: any exception while filling it hides the ISO row, and the
        // refresh goes on.
        try {
            if(activity.cameraController2 != null) {
                values = activity.cameraController2.isoValues;
                if(values == null) {
                    activity.isoLayout.setVisibility(View.GONE);
                } else if(activity.isoItems.size() == 0) {
                    // ISO values are copied unfiltered, unlike the lists below, which keep only
                    // values that have a key in their adapter's valueMap.
                    Iterator<String> isoIterator = values.iterator();

                    while(isoIterator.hasNext()) {
                        String isoValue = isoIterator.next();
                        activity.isoItems.add(isoValue);
                    }

                    activity.isoAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            activity.isoLayout.setVisibility(View.GONE);
        }

        values = activity.cameraController2.sceneValues;
        Iterator<String> iterator;
        String value;
        if(values == null) {
            activity.sceneLayout.setVisibility(View.GONE);
        } else if(activity.filterNames.size() == 0) {
            iterator = values.iterator();

            while(iterator.hasNext()) {
                value = iterator.next();
                if(activity.sceneAdapter.valueMap.containsKey(value)) {
                    activity.filterNames.add(value);
                }
            }

            activity.sceneAdapter.notifyDataSetChanged();
        }

        values = activity.cameraController2.whiteBalanceValues;
        // A null list from the camera hides the whole row; an empty list leaves the row visible
        // and adds nothing.
        if(values == null) {
            activity.whiteBalanceLayout.setVisibility(View.GONE);
        } else if(activity.whiteBalanceItems.size() == 0) {
            iterator = values.iterator();

            while(iterator.hasNext()) {
                value = iterator.next();
                if(activity.whiteBalanceAdapter.valueMap.containsKey(value)) {
                    activity.whiteBalanceItems.add(value);
                }
            }

            activity.whiteBalanceAdapter.notifyDataSetChanged();
        }

        values = activity.cameraController2.colorValues;
        if(values == null) {
            activity.colorLayout.setVisibility(View.GONE);
        } else if(activity.colorItems.size() == 0) {
            iterator = values.iterator();

            while(iterator.hasNext()) {
                value = iterator.next();
                if(activity.colorAdapter.valueMap.containsKey(value)) {
                    activity.colorItems.add(value);
                }
            }

            activity.colorAdapter.notifyDataSetChanged();
        }

        // Focus row visibility depends only on the camera facing; a null focusValues list does not
        // hide it.
        if (activity.glRender != null) {
            if (activity.glRender.frontCamera) {
                activity.focusLayout.setVisibility(View.GONE);
            } else {
                activity.focusLayout.setVisibility(View.VISIBLE);
            }
        }

        activity.updateFocusModeButton();
        values = activity.cameraController2.focusValues;
        if(values != null && activity.focusItems.size() == 0) {
            iterator = values.iterator();

            while(iterator.hasNext()) {
                value = iterator.next();
                if(activity.focusAdapter.valueMap.containsKey(value)) {
                    activity.focusItems.add(value);
                }
            }

            activity.focusAdapter.notifyDataSetChanged();
        }

        // Beauty level 0 and autoFocus true are reset on every run; stickers are cleared only when
        // hasStickers reports some.
        activity.setBeautyLevel(0);

        activity.autoFocus = true;
        if (activity.hasStickers()) {
            activity.stickerView.clearStickers();
        }
    }

}
