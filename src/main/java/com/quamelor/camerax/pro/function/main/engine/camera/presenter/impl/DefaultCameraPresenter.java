package com.quamelor.camerax.pro.function.main.engine.camera.presenter.impl;

import com.quamelor.camerax.pro.function.main.effect.render.filter.core.CameraPresenter;

/** The presenter the camera screen starts with: no effect passes, the preview shown as it is. */
public class DefaultCameraPresenter extends CameraPresenter {
}
