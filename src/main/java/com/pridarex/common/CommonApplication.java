/*
 * Registers the running Application in a static field for getInstance() and stores it, with its
 * package name, in AppState; getInstance() returns null until onCreate has run.
 */
package com.pridarex.common;

import android.app.Application;

import com.pridarex.common.misc.AppState;

public class CommonApplication extends Application {
  private static CommonApplication instance;

  public static CommonApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AppState.application = this;
    AppState.packageName = getPackageName();
  }
}
