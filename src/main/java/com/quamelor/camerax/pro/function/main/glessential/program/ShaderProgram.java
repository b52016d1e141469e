package com.quamelor.camerax.pro.function.main.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.util.GlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A program whose two shaders are loaded from assets. The vertex shader declares the attributes
 * aPosition and aTextureCoord; the fragment shader samples its input from sTexture.
 */
public class ShaderProgram {
    public int programId;
    public int positionHandle;
    public int texCoordHandle;
    public int samplerHandle;
    private final Context context;
    private final String vertexPath;
    private final String fragmentPath;

    public ShaderProgram(Context context, String vertexPath, String fragmentPath) {
        this.context = context;
        this.vertexPath = vertexPath;
        this.fragmentPath = fragmentPath;
    }

    /**
     * Must run on the GL thread. A missing asset throws a RuntimeException.
     */
    public void create() {
        programId = GlUtil.createProgram(readAsset(vertexPath), readAsset(fragmentPath));
        positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        samplerHandle = GLES20.glGetUniformLocation(programId, "sTexture");
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }

    private String readAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("cannot read shader " + path, e);
        }
    }
}
