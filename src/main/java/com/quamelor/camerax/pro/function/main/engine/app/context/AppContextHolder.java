package com.quamelor.camerax.pro.function.main.engine.app.context;

import android.app.Application;

/** The application the effect engine reads its context from; set by the camera screen. */
public class AppContextHolder {
    public static AppContextHolder instance;
    public Application application;
}
