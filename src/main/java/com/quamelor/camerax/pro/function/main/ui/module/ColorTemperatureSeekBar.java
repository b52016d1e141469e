/*
 * Wraps SeekBar so callers get only the progress value. The constructor installs its own change
 * listener, which forwards each change, user-made or not, to the one set through
 * setOnProgressChangedListener.
 */
package com.quamelor.camerax.pro.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Food mode's colour temperature bar: a SeekBar that reports every progress change, whether
 * made by the user or by setProgress.
 */
public class ColorTemperatureSeekBar extends SeekBar {
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private OnProgressChangedListener listener;

    public ColorTemperatureSeekBar(Context context) {
        this(context, null);
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A SeekBar holds one change listener, so calling setOnSeekBarChangeListener on this view
        // later would replace this one and stop the forwarding.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made before a listener is set are dropped, not replayed.
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
