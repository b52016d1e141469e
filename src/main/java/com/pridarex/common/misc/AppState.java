package com.pridarex.common.misc;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.os.Environment;

import com.pridarex.common.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared by the common screens.
 */
public class AppState {
  public static Application application;
  public static String packageName;
  // True when the share screen was reached from the home page.
  public static boolean enterFromHome;
  // Set once an edited image has been written.
  public static boolean imageSaved;
  // The installed apps, refreshed by the share screens to find the share targets.
  public static List<AppInfo> installedApps = new ArrayList<>();

  /** Lists the installed packages with their icon and label. */
  public static List<AppInfo> getInstalledApps(Context context) {
    List<AppInfo> apps = new ArrayList<>();
    PackageManager pm = context.getPackageManager();
    for (PackageInfo pkg : pm.getInstalledPackages(0)) {
      AppInfo info = new AppInfo();
      info.packageName = pkg.packageName;
      ApplicationInfo appInfo = pkg.applicationInfo;
      if (appInfo != null) {
        info.label = String.valueOf(appInfo.loadLabel(pm));
        info.icon = appInfo.loadIcon(pm);
      }
      apps.add(info);
    }
    return apps;
  }

  /** Rotation in degrees (0, 90, 180, 270) from the image file's EXIF orientation. */
  public static int getRotationDegree(String path) {
    try {
      int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        default:
          return 0;
      }
    } catch (Exception e) {
      return 0;
    }
  }

  /** True when external storage is mounted and writable. */
  public static boolean isStorageAvailable() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
}
