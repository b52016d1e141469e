/*
 * Returns the viewer to position 0 by resetting the adapter and refreshing imagePager, and only
 * afterwards raises the pager's alpha to 1.0 so it is visible.
 */
package com.image.singleselector;

final class ShowQuamelorProductionImageActivity$29 implements Runnable {
    final ShowQuamelorProductionImageActivity activity;

    ShowQuamelorProductionImageActivity$29(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.imageAdapter.currentPosition = 0;
        this.activity.imageAdapter.refresh(this.activity.imagePager);
        this.activity.imagePager.setAlpha(1.0f);
    }
}
