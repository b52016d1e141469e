package com.quamelor.camerax.pro.function.main.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;

final class PermissionButtonTouchListener implements View.OnTouchListener {

    final CamGalaxyActivity owner;
    final TextView textView;

    PermissionButtonTouchListener(final CamGalaxyActivity activity, final TextView textView) {
        this.owner = activity;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Actions 0 and 2 (down, move) show the pressed look and 1 (up) restores the normal one;
        // returning false leaves the event unconsumed.
        switch (event.getAction()) {
            case 0:
            case 2: {
                // -1 is opaque white as an ARGB int.
                textView.setTextColor(-1);
                textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                return false;
            }
            case 1: {
                textView.setTextColor(-4374626);
                textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                return false;
            }
            default: {
                return false;
            }
        }
    }
}
