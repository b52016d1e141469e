package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.quamelor.camerax.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoReviewTest {
    private Application app;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void open(String path) {
        Intent intent = new Intent(app, CameraShowVideoGalaxyActivity.class)
                .putExtra("saved_media_file", path).putExtra("video_time", 3);
        Robolectric.buildActivity(CameraShowVideoGalaxyActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void reviewPreparesAndPlaysTheSavedVideo() throws Exception {
        File video = new File(app.getFilesDir(), "VID_1.mp4");
        video.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        open(video.getPath());

        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(video.getPath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void shareSendsTheVideoToAnInstalledApp() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        File video = new File(Environment.getExternalStorageDirectory(), "VID_2.mp4");
        video.createNewFile();
        Intent intent = new Intent(app, CameraShowVideoGalaxyActivity.class).putExtra("saved_media_file", video.getPath());
        CameraShowVideoGalaxyActivity activity = Robolectric.buildActivity(CameraShowVideoGalaxyActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !activity.hasWhatsapp; i++) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.share_whatsapp).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/mp4", send.getType());
    }

    @Test
    public void unplayableVideoReportsAnError() {
        open(new File(app.getFilesDir(), "missing.mp4").getPath());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertTrue(players.size() > 0);
    }
}
