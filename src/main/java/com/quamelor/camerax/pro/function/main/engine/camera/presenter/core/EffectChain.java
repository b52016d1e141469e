/*
 * Runs one effect's passes as a unit. Each lifecycle call (init, resize, faces, destroy, release)
 * goes to every pass in list order, and draw threads one texture through them. The offscreen pair
 * is made lazily on the first multi-pass draw, at the size last given to onSizeChanged. It is
 * dropped on resize or release, so the next draw makes it again. Every method here issues GL calls
 * or lets the passes do so, so they belong where the GL context is current.
 */
package com.quamelor.camerax.pro.function.main.engine.camera.presenter.core;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordered passes of one effect. Each pass draws the previous pass's output; all but the last
 * draw into two alternating offscreen textures, the last into the target framebuffer.
 */
public class EffectChain {
    /**
     * Public and mutable; passes added after a draw need no new offscreen pair, since any number
     * of passes share the same two.
     */
    public final List<EffectProgram> filters = new ArrayList<>();
    /**
     * Null until a draw with two or more passes; the textures share the index, so frameBuffers[i]
     * renders into textures[i].
     */
    private int[] frameBuffers;
    private int[] textures;
    private int width;
    private int height;

    public void add(EffectProgram filter) {
        filters.add(filter);
    }

    public int size() {
        return filters.size();
    }

    public void init() {
        for (EffectProgram filter : filters) {
            filter.init();
        }
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        for (EffectProgram filter : filters) {
            filter.onSizeChanged(width, height);
        }
        // The pair's textures were allocated at the old size, so they are dropped here and the
        // next multi-pass draw recreates them at width by height.
        releaseFrameBuffers();
    }

    public void setFaces(int count, PointF[][] faces, int width, int height) {
        for (EffectProgram filter : filters) {
            filter.setFaces(count, faces, width, height);
        }
    }

    /**
     * True as soon as any one pass asks for face points.
     */
    public boolean needsFace() {
        for (EffectProgram filter : filters) {
            if (filter.needsFace()) {
                return true;
            }
        }
        return false;
    }

    public void draw(int srcTex, int dstFbo, FloatBuffer pos2D, FloatBuffer tex2D) {
        int count = filters.size();
        // A single pass draws straight from srcTex into dstFbo and needs no offscreen pair; with
        // no passes nothing is drawn at all.
        if (count > 1 && frameBuffers == null) {
            createFrameBuffers();
        }
        int input = srcTex;
        for (int i = 0; i < count; i++) {
            boolean last = i == count - 1;
            // Example with three passes: pass 0 reads srcTex into framebuffer 0, pass 1 reads
            // texture 0 into framebuffer 1, and pass 2 reads texture 1 into dstFbo. Alternating
            // keeps a pass from sampling the texture it is writing.
            int target = last ? dstFbo : frameBuffers[i % 2];
            filters.get(i).draw(input, target, pos2D, tex2D);
            if (!last) {
                input = textures[i % 2];
            }
        }
    }

    private void createFrameBuffers() {
        frameBuffers = new int[2];
        textures = new int[2];
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        GLES20.glGenTextures(2, textures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Null data only reserves storage at the size stored by onSizeChanged, so that call
            // must come before the first multi-pass draw.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamp-to-edge with non-mipmap filters keeps these non-power-of-two textures complete
            // under OpenGL ES 2.0.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        // Rebinds the default framebuffer so that later drawing does not land in the last
        // offscreen texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void releaseFrameBuffers() {
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(2, frameBuffers, 0);
            GLES20.glDeleteTextures(2, textures, 0);
            frameBuffers = null;
            textures = null;
        }
    }

    /**
     * Forwards to each pass only; the offscreen pair is freed by releaseResources or
     * onSizeChanged.
     */
    public void destroy() {
        for (EffectProgram filter : filters) {
            filter.destroy();
        }
    }

    /**
     * Frees each pass's resources and the offscreen pair; a later draw with several passes
     * allocates the pair again.
     */
    public void releaseResources() {
        for (EffectProgram filter : filters) {
            filter.releaseResources();
        }
        releaseFrameBuffers();
    }
}
