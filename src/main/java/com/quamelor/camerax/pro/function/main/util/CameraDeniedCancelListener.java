package com.quamelor.camerax.pro.function.main.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel of the "camera permission denied forever" dialog: the camera cannot work, so the
 * activity that asked is closed.
 */
public final class CameraDeniedCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CameraDeniedCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }
}
