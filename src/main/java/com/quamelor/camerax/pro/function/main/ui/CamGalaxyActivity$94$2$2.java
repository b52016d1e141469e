package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;

final class CamGalaxyActivity$94$2$2 implements Runnable {
   final CamGalaxyActivity$94$2 this$2;

   CamGalaxyActivity$94$2$2(CamGalaxyActivity$94$2 camGalaxyActivity94$2) {
      super();
      this.this$2 = camGalaxyActivity94$2;
   }

   /**
    * It runs 50 ms after a mode change, before the 100 ms runnable.
    */
   public void run() {
      this.this$2.this$1.this$0.cancelAnimations();
      IndicatorState.autoScrolling = false;
      CameraControls controls = this.this$2.this$1.this$0.calibration;
      this.this$2.this$1.this$0.enableFlashButton();
      this.this$2.this$1.this$0.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
      // A null token removes every pending callback and message on uiHandler, not only those from
      // here.
      this.this$2.this$1.this$0.uiHandler.removeCallbacksAndMessages((Object)null);
      // Tilt shift is enabled only in mode 0.
      if(IndicatorState.getSelectedIndex() == 0) {
         this.this$2.this$1.this$0.enableTiltShift();
      }

   }
}
