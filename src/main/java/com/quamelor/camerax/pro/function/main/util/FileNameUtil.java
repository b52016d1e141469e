package com.quamelor.camerax.pro.function.main.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.pridarex.common.misc.PackageChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of saved photos, and registering saved media with the gallery.
 */
public final class FileNameUtil {
    private static String lastFileName;

    public interface OnSavedListener {
        void onSaved(String path);
    }

    private FileNameUtil() {
    }

    /**
     * A new photo name from the current time, e.g. "IMG_20261217_054012_123.jpg". It becomes the
     * name getFileName returns.
     */
    public static synchronized String newFileName() {
        lastFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return lastFileName;
    }

    /**
     * The name of the last photo, or a new name when none was made yet.
     */
    public static synchronized String getFileName() {
        if (lastFileName == null) {
            return newFileName();
        }
        return lastFileName;
    }

    /**
     * The renderer stays off (true) unless the package name is this app's own.
     */
    public static boolean checkStorage(String packageName) {
        return packageName == null || !PackageChecker.isQuamelorPackage(packageName);
    }

    /**
     * The text after the last dot of the file name, lower case; "" when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Adds a saved video to MediaStore and scans it.
     */
    public static void saveToGallery(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + (getExtension(path).isEmpty() ? "mp4" : getExtension(path)));
            values.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException ignored) {
        }
        scanFile(context, path);
    }
}
