package com.image.singleselector;

import android.view.View;

final class PrimeGuideCloseClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    PrimeGuideCloseClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Runs onPrimeOverlayClosed on the activity before hiding the guide.
        this.activity.onPrimeOverlayClosed();
        this.activity.primeGuideView.setVisibility(View.GONE);
    }
}
