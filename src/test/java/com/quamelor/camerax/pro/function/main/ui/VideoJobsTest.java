package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.encoder.VideoRecorder;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.ClickGuard;

import org.junit.After;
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
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Video jobs of the camera screen: short video (mode 5) record and stop with the saved file and
 * its review screen, the 1.2 s / 11 s rules, pause and resume from the gallery thumbnail, the
 * microphone check, and the HDR slot of the settings grid. Under Robolectric the codecs are
 * ShadowMediaCodec pass-throughs and the video codec gets no frames (no GPU), so the muxer never
 * writes a sample: a stopped recording is deleted and reported as no path.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() throws Exception {
        // The shutter's debounce keeps the last tap's view and clock time, and each test's clock starts over.
        java.lang.reflect.Field lastTap = com.quamelor.camerax.pro.function.main.util.ClickGuard.class.getDeclaredField("lastViewId");
        lastTap.setAccessible(true);
        lastTap.setInt(null, 0);
        // Free space on the external storage, which the screen checks before a shot or recording.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        prefs().edit().putBoolean("show_permission_dialog", false).apply();
        // A hardware H.264 encoder, so the screen takes media encoding as supported.
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, "video/avc");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder")
                .setIsEncoder(true).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", passThrough);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", passThrough);
        // Static state the screen keeps between screens: a fresh start for each test.
        ClickGuard.isRapidClick(0);
        try {
            // The stand-in keeps the first test's Application; permissions are read from it.
            java.lang.reflect.Field app = Utils.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CamGalaxyActivity.isRecordingVideo = false;
        CamGalaxyActivity.isRecordingPaused = false;
        CamGalaxyApplication.isRecordingVideo = false;
        CamGalaxyApplication.isVideoPending = false;
    }

    @After
    public void tearDown() throws InterruptedException {
        // A stopped recording finishes its file on the encoder threads and reports to the main
        // thread, whose answer clears the static recording flag: both end here, not in the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().endsWith("Encoder")) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodecList.reset();
        ShadowSystemProperties.reset();
    }

    private static CamGalaxyActivity open(boolean microphone) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (microphone) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        CamGalaxyActivity activity = Robolectric.buildActivity(CamGalaxyActivity.class).setup().get();
        idle(1000);
        // The codec check runs on the background loader started after onCreate.
        for (int i = 0; i < 100 && !activity.isMediaCodecSupported; i++) {
            Thread.sleep(20);
            idle(10);
        }
        return activity;
    }

    /** Robolectric does not draw; the indicator moves to the tapped mode only while frames are drawn. */
    private static void selectMode(CamGalaxyActivity activity, int id) {
        activity.findViewById(id).performClick();
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            idle(20);
            decor.draw(canvas);
        }
        idle(1000);
    }

    /** A short press and release of the shutter (a tap, not the long press). */
    private static void tapShutter(CamGalaxyActivity activity) {
        View tpb = activity.findViewById(R.id.tpb);
        tpb.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tpb.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Lays the settings grid out (Robolectric does not) and clicks one slot. */
    private static void clickSlot(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    private static VideoRecorder recorder(CamGalaxyActivity activity) {
        return activity.glRender.videoRecorder;
    }

    /** Starts a short video by a tap in mode 5; message 275 starts the recorder 350 ms later. */
    private static CamGalaxyActivity startShortVideo() throws InterruptedException {
        CamGalaxyActivity activity = open(true);
        selectMode(activity, R.id.short_video);
        assertEquals(5, IndicatorState.getSelectedIndex());
        tapShutter(activity);
        idle(400);
        return activity;
    }

    @Test
    public void shortVideoTapRecordsIntoTheSaveFolderAndStopsPastOnePointTwoSeconds() throws Exception {
        CamGalaxyActivity activity = startShortVideo();
        VideoRecorder recorder = recorder(activity);
        assertNotNull(recorder);
        assertTrue(recorder.recording);
        File[] videos = new CameraConfig(activity).getFile("x").getParentFile().listFiles((d, n) -> n.startsWith("VID_"));
        assertEquals(1, videos.length);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertTrue(prefs().getBoolean("is_long_press_record", false));
        assertTrue(CamGalaxyApplication.isVideoPending);

        // The screen times the clip by the wall clock.
        Thread.sleep(1300);
        idle(200);
        tapShutter(activity);
        assertFalse(recorder.recording);
        assertNull(recorder(activity));
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        // The progress ticks end with the recording.
        Thread.sleep(400);
        idle(100);
        assertEquals(0, activity.progressBar.getProgress());
    }

    @Test
    public void savedRecordingOpensTheVideoReviewWithItsPathAndLength() throws Exception {
        CamGalaxyActivity activity = startShortVideo();
        assertNotNull(recorder(activity));
        // About 1.7 s from the recording's start: rounded, not cut, to whole seconds.
        Thread.sleep(1700);
        File saved = new CameraConfig(activity).getFile("VID_saved.mp4");
        // What the recorder hands its listener once the muxer has written the file.
        activity.glRender.encodeListener.onResult(saved.getPath());
        idle(10);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraShowVideoGalaxyActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(saved.getPath(), review.getStringExtra("saved_media_file"));
        assertEquals(2, review.getIntExtra("video_time", -1));
        assertFalse(CamGalaxyApplication.isVideoPending);
        activity.cameraController2.stopRecording();
        // Its progress ticks too, or their 11 s limit resets the static recording flag in a later test.
        activity.stopTimers();
    }

    @Test
    public void shortVideoStoppedBeforeOnePointTwoSecondsRunsOnTo1900Ms() throws Exception {
        CamGalaxyActivity activity = startShortVideo();
        VideoRecorder recorder = recorder(activity);
        assertNotNull(recorder);
        idle(200);
        tapShutter(activity);
        // Stopped at once: the stop is put off until 1.9 s after the start.
        idle(1000);
        assertTrue(recorder.recording);
        idle(1000);
        assertFalse(recorder.recording);
        assertNull(recorder(activity));
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void shortVideoStopsByItselfAfterElevenSeconds() throws Exception {
        CamGalaxyActivity activity = startShortVideo();
        VideoRecorder recorder = recorder(activity);
        assertNotNull(recorder);
        // The timer ticks and the 11 s limit both go by the wall clock.
        Thread.sleep(1000);
        idle(10);
        assertTrue(activity.progressBar.getProgress() > 0);
        Thread.sleep(8000);
        idle(10);
        assertTrue(recorder.recording);
        for (int i = 0; i < 500 && recorder.recording; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertFalse(recorder.recording);
        assertNull(recorder(activity));
        assertFalse(CamGalaxyApplication.isRecordingVideo);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void shortVideoWithoutMicrophoneAsksForItAndRecordsNothing() throws Exception {
        CamGalaxyActivity activity = open(false);
        selectMode(activity, R.id.short_video);
        tapShutter(activity);
        idle(400);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertNull(recorder(activity));
        assertNotEquals(View.VISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void videoModeTapRecordsAndTheGalleryThumbnailPausesAndResumesIt() throws Exception {
        CamGalaxyActivity activity = open(true);
        selectMode(activity, R.id.video);
        assertEquals(4, IndicatorState.getSelectedIndex());
        tapShutter(activity);
        idle(10);
        VideoRecorder recorder = recorder(activity);
        assertNotNull(recorder);
        assertTrue(recorder.recording);
        assertTrue(CamGalaxyActivity.isRecordingVideo);

        View thumbnail = activity.findViewById(R.id.civ_gallery);
        long before = activity.cameraController2.totalRecordMillis;
        thumbnail.performClick();
        assertTrue(CamGalaxyActivity.isRecordingPaused);
        assertTrue(activity.blinkAnimator.isStarted());
        Thread.sleep(300);
        thumbnail.performClick();
        assertFalse(CamGalaxyActivity.isRecordingPaused);
        assertFalse(activity.blinkAnimator.isStarted());
        assertEquals(1.0f, activity.findViewById(R.id.ll_video_time).getAlpha(), 0f);
        assertTrue(activity.cameraController2.totalRecordMillis - before >= 300);
        assertTrue(recorder.recording);

        idle(600);
        tapShutter(activity);
        idle(10);
        assertFalse(recorder.recording);
        assertNull(recorder(activity));
        assertFalse(CamGalaxyActivity.isRecordingVideo);
    }

    /** A device with a large heap and a full camera2 camera offers HDR; slot 1 of the grid turns it on. */
    private static CamGalaxyActivity openWithHdrOn(boolean microphone) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("dalvik.vm.heapsize", "512m");
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
        CamGalaxyActivity activity = open(microphone);
        activity.findViewById(R.id.ib_more).performClick();
        idle(1000);
        clickSlot(activity.findViewById(R.id.rv_more), 1);
        return activity;
    }

    @Test
    public void hdrSlotOfTheSettingsGridTurnsHdrOnWithItsFirstUseDialogAndOffAgain() throws Exception {
        CamGalaxyActivity activity = openWithHdrOn(false);
        RecyclerView grid = activity.findViewById(R.id.rv_more);
        assertTrue(activity.isHdrOn());
        assertFalse(prefs().getBoolean("preference_first_use_hdr", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        if (activity.findViewById(R.id.rl_more).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.ib_more).performClick();
            idle(1000);
        }
        clickSlot(grid, 1);
        assertEquals("hdr_off", activity.settingLabels.get(1));
    }

    /** A camera whose JPEG is a grey as bright as the exposure compensation it is set to. */
    @Implements(Camera.class)
    public static class BracketCamera extends ShadowCamera {
        static final List<Integer> shots = new ArrayList<>();
        @RealObject
        private Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            int ev = getParameters().getExposureCompensation();
            shots.add(ev);
            Bitmap exposure = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            exposure.eraseColor(Color.rgb(0x80 + ev * 0x10, 0x80 + ev * 0x10, 0x80 + ev * 0x10));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exposure.compress(Bitmap.CompressFormat.JPEG, 95, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = BracketCamera.class)
    public void hdrShutterTakesThreeExposuresAndSavesTheirMerge() throws Exception {
        CamGalaxyActivity activity = openWithHdrOn(true);
        File folder = new CameraConfig(activity).getFile("x").getParentFile();
        BracketCamera.shots.clear();
        ShadowDialog.getLatestDialog().dismiss();
        tapShutter(activity);
        File[] photos = new File[0];
        for (int i = 0; i < 500 && photos.length == 0; i++) {
            Thread.sleep(20);
            idle(20);
            photos = folder.listFiles((d, n) -> !n.startsWith("VID_") && !n.equals("x"));
        }
        // The shadow camera ranges from -6 to 6; the compensation is back at 0 afterwards.
        assertEquals(java.util.Arrays.asList(-6, 0, 6), BracketCamera.shots);
        assertEquals(0, activity.glRender.cameraController.getExposureCompensation());
        assertEquals(1, photos.length);
        Bitmap saved = BitmapFactory.decodeFile(photos[0].getPath());
        assertEquals(64 * 48, saved.getWidth() * saved.getHeight());
    }
}
