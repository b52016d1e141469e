package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;

/**
 * When the indicator's slide ends, sets the screen up for the mode it stopped on.
 */
final class ModeScrollEndListener implements IndicatorView.OnScrollerViewStausChange {
   final ModeChangeListener modeListener;

   ModeScrollEndListener(ModeChangeListener modeListener) {
      this.modeListener = modeListener;
   }

   public void onScrollTop() {
      this.modeListener.activity.indicatorScroller.post(new ModeSetupTask(this, IndicatorState.getSelectedIndex()));
   }
}
