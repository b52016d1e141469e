package com.quamelor.camerax.pro.function.main.glessential;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.camera.ZoomController;
import com.quamelor.camerax.pro.function.main.encoder.VideoRecorder;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera screen's camera: builds the CameraController and the GLRender that draws its frames
 * into the GLRootView's surface (rendered only when a frame arrives), and offers the screen's
 * camera commands.
 */
public class CameraControl {
    public interface switchTabAndRatioListener {
        void switchTabAndRatioToCamera();

        void switchTabAndRatioToNotCamera();
    }

    public interface swithcProAutoListener {
        void onumAddJust(boolean big, int pos);
    }

    /**
     * state while a video is recorded; focus mode changes are then only stored.
     */
    public static final int STATE_RECORDING = 2;

    public CamGalaxyActivity activity;
    public GLRender glRender;
    public CameraController cameraController;
    public ZoomController zoomController;
    public GLSurfaceView surfaceView;
    public View.OnTouchListener touchListener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public switchTabAndRatioListener tabSwitchListener;
    public swithcProAutoListener proAutoListener;
    public boolean paused;
    public int state;
    public int collageMode;
    public long recordStartMillis;
    public long totalRecordMillis;
    // Filled from the open camera.
    public int minExposure;
    public int maxExposure;
    public float exposureStep;
    public List<String> isoValues;
    public List<String> sceneValues;
    public List<String> whiteBalanceValues;
    public List<String> colorValues;
    /**
     * Focus modes in the stored form ("focus_mode_auto", ...).
     */
    public List<String> focusValues;
    public int hardwareLevel = -1;
    public boolean camera2Supported;

    public CameraControl(CamGalaxyActivity activity, GLRootView rootView) {
        this.activity = activity;
        cameraController = new CameraController(activity);
        zoomController = new ZoomController(cameraController);
        glRender = new GLRender(activity, cameraController);
        surfaceView = rootView.getSurfaceView();
        glRender.glView = surfaceView;
        cameraController.renderView = surfaceView;
        surfaceView.setEGLContextClientVersion(2);
        // CameraFilter makes its camera texture only once, so the context must outlive a pause.
        surfaceView.setPreserveEGLContextOnPause(true);
        surfaceView.setRenderer(glRender);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Preview frames give the renderer the preview size and the face tracker its input.
        cameraController.previewListener = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (glRender != null) {
                    glRender.enqueue(GLRender.COMMAND_PREVIEW_FRAME, data, camera);
                }
            }
        };
        cameraController.openListener = new Runnable() {
            @Override
            public void run() {
                readCapabilities();
            }
        };
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!glRender.frontCamera) {
                        cameraController.focusManager.focusAt(event.getX(), event.getY(), v.getWidth(), v.getHeight());
                        // The exposure slider shows beside the focus for 2 s, at the rear camera's saved value.
                        CamGalaxyActivity.restoreRearExposure(activity);
                    }
                    // Touch shot (settings grid slot 3): the tap also takes the photo, as the shutter does.
                    if ("touch_on".equals(activity.settingLabels.get(3))) {
                        activity.startRecording();
                    }
                }
                return true;
            }
        };
        surfaceView.setOnTouchListener(touchListener);
        readCamera2Level(activity);
    }

    /**
     * Copies the open camera's exposure range and setting lists.
     */
    void readCapabilities() {
        Camera camera = cameraController.camera;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            minExposure = params.getMinExposureCompensation();
            maxExposure = params.getMaxExposureCompensation();
            exposureStep = params.getExposureCompensationStep();
            isoValues = CameraController.getIsoValues(params);
            sceneValues = params.getSupportedSceneModes();
            whiteBalanceValues = params.getSupportedWhiteBalance();
            colorValues = params.getSupportedColorEffects();
            // The stored form the focus panel knows: "continuous-picture" -> "focus_mode_continuous_picture".
            List<String> modes = params.getSupportedFocusModes();
            focusValues = null;
            if (modes != null) {
                focusValues = new ArrayList<>();
                for (String mode : modes) {
                    focusValues.add("focus_mode_" + mode.replace('-', '_'));
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void readCamera2Level(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager != null ? manager.getCameraIdList() : new String[0];
            if (ids.length > 0) {
                Integer level = manager.getCameraCharacteristics(ids[0])
                        .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null) {
                    hardwareLevel = level;
                    camera2Supported = level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void startPreview() {
        cameraController.startPreview();
    }

    public void releaseCamera() {
        cameraController.releaseCamera();
    }

    /**
     * Ends a capture that timer or burst shooting left running.
     */
    public void reset() {
        cameraController.onCaptureDone();
    }

    /**
     * 0 is no collage; 1..6 are the grids 1x2, 2x1, 2x2, 1x3, 3x1, 3x3.
     */
    public void setCollageMode(int mode) {
        collageMode = mode;
    }

    /**
     * Stores the focus mode ("focus_mode_auto", ...) on the camera when apply is true and runs a
     * focus cycle when focusNow is true.
     */
    public void setFocusMode(String value, boolean focusNow, boolean apply) {
        Camera camera = cameraController.camera;
        if (camera == null || glRender.frontCamera) {
            return;
        }
        try {
            if (apply) {
                String mode = CameraController.toCameraFocusMode(value);
                Camera.Parameters params = camera.getParameters();
                List<String> modes = params.getSupportedFocusModes();
                if (modes != null && modes.contains(mode)) {
                    params.setFocusMode(mode);
                    camera.setParameters(params);
                }
            }
            if (focusNow) {
                camera.autoFocus(null);
            }
        } catch (RuntimeException ignored) {
        }
    }

    public void lockExposure() {
        cameraController.setExposureLock(true);
    }

    public void unlockExposure() {
        cameraController.setExposureLock(false);
    }

    public float getZoomRatio() {
        return cameraController.getZoomRatio();
    }

    public boolean isFlashModeSupported(String value) {
        return cameraController.isFlashModeSupported(value);
    }

    public boolean applyFlashMode(String value) {
        return cameraController.setFlashMode(value);
    }

    /**
     * True when the camera has a picture size of the ratio "AxB" (e.g. "1x1", "4x3"), either way
     * round.
     */
    public boolean isRatio(String ratio) {
        CameraController.CameraInfo info = cameraController.getCameraInfo();
        if (info == null || ratio == null) {
            return false;
        }
        String[] parts = ratio.split("x");
        if (parts.length != 2) {
            return false;
        }
        try {
            float a = Float.parseFloat(parts[0]);
            float b = Float.parseFloat(parts[1]);
            float wanted = Math.max(a, b) / Math.min(a, b);
            for (Camera.Size size : info.pictureSizes) {
                float r = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
                if (Math.abs(r - wanted) < 0.01f) {
                    return true;
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    public void setTiltShiftEnabled(boolean enabled) {
        glRender.setTiltShift(enabled);
    }

    public void setTiltShiftLineEnabled(boolean enabled) {
        glRender.setLineTiltShift(enabled);
    }

    /**
     * Records the rendered preview into a new video in the save folder.
     */
    public void startRecording() {
        if (glRender == null || state == STATE_RECORDING || activity == null) {
            return;
        }
        try {
            String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
            File file = new CameraConfig(activity).getFile(name);
            glRender.videoPath = file.getAbsolutePath();
            boolean withSound = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            VideoRecorder recorder = new VideoRecorder(glRender.videoPath, glRender.surfaceWidth,
                    glRender.surfaceHeight, withSound, glRender.stateListener, glRender.encodeListener);
            recorder.start();
            glRender.videoRecorder = recorder;
            recordStartMillis = System.currentTimeMillis();
            state = STATE_RECORDING;
            // The screen lets the gallery thumbnail pause the recording (video mode).
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("enable_pause_record_video"));
        } catch (Exception e) {
            glRender.videoRecorder = null;
        }
    }

    public void stopRecording() {
        if (state != STATE_RECORDING) {
            return;
        }
        state = 0;
        totalRecordMillis += System.currentTimeMillis() - recordStartMillis;
        glRender.stopRecording();
        glRender.videoRecorder = null;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("end_record_video"));
    }
}
