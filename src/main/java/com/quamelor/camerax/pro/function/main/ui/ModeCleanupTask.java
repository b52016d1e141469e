package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;

final class ModeCleanupTask implements Runnable {
   final ModeChangeTask changeTask;

   ModeCleanupTask(ModeChangeTask changeTask) {
      this.changeTask = changeTask;
   }

   /**
    * It runs 50 ms after a mode change, before the 100 ms runnable.
    */
   public void run() {
      this.changeTask.modeListener.activity.cancelAnimations();
      IndicatorState.autoScrolling = false;
      this.changeTask.modeListener.activity.enableFlashButton();
      this.changeTask.modeListener.activity.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
      // A null token removes every pending callback and message on uiHandler, not only those from
      // here.
      this.changeTask.modeListener.activity.uiHandler.removeCallbacksAndMessages(null);
      // Tilt shift is enabled only in mode 0.
      if(IndicatorState.getSelectedIndex() == 0) {
         this.changeTask.modeListener.activity.enableTiltShift();
      }

   }
}
