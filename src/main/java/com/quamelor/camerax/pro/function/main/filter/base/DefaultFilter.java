/*
 * Draws a 2D texture through a BasicProgram with an identity matrix, like the basic filter but
 * open to subclassing. prepareFrame and onDraw can be overridden, while init, destroy and setSize
 * are final. The context field comes from the application; the constructor argument is only used
 * to build the program.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quamelor.camerax.pro.function.main.glessential.program.BasicProgram;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

/**
 * 默认滤镜： 2D纹理+program，将纹理显示到GL环境
 */
public class DefaultFilter extends GlFilter {
    protected BasicProgram program;
    /**
     * Reset to identity at the start of every onDraw, so any value a subclass writes into it
     * earlier is overwritten.
     */
    protected float[] matrix = new float[16];
    protected Context context = CamGalaxyApplication.getContext();

    public DefaultFilter(Context context) {
        super();
        program = new BasicProgram(context);
    }

    @Override
    public final void init() {
        program.create();
    }

    @Override
    public void prepareFrame() {
        super.prepareFrame();
    }

    @Override
    public final void destroy() {
        GLES20.glDeleteProgram(program.programId);
    }

    @Override
    public void onDraw(int texture) {
        // Runs before the program is bound, so a subclass override of prepareFrame cannot rely on
        // this program being current.
        prepareFrame();

        // 绑定program
        program.use();

        Matrix.setIdentityM(matrix, 0);

        vertices.bindPosition(program.positionHandle);
        vertices.bindTexCoord(program.texCoordHandle);

        GLES20.glUniformMatrix4fv(program.matrixHandle, 1, false, matrix, 0);
        GlUtil.bindTexture(texture, GLES20.GL_TEXTURE0, program.textureHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }


    @Override
    public final void setSize(int width, int height) {
        super.setSize(width, height);
    }
}
