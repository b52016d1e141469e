/*
 * Hides the activity's root view once the animation it listens to ends.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideRootListener extends AnimatorListenerAdapter {
    final CamGalaxyActivity activity;

    public HideRootListener(CamGalaxyActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the root view's layout space, and a null root view is ignored.
        if(this.activity.rootView != null) {
            this.activity.rootView.setVisibility(View.INVISIBLE);
        }

    }
}
