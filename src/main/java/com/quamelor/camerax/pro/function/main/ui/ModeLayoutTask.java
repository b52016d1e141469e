package com.quamelor.camerax.pro.function.main.ui;

import android.widget.RelativeLayout;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;

final class ModeLayoutTask implements Runnable {
   final ModeChangeTask changeTask;

   ModeLayoutTask(ModeChangeTask changeTask) {
      this.changeTask = changeTask;
   }

   /**
    * It is posted 100 ms after a mode change, so it runs after the 50 ms cleanup runnable.
    */
   public void run() {
      // The flag is cleared first, so enableNoiseReduction runs at most once per pending request.
      if(this.changeTask.modeListener.activity.pendingRefresh) {
         this.changeTask.modeListener.activity.pendingRefresh = false;
         this.changeTask.modeListener.activity.enableNoiseReduction();
      }

      // Mode 1 shows the pro mode layout and hides filterButton, while other modes show it.
      // filterButton is null-checked in both paths.
      if(IndicatorState.getSelectedIndex() == 1) {
         ((RelativeLayout)this.changeTask.modeListener.activity.findViewById(R.id.pro_mode)).setVisibility(0);
         if(!this.changeTask.modeListener.activity.overlayVisible) {
            this.changeTask.modeListener.activity.bottomBarLayout.animate().translationY(0.0F).setDuration(0L).start();
            this.changeTask.modeListener.activity.overlayImage.setVisibility(8);
         } else {
            this.changeTask.modeListener.activity.proModeBar.animate().alpha(1.0F).setDuration(0L).start();
            this.changeTask.modeListener.activity.overlayImage.setVisibility(0);
         }

         if(this.changeTask.modeListener.activity.filterButton != null) {
            this.changeTask.modeListener.activity.filterButton.setVisibility(8);
         }

      } else {
         if(this.changeTask.modeListener.activity.filterButton != null) {
            this.changeTask.modeListener.activity.filterButton.setVisibility(0);
         }

         // In other modes, an applied effect triggers removeStickerButton's click listener through
         // performClick.
         if(this.changeTask.modeListener.activity.effectApplied && this.changeTask.modeListener.activity.removeStickerButton != null) {
            this.changeTask.modeListener.activity.removeStickerButton.performClick();
         }

      }
   }
}
