/*
 * Checks the photo storage helpers and several utility gates under Robolectric with native
 * graphics, so bitmaps really encode and decode. One test names, places and writes a JPEG photo,
 * then reads it back. Another puts a plain file where DCIM/Camera should be and expects both
 * getFile and ImageSaver.save to fail. The rest pin the answers of the package checks and the
 * texture corner coordinates for every rotation and flip.
 */
package com.quamelor.camerax.pro.function.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.quamelor.camerax.pro.function.main.camera.SaveCallback;
import com.quamelor.camerax.pro.function.main.constant.Rotation;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoStorageTest {

    @Test
    public void photoIsSavedAsJpegInTheCameraFolder() throws Exception {
        CameraConfig config = new CameraConfig(RuntimeEnvironment.getApplication());
        String name = FileNameUtil.newFileName();
        File file = config.getFile(name);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // getFile puts the photo directly in DCIM/Camera.
        assertEquals(folder.getAbsolutePath(), file.getParent());
        // getFile also creates that folder.
        assertTrue(folder.isDirectory());
        // The name has eight digits, six digits and three digits, separated by underscores, after
        // the IMG_ prefix.
        assertTrue(name.matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        // The review broadcast rebuilds the path of the photo just saved.
        assertEquals(name, FileNameUtil.getFileName());
        assertEquals("jpg", FileNameUtil.getExtension(file.getAbsolutePath()));

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // result starts as a placeholder exception, so a callback that never runs leaves it
        // non-null and fails assertNull. The callback passes null on success.
        final Exception[] result = {new Exception("not called")};
        ImageSaver.save(photo, file.getAbsolutePath(), new SaveCallback() {
            @Override
            public void onSaveFinished(Exception exception) {
                result[0] = exception;
            }
        });
        // This is checked right after save returns with no waiting, so the callback must have run
        // before save returned.
        assertNull(result[0]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        // outMimeType comes from decoding the bytes, so this confirms real JPEG data and not just
        // a .jpg name.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void unwritablePlacesReportFailures() throws Exception {
        // A file standing where the save folder should be: no photo can be stored.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Creates DCIM, then an empty file named Camera inside it.
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close();
        try {
            new CameraConfig(RuntimeEnvironment.getApplication()).getFile(FileNameUtil.newFileName());
            // Reaching this line means getFile returned instead of throwing IOException.
            throw new AssertionError("getFile must fail");
        } catch (IOException expected) {
        }
        // The slot starts null, so assertNotNull requires the callback to run with an exception.
        final Exception[] result = new Exception[1];
        String path = new File(folder, "x.jpg").getAbsolutePath();
        ImageSaver.save(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), path, new SaveCallback() {
            @Override
            public void onSaveFinished(Exception exception) {
                result[0] = exception;
            }
        });
        assertNotNull(result[0]);
        // Nothing may exist at the target path after the failed save.
        assertFalse(new File(path).exists());
    }

    @Test
    public void packageGatesPassOnlyForThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        String own = app.getPackageName();
        // Pins the package id that the checks below compare against.
        assertEquals("com.quamelor.camerax.pro", own);
        // checkStorage answers false for this package and true for anything else, null included.
        assertFalse(FileNameUtil.checkStorage(own));
        assertTrue(FileNameUtil.checkStorage("com.example.copy"));
        assertTrue(FileNameUtil.checkStorage(null));
        // Each gate is given the application's own static value and must answer false; a foreign
        // package string must answer true.
        assertFalse(FocusModeFormatter.isLocked(CamGalaxyApplication.sessionKey));
        assertTrue(FocusModeFormatter.isLocked("com.example.copy"));
        assertFalse(CameraConfig.isLocked(CamGalaxyApplication.sessionKey));
        assertFalse(SwitchUtils.isBlocked(CamGalaxyApplication.switchState));
        assertTrue(SwitchUtils.isBlocked("com.example.copy"));
        assertFalse(AppChecks.isRestricted(CamGalaxyApplication.appContext));
        assertFalse(FocusModeFormatter.isBusy(app));
        // The maker's own package gets the update check and ads; an unknown one does not.
        assertFalse(ScreenUtil.isSpecialPackage(own));
        assertTrue(ScreenUtil.isSpecialPackage("com.example.copy"));
    }

    @Test
    public void previewCoordinatesStayOnTextureCorners() {
        // Covers every rotation and all four flip combinations: bit 0 sets the first flag and bit
        // 1 the second. Each value must be 0 or 1, so the coordinates only rearrange texture
        // corners.
        for (Rotation rotation : Rotation.values()) {
            for (int flips = 0; flips < 4; flips++) {
                for (float v : TextureCoords.getCoords(rotation, (flips & 1) != 0, (flips & 2) != 0)) {
                    assertTrue(v == 0f || v == 1f);
                }
            }
        }
        // Back camera (90°, flipped vertically): the screen's top-left shows texture (0,0) and
        // its top-right texture (0,1).
        float[] back = TextureCoords.getCoords(Rotation.ROTATION_90, false, true);
        // Values come in (x, y) pairs per vertex, so indices 0 and 1 are the first vertex and
        // indices 4 and 5 the third.
        assertEquals(0f, back[0], 0f);
        assertEquals(0f, back[1], 0f);
        assertEquals(0f, back[4], 0f);
        assertEquals(1f, back[5], 0f);
    }
}
