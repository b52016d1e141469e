/*
 * Checks the keep-alive parts. AliveJobService.schedule leaves exactly one periodic job under
 * JOB_ID, even when called twice. The job's onStartJob starts CameraOnePixelActivity only while
 * the screen is off. That activity has a window one pixel wide and finishes when a
 * "finish_onepixel_activity" local broadcast arrives.
 */
package com.quamelor.camerax.pro.function.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void scheduleRegistersThePeriodicKeepAliveJob() {
        Context app = RuntimeEnvironment.getApplication();
        AliveJobService.schedule(app);
        // A second schedule call must not add a job: JobScheduler replaces a pending job that has
        // the same id, so the count stays at 1.
        AliveJobService.schedule(app);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getPendingJob(AliveJobService.JOB_ID);
        assertTrue(job.isPeriodic());
        // getService names the component the system would run for the job, which must be the
        // service itself.
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void jobShowsTheOnePixelActivityOnlyWhileTheScreenIsOff() {
        Context app = RuntimeEnvironment.getApplication();
        AliveJobService service = Robolectric.setupService(AliveJobService.class);
        // The shadow power manager's screen state is what the service sees when the job starts.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(true);
        // With the screen on, onStartJob returns false (no work left running) and starts nothing.
        assertFalse(service.onStartJob(null));
        // getNextStartedActivity returns null when nothing was started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        // With the screen off, only the activity the job starts is checked, not its return value.
        service.onStartJob(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraOnePixelActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void onePixelActivityFinishesOnTheCameraBroadcast() {
        CameraOnePixelActivity activity = Robolectric.buildActivity(CameraOnePixelActivity.class).setup().get();
        assertEquals(1, activity.getWindow().getAttributes().width);
        assertFalse(activity.isFinishing());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_onepixel_activity"));
        // The local broadcast is delivered only once the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
