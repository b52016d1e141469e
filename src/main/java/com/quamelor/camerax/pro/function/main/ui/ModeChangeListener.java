package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;

/**
 * Told every change of the selected mode: resets the calibration and runs the after-change UI
 * work (ModeChangeTask). The per-mode set-up runs when the indicator's slide ends
 * (ModeScrollEndListener).
 */
final class ModeChangeListener implements IndicatorView.OnIndicatorChangeListener {
   final CamGalaxyActivity activity;

   ModeChangeListener(CamGalaxyActivity activity) {
      this.activity = activity;
   }

   public void onIndicatorChanged(int index) {
      this.activity.indicatorScroller.post(new CalibrationResetTask(this));
      this.activity.indicatorScroller.post(new ModeChangeTask(this));
   }
}
