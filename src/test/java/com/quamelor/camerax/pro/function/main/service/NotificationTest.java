/*
 * Covers the reminder notification. NotificationJobService.schedule registers a periodic job, and
 * the job's onStartJob posts a notification under NOTIFICATION_ID. Its title comes from
 * notification_title and its tap opens CamGalaxyActivity. Nothing is posted when
 * preference_notification_push is false. The older NotificationService is started as a plain
 * service and returns START_STICKY. It posts under the same id only once a day of main-looper time
 * has passed.
 */
package com.quamelor.camerax.pro.function.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void jobIsScheduledAndPostsAReminderThatOpensTheCamera() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationJobService.schedule(app);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The pending job is looked up by the service's JOB_ID and must repeat.
        assertTrue(scheduler.getPendingJob(NotificationJobService.JOB_ID).isPeriodic());

        NotificationJobService service = Robolectric.setupService(NotificationJobService.class);
        service.onStartJob(null);
        // The shadow notification manager keeps posted notifications by id, so the reminder can be
        // fetched directly.
        Notification posted = shadowOf(notifications()).getNotification(NotificationJobService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.notification_title), shadowOf(posted).getContentTitle().toString());
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        assertEquals(CamGalaxyActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void nothingIsPostedWithNotificationsSwitchedOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preference_notification_push", false).commit();
        Robolectric.setupService(NotificationJobService.class).onStartJob(null);
        // size counts every notification posted, so this proves nothing at all was posted.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void oldApiServiceStaysAndPostsAfterADay() {
        NotificationService.start(RuntimeEnvironment.getApplication());
        // start only records a startService intent; setupService then builds and starts a separate
        // instance to test.
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        NotificationService service = Robolectric.setupService(NotificationService.class);
        // START_STICKY asks the system to recreate the service if it is killed; flags 0 and start
        // id 1 are arbitrary.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        // Nothing is posted right after the service starts.
        assertNull(shadowOf(notifications()).getNotification(NotificationJobService.NOTIFICATION_ID));
        // idleFor moves the main looper's clock forward one day and runs every delayed message
        // that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertTrue(shadowOf(notifications()).getNotification(NotificationJobService.NOTIFICATION_ID) != null);
    }
}
