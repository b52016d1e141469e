/*
 * Robolectric tests of what starting the camera activity reaches outside the screen: the jobs it
 * hands to the system JobScheduler, and how a volume key press acts on the system audio stream.
 * Each test first writes any setting with commit, so it is stored synchronously before the
 * activity reads it, then builds the activity and checks the scheduler or the AudioManager.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.quamelor.camerax.pro.function.main.live.AliveJobService;
import com.quamelor.camerax.pro.function.main.service.NotificationJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraJoinsTest {

    /**
     * Jobs are looked up by their JOB_ID constants; getPendingJob returns null for a job that was
     * never scheduled.
     */
    private static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Test
    public void cameraStartSchedulesTheBackgroundJobs() {
        Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        // Four seconds of looper time so the scheduling posted after start has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(jobs().getPendingJob(AliveJobService.JOB_ID));
        assertNotNull(jobs().getPendingJob(NotificationJobService.JOB_ID));
    }

    @Test
    public void noReminderJobWhenNotificationsAreOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preference_notification_push", false).commit();
        Robolectric.buildActivity(CamGalaxyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(jobs().getPendingJob(AliveJobService.JOB_ID));
        assertNull(jobs().getPendingJob(NotificationJobService.JOB_ID));
    }

    @Test
    public void volumeKeySettingReachesTheCamera() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_volume", "volume_system_volume").commit();
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The system stream starts at 5, so a single volume-down step should leave it at 4;
        // onKeyDown returning true means the activity consumed the key.
        audio.setStreamVolume(android.media.AudioManager.STREAM_SYSTEM, 5, 0);
        CamGalaxyActivity camera = Robolectric.buildActivity(CamGalaxyActivity.class).setup().get();
        // With the system-volume setting the key steps the system volume down.
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(android.media.AudioManager.STREAM_SYSTEM));
    }
}
