package com.quamelor.camerax.pro.function.main.glessential;

/**
 * Queued on the GL thread after the camera was reopened (e.g. switched): fits the preview
 * geometry to the new camera's rotation and facing.
 */
public class GLRenderUpdateTask implements Runnable {
    private final GLRender render;

    public GLRenderUpdateTask(GLRender render) {
        this.render = render;
    }

    @Override
    public void run() {
        if (render.cameraController == null) {
            return;
        }
        render.applyRotation(render.cameraController.rotation, render.frontCamera, !render.frontCamera);
    }
}
