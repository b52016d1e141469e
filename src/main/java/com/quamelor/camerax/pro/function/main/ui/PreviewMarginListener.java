/*
 * Shifts the preview container horizontally to follow the offset reported by the GL root view.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.widget.RelativeLayout;

import com.quamelor.camerax.pro.function.main.glessential.GLRootView;

final class PreviewMarginListener implements GLRootView.OnOffsetChangedListener {
    final CamGalaxyActivity activity;

    PreviewMarginListener(CamGalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(int offset) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)this.activity.previewContainer.getLayoutParams();
        // The margin is the negated offset: an offset of 40 gives leftMargin -40, moving the
        // container 40 pixels left.
        param.leftMargin = -offset;
        this.activity.previewContainer.setLayoutParams(param);
    }
}
