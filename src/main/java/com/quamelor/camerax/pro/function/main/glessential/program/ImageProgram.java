package com.quamelor.camerax.pro.function.main.glessential.program;

import android.content.Context;

/**
 * Draws a 2D texture with a transform applied to the texture coordinates.
 */
public class ImageProgram extends BasicProgram {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uMVPMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    public ImageProgram(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
