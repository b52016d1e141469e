/*
 * Supplies vertex attributes for the quad: bindPosition and bindTexCoord each rewind their buffer,
 * enable the given attribute and point it there.
 */
package com.quamelor.camerax.pro.function.main.glessential.buffer;

import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.util.BufferUtils;

import java.nio.FloatBuffer;

/**
 * A full-screen quad: positions (x, y, z) and texture coordinates (s, t) in strip order top-left,
 * bottom-left, top-right, bottom-right. Filters may replace either buffer.
 */
public class VertexBuffer {
    /**
     * Clip-space corners at z 0; t = 1 pairs with y = 1, so texture row t = 1 is drawn at the top.
     */
    public static final float[] POSITIONS = {
            -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
            1.0f, -1.0f, 0.0f
    };
    public static final float[] TEX_COORDS = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };
    public FloatBuffer positionBuffer = BufferUtils.toFloatBuffer(POSITIONS);
    public FloatBuffer texCoordBuffer = BufferUtils.toFloatBuffer(TEX_COORDS);

    public void bindPosition(int attribute) {
        // Rewound first because the pointer reads from the buffer's current position.
        positionBuffer.position(0);
        GLES20.glEnableVertexAttribArray(attribute);
        // Stride is 3 floats * 4 bytes = 12; texture coordinates use 2 * 4 = 8.
        GLES20.glVertexAttribPointer(attribute, 3, GLES20.GL_FLOAT, false, 3 * 4, positionBuffer);
    }

    public void bindTexCoord(int attribute) {
        texCoordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(attribute);
        GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
    }
}
