/*
 * Applies the kevin shader with a single image, kevinmap, loaded into texture slot 0 during init,
 * and sets no per-frame uniforms of its own.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;

public final class KevinFilter extends MultiTextureFilter {

    public KevinFilter(Context context) {
        super(context, "filter/fsh/insta/kevin.glsl");
        textureCount = 1;
    }

    @Override
    public final void init() {
        super.init();
        textures[0].loadTexture(context, "filter/textures/inst/kevinmap.png");
    }


}
