package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;

/** The frames effect packs (AppConfig.frameEffect...); download state in "frame_N", N from 1. */
public class FrameEffectAdapter extends PackEffectAdapter {
    public FrameEffectAdapter(Context context) {
        super(context);
    }

    @Override
    protected String keyOf(int position) {
        return "frame_" + (position + 1);
    }
}
