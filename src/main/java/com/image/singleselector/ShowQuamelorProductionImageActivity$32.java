package com.image.singleselector;

import android.view.View;

final class ShowQuamelorProductionImageActivity$32 implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$32(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Runs access$3700 on the activity before hiding the guide. 8 is View.GONE.
        this.this$0.onPrimeOverlayClosed();
        this.this$0.primeGuideView.setVisibility(8);
    }
}
