package com.quamelor.camerax.pro.function.main.effect.render.filter.group;

import com.quamelor.camerax.pro.function.main.effect.render.filter.core.CameraPresenter;

/** A presenter built pass by pass with addFilter. */
public class FilterGroup extends CameraPresenter {
}
