/*
 * Robolectric tests drive the album grid, the photo and video preview screen, the camera's review
 * screen and the full-screen viewer. They use real JPEG files in the DCIM Camera folder and rows
 * served by a fake media provider. Before every test, setUp clears the database helper's
 * singleton, the static favourites list and the fake rows, registers the provider and makes
 * AsyncTasks run inline. The helpers build each fixture: photo writes a file and its row,
 * openAlbum starts the album and drains the main looper, and preview hands paths through
 * ImagePathHolder before launching the preview.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.singleselector.data.FavoriteStore;
import com.image.singleselector.db.MediaDbHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImagePathHolder;
import com.pridarex.common.imageanim.PicQuamelorViewActivity;
import com.quamelor.camerax.pro.function.main.ui.CameraGalaxyShowPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the review test
 * needs when it checks the decoded size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScreensTest {
    /** Stands in for the system MediaStore: rows of _data, date_added, duration, bucket. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Each row holds the path, date_added, duration and bucket, in that order. The list is
         * static, so the provider instance and the tests share it; setUp empties it.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Picks rows by media kind from the URI. Files ending in .mp4 answer only URIs containing
         * "/video/", and all other files answer the rest. When selection args are given, only the
         * first arg is compared with the row's bucket. Example: an images query with projection
         * {_data, duration} turns the row {".../a.jpg", DAY1, 0L, "Camera"} into {".../a.jpg",
         * 0L}.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean video = uri.toString().contains("/video/");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Skips the row when its kind (video or not) differs from the kind the URI asks
                // for.
                if (((String) row[0]).endsWith(".mp4") != video) continue;
                // A null args array means no bucket filter, so rows from every bucket pass.
                if (args != null && !args[0].equals(row[3])) continue;
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only _data and date_added are matched by name; any other column, duration or
                    // not, gets the row's third value.
                    out[i] = "_data".equals(projection[i]) ? row[0] : "date_added".equals(projection[i]) ? row[1] : row[2];
                }
                cursor.addRow(out);
            }
            return cursor;
        }

        /**
         * Writes are not used by these tests, so every mutating call does nothing and reports zero
         * rows or a null URI.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static final long DAY1 = 1699963200L; // Nov 14 2023, noon UTC
    private static final long DAY2 = 1600000000L; // Sep 13 2020
    private Application app;
    private SharedPreferences prefs;
    /**
     * Folder that photo() writes into. The share test points it elsewhere before creating its
     * file.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Clears the helper's private static instance by reflection, so getInstance builds a new
        // helper in this test instead of returning one from an earlier test.
        Field instance = MediaDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both lists are static and outlive a test, so they are emptied to keep earlier rows and
        // favourites out of this one.
        FavoriteStore.items.clear();
        FakeMediaProvider.rows.clear();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // AsyncTask bodies then run on the calling thread, so each load has finished by the time
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The folder must exist before photo() can open a FileOutputStream in it.
        dir.mkdirs();
    }

    /**
     * Writes a 40x20 solid-colour JPEG and registers it with duration 0 in bucket "Camera", then
     * returns its path. The 40x20 size is what the review test expects to see turned into 20x40.
     */
    private String photo(String name, long dateAdded) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FakeMediaProvider.rows.add(new Object[]{file.getPath(), dateAdded, 0L, "Camera"});
        return file.getPath();
    }

    /** Measures and lays out the album grid on a 480x800 screen, so its cells are bound. */
    private static void layOut(RecyclerView grid) {
        // Without exact bounds and a layout pass, the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    private ImageGalaxyProductionActivity openAlbum() {
        ImageGalaxyProductionActivity album = Robolectric.buildActivity(ImageGalaxyProductionActivity.class).setup().get();
        // setup() runs create through resume; idling delivers the results the album posts to the
        // main thread after loading.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    private ActivityController<ShowQuamelorProductionImageActivity> preview(String from, String... paths) {
        // The paths travel through the static ImagePathHolder, not the intent; the intent carries
        // only the caller tag and position 0.
        ImagePathHolder.setPaths(new ArrayList<>(Arrays.asList(paths)));
        Intent intent = new Intent(app, ShowQuamelorProductionImageActivity.class)
                .putExtra("select_image_from_where", from).putExtra("select_position", 0);
        return Robolectric.buildActivity(ShowQuamelorProductionImageActivity.class, intent).setup();
    }

    @Test
    public void albumListsPhotosNewestFirstUnderDateHeaders() throws Exception {
        String old = photo("old.jpg", DAY2);
        String newer = photo("new.jpg", DAY1);
        String newest = photo("newest.jpg", DAY1 + 60);
        ImageGalaxyProductionActivity album = openAlbum();

        ArrayList<Image> items = album.adapter.images;
        assertEquals(5, items.size());
        assertEquals("Nov 14 2023", items.get(0).dateText);
        assertEquals(newest, items.get(1).path);
        assertEquals(newer, items.get(2).path);
        assertEquals("Sep 13 2020", items.get(3).dateText);
        assertEquals(old, items.get(4).path);
        // A non-empty list hides the empty view, and the recycler's adapter count matches the same
        // five items.
        assertEquals(View.GONE, album.emptyView.getVisibility());
        assertEquals(5, album.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void emptyAlbumShowsEmptyText() {
        ImageGalaxyProductionActivity album = openAlbum();
        // With no provider rows, the empty text is shown and the grid is hidden.
        assertEquals(View.VISIBLE, album.emptyView.getVisibility());
        assertEquals(View.GONE, album.recyclerView.getVisibility());
    }

    @Test
    public void tapOnPhotoOpensPreviewAtThatPhoto() throws Exception {
        // a.jpg becomes adapter position 1 under the first header; b.jpg falls on the older day,
        // so it becomes position 3 under a second header at 2.
        photo("a.jpg", DAY1);
        String second = photo("b.jpg", DAY2);
        ImageGalaxyProductionActivity album = openAlbum();
        RecyclerView grid = album.recyclerView;
        layOut(grid);
        TextView header = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time_header);
        assertEquals("Nov 14 2023", header.getText().toString());
        // Adapter position 3 is the second photo.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals(ShowQuamelorProductionImageActivity.class.getName(), started.getComponent().getClassName());
        // The reported position is 1, not 3: it counts photos only, matching the header-free path
        // list in ImagePathHolder.
        assertEquals(1, started.getIntExtra("select_position", -1));
        assertEquals(second, ImagePathHolder.getPaths().get(1));

        // Builds the preview from the exact intent the album sent, so the handoff is checked end
        // to end.
        ShowQuamelorProductionImageActivity preview = Robolectric.buildActivity(ShowQuamelorProductionImageActivity.class, started).setup().get();
        assertEquals(second, preview.currentPath);
        assertEquals(1, preview.imagePager.getCurrentItem());
        // Opening from the gallery also records that origin in the default preferences.
        assertTrue(prefs.getBoolean("is_select_image_from_gallery", false));
    }

    @Test
    public void tapOnVideoPagePlaysItUntilThePageOrTheScreenIsLeft() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener keeps each player's shadow in creation order, so index 0 is the first
        // playback and index 1 the replay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File video = new File(dir, "VID_1.mp4");
        video.createNewFile();
        // Registers a 3000 ms clip for the video's path, so the shadow player has media to play
        // from that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The video is item 0 and a photo item 1, so the pager opens on the video page.
        ActivityController<ShowQuamelorProductionImageActivity> controller = preview("select_image_from_main", video.getPath(), photo("v.jpg", DAY1));
        ShowQuamelorProductionImageActivity preview = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0's view is kept for the later checks of its icon and for the tap on the page
        // itself.
        View page = preview.imagePager.getChildAt(0);
        page.findViewById(R.id.preview_video_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(video.getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Leaving the video page must release the player (END) and show the play icon again.
        preview.imagePager.setCurrentItem(1, false);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(View.VISIBLE, page.findViewById(R.id.preview_video_icon).getVisibility());

        preview.imagePager.setCurrentItem(0, false);
        // Back on the video page, a tap on the page itself, not the icon, starts a second player.
        page.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // Pausing the activity ends playback too.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheFile() throws Exception {
        // Both photos land under one date header, so s1, the newer, is position 1 and s2 is
        // position 2; three items in all.
        String first = photo("s1.jpg", DAY1);
        photo("s2.jpg", DAY1 - 60);
        ImageGalaxyProductionActivity album = openAlbum();
        RecyclerView grid = album.recyclerView;
        layOut(grid);
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        // A long press enters selection mode with this photo selected.
        cell.performLongClick();
        assertEquals(View.VISIBLE, album.selectBar.getVisibility());
        assertEquals("1 selected", album.selectCountView.getText().toString());
        // A plain tap during selection toggles the only selection off, which ends selection mode
        // and opens no preview.
        cell.performClick();
        assertEquals(View.GONE, album.selectBar.getVisibility());
        assertFalse(album.adapter.selectionMode);
        assertEquals(null, shadowOf(album).getNextStartedActivity());

        cell.performLongClick();
        // Deleting the selected photo removes its file, and the list drops from three items to
        // two: the header and s2.
        album.findViewById(R.id.iv_select_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(first).exists());
        assertEquals(2, album.adapter.images.size());
    }

    @Test
    public void selectedPhotoKeepsItsMarkWhenItsCellIsBoundAgain() throws Exception {
        photo("k.jpg", DAY1);
        ImageGalaxyProductionActivity album = openAlbum();
        RecyclerView grid = album.recyclerView;
        layOut(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // scrolled off screen and back: the cell is bound again
        album.adapter.notifyItemChanged(1);
        layOut(grid);
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, cell.findViewById(R.id.mask_view).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.select_icon).getVisibility());
    }

    @Test
    public void videoCellShowsItsLengthWithHoursInAHalfHourZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A half-hour zone would show in the text if the length picked up the local offset. The
        // default zone is global, so it is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            File video = new File(dir, "long.mp4");
            video.createNewFile();
            // A video row with no file content: 3725000 ms is 3600 + 120 + 5 seconds, which gives
            // the expected 1:02:05.
            FakeMediaProvider.rows.add(new Object[]{video.getPath(), DAY1, 3725000L, "Camera"});
            RecyclerView grid = openAlbum().recyclerView;
            layOut(grid);
            // Position 1 is the video, right after its date header.
            TextView length = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_duration);
            assertEquals("1:02:05", length.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void favouriteIsStoredWithItsDateAndShownAfterRestart() throws Exception {
        String path = photo("fav.jpg", DAY1);
        ShowQuamelorProductionImageActivity preview = preview("select_image_from_main", path).get();
        preview.favoriteButton.performClick();
        assertTrue(preview.isFavorite);
        assertEquals("Added to \"My Favorites\" folder", ShadowToast.getTextOfLatestToast());
        // Clears the time of the last click, so the back click is not taken as a quick repeat of
        // the favourite click.
        preview.lastClickTime = 0;
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());

        Cursor cursor = MediaDbHelper.getInstance(app).getReadableDatabase().query("favorite_table", null, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(path, cursor.getString(cursor.getColumnIndexOrThrow("favorite_path")));
        // The stored time is the photo's date_added from the provider, DAY1 in seconds, not the
        // moment of the click.
        assertEquals(DAY1, cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time")));
        cursor.close();

        // a new process: the favourites come back from the table the way the camera's loader reads them
        FavoriteStore.items.clear();
        // Puts the favourite back into the static list directly, in the form the table holds:
        // path, date and zero duration.
        Image image = new Image(path, DAY1, null, 0L);
        FavoriteStore.items.add(image);
        ShowQuamelorProductionImageActivity again = preview("select_image_from_main", path).get();
        assertTrue(again.isFavorite);
        // The restored state must also show the selected favourite icon resource.
        assertEquals(R.drawable.ic_favorite_select, shadowOf(again.favoriteButton.getDrawable()).getCreatedFromResId());

        // the album's favourites tab lists it under its own date
        ImageGalaxyProductionActivity album = openAlbum();
        // Switching to the favourites tab reloads the list from FavoriteStore, grouped under date
        // headers like the main tab.
        album.findViewById(R.id.tv_tab_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nov 14 2023", album.adapter.images.get(0).dateText);
        assertEquals(path, album.adapter.images.get(1).path);
    }

    @Test
    public void shareGoesToTheInstalledAppElseSaysNotInstalled() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers that app's package, so the preview's installed-app check finds it.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // on a device DCIM lies under the external storage root that file_paths.xml shares
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        String path = photo("share.jpg", DAY1);
        ShowQuamelorProductionImageActivity preview = preview("select_image_from_main", path).get();

        preview.findViewById(R.id.share_whatsapp).performClick();
        // The share is wrapped in a chooser whose inner SEND intent is limited to the installed
        // package.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider, not a file path.
        assertEquals("com.quamelor.camerax.pro.fileprovider", stream.getAuthority());

        // Cleared again so the second share click is not dropped as a quick repeat.
        preview.lastClickTime = 0;
        preview.findViewById(R.id.share_facebook).performClick();
        // That app is not installed, so only a toast appears and nothing is started.
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void backFromAlbumPreviewAsksAlbumToReloadAndHomeClosesBoth() throws Exception {
        String path = photo("p.jpg", DAY1);
        ImageGalaxyProductionActivity album = openAlbum();
        ShowQuamelorProductionImageActivity preview = preview("select_image_from_gallery", path).get();
        // Back from a preview opened by the album sets the flag that makes the album reload from
        // storage.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertTrue(prefs.getBoolean("is_reload_image_from_sdcard", false));

        ShowQuamelorProductionImageActivity second = preview("select_image_from_gallery", path).get();
        // Home from a preview opened by the album closes both the preview and the album.
        second.findViewById(R.id.iv_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertTrue(album.isFinishing());
    }

    @Test
    public void homeFromNotificationStartsTheCamera() throws Exception {
        // With the notification flag set, home starts the camera screen instead of just closing.
        prefs.edit().putBoolean("notification", true).apply();
        ShowQuamelorProductionImageActivity preview = preview("select_image_from_main", photo("n.jpg", DAY1)).get();
        preview.findViewById(R.id.iv_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity", started.getComponent().getClassName());
    }

    @Test
    public void reviewPictureShowsTheFileTurned() throws Exception {
        String path = photo("review.jpg", DAY1);
        Intent intent = new Intent(app, CameraGalaxyShowPictureActivity.class)
                .putExtra("saved_image_file", path).putExtra("saved_image_rotation", 90);
        CameraGalaxyShowPictureActivity review = Robolectric.buildActivity(CameraGalaxyShowPictureActivity.class, intent).setup().get();
        ImageView image = review.findViewById(com.quamelor.camerax.pro.R.id.review_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertFalse(review.isFinishing());
    }

    @Test
    public void reviewAndFullViewCloseOnAMissingFile() {
        String missing = new File(dir, "gone.jpg").getPath();
        Intent intent = new Intent(app, CameraGalaxyShowPictureActivity.class).putExtra("saved_image_file", missing);
        // With no file at the path, both screens finish during setup rather than showing an empty
        // view.
        assertTrue(Robolectric.buildActivity(CameraGalaxyShowPictureActivity.class, intent).setup().get().isFinishing());
        Intent view = new Intent(app, PicQuamelorViewActivity.class).putExtra("image_file", missing);
        assertTrue(Robolectric.buildActivity(PicQuamelorViewActivity.class, view).setup().get().isFinishing());
    }

    @Test
    public void fullViewShowsTheSharedImage() throws Exception {
        String path = photo("full.jpg", DAY1);
        Intent view = new Intent(app, PicQuamelorViewActivity.class).putExtra("image_file", path)
                .putExtra("scaleType", ImageView.ScaleType.CENTER_CROP);
        PicQuamelorViewActivity activity = Robolectric.buildActivity(PicQuamelorViewActivity.class, view).setup().get();
        assertFalse(activity.isFinishing());
        ImageView image = activity.findViewById(com.pridarex.common.R.id.pic_view);
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
        image.performClick();
        assertTrue(activity.isFinishing());
    }
}
