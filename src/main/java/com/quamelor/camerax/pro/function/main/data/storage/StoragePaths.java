package com.quamelor.camerax.pro.function.main.data.storage;

import com.brinelin.editlibrary.StickerConfig;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;

/**
 * Folders of the app's downloaded content, all under the app's internal files directory.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    /**
     * Sticker packs (subfolders "emojis" and "other"); the same folder the sticker editor uses.
     */
    public static String getStickerDir() {
        return StickerConfig.getStickerDir(CamGalaxyApplication.getContext());
    }

    /** The bundled effects (one folder each, copied from assets "effects"). */
    public static String getEffectDir() {
        return CamGalaxyApplication.getContext().getFilesDir() + "/effects";
    }

    /** Filter thumbnail and preview caches of earlier versions, deleted once by the startup loader. */
    public static String legacyThumbsDir = CamGalaxyApplication.getContext().getFilesDir() + "/filter_thumbs";
    public static String legacyPreviewDir = CamGalaxyApplication.getContext().getFilesDir() + "/filter_preview";
    public static String legacyCacheDir = CamGalaxyApplication.getContext().getCacheDir() + "/filter_cache";

    /** The downloaded effect packs (one folder each). */
    public static String getDownloadDir() {
        return CamGalaxyApplication.getContext().getFilesDir() + "/download_effects";
    }
}
