package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;

/**
 * When the indicator's slide ends, sets the screen up for the mode it stopped on.
 */
final class CamGalaxyActivity$94$3 implements IndicatorView.OnScrollerViewStausChange {
   final CamGalaxyActivity$94 this$1;

   CamGalaxyActivity$94$3(CamGalaxyActivity$94 camGalaxyActivity94) {
      super();
      this.this$1 = camGalaxyActivity94;
   }

   public void onScrollTop() {
      this.this$1.this$0.indicatorScroller.post(new CamGalaxyActivity$94$3$1(this, IndicatorState.getSelectedIndex()));
   }
}
