package com.quamelor.camerax.pro.function.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.d;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.camera.CaptureEndRunnable;
import com.quamelor.camerax.pro.function.main.camera.CaptureUiRunnable;
import com.quamelor.camerax.pro.function.main.effect.data.core.presenter.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.BaseModule;
import com.quamelor.camerax.pro.function.main.loading.RotateLoading;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.util.FileNameUtil;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;
import com.image.singleselector.util.DensityUtil;
import com.pridarex.common.util.ToastUtils;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Main camera screen. It handles shutter taps, recording, collage capture, exposure and the
 * control panel, and drives the timers whose tasks are nested below.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {

    /**
     * Layout code compares this against bands split at 1.52, 1.6, 1.8, 1.9 and 2.05.
     */
    public static float screenRatio;

    public static float densityScaleQ;
    public static float densityScaleR;
    String frontFlashMode = "front_flash_off";

    public long elapsedMillis;
    boolean isMediaCodecSupported;

    public View rootView;
    private LinearLayout topBar;
    RelativeLayout bottomBar;
    ImageButton flashButton;
    ImageButton flashButton2;
    ImageButton ratioButton;
    public boolean hasGalleryThumb;
    public boolean isPaused2 = false;
    public boolean isBusy;
    boolean collageEnabled;
    public boolean isHdr = false;
    private FrameLayout flashLayout;
    /**
     * Reset to 0 at the start of every shutter tap and every photo capture.
     */
    private volatile int captureState = 0;
    long pressStartTime;
    SeekBar exposureSeekBar;
    ImageView exposureIcon;
    public boolean controlsVisible = false;
    boolean capturing;
    /**
     * Chooses the collage branch in handleShutterTap. The default of 2 passes 500 to
     * collageAdapter.start.
     */
    int gridSize = 2;
    ObjectAnimator blinkAnimator;
    public AnimatorSet animatorSet;
    public AnimatorSet fadeAnimator;
    private AnimatorSet flashAnimator;
    CircleProgressBar progressBar;

    public ImageButton shutterButton2;
    public FrameLayout previewContainer;
    RecyclerView effectRecyclerView;
    RecyclerView filterList;
    RecyclerView effectListView;
    public GLRender glRender;
    private TextView hintLabel;
    FloatingCameraButton floatingCameraButton;
    TakePhotoButton shutterButton;
    public CameraControl cameraController2;
    StickerView stickerView;
    CollageCapture collageAdapter;
    LinearLayout hdrWaitView;
    RotateLoading hdrLoadingView;

    /**
     * Single entry point for the shutter and for AlignTimerTask. Any exception inside ends in the
     * error toast at the bottom.
     */
    private void handleShutterTap() {
        try {
            captureState = 0;
            // Mode 5 takes the press-to-start recording branch further down. Every other mode is
            // decided by isPaused2.
            if (BaseModule.getCurrentMode() != 5) {
                // With isPaused2 set, a tap toggles video. isHdr is true from startRecording until
                // the next tap stops it.
                if (isPaused2) {
                    if (isHdr) {
                        isHdr = false;
                        if (cameraController2 != null) {
                            cameraController2.stopRecording();
                            enableMoreButton();
                        }
                        if (null != shutterButton) {
                            if (screenRatio > 1.8) {
                                shutterButton.setImageResource(R.drawable.ic_record_s8);
                            } else {
                                shutterButton.setImageResource(R.drawable.ic_record);
                            }
                        }
                        if (null != floatingCameraButton) {
                            floatingCameraButton.setImageResource(R.drawable.ic_record);
                        }
                    } else {
                        // Checked before isHdr changes, so a missing permission leaves the state
                        // as it was and the next tap asks again.
                        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            requestMicrophonePermission();
                            return;
                        }
                        isHdr = true;
                        if (null != shutterButton) {
                            if (screenRatio > 1.8) {
                                shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                            } else {
                                shutterButton.setImageResource(R.drawable.ic_record_end);
                            }
                        }
                        if (null != floatingCameraButton) {
                            floatingCameraButton.setImageResource(R.drawable.ic_record_end);
                        }
                        if (!isMediaCodecSupported) {
                            showMessageDialog(getString(R.string.not_support_media_codec));
                            return;
                        }
                        if (glRender != null) {
                            // Installed before startRecording so this recording's path is
                            // reported. A null path does nothing.
                            glRender.videoSavedCallback = path -> {
                                if (path != null) {
                                    getWindow().getDecorView().postDelayed(() -> {
                                        hasGalleryThumb = true;
                                        // The media scan and thumbnail load run off the UI thread.
                                        // Only the view changes go back to it.
                                        new Thread(() -> {
                                            FileNameUtil.scanFile(getApplicationContext(), path);
                                            loadGalleryThumbnail();
                                            runOnUiThread(() -> {
                                                findViewById(R.id.ll_video_time).setAlpha(1.0f);
                                                if (blinkAnimator != null) {
                                                    blinkAnimator.cancel();
                                                }
                                            });
                                        }).start();
                                    }, 500);
                                }
                            };
                        }
                        if (cameraController2 != null) {
                            cameraController2.startRecording();
                            disableMoreButton();
                        }
                    }
                } else {
                    if (isFilterToggleSelected()) {
                        hideMoreMenu();
                    }
                    // Set before any capture path starts.
                    isBusy = true;
                    if (collageEnabled) {
                        if (gridSize == 0) {
                            // Rendering and reading pixels back need the GL context, so this whole
                            // block runs on the GL thread.
                            glRender.runOnGlThread(() -> {
                                glRender.renderFrame();
                                Bitmap result = glRender.readBitmap();
                                Bitmap edited = glRender.processBitmap(result);
                                CameraController controller = cameraController2.controller;
                                try {
                                    // The UI effect is skipped when either skip flag is set or
                                    // there is no activity. Without an activity, onCaptureDone is
                                    // called directly so the capture still completes.
                                    if (!controller.skipCaptureEffect && !CamGalaxyApplication.skipCaptureEffect && controller.activity != null) {
                                        controller.activity.runOnUiThread(new CaptureUiRunnable(controller));
                                    }
                                    if (controller.activity != null) {
                                        controller.activity.getWindow().getDecorView().postDelayed(new CaptureEndRunnable(controller), 120);
                                    } else {
                                        controller.onCaptureDone();
                                    }
                                } catch (Exception ignored) {
                                }
                                // Exceptions from the effect are swallowed above, so the bitmap
                                // still reaches the collage.
                                collageAdapter.capture(edited);
                            });
                        } else if (gridSize == 3) {
                            // gridSize 3, 2 and 1 pass 2000, 500 and 125. Any other value starts
                            // nothing.
                            collageAdapter.start(2000);
                        } else if (gridSize == 2) {
                            collageAdapter.start(500);
                        } else if (gridSize == 1) {
                            collageAdapter.start(125);
                        }
                    } else {
                        capturePhoto();
                    }
                }
            } else {
                // With video capture off or collage on, a tap in this mode does nothing.
                if (CamGalaxyApplication.videoCaptureEnabled && !collageEnabled) {
                    // A second tap ends the press. If recording never began, only the pending 275
                    // start is dropped.
                    if (capturing) {
                        if (CamGalaxyApplication.isRecording) {
                            CamGalaxyApplication.isRecording = false;
                            if (null != shutterButton) {
                                if (screenRatio > 1.8) {
                                    shutterButton.setImageResource(R.drawable.ic_record_s8);
                                } else {
                                    shutterButton.setImageResource(R.drawable.ic_record);
                                }
                            }
                            long elapsedTime = System.currentTimeMillis() - pressStartTime;
                            // outside 1.2 s to 10 s since the press began: stop once 1.9 s have passed
                            if (elapsedTime < 1200 || System.currentTimeMillis() - pressStartTime > 10000) {
                                getWindow().getDecorView().postDelayed(() -> {
                                    clearCaptureFlag();
                                    stopTimers();
                                    resetProgress();
                                    if (cameraController2 != null) {
                                        cameraController2.stopRecording();
                                        enableMoreButton();
                                    }
                                }, 1900 - (System.currentTimeMillis() - pressStartTime));
                            } else {
                                // Between 1.2 s and 10 s the recording stops at once.
                                stopTimers();
                                resetProgress();
                                if (cameraController2 != null) {
                                    cameraController2.stopRecording();
                                    enableMoreButton();
                                }
                            }
                        } else {
                            timeoutHandler.removeMessages(275);
                            stopTimers();
                            resetProgress();
                        }
                        // Cleared on every path, so the next tap starts a new press.
                        capturing = false;
                    } else {
                        try {
                            if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                                requestMicrophonePermission();
                            } else {
                                if (hasStickers()) {
                                    stickerView.reset();
                                }
                                cancelControlsHide();
                                hideTextLabel();
                                progressBar.setVisibility(View.VISIBLE);
                                // Only screens with a ratio between 1.8 and 1.9 scale to 1.3. All
                                // others scale to 1.2.
                                if (screenRatio > 1.8 && screenRatio < 1.9) {
                                    progressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                                } else {
                                    progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350).start();
                                }
                                // Posted 350 ms out, the same length as the scale-up animation. A
                                // tap before then removes it above.
                                timeoutHandler.sendEmptyMessageDelayed(275, 350);
                                capturing = true;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failing toast is ignored so the gallery border is still reset.
            try {
                ToastUtils.makeText(this, getResources().getString(R.string.error)).show();
            } catch (Exception ex) {
            }
            animateGalleryBorder(false);
        }
    }

    /**
     * Sets controlsVisible true, so repeated calls do nothing until that flag is cleared.
     */
    final void hideControlPanel() {
        if (!controlsVisible) {
            dismissProgressDialog();
            hideTextLabel();
            cancelControlsHide();
            controlsLayout.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainer.animate().setDuration(250).translationY(0.0f);
            controlsVisible = true;
            if (colorTempButton.isSelected()) {
                findViewById(R.id.sb_color_temperature).setVisibility(View.INVISIBLE);
            }
            colorTempButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            stickerButton.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            autoCollageButton.setVisibility(View.INVISIBLE);
            // The exposure controls are hidden only for the front camera with flashButton2
            // selected.
            if (glRender != null && glRender.isFrontCamera && flashButton2 != null && flashButton2.isSelected()) {
                exposureSeekBar.setVisibility(View.INVISIBLE);
                exposureLockButton.setVisibility(View.INVISIBLE);
                exposureIcon.setVisibility(View.INVISIBLE);
                exposureIconHigh.setVisibility(View.INVISIBLE);
            }
            // Each band's argument to d.a is 80 larger when settingsScroll is visible. For
            // example, 247 versus 167 and 192 versus 112.
            float translationY;
            // 0 is View.VISIBLE.
            if (settingsScroll != null && settingsScroll.getVisibility() == 0) {
                if (screenRatio > 2.05) {
                    if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                        translationY = -d.a(247.0f);
                    } else {
                        translationY = -d.a(237.0f);
                    }
                } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
                    if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                        translationY = -d.a(237.0f);
                    } else {
                        translationY = -d.a(227.0f);
                    }
                } else if (screenRatio > 1.8) {
                    if (ScreenUtil.hasNotch) {
                        translationY = -d.a(238.0f);
                    } else {
                        translationY = -d.a(192.0f);
                    }
                } else if (screenRatio > 1.6) {
                    translationY = -d.a(247.0f);
                } else if (screenRatio > 1.52) {
                    translationY = -d.a(255.0f);
                } else {
                    translationY = -d.a(265.0f);
                }
            } else {
                if (screenRatio > 2.05) {
                    if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                        translationY = -d.a(167.0f);
                    } else {
                        translationY = -d.a(157.0f);
                    }
                } else if (screenRatio <= 1.9 || screenRatio > 2.05) {
                    if (screenRatio > 1.8) {
                        if (ScreenUtil.hasNotch) {
                            translationY = -d.a(158.0f);
                        } else {
                            translationY = -d.a(112.0f);
                        }
                    } else if (screenRatio > 1.6) {
                        translationY = -d.a(167.0f);
                    } else if (screenRatio > 1.52) {
                        translationY = -d.a(175.0f);
                    } else {
                        translationY = -d.a(185.0f);
                    }
                } else if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                    translationY = -d.a(157.0f);
                } else {
                    translationY = -d.a(147.0f);
                }
            }
            // Cancels any running move first so the new target is not fought by an older
            // animation.
            shutterButton.animate().cancel();
            shutterButton.animate().setListener(startAnimationListener).translationY(translationY).scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            shutterButton.setActive(false);
            progressBar.animate().setListener(startAnimationListener).translationY(translationY).scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            countdownText.animate().translationY(translationY).setDuration(250).start();
            if (overlayLayout.getVisibility() == View.VISIBLE) {
                // When the overlay is visible the thumbnail sits 50 dp higher. Duration 0 makes it
                // jump.
                thumbnailView.animate().translationY(translationY - DensityUtil.dp2px(this, 50.0f)).setDuration(0).start();
            } else {
                thumbnailView.animate().translationY(translationY).setDuration(0).start();
            }
            findViewById(R.id.filter_auxiliary_layout).animate().translationY(translationY).setDuration(0).start();
            // 4 is View.INVISIBLE.
            findViewById(R.id.indicator_layout).setVisibility(4);

        }
    }

    /**
     * Any exception, including a null cameraController2, ends setup silently.
     */
    public final void setupExposureSeekBar() {
        CameraController controller;
        try {
            controller = cameraController2.controller;
            if (controller != null) {
                CameraController.ExposureState state = controller.getExposureState();
                if (state != null) {
                    if (state.supported) {
                        // SeekBar starts at 0, so the range is shifted by -min. With min -12 and
                        // max 12, max becomes 24 and compensation 0 sits at progress 12.
                        exposureSeekBar.setMax(state.max - state.min);
                        exposureSeekBar.setProgress(controller.getExposureCompensation() - state.min);
                        // Attached after setProgress, so the initial position does not reach this
                        // listener.
                        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Locks the controller and sets compensation only while
                                // cameraReady.
                                synchronized (controller) {
                                    if (controller.cameraReady) {
                                        try {
                                            int progress2 = state.min + progress;
                                            controller.setExposureCompensation(progress2);

                                        } catch (RuntimeException e) {
                                            try {
                                                ToastUtils.makeText(CamGalaxyActivity.this, CamGalaxyActivity.this.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                }
                            }

                            public final void onStopTrackingTouch(SeekBar seekBar) {
                                int progress = seekBar.getProgress();
                                // The same raw progress, compensation minus min, is stored under
                                // both the front and rear keys.
                                PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putInt("front_camera_exposure", progress).apply();
                                PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putInt("rear_camera_exposure", progress).apply();
                                applyExposureChange(CamGalaxyActivity.this);
                            }

                            public final void onStartTrackingTouch(SeekBar seekBar) {
                            }
                        });
                        exposureSeekBar.setOnTouchListener(new View.OnTouchListener() {
                            public final boolean onTouch(View v, MotionEvent event) {
                                // Acts only for the rear camera. Returning false lets the SeekBar
                                // still handle the drag.
                                if (!glRender.isFrontCamera) {
                                    if (isControlsHideActive()) {
                                        cancelControlsHide();
                                    }
                                    onExposureTouch(CamGalaxyActivity.this);

                                }
                                return false;
                            }
                        });
                        // Both branches reset compensation to 0.
                        controller.setExposureCompensation(0);
                    } else {
                        controller.setExposureCompensation(0);
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }

    final void capturePhoto() {
        CameraController cameraController;
        captureState = 0;
        // Needs both cameraController2 and its controller; otherwise the tap takes nothing.
        if (!(cameraController2 == null || (cameraController = cameraController2.controller) == null)) {
            // The front screen flash is shown and brightness reset before takePicture.
            if (glRender != null && glRender.isFrontCamera && CamGalaxyApplication.screenFlashEnabled) {
                flashLayout.setVisibility(View.VISIBLE);
                resetScreenBrightness();
            }
            cameraController.takePicture();
        }
    }


    /**
     * Briefly fades an overlay sized to the preview in and out as a capture flash.
     */
    public final void flashScreenEffect() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            // As ARGB, 0x80000000 is alpha 0x80 with black.
            rootView.setBackgroundColor(-2147483648);
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            // Copies the preview's margins and size so the overlay covers exactly the preview.
            rootParams.topMargin = previewParams.topMargin;
            rootParams.bottomMargin = previewParams.bottomMargin;
            rootParams.width = previewParams.width;
            rootParams.height = previewParams.height;
            rootView.setLayoutParams(rootParams);
        }
        // A new flash replaces one still running.
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        flashAnimator = new AnimatorSet();
        // Five keyframes over 100 ms, so each step takes 25 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0.0f, 0.5f, 1.0f, 0.5f, 0.0f);
        flashAnimator.setDuration(100).play(alphaAnimator);
        flashAnimator.start();
        flashAnimator.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rootView != null) {
                    rootView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it may be called from any thread.
     */
    public final void resetProcessingViews() {
        runOnUiThread(() -> {
            if (hdrWaitView != null) {
                hdrWaitView.setVisibility(View.GONE);
            }
            if (hdrLoadingView != null) {
                hdrLoadingView.stop();
            }
            if (animatorSet != null) {
                animatorSet.cancel();
                resetGalleryProgress(CamGalaxyActivity.this);
            }

        });
    }

    /**
     * The preference holds whole seconds as text. "3" gives 3000. Text that does not parse gives
     * 0.
     */
    private long getTimerDelayMillis() {
        String timerValue = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0");
        long j = 0;
        try {
            // The 1000L factor makes the product a long, so large values do not overflow int.
            j = Integer.parseInt(timerValue) * 1000L;
        } catch (NumberFormatException e2) {
        }

        return j;
    }

    /**
     * Runs on the Timer thread and only posts 274. A null handler drops the tick.
     */
    final class CaptureTickTask extends TimerTask {
        private CaptureTickTask() {
        }

        CaptureTickTask(byte b) {
            this();
        }

        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Runs on the Timer thread and only posts 273. A null handler drops it.
     */
    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        HandlerPingTask(byte b) {
            this();
        }

        public final void run() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Serves a fixed list of prebuilt views. Each page is the view itself.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            // Keeps the caller's list. After changing it, call notifyDataSetChanged.
            pageViews = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added for this position.
            container.removeView(pageViews.get(position));
        }

        @Override
        public final int getCount() {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Identity is correct because instantiateItem returns the page view itself.
            return view == object;
        }
    }

    final class HideLabelTask2 extends TimerTask {
        private HideLabelTask2() {
        }

        HideLabelTask2(byte b) {
            this();
        }

        public final void run() {
            // hideOverlayTask is checked after the hop to the UI thread. A task cleared in between
            // hides nothing.
            runOnUiThread(() -> {
                if (hideOverlayTask != null) {
                    resetOverlayState(CamGalaxyActivity.this);
                    hintText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte b) {
            this();
        }

        public final void run() {
            runOnUiThread(() -> {
                if (hideOverlayTask != null) {
                    resetOverlayState(CamGalaxyActivity.this);
                    hintText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    final class HideIndicatorTask extends TimerTask {
        private HideIndicatorTask() {
        }

        HideIndicatorTask(byte b) {
            this();
        }

        public final void run() {
            runOnUiThread(() -> {
                if (hideOverlayTask != null) {
                    resetOverlayState(CamGalaxyActivity.this);
                    hintText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        HideLabelTask(byte b) {
            this();
        }

        public final void run() {
            runOnUiThread(() -> {
                if (hideOverlayTask != null) {
                    resetOverlayState(CamGalaxyActivity.this);
                    hintText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        HideBannerTask(byte b) {
            this();
        }

        public final void run() {
            runOnUiThread(() -> {
                if (hideOverlayTask != null) {
                    resetOverlayState(CamGalaxyActivity.this);
                    hintText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Fires the shutter through the normal tap path.
     */
    final class AlignTimerTask extends TimerTask {
        AlignTimerTask() {
        }

        public final void run() {
            runOnUiThread(() -> {
                // Checked on the UI thread. If hideBarsTask was cleared before this runs, no
                // capture happens.
                if (hideBarsTask != null) {
                    handleShutterTap();
                }
            });
        }
    }

}
