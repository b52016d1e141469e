package com.brinelin.imageeditlibrary.editimage;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  final ShowDialogListener parent;

  CancelClickListener(final ShowDialogListener listener) {
    parent = listener;
  }

  /**
   * Only dismisses the dialog; unlike confirm, it does not exit.
   */
  @Override public final void onClick(final View v) {
    parent.dialog.dismiss();
  }
}
