/*
 * Wraps a GLSurfaceView that fills a FrameLayout: the screen adds getView to its layout and hands
 * getSurfaceView to the renderer. A key listener on the frame turns a released back key into
 * onBackKeyPress when a listener is set.
 */
package com.quamelor.camerax.pro.function.main.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The camera preview: a GLSurfaceView inside a frame that the screen adds to its layout.
 */
public class GLRootView {
    public interface OnSpreadHeightListener {
        void onBackKeyPress();
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(int offset);
    }

    /**
     * The frame is what layouts receive; the surface view is its only child.
     */
    private final FrameLayout root;
    private final GLSurfaceView surfaceView;
    private OnSpreadHeightListener spreadHeightListener;
    /**
     * Kept for the screen; nothing in the app moves the preview sideways, so it is never called.
     */
    private OnOffsetChangedListener offsetChangedListener;

    public GLRootView(Context context) {
        root = new FrameLayout(context);
        surfaceView = new GLSurfaceView(context);
        // MATCH_PARENT both ways so the preview fills the frame.
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP counts, so one press calls the listener once; the event is
                // consumed then, and left to others when no listener is set.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && spreadHeightListener != null) {
                    spreadHeightListener.onBackKeyPress();
                    return true;
                }
                return false;
            }
        });
    }

    public View getView() {
        return root;
    }

    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Null removes the listener.
     */
    public void setOnSpreadHeightListener(OnSpreadHeightListener listener) {
        spreadHeightListener = listener;
    }

    public void setOnOffsetChangedListener(OnOffsetChangedListener listener) {
        offsetChangedListener = listener;
    }
}
