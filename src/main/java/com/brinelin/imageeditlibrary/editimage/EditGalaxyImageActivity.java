/*
 * Loads the picture named by the launching intent, shows it in the editing views and saves the
 * current result. onCreate decodes the source, fixes the output path, adds the two preview
 * fragments and wires the buttons. The forward icon and text both call onForward, which either
 * shows the save-options dialog or builds saveOption from remembered prefs and calls startSave.
 * startSave fixes the file extension, stores the path and runs SaveTask on a new thread behind a
 * progress dialog; SaveTask reports back on the UI thread through SaveFinishRunnable. A local
 * "receiver_finish" broadcast, registered in onCreate and dropped in onDestroy, ends the screen
 * through FinishTask.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.PreviewLayerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.PreviewOverlayFragment;
import com.pridarex.common.misc.PackageChecker;
import com.pridarex.common.misc.ResolutionHelper;
import com.pridarex.common.model.Resolution;
import com.pridarex.common.save.SaveOption;
import com.pridarex.common.save.SaveOptionsDialog;
import com.pridarex.common.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Image editor: shows the picture from extra "file_path", compares with the original while the
 * compare button is held, and saves to "extra_output" with the chosen or remembered size and
 * format, then opens the share screen.
 */
public class EditGalaxyImageActivity extends BaseCommonActivity {
  /**
   * Callers must put the source path under FILE_PATH; without it onCreate shows an error and
   * finishes.
   */
  public static final String FILE_PATH = "file_path";
  public static final String EXTRA_OUTPUT = "extra_output";
  public static final String ENTER_FROM_CAMERA = "enter_from_camera";

  Random random;
  PreviewOverlayFragment overlayFragment;
  PreviewLayerFragment layerFragment;
  /**
   * Set by onForward from prefs before startSave; startSave reads its format and SaveTask its
   * resolution width.
   */
  SaveOption saveOption;
  boolean enterFromCamera;
  /**
   * Destination of the next save; startSave rewrites its extension to match the format and stores
   * it in the "edit_extra_output" pref.
   */
  String outputPath;
  String filePath;
  View magnifierView;
  View primeButton;
  View coinButton;

  /**
   * Posted by showMagnifierView; hides the magnifier once 1.5 s pass with no further call.
   */
  private final Runnable hideMagnifier = new Runnable() {
    @Override public void run() {
      magnifierView.setVisibility(View.GONE);
    }
  };

  /**
   * The share screen's "back to home" closes the editor and, through FinishRunnable, the album.
   */
  private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      new FinishTask(EditGalaxyImageActivity.this).run();
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_galaxy_image);
    // These fields are not declared here, so they are inherited; each id must exist in
    // activity_edit_galaxy_image, or the later calls on these views get a null view.
    topLayout = findViewById(R.id.top_layout);
    leftIconView = findViewById(R.id.left_icon);
    leftText = findViewById(R.id.left_text);
    titleText = findViewById(R.id.title_text);
    rightIconView = findViewById(R.id.right_icon);
    rightText = findViewById(R.id.right_text);
    primeButton = findViewById(R.id.edit_prime);
    coinButton = findViewById(R.id.edit_coin);
    imageFrame = findViewById(R.id.image_frame);
    backgroundView = findViewById(R.id.background_view);
    mainImage = findViewById(R.id.main_image);
    imageTouchView = findViewById(R.id.image_touch_view);
    tagStickerView = findViewById(R.id.tag_sticker_view);
    magnifierView = findViewById(R.id.magnifier_view);
    compareButton = findViewById(R.id.compare_button);
    // compareImageView and compareButton point at the same view.
    compareImageView = compareButton;
    bannerFlipper = findViewById(R.id.banner_flipper);
    controlLayout = findViewById(R.id.control_layout);
    seekBar = findViewById(R.id.seek_bar);
    valueText = findViewById(R.id.value_text);
    contentFrame = findViewById(R.id.content_frame);
    bottomLayout = findViewById(R.id.bottom_layout);
    toolbarLayout = findViewById(R.id.toolbar_layout);
    viewPager = findViewById(R.id.view_pager);

    random = new Random();
    final Intent intent = getIntent();
    filePath = intent.getStringExtra(FILE_PATH);
    outputPath = intent.getStringExtra(EXTRA_OUTPUT);
    enterFromCamera = intent.getBooleanExtra(ENTER_FROM_CAMERA, false);
    // Without an explicit output, the result goes into the source's folder as IMG_EDIT_<current
    // millis>.jpg.
    if (outputPath == null && filePath != null) {
      outputPath = new File(new File(filePath).getParentFile(), "IMG_EDIT_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
    // decodeFile gives null for a missing or unreadable file; that case returns before any
    // listener or the finish receiver is set up.
    sourceBitmap = filePath == null ? null : BitmapFactory.decodeFile(filePath);
    if (sourceBitmap == null) {
      ToastUtils.makeText(this, R.string.edit_error).show();
      finish();
      return;
    }
    // The result starts as the same bitmap as the source, so a save without edits writes the
    // decoded original.
    resultBitmap = sourceBitmap;
    mainImage.setImageBitmap(resultBitmap);
    // The touch view keeps the untouched source and starts hidden.
    imageTouchView.setImageBitmap(sourceBitmap);
    imageTouchView.setVisibility(View.GONE);

    overlayFragment = new PreviewOverlayFragment();
    layerFragment = new PreviewLayerFragment();
    // Both fragments go into their own containers in one transaction; commit is asynchronous, so
    // their overlayView and layerView stay null until the fragments create their views.
    getSupportFragmentManager().beginTransaction()
        .add(R.id.overlay_container, overlayFragment)
        .add(R.id.layer_container, layerFragment)
        .commit();

    compareButton.setOnTouchListener(new CompareTouchListener(this));
    mainImage.setOnScaleChangeListener(new ZoomListener(this));
    rightIconView.setOnClickListener(new IconForwardClickListener(this));
    rightText.setOnClickListener(new TextForwardClickListener(this));
    primeButton.setOnClickListener(new PrimeClickListener(this));
    coinButton.setOnClickListener(new CoinClickListener(this));
    // The coin system belongs to the other package, as in the preview.
    coinButton.setVisibility(PackageChecker.isSelfieOsCameraFallback(getPackageName()) ? View.VISIBLE : View.GONE);
    final View.OnClickListener back = new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    };
    leftIconView.setOnClickListener(back);
    leftText.setOnClickListener(back);
    // Registered last, after the early return, so only a screen that loaded an image listens.
    LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("receiver_finish"));
  }

  @Override protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    super.onDestroy();
  }

  /**
   * Back asks before leaving; ShowDialogListener wires the two buttons once the dialog shows.
   */
  @Override public void onBackPressed() {
    final AlertDialog dialog = new AlertDialog.Builder(this)
        .setMessage(R.string.edit_exit_message)
        .setPositiveButton(R.string.edit_exit_confirm, null)
        .setNegativeButton(R.string.edit_exit_cancel, null)
        .create();
    // The show listener is attached before show() so it fires for this showing, once the buttons
    // exist.
    dialog.setOnShowListener(new ShowDialogListener(this, dialog));
    dialog.show();
  }

  /**
   * Forward/save: the options dialog until a choice was remembered, then the remembered option.
   */
  static void onForward(final EditGalaxyImageActivity activity) {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    final ArrayList<Resolution> resolutions =
        ResolutionHelper.getResolutionOptionsForFile(activity.getResources(), activity.filePath);
    // The dialog shows by default; only a stored false for "edit_save_dialog_need_show" skips to
    // the remembered settings.
    if (prefs.getBoolean("edit_save_dialog_need_show", true)) {
      SaveOptionsDialog.show(activity, resolutions, new SaveDialogCallback(activity));
      return;
    }
    final String quality = prefs.getString("edit_save_quality_without_show_save_dialog", null);
    // Falls back to the first option; the loop swaps in a 1080 or 720 size only when the stored
    // quality names it, and if several match, the last one wins. Example: quality "720" with sizes
    // 1080 and 720 selects 720; a null quality keeps index 0.
    Resolution resolution = resolutions.get(0);
    for (Resolution r : resolutions) {
      if (("1080".equals(quality) && r.size == 1080) || ("720".equals(quality) && r.size == 720)) {
        resolution = r;
      }
    }
    // The format defaults to "jpg" when none was remembered.
    activity.saveOption = new SaveOption(resolution, prefs.getString("edit_save_format_without_show_save_dialog", "jpg"));
    activity.startSave();
  }

  /**
   * Writes resultBitmap off the UI thread. A null option saves the original size as JPEG.
   */
  void startSave() {
    // Only a "png" format, in any case, gives PNG; a null option or any other format gives jpg.
    final String format = saveOption != null && "png".equalsIgnoreCase(saveOption.format) ? "png" : "jpg";
    final int dot = outputPath.lastIndexOf('.');
    // The extension is cut only when the last dot comes after the last separator. Example:
    // /x/IMG_EDIT_5.jpg saved as png becomes /x/IMG_EDIT_5.png, while /x.y/photo becomes
    // /x.y/photo.png because its only dot sits in a folder name.
    outputPath = (dot > outputPath.lastIndexOf(File.separatorChar) ? outputPath.substring(0, dot) : outputPath) + "." + format;
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_extra_output", outputPath).apply();
    final SaveTask task = new SaveTask(this, saveOption, outputPath);
    // The dialog is assigned before the thread starts, so SaveTask sees it; it is created not
    // cancelable.
    task.dialog = ProgressDialog.show(this, null, getString(R.string.edit_saving), true, false);
    new Thread(task).start();
  }

  void showMagnifierView() {
    magnifierView.setVisibility(View.VISIBLE);
    // Removing the pending hide first restarts the timer, so repeated calls keep the magnifier up
    // until 1.5 s after the last one.
    magnifierView.removeCallbacks(hideMagnifier);
    magnifierView.postDelayed(hideMagnifier, 1500);
  }

  static final class FinishTask implements Runnable {
    final EditGalaxyImageActivity activity;

    FinishTask(final EditGalaxyImageActivity activity) {
      this.activity = activity;
    }

    @Override public void run() {
      // runOnUiThread runs FinishRunnable at once when already on the UI thread, as when called
      // from the broadcast receiver, and posts it otherwise.
      activity.runOnUiThread(new FinishRunnable(this));
    }
  }

  static final class SaveTask implements Runnable {
    final EditGalaxyImageActivity activity;
    final SaveOption option;
    final String path;
    /**
     * Assigned by startSave after construction and before the thread starts.
     */
    ProgressDialog dialog;

    SaveTask(final EditGalaxyImageActivity activity, final SaveOption option, final String path) {
      this.activity = activity;
      this.option = option;
      this.path = path;
    }

    @Override public void run() {
      boolean success;
      try {
        // Read on this worker thread, so resultBitmap must not be recycled while the save runs.
        final Bitmap source = activity.resultBitmap;
        Bitmap out = source;
        // Scales only when a positive target width differs from the bitmap's width; the height
        // keeps the aspect ratio, e.g. 4000x3000 at width 1080 gives 1080x810.
        if (option != null && option.resolution != null && option.resolution.width > 0
            && option.resolution.width != source.getWidth()) {
          final int width = option.resolution.width;
          out = Bitmap.createScaledBitmap(source, width, Math.round(source.getHeight() * (float) width / source.getWidth()), true);
        }
        final File file = new File(path);
        // A path with no parent folder makes getParentFile null, which lands in the catch as a
        // failed save.
        file.getParentFile().mkdirs();
        final FileOutputStream stream = new FileOutputStream(file);
        try {
          // The format follows the extension startSave chose; quality 100 applies to JPEG, and PNG
          // ignores it.
          success = out.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, stream);
        } finally {
          stream.close();
          // Only a scaled copy is recycled; the source is still the displayed resultBitmap.
          if (out != source) {
            out.recycle();
          }
        }
      } catch (Exception e) {
        // Any exception, including a failed open or write, reports failure instead of ending the
        // thread with an error.
        success = false;
      }
      // The outcome goes back to the UI thread, where the progress dialog lives.
      activity.runOnUiThread(new SaveFinishRunnable(this, success));
    }
  }
}
