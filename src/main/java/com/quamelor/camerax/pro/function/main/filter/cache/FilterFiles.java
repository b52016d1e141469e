package com.quamelor.camerax.pro.function.main.filter.cache;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;

import java.io.File;

/**
 * File chores of the startup loader: removing old caches and rereading the local effects.
 */
public final class FilterFiles {

    private FilterFiles() {
    }

    /**
     * Deletes a file, or a folder with everything in it. A null or missing path does nothing.
     */
    public static void deletePath(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Rereads the effect folders into the local effect list.
     */
    public static void refreshLocalEffects(Context context) {
        EffectCatalog.loadEffects();
    }
}
