/*
 * Runs the activity's startup loading at background thread priority. It records codec support,
 * builds the download list, initialises static data, filters and AppConfig, and clears old
 * thumbnail folders once. It then unpacks the bundled filter thumbnails, refreshes local effects
 * once, and reads favorites and filter selections from two SQLite databases before AppConfig loads
 * filters, effects, stickers, frames and textures. Two preference flags, both defaulting to true,
 * stop the cleanup and the effect refresh from repeating once they are cleared. The zip,
 * effect-refresh and database steps each sit in their own try block, so a failure there skips only
 * that step.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.quamelor.camerax.pro.function.main.database.FilterDbHelper;
import com.quamelor.camerax.pro.function.main.filter.cache.FilterFiles;
import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.settings.CameraSettings;
import com.quamelor.camerax.pro.function.main.util.AppConfig;
import com.image.singleselector.db.MediaDbHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.data.FavoriteStore;

import java.io.File;

final class DataLoadTask implements Runnable {
    final CamGalaxyActivity activity;

    DataLoadTask(CamGalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The priority applies to the thread running this task.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Both codec checks must return exactly 1; any other value marks MediaCodec as
        // unsupported.
        boolean supported = CameraSettings.getCodecSupport() == 1
                && CameraSettings.getCodecHardwareSupport() == 1;
        this.activity.isMediaCodecSupported = supported;

        try {
            // The list starts with the delete entry, followed by one name per file in the download
            // folder, in listFiles order.
            activity.downloadPaths.clear();
            activity.downloadPaths.add("delete");
            File downloadDir = new File(StoragePaths.getDownloadDir());
            if (downloadDir.exists() && downloadDir.isDirectory()) {
                File[] files = downloadDir.listFiles();
                // listFiles can return null; the resulting exception falls to the handler below,
                // which rebuilds the default list.
                if (files.length > 0) {
                    int length = files.length;

                    for (int i = 0; i < length; ++i) {
                        activity.downloadPaths.add(files[i].getName());
                    }
                }
            }

            // Pad the list to at least 20 entries
            if (activity.downloadPaths.size() < 20) {
                // For example, delete plus 5 file names is 6 entries, so 14 null entries are added
                // to reach 20. A longer list is left as it is.
                int missing = 20 - activity.downloadPaths.size();
                for(int j = 0; j < missing; ++j) {
                    activity.downloadPaths.add("null");
                }
            }
        } catch (Exception ex) {
            // On any failure, the list becomes delete followed by 20 null entries, 21 in all.
            try {
                activity.downloadPaths.clear();
                activity.downloadPaths.add("delete");

                for( int i = 0; i<20; i++){
                    activity.downloadPaths.add("null");
                }
            } catch (Exception ignored) {}
        }

        CamGalaxyActivity.initStaticData();
        activity.initFilters();
        AppConfig.init(activity);

        File filesDir = this.activity.getFilesDir();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The flag defaults to true, so the first run deletes the thumbs folder under filesDir and
        // the three legacy folders, then stores false so later runs skip this.
        boolean deleteThumbs = sp.getBoolean("first_update_filter_thumbs", true);
        if(deleteThumbs){
            File thumbs = new File(filesDir, "thumbs");
            if(thumbs.exists() && thumbs.isDirectory()){
                FilterFiles.deletePath(thumbs.getAbsolutePath());
            }
            FilterFiles.deletePath(StoragePaths.legacyThumbsDir);
            FilterFiles.deletePath(StoragePaths.legacyPreviewDir);
            FilterFiles.deletePath(StoragePaths.legacyCacheDir);
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("first_update_filter_thumbs", false).apply();
        }

        if(filesDir != null) {
            try {
                // The bundled thumbs.zip is copied to a temp file in the external cache and
                // unzipped into filesDir on every run. This comes after the one-time cleanup, so
                // freshly unpacked thumbnails are not deleted.
                File tempZip = new File(this.activity.getExternalCacheDir(), "temp");

                FileIOUtils.writeFileFromIS(tempZip, this.activity.getResources().getAssets().open("filter/thumbs/thumbs.zip"));
                ZipUtils.unzipFile(tempZip.getAbsolutePath(), filesDir.getAbsolutePath());
            } catch (Exception ignored) {
            }
        }

        boolean needRefresh = false;

        try {
            // Defaults to true; a failed preference read leaves needRefresh false.
            needRefresh = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("need_to_refresh_local_effect", true);
        } catch (Exception ignored) {
        }

        if(needRefresh) {
            try {
                FilterFiles.refreshLocalEffects(this.activity);
                // The flag is cleared only after refreshLocalEffects returns, so a refresh that
                // throws is tried again on the next run.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("need_to_refresh_local_effect", false).apply();
            } catch (Exception ignored) {
            }
        }

        try {
            MediaDbHelper mediaDbHelper = MediaDbHelper.getInstance(activity);
            SQLiteDatabase mediaDb = mediaDbHelper.getReadableDatabase();
            Cursor cursor = mediaDb.query("favorite_table", null, null, null, null, null, null, null);
            // FavoriteStore.items is emptied first, then each row becomes one Image with path,
            // time and duration. A missing column throws from getColumnIndexOrThrow and ends the
            // step, leaving only the rows read so far.
            FavoriteStore.items.clear();
            if(cursor != null && cursor.getCount() > 0) {
                long time;
                while(cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                    time = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time"));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"));
                    Image image = new Image();
                    image.path = path;
                    image.time = time;
                    image.duration = duration;
                    FavoriteStore.items.add(image);
                }
            }
            cursor.close();
        } catch (Exception ignored) {
        }

        try {
            FilterDbHelper filterDbHelper = FilterDbHelper.getInstance(activity);
            SQLiteDatabase filterDb = filterDbHelper.getReadableDatabase();
            Cursor cursor = filterDb.query("filter_table", null, null, null, null, null, null, null);
            // Both lists are cleared and refilled from filter_table. A row adds its type name and
            // its favorite name to the matching list, skipping whichever is null.
            activity.extraFilterTypes.clear();
            activity.selectedFilters.clear();
            if(cursor != null && cursor.getCount() > 0) {
                while(cursor.moveToNext()) {
                    String typeName = cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name"));
                    String favoriteName = cursor.getString(cursor.getColumnIndexOrThrow("filter_favorite_name"));
                    if(typeName != null) {
                        activity.extraFilterTypes.add(typeName);
                    }

                    if(favoriteName != null) {
                        activity.selectedFilters.add(favoriteName);
                    }
                }
            }
            cursor.close();
        } catch (Exception ignored) {
        }

        // These loads run after the filter table has filled extraFilterTypes and selectedFilters.
        AppConfig.loadFilters(activity);
        AppConfig.loadEffects(activity);
        AppConfig.loadStickers(activity);
        AppConfig.loadFrames(activity);
        AppConfig.loadTextures(activity);
    }

}
