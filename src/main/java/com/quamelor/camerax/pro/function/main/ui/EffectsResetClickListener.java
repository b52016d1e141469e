/*
 * Resets the applied effects when its view is clicked, then hides the sticker-remove and compare
 * buttons. The compare button comes back only while a filter or beauty is still active.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

final class EffectsResetClickListener implements View.OnClickListener {

    final CamGalaxyActivity owner;

    EffectsResetClickListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(final View v) {
        // Ignored while locked for the key from AppUtils.getAppPackageName().
        if (FocusModeFormatter.isLocked(AppUtils.getAppPackageName())) {
            return;
        }
        owner.resetEffects();
        owner.removeStickerButton.setVisibility(View.INVISIBLE);
        owner.filterCloseButton.setVisibility(View.INVISIBLE);
        // Hiding first and re-showing here keeps the compare button visible only when the preview
        // still differs from the unfiltered image.
        if (owner.isFilterApplied || owner.beautyActive) {
            owner.filterCloseButton.setVisibility(View.VISIBLE);
        }
    }
}
