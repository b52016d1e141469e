/*
 * Clears the current filter on click unless the session key is locked, then hides the
 * filter-remove and compare buttons. Compare is shown again when an effect or beauty is still on.
 * It also consumes the randomFilterPending flag that the random filter button sets.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

final class FilterClearClickListener implements View.OnClickListener {

    final CamGalaxyActivity owner;

    FilterClearClickListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(final View v) {
        if (FocusModeFormatter.isLocked(CamGalaxyApplication.sessionKey)) {
            return;
        }
        owner.clearFilter();
        owner.removeFilterButton.setVisibility(View.INVISIBLE);
        owner.filterCloseButton.setVisibility(View.INVISIBLE);
        // Compare stays visible while effectApplied or beautyActive still makes the preview differ
        // from the original.
        if (owner.effectApplied || owner.beautyActive) {
            owner.filterCloseButton.setVisibility(View.VISIBLE);
        }
        // After a random filter pick, the list scrolls to item 6 and the selection resets to item 0.
        if (owner.randomFilterPending) {
            owner.randomFilterPending = false;
            owner.filterList.scrollToPosition(6);
            owner.filterPanel.setSelectedPosition(0);
        }
    }
}
