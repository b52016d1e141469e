/*
 * Base of all filters: holds the output size, the position and texture-coordinate buffers, and two
 * task queues run on the GL thread. Subclasses create GL objects in init, render a given texture
 * id in onDraw, and free them in destroy. prepareFrame clears colour and depth to opaque black
 * before a draw. runOnDraw appends to preTasks under a lock on that list, and GlFilterGroup drains
 * the queues at the start and end of its onDraw.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.glessential.buffer.VertexBuffer;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public abstract class GlFilter {
    final LinkedList<Runnable> preTasks = new LinkedList<>(); // onDraw开始时执行的任务（在GL线程中运行）
    final LinkedList<Runnable> postTasks = new LinkedList<>(); // onDraw最后执行的任务（在GL线程中运行）
    protected int width, height;
    protected VertexBuffer vertices = new VertexBuffer(); // 顶点的坐标和uv坐标缓冲区

    public GlFilter() {
    }

    public void prepareFrame() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public abstract void init();

    public abstract void onDraw(int cameraTexture);

    public abstract void destroy();

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Package-private so a group can set each child's viewport before binding that child's
     * framebuffer.
     */
    final void applyViewport() {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * (注意这个是加入到preTasks中)
     */
    public final void runOnDraw(Runnable task) {
        synchronized (preTasks) {
            preTasks.addLast(task);
        }
    }

    /**
     * Looks up the location by name on each call, and the program must be in use. An unknown name
     * gives -1, which glUniform1f ignores.
     */
    public static void setUniformFloat(int programHandle, String name, float value) {
        int location = GLES20.glGetUniformLocation(programHandle, name);
        GLES20.glUniform1f(location, value);
    }

    public static void setUniformVec2(int programHandle, String name, float[] value) {
        int location = GLES20.glGetUniformLocation(programHandle, name);
        // One vec2 is read from the wrapped array, so value needs at least two floats.
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(value));
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
