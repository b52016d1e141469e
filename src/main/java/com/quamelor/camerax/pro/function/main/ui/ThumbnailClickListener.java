/*
 * Serves the thumbnail button in three modes. During video recording it pauses or resumes the
 * recorders, swaps its icon, and blinks or restores the time label. With the gallery ready, it
 * stops recording and opens the gallery once the camera is ready; otherwise it shows a toast
 * saying the image or video is still being generated. Pause and resume share recordStartMillis on
 * the camera controller to add each paused span to totalRecordMillis, so every resume has to
 * follow a pause.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.recorder.VideoRecorders;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;
import com.pridarex.common.widget.ToastUtils;

final class ThumbnailClickListener implements View.OnClickListener {

    final CamGalaxyActivity owner;

    ThumbnailClickListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(final View v) {
        // While recording, this button toggles pause; isRecordingPaused is true while paused.
        if (CamGalaxyActivity.isRecordingVideo) {
            if (!CamGalaxyActivity.isRecordingPaused) {
                CamGalaxyActivity.isRecordingPaused = true;
                if (owner.cameraController2 != null) {
                    final CameraControl cameraController2;
                    (cameraController2 = owner.cameraController2).recordStartMillis = System.currentTimeMillis();
                    if (cameraController2.glRender != null) {
                        final GLRender renderer;
                        if ((renderer = cameraController2.glRender).videoRecorder != null) {
                            final VideoRecorders recorders;
                            // The primary and secondary recorders are each null-checked and paused
                            // on their own, so either one may be absent.
                            if ((recorders = renderer.videoRecorder.recorders).primary != null) {
                                recorders.primary.pause();
                            }
                            if (recorders.secondary != null) {
                                recorders.secondary.pause();
                            }
                        }
                    }
                }
                owner.thumbnailView.setImageResource(R.drawable.ic_video_pause);
                final View videoTimeLabel = owner.findViewById(R.id.ll_video_time);
                if (owner.blinkAnimator == null) {
                    // Created once and reused: alpha runs 0 to 1 to 0 over each second and repeats
                    // until resume cancels it.
                    owner.blinkAnimator = ObjectAnimator.ofFloat(videoTimeLabel, "alpha", new float[]{0.0f, 1.0f, 0.0f});
                    owner.blinkAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    owner.blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    owner.blinkAnimator.setDuration(1000L);
                }
                owner.blinkAnimator.start();
            } else {
                CamGalaxyActivity.isRecordingPaused = false;
                if (owner.cameraController2 != null) {
                    final CameraControl cameraControl2;
                    (cameraControl2 = owner.cameraController2).recordStartMillis = System.currentTimeMillis() - cameraControl2.recordStartMillis;
                    cameraControl2.totalRecordMillis += cameraControl2.recordStartMillis;
                    if (cameraControl2.glRender != null) {
                        final GLRender renderer2;
                        if ((renderer2 = cameraControl2.glRender).videoRecorder != null) {
                            final VideoRecorders recorders2;
                            if ((recorders2 = renderer2.videoRecorder.recorders).primary != null) {
                                recorders2.primary.resume();
                            }
                            if (recorders2.secondary != null) {
                                recorders2.secondary.resume();
                            }
                        }
                    }
                }
                owner.thumbnailView.setImageResource(R.drawable.ic_video_play);
                // Alpha is reset to 1 because cancelling the animator leaves the label at whatever
                // alpha it had reached.
                owner.findViewById(R.id.ll_video_time).setAlpha(1.0f);
                if (owner.blinkAnimator != null) {
                    owner.blinkAnimator.cancel();
                }
            }
            return;
        }
        // galleryReady selects gallery mode; while cameraReady is false, a click in that mode does
        // nothing.
        if (owner.galleryReady) {
            if (!CamGalaxyActivity.cameraReady) {
                return;
            }
            owner.stopVideoRecording();
            owner.enableMoreButton();
            CamGalaxyActivity.openProductionGallery(owner);
            return;
        }
        // Any exception while building or showing the toast is swallowed, so this click never
        // fails.
        try {
            final int height = ScreenUtil.getScreenHeight();
            final ToastUtils toast = ToastUtils.makeText(owner, "");
            final View inflate = View.inflate(owner, R.layout.toast_generating_view, null);
            final TextView generateText = inflate.findViewById(R.id.text);
            if (owner.shutterRecordsVideo) {
                generateText.setText("Generating video");
            } else {
                generateText.setText(owner.getResources().getString(R.string.generating_image));
            }
            toast.setView(inflate);
            toast.setDuration(0);
            // The offset lifts the toast a third of the screen height from the bottom; on a 1920
            // px screen that is 640 px.
            toast.setGravity(Gravity.BOTTOM, 0, height / 3);
            toast.show();
        } catch (Exception ex) { // ignore exception
        }
    }
}
