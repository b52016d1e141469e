/*
 * Renders the camera preview, held in an external OES texture, as a full-screen quad through a
 * CameraProgram. init creates the program and, once only, generates and configures the OES texture
 * whose id is stored in the texture field. onDraw clears the target, binds the program, attributes
 * and the public matrix, binds the given id as an OES texture, and draws four strip vertices.
 * destroy frees both the program and that texture.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quamelor.camerax.pro.function.main.glessential.program.CameraProgram;
import com.quamelor.camerax.pro.function.main.glessential.texture.OesTexture;
import com.quamelor.camerax.pro.function.main.util.BufferUtils;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

/**
 * 预览滤镜，自带OES纹理的program
 */
public final class CameraFilter extends GlFilter {
    /**
     * Four clip-space corners in strip order, so two triangles cover the whole viewport.
     */
    public static final float[] VERTICES = {
            -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
            1.0f, -1.0f, 0.0f
    };
    // OES纹理（预览纹理）
    public OesTexture texture;
    /**
     * Public and uploaded every frame, so a caller's write takes effect on the next draw.
     */
    public float[] mvpMatrix = new float[16];//当前矩阵
    private CameraProgram program;

    /**
     * 创建滤镜
     */
    public CameraFilter(Context context) {
        super();
        //初始化坐标
        vertices.positionBuffer = BufferUtils.toFloatBuffer(VERTICES);
        //初始化数据
        program = new CameraProgram(context);
        //初始化纹理
        texture = new OesTexture();
        //初始化矩阵 = 单位矩阵
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    @Override
    public final void init() {
        //初始化程序
        program.create();
        //创建OES纹理（只创建一次）
        // The created flag stops repeated init calls from generating a second texture id.
        if (!texture.created) {
            // glGenTextures fills the one-element array, and its single id becomes the OES
            // texture's id.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture.textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture.textureId);
            // 清除之前残留的GL错误
            while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            }
            // Because errors queued earlier were drained above, a later glGetError only reports
            // calls from here on. External OES textures allow only NEAREST or LINEAR minification,
            // never a mipmap mode.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            texture.created = true;
        }
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        program.use();
        vertices.bindPosition(program.positionHandle);

        vertices.bindTexCoord(program.texCoordHandle);

        // 给当前的着色器程序传入矩阵信息
        GLES20.glUniformMatrix4fv(program.matrixHandle, 1, false, mvpMatrix, 0);
    }

    @Override
    public final void destroy() {
        GLES20.glDeleteProgram(program.programId);
        // The OES texture was created by this filter, so it is freed here along with the program.
        GLES20.glDeleteTextures(1, new int[]{texture.textureId}, 0);
    }

    /**
     * The argument, not texture.textureId, is the id that gets bound and sampled.
     */
    @Override
    public final void onDraw(int cameraTexture) {
        //prepareFrame
        prepareFrame();
        //绑定OES纹理
        //纹理类型：GLES11Ext.GL_TEXTURE_EXTERNAL_OES
        GlUtil.bindOesTexture(cameraTexture, program.textureHandle);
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
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
