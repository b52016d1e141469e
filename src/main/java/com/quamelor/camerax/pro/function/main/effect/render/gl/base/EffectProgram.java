/*
 * Base of the effect passes: init links the shared vertex shader with the subclass's fragment
 * shader, onSizeChanged sets the viewport size, and setFaces stores the latest landmarks for
 * subclasses. draw binds the target framebuffer, feeds the quad, binds srcTex to unit 0, lets
 * setUniforms add values and draws four vertices as a triangle strip. Every call needs a current
 * GL context, and init must come before draw because program stays 0 until then.
 */
package com.quamelor.camerax.pro.function.main.effect.render.gl.base;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

/**
 * One effect pass on the GL thread: draws the texture srcTex into the framebuffer dstFbo through
 * its fragment shader. Vertex positions have 2 floats per vertex, as GLRender passes them. Faces
 * (up to 5 x 106 landmark points in surface pixels) are handed in before every draw.
 */
public abstract class EffectProgram implements GlProgram {
    /**
     * Positions pass through untouched, so pos2D must already be in clip space; with only two
     * floats per vertex given, GL fills z with 0 and w with 1.
     */
    protected static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                    + "}\n";
    protected static final String PASS_THROUGH_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";

    protected int program;
    /**
     * Viewport size of the target framebuffer, set by onSizeChanged and used by draw and the
     * resolution uniform.
     */
    protected int width;
    protected int height;
    protected int faceCount;
    /**
     * Up to faceCount landmark arrays in pixels of a faceWidth by faceHeight surface, replaced on
     * each setFaces.
     */
    protected PointF[][] faces;
    protected int faceWidth;
    protected int faceHeight;
    protected Runnable callback;
    /**
     * Zero point of the time uniform, taken when the pass object is built.
     */
    protected final long startTime = System.currentTimeMillis();

    /** The fragment shader of this pass; the pass-through shader unless overridden. */
    protected String getFragmentShader() {
        return PASS_THROUGH_SHADER;
    }

    public void init() {
        program = createProgram(VERTEX_SHADER, getFragmentShader());
    }

    public int getProgram() {
        return program;
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setFaces(int count, PointF[][] faces, int width, int height) {
        this.faceCount = count;
        this.faces = faces;
        this.faceWidth = width;
        this.faceHeight = height;
    }

    /** Whether this pass only shows something on a tracked face. */
    public boolean needsFace() {
        return false;
    }

    public void draw(int srcTex, int dstFbo, FloatBuffer pos2D, FloatBuffer tex2D) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, dstFbo);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        bindQuad(pos2D, tex2D);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
        // Sampler unit 0 matches the glActiveTexture call just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        setUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Extra uniforms of a subclass, set after the source texture is bound to unit 0. */
    protected void setUniforms() {
        // Seconds since construction: 2500 ms gives 2.5. A shader without time or resolution gets
        // location -1, and GL ignores uniform calls at -1, so the pass-through shader is
        // unaffected.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "time"),
                (System.currentTimeMillis() - startTime) / 1000f);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "resolution"), width, height);
    }

    protected final void bindQuad(FloatBuffer pos2D, FloatBuffer tex2D) {
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        // glVertexAttribPointer reads a Java buffer from its current position, so it is rewound
        // first; otherwise vertices would be read from wherever the last put left it.
        pos2D.position(0);
        // Two tightly packed components per vertex; the buffers are read at draw time, so they
        // must stay unchanged until the draw call.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, pos2D);
        GLES20.glEnableVertexAttribArray(position);
        tex2D.position(0);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, tex2D);
        GLES20.glEnableVertexAttribArray(coord);
    }

    @Override
    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Resetting to 0 makes a second destroy a no-op.
            program = 0;
        }
    }

    @Override
    public void releaseResources() {
    }

    protected static int createProgram(String vertex, String fragment) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        // Shaders attached to a program are only flagged for deletion and freed with it, so
        // deleting them right after the link is allowed.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return p;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Uploads a bitmap as a clamped linear texture; returns its id. */
    protected static int loadTexture(Bitmap bitmap) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        // OpenGL ES 2.0 allows non-power-of-two textures only with linear or nearest filtering
        // without mipmaps and clamp-to-edge wrapping, so these settings let bitmaps of any size
        // load.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The texture stays bound to GL_TEXTURE_2D on the active unit after return.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return tex[0];
    }
}
