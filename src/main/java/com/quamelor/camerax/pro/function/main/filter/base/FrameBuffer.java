/*
 * Wraps an off-screen render target: a framebuffer object with an RGBA texture as its colour
 * attachment. One pass draws into it, and a later pass samples the result through the texture
 * field. create must run with a GL context current and leaves both texture and framebuffer
 * unbound. bind sends drawing to it until framebuffer 0 is bound again, and destroy frees both
 * objects.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.opengl.GLES20;

/**
 * FrameBuffer和ColorAttachment创建和销毁帮助类
 */
public final class FrameBuffer {
    public int framebuffer;//Framebuffer私有缓存区ID。
    //存在三种可供 ReadPixels 进行操作的缓冲区：GL_COLOR_ATTACHMENTO、GL_DEPTH_ATTACHMENT 和 GL_STENCIL_ATTACHMENT。
    public int texture;//颜色关联区ID，也就是最终读取的ID

    /**
     * 功能：创建和初始化FBO的纹理附着
     *
     * @param outputWidth  ：宽度
     * @param outputHeight ：高度
     */
    public final FrameBuffer create(int outputWidth, int outputHeight) {
        // One-element arrays receive the generated names. The local array named texture shadows
        // the field until it is stored at the end.
        int[] frame = new int[1];
        int[] texture = new int[1];
        // 生成帧缓存区对象并设置其显存内容，第一个参数表示要声称的framebuffer的数量，framebuffers用于存储生成的framebuffer
        GLES20.glGenFramebuffers(1, frame, 0);
        // 生成纹理对象名称，第一个参数表示要生成的纹理数量，textures用于存储生成的纹理名称
        GLES20.glGenTextures(1, texture, 0);
        // 绑定纹理对象名称，第一个参数表示纹理类型，第二个参数表示要绑定的纹理名称
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // 定义二维的纹理图像，第一个参数表示纹理类型，第二个参数表示整形的层级
        // 第三个参数表示 GPU 内部格式（颜色组件的数量，此处为RGBA），第四个、第五个参数分别是纹理的宽高，第六个参数表示边框宽度
        // 第七个参数表示纹理数据格式，此处为RGBA，第八个参数表示纹理数据的数据类型，此处为8位无符号整形
        // 最后一个参数表示纹理数据，因为没有纹理数据，故此处为null
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // 纹理放大和缩小时所采用的像素采样算法，此处采用线性插值
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Neither filter may be a mipmap mode here, because only level 0 is allocated. Otherwise
        // the texture would be incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置S轴的拉伸方式为剪切
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置T轴的拉伸方式为剪切
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        //将生成的FrameBuff绑定到GL_FRAMEBUFFER上
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame[0]);
        // 把texture捆绑到 targetFrameBuffer,绑定到colorAttachment
        // 第一个参数表示标签：GL_FRAMEBUFFER, GL_DRAW_FRAMEBUFFER, or GL_READ_FRAMEBUFFER。
        // 第二个参数表示颜色的关联，我们使用颜色这个目标，所以就使用GL_COLOR_ATTACHMENT0. 还有其它的如GL_DEPTH_ATTACHMENT和GL_STENCIL_ATTACHMENT，由于我们不使用这两个目标，所以不用关心。
        // 第三个参数表示纹理的标签：GL_TEXTURE_2D
        // 第四个参数表示目标对象的标识。
        // 第五个参数表示 mipmap 的缩放级别。（0表示基本图）
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
        // 解绑纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // 解绑私有帧缓存区对象
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // 存储之
        this.framebuffer = frame[0];
        // The fields are set only after all GL calls. Returning this lets create be chained after
        // new, as in new FrameBuffer().create(w, h).
        this.texture = texture[0];
        return this;
    }

    /**
     * 销毁
     */
    public final void destroy() {
        // 删除纹理
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        // 删除帧缓冲区对象
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
    }

    /**
     * 绑定FBO
     */
    public final void bind() {
        // The viewport is not set here, so callers must match it to the size passed to create.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }
}
