package com.quamelor.camerax.pro.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.quamelor.camerax.pro.R;

/**
 * This switches to mode index, where 0 to 5 are handled and any other value does nothing.
 * Each case sets the static zoomOpen and menuOpen flags.
 */
final class ModeSetupTask implements Runnable {
   final ModeScrollEndListener scrollEndListener;
   final int index;

   ModeSetupTask(ModeScrollEndListener scrollEndListener, int index) {
      this.scrollEndListener = scrollEndListener;
      this.index = index;
   }

   public void run() {
      Message message;
      switch(this.index) {
      // Mode 0 enables food mode and applies "4x3" unless isFlashOn2 is set.
      case 0:
         if(this.scrollEndListener.modeListener.activity.isProModeVisible()) {
            this.scrollEndListener.modeListener.activity.resetProMode();
         }

         this.scrollEndListener.modeListener.activity.enableFoodMode();
         if(!this.scrollEndListener.modeListener.activity.isFlashOn2) {
            this.scrollEndListener.modeListener.activity.applyRatioLayout("4x3");
         }

         CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
         this.scrollEndListener.modeListener.activity.hideCollageMenu();
         CamGalaxyApplication.zoomOpen = false;
         CamGalaxyApplication.menuOpen = false;
         break;
      // Mode 1 makes the pro layout and both bars fully opaque at once, and applies "4x3" unless
      // isGridShown is set.
      case 1:
         this.scrollEndListener.modeListener.activity.disableFoodMode();
         ((RelativeLayout)this.scrollEndListener.modeListener.activity.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
         this.scrollEndListener.modeListener.activity.bottomBarLayout.animate().alpha(1.0F).setDuration(0L).start();
         this.scrollEndListener.modeListener.activity.proModeBar.animate().alpha(1.0F).setDuration(0L).start();
         new ControlsRefreshTask(this.scrollEndListener.modeListener.activity).run();
         if(!this.scrollEndListener.modeListener.activity.isGridShown) {
            this.scrollEndListener.modeListener.activity.applyRatioLayout("4x3");
         }

         CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
         this.scrollEndListener.modeListener.activity.hideCollageMenu();
         CamGalaxyApplication.zoomOpen = false;
         CamGalaxyApplication.menuOpen = false;
         break;
      // Both branches below differ only in square. It is true only when cameraController2 offers
      // "1x1", and cameraController2 must be non-null here. "1x1" is applied unless isTimerOn is
      // set.
      case 2:
         this.scrollEndListener.modeListener.activity.disableFoodMode();
         if(this.scrollEndListener.modeListener.activity.isProModeVisible()) {
            this.scrollEndListener.modeListener.activity.resetProMode();
         }

         if(!this.scrollEndListener.modeListener.activity.cameraController2.isRatio("1x1")) {
            CamGalaxyApplication.isSquareRatio = false;
            if(!this.scrollEndListener.modeListener.activity.isTimerOn) {
               this.scrollEndListener.modeListener.activity.applyRatioLayout("1x1");
            }

            CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
            this.scrollEndListener.modeListener.activity.hideCollageMenu();
         } else {
            CamGalaxyApplication.isSquareRatio = true;
            if(!this.scrollEndListener.modeListener.activity.isTimerOn) {
               this.scrollEndListener.modeListener.activity.applyRatioLayout("1x1");
            }

            CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
            this.scrollEndListener.modeListener.activity.hideCollageMenu();
         }

         CamGalaxyApplication.zoomOpen = false;
         CamGalaxyApplication.menuOpen = false;
         break;
      // Mode 3 applies "fs" when isCameraPaused is set and "4x3" otherwise, and skips both when
      // isFilterOpen is set.
      case 3:
         if(this.scrollEndListener.modeListener.activity.isProModeVisible()) {
            this.scrollEndListener.modeListener.activity.resetProMode();
         }

         this.scrollEndListener.modeListener.activity.disableFoodMode();
         if(CamGalaxyActivity.isCameraPaused) {
            if(!this.scrollEndListener.modeListener.activity.isFilterOpen) {
               this.scrollEndListener.modeListener.activity.applyRatioLayout("fs");
            }

            CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
            this.scrollEndListener.modeListener.activity.hideCollageMenu();
            CamGalaxyApplication.zoomOpen = false;
            CamGalaxyApplication.menuOpen = false;
         } else {
            if(!this.scrollEndListener.modeListener.activity.isFilterOpen) {
               this.scrollEndListener.modeListener.activity.applyRatioLayout("4x3");
            }

            CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
            this.scrollEndListener.modeListener.activity.hideCollageMenu();
            CamGalaxyApplication.zoomOpen = false;
            CamGalaxyApplication.menuOpen = false;
         }
         break;
      case 4:
         if(this.scrollEndListener.modeListener.activity.isProModeVisible()) {
            this.scrollEndListener.modeListener.activity.resetProMode();
         }

         // Modes 4 and 5 send what=1 to uiHandler first. Message.obtain takes a message from the
         // shared pool.
         message = Message.obtain();
         message.what = 1;
         this.scrollEndListener.modeListener.activity.uiHandler.sendMessage(message);
         if(!this.scrollEndListener.modeListener.activity.videoMode) {
            CamGalaxyActivity.toggleVideoMode(this.scrollEndListener.modeListener.activity);
         }

         CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
         // Zoom and menu are exclusive, so opening one clears the other.
         CamGalaxyApplication.zoomOpen = true;
         CamGalaxyApplication.menuOpen = false;
         break;
      // This is the last case, so it needs no break.
      case 5:
         if(this.scrollEndListener.modeListener.activity.isProModeVisible()) {
            this.scrollEndListener.modeListener.activity.resetProMode();
         }

         message = Message.obtain();
         message.what = 1;
         this.scrollEndListener.modeListener.activity.uiHandler.sendMessage(message);
         if(!this.scrollEndListener.modeListener.activity.videoMode) {
            CamGalaxyActivity.toggleVideoMode(this.scrollEndListener.modeListener.activity);
         }

         CamGalaxyActivity.showModeLabel(this.scrollEndListener.modeListener.activity);
         CamGalaxyApplication.menuOpen = true;
         CamGalaxyApplication.zoomOpen = false;
      }

   }
}
