/*
 * Draws the input texture through the crayon shader as a four-vertex strip over a width-by-height
 * viewport, passing a strength value and the size of one texel.
 */
package com.quamelor.camerax.pro.function.main.filter.insta;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

public final class CrayonFilter extends ShaderFilter {

    private float strength = 2.0f;

    public CrayonFilter(Context context) {
        super(context, "filter/fsh/insta/crayon.glsl");
    }

    @Override
    public final void onDraw(int textureId) {
        prepareFrame();
        setUniformFloat(program.programId, "strength", strength);
        // This is one texel in texture coordinates, for example 1/1080 ≈ 0.000926 for a width of
        // 1080, rebuilt on each draw so that size changes apply.
        float[] singleStepOffset = {1.0f / width, 1.0f / height};
        setUniformVec2(program.programId, "singleStepOffset", singleStepOffset);

        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.samplerHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }


}
