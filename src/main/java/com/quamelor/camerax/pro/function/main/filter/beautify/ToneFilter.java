/*
 * Draws the input texture through the tone fragment shader as a four-vertex strip over a
 * width-by-height viewport, with one adjustable uniform.
 */
package com.quamelor.camerax.pro.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

public final class ToneFilter extends ShaderFilter {

    /**
     * Value passed to the shader's "tone" uniform.
     */
    public float toneStrength = 0.1f;

    public ToneFilter(Context context) {
        super(context, "filter/fsh/beautify/tone.glsl");
    }

    @Override
    public final void onDraw(int textureId) {
        prepareFrame();

        // The field is read on every draw, so a new toneStrength value takes effect from the next
        // frame on.
        setUniformFloat(program.programId, "tone", toneStrength);

        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.samplerHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }


}
