/*
 * Applies the look_up shader with a single image, fairy_tale, loaded into texture slot 0 once
 * super.init() has run, and sets no uniforms of its own.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;

public final class LookUpFilter extends MultiTextureFilter {

    public LookUpFilter(Context context) {
        super(context, "filter/fsh/insta/look_up.glsl");
        textureCount = 1;
    }

    @Override
    public final void init() {
        super.init();
        textures[0].loadTexture(context, "filter/textures/inst/fairy_tale.png");
    }


}
