package com.quamelor.camerax.pro.function.main.util;

import android.content.DialogInterface;

/**
 * Cancel of the "microphone permission denied forever" dialog: closes the dialog.
 */
public final class MicrophoneDeniedCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
