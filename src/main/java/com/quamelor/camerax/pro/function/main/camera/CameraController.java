/*
 * Wraps one android.hardware.Camera at a time. openCamera picks a camera by facing, records its
 * orientation and applies preview and picture sizes matched to the screen aspect; the size fields
 * are then refreshed from what the camera accepted. startPreview feeds frames into surfaceTexture,
 * whose frame callback asks renderView to draw, and updateTexMatrix latches each frame on the GL
 * thread. takePicture sets the JPEG rotation and shutter sound, then takes either one shot or an
 * HDR burst of three; onJpeg restarts the preview and hands the data on. The capturing flag,
 * checked together with previewing and camera under the instance lock, keeps captures from
 * overlapping. Flash, exposure, zoom, focus and pro-mode settings each read and write the camera's
 * Parameters, and most of them swallow a RuntimeException and return a neutral value.
 */
package com.quamelor.camerax.pro.function.main.camera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.View;

import com.quamelor.camerax.pro.function.main.camera.params.ExposureRange;
import com.quamelor.camerax.pro.function.main.constant.Rotation;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera over android.hardware.Camera: opens the front or back camera into surfaceTexture,
 * picks preview and picture sizes, and sets flash, focus, exposure and zoom. Photos go to
 * photoCallback.
 */
public class CameraController implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Preview size of the open camera in sensor orientation (landscape).
     */
    public static int previewWidth;
    /**
     * These fields are static, so they hold the values from whichever controller instance last ran
     * updateSizes.
     */
    public static int previewHeight;
    /**
     * Picture size of the open camera in portrait screen orientation (short side first).
     */
    public static int pictureWidth;
    /**
     * pictureHeight is the long side: a 4000x3000 picture gives pictureWidth 3000 and
     * pictureHeight 4000.
     */
    public static int pictureHeight;

    /**
     * onPictureTaken receives the JPEG of a single shot from onJpeg. HDR burst frames go to
     * BurstListener instead.
     */
    public interface PhotoCallback {
        void onSnapshot();

        void onPictureTaken(final byte[] data);
    }

    /**
     * Gets the three HDR JPEGs in capture order (minimum, zero, maximum compensation). It is
     * called on a newly started thread, not the UI thread.
     */
    public interface BurstListener {
        void onBurstComplete(final List<byte[]> data);
    }

    /**
     * A snapshot of the exposure compensation range and current value, taken by getExposureState.
     */
    public static class ExposureState {
        /**
         * Compensation at seek bar position 0 (the range's minimum).
         */
        public int value;
        /**
         * The compensation the camera was set to when the snapshot was taken.
         */
        public int exposureCompensation;
        /**
         * min and max are compensation steps from Camera.Parameters; both are 0 when the camera
         * has no compensation, which is what supported tests.
         */
        public int min;
        public int max;
        public boolean supported;
    }

    /**
     * Filled by getCameraInfo. A list stays empty when the camera reports no sizes of that kind.
     */
    public static class CameraInfo {
        public List<Camera.Size> pictureSizes = new ArrayList<>();
        public List<Camera.Size> previewSizes = new ArrayList<>();
    }

    public static class PictureSize {
        public final int width;
        public final int height;

        public PictureSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Tap to focus: focuses and meters on a spot of the preview.
     */
    public class FocusManager {
        /**
         * x and y are view coordinates in a view of viewWidth x viewHeight showing the portrait
         * preview. Returns false when the camera cannot focus on an area.
         */
        public boolean focusAt(float x, float y, int viewWidth, int viewHeight) {
            // Reads the field once, so the null check and every call below use the same camera
            // object even if the field changes meanwhile.
            Camera cam = camera;
            if (cam == null || viewWidth <= 0 || viewHeight <= 0) {
                return false;
            }
            try {
                Camera.Parameters params = cam.getParameters();
                // A camera that reports zero focus areas cannot focus on a spot.
                if (params.getMaxNumFocusAreas() <= 0) {
                    return false;
                }
                // The portrait view is the sensor image turned by the camera's orientation;
                // camera areas run from -1000 to 1000 in sensor coordinates.
                float nx = x / viewWidth;
                float ny = y / viewHeight;
                float sx;
                float sy;
                // With ROTATION_90, a tap at the top-right of the view (nx 1, ny 0) becomes sx 0,
                // sy 0, the sensor's top-left.
                switch (rotation) {
                    case ROTATION_90:
                        sx = ny;
                        sy = 1.0f - nx;
                        break;
                    case ROTATION_270:
                        sx = 1.0f - ny;
                        sy = nx;
                        break;
                    case ROTATION_180:
                        sx = 1.0f - nx;
                        sy = 1.0f - ny;
                        break;
                    default:
                        sx = nx;
                        sy = ny;
                }
                // The front image is mirrored, so the horizontal axis is flipped after the
                // rotation.
                if (front) {
                    sx = 1.0f - sx;
                }
                // Fractions map onto -1000..1000. sx 0.5 gives cx 0; sx 0.98 gives 960, so the
                // area runs from 860 to 1060, which is clamped to 1000.
                int cx = Math.round(sx * 2000) - 1000;
                int cy = Math.round(sy * 2000) - 1000;
                // A half-width of 100 makes a 200x200 area, a tenth of each axis.
                int half = 100;
                Rect rect = new Rect(clamp(cx - half), clamp(cy - half), clamp(cx + half), clamp(cy + half));
                List<Camera.Area> areas = new ArrayList<>();
                // One area with weight 1000, the highest weight allowed, so it alone steers focus.
                areas.add(new Camera.Area(rect, 1000));
                params.setFocusAreas(areas);
                // The same spot is used for metering only where the camera supports metering
                // areas.
                if (params.getMaxNumMeteringAreas() > 0) {
                    params.setMeteringAreas(areas);
                }
                List<String> modes = params.getSupportedFocusModes();
                // Auto mode replaces the continuous-picture mode chosen in setupParameters, so
                // that autoFocus runs one scan on the area. It stays in auto until something sets
                // the focus mode again.
                if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                cam.setParameters(params);
                // Any focus scan still running is cancelled before the new one starts. A null
                // callback means no result is reported.
                cam.cancelAutoFocus();
                cam.autoFocus(null);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        /**
         * Stops a pending autofocus. A failing cancel is ignored.
         */
        public void release() {
            Camera cam = camera;
            if (cam != null) {
                try {
                    cam.cancelAutoFocus();
                } catch (RuntimeException ignored) {
                }
            }
        }

        /**
         * Keeps a coordinate inside the -1000..1000 range that camera areas require.
         */
        private int clamp(int v) {
            return Math.max(-1000, Math.min(1000, v));
        }
    }

    public Context context;
    public Activity activity;
    /**
     * The open camera, or null when none is open. Most methods copy it into a local before use.
     */
    public Camera camera;
    /**
     * Not created here. It must be set before startPreview for frames to reach the renderer.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * The view whose renderer draws the camera frames; asked to render on every new frame.
     */
    public GLSurfaceView renderView;
    /**
     * Gets single-shot JPEGs from onJpeg.
     */
    public PhotoCallback photoCallback;
    public BurstListener burstListener;
    /**
     * These three camera callbacks are built once in the constructor.
     */
    public Camera.PictureCallback pictureCallback;
    public Camera.ShutterCallback shutterCallback;
    public Camera.ErrorCallback errorListener;
    /**
     * Receives every preview frame (NV21) while set.
     */
    public Camera.PreviewCallback previewListener;
    /**
     * Run after a camera has been opened.
     */
    public Runnable openListener;
    /**
     * An inner class, so it reads camera, rotation and front from this controller.
     */
    public FocusManager focusManager = new FocusManager();
    /**
     * Set in openCamera from the open camera's sensor orientation; focusAt maps taps through it.
     */
    public Rotation rotation = Rotation.NORMAL;
    public Point previewSize;
    /**
     * True only while startPreview has succeeded and nothing has stopped the preview since.
     * takePicture needs it.
     */
    public boolean previewing;
    public boolean isOpened;
    public boolean front;
    /**
     * Set by takePicture. It is cleared by onCaptureDone, by releaseCamera and by a failed capture
     * start.
     */
    public boolean capturing;
    /**
     * When true, the shutter callback posts no UI work.
     */
    public boolean skipCaptureEffect;
    /**
     * Stays -1 until the first successful open, and getJpegRotation returns 0 while it does.
     */
    private int cameraId = -1;

    public CameraController(Context context) {
        this.context = context;
        // activity is set only for an Activity context; without one, every screen effect here is
        // skipped.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Single shots go through onJpeg, which restarts the preview and ends the capture.
        pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                onJpeg(data, cam);
            }
        };
        shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                // runOnUiThread puts the view work on the main thread whatever thread the shutter
                // callback comes from.
                if (!skipCaptureEffect && activity != null) {
                    activity.runOnUiThread(new CaptureUiRunnable(CameraController.this));
                }
            }
        };
        errorListener = new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera cam) {
                // After these two errors the camera object is unusable, so it is released; other
                // errors are ignored.
                if (error == Camera.CAMERA_ERROR_SERVER_DIED || error == Camera.CAMERA_ERROR_EVICTED) {
                    releaseCamera();
                }
            }
        };
    }

    /**
     * Opens the front or back camera. When the device has no camera of that facing the first
     * camera is used. Returns false when no camera can be opened.
     */
    public synchronized boolean openCamera(boolean front) {
        // Reopening releases the current camera first, so a failed open below leaves no camera
        // open.
        if (camera != null) {
            releaseCamera();
        }
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            return false;
        }
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Defaults to 0, so the first camera is used when no camera has the wanted facing.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        // Reads info again for the chosen id. When nothing matched, the loop left the info of the
        // last camera it checked, not camera 0.
        Camera.getCameraInfo(id, info);
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            isOpened = false;
            return false;
        }
        if (camera == null) {
            isOpened = false;
            return false;
        }
        cameraId = id;
        // Taken from the camera actually opened, so a back-camera fallback sets false even when
        // front was asked for.
        this.front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The sensor orientation in degrees becomes the rotation that focusAt uses.
        rotation = Rotation.fromDegrees(info.orientation);
        camera.setErrorCallback(errorListener);
        // Parameters are applied before isOpened and openListener, so the listener already sees
        // the new sizes.
        setupParameters();
        isOpened = true;
        if (openListener != null) {
            openListener.run();
        }
        return true;
    }

    private void setupParameters() {
        try {
            Camera.Parameters params = camera.getParameters();
            // The preview matches the screen aspect, up to 1920*1080 = 2073600 pixels.
            float screenRatio = screenAspect();
            Camera.Size preview = chooseSize(params.getSupportedPreviewSizes(), screenRatio, 1920 * 1080);
            if (preview != null) {
                params.setPreviewSize(preview.width, preview.height);
            }
            // The preview size held by params is read back, so the picture follows the preview's
            // aspect rather than the screen's.
            Camera.Size current = params.getPreviewSize();
            float previewRatio = current != null
                    ? Math.max(current.width, current.height) / (float) Math.min(current.width, current.height)
                    : screenRatio;
            // Picture sizes have no area limit, so the largest size with the preview's aspect is
            // taken.
            Camera.Size picture = chooseSize(params.getSupportedPictureSizes(), previewRatio, Integer.MAX_VALUE);
            if (picture != null) {
                params.setPictureSize(picture.width, picture.height);
            }
            params.setPictureFormat(android.graphics.ImageFormat.JPEG);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // If the camera refuses the set, the catch skips updateSizes and the size fields keep
            // their earlier values.
            camera.setParameters(params);
            // Reads fresh parameters from the camera, so the fields show what it accepted.
            updateSizes(camera.getParameters());
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Keeps the static fields and previewSize in step with the camera's current parameters.
     */
    private void updateSizes(Camera.Parameters params) {
        Camera.Size preview = params.getPreviewSize();
        if (preview != null) {
            previewWidth = preview.width;
            previewHeight = preview.height;
            previewSize = new Point(preview.width, preview.height);
        }
        Camera.Size picture = params.getPictureSize();
        if (picture != null) {
            // The picture is stored short side first whatever the sensor order.
            pictureWidth = Math.min(picture.width, picture.height);
            pictureHeight = Math.max(picture.width, picture.height);
        }
    }

    /**
     * Uses long side over short side, so the result does not depend on the screen's orientation; a
     * 1080x2340 screen gives about 2.17.
     */
    private float screenAspect() {
        if (context != null) {
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
                return Math.max(metrics.widthPixels, metrics.heightPixels)
                        / (float) Math.min(metrics.widthPixels, metrics.heightPixels);
            }
        }
        // The fallback when there is no context or the metrics are zero.
        return 16.0f / 9.0f;
    }

    /**
     * The largest size no bigger than maxArea among those closest to ratio (long side / short
     * side).
     */
    static Camera.Size chooseSize(List<Camera.Size> sizes, float ratio, int maxArea) {
        // Two passes. The first finds the smallest aspect difference among sizes within maxArea;
        // the second takes the largest size within 0.01 of it. For ratio 1.778 and maxArea
        // 2073600, 3840x2160 is skipped by area, 1440x1080 is too far off, and 1920x1080 beats
        // 1280x720 by area.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // A size over maxArea never counts; if every size is over it, null is returned.
            if (size.width * size.height > maxArea) {
                continue;
            }
            float diff = Math.abs(Math.max(size.width, size.height) / (float) Math.min(size.width, size.height) - ratio);
            bestDiff = Math.min(bestDiff, diff);
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > maxArea) {
                continue;
            }
            float diff = Math.abs(Math.max(size.width, size.height) / (float) Math.min(size.width, size.height) - ratio);
            // The 0.01 tolerance lets nearly equal ratios compete by area.
            if (diff - bestDiff < 0.01f && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * The largest size, or null for an empty or null list.
     */
    public static Camera.Size findBestSize(List<Camera.Size> sizes) {
        // An empty list also returns null, because the loop never runs. On equal areas the first
        // size is kept.
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }

    public synchronized void startPreview() {
        if (camera == null) {
            return;
        }
        // Without a camera nothing happens and previewing keeps its value.
        try {
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            // A null previewListener clears any earlier frame callback.
            camera.setPreviewCallback(previewListener);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            // Any failure leaves previewing false, so takePicture will refuse.
            previewing = false;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            try {
                // The frame callback is removed before stopping. previewing is cleared even when
                // there is no camera.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
        previewing = false;
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            stopPreview();
            try {
                camera.release();
            } catch (RuntimeException ignored) {
            }
            camera = null;
        }
        isOpened = false;
        // Clearing capturing here keeps a capture cut short by release from blocking takePicture
        // on the next camera.
        capturing = false;
    }

    /**
     * Closes the open camera and opens the one facing the other way, previewing again when it was
     * previewing before.
     */
    public synchronized boolean switchCamera() {
        // Read before openCamera, because openCamera's releaseCamera clears previewing.
        boolean wasPreviewing = previewing;
        boolean opened = openCamera(!front);
        if (opened && wasPreviewing) {
            startPreview();
        }
        return opened;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Each new frame asks renderView for one render, which then latches it through
        // updateTexMatrix.
        if (renderView != null) {
            renderView.requestRender();
        }
    }

    /**
     * Latches the newest camera frame and copies its texture transform into matrix. Runs on the
     * GL thread.
     */
    public void updateTexMatrix(float[] matrix) {
        SurfaceTexture texture = surfaceTexture;
        if (texture == null) {
            return;
        }
        try {
            // updateTexImage comes first, so the matrix belongs to the frame just latched. If it
            // fails, matrix is left as it was.
            texture.updateTexImage();
            texture.getTransformMatrix(matrix);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * The device orientation the camera screen last stored ("camera_orientation": 0, 90, 180 or
     * 270 degrees); rendered frames are turned by it and it sets the JPEG rotation.
     */
    public int getOrientation() {
        // Without a context, 0 degrees is assumed.
        if (context == null) {
            return 0;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("camera_orientation", 0);
    }

    /**
     * The sizes the open camera supports, or null when no camera is open.
     */
    public CameraInfo getCameraInfo() {
        if (camera == null) {
            return null;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            CameraInfo info = new CameraInfo();
            // The supported sizes are added into the info's own lists, and a null list from the
            // camera leaves them empty.
            if (params.getSupportedPictureSizes() != null) {
                info.pictureSizes.addAll(params.getSupportedPictureSizes());
            }
            if (params.getSupportedPreviewSizes() != null) {
                info.previewSizes.addAll(params.getSupportedPreviewSizes());
            }
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /*
     * Capture
     */

    /**
     * Takes a JPEG with the rotation for the current display. Returns false when no camera is
     * previewing or a capture is already running.
     */
    public boolean takePicture() {
        Camera cam;
        // capturing is checked and set under the lock, so two calls cannot both start a capture.
        // The camera calls after that run outside the lock.
        synchronized (this) {
            cam = camera;
            if (cam == null || !previewing || capturing) {
                return false;
            }
            capturing = true;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            // The rotation is set for every shot, so each JPEG follows the orientation stored at
            // the moment of capture.
            params.setRotation(getJpegRotation());
            cam.setParameters(params);
        } catch (RuntimeException ignored) {
        }
        try {
            SharedPreferences prefs = context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;
            // The shutter sound is off unless the preference is true. A camera that refuses the
            // change is ignored.
            boolean sound = prefs != null && prefs.getBoolean("preference_shutter_sound", false);
            cam.enableShutterSound(sound);
        } catch (RuntimeException ignored) {
        }
        try {
            // The HDR burst runs only when a burst listener is set and the activity reports HDR
            // on. The current compensation is saved so the burst can restore it.
            if (burstListener != null && activity instanceof CamGalaxyActivity && ((CamGalaxyActivity) activity).isHdrOn()) {
                takeBurst(cam, getExposureCompensation(), new ArrayList<byte[]>());
            } else {
                cam.takePicture(shutterCallback, null, pictureCallback);
            }
        } catch (RuntimeException e) {
            // A failed start clears capturing, so the next call can try again.
            capturing = false;
            return false;
        }
        // True only means the capture started; the result arrives through the callbacks.
        return true;
    }

    /**
     * HDR: shots at the minimum, 0 and the maximum exposure compensation, then the compensation
     * is restored and the JPEGs are handed to burstListener on a worker thread.
     */
    private void takeBurst(final Camera cam, final int restore, final List<byte[]> frames) {
        // Calls itself once per frame, and the count of frames taken picks the step: 0 gives min,
        // 1 gives 0, 2 gives max. A range of -12..12 gives shots at -12, 0 and 12.
        ExposureState state = getExposureState();
        setExposureCompensation(frames.isEmpty() ? state.min : frames.size() == 1 ? 0 : state.max);
        // Only the first shot gets the shutter callback, so the capture effect runs once per
        // burst.
        cam.takePicture(frames.isEmpty() ? shutterCallback : null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                frames.add(data);
                try {
                    if (frames.size() < 3) {
                        // The preview is restarted between shots, since the camera stops it for
                        // each capture.
                        c.startPreview();
                        takeBurst(cam, restore, frames);
                        return;
                    }
                    // After the third frame the compensation saved by takePicture is set back.
                    setExposureCompensation(restore);
                } catch (RuntimeException ignored) {
                    // A failed shot ends the burst; the listener's merge error path ends the wait.
                }
                // Null data restarts the preview and ends the capture without calling
                // photoCallback.
                onJpeg(null, c);
                // The listener gets the same list the frames were gathered in, on a new thread.
                new Thread(() -> burstListener.onBurstComplete(frames)).start();
            }
        });
    }

    private void onJpeg(byte[] data, Camera cam) {
        // The camera stops its preview for a capture; it is restarted for the next shot.
        synchronized (this) {
            previewing = false;
            // The preview restarts only on the camera that is still open; after a release or
            // switch, previewing stays false.
            if (cam == camera && cam != null) {
                try {
                    cam.startPreview();
                    previewing = true;
                } catch (RuntimeException ignored) {
                }
            }
        }
        // The capture end is posted 120 ms later on the window's decor view. Without an activity
        // it ends at once.
        if (activity != null) {
            activity.getWindow().getDecorView().postDelayed(new CaptureEndRunnable(this), 120);
        } else {
            onCaptureDone();
        }
        // Null data, as at the end of a burst, skips photoCallback.
        if (photoCallback != null && data != null) {
            photoCallback.onPictureTaken(data);
        }
    }

    /**
     * Clockwise degrees the sensor image must turn for the current display orientation.
     */
    int getJpegRotation() {
        // Returns 0 until a camera has been opened.
        if (cameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getOrientation();
        // The front camera is mirrored, so the device angle is subtracted: orientation 270 at
        // device 90 gives (270 - 90 + 360) % 360 = 180. A back camera at 90 with device 90 also
        // gives 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - degrees + 360) % 360;
        }
        return (info.orientation + degrees) % 360;
    }

    /**
     * Dims the screen content as a shutter blink.
     */
    public void onCaptureStarted() {
        // The content root drops to alpha 0.4 until onCaptureDone sets it back to 1.
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                content.setAlpha(0.4f);
            }
        }
    }

    /**
     * Ends the shutter blink and the capture.
     */
    public void onCaptureDone() {
        // Clearing capturing here lets takePicture accept the next shot.
        capturing = false;
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                content.setAlpha(1.0f);
            }
        }
    }

    /*
     * Flash
     */

    /**
     * The app's flash value ("flash_off", "flash_on", "flash_auto", "flash_torch",
     * "flash_red_eye") as a camera flash mode, or null for an unknown value.
     */
    public static String toCameraFlashMode(String value) {
        // A null or unknown value gives null, which isFlashModeSupported treats as unsupported.
        if (value == null) {
            return null;
        }
        switch (value) {
            case "flash_off":
                return Camera.Parameters.FLASH_MODE_OFF;
            case "flash_on":
                return Camera.Parameters.FLASH_MODE_ON;
            case "flash_auto":
                return Camera.Parameters.FLASH_MODE_AUTO;
            case "flash_torch":
                return Camera.Parameters.FLASH_MODE_TORCH;
            case "flash_red_eye":
                return Camera.Parameters.FLASH_MODE_RED_EYE;
            default:
                return null;
        }
    }

    public boolean isFlashModeSupported(String value) {
        String mode = toCameraFlashMode(value);
        Camera cam = camera;
        // With no camera open, every flash value is unsupported.
        if (mode == null || cam == null) {
            return false;
        }
        try {
            List<String> modes = cam.getParameters().getSupportedFlashModes();
            return modes != null && modes.contains(mode);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Returns false when the value is unsupported or the camera refuses it.
     */
    public boolean setFlashMode(String value) {
        if (!isFlashModeSupported(value)) {
            return false;
        }
        try {
            // The value is converted again here, since isFlashModeSupported only returns a
            // boolean.
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(toCameraFlashMode(value));
            camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /*
     * Exposure
     */

    /**
     * Null when no camera is open.
     */
    public ExposureState getExposureState() {
        Camera cam = camera;
        if (cam == null) {
            return null;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            ExposureState state = new ExposureState();
            state.min = params.getMinExposureCompensation();
            state.max = params.getMaxExposureCompensation();
            // value is the range minimum, not the current setting; the current setting is in
            // exposureCompensation.
            state.value = state.min;
            state.exposureCompensation = params.getExposureCompensation();
            // Supported when either bound is non-zero.
            state.supported = state.min != 0 || state.max != 0;
            return state;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getExposureCompensation() {
        Camera cam = camera;
        if (cam == null) {
            return 0;
        }
        // Reports 0 when no camera is open.
        return cam.getParameters().getExposureCompensation();
    }

    /**
     * The value is clamped to the camera's range. Throws a RuntimeException when the camera
     * refuses the parameters.
     */
    public void setExposureCompensation(int value) {
        Camera cam = camera;
        if (cam == null) {
            return;
        }
        Camera.Parameters params = cam.getParameters();
        // Clamped to the camera's range: with -6..6, a value of 9 is set as 6.
        int clamped = Math.max(params.getMinExposureCompensation(),
                Math.min(params.getMaxExposureCompensation(), value));
        params.setExposureCompensation(clamped);
        cam.setParameters(params);
    }

    /**
     * Null when no camera is open or it has no exposure compensation.
     */
    public ExposureRange getExposureRange() {
        ExposureState state = getExposureState();
        // Null covers both no camera and no compensation.
        if (state == null || !state.supported) {
            return null;
        }
        return new ExposureRange(state.min, state.max);
    }

    /**
     * Returns false when the camera has no exposure lock.
     */
    public boolean setExposureLock(boolean locked) {
        Camera cam = camera;
        if (cam == null) {
            return false;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            // A camera without auto-exposure lock returns false without touching its parameters.
            if (!params.isAutoExposureLockSupported()) {
                return false;
            }
            params.setAutoExposureLock(locked);
            cam.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /*
     * Zoom
     */

    public int getMaxZoom() {
        Camera cam = camera;
        if (cam == null) {
            return 0;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            // 0 means either no camera or no zoom support.
            return params.isZoomSupported() ? params.getMaxZoom() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getZoom() {
        Camera cam = camera;
        if (cam == null) {
            return 0;
        }
        try {
            return cam.getParameters().getZoom();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Sets the zoom index, clamped to 0..getMaxZoom(); nothing happens without zoom support.
     */
    public void setZoom(int zoom) {
        Camera cam = camera;
        if (cam == null) {
            return;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            // Clamped: with a maximum of 30, a value of 40 sets 30 and a value of -5 sets 0.
            params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), zoom)));
            cam.setParameters(params);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * The current magnification, e.g. 1.0 without zoom.
     */
    public float getZoomRatio() {
        Camera cam = camera;
        if (cam == null) {
            return 1.0f;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            List<Integer> ratios = params.getZoomRatios();
            // The zoom ratios are percentages indexed by the zoom index, and the index is checked
            // against the list size first.
            if (!params.isZoomSupported() || ratios == null || params.getZoom() >= ratios.size()) {
                return 1.0f;
            }
            // A ratio of 150 at the current index gives 1.5.
            return ratios.get(params.getZoom()) / 100.0f;
        } catch (RuntimeException e) {
            return 1.0f;
        }
    }

    /*
     * Pro mode
     */

    /**
     * Applies the pro-mode preferences (scene, white balance, colour effect, ISO, night-scene ISO
     * and focus mode) that the camera supports.
     */
    public void updateParameters() {
        Camera cam = camera;
        if (cam == null || context == null) {
            return;
        }
        // Every value is applied only when the camera lists it, so an unsupported preference keeps
        // the camera's current setting.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            Camera.Parameters params = cam.getParameters();
            String scene = prefs.getString("preference_scene", "auto");
            if (contains(params.getSupportedSceneModes(), scene)) {
                params.setSceneMode(scene);
            }
            String whiteBalance = prefs.getString("preference_white_balance", "auto");
            if (contains(params.getSupportedWhiteBalance(), whiteBalance)) {
                params.setWhiteBalance(whiteBalance);
            }
            String color = prefs.getString("preference_color", "none");
            if (contains(params.getSupportedColorEffects(), color)) {
                params.setColorEffect(color);
            }
            // When night scene is on, its ISO replaces the regular ISO preference.
            String iso = prefs.getBoolean("preference_photo_night_scene", false)
                    ? prefs.getString("preference_photo_night_scene_iso_value", "auto")
                    : prefs.getString("preference_iso", "auto");
            if (contains(getIsoValues(params), iso)) {
                // The key follows the list that was found: "iso" when "iso-values" exists,
                // otherwise "iso-speed", matching the order in getIsoValues.
                params.set(params.get("iso-values") != null ? "iso" : "iso-speed", iso);
            }
            String focus = toCameraFocusMode(prefs.getString("preference_focus_mode", "focus_mode_auto"));
            // The focus mode is applied to back cameras only; front cameras keep their current
            // mode.
            if (!front && contains(params.getSupportedFocusModes(), focus)) {
                params.setFocusMode(focus);
            }
            // All changes go to the camera in one set, so a refused set drops every one of them.
            cam.setParameters(params);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * "focus_mode_continuous_picture" becomes "continuous-picture".
     */
    public static String toCameraFocusMode(String value) {
        if (value == null) {
            return null;
        }
        // The prefix is cut only when present, and every underscore becomes a hyphen, so
        // "focus_mode_auto" gives "auto".
        String mode = value.startsWith("focus_mode_") ? value.substring("focus_mode_".length()) : value;
        return mode.replace('_', '-');
    }

    /**
     * The ISO values the camera lists ("iso-values" or "iso-speed-values"), or null.
     */
    public static List<String> getIsoValues(Camera.Parameters params) {
        // "iso-values" is tried first; "iso-speed-values" is read only when it is absent.
        String values = params.get("iso-values");
        if (values == null) {
            values = params.get("iso-speed-values");
        }
        if (values == null || values.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Entries are trimmed and blanks dropped: "auto, 100,,200" gives auto, 100 and 200.
        for (String v : values.split(",")) {
            if (!v.trim().isEmpty()) {
                list.add(v.trim());
            }
        }
        return list;
    }

    /**
     * A null list or null value is never contained, so a missing camera list skips that setting.
     */
    private static boolean contains(List<String> list, String value) {
        return list != null && value != null && list.contains(value);
    }
}
