package com.quamelor.camerax.pro.function.main.effect.render.filter.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

import java.io.File;

/**
 * Draws the camera image through the effect's own fragment shader. The shader reads the camera
 * image as inputImageTexture and the params' images, from the effect folder, as
 * inputImageTexture2, inputImageTexture3, ...; it may use the uniforms time and resolution.
 */
public class ShaderFilter extends EffectProgram {
    public final String folder;
    public final ShaderParams params;
    private int[] textures = new int[0];

    public ShaderFilter(String folder, ShaderParams params) {
        this.folder = folder;
        this.params = params;
    }

    @Override
    protected String getFragmentShader() {
        return params.fragmentShader;
    }

    @Override
    public void init() {
        super.init();
        textures = new int[params.textures.size()];
        for (int i = 0; i < textures.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(folder, params.textures.get(i)).getPath());
            if (bitmap != null) {
                textures[i] = loadTexture(bitmap);
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void setUniforms() {
        super.setUniforms();
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture" + (i + 2)), i + 1);
        }
    }

    @Override
    public void releaseResources() {
        if (textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = new int[0];
        }
    }
}
