/*
 * Applies the amaro shader with three images: the constructor sets the slot count, init fills the
 * slots from assets, and each prepared frame fixes strength at 1.0.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;

public final class AmaroFilter extends MultiTextureFilter {

    public AmaroFilter(Context context) {
        super(context, "filter/fsh/insta/amaro.glsl");
        textureCount = 3;
    }

    @Override
    public final void init() {
        super.init();
        // textures is used only after super.init() returns, and indices 0 to 2 match the
        // textureCount of 3.
        textures[0].loadTexture(context, "filter/textures/inst/brannan_blowout.png");
        textures[1].loadTexture(context, "filter/textures/inst/overlaymap.png");
        textures[2].loadTexture(context, "filter/textures/inst/amaromap.png");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "strength", 1.0f);
    }


}
