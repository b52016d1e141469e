/*
 * Runs the activity's background loading at background thread priority.
 */
package com.quamelor.camerax.pro.function.main.ui;

final class ThreadPriorityTask implements Runnable {
    final CamGalaxyActivity activity;

    ThreadPriorityTask(CamGalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The priority applies to the thread running this task and is set before loadInBackground
        // starts.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        activity.loadInBackground();
    }
}
