package com.quamelor.camerax.pro.function.main.ui;

final class CamGalaxyActivity$94$1 implements Runnable {
   final CamGalaxyActivity$94 this$1;

   CamGalaxyActivity$94$1(CamGalaxyActivity$94 camGalaxyActivity94) {
      super();
      this.this$1 = camGalaxyActivity94;
   }

   /**
    * This only resets the activity's calibration object and touches no view.
    */
   public void run() {
      this.this$1.this$0.calibration.reset();
   }
}
