/*
 * When an animation ends, hides the activity's root view and shows the HDR wait view with its
 * loading animation started.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideRootAndShowHdrListener extends AnimatorListenerAdapter {
    final CamGalaxyActivity activity;

    public HideRootAndShowHdrListener(CamGalaxyActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Each view is null-checked separately, so a view that is null is skipped while the others
        // still update.
        if(this.activity.rootView != null) {
            this.activity.rootView.setVisibility(View.INVISIBLE);
        }

        if(this.activity.hdrWaitView != null) {
            this.activity.hdrWaitView.setVisibility(View.VISIBLE);
        }

        if(this.activity.hdrLoadingView != null) {
            this.activity.hdrLoadingView.start();
        }

    }
}
