package com.brinelin.imageeditlibrary.editimage;

import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

final class ZoomListener implements ImageViewTouch.OnScaleChangeListener {
  final EditGalaxyImageActivity activity;

  ZoomListener(final EditGalaxyImageActivity editor) {
    activity = editor;
  }

  /**
   * Only values above 1.0 show the magnifier; 1.0 or below does nothing.
   */
  @Override public final void onScaleChange(float scale) {
    if (scale > 1.0f) {
      activity.showMagnifierView();
    }
  }
}
