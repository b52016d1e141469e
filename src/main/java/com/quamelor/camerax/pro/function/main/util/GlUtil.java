/*
 * Helpers for OpenGL ES 2.0: binding textures to sampler uniforms, uploading bitmaps into
 * textures, and compiling and linking shader programs. Every call needs a current GL context on
 * the calling thread. loadTexture either creates a texture, using NO_TEXTURE as the sentinel, or
 * overwrites an existing one. createProgram returns 0 on any failure and frees the shader objects
 * on both success and failure.
 */
package com.quamelor.camerax.pro.function.main.util;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class GlUtil {
    /**
     * A sentinel, not a GL name: it asks loadTexture to generate a new texture.
     */
    public static final int NO_TEXTURE = -1;

    private GlUtil() {
    }

    /**
     * Binds a 2D texture to unit glTextureUnit (GL_TEXTURE0 + unitIndex) and points the sampler
     * uniform at that unit. The program must be in use.
     */
    public static void bindTexture(int textureId, int glTextureUnit, int uniformLocation, int unitIndex) {
        // glTextureUnit is the enum value (GL_TEXTURE0 + n), while the uniform takes the plain
        // index n. If the two disagree, the shader samples a different unit; for example, pass
        // GL_TEXTURE1 together with 1.
        GLES20.glActiveTexture(glTextureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformLocation, unitIndex);
    }

    /**
     * Binds an external (camera) texture to unit 0.
     */
    public static void bindOesTexture(int textureId, int uniformLocation) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Camera frames use the external OES target, so the shader needs a samplerExternalOES
        // sampler. This call leaves unit 0 active.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(uniformLocation, 0);
    }

    /**
     * Uploads the bitmap into a new texture (usedTextureId == NO_TEXTURE) or into the given one,
     * and returns the texture id.
     */
    public static int loadTexture(Bitmap bitmap, int usedTextureId, boolean recycle) {
        int[] textures = new int[1];
        if (usedTextureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Linear filtering with clamp-to-edge wrapping; OpenGL ES 2.0 needs the clamp for
            // non-power-of-two sizes when mipmaps are not used.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTextureId);
            // texSubImage2D does not resize the texture, so the bitmap must fit inside the
            // texture's existing size. The filter and wrap settings from creation carry over.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = usedTextureId;
        }
        if (recycle) {
            // Recycling is safe after upload because GL holds its own copy of the pixels. The
            // caller must not use the bitmap afterwards.
            bitmap.recycle();
        }
        return textures[0];
    }

    /**
     * Compiles and links a vertex/fragment pair; returns 0 when either step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) {
            return 0;
        }
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            // Deletes the vertex shader already compiled so it does not leak when the fragment
            // shader fails.
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting shaders after linking only flags those still attached; GL frees them together
        // with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile deletes the shader and returns 0, which GL never uses as a shader name.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
