package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.R;

final class CamGalaxyActivity$138 implements Runnable {

    final CamGalaxyActivity owner;

    CamGalaxyActivity$138(final CamGalaxyActivity this$0) {
        owner = this$0;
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
