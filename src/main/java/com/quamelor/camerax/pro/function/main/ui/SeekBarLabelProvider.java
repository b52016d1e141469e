/*
 * Supplies text labels for the exposure seek bar, one for each section whose exposure value is a
 * whole number.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.util.SparseArray;

import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.ui.seekbar.BubbleSeekBar;

final class SeekBarLabelProvider implements BubbleSeekBar.SectionTextProvider {
    final CamGalaxyActivity activity;
    final int maxIndex;
    final int startValue;

    SeekBarLabelProvider(CamGalaxyActivity activity, int maxIndex, int startValue) {
        this.activity = activity;
        this.maxIndex = maxIndex;
        this.startValue = startValue;
    }

    @Override
    public final SparseArray<String> getSectionTexts() {
        SparseArray<String> labels = new SparseArray<>();

        for(int i = 0; i <= this.maxIndex; ++i) {
            CameraControl controller = this.activity.cameraController2;
            // Index i maps to (startValue + i) times the camera's exposureStep, for sections 0
            // through maxIndex inclusive. For example, startValue -4 with step 0.5 gives -2.0 at i
            // 0, which is labelled, and -1.5 at i 1, which is left blank.
            float value = (this.startValue + i) * controller.exposureStep;
            // Only label whole-number steps
            if(Math.abs(value - (int)value) < 0.01F) {
                labels.put(i, String.valueOf(CamGalaxyActivity.toExposureStep(value)));
            }
        }

        return labels;
    }
}
