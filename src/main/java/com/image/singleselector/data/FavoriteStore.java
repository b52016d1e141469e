/*
 * Keeps the favourites as one static in-memory list and mirrors it to favorite_table by full
 * replacement. save deletes every row and inserts one per entry inside a single transaction, so a
 * failure partway keeps the old rows; rows follow list order and duplicates are written as they
 * are.
 */
package com.image.singleselector.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.image.singleselector.db.MediaDbHelper;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;

/**
 * The "My Favorites" list. DataLoadTask fills it from favorite_table at start-up; save() writes it
 * back.
 */
public class FavoriteStore {
    public static ArrayList<Image> items = new ArrayList<>();

    public static void save(Context context, ArrayList<Image> list) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("favorite_table", null, null);
            for (Image image : list) {
                ContentValues values = new ContentValues();
                values.put("favorite_path", image.path);
                values.put("favorite_time", image.time);
                values.put("favorite_duration", image.duration);
                db.insert("favorite_table", null, values);
            }
            // Without this mark endTransaction rolls back the delete and all inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
