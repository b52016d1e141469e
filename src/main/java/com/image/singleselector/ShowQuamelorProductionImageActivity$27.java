/*
 * Moves the adapter back to its first position, refreshes the pager with that state, and then
 * restores the pager to full opacity at alpha 1.0.
 */
package com.image.singleselector;

final class ShowQuamelorProductionImageActivity$27 implements Runnable {
    final ShowQuamelorProductionImageActivity activity;

    ShowQuamelorProductionImageActivity$27(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.imageAdapter.currentPosition = 0;
        this.activity.imageAdapter.refresh(this.activity.imagePager);
        this.activity.imagePager.setAlpha(1.0f);
    }
}
