package com.quamelor.camerax.pro.function.main.effect.render.filter.group;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

import java.util.ArrayList;
import java.util.List;

/** A group effect's passes, built from the sub-folders its params.txt lists, in order. */
public class GroupParams {
    public final List<EffectProgram> filters = new ArrayList<>();
}
