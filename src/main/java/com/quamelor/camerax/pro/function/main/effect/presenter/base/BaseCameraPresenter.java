package com.quamelor.camerax.pro.function.main.effect.presenter.base;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation for the effect engine, snapped to 0, 90, 180 or 270 degrees.
 * The owner sets enabled/state and enables or disables orientationListener.
 */
public class BaseCameraPresenter {
    public boolean enabled;
    public int state;
    public final OrientationEventListener orientationListener;
    int orientation;

    public BaseCameraPresenter(Context context) {
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                orientation = ((degrees + 45) / 90 % 4) * 90;
            }
        };
    }

    public int getOrientation() {
        return orientation;
    }
}
