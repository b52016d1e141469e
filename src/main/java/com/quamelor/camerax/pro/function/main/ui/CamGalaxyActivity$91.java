package com.quamelor.camerax.pro.function.main.ui;

final class CamGalaxyActivity$91 implements android.view.View.OnClickListener {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity this$0;

    CamGalaxyActivity$91(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity camGalaxyActivity) {
        super();
        this.this$0 = camGalaxyActivity;
    }

    /**
     * When overlayVisible is set, both bars slide up by the bottom bar's current height over 200
     * ms and become opaque. Otherwise the tap does nothing.
     */
    public void onClick(android.view.View view) {
        int height = this.this$0.bottomBarLayout.getHeight();
        if (this.this$0.overlayVisible) {
            this.this$0.bottomBarLayout.animate().translationYBy(-(float) height).alpha(1.0f)
                    .setDuration((long)200).start();
            this.this$0.proModeBar.animate().translationYBy(-(float) height).alpha(1.0f)
                    .setDuration((long)200).start();
            this.this$0.overlayImage.setVisibility(8);
            // translationYBy adds to the current offset, so clearing the flag stops a second tap
            // from moving the bars again.
            this.this$0.overlayVisible = false;
        }
    }
}
