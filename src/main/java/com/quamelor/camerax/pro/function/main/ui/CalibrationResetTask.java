package com.quamelor.camerax.pro.function.main.ui;

final class CalibrationResetTask implements Runnable {
   final ModeChangeListener modeListener;

   CalibrationResetTask(ModeChangeListener modeListener) {
      this.modeListener = modeListener;
   }

   /**
    * This only resets the activity's calibration object and touches no view.
    */
   public void run() {
      this.modeListener.activity.calibration.reset();
   }
}
