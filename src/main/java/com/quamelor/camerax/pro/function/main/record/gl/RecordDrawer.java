package com.quamelor.camerax.pro.function.main.record.gl;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.DefaultFilter;

/**
 * Draws a 2D texture over the whole target in the video encoder's EGL context. Built on the GL
 * thread; init, setSize and onDraw run on the encoder's render thread.
 */
public class RecordDrawer extends DefaultFilter {

    public RecordDrawer(Context context) {
        super(context);
    }
}
