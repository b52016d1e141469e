/*
 * Applies a fixed colour look chosen at construction. The five values never change, and each frame
 * uploads them as uniforms to the colour-adjust shader after the base class's own frame setup.
 */
package com.quamelor.camerax.pro.function.main.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;

/**
 * The colour look of a built-in filter: brightness, contrast, saturation and a tint colour.
 */
public final class AdjustFilter extends ShaderFilter {
    private final float saturation;
    private final float contrast;
    private final float brightness;
    private final int tint;
    private final float tintStrength;

    /**
     * tint is 0xRRGGBB; tintStrength 0 leaves the colours, 1 replaces them by the tinted luma.
     */
    public AdjustFilter(Context context, float saturation, float contrast, float brightness, int tint, float tintStrength) {
        super(context, "filter/fsh/adjust/color_adjust.glsl");
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        this.tint = tint;
        this.tintStrength = tintStrength;
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "saturation", saturation);
        setUniformFloat(program.programId, "contrast", contrast);
        setUniformFloat(program.programId, "brightness", brightness);
        // Splits 0xRRGGBB into three channels from 0 to 1. For example, 0xC8A070 becomes 200/255,
        // 160/255 and 112/255, about (0.78, 0.63, 0.44). Any bits above the low 24 are masked off.
        GLES20.glUniform3f(GLES20.glGetUniformLocation(program.programId, "tint"),
                ((tint >> 16) & 0xFF) / 255f, ((tint >> 8) & 0xFF) / 255f, (tint & 0xFF) / 255f);
        setUniformFloat(program.programId, "tintStrength", tintStrength);
    }
}
