package com.quamelor.camerax.pro.function.main.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.pridarex.common.CommonApplication;

/**
 * The app's Application: CommonApplication publishes it, this class adds the camera's shared state.
 */
public class CamGalaxyApplication extends CommonApplication {
  public static Context appContext;
  public static long totalMemoryMb;

  // Arguments of the camera screen's package checks; set to the package name in onCreate.
  public static String sessionKey;
  public static String switchState;

  // Capture / recording state shared by the camera screen, its listeners and the renderer.
  public static boolean isRecordingVideo;
  public static boolean isVideoPending;
  public static boolean videoCaptureEnabled;
  public static boolean burstShootingActive;
  public static boolean timerShootingActive;
  public static boolean isCapturing;
  public static boolean skipCaptureEffect;
  public static boolean frontFlashEnabled;
  public static boolean isSceneOrFrameEffect;
  public static boolean effectActive;
  public static boolean stickerActive;
  public static boolean noFaceNeeded;
  public static boolean isSquareRatio;
  public static boolean zoomOpen;
  public static boolean menuOpen;
  public static boolean isCameraOpened;
  public static boolean isPreviewStarted;
  public static boolean resetPending;
  public static boolean lowStorage;
  public static boolean lowMemory;

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
    sessionKey = getPackageName();
    switchState = getPackageName();
    totalMemoryMb = getTotalMemoryMb();
  }

  public static CamGalaxyApplication getInstance() {
    return (CamGalaxyApplication) CommonApplication.getInstance();
  }

  public static Context getContext() {
    return getInstance();
  }

  public static Context getAppContext() {
    return appContext;
  }

  /** Total RAM of the device in MB. */
  public static long getTotalMemoryMb() {
    ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(info);
    return info.totalMem / (1024L * 1024L);
  }

  /** Free space on external storage in MB. */
  public static long getAvailableSpaceMb() {
    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    return stat.getAvailableBytes() / (1024L * 1024L);
  }
}
