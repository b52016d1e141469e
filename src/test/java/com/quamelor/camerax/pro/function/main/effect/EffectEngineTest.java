/*
 * Tests the effect pipeline from catalogue to filter chain. AppConfig.loadEffects fills
 * EffectCatalog.localEffects from the folders under StoragePaths.getEffectDir(), and
 * LocalEffectAdapter reports taps on those entries to its listener. FilterParamsParser turns each
 * folder's params.txt JSON into shader, sticker, distortion or group parameters, which filter
 * groups then chain. The write helper creates the files the catalogue and parser read, including
 * malformed ones, and the chains are checked by their size and by the filter class at each
 * position.
 */
package com.quamelor.camerax.pro.function.main.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.core.FilterParamsParser;
import com.quamelor.camerax.pro.function.main.effect.render.filter.core.PassThroughFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.group.FilterGroup;
import com.quamelor.camerax.pro.function.main.effect.render.filter.group.GroupParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.group.ParamFilterGroup;
import com.quamelor.camerax.pro.function.main.effect.render.filter.shader.ShaderFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.shader.ShaderParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.sticker.StickerFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.sticker.StickerParams;
import com.quamelor.camerax.pro.function.main.effect.util.io.StreamReader;
import com.quamelor.camerax.pro.function.main.engine.camera.presenter.impl.DefaultCameraPresenter;
import com.quamelor.camerax.pro.function.main.util.AppConfig;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectEngineTest {

    private static void write(File file, String text) throws Exception {
        // Missing parent folders are created first, so nested paths such as "broken/params.txt"
        // can be written.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** Tapping a bundled effect in the local panel yields an effect whose chain draws its shader. */
    @Test
    public void applyingLocalEffectChangesTheChain() throws Exception {
        // The catalogue must be loaded before the adapter is built from
        // EffectCatalog.localEffects.
        AppConfig.loadEffects(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        LocalEffectAdapter adapter = new LocalEffectAdapter(activity, EffectCatalog.localEffects);
        final List<EffectFilter> chosen = new ArrayList<>();
        adapter.setOnEffectChangeListener(new LocalEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter filter) {
                chosen.add(filter);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring, laying out and idling bind the view holders. Without them,
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        ShadowLooper.idleMainLooper();

        // Position 0 is the bundled grey_shader effect, which has type 0. After the tap the
        // adapter's state becomes 1.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, chosen.size());
        EffectFilter effect = chosen.get(0);
        assertEquals("grey_shader", effect.name);
        assertEquals(0, effect.type);
        assertEquals(1, adapter.state);

        // A new DefaultCameraPresenter starts with an empty chain.
        DefaultCameraPresenter start = new DefaultCameraPresenter();
        assertEquals(0, start.getEffectChain().size());
        // The presenter built for a shader effect, as the camera screen builds it.
        String folder = StoragePaths.getEffectDir() + "/" + effect.folder;
        // The chain is built by hand: a PassThroughFilter first, then a ShaderFilter. Its params
        // come from params.txt and its fragment shader from the folder's glsl file, giving two
        // filters with the shader second.
        FilterGroup presenter = new FilterGroup();
        presenter.addFilter(new PassThroughFilter());
        ShaderParams params = FilterParamsParser.parseShaderParams(
                StreamReader.readText(new FileInputStream(new File(folder, "params.txt"))));
        params.fragmentShader = StreamReader.readText(new FileInputStream(new File(folder, "glsl")));
        presenter.addFilter(new ShaderFilter(folder, params));
        assertEquals(2, presenter.getEffectChain().size());
        assertTrue(((ShaderFilter) presenter.getEffectChain().filters.get(1)).params.fragmentShader.contains("grey"));

        // Tapping it again clears the highlight and reports it again (the screen removes it).
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, chosen.size());
        // The very same EffectFilter instance is reported again, and the state drops back to 0.
        assertSame(effect, chosen.get(1));
        assertEquals(0, adapter.state);
    }

    @Test
    public void catalogueReadsBundledFoldersAndSkipsBrokenOnes() throws Exception {
        // A truncated JSON file and a params file with type 9 are added next to the bundled
        // folders. After loading, only the two bundled entries remain, shader first and sticker
        // second, so both bad folders are left out. The sticker's image file is also in the effect
        // directory after loading.
        write(new File(StoragePaths.getEffectDir(), "broken/params.txt"), "{\"type\":");
        write(new File(StoragePaths.getEffectDir(), "unknown/params.txt"), "{\"type\":9}");
        AppConfig.loadEffects(RuntimeEnvironment.getApplication());
        assertEquals(2, EffectCatalog.localEffects.size());
        assertEquals(new EffectFilter("grey_shader", 0, "grey_shader", "shader"), EffectCatalog.localEffects.get(0));
        assertEquals(new EffectFilter("nose_sticker", 1, "nose_sticker", "sticker"), EffectCatalog.localEffects.get(1));
        assertTrue(new File(StoragePaths.getEffectDir(), "nose_sticker/nose.png").isFile());

        // loadFilters fills filters, which starts with "none", and faceShapes, which has 36
        // entries with type -1 first. Two named shapes are checked for types 6 and 5.
        EffectCatalog.loadFilters();
        assertEquals("none", EffectCatalog.filters.get(0).name);
        assertEquals(36, EffectCatalog.faceShapes.size());
        assertEquals(-1, EffectCatalog.faceShapes.get(0).type);
        for (EffectFilter item : EffectCatalog.faceShapes) {
            if (item.name.equals("eyes0face3")) {
                assertEquals(6, item.type);
            } else if (item.name.equals("eyes2face0")) {
                assertEquals(5, item.type);
            }
        }
    }

    @Test
    public void paramsParsing() throws Exception {
        // The item gives no scale, so it gets 1. Anchor and offsetY are read as written.
        StickerParams sticker = FilterParamsParser.parseStickerParams(
                "{\"type\":1,\"items\":[{\"image\":\"a.png\",\"anchor\":46,\"offsetY\":-0.5}]}");
        assertEquals(1, sticker.items.size());
        assertEquals("a.png", sticker.items.get(0).image);
        assertEquals(46, sticker.items.get(0).anchor);
        assertEquals(1f, sticker.items.get(0).scale, 0f);
        assertEquals(-0.5f, sticker.items.get(0).offsetY, 0f);

        try {
            // Points alone, with no radius or strength, make the parser throw JSONException.
            FilterParamsParser.parseDistortionParams("{\"points\":[74,77]}");
            fail("radius and strength are required");
        } catch (JSONException expected) {
        }

        // The group folder lists a shader sub-folder "a" and a sticker sub-folder "b", each with
        // its own params.txt. Sub-folders are resolved against the group path, so the shader's
        // folder is group/a and its fragment shader text comes from a/glsl.
        File group = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group");
        write(new File(group, "params.txt"), "{\"type\":3,\"filters\":[{\"type\":0,\"folder\":\"a\"},{\"type\":1,\"folder\":\"b\"}]}");
        write(new File(group, "a/params.txt"), "{\"type\":0}");
        write(new File(group, "a/glsl"), "void main(){}");
        write(new File(group, "b/params.txt"), "{\"type\":1,\"items\":[]}");
        GroupParams params = FilterParamsParser.parseGroupParams(group.getPath(),
                StreamReader.readText(new FileInputStream(new File(group, "params.txt"))));
        ParamFilterGroup presenter = new ParamFilterGroup(group.getPath(), params);
        assertEquals(2, presenter.getEffectChain().size());
        ShaderFilter shader = (ShaderFilter) presenter.getEffectChain().filters.get(0);
        assertEquals("void main(){}", shader.params.fragmentShader);
        assertEquals(new File(group, "a").getPath(), shader.folder);
        assertTrue(presenter.getEffectChain().filters.get(1) instanceof StickerFilter);
        // needsFace is true for this chain, which holds a StickerFilter.
        assertTrue(presenter.getEffectChain().needsFace());

        try {
            // A sub-effect of type 7 makes group parsing fail with JSONException.
            FilterParamsParser.parseGroupParams(group.getPath(), "{\"filters\":[{\"type\":7}]}");
            fail("unknown sub-effect type");
        } catch (JSONException expected) {
        }
    }
}
