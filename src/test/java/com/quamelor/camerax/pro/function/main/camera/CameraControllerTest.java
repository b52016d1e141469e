/*
 * Tests CameraController against Robolectric's shadow cameras. setUp registers a back camera as id
 * 0 with sensor orientation 90 and a front camera as id 1 with orientation 270, then builds a
 * controller on the application context. The tests open a camera and check the controller's public
 * fields and the camera parameters through opening, switching and release, flash modes, exposure
 * clamping, zoom through ZoomController and picture capture. The capture test builds its own
 * controller on an Activity, because it watches that activity's content view alpha during the
 * shutter blink and advances the main looper to end it.
 */
package com.quamelor.camerax.pro.function.main.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.quamelor.camerax.pro.function.main.camera.params.ExposureRange;
import com.quamelor.camerax.pro.function.main.constant.Rotation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    /**
     * A new controller is built for each test, after both camera infos are registered.
     */
    private CameraController controller;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // These sensor orientations are what the tests later expect as ROTATION_90 for the back
        // camera and ROTATION_270 for the front one.
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        controller = new CameraController(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensBackCameraAndSwitchesToFront() {
        // Passing false selects the back camera, which is why front reads false afterwards.
        assertTrue(controller.openCamera(false));
        controller.startPreview();
        // The first Camera is kept so its shadow can show it was released once the camera is
        // switched.
        Camera back = controller.camera;
        assertTrue(controller.isOpened);
        assertFalse(controller.front);
        assertEquals(Rotation.ROTATION_90, controller.rotation);
        // Largest 4:3 sizes the camera lists; the picture size is kept in portrait order.
        assertEquals(640, controller.previewSize.x);
        assertEquals(480, controller.previewSize.y);
        // pictureWidth and pictureHeight are static, so they are shared by every controller
        // instance rather than held per camera.
        assertEquals(600, CameraController.pictureWidth);
        assertEquals(800, CameraController.pictureHeight);

        // After the switch, the old camera is released and the new front camera is already
        // previewing, both in the controller's flag and in its shadow.
        assertTrue(controller.switchCamera());
        assertTrue(controller.front);
        assertEquals(Rotation.ROTATION_270, controller.rotation);
        assertTrue(shadowOf(back).isReleased());
        assertTrue(controller.previewing);
        assertTrue(shadowOf(controller.camera).isPreviewing());

        // Release clears the camera reference and the opened flag.
        controller.releaseCamera();
        assertNull(controller.camera);
        assertFalse(controller.isOpened);
    }

    @Test
    public void flashModesFollowWhatTheCameraSupports() {
        controller.openCamera(false);
        // The camera lists auto, on and off.
        assertTrue(controller.isFlashModeSupported("flash_on"));
        assertTrue(controller.setFlashMode("flash_on"));
        assertEquals(Camera.Parameters.FLASH_MODE_ON, controller.camera.getParameters().getFlashMode());
        assertFalse(controller.isFlashModeSupported("flash_torch"));
        assertFalse(controller.setFlashMode("flash_torch"));
        assertFalse(controller.setFlashMode("flash_unknown"));
        assertEquals(Camera.Parameters.FLASH_MODE_ON, controller.camera.getParameters().getFlashMode());
    }

    @Test
    public void exposureIsKeptInsideTheCameraRange() {
        // Before a camera is open there is no range to report, so the result is null.
        assertNull(controller.getExposureRange());
        controller.openCamera(false);
        ExposureRange range = controller.getExposureRange();
        assertEquals(-6, range.minExposure);
        assertEquals(6, range.maxExposure);
        // 10 is above the maximum of 6, so it is stored as 6. The -2 that follows is inside the
        // range and kept as given.
        controller.setExposureCompensation(10);
        assertEquals(6, controller.getExposureCompensation());
        controller.setExposureCompensation(-2);
        CameraController.ExposureState state = controller.getExposureState();
        assertTrue(state.supported);
        assertEquals(-2, state.exposureCompensation);
        // Seek bar position 0 is the range's minimum.
        assertEquals(-6, state.value);
    }

    @Test
    public void zoomIsClampedAndDrivenByTheZoomController() {
        controller.openCamera(false);
        Camera.Parameters params = controller.camera.getParameters();
        // Zoom is added to the parameters by hand: max-zoom 30 and 31 ratios, 100, 110, … 400, one
        // per zoom index from 0 to 30.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "30");
        StringBuilder ratios = new StringBuilder();
        for (int i = 0; i <= 30; i++) {
            ratios.append(i == 0 ? "" : ",").append(100 + i * 10);
        }
        params.set("zoom-ratios", ratios.toString());
        controller.camera.setParameters(params);

        // 50 is above the maximum of 30, so it is clamped to 30. ZoomController then scales a
        // fraction by max-zoom: 0.5 × 30 = 15, and ratio index 15 is 100 + 150 = 250, reported as
        // 2.5.
        controller.setZoom(50);
        assertEquals(30, controller.getZoom());
        ZoomController zoom = new ZoomController(controller);
        zoom.setZoom(0.5f);
        assertEquals(15, controller.getZoom());
        assertEquals(2.5f, controller.getZoomRatio(), 0.001f);
        // A volume-key step of 0.01 still moves at least one zoom step.
        zoom.zoomBy(-0.01);
        // 0.01 of 30 steps is only 0.3, yet the zoom still drops from 15 to 14. setZoom(-1) then
        // clamps to 0.
        assertEquals(14, controller.getZoom());
        zoom.setZoom(-1f);
        assertEquals(0, controller.getZoom());
    }

    @Test
    public void pictureBytesReachThePhotoCallbackAndABusyCaptureIsRefused() {
        // A plain View as content gives the controller a content view whose alpha shows the
        // shutter blink.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new View(activity));
        CameraController camera = new CameraController(activity);
        final List<byte[]> pictures = new ArrayList<>();
        camera.photoCallback = new CameraController.PhotoCallback() {
            @Override
            public void onSnapshot() {
            }

            @Override
            public void onPictureTaken(byte[] data) {
                pictures.add(data);
            }
        };
        // With no camera open, takePicture returns false and the callback is not run.
        assertFalse("no camera open yet", camera.takePicture());
        camera.openCamera(false);
        camera.startPreview();

        // The list already holds the bytes when takePicture returns, so the callback has run by
        // then.
        assertTrue(camera.takePicture());
        assertEquals(1, pictures.size());
        assertNotNull(pictures.get(0));
        // Held upright, the back camera's sensor (90°) gives a JPEG turned by 90°.
        assertEquals(90, camera.camera.getParameters().getInt("rotation"));
        // The preview runs again for the next shot, and the shutter blink is showing.
        assertTrue(shadowOf(camera.camera).isPreviewing());
        View content = activity.findViewById(android.R.id.content);
        // Alpha 0.4 marks the blink. While it lasts, a second capture is refused and no second
        // array arrives.
        assertEquals(0.4f, content.getAlpha(), 0.001f);
        assertFalse("capture still running", camera.takePicture());
        assertEquals(1, pictures.size());

        // After the main looper advances 150 ms, the alpha is back to 1.0 and a new capture is
        // accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(1.0f, content.getAlpha(), 0.001f);
        // Turned to landscape, as the screen stores it: the JPEG turns with it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("camera_orientation", 90).apply();
        assertTrue(camera.takePicture());
        assertEquals(2, pictures.size());
        // The sensor's 90 plus the stored 90 gives a JPEG rotation of 180.
        assertEquals(180, camera.camera.getParameters().getInt("rotation"));
    }
}
