package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class PrimeClickListener implements View.OnClickListener {
  final EditGalaxyImageActivity activity;

  PrimeClickListener(final EditGalaxyImageActivity editor) {
    activity = editor;
  }

  /**
   * Only receivers registered with LocalBroadcastManager in this process get "show_prime_view".
   */
  @Override public final void onClick(final View v) {
    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
  }
}
