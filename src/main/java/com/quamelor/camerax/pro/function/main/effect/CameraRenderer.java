package com.quamelor.camerax.pro.function.main.effect;

import android.graphics.PointF;

import com.quamelor.camerax.pro.function.main.constant.Rotation;

/** Face tracking on the camera preview frames, for face-anchored effects. */
public interface CameraRenderer {
    interface Callback {
        void requestRender();
    }

    void start();

    void stop();

    void release();

    /** Hands over one NV21 preview frame. */
    void updatePreview(int width, int height, Rotation rotation, boolean flipY, byte[] nv21);

    void setShutterMode(int shutterMode);

    /**
     * Fills out[face][0..105] with the landmarks of the faces found in the last frame, in surface
     * pixels, and returns how many faces were found.
     */
    int detectFaces(PointF[][] out, int viewportHeight, int surfaceWidth, int surfaceHeight);
}
