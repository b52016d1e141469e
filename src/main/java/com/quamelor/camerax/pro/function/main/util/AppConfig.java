package com.quamelor.camerax.pro.function.main.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The effect packs offered for download and the bundled effect catalogue. Pack lists hold the
 * encrypted (DES + Base64) download and thumbnail addresses; they are decrypted only where they
 * are used. A list is shown only when its size equals its count.
 */
public final class AppConfig {
    /** Selects primaryUrls (true) or alternateUrls (false) of the sticker tab downloads. */
    public static boolean useAlternateUrls;
    /** Set after a failed or slow pack download, cleared after a good one. */
    public static boolean serverBusy;
    public static String baseUrl;

    public static ArrayList<String> newEffectPaths = new ArrayList<>();
    public static ArrayList<String> newEffectThumbs = new ArrayList<>();
    public static ArrayList<String> newEffectTitles = new ArrayList<>();
    public static ArrayList<String> newEffectTags = new ArrayList<>();
    public static int newEffectCount;
    public static ArrayList<String> summerEffectPaths = new ArrayList<>();
    public static ArrayList<String> summerEffectThumbs = new ArrayList<>();
    public static int summerEffectCount;
    public static ArrayList<String> glassesEffectPaths = new ArrayList<>();
    public static ArrayList<String> glassesEffectThumbs = new ArrayList<>();
    public static int glassesEffectCount;
    public static ArrayList<String> scenesEffectPaths = new ArrayList<>();
    public static ArrayList<String> scenesEffectThumbs = new ArrayList<>();
    public static int scenesEffectCount;
    public static ArrayList<String> frameEffectPaths = new ArrayList<>();
    public static ArrayList<String> frameEffectThumbs = new ArrayList<>();
    public static int frameEffectCount;

    private AppConfig() {
    }

    /**
     * The pack lists come from the effect server's list; this build has no such list (its address
     * is not in the app), so they stay empty with count 0 and the pack panels show nothing.
     */
    public static void init(Context context) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void loadFilters(Context context) {
        EffectCatalog.loadFilters();
    }

    /**
     * Copies the bundled effect folders (assets "effects/<folder>/...") into the effect directory,
     * keeping files already there, and reloads the local effect list.
     */
    public static void loadEffects(Context context) {
        AssetManager assets = context.getAssets();
        try {
            String[] entries = assets.list("effects");
            if (entries != null) {
                // Some asset managers list nested paths ("folder/file"); the folder is the first part.
                Set<String> folders = new LinkedHashSet<>();
                for (String entry : entries) {
                    folders.add(entry.split("/")[0]);
                }
                for (String folder : folders) {
                    File dir = new File(StoragePaths.getEffectDir(), folder);
                    String[] files = assets.list("effects/" + folder);
                    if (files == null || files.length == 0 || (!dir.isDirectory() && !dir.mkdirs())) {
                        continue;
                    }
                    for (String name : files) {
                        File out = new File(dir, name);
                        if (!out.exists()) {
                            copy(assets.open("effects/" + folder + "/" + name), out);
                        }
                    }
                }
            }
        } catch (IOException ignored) {
        }
        EffectCatalog.loadEffects();
    }

    /** Stamps are read straight from the assets by the sticker grid; nothing to prepare. */
    public static void loadStickers(Context context) {
    }

    /** Frames are effect packs (frameEffectPaths); nothing bundled to prepare. */
    public static void loadFrames(Context context) {
    }

    /** Effect textures ship inside the effect folders; nothing separate to prepare. */
    public static void loadTextures(Context context) {
    }

    private static void copy(InputStream in, File out) throws IOException {
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
    }
}
