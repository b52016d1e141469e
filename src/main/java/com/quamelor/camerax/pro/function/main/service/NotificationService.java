/*
 * Posts the daily reminder from a started service on the main thread. Each start cancels any
 * pending reminder and schedules the next one INTERVAL_MS later. The reminder reschedules itself
 * after each post, so one chain runs at a time until the service is destroyed.
 */
package com.quamelor.camerax.pro.function.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The daily reminder for API levels without JobScheduler: stays running and posts the reminder once
 * a day.
 */
public class NotificationService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reminder = new Runnable() {
        @Override
        public void run() {
            NotificationJobService.showNotification(NotificationService.this);
            // Reposts itself, so reminders keep coming every INTERVAL_MS without another start
            // call.
            handler.postDelayed(this, NotificationJobService.INTERVAL_MS);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(reminder);
        handler.postDelayed(reminder, NotificationJobService.INTERVAL_MS);
        // START_STICKY asks the system to recreate the service after killing it, which restarts
        // the chain.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reminder);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
