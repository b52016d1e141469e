package com.quamelor.camerax.pro.function.main.ui;

final class ProBarsToggleClickListener implements android.view.View.OnClickListener {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity;

    ProBarsToggleClickListener(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity
                                 activity) {
        this.activity = activity;
    }

    /**
     * This does the same as the other overlay listener: both bars move up by the bottom bar's
     * height in 200 ms, and then the overlay hides.
     * While the bars show, the tap hides them instead: both slide down by that height and fade,
     * and the overlay shows, so a tap on it or here brings them back.
     */
    public void onClick(android.view.View view) {
        int height = this.activity.bottomBarLayout.getHeight();
        if (!this.activity.overlayVisible) {
            this.activity.bottomBarLayout.animate().translationYBy((float) height).alpha((float)0)
                    .setDuration((long)200).start();
            this.activity.proModeBar.animate().translationYBy((float) height).alpha((float)0)
                    .setDuration((long)200).start();
            this.activity.overlayImage.setVisibility(0);
            this.activity.overlayVisible = true;
            return;
        }
        if (this.activity.overlayVisible) {
            this.activity.bottomBarLayout.animate().translationYBy((float) -height).alpha((float)1)
                    .setDuration((long)200).start();
            this.activity.proModeBar.animate().translationYBy((float) -height).alpha((float)1)
                    .setDuration((long)200).start();
            this.activity.overlayImage.setVisibility(8);
            // Without this reset, each further tap would shift the bars another bar height,
            // because the move is relative.
            this.activity.overlayVisible = false;
        }
    }
}
