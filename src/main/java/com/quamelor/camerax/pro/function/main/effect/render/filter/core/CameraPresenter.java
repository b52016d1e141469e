/*
 * Holds an ordered chain of passes and forwards each lifecycle call to it. init and onSizeChanged
 * reach both this program and the chain, setFaces hands the same landmarks to each, and draw uses
 * either this program's own draw or the chain. destroy tears down the chain before the base
 * program, while releaseResources touches only the chain. setEffectChain replaces the chain object
 * and addFilter appends to whichever chain is current, so passes added before a swap stay with the
 * old chain.
 */
package com.quamelor.camerax.pro.function.main.effect.render.filter.core;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;
import com.quamelor.camerax.pro.function.main.engine.camera.presenter.core.EffectChain;

import java.nio.FloatBuffer;

/**
 * The effect program GLRender draws every frame: an EffectChain of filter passes. An empty chain
 * copies the source unchanged. The listener hears on the main thread whether the effect needs a
 * face ("need_face" / "no_need_face") once the program is set up on the GL thread.
 */
public class CameraPresenter extends EffectProgram {
    public interface EffectListener {
        void onEffectSelected(int index, String effectFolderPath);
    }

    protected EffectChain effectChain = new EffectChain();
    protected EffectListener effectListener;
    protected int orientation;

    public void setEffectChain(EffectChain effectChain) {
        this.effectChain = effectChain;
    }

    public EffectChain getEffectChain() {
        return effectChain;
    }

    public void addFilter(EffectProgram filter) {
        effectChain.add(filter);
    }

    public void setEffectListener(EffectListener effectListener) {
        this.effectListener = effectListener;
    }

    /** Device orientation in degrees (0, 90, 180, 270), used by face-anchored passes. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void init() {
        super.init();
        effectChain.init();
        // Copied to a final local so the posted runnable reports to the listener that was set when
        // init ran, even if setEffectListener changes it before the main thread gets to it.
        final EffectListener listener = effectListener;
        if (listener != null) {
            // Both values are computed here on the GL thread after the chain is initialised, and
            // the runnable sees only these copies. The listener's index argument receives the pass
            // count (for example 2 for a two-pass chain), and its folder-path argument receives
            // the face flag.
            final String face = effectChain.needsFace() ? "need_face" : "no_need_face";
            final int count = effectChain.size();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onEffectSelected(count, face);
                }
            });
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        effectChain.onSizeChanged(width, height);
    }

    @Override
    public void setFaces(int count, PointF[][] faces, int width, int height) {
        super.setFaces(count, faces, width, height);
        effectChain.setFaces(count, faces, width, height);
    }

    @Override
    public void draw(int srcTex, int dstFbo, FloatBuffer pos2D, FloatBuffer tex2D) {
        if (effectChain.size() == 0) {
            super.draw(srcTex, dstFbo, pos2D, tex2D);
        } else {
            effectChain.draw(srcTex, dstFbo, pos2D, tex2D);
        }
    }

    @Override
    public void destroy() {
        effectChain.destroy();
        super.destroy();
    }

    @Override
    public void releaseResources() {
        effectChain.releaseResources();
    }
}
