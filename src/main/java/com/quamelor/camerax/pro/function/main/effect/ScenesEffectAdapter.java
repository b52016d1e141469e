package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;

/** The scenes effect packs (AppConfig.scenesEffect...); download state in "scenes_N", N from 1. */
public class ScenesEffectAdapter extends PackEffectAdapter {
    public ScenesEffectAdapter(Context context) {
        super(context);
    }

    @Override
    protected String keyOf(int position) {
        return "scenes_" + (position + 1);
    }
}
