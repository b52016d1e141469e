/*
 * Swaps a text view between a pressed look (white text, pressed background) and a normal look as
 * touch events arrive, without consuming any of them, so other touch and click handling on the
 * view still runs.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;

final class PermissionButtonTouchListener implements View.OnTouchListener {

    final CamGalaxyActivity owner;
    /**
     * The view restyled on each touch; it must be non-null before the first event.
     */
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
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                return false;
            }
            case MotionEvent.ACTION_UP: {
                textView.setTextColor(-4374626);
                textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                return false;
            }
            // Any other action, cancel included, changes nothing here.
            default: {
                return false;
            }
        }
    }
}
