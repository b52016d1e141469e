package com.quamelor.camerax.pro.function.main.filter.tiltshift;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.base.ShaderFilter;

/**
 * Linear tilt-shift: a horizontal band through the centre stays sharp, the rest is blurred more
 * the farther it lies from the band.
 */
public class TiltShiftFilter extends ShaderFilter {
    /**
     * Width of the sharp band (or circle) in texture coordinates.
     */
    public float blurSize = 0.4f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;

    public TiltShiftFilter(Context context) {
        this(context, "filter/fsh/adjust/tilt_shift.glsl");
    }

    TiltShiftFilter(Context context, String fragment) {
        super(context, fragment);
    }

    /**
     * Focus centre in texture coordinates, (0.5, 0.5) being the middle of the frame.
     */
    public final void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public final void prepareFrame() {
        super.prepareFrame();
        setUniformVec2(program.programId, "center", new float[]{centerX, centerY});
        setUniformFloat(program.programId, "blurSize", blurSize);
        setUniformVec2(program.programId, "texelSize", new float[]{1.0f / width, 1.0f / height});
    }
}
