/*
 * Option list for ISO values under preference_iso, defaulting to auto; taps go to Listener.
 */
package com.quamelor.camerax.pro.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The ISO values of the camera, in both forms cameras list them ("100" or "ISO100").
 */
public class IsoAdapter extends OptionListAdapter {
    public interface Listener {
        void onItemSelected(int position);
    }

    private Listener listener;

    public IsoAdapter(Context context, List<String> items) {
        // Each speed is keyed in both forms, so either listing gets a formatted label. An item in
        // neither form is shown raw, and the stored value must equal the item string exactly for
        // it to show as selected.
        super(context, items, "preference_iso", "auto",
                "auto", "50", "100", "200", "400", "800", "1600", "3200", "6400", "ISO50", "ISO100", "ISO200", "ISO400", "ISO800", "ISO1600", "ISO3200", "ISO6400");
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
