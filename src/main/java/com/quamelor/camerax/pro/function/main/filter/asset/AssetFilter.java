package com.quamelor.camerax.pro.function.main.filter.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;
import com.quamelor.camerax.pro.function.main.util.GlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A downloaded filter: a 512 x 512 colour lookup table image. It is named by a file path, by the
 * name of a filter in an installed pack (the file filesDir/pack/name.*, as FilterShop lists them),
 * or by an asset path.
 */
public final class AssetFilter extends MultiTextureFilter {
    private final String path;

    public AssetFilter(Context context, String path) {
        super(context, "filter/fsh/insta/look_up.glsl");
        this.path = path;
        textureCount = 1;
    }

    @Override
    public final void init() {
        super.init();
        Bitmap bitmap = null;
        File file = findFile();
        if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else if (path != null) {
            try (InputStream in = context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
            }
        }
        // Without a readable table the slot keeps texture 0.
        if (bitmap != null) {
            textures[0].textureId = GlUtil.loadTexture(bitmap, GlUtil.NO_TEXTURE, true);
        }
    }

    private File findFile() {
        if (path == null) {
            return null;
        }
        if (new File(path).isFile()) {
            return new File(path);
        }
        for (String pack : FilterShop.PACKS) {
            File[] files = new File(context.getFilesDir(), pack).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName();
                int dot = name.lastIndexOf('.');
                if (files[i].isFile() && (dot > 0 ? name.substring(0, dot) : name).equals(path)) {
                    return files[i];
                }
            }
        }
        return null;
    }
}
