/*
 * Applies the lomo shader with two images, lomomap_new and vignette_map, loaded into slots 0 and 1
 * during init, and fixes strength at 1.0 on each frame.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;

public final class LomoFilter extends MultiTextureFilter {

    public LomoFilter(Context context) {
        super(context, "filter/fsh/insta/lomo.glsl");
        textureCount = 2;
    }

    @Override
    public final void init() {
        super.init();
        textures[0].loadTexture(context, "filter/textures/inst/lomomap_new.png");
        textures[1].loadTexture(context, "filter/textures/inst/vignette_map.png");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "strength", 1.0f);
    }


}
