/*
 * Draws the input texture through the beautify_a3 fragment shader, setting per-frame texel offsets
 * of two pixels on each axis before drawing four strip vertices over a width-by-height viewport.
 */
package com.quamelor.camerax.pro.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

public final class BeautifyFilter3 extends ShaderFilter {

    /**
     * Divided by width and height in onDraw: a width of 1080 turns 2.0 into roughly 0.00185, two
     * texels in normalized coordinates.
     */
    private float widthScale = 2.0f;
    private float heightScale = 2.0f;

    public BeautifyFilter3(Context context) {
        super(context, "filter/fsh/beautify/beautify_a3.glsl");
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
