/*
 * Forwards a tap on the editor's right icon to EditGalaxyImageActivity.onForward, which starts the
 * save flow.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class IconForwardClickListener implements View.OnClickListener {
  final EditGalaxyImageActivity activity;

  IconForwardClickListener(final EditGalaxyImageActivity editor) {
    activity = editor;
  }

  /**
   * Same action as TextForwardClickListener; change both together.
   */
  @Override public final void onClick(final View v) {
    EditGalaxyImageActivity.onForward(activity);
  }
}
