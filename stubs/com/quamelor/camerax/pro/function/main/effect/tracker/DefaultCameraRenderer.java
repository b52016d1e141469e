// Stand-in for the 106-point face landmark tracker (a native face SDK, not obtainable here): it
// takes the preview frames and reports no faces.
package com.quamelor.camerax.pro.function.main.effect.tracker;

import android.graphics.PointF;

import com.quamelor.camerax.pro.function.main.constant.Rotation;
import com.quamelor.camerax.pro.function.main.effect.CameraRenderer;

public class DefaultCameraRenderer implements CameraRenderer {

    public DefaultCameraRenderer(CameraRenderer.Callback callback) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void updatePreview(int width, int height, Rotation rotation, boolean flipY, byte[] nv21) {
    }

    @Override
    public void setShutterMode(int shutterMode) {
    }

    /** Number of faces found in the last frame, their points written to out: none. */
    @Override
    public int detectFaces(PointF[][] out, int viewportHeight, int surfaceWidth, int surfaceHeight) {
        return 0;
    }
}
