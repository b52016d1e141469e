/*
 * Sets the adapter's current position to 0 before asking it to refresh imagePager, so the refresh
 * sees the first item; the pager is then made fully opaque.
 */
package com.image.singleselector;

final class ShowQuamelorProductionImageActivity$28 implements Runnable {
    final ShowQuamelorProductionImageActivity activity;

    ShowQuamelorProductionImageActivity$28(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.imageAdapter.currentPosition = 0;
        this.activity.imageAdapter.refresh(this.activity.imagePager);
        this.activity.imagePager.setAlpha(1.0f);
    }
}
