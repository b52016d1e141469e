/*
 * Applies the freud shader with one image from assets, and on each frame sends full strength plus
 * the current frame width and height.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;

public final class FreudFilter extends MultiTextureFilter {

    public FreudFilter(Context context) {
        super(context, "filter/fsh/insta/freud.glsl");
        textureCount = 1;
    }

    @Override
    public final void init() {
        super.init();
        textures[0].loadTexture(context, "filter/textures/inst/freud_rand.png");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "strength", 1.0f);
        // The size is sent as floats on every prepared frame, so a resized frame reaches the
        // shader on the next draw.
        setUniformFloat(program.programId, "inputImageTextureHeight", height);
        setUniformFloat(program.programId, "inputImageTextureWidth", width);
    }


}
