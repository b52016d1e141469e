/*
 * Runnable that opens the video preview screen for a saved file. It passes the file path and the
 * recording duration, measured from pressStartTime to now.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;

import com.quamelor.camerax.pro.R;

final class OpenVideoPreviewTask implements Runnable {
    final CamGalaxyActivity cameraActivity;
    final String mediaFile;

    OpenVideoPreviewTask(final CamGalaxyActivity activity, final String mediaFile) {
        this.cameraActivity = activity;
        this.mediaFile = mediaFile;
    }

    @Override
    public final void run() {
        final long elapsedMillis = System.currentTimeMillis() - this.cameraActivity.pressStartTime;
        final Intent intent = new Intent(this.cameraActivity, CameraShowVideoGalaxyActivity.class);
        // Rounded to whole seconds: 2999 ms gives 3.
        intent.putExtra("video_time", Math.round(elapsedMillis / 1000.0F));
        intent.putExtra("saved_media_file", this.mediaFile);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing preview activity in the task and finishes any
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.cameraActivity.startActivity(intent);
        // An exit animation of 0 plays no animation for the camera screen as it is covered.
        this.cameraActivity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
