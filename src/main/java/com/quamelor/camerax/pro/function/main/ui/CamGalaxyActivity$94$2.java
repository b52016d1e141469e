package com.quamelor.camerax.pro.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;

final class CamGalaxyActivity$94$2 implements Runnable {
   final CamGalaxyActivity$94 this$1;

   CamGalaxyActivity$94$2(CamGalaxyActivity$94 camGalaxyActivity94) {
      super();
      this.this$1 = camGalaxyActivity94;
   }

   /**
    * interactive is cleared first, so further posts do nothing until it is set again.
    */
   public void run() {
      if(IndicatorState.interactive) {
         IndicatorState.interactive = false;
         // Label 9 is "collage_off" only in mode 3. Other modes mark it "collage_useless" and
         // click the 1x1 button when the collage fragment and its view exist.
         if(IndicatorState.getSelectedIndex() == 3) {
            this.this$1.this$0.settingLabels.set(9, "collage_off");
            this.this$1.this$0.cameraModeAdapter.notifyDataSetChanged();
         } else {
            this.this$1.this$0.settingLabels.set(9, "collage_useless");
            this.this$1.this$0.cameraModeAdapter.notifyDataSetChanged();
            Fragment fragment = this.this$1.this$0.getFragmentManager().findFragmentById(R.id.fragment_collage);
            View view;
            if(fragment != null && (view = fragment.getView()) != null) {
               view.findViewById(R.id.ib_ratio_1x1).performClick();
            }
         }

         // In mode 1, access$29700 runs only if night was "night_on", and then label 12 becomes
         // "night_useless". Elsewhere "night_on" is kept and any other value becomes "night_off".
         if(IndicatorState.getSelectedIndex() == 1) {
            if(((String)this.this$1.this$0.settingLabels.get(12)).equals("night_on")) {
               CamGalaxyActivity.toggleNightScene(this.this$1.this$0);
            }

            this.this$1.this$0.settingLabels.set(12, "night_useless");
            this.this$1.this$0.cameraModeAdapter.notifyDataSetChanged();
            this.this$1.this$0.nightSceneAvailable = false;
         } else {
            if(!((String)this.this$1.this$0.settingLabels.get(12)).equals("night_on")) {
               this.this$1.this$0.settingLabels.set(12, "night_off");
               this.this$1.this$0.cameraModeAdapter.notifyDataSetChanged();
            }

            this.this$1.this$0.nightSceneAvailable = true;
         }

         // Only mode 0 keeps food mode and its flash icon. flashButton2 may be null.
         if(IndicatorState.getSelectedIndex() != 0) {
            this.this$1.this$0.disableFoodMode();
            if(this.this$1.this$0.flashButton2 != null) {
               this.this$1.this$0.flashButton2.setImageResource(R.drawable.ic_flash_off);
            }
         } else if(this.this$1.this$0.flashButton2 != null) {
            this.this$1.this$0.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
         }

         // Modes 0, 4 and 5 mark HDR (label 1) as "hdr_useless". Other modes leave it unchanged.
         if(IndicatorState.getSelectedIndex() == 0 || IndicatorState.getSelectedIndex() == 4 || IndicatorState.getSelectedIndex() == 5) {
            this.this$1.this$0.settingLabels.set(1, "hdr_useless");
            this.this$1.this$0.cameraModeAdapter.notifyDataSetChanged();
         }

         // The delays, not the posting order, decide the sequence: $94$2$2 runs at 50 ms before
         // $94$2$1 at 100 ms.
         this.this$1.this$0.indicatorScroller.postDelayed(new CamGalaxyActivity$94$2$1(this), 100L);
         this.this$1.this$0.indicatorScroller.postDelayed(new CamGalaxyActivity$94$2$2(this), 50L);
      }
   }
}
