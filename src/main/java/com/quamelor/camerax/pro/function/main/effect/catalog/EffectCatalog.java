package com.quamelor.camerax.pro.function.main.effect.catalog;

import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.util.io.StreamReader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The effects the camera screen offers. The lists are filled in place, so adapters that were
 * handed a list see a reload.
 */
public final class EffectCatalog {
    static final String[] KINDS = {"shader", "sticker", "distortion", "group", "makeup",
            "distortion", "distortion"};

    /** Entry 0 is the pass-through "none" filter. */
    public static final List<EffectFilter> filters = new ArrayList<>();
    /**
     * Face shapes named "eyes{B}face{F}" for big-eyes level B and face-lift level F (0..5);
     * entry 0, "eyes0face0", changes nothing.
     */
    public static final List<EffectFilter> faceShapes = new ArrayList<>();
    /** The effect folders under StoragePaths.getEffectDir(), by folder name. */
    public static final List<EffectFilter> localEffects = new ArrayList<>();

    private EffectCatalog() {
    }

    public static synchronized void loadFilters() {
        filters.clear();
        filters.add(new EffectFilter("none", -1, "none", "passthrough"));
        faceShapes.clear();
        for (int eyes = 0; eyes <= 5; eyes++) {
            for (int face = 0; face <= 5; face++) {
                String name = "eyes" + eyes + "face" + face;
                if (eyes == 0 && face == 0) {
                    faceShapes.add(0, new EffectFilter(name, -1, "none", "passthrough"));
                } else {
                    // Big eyes use the eye-enlarging distortion, a pure face-lift the slimming one.
                    int type = eyes > 0 ? 5 : 6;
                    faceShapes.add(new EffectFilter(name, type, name, KINDS[type]));
                }
            }
        }
    }

    /**
     * Reads every folder of the effect directory that has a params.txt with a known "type".
     * Unreadable folders are left out.
     */
    public static synchronized void loadEffects() {
        List<EffectFilter> found = new ArrayList<>();
        File[] dirs = new File(StoragePaths.getEffectDir()).listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                EffectFilter effect = readEffect(dir);
                if (effect != null) {
                    found.add(effect);
                }
            }
        }
        localEffects.clear();
        localEffects.addAll(found);
    }

    /**
     * The effect in folder dir, named after the folder, of the type its params.txt gives; null
     * when params.txt is missing, unreadable or of an unknown type.
     */
    public static EffectFilter readEffect(File dir) {
        try {
            JSONObject params = new JSONObject(StreamReader.readText(
                    new FileInputStream(new File(dir, "params.txt"))));
            int type = params.getInt("type");
            if (type >= 0 && type < KINDS.length) {
                return new EffectFilter(dir.getName(), type, dir.getName(), KINDS[type]);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
