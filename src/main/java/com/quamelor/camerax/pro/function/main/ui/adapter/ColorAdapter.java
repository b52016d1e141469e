/*
 * Option list for colour effects, stored under preference_color with "none" as the default; taps
 * go to Listener.
 */
package com.quamelor.camerax.pro.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The colour effects of the camera; "none" reads "Standard".
 */
public class ColorAdapter extends OptionListAdapter {
    public interface Listener {
        void onItemSelected(int position);
    }

    private Listener listener;

    public ColorAdapter(Context context, List<String> items) {
        super(context, items, "preference_color", "none",
                "none", "mono", "negative", "solarize", "sepia", "posterize", "whiteboard", "blackboard", "aqua");
    }

    /**
     * This runs from the superclass constructor, so it must not rely on this class's fields. Only
     * the label changes: the key and the stored value stay "none".
     */
    @Override
    String label(String value) {
        return super.label("none".equals(value) ? "standard" : value);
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
