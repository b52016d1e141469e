package com.quamelor.camerax.pro.function.main.ui;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A vertical staggered grid for the camera screen's panels.
 */
public class CameraStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public CameraStaggeredGridLayoutManager(int spanCount) {
        super(spanCount, VERTICAL);
    }
}
