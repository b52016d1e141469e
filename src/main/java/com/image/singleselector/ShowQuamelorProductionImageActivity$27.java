package com.image.singleselector;

final class ShowQuamelorProductionImageActivity$27 implements Runnable {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$27(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Same reset as the other runnables: position 0, refresh, then alpha 1.0 so the pager is
        // visible again.
        this.this$0.imageAdapter.currentPosition = 0;
        this.this$0.imageAdapter.refresh(this.this$0.imagePager);
        this.this$0.imagePager.setAlpha(1.0f);
    }
}
