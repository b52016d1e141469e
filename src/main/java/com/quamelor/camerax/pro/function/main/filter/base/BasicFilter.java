/*
 * Draws a 2D texture to the current target through a BasicProgram, using an identity matrix and a
 * full quad of four triangle-strip vertices. init must run with a GL context current before the
 * first onDraw, because program.create() is only called there. Each onDraw clears the target
 * through prepareFrame, binds the program, vertex attributes and matrix, binds the texture to unit
 * 0, and draws at the size given to setSize.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quamelor.camerax.pro.function.main.glessential.program.BasicProgram;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

/**
 * 基础滤镜：2D纹理 + program，将一个纹理 ID,绘制到GL环境上
 */
public final class BasicFilter extends GlFilter {
    /**
     * Stays the identity matrix, since nothing in this class changes it, so vertices reach the
     * shader untransformed.
     */
    private float[] mvpMatrix = new float[16];//当前矩阵
    private BasicProgram program;

    /**
     * 创建滤镜
     */
    public BasicFilter(Context context) {
        super();
        //初始化数据
        program = new BasicProgram(context);
        //初始化矩阵 = 单位矩阵
        Matrix.setIdentityM(mvpMatrix, 0);
    }


    @Override
    public final void init() {
        //初始化程序
        program.create();
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        // The program must be in use before the matrix uniform is uploaded below, because
        // glUniform calls apply to the current program.
        program.use();
        vertices.bindPosition(program.positionHandle);

        vertices.bindTexCoord(program.texCoordHandle);

        // 给着色器中矩阵传入应该使用的矩阵
        GLES20.glUniformMatrix4fv(program.matrixHandle, 1, false, mvpMatrix, 0);
    }

    @Override
    public final void destroy() {
        // Only the program is freed; the texture passed to onDraw is not deleted here.
        GLES20.glDeleteProgram(program.programId);
    }

    @Override
    public final void onDraw(int cameraTexture) {
        //prepareFrame: useProgram
        prepareFrame();

        //预览纹理ID
        //纹理单元0：GLES20.GL_TEXTURE0
        GlUtil.bindTexture(cameraTexture, GLES20.GL_TEXTURE0, program.textureHandle, 0);
        //渲染
        GLES20.glViewport(0, 0, width, height);
        //1.参数一 ，几何图形类型。 常见类型：
        //GL_LINES (每两个顶点之间会画一条线)
        //GL_LINE_LOOP (会绘制一条从第一个顶点到最后一个顶点的线，并且自动连接最后一个顶点和第一个顶点)
        //GL_LINE_STRIP (除了第一个和最后一个顶点，每个顶点都会和之前的一个顶点共用一条线。第一个顶点和最后一个顶点则只与另外的一个顶点共有一条线)
        //GL_TRIANGLES (每三个顶点之间会绘制一个三角形)
        //GL_TRIANGLE_STRIP 每个顶点都和之前的两个顶点共用一条边
        //GL_TRIANGLE_FAN (以V0V1V2,V0V2V3,V0V3V4……的形式绘制三角形)
        //2.参数二，从第几个坐标開始读取
        //3.参数三，顶点个数，如三角形则为3,四边形V0~V3则为4.
        //绘制顶点
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
