package com.quamelor.camerax.pro.function.main.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;

final class CamGalaxyActivity$128 implements View.OnTouchListener {

    final CamGalaxyActivity owner;
    final TextView val$textView;

    CamGalaxyActivity$128(final CamGalaxyActivity this$0, final TextView view) {
        this.owner = this$0;
        this.val$textView = view;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Actions 0 and 2 (down, move) show the pressed look and 1 (up) restores the normal one;
        // returning false leaves the event unconsumed.
        switch (event.getAction()) {
            case 0:
            case 2: {
                // -1 is opaque white as an ARGB int.
                val$textView.setTextColor(-1);
                val$textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                return false;
            }
            case 1: {
                val$textView.setTextColor(-4374626);
                val$textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                return false;
            }
            default: {
                return false;
            }
        }
    }
}
