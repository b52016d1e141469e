package com.quamelor.camerax.pro.function.main.ui;

import android.content.Context;

import com.pridarex.common.CommonApplication;

/**
 * The app's Application: CommonApplication publishes it, this class adds the camera's shared state.
 */
public class CamGalaxyApplication extends CommonApplication {

  public static CommonApplication getInstance() {
    return CommonApplication.getInstance();
  }

  public static Context getContext() {
    return getInstance();
  }
}
