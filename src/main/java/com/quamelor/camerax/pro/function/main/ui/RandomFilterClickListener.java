/*
 * Applies a randomly chosen filter on click. Without the is_remove_ad or is_prime_month
 * preference, a pick among a fixed set of named filters only broadcasts show_prime_view. Any other
 * pick is set on the renderer, and the list, panel, buttons and layout are synced to it.
 * randomFilterPending is set so that FilterClearClickListener later scrolls the list back and
 * resets the selection.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterHelper;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;

import java.util.Random;

final class RandomFilterClickListener implements View.OnClickListener {

    final CamGalaxyActivity owner;

    RandomFilterClickListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(final View v) {
        if (CameraConfig.isLocked(CamGalaxyApplication.sessionKey)) {
            return;
        }
        // Set before the preference check, so it stays true even when the pick below is rejected.
        owner.randomFilterPending = true;
        final Random random = new Random();
        // nextInt(95) yields 0 to 94, so FilterType needs at least 95 values for the array lookups
        // below.
        final int index = random.nextInt(95);
        if (!PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_prime_month", false)) {
            final String name = FilterHelper.getName(FilterType.values()[index]);
            // A pick naming any of these ten filters is rejected with no retry and no other state
            // change; the user must click again for a new draw.
            if (name.equals("Nostalgia") || name.equals("Pink") || name.equals("Oslo") || name.equals("Rococo") || name.equals("Rise") || name.equals("Rosy") || name.equals("Romance") || name.equals("Skin Whiten") || name.equals("Sweets") || name.equals("Sakura")) {
                LocalBroadcastManager.getInstance(owner).sendBroadcast(new Intent("show_prime_view"));
                return;
            }
        }
        // One index drives the renderer, the message, the list scroll and the panel selection,
        // which keeps all four in step.
        owner.glRender.setFilterType(FilterType.values()[index]);
        owner.showMessage(FilterHelper.getName(FilterType.values()[index]));
        owner.filterList.scrollToPosition(index);
        owner.filterPanel.setSelectedPosition(index);
        owner.isFilterApplied = true;
        owner.removeFilterButton.setVisibility(View.VISIBLE);
        owner.removeStickerButton.setVisibility(View.INVISIBLE);
        owner.filterButton.setImageResource(R.drawable.selector_filter_slt);
        owner.filterCloseButton.setVisibility(View.VISIBLE);
        owner.adjustFilterLayout();
        owner.currentFilterName = null;
        owner.currentFilterType = null;
    }
}
