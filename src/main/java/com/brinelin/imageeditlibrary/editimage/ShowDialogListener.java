package com.brinelin.imageeditlibrary.editimage;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

final class ShowDialogListener implements DialogInterface.OnShowListener {
  final EditGalaxyImageActivity activity;
  final AlertDialog dialog;

  ShowDialogListener(final EditGalaxyImageActivity activity, final AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  /**
   * getButton returns null until the dialog is shown, so buttons are wired here. Setting the
   * listeners directly replaces the default dismiss-on-click.
   */
  @Override public final void onShow(final DialogInterface dialog) {
    final Button confirmButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    confirmButton.setTextColor(-542923);
    confirmButton.setOnClickListener(new AdConfirmClickListener(this));
    final Button cancelButton = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    cancelButton.setTextColor(-542923);
    cancelButton.setOnClickListener(new CancelClickListener(this));
  }
}
