/*
 * Robolectric tests that drive the image editor with a 40x30 JPEG written in setUp. open starts
 * the activity with the file, output path and camera-entry extras. Save tests click save, then
 * call waitForSave to pump the main looper until the background save reports back. They then check
 * the written file, the MediaStore row found by lastMediaInsert, the share intent and the
 * remembered choices in default preferences. Other tests cover the compare button, the hidden coin
 * button and the exit confirmation.
 */
package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.brinelin.imageeditlibrary.R;
import com.pridarex.common.ShareGalaxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditGalaxyImageActivityTest {
  private Application app;
  private File input;
  /**
   * Default shared preferences. Tests set the save-dialog keys here before opening the editor and
   * read the remembered choice back afterwards.
   */
  private SharedPreferences prefs;

  @Before public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // The small 40-pixel width lets later checks tell an Original save (40) from a resized one
    // (720).
    input = new File(app.getFilesDir(), "in.jpg");
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", input);
  }

  private EditGalaxyImageActivity open(String output) {
    Intent intent = new Intent(app, EditGalaxyImageActivity.class)
        .putExtra("file_path", input.getAbsolutePath())
        .putExtra("extra_output", output)
        .putExtra("enter_from_camera", true);
    // setup() takes the activity through create, start, resume and visible, so views and
    // sourceBitmap are ready when it returns.
    return Robolectric.buildActivity(EditGalaxyImageActivity.class, intent).setup().get();
  }

  /** Runs the main looper until the save thread has posted its result. */
  private void waitForSave(EditGalaxyImageActivity activity) throws Exception {
    // Polls up to 200 times at 20 ms, about 4 s. It stops once a started activity (success) or a
    // toast (failure) appears. On timeout it returns quietly and leaves the assertions to fail.
    for (int i = 0; i < 200 && (shadowOf(activity).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null); i++) {
      Thread.sleep(20);
      // Idling runs whatever the save thread posted to the main thread.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private ContentValues lastMediaInsert(EditGalaxyImageActivity activity) {
    ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
    ContentValues found = null;
    // Keeps overwriting found, so the newest insert into external images wins. It returns null
    // when there is none.
    for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
      if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(s.getUri())) {
        found = s.getContentValues();
      }
    }
    return found;
  }

  @Test public void holdingCompareShowsTheOriginalUntilReleased() {
    EditGalaxyImageActivity activity = open(new File(app.getFilesDir(), "out/e.jpg").getAbsolutePath());
    assertNotNull(activity.sourceBitmap);
    activity.currentMode = 2;
    View compare = activity.findViewById(R.id.compare_button);
    // Pressing shows imageTouchView, and the release with event time 10 hides it again.
    compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    assertEquals(View.VISIBLE, activity.imageTouchView.getVisibility());
    compare.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    assertEquals(View.GONE, activity.imageTouchView.getVisibility());
  }

  @Test public void coinButtonIsHiddenInThisApp() {
    EditGalaxyImageActivity activity = open(new File(app.getFilesDir(), "out/e.jpg").getAbsolutePath());
    // The GONE check below depends on running under this package name.
    assertEquals("com.quamelor.camerax.pro", activity.getPackageName());
    assertEquals(View.GONE, activity.findViewById(R.id.edit_coin).getVisibility());
  }

  @Test public void saveWithChosenOptionWritesFileRegistersItAndOpensShare() throws Exception {
    File output = new File(app.getFilesDir(), "out/edited.jpg");
    EditGalaxyImageActivity activity = open(output.getAbsolutePath());
    // With no remembered choice in fresh preferences, this click shows the options dialog.
    activity.findViewById(R.id.right_icon).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof AlertDialog);
    ((RadioGroup) dialog.findViewById(R.id.save_format_group)).check(R.id.save_format_png);
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForSave(activity);

    // Choosing PNG swaps the extension of the requested path, so edited.jpg is written as
    // edited.png.
    File png = new File(app.getFilesDir(), "out/edited.png");
    // Width 40 shows that Original quality kept the source size.
    assertEquals(40, ImageIO.read(png).getWidth());
    ContentValues row = lastMediaInsert(activity);
    assertEquals(png.getAbsolutePath(), row.getAsString("_data"));
    assertEquals("image/png", row.getAsString("mime_type"));
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShareGalaxyActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(png.getAbsolutePath(), share.getStringExtra("extra_output"));
    assertTrue(share.getBooleanExtra("enter_from_camera", false));
    // The choice is remembered for the next save.
    assertFalse(prefs.getBoolean("edit_save_dialog_need_show", true));
    assertEquals("Original", prefs.getString("edit_save_quality_without_show_save_dialog", null));
    assertEquals("png", prefs.getString("edit_save_format_without_show_save_dialog", null));
    // The pending option is cleared once the save completes.
    assertNull(activity.saveOption);
  }

  @Test public void saveWithRememberedOptionSkipsTheDialog() throws Exception {
    // A remembered 720 and jpg make the click skip the options dialog and show only progress.
    prefs.edit().putBoolean("edit_save_dialog_need_show", false)
        .putString("edit_save_quality_without_show_save_dialog", "720")
        .putString("edit_save_format_without_show_save_dialog", "jpg").commit();
    File output = new File(app.getFilesDir(), "out/remembered.jpg");
    EditGalaxyImageActivity activity = open(output.getAbsolutePath());
    activity.findViewById(R.id.right_text).performClick();
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    waitForSave(activity);

    // The 40-pixel-wide source comes out 720 wide, so the remembered quality sets the output
    // width.
    assertEquals(720, ImageIO.read(output).getWidth());
    assertEquals("image/jpeg", lastMediaInsert(activity).getAsString("mime_type"));
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShareGalaxyActivity.class.getName(), share.getComponent().getClassName());
    // The final path is also stored under edit_extra_output.
    assertEquals(output.getAbsolutePath(), prefs.getString("edit_extra_output", null));
  }

  @Test public void saveFailureShowsToastAndStaysOnTheEditor() throws Exception {
    prefs.edit().putBoolean("edit_save_dialog_need_show", false).commit();
    // A regular file is used as the parent folder, so the output path cannot be created and the
    // save takes its error path.
    File blocker = new File(app.getFilesDir(), "blocker");
    blocker.createNewFile();
    EditGalaxyImageActivity activity = open(new File(blocker, "x.jpg").getAbsolutePath());
    // need_show is false, so this click saves at once without a dialog.
    activity.findViewById(R.id.right_icon).performClick();
    waitForSave(activity);

    assertEquals(app.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
    // No share activity, no media row and no finish: a failed save leaves the user in the editor.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertNull(lastMediaInsert(activity));
    assertFalse(activity.isFinishing());
  }

  @Test public void exitAsksFirstAndLeavesOnConfirm() {
    EditGalaxyImageActivity activity = open(new File(app.getFilesDir(), "out/e.jpg").getAbsolutePath());
    activity.findViewById(R.id.left_icon).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // Negative closes the confirmation and keeps the editor open.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());

    // Back shows the same confirmation again, and this time positive finishes the activity.
    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(activity.isFinishing());
    // No ad is loaded, so all three were requested and the request time stored.
    assertTrue(prefs.getLong("ad_request_edit_time", 0) > 0);
  }
}
