/*
 * Draws one input texture through a ShaderProgram built from a fixed vertex shader asset and a
 * caller-supplied fragment shader path, as a four-vertex triangle strip. No matrix is uploaded.
 * Subclasses extend prepareFrame to bind extra uniforms or textures once the program is current.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.glessential.program.ShaderProgram;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

/**
 * 单纹理的滤镜(需要设置顶点坐标和纹理坐标)
 */
public class ShaderFilter extends GlFilter {
    protected ShaderProgram program;

    /**
     * fragment：片元着色器，顶点着色器固定使用 filter/vsh/base/simple.glsl
     */
    public ShaderFilter(Context context, String fragment) {
        super();
        program = new ShaderProgram(context, "filter/vsh/base/simple.glsl", fragment);
        //顶点坐标和纹理坐标由外面设置
    }

    @Override
    public void init() {
        program.create();
    }

    @Override
    public void prepareFrame() {
        super.prepareFrame();
        // A subclass that calls super.prepareFrame first gets a cleared target and an active
        // program, so its uniform calls apply to this program.
        program.use();
        //设置顶点坐标
        vertices.bindPosition(program.positionHandle);
        //设置纹理坐标
        vertices.bindTexCoord(program.texCoordHandle);
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(program.programId);
    }

    @Override
    public void onDraw(int cameraTexture) {
        // The input is bound to unit 0 after prepareFrame, so textures a subclass binds on units 1
        // and up are left in place.
        prepareFrame();
        //cameraTexture纹理传入进来
        //纹理单元0：
        GlUtil.bindTexture(cameraTexture, GLES20.GL_TEXTURE0, program.samplerHandle, 0);
        //渲染
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
