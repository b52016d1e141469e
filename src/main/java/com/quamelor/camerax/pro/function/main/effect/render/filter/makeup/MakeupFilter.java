/*
 * draw first runs the base program's draw with the same source and target. When a texture,
 * landmarks and a face are all present, it then draws the makeup image over that result as one
 * blended quad per face. The texture is loaded on the GL thread in init and freed in
 * releaseResources. Both direct buffers are reused on every frame, and only the position quad is
 * rewritten for each face.
 */
package com.quamelor.camerax.pro.function.main.effect.render.filter.makeup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Copies the camera image, then blends the makeup image over the bounding box of the params'
 * landmarks on every tracked face, scaled by intensity.
 */
public class MakeupFilter extends EffectProgram {
    public final String folder;
    public final MakeupParams params;
    private int texture;
    /**
     * Holds 8 floats, the four x,y corners in triangle-strip order: top-left, bottom-left,
     * top-right, bottom-right.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer quadTex = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public MakeupFilter(String folder, MakeupParams params) {
        this.folder = folder;
        this.params = params;
        quadTex.put(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f}).position(0);
    }

    @Override
    public boolean needsFace() {
        return true;
    }

    @Override
    public void init() {
        super.init();
        if (params.image != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(folder, params.image).getPath());
            if (bitmap != null) {
                // A failed decode leaves texture at 0, which makes draw skip the overlay.
                texture = loadTexture(bitmap);
                bitmap.recycle();
            }
        }
    }

    @Override
    public void draw(int srcTex, int dstFbo, FloatBuffer pos2D, FloatBuffer tex2D) {
        super.draw(srcTex, dstFbo, pos2D, tex2D);
        if (texture == 0 || params.points.length == 0 || faceCount <= 0 || faces == null
                || faceWidth <= 0 || faceHeight <= 0) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Constant alpha mixes the makeup at intensity with the copy at 1 - intensity, ignoring
        // the image's own alpha. For example, 0.8 gives 80% image and 20% camera.
        GLES20.glBlendColor(0f, 0f, 0f, params.intensity);
        GLES20.glBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
        for (int f = 0; f < faceCount && f < faces.length; f++) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int index : params.points) {
                PointF p = faces[f][index];
                minX = Math.min(minX, p.x);
                maxX = Math.max(maxX, p.x);
                minY = Math.min(minY, p.y);
                maxY = Math.max(maxY, p.y);
            }
            // Pixel landmarks map to clip space with y flipped. For example, minX 180 in a
            // 720-wide frame gives l = -0.5.
            float l = minX / faceWidth * 2f - 1f;
            float r = maxX / faceWidth * 2f - 1f;
            float t = 1f - minY / faceHeight * 2f;
            float b = 1f - maxY / faceHeight * 2f;
            quad.put(new float[]{l, t, l, b, r, t, r, b}).position(0);
            bindQuad(quad, quadTex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void releaseResources() {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
    }
}
