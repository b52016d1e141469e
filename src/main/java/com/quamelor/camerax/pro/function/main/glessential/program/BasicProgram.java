/*
 * Holds a GLSL shader pair and, after create, the linked program id and the locations of its four
 * inputs, which drawing code reads when binding data; use makes the program current.
 */
package com.quamelor.camerax.pro.function.main.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.util.GlUtil;

/**
 * Draws a 2D texture; the matrix is applied to the positions.
 */
public class BasicProgram {
    static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = aTextureCoord;\n"
                    + "}\n";
    static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    public int programId;
    public int positionHandle;
    public int texCoordHandle;
    public int matrixHandle;
    public int textureHandle;
    private final String vertexShader;
    private final String fragmentShader;

    public BasicProgram(Context context) {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Lets code in this package pair other shader sources with the same handle lookup.
     */
    BasicProgram(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Must run on the GL thread.
     */
    public void create() {
        programId = GlUtil.createProgram(vertexShader, fragmentShader);
        // glGetAttribLocation returns -1 for a name that is not an active attribute, such as one
        // the compiler dropped.
        positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        matrixHandle = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        // Not assigned here, so the sampler keeps its default of texture unit 0 unless drawing
        // code sets it.
        textureHandle = GLES20.glGetUniformLocation(programId, "sTexture");
    }

    public void use() {
        // glUniform calls apply to the current program, so uniforms are set after this.
        GLES20.glUseProgram(programId);
    }
}
