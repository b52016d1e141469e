package com.quamelor.camerax.pro.function.main.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pridarex.common.misc.PackageChecker;

import java.io.File;
import java.io.IOException;

/**
 * Where photos are saved (DCIM/Camera), and the newest photo or video there.
 */
public class CameraConfig {
    /**
     * The newest media item last read for the gallery thumbnail; cleared after use.
     */
    public Object lastMedia;
    private final Context context;

    public static class MediaItem {
        public long id;
        public long dateTaken;
        public boolean isVideo;
        public int orientation;
        public Uri uri;
    }

    public CameraConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Locked unless the key is this app's package name.
     */
    public static boolean isLocked(String key) {
        return key == null || !PackageChecker.isQuamelorPackage(key);
    }

    /**
     * The save folder's path.
     */
    public String getStorageLocation() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                .getAbsolutePath();
    }

    /**
     * The folder for a storage location; a null or empty location gives the default folder.
     */
    public static File getSaveFolder(String location) {
        if (location == null || location.isEmpty()) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        }
        return new File(location);
    }

    /**
     * A file of that name in the save folder, whose folder is created when missing. Throws when
     * the folder cannot be made.
     */
    public File getFile(String name) throws IOException {
        File folder = getSaveFolder(getStorageLocation());
        if (!folder.isDirectory() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot create " + folder);
        }
        return new File(folder, name);
    }

    /**
     * The newest photo (video == false) or video in the save folder, by date taken; null when
     * there is none.
     */
    public MediaItem queryLatest(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN}
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION};
        String folder = getSaveFolder(getStorageLocation()).getAbsolutePath();
        String selection = MediaStore.MediaColumns.DATA + " LIKE ?";
        String[] args = {folder + File.separator + "%"};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args,
                MediaStore.MediaColumns.DATE_TAKEN + " DESC, " + MediaStore.MediaColumns._ID + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            MediaItem item = new MediaItem();
            item.id = cursor.getLong(0);
            item.dateTaken = cursor.getLong(1);
            item.isVideo = video;
            item.orientation = video ? 0 : cursor.getInt(2);
            item.uri = Uri.withAppendedPath(uri, String.valueOf(item.id));
            return item;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
