package com.quamelor.camerax.pro.function.main.ui;

final class CamGalaxyActivity$92 implements android.view.View.OnClickListener {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity this$0;

    CamGalaxyActivity$92(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity
                                 camGalaxyActivity) {
        super();
        this.this$0 = camGalaxyActivity;
    }

    /**
     * This does the same as the other overlay listener: both bars move up by the bottom bar's
     * height in 200 ms, and then the overlay hides.
     * While the bars show, the tap hides them instead: both slide down by that height and fade,
     * and the overlay shows, so a tap on it or here brings them back.
     */
    public void onClick(android.view.View view) {
        int height = this.this$0.bottomBarLayout.getHeight();
        if (!this.this$0.overlayVisible) {
            this.this$0.bottomBarLayout.animate().translationYBy((float) height).alpha((float)0)
                    .setDuration((long)200).start();
            this.this$0.proModeBar.animate().translationYBy((float) height).alpha((float)0)
                    .setDuration((long)200).start();
            this.this$0.overlayImage.setVisibility(0);
            this.this$0.overlayVisible = true;
            return;
        }
        if (this.this$0.overlayVisible) {
            this.this$0.bottomBarLayout.animate().translationYBy((float) -height).alpha((float)1)
                    .setDuration((long)200).start();
            this.this$0.proModeBar.animate().translationYBy((float) -height).alpha((float)1)
                    .setDuration((long)200).start();
            this.this$0.overlayImage.setVisibility(8);
            // Without this reset, each further tap would shift the bars another bar height,
            // because the move is relative.
            this.this$0.overlayVisible = false;
        }
    }
}
