package com.quamelor.camerax.pro.function.main.util.encoder;

/**
 * Told once a recording's file is finished: the path of the video, or null when nothing could be
 * saved.
 */
public interface StringResultListener {
    void onResult(String path);
}
