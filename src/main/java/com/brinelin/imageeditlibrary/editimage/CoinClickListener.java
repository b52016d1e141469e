package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CoinClickListener implements View.OnClickListener {
  final EditGalaxyImageActivity activity;

  CoinClickListener(final EditGalaxyImageActivity editor) {
    activity = editor;
  }

  /**
   * The local broadcast "show_coin_system_view" reaches only receivers registered in this process.
   */
  @Override public final void onClick(final View v) {
    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_coin_system_view"));
  }
}
