package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class SecondForwardClickListener implements View.OnClickListener {
  final EditGalaxyImageActivity activity;

  SecondForwardClickListener(final EditGalaxyImageActivity _this) {
    activity = _this;
  }

  /**
   * Same action as ForwardClickListener; keep the two in step.
   */
  @Override public final void onClick(final View v) {
    EditGalaxyImageActivity.access$1300(activity);
  }
}
