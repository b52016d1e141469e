package com.brinelin.imageeditlibrary.editimage;

import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fragment.PreviewLayerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.PreviewOverlayFragment;

final class CompareTouchListener implements View.OnTouchListener {
  final EditGalaxyImageActivity activity;

  CompareTouchListener(final EditGalaxyImageActivity editor) {
    activity = editor;
  }

  /**
   * Holding the button shows the unedited state and releasing restores it. The mode lists in the
   * down and up branches must match. Otherwise a view hidden on press stays hidden.
   */
  @Override public final boolean onTouch(final View v, final MotionEvent event) {
    // Other actions, including cancel, change nothing.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (activity.currentMode == 2 || activity.currentMode == 9 || activity.currentMode == 11
            || activity.currentMode == 12 ||
            activity.currentMode == 6 || activity.currentMode == 13) {
          activity.imageTouchView.setVisibility(View.VISIBLE);
          activity.compareImageView.setImageResource(R.drawable.ic_edit_compare_pressed);
        } else if (activity.currentMode == 5) {
          final PreviewOverlayFragment overlayFragment = activity.overlayFragment;
          // The fragment itself must exist in mode 5; only its view is checked for null.
          if (overlayFragment.overlayView != null) {
            overlayFragment.overlayView.setVisibility(View.GONE);
          }
          activity.compareImageView.setImageResource(R.drawable.ic_edit_compare_pressed);
        } else if (activity.currentMode == 7) {
          final PreviewLayerFragment layerFragment = activity.layerFragment;
          if (layerFragment.layerView != null) {
            layerFragment.layerView.setVisibility(View.GONE);
          }
          activity.compareImageView.setImageResource(R.drawable.ic_edit_compare_pressed);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (activity.currentMode == 2 || activity.currentMode == 9 || activity.currentMode == 11
            || activity.currentMode == 12 ||
            activity.currentMode == 6 || activity.currentMode == 13) {
          activity.imageTouchView.setVisibility(View.GONE);
          activity.compareImageView.setImageResource(R.drawable.ic_edit_compare);
        } else if (activity.currentMode == 5) {
          final PreviewOverlayFragment overlayFragment = activity.overlayFragment;
          if (overlayFragment.overlayView != null) {
            overlayFragment.overlayView.setVisibility(View.VISIBLE);
          }
          activity.compareImageView.setImageResource(R.drawable.ic_edit_compare);
        } else {
          // Modes outside the lists still consume the event but change nothing.
          if (activity.currentMode != 7) {
            break;
          }

          final PreviewLayerFragment layerFragment = activity.layerFragment;
          if (layerFragment.layerView != null) {
            layerFragment.layerView.setVisibility(View.VISIBLE);
          }
          activity.compareImageView.setImageResource(R.drawable.ic_edit_compare);
        }
        break;
      default:
        break;
    }
    // Returning true for down is what makes the matching up event arrive here.
    return true;
  }
}
