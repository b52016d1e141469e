package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.quamelor.camerax.pro.function.main.sticker.StickerView;

/**
 * Closing the sticker view (its last sticker deleted) hides it with GONE and clears the sticker
 * grid's highlight.
 */
final class StickerListener implements StickerView.OnCloseListener {
    final CamGalaxyActivity activity;

    StickerListener(CamGalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        this.activity.stickerView.setVisibility(View.GONE);
        this.activity.bottomPanel.clearSelection();
    }
}
