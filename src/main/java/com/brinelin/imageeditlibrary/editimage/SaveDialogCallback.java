package com.brinelin.imageeditlibrary.editimage;

import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.R;
import com.pridarex.common.save.SaveDialogListener;
import com.pridarex.common.save.SaveOption;
import com.pridarex.common.widget.ToastUtils;

final class SaveDialogCallback implements SaveDialogListener {
  final EditGalaxyImageActivity activity;

  SaveDialogCallback(final EditGalaxyImageActivity editor) {
    activity = editor;
  }

  @Override public final void onOptionSelected(final SaveOption option, final boolean error) {
    // On error the choice is not saved, but the save still starts with whatever option arrived,
    // even null.
    if (!error) {
      PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
          .putBoolean("edit_save_dialog_need_show", false).apply();
      // This throws after the save-dialog flag has already been written.
      if (option == null) {
        throw new RuntimeException("saveOption = null");
      }

      if (option.resolution == null) {
        throw new RuntimeException("saveOption.getResolution() = null");
      }

      String quality = null;
      // The name "Original" wins over size. Sizes other than 1080 or 720 store a null quality.
      if ("Original".equals(option.resolution.name)) {
        quality = "Original";
      } else if (1080 == option.resolution.size) {
        quality = "1080";
      } else if (720 == option.resolution.size) {
        quality = "720";
      }

      PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
          .putString("edit_save_quality_without_show_save_dialog", quality).apply();
      PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
          .putString("edit_save_format_without_show_save_dialog", option.format).apply();
    }

    activity.saveOption = option;
    activity.startSave();
  }

  @Override public final void onFailed() {
    try {
      ToastUtils.makeText(activity, R.string.edit_error).show();
    } catch (Exception ignored) {
    }
  }
}
