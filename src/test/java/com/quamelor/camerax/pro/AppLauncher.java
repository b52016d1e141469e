package com.quamelor.camerax.pro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android would, with Robolectric as its host: the launcher activity from
 * the manifest, then each screen it goes on to. Every screen it shows is saved as a PNG under
 * target/screens/ and its visible texts and controls are printed. Not a test: run it with
 * {@code mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    for (int screen = 1; intent != null && screen <= 6; screen++) {
      ComponentName component = intent.getComponent();
      Class<? extends Activity> type;
      try {
        type = Class.forName(component.getClassName()).asSubclass(Activity.class);
      } catch (ClassNotFoundException e) {
        System.out.println("Screen " + screen + ": " + component.getClassName() + " is not in the build yet");
        return;
      }
      // As on a device, an activity that finishes while it is created goes no further.
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
      Activity activity = controller.get();
      if (!activity.isFinishing()) {
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
      }
      ShadowLooper.idleMainLooper();
      show(screen + "-" + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) {
        show(screen + "-" + activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
      }
      // The consent screen goes on by its Start button, the prime splash by its close button.
      for (String id : new String[] {"privacy_start", "splash_prime_close"}) {
        int res = activity.getResources().getIdentifier(id, "id", app.getPackageName());
        View button = res == 0 ? null : activity.findViewById(res);
        if (button != null) {
          System.out.println("  pressing " + id);
          button.performClick();
          ShadowLooper.idleMainLooper();
        }
      }
      intent = Shadows.shadowOf(activity).getNextStartedActivity();
      // The camera screen's permission dialog: accept it, grant what the system then asks for as
      // on the user's yes, and run the GL thread's part once so the first preview frame is drawn.
      int accept = activity.getResources().getIdentifier("permission_accept", "id", app.getPackageName());
      if (dialog != null && dialog.isShowing() && dialog.findViewById(accept) != null) {
        System.out.println("  pressing permission_accept, granting the permissions");
        dialog.findViewById(accept).performClick();
        ShadowLooper.idleMainLooper();
        Intent asking = Shadows.shadowOf(app).getNextStartedActivity();
        controller.pause();
        Activity permissionScreen = Robolectric.buildActivity(Class.forName(asking.getComponent().getClassName())
            .asSubclass(Activity.class), asking).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permissionScreen).getLastRequestedPermission();
        Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
        permissionScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[request.requestedPermissions.length]);
        controller.resume();
        ShadowLooper.idleMainLooper();
        GLRender renderer = ((CamGalaxyActivity) activity).glRender;
        View preview = activity.findViewById(R.id.preview);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, preview.getWidth(), preview.getHeight());
        renderer.onDrawFrame(null);
        ShadowLooper.idleMainLooper();
        show(screen + "-" + activity.getClass().getSimpleName() + "-granted", activity.getWindow().getDecorView());
      }
    }
  }

  private static void show(String name, View root) throws Exception {
    System.out.println("Screen " + name);
    print(root, "  ");
    if (root.getWidth() > 0 && root.getHeight() > 0) {
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File file = new File("target/screens/" + name + ".png");
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("  saved " + file.getPath());
    }
  }

  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
    } else if (view.isClickable() && !(view instanceof ViewGroup)) {
      System.out.println(indent + view.getClass().getSimpleName() + " (control)");
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent);
      }
    }
  }
}
