package com.quamelor.camerax.pro.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;

final class ModeChangeTask implements Runnable {
   final ModeChangeListener modeListener;

   ModeChangeTask(ModeChangeListener modeListener) {
      this.modeListener = modeListener;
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
            this.modeListener.activity.settingLabels.set(9, "collage_off");
            this.modeListener.activity.cameraModeAdapter.notifyDataSetChanged();
         } else {
            this.modeListener.activity.settingLabels.set(9, "collage_useless");
            this.modeListener.activity.cameraModeAdapter.notifyDataSetChanged();
            Fragment fragment = this.modeListener.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
            View view;
            if(fragment != null && (view = fragment.getView()) != null) {
               view.findViewById(R.id.ib_ratio_1x1).performClick();
            }
         }

         // In mode 1, toggleNightScene runs only if night was "night_on", and then label 12 becomes
         // "night_useless". Elsewhere "night_on" is kept and any other value becomes "night_off".
         if(IndicatorState.getSelectedIndex() == 1) {
            if(this.modeListener.activity.settingLabels.get(12).equals("night_on")) {
               CamGalaxyActivity.toggleNightScene(this.modeListener.activity);
            }

            this.modeListener.activity.settingLabels.set(12, "night_useless");
            this.modeListener.activity.cameraModeAdapter.notifyDataSetChanged();
            this.modeListener.activity.nightSceneAvailable = false;
         } else {
            if(!this.modeListener.activity.settingLabels.get(12).equals("night_on")) {
               this.modeListener.activity.settingLabels.set(12, "night_off");
               this.modeListener.activity.cameraModeAdapter.notifyDataSetChanged();
            }

            this.modeListener.activity.nightSceneAvailable = true;
         }

         // Only mode 0 keeps food mode and its flash icon. flashButton2 may be null.
         if(IndicatorState.getSelectedIndex() != 0) {
            this.modeListener.activity.disableFoodMode();
            if(this.modeListener.activity.flashButton2 != null) {
               this.modeListener.activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
            }
         } else if(this.modeListener.activity.flashButton2 != null) {
            this.modeListener.activity.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
         }

         // Modes 0, 4 and 5 mark HDR (label 1) as "hdr_useless". Other modes leave it unchanged.
         if(IndicatorState.getSelectedIndex() == 0 || IndicatorState.getSelectedIndex() == 4 || IndicatorState.getSelectedIndex() == 5) {
            this.modeListener.activity.settingLabels.set(1, "hdr_useless");
            this.modeListener.activity.cameraModeAdapter.notifyDataSetChanged();
         }

         // The delays, not the posting order, decide the sequence: ModeCleanupTask runs at 50 ms before
         // ModeLayoutTask at 100 ms.
         this.modeListener.activity.indicatorScroller.postDelayed(new ModeLayoutTask(this), 100L);
         this.modeListener.activity.indicatorScroller.postDelayed(new ModeCleanupTask(this), 50L);
      }
   }
}
