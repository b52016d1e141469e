package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;

/** The glasses effect packs (AppConfig.glassesEffect...); download state in "glasses_N", N from 1. */
public class GlassesEffectAdapter extends PackEffectAdapter {
    public GlassesEffectAdapter(Context context) {
        super(context);
    }

    @Override
    protected String keyOf(int position) {
        return "glasses_" + (position + 1);
    }
}
