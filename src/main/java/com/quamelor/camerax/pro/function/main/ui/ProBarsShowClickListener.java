package com.quamelor.camerax.pro.function.main.ui;

final class ProBarsShowClickListener implements android.view.View.OnClickListener {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity;

    ProBarsShowClickListener(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity) {
        this.activity = activity;
    }

    /**
     * When overlayVisible is set, both bars slide up by the bottom bar's current height over 200
     * ms and become opaque. Otherwise the tap does nothing.
     */
    public void onClick(android.view.View view) {
        int height = this.activity.bottomBarLayout.getHeight();
        if (this.activity.overlayVisible) {
            this.activity.bottomBarLayout.animate().translationYBy(-(float) height).alpha(1.0f)
                    .setDuration((long)200).start();
            this.activity.proModeBar.animate().translationYBy(-(float) height).alpha(1.0f)
                    .setDuration((long)200).start();
            this.activity.overlayImage.setVisibility(8);
            // translationYBy adds to the current offset, so clearing the flag stops a second tap
            // from moving the bars again.
            this.activity.overlayVisible = false;
        }
    }
}
