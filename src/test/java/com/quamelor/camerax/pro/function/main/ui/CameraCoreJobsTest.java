/*
 * Drives the real camera activity under Robolectric to check its core jobs: the preview lifecycle,
 * permission handling, camera switching, flash, focus, zoom, single, timed, burst and touch shots,
 * straightening, EXIF and location tags, third-party capture, storage failures and GL cleanup.
 * Most tests grant permissions, open the activity through open or an activity controller, and
 * drive it with key events, touches or direct calls. They then wait, with idle for main-looper
 * work or pause for real threads, before asserting on the camera shadow, views, preferences, saved
 * files and content-resolver inserts. setUp resets the static flags, tap debounce, camera list,
 * free space and save folder that one test would otherwise leak into the next. JpegCamera gives
 * every shot a known two-colour frame so saved pixels can be checked, and LiveGl, which one test
 * installs, tracks GL object lifetimes.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** The camera screen's core jobs, run through the real CamGalaxyActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraCoreJobsTest.JpegCamera.class)
public class CameraCoreJobsTest {

    /** A camera that hands over a real 640x480 JPEG: red on the left half, blue on the right. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera instance this shadow belongs to, handed back to the JPEG callback as the
         * camera that took the picture.
         */
        @RealObject
        Camera real;

        /**
         * Lets the parent shadow deliver the shutter and raw callbacks but passes it null for the
         * JPEG one, so the JPEG the screen receives is the frame built here. The left half, x 0 to
         * 319, is red and the right half, x 320 to 639, is blue. Quality 95 keeps both colours
         * well inside the isRed and isBlue thresholds after compression. Nothing is delivered when
         * the caller passes no JPEG callback.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            if (jpeg != null) {
                Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                android.graphics.Canvas canvas = new android.graphics.Canvas(frame);
                canvas.drawColor(Color.RED);
                android.graphics.Paint blue = new android.graphics.Paint();
                blue.setColor(Color.BLUE);
                canvas.drawRect(320, 0, 640, 480, blue);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                jpeg.onPictureTaken(out.toByteArray(), real);
            }
        }
    }

    /** Robolectric's GL fake that also keeps which framebuffers, textures and programs are alive. */
    @Implements(GLES20.class)
    public static class LiveGl extends ShadowGLES20 {
        /**
         * Entries are a kind plus an id, such as "texture 3". The set is static, so it outlives a
         * single test; the filtered-shot test clears it after its first frame so that only objects
         * the capture creates and does not delete are left.
         */
        static final Set<String> live = new HashSet<>();

        /**
         * Each generator first lets the parent shadow assign the id and then records the id
         * written at offset.
         */
        @Implementation
        protected static void glGenFramebuffers(int n, int[] ids, int offset) {
            ShadowGLES20.glGenFramebuffers(n, ids, offset);
            live.add("framebuffer " + ids[offset]);
        }

        /**
         * Deleting only drops the entry from the set. Deleting an id that was never recorded, or
         * that was recorded before the set was cleared, leaves the set as it was.
         */
        @Implementation
        protected static void glDeleteFramebuffers(int n, int[] ids, int offset) {
            live.remove("framebuffer " + ids[offset]);
        }

        @Implementation
        protected static void glGenTextures(int n, int[] ids, int offset) {
            ShadowGLES20.glGenTextures(n, ids, offset);
            live.add("texture " + ids[offset]);
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] ids, int offset) {
            live.remove("texture " + ids[offset]);
        }

        /**
         * Program ids come back as a return value rather than through an array, so the id is
         * recorded from that value before it is returned.
         */
        @Implementation
        protected static int glCreateProgram() {
            int id = ShadowGLES20.glCreateProgram();
            live.add("program " + id);
            return id;
        }

        @Implementation
        protected static void glDeleteProgram(int program) {
            live.remove("program " + program);
        }
    }

    /**
     * The default preferences of the Robolectric application. Tests write settings here before
     * opening the screen, and the screen's own changes show up here.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        // The shutter's debounce keeps the last tap's view and clock time, and each test's clock starts over.
        java.lang.reflect.Field lastTap = com.quamelor.camerax.pro.function.main.util.ClickGuard.class.getDeclaredField("lastViewId");
        // Writing 0 clears the remembered view id, so the first tap in a test is not taken for a
        // repeat of a tap made in an earlier test.
        lastTap.setAccessible(true);
        lastTap.setInt(null, 0);
        // Free space on the external storage, which the screen checks before a shot or recording.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Camera id 0 faces back and id 1 faces front. The back camera's 90 degree mounting is
        // what the focus test's coordinate mapping depends on.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        prefs().edit().putBoolean("show_permission_dialog", false).apply();
        // Statics other screens' tests may leave set. The blankj stand-in keeps the Application
        // of the first test that opened the camera, and asks for permissions through it.
        java.lang.reflect.Field app = com.blankj.utilcode.util.Utils.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        // Reset to false because static fields keep their values from one test to the next within
        // the same JVM.
        CamGalaxyApplication.frontFlashEnabled = false;
        CamGalaxyApplication.isCapturing = false;
        CamGalaxyActivity.isCameraPaused = false;
        // A plain file at the folder's path would make listFiles return null and stay in place, so
        // it is removed first.
        if (folder().isFile()) {
            folder().delete();
        }
        // Leftover photos are deleted so that awaitPhoto's first file, the photo counts and the
        // empty-folder checks see only this test's shots. Subfolders are not descended into.
        File[] old = folder().listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that time. It
     * does not wait for other threads.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only camera and storage are granted. The EXIF test grants location on top of these, and the
     * permission and thread tests grant nothing.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static CamGalaxyActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume. The extra second of looper
        // time lets work posted during start-up, such as opening the camera and starting the
        // preview, run before the test goes on.
        CamGalaxyActivity activity = Robolectric.buildActivity(CamGalaxyActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    private static CameraController camera(CamGalaxyActivity activity) {
        // Reads the controller through the renderer's field, so a test sees the same object the
        // screen uses, including its current Camera instance after a switch or a resume.
        return activity.glRender.cameraController;
    }

    private static void volumeDown(CamGalaxyActivity activity) {
        // The assertion requires the screen to consume the key. With default settings volume-down
        // acts as the shutter in these tests; with the volume_zoom preference it zooms out
        // instead.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }

    private static File folder() {
        // DCIM/Camera on the shadow external storage, where the tests expect every shot to be
        // saved.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** The photo the background writer has finished (it registers the file once written). */
    private static File awaitPhoto(CamGalaxyActivity activity) {
        // Polls up to 100 times with 30 ms pauses, about 3 s of both real and looper time. A file
        // alone is not enough: the loop also waits for an insert statement, so the writer has
        // finished and registered the photo. It returns the first listed file, which is the shot
        // when setUp emptied the folder and one shot was taken, or null on timeout.
        for (int i = 0; i < 100; i++) {
            File[] files = folder().listFiles();
            if (files != null && files.length > 0 && !inserts(activity).isEmpty()) {
                return files[0];
            }
            pause(30);
        }
        return null;
    }

    /** Real time, for the writer thread and the self-timer's java.util.Timer. */
    private static void pause(long ms) {
        // Sleeping lets background threads make progress in real time. idle then moves the looper
        // clock forward by the same amount, so main-thread work that those threads posted also
        // runs. An interrupt fails the test rather than being ignored.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(ms);
    }

    private static List<ShadowContentResolver.InsertStatement> inserts(Activity activity) {
        // Inserts the shadow resolver has recorded, in order. An empty list means no photo row was
        // added.
        return shadowOf(activity.getContentResolver()).getInsertStatements();
    }

    @Test
    public void previewStartsOnResumeAndRestartsAfterPause() {
        grant();
        org.robolectric.android.controller.ActivityController<CamGalaxyActivity> controller =
                Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        idle(1000);
        CameraController camera = camera(controller.get());
        assertTrue(camera.isOpened);
        assertTrue(camera.previewing);
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertFalse(camera.front);
        Camera first = camera.camera;

        controller.pause();
        idle(300);
        assertFalse("released while paused", camera.isOpened);
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        idle(1000);
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertTrue(first != camera.camera);
    }

    @Test
    public void closingTheScreenEndsTheThreadsItStarted() throws Exception {
        // A snapshot taken before the activity exists. Only threads that appear after it and are
        // named like a java.util.Timer ("Timer-" plus a number) or "handlerThread" are counted.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ActivityController<CamGalaxyActivity> controller =
                Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        idle(1000);
        List<Thread> started = new java.util.ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().matches("Timer-\\d+|handlerThread")) {
                started.add(thread);
            }
        }
        // The screen is expected to start exactly seven such threads, so a change in how many it
        // starts needs this count changed too.
        assertEquals(7, started.size());
        controller.pause().stop().destroy();
        idle(500);
        for (Thread thread : started) {
            // join waits up to 2 s for each thread to end before the check.
            thread.join(2000);
            assertFalse(thread.getName(), thread.isAlive());
        }
    }

    @Test
    public void deniedCameraPermissionIsAskedForAndRefusingItClosesTheScreen() {
        // No grant here, so the camera permission is missing from the start.
        org.robolectric.android.controller.ActivityController<CamGalaxyActivity> controller =
                Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        CamGalaxyActivity activity = controller.get();
        // The permission request follows window focus, so focus is delivered by hand before the
        // looper runs.
        controller.windowFocusChanged(true);
        idle(500);
        Intent ask;
        // Started activities are queued in order. The loop pops them until it reaches the
        // permission activity, discarding any others, and ends with null if none was started.
        do {
            ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (ask != null && !ask.getComponent().getClassName().endsWith("PermissionActivity"));
        assertNotNull("the camera permission is asked for", ask);
        // The permission activity is built from the captured intent so that its permission request
        // can be read and answered.
        Activity permission = Robolectric.buildActivity(
                com.blankj.utilcode.util.PermissionUtils.PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        permission.onRequestPermissionsResult(1, asked, new int[asked.length]);
        idle(100);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("denied forever: the settings dialog", dialog);
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchButtonOpensTheFrontCameraAndBack() {
        grant();
        CamGalaxyActivity activity = open(null);
        // Front screen flash is set on before switching so that the return to the back camera can
        // be shown to turn it off.
        prefs().edit().putString("preference_front_flash", "front_flash_on").apply();
        // A small surface, so the switch's snapshot of the last frame has a size.
        activity.glRender.onSurfaceChanged(null, 108, 192);
        activity.findViewById(R.id.switch_camera).performClick();
        // The switch runs on the GL thread with the next frame.
        frames(activity, 2);
        assertTrue(activity.glRender.frontCamera);
        assertTrue(camera(activity).front);
        assertTrue(camera(activity).isOpened);
        // The front camera's screen-flash button takes the rear flash button's place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_led).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ib_flash).getVisibility());

        activity.findViewById(R.id.switch_camera).performClick();
        frames(activity, 2);
        assertFalse(camera(activity).front);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_flash).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ib_led).getVisibility());
        // Leaving the front camera turns its screen flash off.
        assertEquals("front_flash_off", prefs().getString("preference_front_flash", null));
    }

    @Test
    public void storedFlashModeReachesTheCameraOnResume() {
        grant();
        // Stored before open so it is read during start-up. The camera's parameters must then
        // carry FLASH_MODE_ON, and the activity's field must hold the stored string.
        prefs().edit().putString("preference_flash", "flash_on").apply();
        CamGalaxyActivity activity = open(null);
        idle(1000);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera(activity).camera.getParameters().getFlashMode());
        assertEquals("flash_on", activity.flashMode);
    }

    @Test
    public void tapOnThePreviewFocusesThere() {
        grant();
        CamGalaxyActivity activity = open(null);
        View preview = activity.cameraControl.surfaceView;
        // The layout gives the preview a 1080x1920 size so the tap can be mapped into the camera's
        // -1000 to 1000 focus-area space. The tap lands on the very corner, (1080, 1920).
        preview.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1080, 1920, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1080, 1920, 0));
        Camera hw = camera(activity).camera;
        assertTrue(shadowOf(hw).hasRequestedAutoFocus());
        List<Camera.Area> areas = hw.getParameters().getFocusAreas();
        assertEquals(1, areas.size());
        // The bottom-right of the portrait screen is the sensor's top-right (90 degrees).
        assertEquals(1000, areas.get(0).rect.right);
        assertEquals(-1000, areas.get(0).rect.top);
        // The exposure slider shows beside the focus, then hides by itself.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sb_exposure).getVisibility());
        // 2.2 s of real and looper time, after which the slider is expected to be hidden.
        pause(2200);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sb_exposure).getVisibility());
    }

    @Test
    public void volumeKeysZoomInAndOut() {
        grant();
        prefs().edit().putString("preference_volume", "volume_zoom").apply();
        CamGalaxyActivity activity = open(null);
        Camera hw = camera(activity).camera;
        Camera.Parameters params = hw.getParameters();
        // Zoom support, a range of 0 to 10 and one ratio per step are set before any key, because
        // the zoom steps are measured against this range. Worked: 0.01 of 10 is 0.1 and 0.02 of 10
        // is 0.2, both under one step, so the at-least-one-step rule gives 1 and then 2.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "10");
        params.set("zoom-ratios", "100,110,120,130,140,150,160,170,180,190,200");
        hw.setParameters(params);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        // Steps of 0.01 then 0.02 of the range: one zoom step each at least.
        assertEquals(2, camera(activity).getZoom());
        // A single volume-down step goes back from 2 to 1.
        volumeDown(activity);
        assertEquals(1, camera(activity).getZoom());
    }

    @Test
    public void shutterTapSavesThePhotoRegistersItAndShowsTheThumbnail() {
        grant();
        CamGalaxyActivity activity = open(null);
        ImageView thumb = activity.findViewById(R.id.civ_gallery);
        // Clearing the thumbnail first means the later BitmapDrawable check proves that the screen
        // set a new one.
        thumb.setImageDrawable(null);
        View shutter = activity.findViewById(R.id.tpb);
        long t = SystemClock.uptimeMillis();
        // A short press at (5, 5), 50 ms from down to up, is expected to take one photo rather
        // than start a burst or a drag.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        File photo = awaitPhoto(activity);
        assertNotNull("no photo saved", photo);
        // IMG_ followed by groups of eight, six and three digits, with a .jpg ending.
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        ShadowContentResolver.InsertStatement row = inserts(activity).get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The _data column holds the file's absolute path, which links the row to the saved file.
        assertEquals(photo.getAbsolutePath(), row.getContentValues().getAsString("_data"));
        assertEquals("image/jpeg", row.getContentValues().getAsString("mime_type"));
        // The camera's frame as it was taken.
        Bitmap saved = BitmapFactory.decodeFile(photo.getAbsolutePath());
        assertEquals(640, saved.getWidth());
        // x 80 falls in the red left half and x 560 in the blue right half of the 640-wide frame,
        // so a mirrored or turned save would fail these checks.
        assertTrue(isRed(saved.getPixel(80, 240)));
        assertTrue(isBlue(saved.getPixel(560, 240)));
        idle(200);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
    }

    private static boolean isRed(int pixel) {
        // Loose thresholds absorb JPEG colour error. Red needs a red channel above 200 and blue
        // below 60, blue needs the reverse, and green is not checked.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    private static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void straightenLevelsThePhotoByTheDeviceTilt() {
        grant();
        CamGalaxyActivity activity = open(null);
        CamGalaxyActivity.toggleStraighten(activity);
        // Gravity as the accelerometer reads it with the device turned 10 degrees clockwise.
        double tilt = Math.toRadians(10);
        // Worked: x = -9.81·sin 10° ≈ -1.70 and y = 9.81·cos 10° ≈ 9.66. Sixty identical readings
        // are sent, and the screen's azimuth must then read 10 degrees within 0.1.
        for (int i = 0; i < 60; i++) {
            activity.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {(float) (-9.81 * Math.sin(tilt)), (float) (9.81 * Math.cos(tilt)), 0f}).build());
        }
        assertEquals(10.0, activity.azimuthDegrees, 0.1);
        volumeDown(activity);
        File photo = awaitPhoto(activity);
        assertNotNull(photo);
        Bitmap saved = BitmapFactory.decodeFile(photo.getAbsolutePath());
        // Cropped to the largest upright 4:3 rectangle inside the turned frame: no empty corners.
        assertEquals(526, saved.getWidth(), 2);
        assertEquals(394, saved.getHeight(), 2);
        int w = saved.getWidth();
        int h = saved.getHeight();
        // Pixels 2 px inside each corner must still be frame content, red on the left and blue on
        // the right, so any empty corner would fail.
        assertTrue(isRed(saved.getPixel(2, 2)) && isRed(saved.getPixel(2, h - 3)));
        assertTrue(isBlue(saved.getPixel(w - 3, 2)) && isBlue(saved.getPixel(w - 3, h - 3)));
        // The red and blue border turned clockwise with the photo: its top end lies right of the middle.
        assertTrue(isRed(saved.getPixel(w / 2 + 17, 5)));
        assertTrue(isBlue(saved.getPixel(w / 2 - 17, h - 6)));
    }

    /** The review screen started for a photo, if any. */
    private static Intent review(Activity activity) {
        // Each getNextStartedActivity call removes its intent from the shadow's queue. The loop
        // therefore discards other started screens, and a later call will not see the same review
        // intent again.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().endsWith("CameraGalaxyShowPictureActivity")) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void withReviewOnTheShotOpensTheSavedPhotoForReview() {
        grant();
        prefs().edit().putBoolean("preference_review_pictures", true).apply();
        CamGalaxyActivity activity = open(null);
        volumeDown(activity);
        File photo = awaitPhoto(activity);
        assertNotNull(photo);
        // Opened once the writer thread has finished the file.
        Intent review = null;
        // Up to 50 polls of 20 ms, about one more second after the photo appears, for the review
        // screen to be started.
        for (int i = 0; i < 50 && review == null; i++) {
            pause(20);
            review = review(activity);
        }
        assertNotNull("review screen", review);
        assertEquals(photo.getAbsolutePath(), review.getStringExtra("saved_image_file"));
    }

    @Test
    public void cameraJpegIsStoredWithItsExifAndTheLocationAdded() throws Exception {
        grant();
        // Location is granted, the GPS provider enabled and a fix simulated before the screen
        // opens, so a location is available to tag the shot with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.5);
        here.setLongitude(-2.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        prefs().edit().putBoolean("preference_location_tags", true).apply();
        CamGalaxyActivity activity = open(null);
        // The camera's JPEG (the shadow camera hands over no bytes): a bare JPEG with a Make tag.
        File source = File.createTempFile("camera", ".jpg");
        Files.write(source.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ExifInterface tags = new ExifInterface(source.getAbsolutePath());
        tags.setAttribute(ExifInterface.TAG_MAKE, "TestCam");
        tags.saveAttributes();
        CameraController camera = camera(activity);
        // Calls the screen's own picture callback directly with these bytes, bypassing takePicture
        // and the JpegCamera frame.
        camera.pictureCallback.onPictureTaken(Files.readAllBytes(source.toPath()), camera.camera);
        File photo = awaitPhoto(activity);
        assertNotNull("no photo saved", photo);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // The surviving Make tag shows that the camera's EXIF was carried into the saved file,
        // with the location tags added to it.
        assertEquals("TestCam", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("N", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        assertEquals("W", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        // Worked: 48.5° is 48 degrees plus 0.5·60 = 30 minutes and 0 seconds, written as
        // rationals. The negative longitude -2.25 gives the W reference.
        assertEquals("48/1,30/1,0/1000", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
    }

    @Test
    public void theShotsTempCopyIsDeletedOnceRead() throws Exception {
        grant();
        CamGalaxyActivity activity = open(null);
        // A bare JPEG whose Make tag is this shot's own.
        File source = File.createTempFile("camera", ".jpg");
        Files.write(source.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ExifInterface tags = new ExifInterface(source.getAbsolutePath());
        // A random UUID makes these bytes unique to this run, so any temp file that matches them
        // byte for byte can only be a leftover copy of this shot.
        tags.setAttribute(ExifInterface.TAG_MAKE, UUID.randomUUID().toString());
        tags.saveAttributes();
        byte[] jpeg = Files.readAllBytes(source.toPath());
        // Removed so that the only copies of these bytes left in the temp directory are ones the
        // screen made.
        source.delete();
        CameraController camera = camera(activity);
        // Mirroring is on by default, so the shot is copied to a temp file for its EXIF data.
        camera.pictureCallback.onPictureTaken(jpeg, camera.camera);
        assertNotNull("no photo saved", awaitPhoto(activity));
        File[] temps = new File(System.getProperty("java.io.tmpdir")).listFiles();
        for (int i = 0; i < temps.length; i++) {
            // Only files with the screen's prefix and the same length are read and compared, and a
            // match in content fails the test.
            if (temps[i].getName().startsWith("scamera_exif") && temps[i].length() == jpeg.length) {
                assertFalse(temps[i].getName(), Arrays.equals(jpeg, Files.readAllBytes(temps[i].toPath())));
            }
        }
    }

    @Test
    @Config(shadows = LiveGl.class)
    public void aFilteredShotFreesTheGlObjectsItRendersWith() {
        grant();
        CamGalaxyActivity activity = open(null);
        activity.glRender.setFilterType(FilterType.HUDSON);
        // A frame first sets up what the screen queued for the GL thread.
        frames(activity, 1);
        // Cleared after that frame so that objects living on with the preview are not counted. The
        // set must then end empty, meaning every framebuffer, texture and program the capture
        // created was deleted.
        LiveGl.live.clear();
        // The GL-thread half of the shot, which the camera callback queues on the surface view.
        activity.glRender.processCapture(null, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), null);
        assertEquals(new HashSet<String>(), LiveGl.live);
    }

    @Test
    public void selfTimerWaitsThenTakesThePhoto() {
        grant();
        // A three-second timer is stored before the screen opens.
        prefs().edit().putString("preference_timer", "3").apply();
        CamGalaxyActivity activity = open(null);
        TextView count = activity.findViewById(R.id.take_photo_count);
        // A second press cancels the count.
        volumeDown(activity);
        idle(10);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
        volumeDown(activity);
        idle(200);
        assertFalse(activity.isOverlayTimerActive());
        assertEquals(View.GONE, count.getVisibility());

        // A third press starts a fresh count, and the folder is checked empty so that the eventual
        // photo cannot predate the timer.
        volumeDown(activity);
        assertTrue(activity.isOverlayTimerActive());
        File[] before = folder().listFiles();
        assertTrue(before == null || before.length == 0);
        // After 1.2 s of real time the timer has ticked once, so the label reads "2" while the
        // count is still running.
        pause(1200);
        assertTrue("still counting", activity.isOverlayTimerActive());
        assertEquals("2", count.getText().toString());
        // Waits up to 5 s more, in 50 ms steps, for the count to end.
        for (int i = 0; i < 100 && activity.isOverlayTimerActive(); i++) {
            pause(50);
        }
        assertFalse(activity.isOverlayTimerActive());
        assertNotNull("photo after the timer", awaitPhoto(activity));
        idle(200);
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void thirdPartyImageCaptureGetsThePhotoInItsOutputUri() throws Exception {
        grant();
        File out = File.createTempFile("request", ".jpg");
        // EXTRA_OUTPUT points the request at a temp file, where the screen must write the photo.
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        CamGalaxyActivity activity = open(request);
        // Opening with ACTION_IMAGE_CAPTURE is expected to set this preference flag.
        assertTrue(prefs().getBoolean("deal_with_third_party_camera_photo", false));
        volumeDown(activity);
        // Up to 3 s for the screen to write the file and finish with RESULT_OK.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            pause(30);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap photo = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertNotNull(photo);
        // Answered once: the next capture is an ordinary one.
        assertFalse(prefs().getBoolean("deal_with_third_party_camera_photo", true));
    }

    @Test
    public void aShotWhileTheLastIsStillCapturingIsIgnored() {
        grant();
        CamGalaxyActivity activity = open(null);
        volumeDown(activity);
        // The shutter blink of the first shot is still running.
        volumeDown(activity);
        assertNotNull(awaitPhoto(activity));
        idle(500);
        // The second press must add neither a file nor a row: exactly one of each.
        assertEquals(1, folder().listFiles().length);
        assertEquals(1, inserts(activity).size());
    }

    private static void frames(CamGalaxyActivity activity, int count) {
        // Draws on the test thread with a null GL object, then gives the looper 100 ms after each
        // frame for any work the frame posts back to the main thread.
        for (int i = 0; i < count; i++) {
            activity.glRender.onDrawFrame(null);
            idle(100);
        }
    }

    @Test
    public void dragOnTheShutterZoomsAndHidesTheSideButtons() {
        grant();
        CamGalaxyActivity activity = open(null);
        Camera hw = camera(activity).camera;
        Camera.Parameters params = hw.getParameters();
        // Zoom from 0 to 10 is enabled on the camera before the drag.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "10");
        hw.setParameters(params);
        View shutter = activity.findViewById(R.id.tpb);
        // Worked: a drag up by a sixth of the display height is expected to move the zoom from 0
        // to 5, half the range.
        float half = activity.getResources().getDisplayMetrics().heightPixels / 6f;
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 1000, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 5, 1000 - half, 0));
        assertEquals(5, camera(activity).getZoom());
        // The gallery thumbnail is hidden while dragging, and the switch button is visible again
        // after release.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.civ_gallery).getVisibility());
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, 1000 - half, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switch_camera).getVisibility());
        // A drag is no shot.
        idle(500);
        File[] files = folder().listFiles();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void frontScreenFlashLightsTheScreenForTheShot() {
        grant();
        CamGalaxyActivity activity = open(null);
        // A small surface, so the GL thread's snapshots and read-backs have a frame size.
        activity.glRender.onSurfaceChanged(null, 108, 192);
        activity.findViewById(R.id.switch_camera).performClick();
        frames(activity, 2);
        assertTrue("preview restarted on the front camera", camera(activity).previewing);
        // ib_led turns on the front screen flash, and 800 ms of looper time lets that setting
        // settle.
        activity.findViewById(R.id.ib_led).performClick();
        idle(800);
        assertTrue(CamGalaxyApplication.frontFlashEnabled);
        View flash = activity.findViewById(R.id.white_screen_view);
        // The white view stays hidden until a shot is taken.
        assertEquals(View.GONE, flash.getVisibility());
        volumeDown(activity);
        // Shown before the front camera takes the picture (its photo is a GL read-back).
        assertEquals(View.VISIBLE, flash.getVisibility());
        // One frame drives the GL read-back that produces the front photo.
        frames(activity, 1);
        assertNotNull("front photo", awaitPhoto(activity));
        idle(500);
        // The white view is hidden again once the photo is saved.
        assertEquals(View.GONE, flash.getVisibility());
    }

    @Test
    public void exposureLockLocksTheCameraAndHidesTheSliderUntilUnlocked() {
        grant();
        CamGalaxyActivity activity = open(null);
        Camera hw = camera(activity).camera;
        Camera.Parameters params = hw.getParameters();
        // Lock support is declared on the camera so the lock button can act on it. Each click
        // toggles the button's selection, the camera lock and the slider together.
        params.set("auto-exposure-lock-supported", "true");
        hw.setParameters(params);
        View lock = activity.findViewById(R.id.exposure_lock);
        View bar = activity.findViewById(R.id.sb_exposure);
        lock.performClick();
        assertTrue(lock.isSelected());
        assertTrue(hw.getParameters().getAutoExposureLock());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        lock.performClick();
        assertFalse(lock.isSelected());
        assertFalse(hw.getParameters().getAutoExposureLock());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aShotThatCannotBeStoredLeavesNoRowAndTheNextShotWorks() throws Exception {
        grant();
        CamGalaxyActivity activity = open(null);
        // A file standing where the save folder should be (the empty one made at start-up goes).
        folder().delete();
        folder().getParentFile().mkdirs();
        // An empty file is created at the folder's path after its parent is made.
        new java.io.FileOutputStream(folder()).close();
        try {
            volumeDown(activity);
            pause(300);
            // The failed shot must leave no row, keep the preview running and clear the capturing
            // flag.
            assertTrue(inserts(activity).isEmpty());
            assertTrue(camera(activity).previewing);
            assertFalse(camera(activity).capturing);
        } finally {
            // The finally block removes the file even if an assertion fails, so the next shot and
            // the next test can use the folder.
            folder().delete();
        }
        volumeDown(activity);
        assertNotNull(awaitPhoto(activity));
        assertEquals(1, inserts(activity).size());
    }

    @Test
    public void aShotWithTooLittleFreeSpaceIsRefusedWithAMessage() throws Exception {
        grant();
        // 1000 blocks of 4 KB: under the 10 MB the screen needs.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        CamGalaxyActivity activity = open(null);
        volumeDown(activity);
        pause(300);
        // The toast text must match exactly.
        assertEquals("Not enough storage", ShadowToast.getTextOfLatestToast());
        assertTrue(inserts(activity).isEmpty());
        assertFalse(camera(activity).capturing);
    }

    private static int photos() {
        File[] files = folder().listFiles();
        // A null from listFiles, when there is no folder, counts as zero.
        return files == null ? 0 : files.length;
    }

    @Test
    public void holdingTheShutterTakesABurstOfFiveAndLettingGoEndsIt() {
        grant();
        // Review is turned on so the end of the test can check that a burst opens no review
        // screen.
        prefs().edit().putBoolean("preference_review_pictures", true).apply();
        CamGalaxyActivity activity = open(null);
        View shutter = activity.findViewById(R.id.tpb);
        TextView label = activity.findViewById(R.id.take_photo_count);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, so the shutter stays held.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Waits up to 10 s for five photos, then 1.5 s more so a sixth would have time to appear.
        for (int i = 0; i < 200 && photos() < 5; i++) {
            pause(50);
        }
        pause(1500);
        assertEquals(5, photos());
        assertEquals(View.GONE, label.getVisibility());
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 5, 5, 0));

        // Let go after the first shot of a new burst: no more shots, and the count starts over.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Waits until the label shows "1", the first shot of the new burst, then releases.
        for (int i = 0; i < 200 && !"1".contentEquals(label.getText()); i++) {
            pause(20);
        }
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 7000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Release must reset burstCount to 0 at once.
        assertEquals(0, activity.burstCount);
        assertEquals(View.GONE, label.getVisibility());
        pause(1500);
        // Worked: 5 photos from the first burst plus 1 from the second gives 6.
        assertEquals(6, photos());
        // A burst is not reviewed.
        assertNull(review(activity));
    }

    @Test
    public void touchShotTakesThePhotoWhereThePreviewIsTapped() {
        grant();
        CamGalaxyActivity activity = open(null);
        // With touch shot on, a tap at (500, 500) on the laid-out preview must both request
        // autofocus and save a photo.
        CamGalaxyActivity.toggleTouchShot(activity);
        View preview = activity.cameraControl.surfaceView;
        preview.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 500, 0));
        assertTrue(shadowOf(camera(activity).camera).hasRequestedAutoFocus());
        assertNotNull("touch shot saved no photo", awaitPhoto(activity));
    }
}
