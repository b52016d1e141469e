/*
 * Applies an exposure compensation offset to the camera, then switches the activity's controls to
 * the LED-on state. It reads the current exposure state and adds either a fixed offset of 6 (when
 * the requested value is 0) or the requested value. It mirrors that offset on the exposure seek
 * bar. The camera is changed only while holding its monitor and only if it is opened, and a
 * failure shows a toast.
 */
package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.pridarex.common.widget.ToastUtils;

final class FrontLedExposureTask implements Runnable {
    /**
     * Activity whose controller, seek bar and buttons are read and changed in run.
     */
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity;
    /**
     * Offset added to the current exposure value; 0 selects the default offset of 6.
     */
    final int exposure;

    FrontLedExposureTask(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity, int exposure) {
        this.activity = activity;
        this.exposure = exposure;
    }

    public void run() {
        // If either link is null, run does nothing at all.
        if ((this.activity.cameraController2 != null)&&(this.activity.cameraController2.cameraController != null)) {
            CameraController camera = this.activity.cameraController2.cameraController;
            CameraController.ExposureState exposureState = camera.getExposureState(); // 获取当前的exposurestate状态
            if (exposureState != null) {
                // Example: a current value of 2 with exposure 0 gives compensation 8 and seek bar
                // 6, and with exposure 3 it gives 5 and seek bar 3.
                if (this.exposure == 0) {
                    synchronized (camera) {
                        // The isOpened check and the set run under the same lock, so code that
                        // also synchronizes on the camera cannot interleave between them.
                        if (camera.isOpened) {
                            try {
                                camera.setExposureCompensation(exposureState.value + 6);
                            } catch (RuntimeException e) {
                                try {
                                    // Any exception from building or showing the toast is
                                    // swallowed, so the updates below still run.
                                    ToastUtils.makeText(this.activity, this.activity.getResources()
                                            .getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    // The seek bar shows the offset, not the resulting compensation, and is set
                    // even when the camera is closed.
                    this.activity.exposureSeekBar.setProgress(6);
                } else {
                    synchronized (camera) {
                        if (camera.isOpened) {
                            try {
                                camera.setExposureCompensation(exposureState.value + this.exposure);
                            } catch (RuntimeException e) {
                                try {
                                    ToastUtils.makeText(this.activity, this.activity.getResources()
                                            .getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    this.activity.exposureSeekBar.setProgress(this.exposure);
                }
            }

            // These run whenever the controller exists, whether or not an exposure state was
            // found.
            this.activity.flashButton2.setSelected(true);
            this.activity.flashButton2.setImageResource(R.drawable.ic_led_on);
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the lock button is hidden while the
            // seek bar and both icons show.
            this.activity.exposureSeekBar.setVisibility(0);
            this.activity.exposureLockButton.setVisibility(4);
            this.activity.exposureIcon.setVisibility(0);
            this.activity.exposureIconHigh.setVisibility(0);
        }
    }
}
