/*
 * Exercises HDRProcessor on synthetic bracketed exposures. Each exposure is a 28x8 grey bitmap
 * whose seven 4-pixel columns hold one scene brightness times the exposure factor, clipped at 255.
 * A good merge must leave only the base bitmap in the list as the same object, with every column
 * brighter than the one to its left. Bad input (sizes that differ, or an even number of images)
 * must raise HDRProcessorException with a matching code.
 */
package com.quamelor.camerax.pro.function.main.hdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HDRProcessorTest {

    /** Scene brightness per column, in units of the base exposure's white. */
    private static final float[] SCENE = {0.02f, 0.05f, 0.2f, 0.5f, 0.9f, 2f, 4f};

    /** One exposure of the scene: brightness times exposure, clipped to 8 bits. */
    private static Bitmap exposure(float exposure, boolean mutable) {
        // Width is SCENE.length*4, so each scene value gets a 4-pixel band. Scene values 2 and 4
        // both exceed 1, so at exposure 1 they both clip to 255, while at exposure 0.25 they give
        // 128 and 255.
        Bitmap bitmap = Bitmap.createBitmap(SCENE.length * 4, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // x/4 maps each pixel to its band. For example, column 0 at exposure 4 gives
            // round(0.02*4*255)=round(20.4)=20.
            int v = Math.min(255, Math.round(SCENE[x / 4] * exposure * 255f));
            for (int y = 0; y < 8; y++) {
                bitmap.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        // Only the base is left mutable; the other exposures are returned as immutable copies. The
        // base is also the object the test expects back as the merged result.
        return mutable ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private static int column(Bitmap bitmap, int index) {
        // Reads pixel (index*4+1, 3), which lies inside the column's band. The pixels are grey, so
        // the green channel stands for all three channels.
        return Color.green(bitmap.getPixel(index * 4 + 1, 3));
    }

    /** Three exposures merge into the base image, keeping the highlights the base clipped. */
    @Test
    public void threeExposuresMergeIntoBase() throws Exception {
        Bitmap base = exposure(1f, true);
        // The ArrayList wrapper lets processHDR shrink the list. The base sits in the middle,
        // between the darker and the brighter exposure.
        List<Bitmap> burst = new ArrayList<>(Arrays.asList(exposure(0.25f, false), base, exposure(4f, false)));
        // The base alone cannot tell the two brightest columns apart.
        assertEquals(column(base, 5), column(base, 6));

        new HDRProcessor(RuntimeEnvironment.getApplication())
                .processHDR(burst, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);

        // The list is changed in place: three inputs become one output.
        assertEquals(1, burst.size());
        Bitmap merged = burst.get(0);
        assertSame(base, merged);
        // Strictly rising values mean no two scene brightnesses merged to the same level,
        // including columns 5 and 6, which the base alone cannot separate.
        for (int i = 1; i < SCENE.length; i++) {
            assertTrue("column " + i, column(merged, i) > column(merged, i - 1));
        }
        // Column 5 below 255 shows the highlight that the base clipped has been brought back into
        // range.
        assertTrue(column(merged, 5) < 255);
    }

    @Test
    public void unequalSizesAndEvenCountsAreRefused() {
        // The third bitmap is 4x4 while the other two are 28x8, so the sizes check must fail
        // before any merging.
        List<Bitmap> unequal = new ArrayList<>(Arrays.asList(exposure(0.25f, false), exposure(1f, true),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        List<Bitmap> even = new ArrayList<>(Arrays.asList(exposure(0.25f, false), exposure(1f, true)));
        HDRProcessor processor = new HDRProcessor(RuntimeEnvironment.getApplication());
        try {
            processor.processHDR(unequal, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
            fail();
        } catch (HDRProcessorException e) {
            // Code 1 makes the camera drop the burst and save nothing.
            assertEquals(HDRProcessorException.UNEQUAL_SIZES, e.getCode());
        }
        try {
            processor.processHDR(even, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
            fail();
        } catch (HDRProcessorException e) {
            assertEquals(HDRProcessorException.INVALID_N_IMAGES, e.getCode());
        }
        // After refusing the even-sized burst, the processor leaves both bitmaps in the list.
        assertEquals(2, even.size());
    }
}
