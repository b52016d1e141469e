package com.quamelor.camerax.pro.function.main.glessential.program;

import android.content.Context;

/**
 * Draws the camera's external (OES) texture; the matrix is the SurfaceTexture transform and is
 * applied to the texture coordinates.
 */
public class CameraProgram extends BasicProgram {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uMVPMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    public CameraProgram(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
