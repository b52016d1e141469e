/*
 * Shows the photos and videos of the camera save folder, or the favourites in FavoriteStore.items,
 * as a grid of media cells and full-width header rows. loadImages builds one list from MediaStore
 * or from the favourites, sorts it with Image as the comparator and hands it to ImageLoadTask to
 * fill the adapter. Local broadcasts from other screens toggle the empty view, dismiss the delete
 * progress dialog, reload, or finish this screen. A tap passes the media paths through
 * ImagePathHolder to the preview activity. A long press enters the adapter's selection mode, whose
 * delete action removes files, MediaStore rows and matching favourites before reloading.
 */
package com.image.singleselector;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.image.singleselector.adapter.ImageGridAdapter;
import com.image.singleselector.adapter.ImageLoadTask;
import com.image.singleselector.data.FavoriteStore;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImagePathHolder;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The album: photos and videos of the save folder (or the favourites), newest first under date
 * headers. A tap opens the preview, a long press starts multi-select.
 */
public class ImageGalaxyProductionActivity extends AppCompatActivity {
    ImageGridAdapter adapter;
    RecyclerView recyclerView;
    TextView emptyView;
    TextView selectCountView;
    View selectBar;
    ProgressDialog progressDialog;
    String folderName;
    boolean showFavorites;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also acts while this screen is
     * in the background.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("show_folder_image".equals(action)) {
                boolean empty = adapter.getItemCount() == 0;
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            } else if ("dismiss_progressdialog".equals(action)) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if ("reload_image_from_sdcard".equals(action)) {
                // Favourites are saved before the reload, because favourites mode reads
                // FavoriteStore.items directly.
                FavoriteStore.save(ImageGalaxyProductionActivity.this, FavoriteStore.items);
                loadImages();
            } else if ("finish_activity".equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_production);
        String path = CameraConfig.getSaveFolder(new CameraConfig(this).getStorageLocation()).getPath();
        folderName = path.substring(path.lastIndexOf(File.separator) + 1);
        recyclerView = findViewById(R.id.rv_images);
        emptyView = findViewById(R.id.tv_empty);
        selectBar = findViewById(R.id.select_bar);
        selectCountView = findViewById(R.id.tv_select_count);

        adapter = new ImageGridAdapter(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows (view type 0) take the whole width of 3 spans. Every other row takes
                // one span, so media cells sit three to a row.
                return adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::openPreview);
        // A count of 0 leaves selection mode and hides the bar, so deselecting the last item ends
        // selection.
        adapter.setOnSelectionChangeListener(count -> {
            if (count == 0) {
                leaveSelection();
            } else {
                selectBar.setVisibility(View.VISIBLE);
                selectCountView.setText(getString(R.string.gallery_selected_count, count));
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // Each tab only flips showFavorites and reloads. Tapping the active tab reloads the same
        // list again.
        findViewById(R.id.tv_tab_all).setOnClickListener(v -> {
            showFavorites = false;
            loadImages();
        });
        findViewById(R.id.tv_tab_favorite).setOnClickListener(v -> {
            showFavorites = true;
            loadImages();
        });
        findViewById(R.id.iv_select_cancel).setOnClickListener(v -> leaveSelection());
        findViewById(R.id.iv_select_delete).setOnClickListener(v -> deleteSelected());

        IntentFilter filter = new IntentFilter("show_folder_image");
        filter.addAction("dismiss_progressdialog");
        filter.addAction("reload_image_from_sdcard");
        filter.addAction("finish_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        loadImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so each time it is set it triggers only one
        // reload.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_reload_image_from_sdcard", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
            loadImages();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (adapter.nativeAd != null) {
            adapter.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves selection. A second back saves the favourites and
        // finishes.
        if (adapter.selectionMode) {
            leaveSelection();
            return;
        }
        FavoriteStore.save(this, FavoriteStore.items);
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    /** Reads the folder's photos and videos (or the favourites) and rebuilds the grid. */
    void loadImages() {
        ArrayList<Image> list = new ArrayList<>();
        if (showFavorites) {
            // The favourites are copied into a new list, so the sort below never reorders
            // FavoriteStore.items itself.
            list.addAll(FavoriteStore.items);
        } else {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"}, list);
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added", "duration"}, list);
        }
        Collections.sort(list, new Image());
        new ImageLoadTask(adapter, list).execute();
    }

    private void query(android.net.Uri uri, String[] columns, ArrayList<Image> list) {
        // Matches rows by bucket name, which is the last path segment of the save folder. For
        // example, a folder ending in "Camera" matches every bucket named "Camera". The date_added
        // order is replaced by the later sort.
        Cursor cursor = getContentResolver().query(uri, columns, "bucket_display_name =?", new String[]{folderName}, "date_added");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex("_data"));
            // Only the video query asks for three columns, so images always get duration 0.
            long duration = columns.length > 2 ? cursor.getLong(cursor.getColumnIndex("duration")) : 0L;
            // Rows with a null path, or whose file no longer exists on disk, are skipped.
            if (data != null && new File(data).exists()) {
                list.add(new Image(data, cursor.getLong(cursor.getColumnIndex("date_added")), new File(data).getName(), duration));
            }
        }
        cursor.close();
    }

    /** position counts the header rows; the preview gets the index among the media items. */
    void openPreview(int position) {
        // The position counts header rows too, so the bound is the full adapter list and not the
        // number of media items.
        if (position < 0 || position >= adapter.images.size()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < adapter.images.size(); i++) {
            Image image = adapter.images.get(i);
            // Only type-1 items become paths. For example, with [header, A, B, header, C], tapping
            // position 4 gives paths [A, B, C] and selected 2.
            if (image.itemType == 1) {
                if (i == position) {
                    selected = paths.size();
                }
                paths.add(image.path);
            }
        }
        // The path list goes through the static holder and not through the intent. The intent
        // carries only the index and the folder name.
        ImagePathHolder.setPaths(paths);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
        Intent intent = new Intent(this, ShowQuamelorProductionImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_gallery");
        intent.putExtra("select_position", selected);
        intent.putExtra("select_image_folder_path", folderName);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, 0);
    }

    void leaveSelection() {
        adapter.selectionMode = false;
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        selectBar.setVisibility(View.GONE);
    }

    /** Deletes the selected files and their MediaStore rows, then reloads. */
    void deleteSelected() {
        // This method never dismisses the dialog. It stays up until a "dismiss_progressdialog"
        // broadcast reaches the receiver.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.gallery_deleting));
        progressDialog.show();
        for (Image image : adapter.selectedImages) {
            // Any path containing ".mp4" is deleted from the video table. Every other path is
            // deleted from the image table.
            android.net.Uri uri = image.path.contains(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try {
                // A failed row delete is ignored, and the file delete below still runs.
                getContentResolver().delete(uri, "_data =?", new String[]{image.path});
            } catch (Exception e) {
            }
            new File(image.path).delete();
            // The loop walks backwards so that a removal never skips the next entry. Every
            // favourite with the path is removed, duplicates included.
            for (int i = FavoriteStore.items.size() - 1; i >= 0; i--) {
                if (image.path.equals(FavoriteStore.items.get(i).path)) {
                    FavoriteStore.items.remove(i);
                }
            }
        }
        // Selection is cleared only after the loop, because the loop iterates
        // adapter.selectedImages.
        leaveSelection();
        loadImages();
    }
}
