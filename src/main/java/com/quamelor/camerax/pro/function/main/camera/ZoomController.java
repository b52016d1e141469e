package com.quamelor.camerax.pro.function.main.camera;

/**
 * Zoom as a fraction of the camera's range: 0 is no zoom, 1 the largest zoom.
 */
public class ZoomController {
    private final CameraController controller;

    public ZoomController(CameraController controller) {
        this.controller = controller;
    }

    /**
     * Values outside 0..1 are clamped.
     */
    public void setZoom(float fraction) {
        float level = Math.max(0.0f, Math.min(1.0f, fraction));
        controller.setZoom(Math.round(level * controller.getMaxZoom()));
    }

    /**
     * Moves the zoom by delta (a fraction of the range, negative zooms out) from the camera's
     * current zoom.
     */
    public void zoomBy(double delta) {
        int max = controller.getMaxZoom();
        if (max <= 0) {
            return;
        }
        int step = (int) Math.round(delta * max);
        if (step == 0) {
            step = delta > 0 ? 1 : (delta < 0 ? -1 : 0);
        }
        controller.setZoom(controller.getZoom() + step);
    }
}
