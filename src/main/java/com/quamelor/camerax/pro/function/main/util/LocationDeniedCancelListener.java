package com.quamelor.camerax.pro.function.main.util;

import android.content.DialogInterface;

/**
 * Cancel of the "location permission denied forever" dialog: closes the dialog.
 */
public final class LocationDeniedCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
