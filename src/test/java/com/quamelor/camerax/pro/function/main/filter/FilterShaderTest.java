package com.quamelor.camerax.pro.function.main.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quamelor.camerax.pro.function.main.filter.adjust.effect.VignetteFilter;
import com.quamelor.camerax.pro.function.main.filter.asset.AssetFilter;
import com.quamelor.camerax.pro.function.main.filter.base.DefaultFilter;
import com.quamelor.camerax.pro.function.main.filter.base.GlFilter;
import com.quamelor.camerax.pro.function.main.filter.base.GlFilterGroup;
import com.quamelor.camerax.pro.function.main.filter.base.MultiTextureFilter;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter1;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter2;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter3;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter4;
import com.quamelor.camerax.pro.function.main.filter.beautify.BeautifyFilter5;
import com.quamelor.camerax.pro.function.main.filter.beautify.ToneFilter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterFactory;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterHelper;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.filter.reduction.ReductionFilter;
import com.quamelor.camerax.pro.function.main.filter.tiltshift.RadialTiltShiftFilter;
import com.quamelor.camerax.pro.function.main.filter.tiltshift.TiltShiftFilter;
import com.quamelor.camerax.pro.function.main.filter.whitebalance.WhiteBalanceFilter;
import com.quamelor.camerax.pro.function.main.glessential.texture.TextureSlot;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter types, the factory and the GLSL shaders and maps the filters load.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterShaderTest {

    /**
     * Every type gives a new filter; NONE and the other types without a look of their own give a
     * pass-through, and each filter's shaders and maps exist (ShaderProgram throws on a missing
     * shader; a missing map leaves its slot at texture 0).
     */
    @Test
    public void factoryGivesAnInitialisableFilterForEveryType() throws Exception {
        for (FilterType type : FilterType.values()) {
            GlFilter filter = FilterFactory.create(type);
            assertNotNull(type.name(), filter);
            initAndCheckMaps(type.name(), filter);
        }
        assertEquals(DefaultFilter.class, FilterFactory.create(FilterType.NONE).getClass());
        assertEquals(DefaultFilter.class, FilterFactory.create(FilterType.STORE).getClass());
        assertTrue(FilterFactory.create(FilterType.VIGNETTE_FILTER) instanceof VignetteFilter);
        Context context = RuntimeEnvironment.getApplication();
        for (GlFilter filter : Arrays.asList(new BeautifyFilter1(context), new BeautifyFilter2(context),
                new BeautifyFilter3(context), new BeautifyFilter4(context), new BeautifyFilter5(context),
                new ToneFilter(context), new TiltShiftFilter(context), new RadialTiltShiftFilter(context),
                new WhiteBalanceFilter(context), new ReductionFilter(context))) {
            initAndCheckMaps(filter.getClass().getSimpleName(), filter);
        }
    }

    /**
     * The panel copies the first 95 types; the store entry and "Original" lead, and every premium
     * name the prime gate lists is among them, so the gate can match it.
     */
    @Test
    public void builtInListHoldsTheGatedNames() {
        FilterType[] values = FilterType.values();
        assertEquals(FilterType.STORE, values[0]);
        assertEquals("Original", FilterHelper.getName(values[1]));
        assertEquals(95, FilterType.VIGNETTE_FILTER.ordinal());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 95; i++) {
            names.add(FilterHelper.getName(values[i]));
            assertTrue(values[i].name(), !FilterHelper.isCustomFilter(values[i]));
        }
        for (String premium : new String[]{"Nostalgia", "Pink", "Oslo", "Rococo", "Rise", "Rosy",
                "Romance", "Skin Whiten", "Sweets", "Sakura"}) {
            assertTrue(premium, names.contains(premium));
        }
        assertTrue(FilterHelper.isCustomFilter(FilterType.LIFE));
    }

    /**
     * The camera screen hands GLRender the name of a pack filter, as FilterShop lists it; the
     * AssetFilter finds that filter's lookup file in the installed pack.
     */
    @Test
    public void packFilterLoadsItsLookupFileByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File pack = new File(context.getFilesDir(), "life");
        pack.mkdirs();
        Files.copy(new File("src/main/assets/filter/textures/inst/fairy_tale.png").toPath(), new File(pack, "Dream.png").toPath());
        AssetFilter found = new AssetFilter(context, "Dream");
        initAndCheckMaps("Dream", found);
        AssetFilter missing = new AssetFilter(context, "Nothing");
        missing.init();
        Field field = MultiTextureFilter.class.getDeclaredField("textures");
        field.setAccessible(true);
        assertEquals(0, ((TextureSlot[]) field.get(missing))[0].textureId);
    }

    /**
     * Each shader asset compiles with glslangValidator as a GLSL ES vertex or fragment shader.
     */
    @Test
    public void everyShaderCompiles() throws Exception {
        List<File> shaders = new ArrayList<>();
        collect(new File("src/main/assets/filter"), shaders);
        assertTrue(shaders.size() >= 21);
        for (File shader : shaders) {
            String stage = shader.getPath().contains("/vsh/") ? "vert" : "frag";
            Process process = new ProcessBuilder("glslangValidator", "-S", stage, shader.getPath())
                    .redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(shader + ": " + output, 0, process.waitFor());
        }
        // The names ShaderProgram looks up.
        String vertex = new String(Files.readAllBytes(new File("src/main/assets/filter/vsh/base/simple.glsl").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(vertex.contains("attribute vec4 aPosition;") && vertex.contains("attribute vec2 aTextureCoord;"));
    }

    /**
     * A filter taken out of a running group (an effect switched off) is destroyed on the next
     * frame, and the group is left with one buffer per stage but the last.
     */
    @Test
    public void filterRemovedFromARunningGroupIsDestroyedAndTheBuffersRebuilt() {
        final List<String> destroyed = new ArrayList<>();
        class Stage extends GlFilter {
            final String name;

            Stage(String name) {
                this.name = name;
            }

            @Override
            public void init() {
            }

            @Override
            public void onDraw(int texture) {
            }

            @Override
            public void destroy() {
                destroyed.add(name);
            }
        }
        class Group extends GlFilterGroup {
            int buffers() {
                return frameBuffers.length;
            }
        }
        Group group = new Group();
        group.addFilter(new Stage("beauty"));
        group.addFilter(new Stage("vignette"));
        group.addFilter(new Stage("tone"));
        group.init();
        group.setSize(8, 8);
        assertEquals(2, group.buffers());
        group.removeFilter(1);
        group.onDraw(0);
        assertEquals(Arrays.asList("vignette"), destroyed);
        assertEquals(1, group.buffers());
    }

    private static void initAndCheckMaps(String name, GlFilter filter) throws Exception {
        filter.init();
        if (filter instanceof MultiTextureFilter) {
            Field field = MultiTextureFilter.class.getDeclaredField("textures");
            field.setAccessible(true);
            TextureSlot[] slots = (TextureSlot[]) field.get(filter);
            // Nashville allocates a second slot it never loads; every other slot holds its map.
            int loaded = name.equals("NASHVILLE") ? 1 : slots.length;
            for (int i = 0; i < loaded; i++) {
                assertNotEquals(name + " map " + i, 0, slots[i].textureId);
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                collect(files[i], out);
            } else if (files[i].getName().endsWith(".glsl")) {
                out.add(files[i]);
            }
        }
    }
}
