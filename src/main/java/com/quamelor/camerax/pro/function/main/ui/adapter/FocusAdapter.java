/*
 * Option list for focus modes under preference_focus_mode, defaulting to focus_mode_auto; taps go
 * to Listener.
 */
package com.quamelor.camerax.pro.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The focus modes, as stored: "focus_mode_" and the camera's mode with '_' for '-'.
 */
public class FocusAdapter extends OptionListAdapter {
    public interface Listener {
        void onItemSelected(int position);
    }

    private Listener listener;

    public FocusAdapter(Context context, List<String> items) {
        super(context, items, "preference_focus_mode", "focus_mode_auto",
                "focus_mode_auto", "focus_mode_infinity", "focus_mode_macro", "focus_mode_fixed", "focus_mode_edof", "focus_mode_continuous_picture", "focus_mode_continuous_video");
    }

    /**
     * Drops the 11-character prefix before formatting, e.g. "focus_mode_continuous_picture"
     * formats "continuous_picture". Only the constructor's values pass through here, so each must
     * carry the prefix or substring throws.
     */
    @Override
    String label(String value) {
        return super.label(value.substring("focus_mode_".length()));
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
