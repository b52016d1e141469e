/*
 * Option list for scene modes under preference_scene, defaulting to auto; taps go to Listener.
 */
package com.quamelor.camerax.pro.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The scene modes of the camera (Camera.Parameters scene mode values).
 */
public class SceneAdapter extends OptionListAdapter {
    public interface Listener {
        void onItemSelected(int position);
    }

    private Listener listener;

    public SceneAdapter(Context context, List<String> items) {
        // Values are keyed as the camera writes them, hyphens included (e.g. "night-portrait"). A
        // value the camera reports that is not listed here shows raw.
        super(context, items, "preference_scene", "auto",
                "auto", "action", "portrait", "landscape", "night", "night-portrait", "theatre", "beach", "snow", "sunset", "steadyphoto", "fireworks", "sports", "party", "candlelight", "barcode", "hdr");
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
