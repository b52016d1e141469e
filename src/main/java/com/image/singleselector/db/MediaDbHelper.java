/*
 * Opens media.db at version 1 through one process-wide helper; getInstance creates it lazily under
 * the class lock from the application context, so later callers' contexts are ignored and no
 * activity is held.
 */
package com.image.singleselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the favourites table: favorite_path, favorite_time (seconds), favorite_duration (ms).
 */
public class MediaDbHelper extends SQLiteOpenHelper {
    private static MediaDbHelper instance;

    private MediaDbHelper(Context context) {
        super(context, "media.db", null, 1);
    }

    public static synchronized MediaDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key, so the same path can be stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite_table (favorite_path TEXT, favorite_time INTEGER, favorite_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
