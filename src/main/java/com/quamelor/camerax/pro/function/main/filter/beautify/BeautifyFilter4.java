/*
 * Renders the input texture with the beautify_a4 fragment shader in a single draw of four strip
 * vertices, handing it horizontal and vertical offsets worth two texels each.
 */
package com.quamelor.camerax.pro.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

public final class BeautifyFilter4 extends ShaderFilter {

    /**
     * Each draw divides these by the current frame size, so 2.0 over a width of 540 yields about
     * 0.0037, recomputed whenever the size changes.
     */
    private float widthScale = 2.0f;
    private float heightScale = 2.0f;

    public BeautifyFilter4(Context context) {
        super(context, "filter/fsh/beautify/beautify_a4.glsl");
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
