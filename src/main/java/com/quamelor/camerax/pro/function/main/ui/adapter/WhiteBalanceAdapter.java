/*
 * Option list for white balance under preference_white_balance, defaulting to auto.
 * WhiteBalanceSelectListener stores the pick, so the highlight follows it.
 */
package com.quamelor.camerax.pro.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The white balance presets of the camera.
 */
public class WhiteBalanceAdapter extends OptionListAdapter {
    public interface Listener {
        void onItemSelected(int position);
    }

    private Listener listener;

    public WhiteBalanceAdapter(Context context, List<String> items) {
        // Keys keep the camera's hyphenated forms such as "cloudy-daylight"; unknown items show
        // raw.
        super(context, items, "preference_white_balance", "auto",
                "auto", "incandescent", "fluorescent", "warm-fluorescent", "daylight", "cloudy-daylight", "twilight", "shade");
    }

    public void setOnItemClickListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    void dispatch(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
