package com.quamelor.camerax.pro.function.main.effect.render.source;

import android.os.SystemClock;

/** The preview source of the face tracker: counts the frames handed on and when the last came. */
public class SourceRenderer {
    public long frameCount;
    public long lastFrameTime;

    public void update() {
        frameCount++;
        lastFrameTime = SystemClock.uptimeMillis();
    }
}
