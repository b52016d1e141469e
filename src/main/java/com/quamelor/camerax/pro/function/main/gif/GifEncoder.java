/*
 * Turns a sequence of Bitmaps into GIF bytes. start only records the first frame and its size.
 * Nothing is written until the first addFrame or finish, where flushPending writes the header once
 * and then the held first frame. Each frame goes through Quantizer, which reduces it to at most
 * 256 palette indices, and then through Lzw, whose BlockWriter packs codes into length-prefixed
 * sub-blocks. setOutputPath must come before addFrame or finish, or both throw IOException.
 */
package com.quamelor.camerax.pro.function.main.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes frames as an animated GIF89a that loops forever. start(first) takes the first frame
 * (it also fixes the picture size), setOutputPath opens the file, addFrame adds the others in
 * order and finish closes the file. Each frame gets its own 256-colour palette (median cut) and
 * is LZW-compressed; frames of another size are scaled to the first one's.
 */
public class GifEncoder {

    /** Frame delay in milliseconds: the 4 frames per second the video screen samples. */
    private static final int FRAME_DELAY_MS = 250;

    /**
     * Picture size taken from the first frame in start; the header and every image descriptor use
     * it.
     */
    private int width;
    private int height;
    /**
     * The first frame is held from start until the stream is open; flushPending writes it once and
     * clears it.
     */
    private Bitmap pending;
    private OutputStream out;
    /**
     * Keeps the header to one write, since flushPending runs on every addFrame.
     */
    private boolean headerWritten;

    public void start(Bitmap firstFrame) {
        width = firstFrame.getWidth();
        height = firstFrame.getHeight();
        pending = firstFrame;
    }

    public void setOutputPath(String path) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(path));
    }

    public void addFrame(Bitmap frame) throws IOException {
        flushPending();
        writeFrame(frame);
    }

    public void finish() throws IOException {
        if (out == null) {
            throw new IOException("no output path");
        }
        try {
            flushPending();
            // 0x3b is the GIF trailer. It follows the held first frame, so start followed directly
            // by finish gives a one-frame GIF.
            out.write(0x3b);
        } finally {
            out.close();
            // Cleared so a second finish or a later addFrame throws "no output path" instead of
            // writing to a closed stream.
            out = null;
        }
    }

    private void flushPending() throws IOException {
        if (out == null) {
            throw new IOException("no output path");
        }
        if (!headerWritten) {
            writeHeader();
            headerWritten = true;
        }
        if (pending != null) {
            Bitmap first = pending;
            pending = null;
            writeFrame(first);
        }
    }

    private void writeHeader() throws IOException {
        writeAscii("GIF89a");
        writeShort(width);
        writeShort(height);
        // No global colour table; every frame carries its own.
        out.write(0x70);
        // Background colour index and pixel aspect ratio, both 0; the 0x70 above sets only the
        // colour-resolution bits, with the global table flag off.
        out.write(0);
        out.write(0);
        // Netscape extension: loop forever.
        out.write(0x21);
        // 0xff marks an application extension; 11 is the length of the identifier that follows.
        out.write(0xff);
        out.write(11);
        writeAscii("NETSCAPE2.0");
        // Sub-block of 3 bytes: id 1, then a little-endian loop count of 0, meaning repeat without
        // end, then the 0 terminator.
        out.write(3);
        out.write(1);
        writeShort(0);
        out.write(0);
    }

    private void writeFrame(Bitmap frame) throws IOException {
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        // Entries past the number of boxes the quantizer makes stay 0, so they are written as
        // black filler.
        int[] palette = new int[256];
        byte[] indexed = Quantizer.quantize(argb, palette);

        // Graphic control extension: delay in hundredths of a second, no transparency.
        out.write(0x21);
        // Graphic control label and block size 4; the packed byte 0 sets no disposal method and no
        // transparency.
        out.write(0xf9);
        out.write(4);
        out.write(0);
        // 250 / 10 = 25 hundredths of a second; the next two bytes are the unused transparent
        // index and the terminator.
        writeShort(FRAME_DELAY_MS / 10);
        out.write(0);
        out.write(0);
        // Image descriptor with a local colour table of 256 entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // 0x87: local table present, not interlaced, size field 7, meaning 2^(7+1) = 256 entries,
        // matching the triples below.
        out.write(0x87);
        for (int color : palette) {
            out.write((color >> 16) & 0xff);
            out.write((color >> 8) & 0xff);
            out.write(color & 0xff);
        }
        // Minimum code size 8 because indices span the full byte range 0..255.
        Lzw.write(indexed, 8, out);
    }

    private void writeShort(int value) throws IOException {
        // Little-endian, as GIF requires: 640 is written as 0x80 then 0x02.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeAscii(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }

    /** Median-cut colour reduction over a 5-bit-per-channel histogram. */
    static final class Quantizer {

        /**
         * Fills palette with one averaged colour per box and returns one index per pixel, in pixel
         * order. Empty input returns an empty array and leaves palette untouched.
         */
        static byte[] quantize(int[] argb, int[] palette) {
            int[] histogram = new int[32768];
            for (int c : argb) {
                histogram[key(c)]++;
            }
            // Two passes size colors exactly; it ends up holding the distinct keys in ascending
            // order.
            int distinct = 0;
            for (int count : histogram) {
                if (count > 0) {
                    distinct++;
                }
            }
            int[] colors = new int[distinct];
            int n = 0;
            for (int k = 0; k < histogram.length; k++) {
                if (histogram[k] > 0) {
                    colors[n++] = k;
                }
            }
            // Boxes are ranges [start, end) of colors; the widest box is split at its median.
            int[][] boxes = new int[256][];
            int boxCount = 1;
            boxes[0] = new int[]{0, distinct};
            // Each pass splits one box, so the loop stops at 256 boxes or when no box has two keys
            // with a nonzero spread.
            while (boxCount < 256) {
                int best = -1;
                int bestRange = 0;
                int bestChannel = 0;
                for (int b = 0; b < boxCount; b++) {
                    if (boxes[b][1] - boxes[b][0] < 2) {
                        continue;
                    }
                    for (int ch = 0; ch < 3; ch++) {
                        int range = range(colors, boxes[b][0], boxes[b][1], ch);
                        // Strictly greater, so a zero spread is never chosen; ties keep the
                        // earlier box and channel.
                        if (range > bestRange) {
                            bestRange = range;
                            best = b;
                            bestChannel = ch;
                        }
                    }
                }
                if (best < 0) {
                    break;
                }
                int start = boxes[best][0];
                int end = boxes[best][1];
                sortByChannel(colors, start, end, bestChannel);
                long total = 0;
                for (int i = start; i < end; i++) {
                    total += histogram[colors[i]];
                }
                long acc = 0;
                int split = start + 1;
                // Stops at end - 1, so both halves keep at least one key. Example: counts 1, 1, 10
                // give total 12; acc reaches only 2, so split lands at start + 2 and the heavy key
                // gets its own box.
                for (int i = start; i < end - 1; i++) {
                    acc += histogram[colors[i]];
                    split = i + 1;
                    if (acc * 2 >= total) {
                        break;
                    }
                }
                // The first half reuses the slot and the second is appended, so box indices stay
                // 0..boxCount-1.
                boxes[best] = new int[]{start, split};
                boxes[boxCount++] = new int[]{split, end};
            }
            short[] map = new short[32768];
            for (int b = 0; b < boxCount; b++) {
                long r = 0;
                long g = 0;
                long bl = 0;
                long total = 0;
                for (int i = boxes[b][0]; i < boxes[b][1]; i++) {
                    int k = colors[i];
                    long count = histogram[k];
                    // Expands 5 bits to 8 (31 gives 255, 16 gives 4080 / 31 = 131), weighted by
                    // pixel count.
                    r += (long) (((k >> 10) & 31) * 255 / 31) * count;
                    g += (long) (((k >> 5) & 31) * 255 / 31) * count;
                    bl += (long) ((k & 31) * 255 / 31) * count;
                    total += count;
                    map[k] = (short) b;
                }
                if (total > 0) {
                    palette[b] = (int) (r / total) << 16 | (int) (g / total) << 8 | (int) (bl / total);
                }
            }
            byte[] indexed = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                // Indices above 127 become negative bytes; Lzw masks them back with & 0xff.
                indexed[i] = (byte) map[key(argb[i])];
            }
            return indexed;
        }

        private static int key(int c) {
            // Top 5 bits of red, green and blue form a 15-bit key: 0xFF8040 gives 31 << 10 | 16 <<
            // 5 | 8 = 32264. Alpha is ignored.
            return ((c >> 19) & 31) << 10 | ((c >> 11) & 31) << 5 | ((c >> 3) & 31);
        }

        private static int channel(int k, int ch) {
            return (k >> (10 - 5 * ch)) & 31;
        }

        private static int range(int[] colors, int start, int end, int ch) {
            int min = 31;
            int max = 0;
            for (int i = start; i < end; i++) {
                int v = channel(colors[i], ch);
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            return max - min;
        }

        private static void sortByChannel(int[] colors, int start, int end, int ch) {
            // Counting sort on the 5-bit channel value.
            int[] counts = new int[33];
            for (int i = start; i < end; i++) {
                // Offset by one so that after the prefix sums counts[v] is the first slot for
                // value v; values 3, 1, 3 place 1 first, then both 3s in input order.
                counts[channel(colors[i], ch) + 1]++;
            }
            for (int i = 1; i < 33; i++) {
                counts[i] += counts[i - 1];
            }
            int[] sorted = new int[end - start];
            for (int i = start; i < end; i++) {
                sorted[counts[channel(colors[i], ch)]++] = colors[i];
            }
            System.arraycopy(sorted, 0, colors, start, sorted.length);
        }
    }

    /** GIF's variable-length-code LZW, written in sub-blocks of at most 255 bytes. */
    static final class Lzw {

        /**
         * With minCodeSize 8, clear is 256, end-of-information 257, and new codes start at 258
         * with 9-bit width.
         */
        static void write(byte[] pixels, int minCodeSize, OutputStream out) throws IOException {
            out.write(minCodeSize);
            BlockWriter blocks = new BlockWriter(out);
            int clear = 1 << minCodeSize;
            int eoi = clear + 1;
            int codeSize = minCodeSize + 1;
            int next = eoi + 1;
            // Dictionary: (prefix code << 8 | byte) -> code.
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
            blocks.writeCode(clear, codeSize);
            if (pixels.length == 0) {
                blocks.writeCode(eoi, codeSize);
                blocks.finish();
                return;
            }
            // prefix holds the table code of the current run; single bytes are their own codes.
            int prefix = pixels[0] & 0xff;
            for (int i = 1; i < pixels.length; i++) {
                int b = pixels[i] & 0xff;
                int key = prefix << 8 | b;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                // Unknown run: emit its known prefix, then add prefix plus byte as a new code
                // while room remains.
                blocks.writeCode(prefix, codeSize);
                if (next < 4096) {
                    table.put(key, next);
                    // Width grows once code 1 << codeSize is assigned: assigning 512 moves from 9
                    // to 10 bits, capped at 12.
                    if (next == (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                    next++;
                } else {
                    // At 4096 codes a clear code, written at the current width, resets the
                    // decoder, and the encoder resets to match.
                    blocks.writeCode(clear, codeSize);
                    table.clear();
                    codeSize = minCodeSize + 1;
                    next = eoi + 1;
                }
                prefix = b;
            }
            // Emits the last run, which the loop never writes.
            blocks.writeCode(prefix, codeSize);
            blocks.writeCode(eoi, codeSize);
            blocks.finish();
        }

        private static final class BlockWriter {
            private final OutputStream out;
            private final byte[] block = new byte[255];
            private int blockSize;
            private int bitBuffer;
            private int bitCount;

            BlockWriter(OutputStream out) {
                this.out = out;
            }

            void writeCode(int code, int size) throws IOException {
                // Codes are packed least-significant bit first. Example: 256 at 9 bits writes 0x00
                // and leaves 1 bit; 65 at 9 bits then gives 131 over 10 bits, writing 0x83.
                bitBuffer |= code << bitCount;
                bitCount += size;
                while (bitCount >= 8) {
                    writeByte(bitBuffer & 0xff);
                    bitBuffer >>>= 8;
                    bitCount -= 8;
                }
            }

            private void writeByte(int b) throws IOException {
                block[blockSize++] = (byte) b;
                // A full sub-block goes out at once, preceded by its length byte.
                if (blockSize == 255) {
                    out.write(blockSize);
                    out.write(block, 0, blockSize);
                    blockSize = 0;
                }
            }

            void finish() throws IOException {
                // Leftover bits are padded with zeros into one last byte.
                if (bitCount > 0) {
                    writeByte(bitBuffer & 0xff);
                    bitBuffer = 0;
                    bitCount = 0;
                }
                if (blockSize > 0) {
                    out.write(blockSize);
                    out.write(block, 0, blockSize);
                    blockSize = 0;
                }
                // A zero-length sub-block ends the image data.
                out.write(0);
            }
        }
    }
}
