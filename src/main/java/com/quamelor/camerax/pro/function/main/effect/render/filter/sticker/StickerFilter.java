/*
 * Draws face stickers: a pass first copies the source image through the inherited pass-through
 * shader, then for each tracked face draws the loaded sticker images as alpha-blended quads. Each
 * quad is sized by the distance between landmarks 0 and 32 and centred on an anchor landmark plus
 * an offset. init decodes the images from folder into textures on the GL thread before draw, and
 * setFaces supplies landmarks in pixels of a faceWidth by faceHeight surface.
 */
package com.quamelor.camerax.pro.function.main.effect.render.filter.sticker;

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
 * Copies the camera image, then draws the params' images over each tracked face, sized by the
 * face width (landmarks 0 to 32 span the jaw line).
 */
public class StickerFilter extends EffectProgram {
    public final String folder;
    public final StickerParams params;
    private int[] textures = new int[0];
    private float[] aspects = new float[0];
    /**
     * Four vertices of two floats each (32 bytes), reused for every sticker and refilled per draw.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer quadTex = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public StickerFilter(String folder, StickerParams params) {
        this.folder = folder;
        this.params = params;
        // Texture v is 0 at the top vertices and 1 at the bottom ones, so the bitmap's top row
        // lands at the quad's top; position(0) rewinds after the put.
        quadTex.put(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f}).position(0);
    }

    @Override
    public boolean needsFace() {
        return true;
    }

    @Override
    public void init() {
        super.init();
        // Both arrays are index-aligned with params.items; an image that fails to decode keeps
        // texture id 0, which draw skips.
        textures = new int[params.items.size()];
        aspects = new float[textures.length];
        for (int i = 0; i < textures.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(folder, params.items.get(i).image).getPath());
            if (bitmap != null) {
                // Height over width: a 200 x 400 pixel image gives 2, so the sticker height
                // follows from its face-scaled width.
                aspects[i] = (float) bitmap.getHeight() / bitmap.getWidth();
                textures[i] = loadTexture(bitmap);
                bitmap.recycle();
            }
        }
    }

    @Override
    public void draw(int srcTex, int dstFbo, FloatBuffer pos2D, FloatBuffer tex2D) {
        // The copy leaves this program in use and texture unit 0 active, and the sticker draws
        // below reuse both.
        super.draw(srcTex, dstFbo, pos2D, tex2D);
        if (faceCount <= 0 || faces == null || faceWidth <= 0 || faceHeight <= 0) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blending with ONE and ONE_MINUS_SRC_ALPHA treats sticker colours as premultiplied by
        // alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (int f = 0; f < faceCount && f < faces.length; f++) {
            PointF[] face = faces[f];
            float size = (float) Math.hypot(face[32].x - face[0].x, face[32].y - face[0].y);
            for (int i = 0; i < textures.length; i++) {
                StickerParams.Item item = params.items.get(i);
                if (textures[i] == 0 || item.anchor < 0 || item.anchor >= face.length) {
                    continue;
                }
                float w = size * item.scale;
                float h = w * aspects[i];
                float cx = face[item.anchor].x + item.offsetX * size;
                float cy = face[item.anchor].y + item.offsetY * size;
                // Converts pixels to clip space with y flipped. With size 300, scale 0.5 and
                // aspect 2 the quad is 150 x 300; anchor (250,200) with offsetY -0.5 gives centre
                // (250,50). On a 500 x 1000 surface that yields l=-0.3, r=0.3, t=1.2, b=0.6, and
                // the part above the top edge is clipped.
                float l = (cx - w / 2f) / faceWidth * 2f - 1f;
                float r = (cx + w / 2f) / faceWidth * 2f - 1f;
                float t = 1f - (cy - h / 2f) / faceHeight * 2f;
                float b = 1f - (cy + h / 2f) / faceHeight * 2f;
                // Vertex order top-left, bottom-left, top-right, bottom-right matches quadTex and
                // forms two triangles as a strip.
                quad.put(new float[]{l, t, l, b, r, t, r, b}).position(0);
                bindQuad(quad, quadTex);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void releaseResources() {
        if (textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            // Emptying the array makes a second call a no-op, and draw skips all stickers until
            // init runs again.
            textures = new int[0];
        }
    }
}
