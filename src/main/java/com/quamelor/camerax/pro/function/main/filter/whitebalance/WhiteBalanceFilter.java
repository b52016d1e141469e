package com.quamelor.camerax.pro.function.main.filter.whitebalance;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;

/**
 * Food mode: warmer colour temperature and a little more saturation.
 */
public final class WhiteBalanceFilter extends ShaderFilter {
    /**
     * 0 leaves the image unchanged, 1 gives the full shift; read on every frame.
     */
    public float strength = 0.5f;

    public WhiteBalanceFilter(Context context) {
        super(context, "filter/fsh/adjust/white_balance.glsl");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "strength", strength);
    }
}
