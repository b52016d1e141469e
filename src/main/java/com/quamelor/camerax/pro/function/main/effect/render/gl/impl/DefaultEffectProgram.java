package com.quamelor.camerax.pro.function.main.effect.render.gl.impl;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

/** The effect program in use before any effect is chosen: copies the source unchanged. */
public class DefaultEffectProgram extends EffectProgram {
}
