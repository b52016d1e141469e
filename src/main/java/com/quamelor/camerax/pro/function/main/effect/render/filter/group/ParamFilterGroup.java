package com.quamelor.camerax.pro.function.main.effect.render.filter.group;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

/** A group effect (type 3): the passes of its sub-effects, run one after the other. */
public class ParamFilterGroup extends FilterGroup {
    public final String folder;

    public ParamFilterGroup(String folder, GroupParams params) {
        this.folder = folder;
        for (EffectProgram filter : params.filters) {
            addFilter(filter);
        }
    }
}
