/*
 * Renders the input texture with the beautify_a2 fragment shader, drawing a four-vertex triangle
 * strip over a width-by-height viewport and passing a step of two texels per axis.
 */
package com.quamelor.camerax.pro.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

public final class BeautifyFilter2 extends ShaderFilter {

    /**
     * onDraw divides these by the frame size on every draw, so for a height of 1280, 2.0 becomes
     * about 0.00156 in texture coordinates.
     */
    private float widthScale = 2.0f;
    private float heightScale = 2.0f;

    public BeautifyFilter2(Context context) {
        super(context, "filter/fsh/beautify/beautify_a2.glsl");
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
