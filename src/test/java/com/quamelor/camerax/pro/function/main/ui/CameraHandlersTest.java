/*
 * Robolectric tests that open the camera activity on two registered shadow cameras, tap one
 * control at a time and check the result in three places: the default shared preferences, the
 * parameters of the hardware camera held by the activity's camera controller, and view state.
 * Every test goes through open(), which builds the activity and runs a second of main-looper time,
 * and most taps go through click(), which clicks and then lets posted work run. Static flags on
 * the activity and application classes are set before each test and cleared after it, because they
 * outlive a single activity.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.ui.module.ColorTemperatureSeekBar;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/** The camera screen's buttons whose handlers were filled in, tapped on the real activity. */
@RunWith(RobolectricTestRunner.class)
public class CameraHandlersTest {

    /**
     * The handlers under test write their choices to the application's default preferences, so
     * reading them here shows what a tap stored.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due; without
     * this, work the handlers post would never run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Registers a back camera as id 0 and a front camera as id 1, grants the camera and storage
     * permissions and switches the first-run permission dialog off, so the activity opens a camera
     * at start without prompting. The statics are reset because an earlier test may have left them
     * changed.
     */
    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        CamGalaxyApplication.frontFlashEnabled = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs().edit().putBoolean("show_permission_dialog", false).apply();
        CamGalaxyActivity.isRatioFullScreen = false;
        CamGalaxyActivity.isCameraPaused = false;
        CamGalaxyActivity.cameraReady = true;
    }

    /**
     * Clears the statics a test may have switched on, such as the full-screen ratio or the front
     * flash, so the next test starts from the normal ratio.
     */
    @After
    public void resetStatics() {
        CamGalaxyActivity.isRatioFullScreen = false;
        CamGalaxyActivity.isCameraPaused = false;
        CamGalaxyApplication.frontFlashEnabled = false;
    }

    /**
     * Runs create, start and resume, then a second of looper time so the start-up tasks have run
     * before anything is tapped.
     */
    private static CamGalaxyActivity open() {
        CamGalaxyActivity activity = Robolectric.buildActivity(CamGalaxyActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /**
     * The controller behind the GL renderer; its camera field is the hardware camera object the
     * flash and zoom tests read and write.
     */
    private static CameraController camera(CamGalaxyActivity activity) {
        return activity.glRender.cameraController;
    }

    /**
     * The 800 ms of looper time lets delayed work from the click finish before the test asserts.
     */
    private static void click(CamGalaxyActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(800);
    }

    @Test
    public void flashButtonStepsThroughTheSupportedModes() {
        CamGalaxyActivity activity = open();
        Camera hw = camera(activity).camera;
        Camera.Parameters params = hw.getParameters();
        ((ShadowCamera.ShadowParameters) Shadow.extract(params)).setSupportedFlashModes("off", "on", "auto");
        hw.setParameters(params);

        click(activity, R.id.ib_flash);
        assertEquals("flash_on", prefs().getString("preference_flash", null));
        assertEquals(Camera.Parameters.FLASH_MODE_ON, hw.getParameters().getFlashMode());
        click(activity, R.id.ib_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, hw.getParameters().getFlashMode());
        // Torch is not supported here, so the step after auto is off.
        click(activity, R.id.ib_flash);
        assertEquals("flash_off", prefs().getString("preference_flash", null));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, hw.getParameters().getFlashMode());
    }

    @Test
    public void ledButtonInFoodModeSwitchesTheTorch() {
        CamGalaxyActivity activity = open();
        Camera hw = camera(activity).camera;
        Camera.Parameters params = hw.getParameters();
        ((ShadowCamera.ShadowParameters) Shadow.extract(params)).setSupportedFlashModes("off", "torch");
        hw.setParameters(params);
        activity.findViewById(R.id.foodie).performClick();
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The window is drawn twenty times with 20 ms of looper time between draws, then idled
        // another second, and only then is food mode asserted, so the switch into it has these
        // frames to complete.
        for (int i = 0; i < 20; i++) {
            idle(20);
            decor.draw(canvas);
        }
        idle(1000);
        assertTrue(activity.foodMode);

        click(activity, R.id.ib_led);
        assertTrue(prefs().getBoolean("preference_open_torch_in_food", false));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, hw.getParameters().getFlashMode());
        click(activity, R.id.ib_led);
        // With a default of true, this passes only if the second tap stored false, not if it
        // removed the key.
        assertFalse(prefs().getBoolean("preference_open_torch_in_food", true));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, hw.getParameters().getFlashMode());
    }

    @Test
    public void ledButtonOnTheFrontCameraStepsScreenFlashThenLed() {
        CamGalaxyActivity activity = open();
        activity.findViewById(R.id.switch_camera).performClick();
        // The switch runs on the GL thread with the next frame.
        activity.glRender.onDrawFrame(null);
        idle(500);
        assertTrue(activity.glRender.frontCamera);

        click(activity, R.id.ib_led);
        assertEquals("front_flash_on", prefs().getString("preference_front_flash", null));
        assertTrue(CamGalaxyApplication.frontFlashEnabled);
        click(activity, R.id.ib_led);
        assertEquals("front_led_on", prefs().getString("preference_front_flash", null));
        assertFalse(CamGalaxyApplication.frontFlashEnabled);
        assertTrue(activity.findViewById(R.id.ib_led).isSelected());
        click(activity, R.id.ib_led);
        assertEquals("front_flash_off", prefs().getString("preference_front_flash", null));
        assertFalse(activity.findViewById(R.id.ib_led).isSelected());
    }

    @Test
    public void ratioButtonSwitchesPhotoModeToFullScreenAndExitRemembersIt() {
        CamGalaxyActivity activity = open();
        click(activity, R.id.ib_ratio);
        assertTrue(CamGalaxyActivity.isRatioFullScreen);
        assertEquals(ScreenUtil.getScreenHeight(), activity.previewContainer.getLayoutParams().height);
        assertEquals(View.GONE, activity.findViewById(R.id.mask_square1).getVisibility());

        // The home page button leaves the way the back key does, saving the full-screen ratio.
        click(activity, R.id.ib_homepage);
        assertTrue(prefs().getBoolean("is_ratio_fs_when_exit_app", false));
        // The home page start is read from the shadow activity's queue of started intents.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraGalaxyHomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void rearLensButtonsSetTheZoom() {
        CamGalaxyActivity activity = open();
        Camera hw = camera(activity).camera;
        Camera.Parameters params = hw.getParameters();
        params.set("zoom-supported", "true");
        params.set("max-zoom", "40");
        hw.setParameters(params);
        click(activity, R.id.rear_zoom_3x);
        assertEquals(30, camera(activity).getZoom());
        click(activity, R.id.rear_zoom_2x);
        assertEquals(15, camera(activity).getZoom());
        click(activity, R.id.rear_zoom_1x);
        assertEquals(0, camera(activity).getZoom());
    }

    @Test
    public void videoSizeItemStoresTheSizeAndClosesTheMenu() {
        CamGalaxyActivity activity = open();
        click(activity, R.id.ib_video_size);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_size_layout).getVisibility());
        click(activity, R.id.vidoe_size_fhd_layout);
        assertEquals("video_size_fhd", prefs().getString("rear_camera_video_size", null));
        assertEquals(View.GONE, activity.findViewById(R.id.video_size_layout).getVisibility());
    }

    @Test
    public void colourTemperatureButtonShowsTheBarWhoseValueIsKept() {
        CamGalaxyActivity activity = open();
        click(activity, R.id.ib_color_temperature);
        ColorTemperatureSeekBar bar = (ColorTemperatureSeekBar) activity.findViewById(R.id.sb_color_temperature);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(40);
        assertEquals(40, prefs().getInt("preference_color_temperature_value", 0));
        click(activity, R.id.ib_color_temperature);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void tapOnTheSleepTipWakesTheCamera() {
        CamGalaxyActivity activity = open();
        camera(activity).stopPreview();
        camera(activity).releaseCamera();
        activity.findViewById(R.id.sleep_tip).setVisibility(View.VISIBLE);
        click(activity, R.id.sleep_tip);
        assertEquals(View.GONE, activity.findViewById(R.id.sleep_tip).getVisibility());
        assertTrue(camera(activity).isOpened);
        assertTrue(camera(activity).previewing);
    }
}
