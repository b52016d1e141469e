/*
 * Takes a snapshot of the rendered frame after a capture, shows it as the gallery thumbnail under
 * a blur overlay, then restarts the preview and rebuilds the camera controls. Work passes from the
 * thread running this task to the UI thread, then to the render queue of activity.glRender, and
 * back to the UI thread. There the controls are refreshed, and five frames later the blur is
 * removed, no sooner than one second after activity.lastCaptureTime. CamGalaxyActivity.cameraReady
 * is set true at the end of the control refresh.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.glessential.GLRenderUpdateTask;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;

final class CaptureTask implements Runnable {
    final CamGalaxyActivity activity;
    /**
     * Chooses whether the thumbnail is updated: 0, 1 and 2 set it, and any other value leaves the
     * old one in place.
     */
    final int mode;

    CaptureTask(CamGalaxyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public final void run() {
        // prepareSnapshot is called before takeSnapshot, and the thumbnail is built from that
        // bitmap. All of this happens on the thread running this task, before anything is posted
        // to the UI thread.
        this.activity.glRender.prepareSnapshot();
        Bitmap bitmap = this.activity.glRender.takeSnapshot();
        final Bitmap thumbnail = this.activity.glRender.createThumbnail(bitmap);
        this.activity.runOnUiThread(new Runnable() {
            public final void run() {
                // The blur overlay goes up first and stays until one of the reveal steps below
                // hides it.
                CaptureTask.this.activity.blurView.setVisibility(View.VISIBLE);
                // Modes 0, 1 and 2 all pass the same thumbnail; for any other mode the gallery
                // button keeps its previous image.
                if(mode == 1 || mode == 0) {
                    activity.setGalleryThumbnail(thumbnail);
                } else if(mode == 2) {
                    activity.setGalleryThumbnail(thumbnail);
                }

                GLRender render = CaptureTask.this.activity.glRender;
                // The update task is enqueued before startPreview is called, and the control
                // refresh is enqueued after both, with the same COMMAND_RUN_BEFORE_DRAW command.
                render.enqueue(GLRender.COMMAND_RUN_BEFORE_DRAW, new GLRenderUpdateTask(render), null);
                CaptureTask.this.activity.cameraController2.startPreview();
                GLRender glRender = CaptureTask.this.activity.glRender;
                // This render task does no GL work itself; it only posts the control refresh back
                // to the UI thread, where views may be touched.
                glRender.enqueue(GLRender.COMMAND_RUN_BEFORE_DRAW, new Runnable() {
                    public final void run() {
                        CaptureTask.this.activity.runOnUiThread(new Runnable() {
                            public final void run() {
                                activity.placePreviewControls();
                                // The flash buttons follow the camera that is open now.
                                activity.refreshControls();
                                activity.setupExposureSeekBar();
                                // In pro mode the focus row is shown only for the back camera,
                                // when glRender.frontCamera is false; outside pro mode the lens
                                // button state is restored instead.
                                if(activity.isProModeVisible()) {
                                    activity.updateFocusModeButton();
                                    activity.resetAllOptions();
                                    if(activity.glRender.frontCamera) {
                                        activity.focusLayout.setVisibility(View.GONE);
                                    } else {
                                        activity.focusLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                if(!activity.isProModeVisible()) {
                                    activity.restoreLensButtonState();
                                }

                                // runAfterFrames is given 5, so the blur stays over the restarted
                                // preview until that many frames have been drawn.
                                activity.glRender.runAfterFrames(5, new Runnable() {
                                    public final void run() {
                                        // elapsed is measured from activity.lastCaptureTime, which
                                        // this task reads but never sets.
                                        long elapsed = System.currentTimeMillis() - CaptureTask.this.activity.lastCaptureTime;
                                        // Keep the blur overlay visible for at least one second
                                        if(elapsed < 1000L) {
                                            // Under one second, the reveal steps are posted with a
                                            // delay of 1000 - elapsed. For example, elapsed 350 ms
                                            // gives a 650 ms delay, so the blur drops 1000 ms
                                            // after the capture time.
                                            CaptureTask.this.activity.runOnUiThread(new Runnable() {
                                                public final void run() {
                                                    CaptureTask.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        public final void run() {
                                                            // cameraController may be null, so parameters are
                                                            // pushed only when it exists.
                                                            CameraController controller = activity.cameraController2.cameraController;
                                                            if (controller != null) {
                                                                controller.updateParameters();
                                                            }

                                                            // Calibration is shown and the blur hidden together;
                                                            // the shutter state is refreshed only outside pro
                                                            // mode.
                                                            activity.calibration.show();
                                                            activity.blurView.setVisibility(View.GONE);
                                                            if (!activity.isProModeVisible()) {
                                                                activity.updateShutterState();
                                                            }

                                                            // An active tilt-shift effect is switched off and
                                                            // switched back on 200 ms later. The delayed
                                                            // runnable checks cameraController2 again because it
                                                            // reads the field anew at that time.
                                                            if (activity.isTiltShiftOn() && activity.cameraController2 != null) {
                                                                activity.cameraController2.setTiltShiftEnabled(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    public final void run() {
                                                                        if (activity.cameraController2 != null) {
                                                                            activity.cameraController2.setTiltShiftEnabled(true);
                                                                        }

                                                                    }
                                                                }, 200L);
                                                            }

                                                            // The tilt-shift line gets the same off-then-on
                                                            // cycle, independent of the tilt-shift flag.
                                                            if (activity.isTiltLineShiftOn() && activity.cameraController2 != null) {
                                                                activity.cameraController2.setTiltShiftLineEnabled(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    public final void run() {
                                                                        if (activity.cameraController2 != null) {
                                                                            activity.cameraController2.setTiltShiftLineEnabled(true);
                                                                        }

                                                                    }
                                                                }, 200L);
                                                            }

                                                            // After resetAfWbState, a further 200 ms delay
                                                            // restores the overlay. With indicator index 1,
                                                            // pro_mode returns to full opacity when
                                                            // overlayVisible is false; otherwise overlayImage is
                                                            // shown if present. Zoom lens visibility is updated
                                                            // in every case.
                                                            activity.resetAfWbState();
                                                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                public final void run() {
                                                                    if (IndicatorState.getSelectedIndex() == 1) {
                                                                        if (!activity.overlayVisible) {
                                                                            activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                        } else if (activity.overlayImage != null) {
                                                                            activity.overlayImage.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }

                                                                    activity.updateZoomLensVisibility();
                                                                }
                                                            }, 200L);
                                                        }
                                                    }, 1000L - elapsed);
                                                }
                                            });
                                        } else {
                                            // At one second or more, the reveal runs at once on
                                            // the UI thread, repeating the delayed branch's steps
                                            // without the extra wait.
                                            CaptureTask.this.activity.runOnUiThread(new Runnable() {
                                                public final void run() {
                                                    CameraController controller = CaptureTask.this.activity.cameraController2.cameraController;
                                                    if (controller != null) {
                                                        controller.updateParameters();
                                                    }

                                                    activity.calibration.show();
                                                    activity.blurView.setVisibility(View.GONE);
                                                    if (!activity.isProModeVisible()) {
                                                        activity.updateShutterState();
                                                    }

                                                    // Same 200 ms off-then-on cycle for tilt-shift as in
                                                    // the delayed branch.
                                                    if (activity.isTiltShiftOn() && activity.cameraController2 != null) {
                                                        activity.cameraController2.setTiltShiftEnabled(false);
                                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                            public final void run() {
                                                                if (activity.cameraController2 != null) {
                                                                    activity.cameraController2.setTiltShiftEnabled(true);
                                                                }

                                                            }
                                                        }, 200L);
                                                    }

                                                    if (activity.isTiltLineShiftOn() && activity.cameraController2 != null) {
                                                        activity.cameraController2.setTiltShiftLineEnabled(false);
                                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                            public final void run() {
                                                                if (activity.cameraController2 != null) {
                                                                    activity.cameraController2.setTiltShiftLineEnabled(true);
                                                                }

                                                            }
                                                        }, 200L);
                                                    }

                                                    activity.resetAfWbState();
                                                    // Same 200 ms overlay and zoom lens restore as in
                                                    // the delayed branch.
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        public final void run() {
                                                            if (IndicatorState.getSelectedIndex() == 1) {
                                                                if (!activity.overlayVisible) {
                                                                    activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                } else if (activity.overlayImage != null) {
                                                                    activity.overlayImage.setVisibility(View.VISIBLE);
                                                                }
                                                            }

                                                            activity.updateZoomLensVisibility();
                                                        }
                                                    }, 200L);
                                                }
                                            });
                                        }

                                    }
                                }, null);

                                // These run right after runAfterFrames is scheduled, so they
                                // finish before its five-frame callback lifts the blur.
                                activity.adjustFilterLayout();
                                activity.reLockLensButtonState();
                                activity.updateHdrIcon();
                                activity.updateVideoSizeIcons();
                                activity.resetExposureLockButton();
                                // cameraReady turns true once the controls are rebuilt, which is
                                // before the five-frame reveal has run.
                                CamGalaxyActivity.cameraReady = true;
                            }
                        });
                    }
                }, null);
            }
        });
    }
}
