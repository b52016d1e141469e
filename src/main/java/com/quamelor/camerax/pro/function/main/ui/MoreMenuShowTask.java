/*
 * Shows the more-settings panel (rl_more) and marks moreButton selected with the ic_more image.
 * First it hides the collage indicator when collage is on and the night-scene label when night is
 * on, and it calls showControls when controlsVisible is set.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.R;

final class MoreMenuShowTask implements Runnable {

    final CamGalaxyActivity owner;

    MoreMenuShowTask(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        // The collage indicator hides only while collage is on, and nightSceneLabel only when
        // settingLabels index 12 is "night_on".
        if (owner.collageEnabled) {
            owner.collageIndicator.setVisibility(View.GONE);
        }
        if (owner.controlsVisible) {
            owner.showControls();
        }
        if (owner.settingLabels.get(12).equals("night_on")) {
            owner.nightSceneLabel.setVisibility(View.GONE);
        }
        owner.findViewById(R.id.rl_more).setVisibility(View.VISIBLE);
        owner.moreButton.setSelected(true);
        owner.moreButton.setImageResource(R.drawable.ic_more);
    }
}
