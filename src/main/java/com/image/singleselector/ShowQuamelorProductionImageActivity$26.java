/*
 * Resets the image adapter to position 0 and refreshes imagePager through it, then sets the
 * pager's alpha back to fully opaque so it shows again.
 */
package com.image.singleselector;

final class ShowQuamelorProductionImageActivity$26 implements Runnable {
    final ShowQuamelorProductionImageActivity activity;

    ShowQuamelorProductionImageActivity$26(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.imageAdapter.currentPosition = 0;
        this.activity.imageAdapter.refresh(this.activity.imagePager);
        this.activity.imagePager.setAlpha(1.0f);
    }
}
