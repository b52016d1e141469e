/*
 * Toggles whether the media item shown in the viewer is in the shared FavoriteStore.items list
 * when the favorite button is tapped. On each accepted tap it reads the adapter's current position
 * and takes the path at that index in the activity's imagePaths. It then looks that path up in the
 * MediaStore video or image table to copy its date added and, for videos, its duration. If an
 * entry with the same path exists, it is removed and the button shows the default icon; otherwise
 * a new Image is appended, the icon switches to selected, onFavoriteAdded is called and a toast is
 * shown. The activity's lastClickTime, read and written here, gates the taps.
 */
package com.image.singleselector;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.image.singleselector.data.FavoriteStore;
import com.image.singleselector.entry.Image;
import com.pridarex.common.widget.ToastUtils;

import java.io.File;

/**
 * Reads and writes the activity's package-visible fields directly rather than through methods, so
 * renaming or retyping them there breaks this class.
 */
final class FavoriteClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    FavoriteClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            try {
                // Toggle the current item in the favorites list
                final Image image = new Image();
                // The item toggled is whichever page the adapter reports at tap time; a negative
                // or too-large value skips all work but still refreshes the stamp at the end.
                final int position = this.activity.imageAdapter.currentPosition;
                if (position >= 0 && position < this.activity.imagePaths.size()) {
                    this.activity.currentPath = this.activity.imagePaths.get(position);
                    image.path = this.activity.currentPath;
                    // Any path containing .mp4 anywhere, not only as a suffix, takes the video
                    // branch: /x/clip.mp4 does, while /x/photo.jpg falls to the image branch.
                    if (this.activity.currentPath.contains(".mp4")) {
                        // Every row of the external video table is fetched with no selection, so
                        // the match is found by scanning in Java and the cost grows with the
                        // library.
                        final Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { "_data", "duration", "date_added" }, null, null, null);
                        final File file = new File(this.activity.currentPath);
                        // Both stay 0 when the cursor is null or when no row's _data equals the
                        // path.
                        long dateAdded = 0L;
                        long duration = 0L;
                        if (cursor != null) {
                            // Find the media store row of the current file
                            while (cursor.moveToNext()) {
                                final String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                // Exact string match against File.getPath(); the loop does not
                                // break, so if several rows matched, the last one's values would
                                // be kept.
                                if (file.getPath().equals(data)) {
                                    dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                    duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                }
                            }
                            cursor.close();
                        }
                        // Both arms of this check add the item the same way; the size only decides
                        // whether a search for an existing entry runs first.
                        if (FavoriteStore.items.size() > 0) {
                            for (int size = FavoriteStore.items.size(), i = 0; i < size; ++i) {
                                // Favorites are keyed by path, so tapping an already stored path
                                // removes it instead of adding a second copy.
                                if (FavoriteStore.items.get(i).path.equals(this.activity.currentPath)) {
                                    // Returning right after remove() keeps the loop from reading
                                    // past the shortened list. Because of the return,
                                    // the stamp is written here, before it.
                                    FavoriteStore.items.remove(i);
                                    this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_default);
                                    this.activity.isFavorite = false;
                                    this.activity.lastClickTime = System.currentTimeMillis();
                                    return;
                                }
                            }
                            // Reached only when no stored path matched the current one.
                            image.time = dateAdded;
                            image.duration = duration;
                            FavoriteStore.items.add(image);
                            this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_select);
                            this.activity.isFavorite = true;
                            this.activity.onFavoriteAdded();
                            ToastUtils.makeText(this.activity, "Added to \"My Favorites\" folder").show();
                        }
                        else {
                            image.time = dateAdded;
                            image.duration = duration;
                            FavoriteStore.items.add(image);
                            this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_select);
                            this.activity.isFavorite = true;
                            this.activity.onFavoriteAdded();
                            ToastUtils.makeText(this.activity, "Added to \"My Favorites\" folder").show();
                        }
                    }
                    else {
                        // The same lookup against the image table, which asks for no duration
                        // column.
                        final Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_data", "date_added" }, null, null, null);
                        final File file = new File(this.activity.currentPath);
                        long dateAdded = 0L;
                        if (cursor != null) {
                            // Find the media store row of the current file
                            while (cursor.moveToNext()) {
                                final String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                if (file.getPath().equals(data)) {
                                    dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                }
                            }
                            cursor.close();
                        }
                        if (FavoriteStore.items.size() > 0) {
                            for (int size = FavoriteStore.items.size(), i = 0; i < size; ++i) {
                                if (FavoriteStore.items.get(i).path.equals(this.activity.currentPath)) {
                                    // Removing returns at once, so it writes the stamp itself.
                                    FavoriteStore.items.remove(i);
                                    this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_default);
                                    this.activity.isFavorite = false;
                                    this.activity.lastClickTime = System.currentTimeMillis();
                                    return;
                                }
                            }
                            image.time = dateAdded;
                            // Images carry no duration, so 0 is stored.
                            image.duration = 0L;
                            FavoriteStore.items.add(image);
                            this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_select);
                            this.activity.isFavorite = true;
                            this.activity.onFavoriteAdded();
                            ToastUtils.makeText(this.activity, "Added to \"My Favorites\" folder").show();
                        }
                        else {
                            image.time = dateAdded;
                            image.duration = 0L;
                            FavoriteStore.items.add(image);
                            this.activity.favoriteButton.setImageResource(R.drawable.ic_favorite_select);
                            this.activity.isFavorite = true;
                            this.activity.onFavoriteAdded();
                            ToastUtils.makeText(this.activity, "Added to \"My Favorites\" folder").show();
                        }
                    }
                }
            }
            catch (Exception ex) {}
            // Reached after an add, an out-of-range position or a swallowed exception, but not
            // after a removal, which stamps before it returns.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
