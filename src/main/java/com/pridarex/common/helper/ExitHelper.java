package com.pridarex.common.helper;

import android.app.Activity;

import com.pridarex.common.R;

public final class ExitHelper {

  /**
   * Closes the screen with the exit transition.
   */
  public static void exit(Activity activity) {
    activity.finish();
    activity.overridePendingTransition(0, R.anim.activity_out);
  }
}
