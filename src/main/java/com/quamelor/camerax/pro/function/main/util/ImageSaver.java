package com.quamelor.camerax.pro.function.main.util;

import android.graphics.Bitmap;

import com.quamelor.camerax.pro.function.main.camera.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes photos as JPEG on the calling thread, so the file is complete when save returns.
 */
public final class ImageSaver {
    public static final int JPEG_QUALITY = 95;

    private ImageSaver() {
    }

    /**
     * Creates the parent folder and removes an old file of the same name.
     */
    public static void prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Saves the bitmap to path; callback (may be null) then gets null, or the failure after the
     * partial file was removed.
     */
    public static void save(Bitmap bitmap, String path, SaveCallback callback) {
        Exception failure = null;
        try {
            prepareFile(path);
            try (OutputStream out = new FileOutputStream(path)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("JPEG encoding failed: " + path);
                }
            }
        } catch (IOException | RuntimeException e) {
            failure = e;
            new File(path).delete();
        }
        if (callback != null) {
            callback.onSaveFinished(failure);
        }
    }
}
