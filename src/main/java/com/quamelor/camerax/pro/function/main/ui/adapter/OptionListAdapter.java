/*
 * Base for the pro-mode option lists. The constructor fills valueMap with a label for each known
 * value. onBindViewHolder shows each item's label and highlights the item equal to the stored
 * preference. A tap calls the subclass's dispatch and then rebinds every row. The highlight is
 * read from the default SharedPreferences on each bind, so it moves to the tapped row only if the
 * listener stores the new value before dispatch returns, as WhiteBalanceSelectListener does with
 * apply.
 */
package com.quamelor.camerax.pro.function.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pro-mode option list over the camera values in items. valueMap holds the values this list
 * knows (value to label); the stored value (preference key) is shown selected. A tap reports the
 * position to the list's listener.
 */
abstract class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.Holder> {
    static final int SELECTED_COLOR = 0xFF2C9BF0;

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.pro_option_text);
        }
    }

    final Context context;
    final List<String> items;
    /**
     * LinkedHashMap keeps the constructor's order; keys are the camera's strings exactly as
     * listed.
     */
    public final Map<String, String> valueMap = new LinkedHashMap<>();
    private final String preferenceKey;
    private final String defaultValue;

    OptionListAdapter(Context context, List<String> items, String preferenceKey, String defaultValue, String... values) {
        this.context = context;
        this.items = items;
        this.preferenceKey = preferenceKey;
        this.defaultValue = defaultValue;
        // label is overridable and runs here, before subclass fields are set, so overrides may use
        // only their argument.
        for (String value : values) {
            valueMap.put(value, label(value));
        }
    }

    String label(String value) {
        return FocusModeFormatter.format(value);
    }

    /** Hands the tapped position to the listener, if one is set. */
    abstract void dispatch(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_pro_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String value = items.get(position);
        String label = valueMap.get(value);
        // An item not in valueMap, such as a value the camera lists but the subclass does not,
        // shows its raw string.
        holder.text.setText(label != null ? label : value);
        boolean selected = value.equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(preferenceKey, defaultValue));
        holder.text.setSelected(selected);
        holder.text.setTextColor(selected ? SELECTED_COLOR : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    dispatch(position);
                    // Rebinding every row re-reads the preference, which clears the old highlight
                    // and sets the new one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
