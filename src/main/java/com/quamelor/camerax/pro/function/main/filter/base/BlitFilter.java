/*
 * Draws a texture onto the currently bound framebuffer as a full-screen quad through an
 * ImageProgram. Because onDraw never calls prepareFrame, the target is not cleared first. The
 * public matrix starts as identity and is uploaded on every draw, so a caller's change takes
 * effect on the next frame.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quamelor.camerax.pro.function.main.glessential.program.ImageProgram;
import com.quamelor.camerax.pro.function.main.util.BufferUtils;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

/**
 * 将纹理直接绘制到当前帧缓冲（绘制前不清屏）.
 */
public final class BlitFilter extends GlFilter {
    /**
     * Clip-space corners in top-left, bottom-left, top-right, bottom-right order, so
     * GL_TRIANGLE_STRIP forms two triangles that cover the viewport.
     */
    public static final float[] VERTICES = {
            -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
            1.0f, -1.0f, 0.0f
    };
    public float[] mvpMatrix = new float[16];
    private ImageProgram program;

    /**
     * 创建BlitFilter
     */
    public BlitFilter(Context context) {
        super();
        //设置顶点
        vertices.positionBuffer = BufferUtils.toFloatBuffer(VERTICES);
        //设置program
        program = new ImageProgram(context);
        //设置矩阵（单位矩阵）
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    @Override
    public final void init() {
        //初始化program
        program.create();
    }

    @Override
    public final void destroy() {
        GLES20.glDeleteProgram(program.programId);
    }

    @Override
    public final void onDraw(int texture) {
        // The program is bound directly instead of through prepareFrame, so the target keeps its
        // existing contents under the quad.
        program.use();
        //传入顶点
        vertices.bindPosition(program.positionHandle);
        //传入uv坐标
        vertices.bindTexCoord(program.texCoordHandle);
        //传入矩阵
        GLES20.glUniformMatrix4fv(program.matrixHandle, 1, false, mvpMatrix, 0);
        //传入纹理
        GlUtil.bindTexture(texture, GLES20.GL_TEXTURE0, program.textureHandle, 0);
        //渲染
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
