/*
 * Smooths noise with a shader that samples a 3 x 3 neighbourhood, with its step sized from the
 * frame on each draw.
 */
package com.quamelor.camerax.pro.function.main.filter.reduction;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;

/**
 * Noise reduction: an edge-preserving 3 x 3 average.
 */
public final class ReductionFilter extends ShaderFilter {

    public ReductionFilter(Context context) {
        super(context, "filter/fsh/adjust/reduction.glsl");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        // A one-texel step, recomputed each frame: at a width of 1280 it is 1/1280, about 0.00078.
        setUniformVec2(program.programId, "texelSize", new float[]{1.0f / width, 1.0f / height});
    }
}
