/*
 * Reacts to the shutter's long-press start and stop. With video capture enabled and collage off, a
 * press checks microphone permission, clears stickers and timers and animates the progress bar
 * before posting message 275; otherwise it may start a burst countdown for photos. Release mirrors
 * these branches: it ends the countdown, stops an active recording (deferring very short or very
 * long holds through DelayedStopRecordingTask), or, when no recording began, cancels the pending
 * message and resets progress.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.pridarex.common.widget.ToastUtils;

final class ShutterRecordListener implements TakePhotoButton.RecordListener {

    final CamGalaxyActivity owner;

    ShutterRecordListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onRecordStart() {
        // The negated condition reads as videoCaptureEnabled and not collageEnabled. onRecordStop
        // tests the plain form, so both methods agree on which path a press takes.
        if (!(!CamGalaxyApplication.videoCaptureEnabled || owner.collageEnabled)) {
            try {
                // Without audio permission, the permission is requested and nothing starts; the
                // user must press again after granting it.
                if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                    owner.requestMicrophonePermission();
                    return;
                }
            } catch (Exception ex) {
                try {
                    final ToastUtils toast = ToastUtils.makeText(owner, R.string.microphone_permission_denied_forever_message);
                    toast.show();
                } catch (Exception e) {
                } // ignore exception

                return;
            }
            try {
                if (owner.hasStickers()) {
                    owner.stickerView.clearStickers();
                }
                if (owner.isOverlayTimerActive()) {
                    owner.cancelOverlayTimer();
                }
                owner.cancelControlsHide();
                owner.hideTextLabel();
                CamGalaxyActivity.resetRecordingIndicator();
                owner.progressBar.setVisibility(View.VISIBLE);
                final double ratio = CamGalaxyActivity.screenRatio;
                // Example: a 1.85 ratio scales the bar to 1.3, while 1.78 or 2.0 scale it to 1.2.
                if (ratio > 1.8 && ratio < 1.9) {
                    owner.progressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                } else {
                    owner.progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350).start();
                }
                // The 350 ms delay matches the scale animation, so message 275 arrives as the
                // animation ends.
                owner.messageHandler.sendEmptyMessageDelayed(275, 350);
            } catch (Exception ignored) {
            }
            return;
        }
        // The countdown starts only for photos, settingLabels index 1 is not "hdr_on", and
        // collage is off.
        if (!owner.shutterRecordsVideo) {
            if (!owner.settingLabels.get(1).equals("hdr_on")) {
                if (!owner.collageEnabled) {
                    owner.isCountingDown = true;
                    owner.cancelControlsHide();
                    CamGalaxyApplication.burstShootingActive = true;
                    owner.burstHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onRecordStop() {
        // This branch covers presses that took the countdown path. It undoes the countdown only
        // under the same three conditions that started it.
        if (!CamGalaxyApplication.videoCaptureEnabled || owner.collageEnabled) {
            if (!owner.shutterRecordsVideo && !owner.settingLabels.get(1).equals("hdr_on") && !owner.collageEnabled) {
                owner.isCountingDown = false;
                CamGalaxyActivity.clearCountdown(owner);
                CamGalaxyApplication.burstShootingActive = false;
                owner.countdownText.setText("");
                owner.countdownText.setVisibility(View.GONE);
            }
        } else if (CamGalaxyApplication.isRecordingVideo) {
            // Clearing the flag first means a second stop event falls to the final else branch
            // instead of stopping the recording twice.
            CamGalaxyApplication.isRecordingVideo = false;
            if (owner.shutterButton != null) {
                final double ratio = CamGalaxyActivity.screenRatio;
                if (ratio > 1.8) {
                    owner.shutterButton.setImageResource(R.drawable.ic_record_s8);
                } else {
                    owner.shutterButton.setImageResource(R.drawable.ic_record);
                }
            }
            // Example: released 500 ms after pressStartTime, the stop is posted 1400 ms later,
            // about 1900 ms after the press. Held 12000 ms, the delay is negative, which Android's
            // Handler treats as zero. Holds from 1200 to 10000 ms stop at once below.
            if (System.currentTimeMillis() - owner.pressStartTime < 1200 || System.currentTimeMillis() - owner.pressStartTime > 10000) {
                owner.getWindow().getDecorView().postDelayed(new DelayedStopRecordingTask(this),
                        1900 - (System.currentTimeMillis() - owner.pressStartTime));
            } else {
                CamGalaxyActivity.resetRecordingIndicator();
                owner.stopTimers();
                owner.resetProgress();
                if (owner.cameraController2 != null) {
                    owner.cameraController2.stopRecording();
                    owner.enableMoreButton();
                }
            }
        } else {
            // No recording is running, so removing message 275 keeps the message posted by
            // onRecordStart from being delivered after release.
            owner.messageHandler.removeMessages(275);
            owner.stopTimers();
            owner.resetProgress();
            CamGalaxyActivity.resetRecordingIndicator();
        }
    }
}
