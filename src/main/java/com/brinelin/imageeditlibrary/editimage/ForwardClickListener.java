package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
  final EditGalaxyImageActivity activity;

  ForwardClickListener(final EditGalaxyImageActivity _this) {
    activity = _this;
  }

  /**
   * Same action as SecondForwardClickListener; change both together.
   */
  @Override public final void onClick(final View v) {
    EditGalaxyImageActivity.access$1300(activity);
  }
}
