/*
 * Checks that GifEncoder turns a run of bitmaps into an animated GIF that the JDK's ImageIO GIF
 * reader can decode again. The test passes the first frame to start, then sets the output path,
 * adds two more frames and calls finish, in that order. It then reads the file back and checks
 * each frame. The solid frames must come back with their exact colour. The gradient frame has many
 * more colours than a GIF palette holds, so it only has to stay within a mean and a worst-case
 * channel error.
 */
package com.quamelor.camerax.pro.function.main.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so the written
     * GIF never carries over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Bitmap solid(int w, int h, int color) {
        // ARGB_8888 keeps full 8-bit channels, so any colour loss seen after decoding comes from
        // the encoder and not from the source bitmap.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A smooth two-way gradient: thousands of colours, so LZW's table fills and restarts. */
    private static Bitmap gradient(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each channel is an integer ramp. For w=40 and h=30, x=39 gives red
                // 39*255/40=248, and pixel (39,29) gives blue 68*255/70=247. The blue divisor w+h
                // must equal the 70 used where the test recomputes the expected colour.
                bitmap.setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, (x + y) * 255 / (w + h)));
            }
        }
        return bitmap;
    }

    /** Video frames (the first, then the rest in order) become an animated GIF that decodes back. */
    @Test
    public void framesBecomeAnimatedGif() throws Exception {
        File out = new File(folder.getRoot(), "VID_1.gif");
        GifEncoder encoder = new GifEncoder();
        encoder.start(solid(40, 30, Color.RED));
        encoder.setOutputPath(out.getAbsolutePath());
        encoder.addFrame(gradient(40, 30));
        // A frame of another size is scaled to the first one's.
        encoder.addFrame(solid(80, 60, Color.BLUE));
        encoder.finish();

        // next() throws if no GIF reader is registered; the standard JDK ships one.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(out)) {
            reader.setInput(in);
            // getNumImages(true) scans the whole stream, so the count covers the frame given to
            // start plus the two added frames.
            assertEquals(3, reader.getNumImages(true));
            BufferedImage first = reader.read(0);
            assertEquals(40, first.getWidth());
            assertEquals(30, first.getHeight());
            // getRGB returns ARGB, and masking with 0xffffff drops the alpha byte before comparing
            // with pure red.
            assertEquals(0xff0000, first.getRGB(5, 5) & 0xffffff);
            BufferedImage second = reader.read(1);
            long error = 0;
            int worst = 0;
            // The expected colour is rebuilt per pixel with the same formula gradient() used for a
            // 40x30 frame.
            for (int y = 0; y < 30; y++) {
                for (int x = 0; x < 40; x++) {
                    int want = Color.rgb(x * 255 / 40, y * 255 / 30, (x + y) * 255 / 70);
                    int got = second.getRGB(x, y);
                    // Shifts 0, 8 and 16 pick the blue, green and red bytes of both ints; alpha is
                    // never compared.
                    for (int shift = 0; shift <= 16; shift += 8) {
                        int d = Math.abs(((want >> shift) & 0xff) - ((got >> shift) & 0xff));
                        error += d;
                        worst = Math.max(worst, d);
                    }
                }
            }
            // 3600 is 40*30 pixels times 3 channels, so this bounds the mean per-channel
            // difference to under 8 out of 255.
            assertTrue("mean error " + error / 3600.0, error / 3600.0 < 8);
            assertTrue("worst error " + worst, worst < 40);
            // The third frame started as 80x60; pixel (10,10) lies inside the 40x30 result, and a
            // solid frame must stay pure blue after scaling.
            assertEquals(0x0000ff, reader.read(2).getRGB(10, 10) & 0xffffff);
        } finally {
            // dispose sits in finally so the reader is released even when an assertion fails.
            reader.dispose();
        }
    }
}
