package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;

/**
 * Told every change of the selected mode: resets the calibration and runs the after-change UI
 * work ($94$2). The per-mode set-up runs when the indicator's slide ends ($94$3).
 */
final class CamGalaxyActivity$94 implements IndicatorView.OnIndicatorChangeListener {
   final CamGalaxyActivity this$0;

   CamGalaxyActivity$94(CamGalaxyActivity this$0) {
      super();
      this.this$0 = this$0;
   }

   public void onIndicatorChanged(int index) {
      this.this$0.indicatorScroller.post(new CamGalaxyActivity$94$1(this));
      this.this$0.indicatorScroller.post(new CamGalaxyActivity$94$2(this));
   }
}
