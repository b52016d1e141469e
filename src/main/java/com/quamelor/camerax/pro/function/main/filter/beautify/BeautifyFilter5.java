/*
 * Draws the input texture through the beautify_a5 fragment shader over a width-by-height viewport,
 * with offsets of two texels per axis recomputed from the frame size on each draw.
 */
package com.quamelor.camerax.pro.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

public final class BeautifyFilter5 extends ShaderFilter {

    /**
     * These are multiplied texel steps: onDraw sends widthScale / width, so 2.0 over 720 pixels
     * sends about 0.00278 to the shader.
     */
    private float widthScale = 2.0f;
    private float heightScale = 2.0f;

    public BeautifyFilter5(Context context) {
        super(context, "filter/fsh/beautify/beautify_a5.glsl");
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
