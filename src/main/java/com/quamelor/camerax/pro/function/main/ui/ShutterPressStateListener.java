/*
 * Swaps the shutter button image when it is pressed and when it is released. Both methods choose
 * among photo, record and record-end images from the owner's shutterRecordsVideo and
 * shutterRecording flags and the screen ratio. The two decision trees mirror each other and differ
 * only in pressed versus normal drawables, so a state added to one needs its counterpart in the
 * other for the images to pair up.
 */
package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;

final class ShutterPressStateListener implements TakePhotoButton.PressStateListener {

    final CamGalaxyActivity owner;

    ShutterPressStateListener(final CamGalaxyActivity activity) {
        owner = activity;
    }

    /**
     * Picks the pressed shutter image for three cases: shutterRecordsVideo with shutterRecording, shutterRecordsVideo alone, or
     * neither. Ratios above 1.8 use the _s8 images.
     */
    @Override
    public void onPressed() {
        // shutterRecordsVideo selects the record images, and shutterRecording within it the record-end images.
        if (owner.shutterRecordsVideo) {
            if (owner.shutterRecording) {
                if (CamGalaxyActivity.screenRatio > 1.8) {
                    owner.shutterButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                } else {
                    owner.shutterButton.setImageResource(R.drawable.ic_record_end_pressed);
                }
            } else if (CamGalaxyActivity.screenRatio > 1.8) {
                owner.shutterButton.setImageResource(R.drawable.ic_record_pressed_s8);
            } else {
                owner.shutterButton.setImageResource(R.drawable.ic_record_pressed);
            }
        } else if (CamGalaxyActivity.screenRatio > 1.8) {
            owner.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
        } else {
            owner.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed);
        }
    }

    /**
     * Restores the unpressed image for the same three cases as onPressed. For example, a ratio of
     * 2.0 while shutterRecording is set gives ic_record_end_s8, while 1.78 gives ic_record_end;
     * exactly 1.8 also gets the standard image because the test is strict.
     */
    @Override
    public void onReleased() {
        if (owner.shutterRecordsVideo) {
            if (owner.shutterRecording) {
                if (CamGalaxyActivity.screenRatio > 1.8) {
                    owner.shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                } else {
                    owner.shutterButton.setImageResource(R.drawable.ic_record_end);
                }
            } else if (CamGalaxyActivity.screenRatio > 1.8) {
                owner.shutterButton.setImageResource(R.drawable.ic_record_s8);
            } else {
                owner.shutterButton.setImageResource(R.drawable.ic_record);
            }
        } else if (CamGalaxyActivity.screenRatio > 1.8) {
            owner.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
        } else {
            owner.shutterButton.setImageResource(R.drawable.ic_take_photo);
        }
    }
}
