package com.quamelor.camerax.pro.function.main.record.gl;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.GlFilter;

/**
 * Last stage of the filter chain. It draws nothing itself: it keeps the texture the chain produced
 * (sourceTexture) for the effect program, and holds the texture the video encoder records
 * (recordTexture, set by GLRender after the effect program drew).
 */
public class RecordFilter extends GlFilter {
    public int sourceTexture;
    public int recordTexture;

    public RecordFilter(Context context) {
        super();
    }

    @Override
    public void init() {
    }

    @Override
    public void onDraw(int texture) {
        sourceTexture = texture;
    }

    @Override
    public void destroy() {
    }
}
