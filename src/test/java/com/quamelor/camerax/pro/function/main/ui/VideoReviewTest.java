/*
 * Drives the video review screen under Robolectric. Each test builds CameraShowVideoGalaxyActivity
 * with the saved file path in its intent and registers fake media on ShadowMediaPlayer for that
 * path. It then runs the main looper before checking the player state, toasts, the share intent or
 * the written GIF. setUp collects every player the screen creates in players, and tests treat the
 * last entry as the screen's current player. The share and GIF tests wait on activity fields that
 * background work flips, using bounded sleep loops.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.quamelor.camerax.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoReviewTest {
    private Application app;
    /**
     * Holds the shadow of each MediaPlayer created while a test runs, in creation order. JUnit 4
     * makes a new test instance per method, so the list starts empty for every test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is set before any activity is built, so the screen's first player is caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Runs the screen through create, start and resume with video_time 3. It then advances 500 ms
     * of fake main-looper time so posted prepare and start work runs before callers read players.
     */
    private void open(String path) {
        Intent intent = new Intent(app, CameraShowVideoGalaxyActivity.class)
                .putExtra("saved_media_file", path).putExtra("video_time", 3);
        Robolectric.buildActivity(CameraShowVideoGalaxyActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void reviewPreparesAndPlaysTheSavedVideo() throws Exception {
        // An empty file is enough here, because what the player sees comes from the MediaInfo
        // registered for its path.
        File video = new File(app.getFilesDir(), "VID_1.mp4");
        video.createNewFile();
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay. A path with no
        // registered MediaInfo makes the shadow's setDataSource fail, and
        // unplayableVideoReportsAnError relies on that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        open(video.getPath());

        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(video.getPath()), player.getDataSource());
        // STARTED shows the screen both prepared the player and called start within the 500 ms
        // idle.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void leavingTheScreenStopsThePlayerAndComingBackPlaysAgain() throws Exception {
        File video = new File(app.getFilesDir(), "VID_4.mp4");
        video.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Unlike open(), this intent carries no video_time extra.
        Intent intent = new Intent(app, CameraShowVideoGalaxyActivity.class).putExtra("saved_media_file", video.getPath());
        ActivityController<CameraShowVideoGalaxyActivity> screen = Robolectric.buildActivity(CameraShowVideoGalaxyActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first player is kept because coming back may create a new one; the final check reads
        // the latest player instead.
        ShadowMediaPlayer first = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());

        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Any state other than STARTED passes here, whether paused, stopped or released.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, first.getState());

        // restart, start and resume is the order Android uses when a stopped activity returns to
        // the front.
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void shareSendsTheVideoToAnInstalledApp() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        // Installing the package record lets the screen's package manager lookup find the target
        // app.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        File video = new File(Environment.getExternalStorageDirectory(), "VID_2.mp4");
        video.createNewFile();
        Intent intent = new Intent(app, CameraShowVideoGalaxyActivity.class).putExtra("saved_media_file", video.getPath());
        CameraShowVideoGalaxyActivity activity = Robolectric.buildActivity(CameraShowVideoGalaxyActivity.class, intent).setup().get();
        // Polls at most 100 times at 20 ms, about 2 s, for the activity to set hasWhatsapp from
        // its own work. After that the click runs regardless.
        for (int i = 0; i < 100 && !activity.hasWhatsapp; i++) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.share_whatsapp).performClick();
        // The started intent wraps the real send intent, which is read from its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/mp4", send.getType());
    }

    @Test
    public void unplayableVideoReportsAnError() {
        // The path is neither created nor registered with ShadowMediaPlayer, so preparing it
        // fails.
        open(new File(app.getFilesDir(), "missing.mp4").getPath());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        // A player was still made, so the error came from playback and not from skipping the
        // player.
        assertTrue(players.size() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gifButtonWritesAnAnimatedGifOfTheVideoFrames() throws Exception {
        File video = new File(app.getFilesDir(), "VID_3.mp4");
        video.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // getFrameAtTime() (the size probe) asks for time 1; the task samples every 250000 us of 3 s.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame(Color.GRAY));
        // Twelve frames cover 0 to 2750000 us in steps of 250000 us, which is 3 s divided into
        // 0.25 s steps. The colors alternate red and blue.
        for (int i = 0; i < 12; i++) {
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), i * 250000L, frame(i % 2 == 0 ? Color.RED : Color.BLUE));
        }
        Intent intent = new Intent(app, CameraShowVideoGalaxyActivity.class)
                .putExtra("saved_media_file", video.getPath()).putExtra("video_time", 3);
        CameraShowVideoGalaxyActivity activity = Robolectric.buildActivity(CameraShowVideoGalaxyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The ImageView is not clickable: a tap on the GIF button lands on its gif_layout.
        ((View) activity.findViewById(R.id.btn_gif_video).getParent()).performClick();
        // converting is already true right after the click, so the conversion runs off the main
        // thread.
        assertTrue(activity.converting);
        // Waits at most 250 rounds of 20 ms, about 5 s. It idles the main looper each round so
        // anything the task posts back can run.
        for (int i = 0; i < 250 && activity.converting; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.converting);
        // The GIF goes to DCIM/Camera under the video's base name with a .gif extension.
        File gif = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/VID_3.gif");
        assertTrue(gif.isFile());
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // Twelve images means one GIF frame per sampled time.
            assertEquals(12, reader.getNumImages(true));
            // Each side is a quarter of the 64 by 48 source: 64 / 4 = 16 wide and 48 / 4 = 12
            // high.
            assertEquals(16, reader.read(0).getWidth());
            assertEquals(12, reader.read(11).getHeight());
        }
        assertEquals(app.getString(R.string.video_to_gif_done), ShadowToast.getTextOfLatestToast());
        // After conversion the GIF button is visible again while its gif_layout stays disabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_gif_video).getVisibility());
        assertFalse(activity.gifLayout.isEnabled());
    }

    /**
     * Builds a solid 64 by 48 bitmap of one color; the GIF's 16 by 12 frames are scaled from this
     * size.
     */
    private static Bitmap frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
