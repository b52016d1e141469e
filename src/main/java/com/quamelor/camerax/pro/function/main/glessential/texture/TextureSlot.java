package com.quamelor.camerax.pro.function.main.glessential.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quamelor.camerax.pro.function.main.util.GlUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * One extra 2D texture of a filter, loaded from an asset image.
 */
public class TextureSlot {
    public int textureId;

    /**
     * Must run on the GL thread. A missing or unreadable asset leaves textureId unchanged.
     */
    public void loadTexture(Context context, String assetPath) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        if (bitmap != null) {
            textureId = GlUtil.loadTexture(bitmap, GlUtil.NO_TEXTURE, true);
        }
    }
}
