package com.pridarex.common.misc;

import android.app.Application;

/**
 * Process-wide state shared by the common screens.
 */
public class AppState {
  public static Application application;
  public static String packageName;
}
