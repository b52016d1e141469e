/*
 * Drives the real CamGalaxyActivity under Robolectric to check its camera modes, settings grid,
 * pro panels, beauty pager, floating shutter, orientation handling, back key, permission flow,
 * paid flags and local broadcasts. Most tests open the screen through start(), which turns the
 * permission dialog off and then runs the main looper for a second so work posted at start-up
 * completes. Static state that outlives a test is reset before each one, and the purchases
 * BillingClient reports are cleared after it. Nothing is drawn, so checks read fields the activity
 * exposes, such as settingLabels, videoMode and IndicatorState.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.g;
import com.blankj.utilcode.util.PermissionUtils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyActivity;
import com.quamelor.camerax.pro.function.main.feedback.CameraGalaxyFeedBackMoreActivity;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The camera screen's controls and broadcasts, driven through the real CamGalaxyActivity. */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsJobsTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs tasks due by then. Real sleeps
        // do not move this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static CamGalaxyActivity open() {
        return start().get();
    }

    /** The screen set up past its permission dialog, with its controller for later lifecycle steps. */
    private static ActivityController<CamGalaxyActivity> start() {
        // apply writes in the background, but the in-memory preferences change at once, so
        // onCreate already sees the flag.
        prefs().edit().putBoolean("show_permission_dialog", false).apply();
        // setup runs create, start, postCreate, resume and makes the window visible.
        ActivityController<CamGalaxyActivity> controller = Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        // One second of looper time lets delayed start-up work finish before the test looks at the
        // screen.
        idle(1000);
        return controller;
    }

    private static void send(String action) {
        // LocalBroadcastManager calls receivers on the main looper; the 100 ms idle lets them run
        // before the caller checks.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
        idle(100);
    }

    /** A rear camera, and the permissions the screen asks for, so onResume opens it. */
    private static void withCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers the camera as id 0, so opening the default rear camera finds it.
        ShadowCamera.addCameraInfo(0, back);
        // With all three permissions granted, onResume opens the camera instead of asking for
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Robolectric does not draw; the indicator's slide advances only while frames are drawn. */
    private static void drawFrames(CamGalaxyActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size; the decor must already be laid out with a
        // non-zero size, or createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames 20 ms apart cover about 400 ms of the slide. The final second lets work
        // posted after the slide finish.
        for (int i = 0; i < 20; i++) {
            idle(20);
            decor.draw(canvas);
        }
        idle(1000);
    }

    private static void tapMode(CamGalaxyActivity activity, int id) {
        activity.findViewById(id).performClick();
        drawFrames(activity);
    }

    private static void layout(View view, int width, int height) {
        // AT_MOST lets the view choose its own height up to the limit, and layout uses that
        // measured height. A RecyclerView creates no view holders until it is laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    /** Test-only: makes the billing stand-in report these purchases (null: none). */
    private static void storeReports(List<g> purchases) throws Exception {
        // BillingClient's static testPurchases field is written by reflection; the null target
        // works because the field is static.
        Field field = BillingClient.class.getDeclaredField("testPurchases");
        field.setAccessible(true);
        field.set(null, purchases);
    }

    @Before
    public void freshApp() throws Exception {
        // Free space on the external storage, which the screen checks before a shot or recording.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Statics outlive a test: the blankj stand-in's Application and the broadcast manager
        // holding earlier tests' screens. Each test starts with its own.
        clearStatic(com.blankj.utilcode.util.Utils.class, "app");
        // Clearing mInstance makes the next getInstance build a fresh broadcast manager.
        clearStatic(LocalBroadcastManager.class, "mInstance");
        // The shutter's debounce keeps the last tap's view and clock time, and each test's clock starts over.
        Field lastTap = com.quamelor.camerax.pro.function.main.util.ClickGuard.class.getDeclaredField("lastViewId");
        lastTap.setAccessible(true);
        // Resetting lastViewId to 0 keeps each test's first shutter tap from being taken as a
        // repeat of the previous test's tap.
        lastTap.setInt(null, 0);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void clearStore() throws Exception {
        // null means no purchases are reported, so paid flags set in one test cannot leak into the
        // next.
        storeReports(null);
    }

    // ---- modes, per-mode setup and aspect ratio ---------------------------------------------

    @Test
    public void tappingEachModeSetsItUp() {
        CamGalaxyActivity activity = open();
        View mask = activity.findViewById(R.id.mask_square1);

        // Square mode is index 2. Its preview height equals the screen width, a 1:1 area, with the
        // square mask shown.
        tapMode(activity, R.id.square);
        assertEquals(2, IndicatorState.getSelectedIndex());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(ScreenUtil.getScreenWidth(), activity.findViewById(R.id.preview).getLayoutParams().height);
        // In square mode, the collage slot (9) reads collage_useless instead of a toggle state.
        assertEquals("collage_useless", activity.settingLabels.get(9));

        tapMode(activity, R.id.manual);
        assertEquals(1, IndicatorState.getSelectedIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pro_mode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_filter).getVisibility());
        // In manual mode, the night-scene slot (12) is likewise marked useless, and the filter
        // button is hidden.
        assertEquals("night_useless", activity.settingLabels.get(12));

        tapMode(activity, R.id.video);
        assertEquals(4, IndicatorState.getSelectedIndex());
        assertTrue(activity.videoMode);
        assertFalse(activity.isProModeVisible());
        // The buttons right of the shutter stay clear of it on this 320dp screen.
        View shutter = activity.findViewById(R.id.tpb);
        int[] shutterAt = new int[2];
        int[] beautyAt = new int[2];
        shutter.getLocationInWindow(shutterAt);
        activity.findViewById(R.id.ib_beauty).getLocationInWindow(beautyAt);
        // The beauty button's left edge must lie at or right of the shutter's right edge, so the
        // two do not overlap.
        assertTrue(beautyAt[0] >= shutterAt[0] + shutter.getWidth());
        // Video mode marks the HDR slot (1) useless.
        assertEquals("hdr_useless", activity.settingLabels.get(1));

        tapMode(activity, R.id.short_video);
        assertEquals(5, IndicatorState.getSelectedIndex());
        assertTrue(activity.videoMode);

        tapMode(activity, R.id.photo);
        assertEquals(3, IndicatorState.getSelectedIndex());
        assertFalse(activity.videoMode);
        // Back in photo mode, the collage slot returns to a real off state and the filter button
        // returns.
        assertEquals("collage_off", activity.settingLabels.get(9));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_filter).getVisibility());

        tapMode(activity, R.id.foodie);
        assertEquals(0, IndicatorState.getSelectedIndex());
        assertTrue(activity.foodMode);
        // Food mode is index 0 and is the only mode here that shows the colour-temperature button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_color_temperature).getVisibility());
    }

    @Test
    public void ratioButtonSwitchesPhotoModeBetween4x3AndFullScreenAndExitKeepsIt() {
        ActivityController<CamGalaxyActivity> controller = start();
        CamGalaxyActivity activity = controller.get();
        View preview = activity.findViewById(R.id.preview);
        // Each tap flips the preview between full screen and 4:3. The third tap leaves full screen
        // active when back is pressed.
        activity.findViewById(R.id.ib_ratio).performClick();
        idle(500);
        assertEquals(ScreenUtil.getScreenHeight(), preview.getLayoutParams().height);
        activity.findViewById(R.id.ib_ratio).performClick();
        idle(500);
        // 4:3 in portrait means a height of width*4/3 with integer division; a 1080 px width, for
        // example, gives 1440.
        assertEquals(ScreenUtil.getScreenWidth() * 4 / 3, preview.getLayoutParams().height);
        activity.findViewById(R.id.ib_ratio).performClick();
        idle(500);
        // The back key stores whether full screen was active on exit.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(prefs().getBoolean("is_ratio_fs_when_exit_app", false));
        // Home page, then Camera again in the same process: full screen comes back.
        controller.pause().stop().destroy();
        // A new instance built after the old one is destroyed must read the stored flag and open
        // in full screen again.
        CamGalaxyActivity again = open();
        idle(500);
        assertEquals(ScreenUtil.getScreenHeight(), again.findViewById(R.id.preview).getLayoutParams().height);
    }

    @Test
    public void videoSizeSetsTheVideoModesPreviewRatio() {
        CamGalaxyActivity activity = open();
        tapMode(activity, R.id.video);
        // Picking the 1:1 video size turns on the square mask and squareRatioActive, even though
        // video mode was selected.
        activity.findViewById(R.id.vidoe_size_1_1_layout).performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_square1).getVisibility());
        assertTrue(activity.squareRatioActive);
    }

    @Test
    public void collagePanelLayoutStartsThatCollageAndNoneLeavesIt() throws Exception {
        withCamera();
        CamGalaxyActivity activity = open();
        View panel = activity.findViewById(R.id.rl_collage_bg);
        // Slot 9 opens the collage panel in photo mode.
        tapSlot(activity, 9);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.ib_collage_2x2).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(activity.collageEnabled);
        // The 2x2 layout sets the controller's collageMode to 3; leaving collage sets it back to
        // 0.
        assertEquals(3, activity.cameraController2.collageMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collage_indicator_view).getVisibility());
        // One shutter tap fills the four cells from the drawn frames, 500 ms apart, and saves them as one photo.
        activity.glRender.onSurfaceChanged(null, 108, 192);
        // The renderer was given a 108x192 surface, so the saved collage must be 108 wide.
        View shutter = activity.findViewById(R.id.tpb);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same spot count as a single shutter tap.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Four rounds of 500 ms idle plus one drawn frame, one round for each cell.
        for (int i = 0; i < 4; i++) {
            idle(500);
            activity.glRender.onDrawFrame(null);
        }
        // Saving finishes in real time, not looper time, so the loop polls lastSaved for up to
        // 100*30 ms = 3 s.
        for (int i = 0; i < 100 && activity.collageAdapter.lastSaved == null; i++) {
            Thread.sleep(30);
        }
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, which is enough to check the width.
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(activity.collageAdapter.lastSaved.getPath(), size);
        assertEquals(108, size.outWidth);

        tapSlot(activity, 9);
        // Choosing 1x1 in the panel leaves collage: the flag clears, the mode returns to 0 and the
        // panel closes.
        activity.findViewById(R.id.ib_ratio_1x1).performClick();
        assertFalse(activity.collageEnabled);
        assertEquals(0, activity.cameraController2.collageMode);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void closedAdsShowThePrimeDialogFirstAndThenEveryTenth() throws Exception {
        // Resetting the static counter makes the next ad close count as the first one.
        com.pridarex.common.misc.PromoHelper.counter = 0;
        CamGalaxyActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        send("ad_close");
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyDialogActivity.class.getName(),
                first.getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_the_app_had_show_ad", false));
        // Closes 2 to 9 must start nothing.
        for (int i = 2; i < 10; i++) {
            send("ad_close");
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The 600 ms pause is real time, which looper idling does not advance.
        Thread.sleep(600);
        send("ad_close");
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // After the tenth close the counter is back at 0, so the cycle starts over.
        assertEquals(0, com.pridarex.common.misc.PromoHelper.counter);
    }

    private static void swipe(CamGalaxyActivity activity, float dx) {
        View area = activity.findViewById(R.id.indicator_layout);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at (500, 40) inside indicator_layout. It covers dx in two moves 20 ms
        // apart and drifts 4 px vertically, so it reads as horizontal.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 40, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx / 2, 42, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 500 + dx, 44, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 500 + dx, 44, 0));
    }

    @Test
    public void swipingStepsOneModePerGestureAndIgnoresARepeatWithin200Ms() {
        CamGalaxyActivity activity = open();
        // Zeroing lastChangeTime keeps the 200 ms guard from blocking the first swipe.
        IndicatorState.lastChangeTime = 0;
        // A leftward drag (negative dx) steps from photo (3) to video (4), and only one step is
        // taken.
        swipe(activity, -200);
        // A second swipe right after the first one is ignored.
        swipe(activity, -200);
        drawFrames(activity);
        assertEquals(4, IndicatorState.getSelectedIndex());
        assertTrue(activity.videoMode);
        IndicatorState.lastChangeTime = 0;
        // A rightward drag steps back to photo; lastChangeTime was zeroed first, so the guard does
        // not swallow it.
        swipe(activity, 200);
        drawFrames(activity);
        assertEquals(3, IndicatorState.getSelectedIndex());
        assertFalse(activity.videoMode);
    }

    // ---- start-up ---------------------------------------------------------------------------

    @Test
    public void startUpSetsTheCountryReportsTheCameraApiOnceAndMakesTheSaveFolder() {
        // Clearing the country first shows that opening the screen is what sets it.
        com.quamelor.camerax.pro.function.main.util.RegionUtil.country = null;
        CamGalaxyActivity activity = open();
        assertEquals(java.util.Locale.getDefault().getCountry(), com.quamelor.camerax.pro.function.main.util.RegionUtil.country);
        // The read defaults to true, so false proves the camera API report was marked as sent.
        assertFalse(prefs().getBoolean("preference_send_support_camera_api_info", true));
        // The save folder is DCIM/Camera on external storage.
        assertTrue(new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").isDirectory());
        // The first drawn frame uncovers the preview and shows the bottom bar again.
        activity.glRender.onSurfaceChanged(null, 108, 192);
        // The renderer needs a surface size before its first frame is drawn.
        activity.glRender.onDrawFrame(null);
        idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.mask_view).getVisibility());
        // After the first frame the cover is gone and the bottom bar is fully opaque again.
        assertEquals(1f, activity.findViewById(R.id.bottom_bar).getAlpha(), 0.01f);
    }

    // ---- the settings grid ------------------------------------------------------------------

    private static void tapSlot(CamGalaxyActivity activity, int slot) {
        RecyclerView grid = activity.findViewById(R.id.rv_more);
        // A 1080x2000 layout gives every slot a view holder; findViewHolderForAdapterPosition
        // returns null for positions not laid out.
        layout(grid, 1080, 2000);
        grid.findViewHolderForAdapterPosition(slot).itemView.performClick();
        // 300 ms lets any animation or posted update started by the slot finish.
        idle(300);
    }

    @Test
    public void settingsGridSlotsToggleTheirSettings() {
        CamGalaxyActivity activity = open();
        // 2 grid, 3 touch shot (label only), 4 timer, 5 sound, 10 straighten, 11 zoom lens.
        tapSlot(activity, 2);
        // The first grid tap moves from no grid to 3x3 and stores the value as a string.
        assertEquals("preference_grid_3x3", prefs().getString("preference_grid", null));
        assertEquals("grid_3x3", activity.settingLabels.get(2));
        tapSlot(activity, 3);
        assertEquals("touch_on", activity.settingLabels.get(3));
        tapSlot(activity, 4);
        // The timer is stored as the string "3", in seconds, and its label reads timer_3s.
        assertEquals("3", prefs().getString("preference_timer", null));
        assertEquals("timer_3s", activity.settingLabels.get(4));
        tapSlot(activity, 5);
        assertTrue(prefs().getBoolean("preference_shutter_sound", false));
        assertEquals("sound_on", activity.settingLabels.get(5));
        tapSlot(activity, 10);
        assertTrue(prefs().getBoolean("preference_straighten", false));
        tapSlot(activity, 11);
        // The read defaults to true, so false proves the tap wrote the zoom-lens setting off.
        assertFalse(prefs().getBoolean("preference_photo_zoom_lens", true));
        assertEquals("zoom_lens_off", activity.settingLabels.get(11));
        // 6 vignette shows its strength bar at 5.
        tapSlot(activity, 6);
        assertEquals("vignette_on", activity.settingLabels.get(6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sb_vignette).getVisibility());
        // The vignette strength bar starts at 5.
        assertEquals(5, ((android.widget.SeekBar) activity.findViewById(R.id.sb_vignette)).getProgress());
        // 7 tilt shift: off, radial, linear, off.
        tapSlot(activity, 7);
        assertEquals("tilt_shift_on", activity.settingLabels.get(7));
        tapSlot(activity, 7);
        assertEquals("tilt_line_shift", activity.settingLabels.get(7));
        tapSlot(activity, 7);
        assertEquals("tilt_shift_off", activity.settingLabels.get(7));
        // Stepping through tilt shift clears its first-open flag.
        assertFalse(prefs().getBoolean("preference_first_open_tilt_shift", true));
        // 8 noise reduction.
        tapSlot(activity, 8);
        assertEquals("reduction_on", activity.settingLabels.get(8));
        tapSlot(activity, 8);
        assertEquals("reduction_off", activity.settingLabels.get(8));
        // 12 night scene shows the night bar.
        tapSlot(activity, 12);
        assertTrue(prefs().getBoolean("preference_photo_night_scene", false));
        assertEquals("night_on", activity.settingLabels.get(12));
        // The night-scene tap also shows cancel_pro_mode.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_pro_mode).getVisibility());
        // 9 collage opens the collage panel in photo mode.
        tapSlot(activity, 9);
        // The collage slot is last because it opens a panel over the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_collage_bg).getVisibility());
    }

    @Test
    public void settingsSlotOpensTheSettingsScreenAndHdrNeedsCamera2() {
        CamGalaxyActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        tapSlot(activity, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraGalaxySettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Both extras default to true in these reads, so false proves they were written: rear
        // camera, no collage.
        assertFalse(settings.getBooleanExtra("isCameraFacingFront", true));
        assertFalse(settings.getBooleanExtra("isCollageMode", true));
        // Without a Camera2-capable camera HDR stays off and says so.
        tapSlot(activity, 1);
        // HDR is refused, so its label stays hdr_off and a toast explains it.
        assertEquals("hdr_off", activity.settingLabels.get(1));
        assertEquals(activity.getString(R.string.not_support_hdr), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridSlotDrawsThe3x3LinesOverThePreviewAndTakesThemAway() {
        CamGalaxyActivity activity = open();
        View grid = activity.findViewById(R.id.grid_lines);
        assertEquals(View.GONE, grid.getVisibility());
        tapSlot(activity, 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        final List<String> lines = new java.util.ArrayList<>();
        // At 300x600 the thirds fall at x=100 and 200, and at y=200 and 400.
        grid.layout(0, 0, 300, 600);
        // This Canvas records each drawLine call as text instead of drawing; only line calls are
        // captured.
        grid.draw(new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, android.graphics.Paint paint) {
                lines.add((int) x0 + "," + (int) y0 + "-" + (int) x1 + "," + (int) y1);
            }
        });
        // The expected order alternates one vertical and one horizontal line per third: x=100
        // across the full 600 height, y=200 across the full 300 width, then the second pair.
        assertEquals(Arrays.asList("100,0-100,600", "0,200-300,200", "200,0-200,600", "0,400-300,400"), lines);
        tapSlot(activity, 2);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void gridLabelsFollowTheSettingsScreenOnReturn() {
        ActivityController<CamGalaxyActivity> controller = start();
        CamGalaxyActivity activity = controller.get();
        assertEquals("grid_none", activity.settingLabels.get(2));
        // Pausing and stopping stands in for leaving to the settings screen, which writes the
        // values below.
        controller.pause().stop();
        // What the settings screen stores.
        prefs().edit().putString("preference_grid", "preference_grid_3x3").putString("preference_timer", "10")
                .putBoolean("preference_shutter_sound", true).apply();
        // Restarting the same instance must refresh the labels from preferences; for example,
        // timer "10" becomes timer_10s.
        controller.restart().start().resume();
        idle(300);
        assertEquals("grid_3x3", activity.settingLabels.get(2));
        assertEquals("timer_10s", activity.settingLabels.get(4));
        assertEquals("sound_on", activity.settingLabels.get(5));
    }

    @Test
    public void exposureSliderOnAFreshScreenSetsTheCameraExposure() {
        withCamera();
        CamGalaxyActivity activity = open();
        android.widget.SeekBar bar = activity.findViewById(R.id.sb_exposure);
        // The camera is reached through the renderer's controller; withCamera made sure it opened.
        Camera camera = activity.glRender.cameraController.camera;
        int min = camera.getParameters().getMinExposureCompensation();
        assertTrue(camera.getParameters().getMaxExposureCompensation() > min);
        // The bar runs from 0 to max-min, so progress 0 stands for the lowest compensation.
        assertEquals(camera.getParameters().getMaxExposureCompensation() - min, bar.getMax());
        bar.setProgress(bar.getMax() - 1);
        // Progress is shifted by min. With min -4 and max 4, the bar runs 0 to 8 and progress 7
        // sets compensation 3.
        assertEquals(bar.getMax() - 1 + min, camera.getParameters().getExposureCompensation());
    }

    // ---- pro mode panels --------------------------------------------------------------------

    @Test
    public void proModeTabsOpenTheirPanels() {
        withCamera();
        CamGalaxyActivity activity = open();
        tapMode(activity, R.id.manual);
        // Each pair is a pro-mode tab and the panel it must show.
        int[][] tabs = {
                {R.id.ll_scene, R.id.rv_scene}, {R.id.ll_white_balance, R.id.rv_white_balance},
                {R.id.ll_color, R.id.rv_color}, {R.id.ll_iso, R.id.rv_iso},
                {R.id.ll_exposure, R.id.ll_bsb_exposure}, {R.id.ll_focus, R.id.rv_focus}};
        for (int[] tab : tabs) {
            View layout = activity.findViewById(tab[0]);
            layout.performClick();
            idle(100);
            assertTrue(layout.isSelected());
            assertEquals(View.VISIBLE, activity.findViewById(tab[1]).getVisibility());
            for (int[] other : tabs) {
                // Comparing references skips the tab just tapped; every other tab must be
                // deselected.
                if (other != tab) {
                    assertFalse(activity.findViewById(other[0]).isSelected());
                }
            }
        }
    }

    @Test
    public void proEvBarDraggedToItsEndSetsTheHighestExposure() {
        withCamera();
        CamGalaxyActivity activity = open();
        tapMode(activity, R.id.manual);
        activity.findViewById(R.id.ll_exposure).performClick();
        idle(100);
        View bar = activity.findViewById(R.id.bsb_exposure);
        // At 1080 px wide, x=1079 is the bar's far right end.
        layout(bar, 1080, 200);
        touch(bar, MotionEvent.ACTION_DOWN, 1079, 10);
        touch(bar, MotionEvent.ACTION_UP, 1079, 10);
        Camera.Parameters params = activity.glRender.cameraController.camera.getParameters();
        assertTrue(params.getMaxExposureCompensation() > 0);
        assertEquals(params.getMaxExposureCompensation(), params.getExposureCompensation());
        // The label shows max compensation times step, rounded. For example, max 12 with step 1/6
        // reads "2".
        assertEquals(String.valueOf(Math.round(params.getMaxExposureCompensation() * params.getExposureCompensationStep())),
                ((android.widget.TextView) activity.findViewById(R.id.tv_exposure)).getText().toString());
    }

    @Test
    public void proBarHideSlidesTheBarsDownAndTheIconOrLeavingProBringsThemBack() {
        CamGalaxyActivity activity = open();
        tapMode(activity, R.id.manual);
        View bottomBar = activity.findViewById(R.id.bottom_bar);
        View tabs = activity.findViewById(R.id.horizontalScrollView_layout);
        View icon = activity.findViewById(R.id.pro_mode_hide_show);
        // The height is read after tapMode's drawFrames has laid the bar out.
        float height = bottomBar.getHeight();
        assertTrue(height > 0);
        // The first pass restores the bars with the icon; the second restores them by switching to
        // video mode.
        for (int way = 0; way < 2; way++) {
            activity.findViewById(R.id.ll_pro_mode_hide_show).performClick();
            idle(500);
            // A translationY equal to the bar's height slides it fully down out of place; the tabs
            // also fade to alpha 0.
            assertEquals(height, bottomBar.getTranslationY(), 0.5f);
            assertEquals(height, tabs.getTranslationY(), 0.5f);
            assertEquals(0f, tabs.getAlpha(), 0.01f);
            assertEquals(View.VISIBLE, icon.getVisibility());
            if (way == 0) {
                icon.performClick();
            } else {
                tapMode(activity, R.id.video);
            }
            idle(500);
            assertEquals(0f, bottomBar.getTranslationY(), 0.5f);
            assertEquals(1f, bottomBar.getAlpha(), 0.01f);
            // Either way of restoring clears overlayVisible.
            assertFalse(activity.overlayVisible);
        }
    }

    @Test
    public void pickingASceneStoresIt() {
        withCamera();
        CamGalaxyActivity activity = open();
        // ShadowCamera lists no scene modes: the camera's list is put where CameraControl keeps it.
        activity.cameraController2.sceneValues = Arrays.asList("auto", "night", "sunset", "no-such-mode");
        tapMode(activity, R.id.manual);
        // The unknown entry is dropped, so the list keeps only scene modes the screen can name.
        assertEquals(Arrays.asList("auto", "night", "sunset"), activity.sceneItems);
        activity.findViewById(R.id.ll_scene).performClick();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.rv_scene);
        layout(list, 1080, 300);
        assertTrue(list.getAdapter().getItemCount() > 1);
        // Position 1 is "night". It is stored as the raw value and shown as "Night".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertEquals("night", prefs().getString("preference_scene", null));
        assertEquals("Night", ((android.widget.TextView) activity.findViewById(R.id.tv_scene)).getText().toString());
    }

    // ---- beauty pager -----------------------------------------------------------------------

    @Test
    public void beautyTabsStoreTheirOwnLevels() {
        CamGalaxyActivity activity = open();
        activity.findViewById(R.id.ib_beauty).performClick();
        idle(100);
        ViewPager pager = activity.findViewById(R.id.beauty_pager);
        // The four tabs are paired with levels 2 to 5, so each stored preference ends with a value
        // of its own.
        int[] tabs = {R.id.smooth, R.id.tone, R.id.face_lift, R.id.big_eyes};
        int[] levels = {R.id.skin_level_2, R.id.tone_level_3, R.id.facelift_level_4, R.id.bigeyes_level_5};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(tabs[i]).performClick();
            // The pager is laid out again after each tab tap so the current page's views exist for
            // findViewById.
            layout(pager, 1080, 400);
            assertEquals(i, pager.getCurrentItem());
            pager.findViewById(levels[i]).performClick();
            idle(100);
        }
        assertEquals(2, prefs().getInt("preference_rear_beauty_level", -1));
        assertEquals(3, prefs().getInt("preference_beauty_tone_level", -1));
        assertEquals(4, prefs().getInt("preference_beauty_facelift_level", -1));
        assertEquals(5, prefs().getInt("preference_beauty_bigeyes_level", -1));
        // Level "none" turns skin smoothing off.
        activity.findViewById(R.id.smooth).performClick();
        layout(pager, 1080, 400);
        pager.findViewById(R.id.skin_level_none).performClick();
        idle(100);
        // Level none is stored as 0 and turns beautyActive off.
        assertEquals(0, prefs().getInt("preference_rear_beauty_level", -1));
        assertFalse(activity.beautyActive);
        // Face-lift and big eyes back to "none", with no sticker chosen, take the face effect off.
        assertTrue(activity.effectApplied);
        int[] faceTabs = {R.id.face_lift, R.id.big_eyes};
        int[] noneLevels = {R.id.facelift_level_none, R.id.bigeyes_level_none};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(faceTabs[i]).performClick();
            layout(pager, 1080, 400);
            pager.findViewById(noneLevels[i]).performClick();
        }
        // Only when both face tabs are back to none does the face effect come off.
        assertFalse(activity.effectApplied);
    }

    // ---- food mode colour temperature -------------------------------------------------------

    @Test
    public void foodModeRestoresTheColourTemperatureAndLeavingHidesIt() {
        // The value is stored before the screen opens, so food mode must restore 40 from
        // preferences.
        prefs().edit().putInt("preference_color_temperature_value", 40).apply();
        CamGalaxyActivity activity = open();
        tapMode(activity, R.id.foodie);
        assertEquals(40, ((com.quamelor.camerax.pro.function.main.ui.module.ColorTemperatureSeekBar)
                activity.findViewById(R.id.sb_color_temperature)).getProgress());
        assertFalse(prefs().getBoolean("preference_first_open_color_temperature", true));
        // Food mode also turns tilt shift on; leaving food mode turns it off again.
        assertEquals("tilt_shift_on", activity.settingLabels.get(7));
        View bar = activity.findViewById(R.id.sb_color_temperature);
        activity.findViewById(R.id.ib_color_temperature).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((android.widget.SeekBar) bar).setProgress(20);
        // Moving the bar writes the new value to preferences immediately.
        assertEquals(20, prefs().getInt("preference_color_temperature_value", -1));
        activity.findViewById(R.id.ib_color_temperature).performClick();
        // The second tap hides the bar with INVISIBLE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // A third tap shows the bar again, so leaving food mode is what hides it along with the
        // button.
        activity.findViewById(R.id.ib_color_temperature).performClick();
        tapMode(activity, R.id.photo);
        assertFalse(activity.foodMode);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ib_color_temperature).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sb_color_temperature).getVisibility());
        assertEquals("tilt_shift_off", activity.settingLabels.get(7));
    }

    // ---- floating shutter -------------------------------------------------------------------

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void floatingShutterStartsAndCancelsTheSelfTimerAndKeepsItsPlace() {
        // With a 3 s timer, a tap starts a countdown instead of taking a picture.
        prefs().edit().putString("preference_timer", "3").apply();
        CamGalaxyActivity activity = open();
        View button = activity.findViewById(R.id.floating_camera_button);
        assertTrue(button.isShown());
        assertTrue(button.getWidth() > 0);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        // A down and an up at the same spot form a tap. The first tap starts the timer and the
        // second cancels it with a toast.
        assertTrue(activity.isOverlayTimerActive());
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(activity.isOverlayTimerActive());
        assertEquals(activity.getString(R.string.cancelled_timer), ShadowToast.getTextOfLatestToast());
        // A drag moves the button without firing; the place is saved when the screen stops.
        button.setX(100);
        // The drag starts from (100, 300) and moves 100 px down in the button's own coordinates.
        button.setY(300);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 10, 110);
        touch(button, MotionEvent.ACTION_UP, 10, 110);
        assertFalse(activity.isOverlayTimerActive());
        float y = button.getY();
        assertTrue(y > 300);
        // Calling onStop directly writes the button's position to preferences.
        activity.onStop();
        assertEquals(100f, prefs().getFloat("float_button_position_x", -1), 0.01f);
        // X stays at 100 because the drag was vertical; Y is wherever the drag left the button.
        assertEquals(y, prefs().getFloat("float_button_position_y", -1), 0.01f);
    }

    // ---- orientation ------------------------------------------------------------------------

    @Test
    public void turningTheDeviceTurnsTheIconsAndStoresTheOrientation() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Robolectric lists no sensors by default. The accelerometer must be added before the
        // screen opens so the screen can register for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        CamGalaxyActivity activity = open();
        // Device turned a quarter to the left: gravity along -x, orientation 90.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0f, 0f}).build());
        idle(500);
        assertEquals(90, activity.calibration.orientation);
        assertEquals(90, prefs().getInt("camera_orientation", -1));
        // Icons turn opposite to the device, so a 90 degree orientation rotates them by -90.
        assertEquals(-90f, activity.findViewById(R.id.ib_more).getRotation(), 0.5f);
        // A small wobble back (30 degrees) changes nothing.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-8.5f, 4.9f, 0f}).build());
        // The wobble keeps gravity's magnitude, sqrt(8.5²+4.9²)≈9.8, so only the angle changes;
        // orientation stays 90.
        idle(500);
        assertEquals(90, activity.calibration.orientation);
    }

    // ---- back key ---------------------------------------------------------------------------

    @Test
    public void backKeySavesTheModeAndGoesToTheHomePage() {
        // Night scene and exposure are set before opening to show the back key clears them.
        prefs().edit().putBoolean("preference_photo_night_scene", true).putInt("rear_camera_exposure", 2).apply();
        CamGalaxyActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(CameraGalaxyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The mode on exit is stored, here photo mode (3).
        assertEquals(3, prefs().getInt("indicator_select_index_when_finish", -1));
        assertFalse(prefs().getBoolean("preference_photo_night_scene", true));
        // The rear exposure key is removed entirely, not just reset.
        assertFalse(prefs().contains("rear_camera_exposure"));
    }

    @Test
    public void backKeyFirstClosesTheOpenMoreMenu() {
        CamGalaxyActivity activity = open();
        activity.findViewById(R.id.ib_more).performClick();
        idle(500);
        assertTrue(activity.findViewById(R.id.ib_more).isSelected());
        // While the more menu is open, the first back press only closes it and the screen keeps
        // running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertFalse(activity.findViewById(R.id.ib_more).isSelected());
        assertFalse(activity.isFinishing());
    }

    // ---- permission dialog ------------------------------------------------------------------

    @Test
    public void firstFocusShowsThePermissionDialogWhoseButtonAsksForTheCamera() {
        // The permission preference is not written here, so the dialog shows on the first window
        // focus.
        ActivityController<CamGalaxyActivity> controller = Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        controller.windowFocusChanged(true);
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The flag is stored as false so the dialog is not shown again.
        assertFalse(prefs().getBoolean("show_permission_dialog", true));
        shadowOf(controller.get()).clearNextStartedActivities();
        // Both queues are cleared because the permission request is checked on the application's
        // queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.findViewById(R.id.permission_accept).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(request);
        // Accepting starts PermissionUtils' request activity instead of asking directly.
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), request.getComponent().getClassName());
    }

    @Test
    public void refusingTheCameraClosesTheScreen() {
        prefs().edit().putBoolean("show_permission_dialog", false).apply();
        ActivityController<CamGalaxyActivity> controller = Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With the dialog off, window focus goes straight to the permission request.
        controller.windowFocusChanged(true);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionUtils.PermissionActivity asking =
                Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, request).setup().get();
        String[] asked = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : asked) {
            // A plain refusal: the system would ask again.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // -1 is PackageManager.PERMISSION_DENIED for all three permissions. Request code 1 is the
        // one passed here.
        asking.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        // Refusing the camera finishes the camera screen.
        assertTrue(controller.get().isFinishing());
    }

    // ---- paid flags and upsell --------------------------------------------------------------

    @Test
    public void ownedSubscriptionSetsThePaidFlagAndSilencesTheUpsell() throws Exception {
        // A single reported subscription purchase sets is_prime_month but not is_remove_ad.
        storeReports(Arrays.asList(new g("com.galaxyx.vip.yearly")));
        CamGalaxyActivity activity = open();
        assertTrue(prefs().getBoolean("is_prime_month", false));
        assertFalse(prefs().getBoolean("is_remove_ad", false));
        shadowOf(activity).clearNextStartedActivities();
        send("show_prime_view");
        // A paid user gets a toast instead of the prime screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.prime_user_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPurchasesClearTheFlagsAndTheUpsellOpensThePrimeScreenOnce() throws Exception {
        // Both flags start as stale true values; with no purchases reported, opening the screen
        // clears them.
        prefs().edit().putBoolean("is_remove_ad", true).putBoolean("is_prime_month", true).apply();
        CamGalaxyActivity activity = open();
        assertFalse(prefs().getBoolean("is_prime_month", true));
        assertFalse(prefs().getBoolean("is_remove_ad", true));
        shadowOf(activity).clearNextStartedActivities();
        send("show_prime_view");
        // Two upsell broadcasts must start the prime screen only once.
        send("show_prime_view");
        Intent prime = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeGalaxyActivity.class.getName(), prime.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- feedback and restart broadcasts ----------------------------------------------------

    @Test
    public void sendEmailOpensFeedbackAndRestartStartsTheCameraAgain() {
        CamGalaxyActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        send("send_email");
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraGalaxyFeedBackMoreActivity.class.getName(), feedback.getComponent().getClassName());
        // getFlags must equal exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flags set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, feedback.getFlags());
        send("restart_main_activity");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(CamGalaxyActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent carries exactly FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }

    // ---- sleep mode -------------------------------------------------------------------------

    private static void waitForSleepTick() throws InterruptedException {
        // The sleep timer's first tick comes 1 s (real time) after it starts.
        Thread.sleep(1500);
        // The tick is then run on the main looper, where its work is posted.
        idle(10);
    }

    @Test
    public void sleepModeStopsTheCameraAfterIdleTimeAndATouchWakesIt() throws Exception {
        withCamera();
        // Sleep mode is on and the permission dialog is off, so the camera opens on resume.
        prefs().edit().putBoolean("preference_sleep_mode", true).putBoolean("show_permission_dialog", false).apply();
        ActivityController<CamGalaxyActivity> controller = Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        idle(1000);
        CamGalaxyActivity activity = controller.get();
        // The camera is open before any idle time builds up.
        assertNotNull(activity.cameraController2.cameraController.camera);
        // The idle timer starts again with the screen; no touch for 90 s.
        controller.pause().resume();
        // elapsedTime holds the last touch time; moving it back 90 s makes the screen look idle.
        activity.elapsedTime = System.currentTimeMillis() - 90000;
        waitForSleepTick();
        View tip = activity.findViewById(R.id.sleep_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // On the tick the screen shows the tip and releases the camera.
        assertNull(activity.cameraController2.cameraController.camera);
        // Tapping the tip hides it and opens the camera again.
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertNotNull(activity.cameraController2.cameraController.camera);
    }

    @Test
    public void sleepTimerCountsIdleTimeFromItsStart() throws Exception {
        prefs().edit().putBoolean("preference_sleep_mode", true).apply();
        CamGalaxyActivity activity = open();
        // The last touch was 90 s ago, then the timer starts (e.g. after a sticker download).
        activity.onUserInteraction();
        // onUserInteraction stamped the touch time as now; moving it back 90 s makes the last
        // touch look old.
        activity.elapsedTime -= 90000;
        send("start_sleep_timer");
        waitForSleepTick();
        // The tip stays hidden because idle time is counted from the timer's start, not from the
        // last touch.
        assertTrue(activity.findViewById(R.id.sleep_tip).getVisibility() != View.VISIBLE);
        // Stopping the timer keeps it from ticking into later tests.
        send("stop_sleep_timer");
    }
}
