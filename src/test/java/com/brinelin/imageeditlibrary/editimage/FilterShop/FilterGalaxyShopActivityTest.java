/*
 * Robolectric tests for the filter shop list. An installed pack is marked by an int of 1 under its
 * name in default preferences, and that flag decides whether a row's action reads download or use.
 * Tests cover returning a chosen pack to a calling activity, falling back to a preference without
 * a caller, a failed download, and installPack with zips built by the zip helper. The static
 * selectedFilterName is shared across tests and reset in setUp.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilterGalaxyShopActivityTest {
  private Application app;
  private SharedPreferences prefs;

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // The field is static, so resetting it keeps one test's choice from leaking into the next.
    FilterGalaxyShopActivity.selectedFilterName = "";
  }

  private TextView action(FilterGalaxyShopActivity activity, int index) {
    // Row index picks the pack. In these tests, 0 is outside_r, 1 blackwhite, 2 life and 10
    // season.
    return activity.listLayout.getChildAt(index).findViewById(R.id.filter_shop_action);
  }

  private File zip(String... entries) throws Exception {
    // Every call overwrites the same pack.zip in the cache folder.
    File file = new File(app.getCacheDir(), "pack.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
      for (String entry : entries) {
        out.putNextEntry(new ZipEntry(entry));
        // Names ending in / become folder entries with no data. Every other entry gets one byte,
        // so it is a non-empty file.
        if (!entry.endsWith("/")) {
          out.write(1);
        }
        out.closeEntry();
      }
    }
    return file;
  }

  @Test public void choosingAnInstalledPackReturnsItToTheCamera() {
    // The flag 1 under life marks it installed, so row 2 reads use while row 0 still reads
    // download.
    prefs.edit().putInt("life", 1).commit();
    FilterGalaxyShopActivity activity = Robolectric.buildActivity(FilterGalaxyShopActivity.class).create().get();
    shadowOf(activity).setCallingActivity(new ComponentName(app, "Camera"));
    // Eleven rows, one per pack.
    assertEquals(11, activity.listLayout.getChildCount());
    assertEquals(app.getString(R.string.filter_shop_download), action(activity, 0).getText().toString());
    assertEquals(app.getString(R.string.filter_shop_use), action(activity, 2).getText().toString());

    action(activity, 2).performClick();
    // With a caller set, result code 1 and the apply_filter extra carry the pack name back, and
    // the shop finishes.
    assertEquals(1, shadowOf(activity).getResultCode());
    assertEquals("life", shadowOf(activity).getResultIntent().getStringExtra("apply_filter"));
    assertEquals("life", FilterGalaxyShopActivity.selectedFilterName);
    assertTrue(activity.isFinishing());
  }

  @Test public void withoutCallerTheChoiceGoesThroughThePreference() {
    prefs.edit().putInt("season", 1).commit();
    FilterGalaxyShopActivity activity = Robolectric.buildActivity(FilterGalaxyShopActivity.class).setup().get();
    // Without a calling activity, choosing season sets open_camera_filter instead of returning a
    // result.
    action(activity, 10).performClick();
    assertTrue(prefs.getBoolean("open_camera_filter", false));
    assertEquals("season", FilterGalaxyShopActivity.selectedFilterName);
  }

  @Test public void failedDownloadToastsAndLeavesPackUninstalled() {
    FilterGalaxyShopActivity activity = Robolectric.buildActivity(FilterGalaxyShopActivity.class).setup().get();
    // The download does not succeed here. The loop idles the main looper up to 100 times until the
    // failure toast is posted.
    action(activity, 0).performClick();
    assertFalse(activity.isFinishing());
    for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(app.getString(R.string.filter_shop_download_failed), ShadowToast.getTextOfLatestToast());
    assertEquals(app.getString(R.string.filter_shop_download), action(activity, 0).getText().toString());
    // The installed flag stays 0, so the row keeps its download label.
    assertEquals(0, prefs.getInt("outside_r", 0));
  }

  @Test public void emptyPackIsNotInstalledAndFullPackIs() throws Exception {
    FilterGalaxyShopActivity activity = Robolectric.buildActivity(FilterGalaxyShopActivity.class).setup().get();
    // A zip with only folder entries holds no filter images, so it is reported empty and not
    // marked installed.
    activity.installPack(0, zip("outside_r/", "outside_r/thumbs/"));
    assertEquals(app.getString(R.string.filter_shop_pack_empty), ShadowToast.getTextOfLatestToast());
    assertEquals(0, prefs.getInt("outside_r", 0));

    // Entries are given out of order, yet getFilterNames returns a1 then b2. Thumbs are read from
    // the thumbs subfolder in the same order.
    activity.installPack(1, zip("blackwhite/b2.png", "blackwhite/a1.png", "blackwhite/thumbs/a1.png", "blackwhite/thumbs/b2.png"));
    assertEquals(1, prefs.getInt("blackwhite", 0));
    assertEquals(app.getString(R.string.filter_shop_use), action(activity, 1).getText().toString());
    // Packs are unpacked under the app's files folder, one folder per pack name.
    String files = app.getFilesDir().getAbsolutePath();
    assertArrayEquals(new String[] {"a1", "b2"}, FilterShop.getFilterNames(files, "blackwhite"));
    assertEquals(files + "/blackwhite/thumbs/b2.png", FilterShop.getThumbPaths(files, "blackwhite")[1]);
  }
}
