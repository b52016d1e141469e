/*
 * Applies the nashville shader with an image from assets placed in slot 0 during init, and writes
 * strength as 1.0 whenever a frame is prepared.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;

public final class NashvilleFilter extends MultiTextureFilter {

    public NashvilleFilter(Context context) {
        super(context, "filter/fsh/insta/nashville.glsl");
        textureCount = 2;
    }

    @Override
    public final void init() {
        super.init();
        // This must follow super.init(), since textures is read only after the base initialisation
        // returns.
        textures[0].loadTexture(context, "filter/textures/inst/nashvillemap.png");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "strength", 1.0f);
    }


}
