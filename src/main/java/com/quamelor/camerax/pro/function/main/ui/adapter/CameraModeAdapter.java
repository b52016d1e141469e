/*
 * Binds a list of state-tagged setting strings to rows of item_more_setting, one TextView per row.
 * nameOf strips a trailing on, off or useless state before formatting the name, and colorOf picks
 * the colour from the suffix. Both run again on every bind, so a row changes state when its list
 * entry is updated and the adapter is notified. Taps reach ModeListener with the holder's current
 * position.
 */
package com.quamelor.camerax.pro.function.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

import java.util.List;

/**
 * The more-settings grid. Each item is a setting and its state, e.g. "hdr_on", "timer_3s",
 * "collage_useless": the name is shown, the state by colour (on, off, not available). A tap
 * reports the position.
 */
public class CameraModeAdapter extends RecyclerView.Adapter<CameraModeAdapter.Holder> {
    public interface ModeListener {
        void onItemSelected(int position);
    }

    static final int ON_COLOR = 0xFF2C9BF0;
    static final int UNAVAILABLE_COLOR = 0xFF808080;

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.more_setting_text);
        }
    }

    private final Context context;
    private final List<String> labels;
    private ModeListener listener;

    public CameraModeAdapter(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    public void setOnItemClickListener(ModeListener listener) {
        this.listener = listener;
    }

    /**
     * Only a final _on, _off or _useless is removed: "hdr_on" formats "hdr", while "timer_3s" and
     * "grid_none" are formatted whole.
     */
    static String nameOf(String label) {
        return FocusModeFormatter.format(label.replaceAll("_(on|off|useless)$", ""));
    }

    /**
     * The checks run in order. Any _useless label is grey; "setting", _off, _none and "timer_0s"
     * are white; every other label, e.g. "timer_3s", gets ON_COLOR.
     */
    static int colorOf(String label) {
        if (label.endsWith("_useless")) {
            return UNAVAILABLE_COLOR;
        }
        if (label.equals("setting") || label.endsWith("_off") || label.endsWith("_none") || label.equals("timer_0s")) {
            return Color.WHITE;
        }
        return ON_COLOR;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_more_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String label = labels.get(position);
        holder.text.setText(nameOf(label));
        holder.text.setTextColor(colorOf(label));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound one can be stale after items
                // move. NO_POSITION means the row is being removed, and with no listener the tap
                // is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
