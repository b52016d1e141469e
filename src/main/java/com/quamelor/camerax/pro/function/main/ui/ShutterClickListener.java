/*
 * Handles a tap on the shutter: it dismisses any progress dialog and text label, then starts
 * capture through startRecording unless ClickGuard flags the tap as a rapid repeat.
 */
package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.util.ClickGuard;

final class ShutterClickListener implements TakePhotoButton.ClickListener {

    final CamGalaxyActivity owner;

    ShutterClickListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick() {
        owner.dismissProgressDialog();
        owner.hideTextLabel();
        // The dialog and label are cleared before this guard, so even a rejected rapid tap still
        // tidies the screen.
        if (ClickGuard.isRapidClick(R.id.tpb)) {
            return;
        }

        owner.startRecording();
    }
}
