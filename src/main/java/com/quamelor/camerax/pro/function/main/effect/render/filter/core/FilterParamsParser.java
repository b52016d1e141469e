/*
 * Turns params.txt text into the parameter objects of each filter kind. The four single-kind
 * parsers take only JSON text and touch no files, while parseGroupParams reads each sub-folder's
 * files itself and builds finished filter objects. Required keys are fetched with get*, so a
 * missing or mistyped key throws JSONException, and optional keys fall back to defaults. Shader
 * and distortion passes also need the folder's glsl text, which in this class only the group path
 * loads.
 */
package com.quamelor.camerax.pro.function.main.effect.render.filter.core;

import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.DefaultDistortionFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.DistortionFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.DistortionParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.SimpleDistortionFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.group.GroupParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.makeup.MakeupFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.makeup.MakeupParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.shader.ShaderFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.shader.ShaderParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.sticker.StickerFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.sticker.StickerParams;
import com.quamelor.camerax.pro.function.main.effect.util.io.StreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads an effect folder's params.txt, a JSON object. Every kind has "type" (0 shader, 1 sticker,
 * 2 distortion, 3 group, 4 makeup, 5/6 built-in distortions). Further keys:
 * shader {"textures":["a.png"]} (the shader text is the folder's "glsl" file);
 * sticker {"items":[{"image":"a.png","anchor":46,"scale":1.0,"offsetX":0,"offsetY":0}]};
 * distortion {"points":[74,77],"radius":0.15,"strength":0.2} (plus "glsl");
 * makeup {"image":"a.png","points":[84,90],"intensity":0.8};
 * group {"filters":[{"type":0,"folder":"sub"}]} with each sub-folder laid out the same way.
 */
public final class FilterParamsParser {
    private FilterParamsParser() {
    }

    /**
     * A missing "textures" array gives an empty list. fragmentShader is left null, for the caller
     * to fill from the glsl file.
     */
    public static ShaderParams parseShaderParams(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ShaderParams params = new ShaderParams();
        JSONArray textures = object.optJSONArray("textures");
        if (textures != null) {
            for (int i = 0; i < textures.length(); i++) {
                params.textures.add(textures.getString(i));
            }
        }
        return params;
    }

    public static StickerParams parseStickerParams(String json) throws JSONException {
        // "items" is required but may be empty, which gives a sticker with no items. Each item
        // needs image and anchor, while scale defaults to 1 and both offsets default to 0.
        JSONArray items = new JSONObject(json).getJSONArray("items");
        StickerParams params = new StickerParams();
        for (int i = 0; i < items.length(); i++) {
            JSONObject object = items.getJSONObject(i);
            StickerParams.Item item = new StickerParams.Item();
            item.image = object.getString("image");
            item.anchor = object.getInt("anchor");
            item.scale = (float) object.optDouble("scale", 1.0);
            item.offsetX = (float) object.optDouble("offsetX", 0.0);
            item.offsetY = (float) object.optDouble("offsetY", 0.0);
            params.items.add(item);
        }
        return params;
    }

    /**
     * All three keys are required, and a non-integer entry in points throws from intArray.
     * fragmentShader stays null here.
     */
    public static DistortionParams parseDistortionParams(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        DistortionParams params = new DistortionParams();
        params.points = intArray(object.getJSONArray("points"));
        params.radius = (float) object.getDouble("radius");
        params.strength = (float) object.getDouble("strength");
        return params;
    }

    /**
     * image and points are required. intensity defaults to 1, which MakeupFilter blends at full
     * weight.
     */
    public static MakeupParams parseMakeupParams(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        MakeupParams params = new MakeupParams();
        params.image = object.getString("image");
        params.points = intArray(object.getJSONArray("points"));
        params.intensity = (float) object.optDouble("intensity", 1.0);
        return params;
    }

    /**
     * Builds each listed pass in list order, reading its sub-folder's params.txt, plus glsl for
     * types 0 and 2. Type 3 falls through to the exception, so groups cannot nest, and types 5 and
     * 6 ignore the folder and use built-in settings. The first bad entry throws, and the passes
     * built so far are discarded with the unreturned params.
     */
    public static GroupParams parseGroupParams(String folder, String json) throws JSONException, IOException {
        JSONArray filters = new JSONObject(json).getJSONArray("filters");
        GroupParams params = new GroupParams();
        for (int i = 0; i < filters.length(); i++) {
            JSONObject entry = filters.getJSONObject(i);
            int type = entry.getInt("type");
            // A missing "folder" key resolves to the group folder itself: for group folder "fx/a",
            // sub-folder "sub" gives "fx/a/sub", and no key gives "fx/a".
            String dir = new File(folder, entry.optString("folder", "")).getPath();
            if (type == 0) {
                ShaderParams shader = parseShaderParams(read(dir, "params.txt"));
                shader.fragmentShader = read(dir, "glsl");
                params.filters.add(new ShaderFilter(dir, shader));
            } else if (type == 1) {
                params.filters.add(new StickerFilter(dir, parseStickerParams(read(dir, "params.txt"))));
            } else if (type == 2) {
                DistortionParams distortion = parseDistortionParams(read(dir, "params.txt"));
                distortion.fragmentShader = read(dir, "glsl");
                params.filters.add(new DistortionFilter(dir, distortion));
            } else if (type == 4) {
                params.filters.add(new MakeupFilter(dir, parseMakeupParams(read(dir, "params.txt"))));
            } else if (type == 5) {
                params.filters.add(new DefaultDistortionFilter());
            } else if (type == 6) {
                params.filters.add(new SimpleDistortionFilter());
            } else {
                throw new JSONException("unknown effect type " + type);
            }
        }
        return params;
    }

    /**
     * Opens dir/name, where a missing file throws FileNotFoundException, an IOException that
     * parseGroupParams passes on to its caller.
     */
    private static String read(String dir, String name) throws IOException {
        return StreamReader.readText(new FileInputStream(new File(dir, name)));
    }

    /**
     * Converts a JSON array of landmark indices, for example [74,77] into {74, 77}. The indices
     * are kept as given, and DistortionFilter and MakeupFilter index the face arrays with them
     * directly.
     */
    private static int[] intArray(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getInt(i);
        }
        return values;
    }
}
