package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class FinishRunnable implements Runnable {
  final EditGalaxyImageActivity.FinishTask owner;

  FinishRunnable(final EditGalaxyImageActivity.FinishTask task) {
    this.owner = task;
  }

  /**
   * Tells local receivers to finish, then finishes this activity.
   */
  @Override public final void run() {
    final Intent intent = new Intent("finish_activity");
    LocalBroadcastManager.getInstance(owner.activity).sendBroadcast(intent);
    owner.activity.finish();
  }
}
