package com.image.singleselector;

import android.view.View;

final class PrimeTipCloseClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    PrimeTipCloseClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Runs onPrimeOverlayClosed first, then hides the tip.
        this.activity.onPrimeOverlayClosed();
        this.activity.primeTipView.setVisibility(View.GONE);
    }
}
