package com.quamelor.camerax.pro.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.quamelor.camerax.pro.R;

/**
 * This switches to mode val$progress, where 0 to 5 are handled and any other value does nothing.
 * Each case sets the static zoomOpen and menuOpen flags.
 */
final class CamGalaxyActivity$94$3$1 implements Runnable {
   final CamGalaxyActivity$94$3 this$2;
   final int val$progress;

   CamGalaxyActivity$94$3$1(CamGalaxyActivity$94$3 camGalaxyActivity94$3, int index) {
      super();
      this.this$2 = camGalaxyActivity94$3;
      this.val$progress = index;
   }

   public void run() {
      Message message;
      switch(this.val$progress) {
      // Mode 0 enables food mode and applies "4x3" unless isFlashOn2 is set.
      case 0:
         if(this.this$2.this$1.this$0.isProModeVisible()) {
            this.this$2.this$1.this$0.resetProMode();
         }

         this.this$2.this$1.this$0.enableFoodMode();
         if(!this.this$2.this$1.this$0.isFlashOn2) {
            this.this$2.this$1.this$0.applyRatioLayout("4x3");
         }

         CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
         this.this$2.this$1.this$0.hideCollageMenu();
         CamGalaxyApplication.zoomOpen = false;
         CamGalaxyApplication.menuOpen = false;
         break;
      // Mode 1 makes the pro layout and both bars fully opaque at once, and applies "4x3" unless
      // isGridShown is set.
      case 1:
         this.this$2.this$1.this$0.disableFoodMode();
         ((RelativeLayout)this.this$2.this$1.this$0.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
         this.this$2.this$1.this$0.bottomBarLayout.animate().alpha(1.0F).setDuration(0L).start();
         this.this$2.this$1.this$0.proModeBar.animate().alpha(1.0F).setDuration(0L).start();
         new ControlsRefreshTask(this.this$2.this$1.this$0).run();
         if(!this.this$2.this$1.this$0.isGridShown) {
            this.this$2.this$1.this$0.applyRatioLayout("4x3");
         }

         CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
         this.this$2.this$1.this$0.hideCollageMenu();
         CamGalaxyApplication.zoomOpen = false;
         CamGalaxyApplication.menuOpen = false;
         break;
      // Both branches below differ only in square. It is true only when cameraController2 offers
      // "1x1", and cameraController2 must be non-null here. "1x1" is applied unless isTimerOn is
      // set.
      case 2:
         this.this$2.this$1.this$0.disableFoodMode();
         if(this.this$2.this$1.this$0.isProModeVisible()) {
            this.this$2.this$1.this$0.resetProMode();
         }

         if(!this.this$2.this$1.this$0.cameraController2.isRatio("1x1")) {
            CamGalaxyApplication.isSquareRatio = false;
            if(!this.this$2.this$1.this$0.isTimerOn) {
               this.this$2.this$1.this$0.applyRatioLayout("1x1");
            }

            CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
            this.this$2.this$1.this$0.hideCollageMenu();
         } else {
            CamGalaxyApplication.isSquareRatio = true;
            if(!this.this$2.this$1.this$0.isTimerOn) {
               this.this$2.this$1.this$0.applyRatioLayout("1x1");
            }

            CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
            this.this$2.this$1.this$0.hideCollageMenu();
         }

         CamGalaxyApplication.zoomOpen = false;
         CamGalaxyApplication.menuOpen = false;
         break;
      // Mode 3 applies "fs" when isCameraPaused is set and "4x3" otherwise, and skips both when
      // isFilterOpen is set.
      case 3:
         if(this.this$2.this$1.this$0.isProModeVisible()) {
            this.this$2.this$1.this$0.resetProMode();
         }

         this.this$2.this$1.this$0.disableFoodMode();
         if(CamGalaxyActivity.isCameraPaused) {
            if(!this.this$2.this$1.this$0.isFilterOpen) {
               this.this$2.this$1.this$0.applyRatioLayout("fs");
            }

            CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
            this.this$2.this$1.this$0.hideCollageMenu();
            CamGalaxyApplication.zoomOpen = false;
            CamGalaxyApplication.menuOpen = false;
         } else {
            if(!this.this$2.this$1.this$0.isFilterOpen) {
               this.this$2.this$1.this$0.applyRatioLayout("4x3");
            }

            CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
            this.this$2.this$1.this$0.hideCollageMenu();
            CamGalaxyApplication.zoomOpen = false;
            CamGalaxyApplication.menuOpen = false;
         }
         break;
      case 4:
         if(this.this$2.this$1.this$0.isProModeVisible()) {
            this.this$2.this$1.this$0.resetProMode();
         }

         // Modes 4 and 5 send what=1 to uiHandler first. Message.obtain takes a message from the
         // shared pool.
         message = Message.obtain();
         message.what = 1;
         this.this$2.this$1.this$0.uiHandler.sendMessage(message);
         if(!this.this$2.this$1.this$0.videoMode) {
            CamGalaxyActivity.toggleVideoMode(this.this$2.this$1.this$0);
         }

         CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
         // Zoom and menu are exclusive, so opening one clears the other.
         CamGalaxyApplication.zoomOpen = true;
         CamGalaxyApplication.menuOpen = false;
         break;
      // This is the last case, so it needs no break.
      case 5:
         if(this.this$2.this$1.this$0.isProModeVisible()) {
            this.this$2.this$1.this$0.resetProMode();
         }

         message = Message.obtain();
         message.what = 1;
         this.this$2.this$1.this$0.uiHandler.sendMessage(message);
         if(!this.this$2.this$1.this$0.videoMode) {
            CamGalaxyActivity.toggleVideoMode(this.this$2.this$1.this$0);
         }

         CamGalaxyActivity.showModeLabel(this.this$2.this$1.this$0);
         CamGalaxyApplication.menuOpen = true;
         CamGalaxyApplication.zoomOpen = false;
      }

   }
}
