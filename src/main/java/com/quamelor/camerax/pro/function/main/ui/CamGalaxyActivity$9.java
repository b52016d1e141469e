package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.pridarex.common.widget.ToastUtils;

/**
 * Captures the progress at creation, applies an exposure step and then shows the exposure
 * controls.
 */
final class CamGalaxyActivity$9 implements Runnable {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity this$0;
    final int val$progress;

    CamGalaxyActivity$9(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity camGalaxyActivity, int paramInt) {
        super();
        this.this$0 = camGalaxyActivity;
        this.val$progress = paramInt;
    }

    public void run() {
        // If the controller or its camera is null, nothing runs, including the view changes below.
        if ((this.this$0.cameraController2 != null)&&(this.this$0.cameraController2.cameraController != null)) {
            CameraController camera = this.this$0.cameraController2.cameraController;
            CameraController.ExposureState exposureState = camera.getExposureState(); // 获取当前的exposurestate状态
            // With a null exposure state no compensation is set, but the views below still change.
            if (exposureState != null) {
                // Progress 0 is treated as 6 for both the offset and the bar; for example, value
                // -2 gives compensation 4.
                if (this.val$progress == 0) {
                    // Locking on the camera and rechecking isOpened keeps the call off a closed
                    // camera. A RuntimeException only shows a toast, and a failing toast is
                    // ignored.
                    synchronized (camera) {
                        if (camera.isOpened) {
                            try {
                                camera.setExposureCompensation(exposureState.value + 6);
                            } catch (RuntimeException e) {
                                try {
                                    ToastUtils.makeText(this.this$0, this.this$0.getResources()
                                            .getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    // The bar moves even when the camera was closed or the call failed.
                    this.this$0.exposureSeekBar.setProgress(6);
                } else {
                    synchronized (camera) {
                        if (camera.isOpened) {
                            try {
                                camera.setExposureCompensation(exposureState.value + this.val$progress);
                            } catch (RuntimeException e) {
                                try {
                                    ToastUtils.makeText(this.this$0, this.this$0.getResources()
                                            .getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    this.this$0.exposureSeekBar.setProgress(this.val$progress);
                }
            }

            this.this$0.flashButton2.setSelected(true);
            this.this$0.flashButton2.setImageResource(R.drawable.ic_led_on);
            this.this$0.exposureSeekBar.setVisibility(0);
            this.this$0.exposureLockButton.setVisibility(4);
            this.this$0.exposureIcon.setVisibility(0);
            this.this$0.exposureIconHigh.setVisibility(0);
        }
    }
}
