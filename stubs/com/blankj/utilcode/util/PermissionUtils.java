// Stand-in for AndroidUtilCode's PermissionUtils (its releases here need androidx): permission(groups...)
// and request(), with the rationale listener, full callback and theme callback set in their fields
// (of the full callback only onDenied(deniedForever) is kept). The runtime request runs in the
// transparent PermissionActivity below, which the manifest must declare.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    /** Told when the system wants an explanation before asking again. */
    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        /** again(true) asks once more. */
        interface ShouldRequest {
            void again(boolean again);
        }
    }

    /** Called when some permission was refused. */
    public interface FullCallback {
        void onDenied(List<String> permissionsDeniedForever);
    }

    /** Styles the permission screen when it is created. */
    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    private static PermissionUtils current;

    public OnRationaleListener mOnRationaleListener;
    public FullCallback mFullCallback;
    public ThemeCallback mThemeCallback;

    private final Set<String> permissions = new LinkedHashSet<>();
    private final List<String> toRequest = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();
    private final List<String> deniedForever = new ArrayList<>();

    private PermissionUtils(String... groups) {
        List<String> declared = declaredPermissions();
        for (String group : groups) {
            for (String permission : groupPermissions(group)) {
                if (declared.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23 && Utils.getApp().checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** permission(groups...): the permissions of the named groups that the app declares. */
    public static PermissionUtils permission(String... permissionGroups) {
        return new PermissionUtils(permissionGroups);
    }

    /** request(): asks for the permissions not yet granted. */
    public void request() {
        toRequest.clear();
        denied.clear();
        deniedForever.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    toRequest.add(permission);
                }
            }
        }
        if (!toRequest.isEmpty()) {
            startPermissionActivity();
        }
    }

    private void startPermissionActivity() {
        current = this;
        Intent intent = new Intent(Utils.getApp(), PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    private static List<String> groupPermissions(String group) {
        switch (group) {
            case "android.permission-group.CAMERA":
                return Arrays.asList(Manifest.permission.CAMERA);
            case "android.permission-group.STORAGE":
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case "android.permission-group.MICROPHONE":
                return Arrays.asList(Manifest.permission.RECORD_AUDIO);
            case "android.permission-group.LOCATION":
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            // Only these four groups are expanded; AndroidUtilCode also expands groups such as
            // contacts, calendar, phone, sensors and SMS, while here such a name is taken as one
            // permission and kept only if the manifest declares that exact name.
            default:
                return Arrays.asList(group);
        }
    }

    private static List<String> declaredPermissions() {
        try {
            String[] requested = Utils.getApp().getPackageManager().getPackageInfo(
                    Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null ? Arrays.asList(requested) : new ArrayList<String>();
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }

    /** True when the rationale listener took over (it asks again by restarting the screen). */
    private boolean rationale(Activity activity) {
        boolean shown = false;
        if (mOnRationaleListener != null) {
            for (String permission : toRequest) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    mOnRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                        @Override
                        public void again(boolean again) {
                            // again(false) does nothing, so the full callback never hears of the
                            // refusal; AndroidUtilCode reports the result through its callback in
                            // that case.
                            if (again) {
                                startPermissionActivity();
                            }
                        }
                    });
                    shown = true;
                    break;
                }
            }
            mOnRationaleListener = null;
        }
        return shown;
    }

    private void onRequestPermissionsResult(Activity activity) {
        for (String permission : toRequest) {
            if (!isGranted(permission)) {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        if (!denied.isEmpty() && mFullCallback != null) {
            mFullCallback.onDenied(new ArrayList<>(deniedForever));
        }
    }

    /** The transparent screen that holds the system's permission dialog. */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            PermissionUtils request = current;
            if (request == null) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            if (request.mThemeCallback != null) {
                request.mThemeCallback.onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            if (request.rationale(this)) {
                finish();
                return;
            }
            if (request.toRequest.isEmpty()) {
                finish();
                return;
            }
            requestPermissions(request.toRequest.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = current;
            current = null;
            // Finished first, so the callback's top activity is the screen underneath.
            finish();
            if (request != null) {
                request.onRequestPermissionsResult(this);
            }
        }
    }
}
