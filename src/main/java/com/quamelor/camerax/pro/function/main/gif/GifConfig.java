package com.quamelor.camerax.pro.function.main.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Settings of one video-to-GIF conversion and the frames taken for it. Times are in seconds; a
 * width or height of 0 keeps the frame's own size.
 */
public class GifConfig {
    public int frameRate;
    public int startTime;
    public int endTime;
    public int width;
    public int height;
    public ArrayList<Bitmap> frames = new ArrayList<>();
}
