/*
 * Adds extra image textures to the single-texture shader filter. The input goes to texture unit 0
 * and textures[i] to unit i+1, each through a sampler uniform named sTexture2, sTexture3 and so
 * on. textureCount must be set before init, which sizes the slot and location arrays from it.
 * prepareFrame binds every slot's id each frame, and then onDraw binds the input and draws.
 */
package com.quamelor.camerax.pro.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.glessential.texture.TextureSlot;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

/**
 * 多张纹理叠加的滤镜
 */
public abstract class MultiTextureFilter extends ShaderFilter {

    /**
     * 图片纹理，依次对应纹理单元1 ~ 纹理单元N
     * 纹理单元0用来放置传入的图像
     */
    protected TextureSlot[] textures;

    /**
     * 滤镜需要使用的纹理图片数量，需要设置
     */
    protected int textureCount;

    /**
     * uniform location
     * （多张纹理，根据纹理的ID找到纹理）
     */
    protected int[] textureLocations;

    protected Context context;

    /**
     * fragment：片元着色器
     */
    public MultiTextureFilter(Context context, String fragment) {
        super(context, fragment);
        this.context = context;
        // Zero means no extra textures. A subclass must raise it before init runs, because init
        // sizes textures and textureLocations from it.
        this.textureCount = 0;//部分Filter需要重写此值
    }

    @Override
    public void init() {
        super.init();
        //创建纹理槽ID
        textures = new TextureSlot[textureCount];
        for (int i = 0; i < textureCount; i++) {
            textures[i] = new TextureSlot();
        }
        //program内的多个纹理采样器
        textureLocations = new int[textureCount];
        for (int i = 0; i < textureCount; i++) {
            //获取uniform变量location
            textureLocations[i] = GLES20.glGetUniformLocation(program.programId, "sTexture" + (i + 2));
        }
    }

    @Override
    public final void destroy() {
        GLES20.glDeleteProgram(program.programId);
        // Relies on init having built textures. Every slot's id is deleted along with the program.
        for (TextureSlot texture : textures) {
            GLES20.glDeleteTextures(1, new int[]{texture.textureId}, 0);
        }
    }

    @Override
    public void prepareFrame() {
        super.prepareFrame();
        //渲染前，传递纹理图片
        for (int i = 0; i < textureCount; ++i) {
            // Slot i goes to unit GL_TEXTURE1 + i with sampler value i + 1, so slot 0 uses unit 1,
            // leaving unit 0 for the input bound in onDraw.
            GlUtil.bindTexture(textures[i].textureId, GLES20.GL_TEXTURE1 + i, textureLocations[i], i + 1);
        }
    }

    @Override
    public void onDraw(int cameraTexture) {
        prepareFrame();
        //cameraTexture纹理传入进来
        //纹理单元0：Normal类型Texture（普通纹理）
        GlUtil.bindTexture(cameraTexture, GLES20.GL_TEXTURE0, program.samplerHandle, 0);
        //渲染
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
