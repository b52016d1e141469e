package com.quamelor.camerax.pro.function.main.effect.render.filter.core;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

/** The first pass of every chain: copies the camera image unchanged. */
public class PassThroughFilter extends EffectProgram {
}
