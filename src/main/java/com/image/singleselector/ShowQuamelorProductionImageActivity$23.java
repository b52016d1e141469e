package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowQuamelorProductionImageActivity$23 extends AnimatorListenerAdapter
{
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$23(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        // Hides the overlay only after the animation ends. 8 is View.GONE, so the view stops
        // taking layout space and touches.
        this.this$0.overlayView.setVisibility(8);
    }
}
