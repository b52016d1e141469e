/*
 * Maps a FilterType to a freshly built filter object, with the application context taken from
 * CamGalaxyApplication. Each call returns a new instance, so the caller owns it and must
 * initialise it before drawing.
 */
package com.quamelor.camerax.pro.function.main.filter.helper;

import android.content.Context;

import com.quamelor.camerax.pro.function.main.filter.adjust.AdjustFilter;
import com.quamelor.camerax.pro.function.main.filter.adjust.effect.VignetteFilter;
import com.quamelor.camerax.pro.function.main.filter.base.DefaultFilter;
import com.quamelor.camerax.pro.function.main.filter.base.GlFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.AmaroFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.CrayonFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.FreudFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.HudsonFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.KevinFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.LomoFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.LookUpFilter;
import com.quamelor.camerax.pro.function.main.filter.insta.N1977Filter;
import com.quamelor.camerax.pro.function.main.filter.insta.NashvilleFilter;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;

/**
 * Builds a new, not yet initialised filter for a type. Types without a look of their own (NONE,
 * the store entry, the downloaded packs, which GLRender draws with AssetFilter) get a pass-through.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    public static GlFilter create(FilterType type) {
        Context context = CamGalaxyApplication.getContext();
        // Tested before the switch, so every colour-look constant gets an AdjustFilter built from
        // its own five values and never reaches the cases below.
        if (type.adjusted) {
            return new AdjustFilter(context, type.saturation, type.contrast, type.brightness, type.tint, type.tintStrength);
        }
        switch (type) {
            case AMARO:
                return new AmaroFilter(context);
            case HUDSON:
                return new HudsonFilter(context);
            case KEVIN:
                return new KevinFilter(context);
            case LOMO:
                return new LomoFilter(context);
            case N1977:
                return new N1977Filter(context);
            case NASHVILLE:
                return new NashvilleFilter(context);
            case FREUD:
                return new FreudFilter(context);
            case CRAYON:
                return new CrayonFilter(context);
            // FAIRY_TALE is the only built-in type drawn by LookUpFilter.
            case FAIRY_TALE:
                return new LookUpFilter(context);
            case VIGNETTE_FILTER:
                return new VignetteFilter(context);
            // Reached by STORE, NONE and every pack constant, since none of them is adjusted or
            // named in a case. A new non-adjusted constant lands here too unless it gets its own
            // case.
            default:
                return new DefaultFilter(context);
        }
    }
}
