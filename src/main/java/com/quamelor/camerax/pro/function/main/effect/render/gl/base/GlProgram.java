package com.quamelor.camerax.pro.function.main.effect.render.gl.base;

/**
 * A GL program owned by the render thread. destroy() deletes the program, releaseResources()
 * the textures and framebuffers it made; both run on the GL thread.
 */
public interface GlProgram {
    void destroy();

    void releaseResources();
}
