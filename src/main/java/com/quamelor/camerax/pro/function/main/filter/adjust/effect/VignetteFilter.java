package com.quamelor.camerax.pro.function.main.filter.adjust.effect;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;

/**
 * Darkens the corners; strength 0 leaves the image, 1 makes the corners black.
 */
public final class VignetteFilter extends ShaderFilter {
    /**
     * Read on every frame, so a change shows on the next draw.
     */
    public float strength = 0.6f;

    public VignetteFilter(Context context) {
        super(context, "filter/fsh/adjust/vignette.glsl");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "strength", strength);
    }
}
