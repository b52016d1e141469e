/*
 * Runs an EGL context on its own thread that draws the recorded texture into the video encoder's
 * input surface. The request flags and handed-over fields are set under sync. A context request
 * builds a shared context and window surface, then notifies the waiting GL thread. Draw requests
 * fold into one flag and are drawn outside the lock, and release ends the loop and waits for the
 * EGL objects to be destroyed. start must run before any request is served.
 */
package com.quamelor.camerax.pro.function.main.encoder;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import com.quamelor.camerax.pro.function.main.record.gl.RecordDrawer;

/**
 * The video encoder's render thread. GLRender publishes under sync the context to share, the
 * texture to record and the codec's input surface, raises contextRequested and waits; this thread
 * builds its EGL context and window surface and then notifies back (also when that fails, so the
 * GL thread never stays blocked). After that each draw request draws textureId into the surface
 * with drawer.
 */
public class RenderHandler implements Runnable {

    /**
     * Added to the config attributes to ask for a config whose surfaces can feed a video encoder.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public final Object sync = new Object();
    public boolean releaseRequested;
    public boolean contextRequested;
    public boolean drawRequested;
    public EGLContext sharedContext;
    /**
     * Stays -1 until a texture is handed over; drawFrame skips while it is negative.
     */
    public int textureId = -1;
    /**
     * Held as Object because eglCreateWindowSurface takes the native window as an Object.
     */
    public Object surface;
    public RecordDrawer drawer;

    private final VideoEncoder encoder;
    private boolean started;
    private boolean finished;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    RenderHandler(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    void start() {
        synchronized (sync) {
            // The started flag keeps a second call from launching a second thread.
            if (started) {
                return;
            }
            started = true;
        }
        new Thread(this, "RenderHandler").start();
    }

    /** Asks for one frame to be drawn; false when there is nowhere to draw it. */
    boolean requestDraw() {
        synchronized (sync) {
            // eglSurface is null before a context request succeeds and after a failure or release,
            // so the caller then skips its drain request.
            if (releaseRequested || eglSurface == null) {
                return false;
            }
            // Requests arriving faster than frames are drawn collapse into one draw of the current
            // texture.
            drawRequested = true;
            sync.notifyAll();
            return true;
        }
    }

    /** Ends the thread and waits (at most a second) until its EGL objects are gone. */
    void release() {
        synchronized (sync) {
            releaseRequested = true;
            sync.notifyAll();
            long end = System.currentTimeMillis() + 1000;
            // If start never ran there is no thread to wait for and the loop ends at once; an
            // interrupt also ends the wait early.
            while (started && !finished) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    sync.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            boolean draw;
            synchronized (sync) {
                // A loop rather than a single wait, so a spurious wake-up without any request goes
                // back to waiting.
                while (!releaseRequested && !contextRequested && !drawRequested) {
                    try {
                        sync.wait();
                    } catch (InterruptedException e) {
                        releaseRequested = true;
                    }
                }
                if (releaseRequested) {
                    break;
                }
                if (contextRequested) {
                    contextRequested = false;
                    try {
                        // Runs while holding sync, so the GL thread waiting on sync cannot resume
                        // before the context exists or has failed.
                        prepareEgl();
                    } catch (Throwable t) {
                        // A partial setup is torn down, leaving eglSurface null so later draw
                        // requests return false.
                        releaseEgl();
                    }
                    // The GL thread waits for this answer.
                    sync.notifyAll();
                }
                draw = drawRequested && eglSurface != null;
                drawRequested = false;
            }
            if (draw) {
                // Drawing happens outside the lock, so requestDraw callers never wait on a frame.
                drawFrame();
            }
        }
        releaseEgl();
        synchronized (sync) {
            finished = true;
            sync.notifyAll();
        }
    }

    private void prepareEgl() {
        // A repeated context request replaces the earlier display, context and surface.
        releaseEgl();
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (eglDisplay == null || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("eglChooseConfig");
        }
        // Sharing the GL thread's context makes its texture ids, such as textureId, valid in this
        // context.
        EGLContext share = sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT;
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], share,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("eglCreateContext");
        }
        // The window surface stays current on this thread for every later drawFrame.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglCreateWindowSurface");
        }
        int[] size = new int[2];
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, size, 0);
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, size, 1);
        // drawer.init needs a current context, so it runs only after eglMakeCurrent succeeded,
        // with the surface's queried size.
        if (drawer != null) {
            drawer.init();
            drawer.setSize(size[0], size[1]);
        }
    }

    private void drawFrame() {
        // Failures are swallowed so one bad frame does not end the thread.
        try {
            if (drawer == null || textureId < 0) {
                return;
            }
            drawer.onDraw(textureId);
            // EGL expects nanoseconds, so the encoder's pause-adjusted microsecond clock is
            // multiplied by 1000: 1 500 000 µs gives 1.5e9 ns.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, encoder.getPTSUs() * 1000L);
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        } catch (RuntimeException ignored) {
        }
    }

    private void releaseEgl() {
        try {
            if (eglDisplay != null && eglDisplay != EGL14.EGL_NO_DISPLAY) {
                // Unbinding first means the surface and context are destroyed at once rather than
                // left pending while current.
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(eglDisplay, eglSurface);
                }
                if (eglContext != null && eglContext != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(eglDisplay, eglContext);
                }
            }
        } catch (RuntimeException ignored) {
        }
        // Cleared even after a failure, so requestDraw sees no surface.
        eglSurface = null;
        eglContext = null;
        eglDisplay = null;
    }
}
