package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

/**
 * Runs on the GL thread once the first frame after the UI set-up is drawn: the mask that covers
 * the preview until it shows a picture is removed, and the bottom bar shows again.
 */
final class FirstFrameCallback implements Runnable {
    final CamGalaxyActivity owner;

    FirstFrameCallback(final CamGalaxyActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (owner.maskView != null) {
                    owner.maskView.setVisibility(View.GONE);
                }
                // The bottom bar, faded with the pro bars while the screen was set up, shows again.
                if (owner.bottomBarLayout != null) {
                    owner.bottomBarLayout.animate().alpha(1.0F).setDuration(0L).start();
                }
            }
        });
    }
}
