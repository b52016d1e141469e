/*
 * Draws the input texture through the beautify_a1 fragment shader as a four-vertex strip over a
 * width-by-height viewport, giving the shader a sampling step of two texels along each axis.
 */
package com.quamelor.camerax.pro.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

public final class BeautifyFilter1 extends ShaderFilter {

    /**
     * These are texel multipliers: onDraw divides them by the frame size, so 2.0 over a width of
     * 720 gives about 0.00278 in texture coordinates.
     */
    private float widthScale = 2.0f;
    private float heightScale = 2.0f;

    public BeautifyFilter1(Context context) {
        super(context, "filter/fsh/beautify/beautify_a1.glsl");
    }

    @Override
    public final void onDraw(int textureId) {
        prepareFrame();
        setUniformFloat(program.programId, "texelWidthOffset", widthScale / width);
        setUniformFloat(program.programId, "texelHeightOffset", heightScale / height);
        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.samplerHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
