/*
 * Styles the positive button of an AlertDialog when it is shown and replaces that button's click
 * handler.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final CamGalaxyActivity activity;
    final AlertDialog dialog;

    DialogShowListener(CamGalaxyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        // The positive button's click only dismisses the dialog.
        Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The text color is given as a packed ARGB int.
        button.setTextColor(-542923);
        // Uses the dialog passed to the constructor, not the one given to onShow. The new listener
        // replaces the button's default handler, so the dialog's own positive-button callback is
        // not invoked.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogShowListener.this.dialog.dismiss();
            }
        });
    }
}
