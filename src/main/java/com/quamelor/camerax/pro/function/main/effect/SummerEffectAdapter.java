package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;

/** The summer effect packs (AppConfig.summerEffect...); download state in "summer_N", N from 1. */
public class SummerEffectAdapter extends PackEffectAdapter {
    public SummerEffectAdapter(Context context) {
        super(context);
    }

    @Override
    protected String keyOf(int position) {
        return "summer_" + (position + 1);
    }
}
