/*
 * Builds a dialog with one radio button per offered size plus a format choice. On Save, the
 * checked size button is mapped back to its Resolution through the list index stored in its tag,
 * and the listener gets that size with "png" or "jpg". Cancel closes the dialog with no callback.
 * A null or empty list skips the dialog and reports failure at once.
 */
package com.pridarex.common.save;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pridarex.common.R;
import com.pridarex.common.model.Resolution;

import java.util.List;

/**
 * Asks for the save size and format, then calls the listener back.
 */
public final class SaveOptionsDialog {

  /**
   * With no size to offer the listener gets onFailed and no dialog is shown.
   */
  public static AlertDialog show(final Context context, final List<Resolution> resolutions,
      final SaveDialogListener listener) {
    // Null is returned here, so callers must cope with getting no dialog.
    if (resolutions == null || resolutions.isEmpty()) {
      listener.onFailed();
      return null;
    }
    final View layout = View.inflate(context, R.layout.dialog_save_options, null);
    final RadioGroup sizeGroup = (RadioGroup) layout.findViewById(R.id.save_resolution_group);
    for (int i = 0; i < resolutions.size(); i++) {
      final Resolution resolution = resolutions.get(i);
      final RadioButton button = new RadioButton(context);
      // Generated ids let check() and getCheckedRadioButtonId() tell the buttons apart. The tag
      // keeps the index into resolutions; the third button carries 2.
      button.setId(View.generateViewId());
      button.setTag(i);
      button.setText(resolution.name + " (" + resolution.width + "x" + resolution.height + ")");
      sizeGroup.addView(button);
      // The first size is preselected, so Save normally finds a checked button.
      if (i == 0) {
        sizeGroup.check(button.getId());
      }
    }
    final RadioGroup formatGroup = (RadioGroup) layout.findViewById(R.id.save_format_group);
    final AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(R.string.save_dialog_title)
        .setView(layout)
        .setPositiveButton(R.string.save_dialog_save, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface d, int which) {
            final View checked = sizeGroup.findViewById(sizeGroup.getCheckedRadioButtonId());
            // If no button is checked, findViewById gives null and the first size is used.
            final Resolution resolution = resolutions.get(checked == null ? 0 : (Integer) checked.getTag());
            // Any format state other than the png button being checked, including nothing checked,
            // yields "jpg".
            final String format = formatGroup.getCheckedRadioButtonId() == R.id.save_format_png ? "png" : "jpg";
            // An unreadable source gives sizes of -1: reported as an error, the save still runs.
            listener.onOptionSelected(new SaveOption(resolution, format), resolution.width <= 0);
          }
        })
        .setNegativeButton(R.string.save_dialog_cancel, null)
        .create();
    dialog.show();
    return dialog;
  }
}
