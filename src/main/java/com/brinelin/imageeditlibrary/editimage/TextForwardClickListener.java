package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class TextForwardClickListener implements View.OnClickListener {
  final EditGalaxyImageActivity activity;

  TextForwardClickListener(final EditGalaxyImageActivity editor) {
    activity = editor;
  }

  /**
   * Same action as IconForwardClickListener; keep the two in step.
   */
  @Override public final void onClick(final View v) {
    EditGalaxyImageActivity.onForward(activity);
  }
}
