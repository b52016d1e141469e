package com.image.singleselector;

import android.view.View;

final class ShowQuamelorProductionImageActivity$34 implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$34(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Runs access$3700 first, then hides the tip. 8 is View.GONE, so it stops taking layout
        // space.
        this.this$0.onPrimeOverlayClosed();
        this.this$0.primeTipView.setVisibility(8);
    }
}
