package com.quamelor.camerax.pro.function.main.filter.tiltshift;

import android.content.Context;

/**
 * Radial tilt-shift: a circle around the centre stays sharp, the rest is blurred more the farther
 * it lies from the circle.
 */
public final class RadialTiltShiftFilter extends TiltShiftFilter {

    public RadialTiltShiftFilter(Context context) {
        super(context, "filter/fsh/adjust/radial_tilt_shift.glsl");
    }
}
