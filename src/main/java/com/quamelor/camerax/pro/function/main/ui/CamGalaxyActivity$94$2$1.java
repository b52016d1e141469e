package com.quamelor.camerax.pro.function.main.ui;

import android.widget.RelativeLayout;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;

final class CamGalaxyActivity$94$2$1 implements Runnable {
   final CamGalaxyActivity$94$2 this$2;

   CamGalaxyActivity$94$2$1(CamGalaxyActivity$94$2 camGalaxyActivity94$2) {
      super();
      this.this$2 = camGalaxyActivity94$2;
   }

   /**
    * It is posted 100 ms after a mode change, so it runs after the 50 ms cleanup runnable.
    */
   public void run() {
      // The flag is cleared first, so enableNoiseReduction runs at most once per pending request.
      if(this.this$2.this$1.this$0.pendingRefresh) {
         this.this$2.this$1.this$0.pendingRefresh = false;
         this.this$2.this$1.this$0.enableNoiseReduction();
      }

      // Mode 1 shows the pro mode layout and hides filterButton, while other modes show it.
      // filterButton is null-checked in both paths.
      if(IndicatorState.getSelectedIndex() == 1) {
         ((RelativeLayout)this.this$2.this$1.this$0.findViewById(R.id.pro_mode)).setVisibility(0);
         if(!this.this$2.this$1.this$0.overlayVisible) {
            this.this$2.this$1.this$0.bottomBarLayout.animate().translationY(0.0F).setDuration(0L).start();
            this.this$2.this$1.this$0.overlayImage.setVisibility(8);
         } else {
            this.this$2.this$1.this$0.proModeBar.animate().alpha(1.0F).setDuration(0L).start();
            this.this$2.this$1.this$0.overlayImage.setVisibility(0);
         }

         if(this.this$2.this$1.this$0.filterButton != null) {
            this.this$2.this$1.this$0.filterButton.setVisibility(8);
         }

      } else {
         if(this.this$2.this$1.this$0.filterButton != null) {
            this.this$2.this$1.this$0.filterButton.setVisibility(0);
         }

         // In other modes, an applied effect triggers bottomLayout's click listener through
         // performClick.
         if(this.this$2.this$1.this$0.effectApplied && this.this$2.this$1.this$0.bottomLayout != null) {
            this.this$2.this$1.this$0.bottomLayout.performClick();
         }

      }
   }
}
