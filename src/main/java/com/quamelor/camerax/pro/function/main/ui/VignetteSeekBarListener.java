/*
 * Turns vignette seek bar movements into a vignette strength for the GL renderer. Each change
 * builds a vignette filter with the new strength and stores the strength on the renderer. It puts
 * the filter into the effect chain only when the vignette group is active.
 */
package com.quamelor.camerax.pro.function.main.ui;

import com.quamelor.camerax.pro.function.main.filter.adjust.effect.VignetteFilter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterFactory;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;

final class VignetteSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity activity;

    VignetteSeekBarListener(com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity
                                 activity) {
        this.activity = activity;
    }

    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        com.quamelor.camerax.pro.function.main.glessential.GLRender glRender = this.activity.glRender;
        // Maps progress p to (p+1)/10, so 0 gives 0.1 and 9 gives 1.0, and the strength never
        // reaches 0.
        float range = (progress + 1) / 10f;
        VignetteFilter vignette = (VignetteFilter) FilterFactory.create(FilterType.VIGNETTE_FILTER);
        vignette.strength = range;
        // The strength is recorded on the renderer even when the vignette is not in the chain.
        glRender.vignetteStrength = range;
        // The index found in activeGroups is used on effectGroup, so both lists must keep the same
        // order. If the vignette is absent, only vignetteStrength changes.
        int index = glRender.activeGroups.indexOf(glRender.groupVignette); // 当前滤镜已在滤镜链中时替换之
        if (index != -1) {
            glRender.effectGroup.replaceFilter(vignette, index);
        }
    }

    /**
     * Touch start and stop need no handling, and fromUser is ignored, so code-driven changes act
     * the same.
     */
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }

    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    }
}
