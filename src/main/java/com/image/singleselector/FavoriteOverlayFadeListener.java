package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FavoriteOverlayFadeListener extends AnimatorListenerAdapter
{
    final ShowQuamelorProductionImageActivity activity;

    FavoriteOverlayFadeListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        // Hides the overlay only after the animation ends, so the view stops
        // taking layout space and touches.
        this.activity.overlayView.setVisibility(View.GONE);
    }
}
