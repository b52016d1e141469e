package com.brinelin.imageeditlibrary.editimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.utils.MediaUtils;
import com.pridarex.common.ShareGalaxyActivity;
import com.pridarex.common.misc.AppState;
import com.pridarex.common.widget.ToastUtils;

import java.util.Locale;

final class SaveFinishRunnable implements Runnable {
  final EditGalaxyImageActivity.SaveTask owner;
  final Boolean success;

  SaveFinishRunnable(final EditGalaxyImageActivity.SaveTask task, final Boolean success) {
    this.owner = task;
    this.success = success;
  }

  @Override public final void run() {
      // success is a Boolean, so a null value throws on unboxing.
      if (success) {
          final EditGalaxyImageActivity activity = owner.activity;
          final Intent intent = new Intent(activity, ShareGalaxyActivity.class);
          intent.putExtra("enter_from_camera", activity.enterFromCamera);
          intent.putExtra("extra_output", activity.outputPath);
          final Context context = activity.getApplicationContext();
          final String outputPath = activity.outputPath;
          try {
              if (!TextUtils.isEmpty(outputPath) && context != null) {
                  final ContentValues values = new ContentValues(2);
                  String extension;
                  int dotIndex;
                  // "a/b.png" gives "png"; no dot or a trailing dot gives "", which becomes
                  // "image/jpeg". The extension is lower-cased and "jpg" is read as "jpeg".
                  if (outputPath != null && outputPath.length() > 0 && (dotIndex = outputPath.lastIndexOf('.')) >= 0
                          && dotIndex < outputPath.length() - 1) {
                      extension = outputPath.substring(dotIndex + 1);
                  } else {
                      extension = "";
                  }
                  final StringBuilder mimeBuilder = new StringBuilder("image/");
                  String mimeType;
                  if (TextUtils.isEmpty(extension)) {
                      mimeType = "jpeg";
                  } else {
                      mimeType = extension;
                  }
                  mimeType = mimeType.toLowerCase(Locale.US);
                  if (mimeType.equals("jpg")) {
                      mimeType = "jpeg";
                  }
                  values.put("mime_type", mimeBuilder.append(mimeType).toString());
                  values.put("_data", outputPath);
                  context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  new MediaUtils.FileScanner(context, outputPath);
              }
          } catch (Exception e) {

          }

          activity.startActivity(intent);
          activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);

          try {
              // Recycles only when the result is a separate bitmap, so the source bitmap stays
              // usable.
              if (owner.activity.resultBitmap != owner.activity.sourceBitmap
                  && owner.activity.resultBitmap != null && !owner.activity.resultBitmap.isRecycled()) {
                  owner.activity.resultBitmap.recycle();
                  owner.activity.resultBitmap = null;
              }
          } catch (Exception e) {

          }
          AppState.imageSaved = true;
      } else {
          // On failure the reference is dropped without recycling.
          owner.activity.resultBitmap = null;
          try {
              ToastUtils.makeText(owner.activity, R.string.save_error).show();
          } catch(Exception e) {

          }
      }

      // Runs on both paths: the option is cleared and the progress dialog closes.
      owner.activity.saveOption = null;
      owner.dialog.dismiss();
  }
}
