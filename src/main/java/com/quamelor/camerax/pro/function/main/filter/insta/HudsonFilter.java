/*
 * Applies the hudson shader with three images loaded from assets into slots 0 to 2 during init,
 * and sets strength to 1.0 on every prepared frame.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;

public final class HudsonFilter extends MultiTextureFilter {

    public HudsonFilter(Context context) {
        super(context, "filter/fsh/insta/hudson.glsl");
        // This is set in the constructor, before init can run, because init indexes textures up to
        // 2.
        textureCount = 3;
    }

    @Override
    public final void init() {
        super.init();
        textures[0].loadTexture(context, "filter/textures/inst/hudsonbackground.png");
        textures[1].loadTexture(context, "filter/textures/inst/overlaymap.png");
        textures[2].loadTexture(context, "filter/textures/inst/hudsonmap.png");
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformFloat(program.programId, "strength", 1.0f);
    }


}
