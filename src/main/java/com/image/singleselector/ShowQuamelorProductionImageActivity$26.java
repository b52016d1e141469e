package com.image.singleselector;

final class ShowQuamelorProductionImageActivity$26 implements Runnable {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$26(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Moves to the first item before refreshing the pager, then makes the pager fully opaque.
        this.this$0.imageAdapter.currentPosition = 0;
        this.this$0.imageAdapter.refresh(this.this$0.imagePager);
        this.this$0.imagePager.setAlpha(1.0f);
    }
}
