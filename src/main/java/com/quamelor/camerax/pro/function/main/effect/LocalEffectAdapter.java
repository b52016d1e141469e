/*
 * Shows the bundled effects from the list given at construction and keeps at most one cell
 * highlighted. A tap on another cell highlights it and sets state to 1. A tap on the highlighted
 * cell goes through clearSelection, which resets state to 0. Either way the listener receives the
 * tapped effect, so the screen must tell add from remove by whether it already applied that
 * effect. reload asks EffectCatalog to read the folders again and then redraws from the list this
 * adapter holds.
 */
package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;

import java.io.File;
import java.util.List;

/**
 * The bundled effects (EffectCatalog.localEffects), each shown by its folder's thumb.png. A tap
 * selects the effect and reports it; a tap on the selected one clears the highlight and reports it
 * again, which the screen takes as "remove". state is 1 while an effect is highlighted, else 0.
 */
public class LocalEffectAdapter extends RecyclerView.Adapter<PackEffectAdapter.Holder> {
    public interface EffectChangeListener {
        void onEffectChanged(EffectFilter filter);
    }

    final Context context;
    final List<EffectFilter> effects;
    /**
     * -1 means nothing is highlighted; every method that changes it also sets state to match.
     */
    int selectedPosition = -1;
    /**
     * Public so the screen can check whether an effect is currently highlighted.
     */
    public int state;
    /**
     * May be null; taps then change only the highlight.
     */
    EffectChangeListener listener;

    public LocalEffectAdapter(Context context, List<EffectFilter> effects) {
        this.context = context;
        this.effects = effects;
    }

    public void setOnEffectChangeListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        state = 0;
        notifyDataSetChanged();
    }

    /** Clears the highlight unless it is on a tilt-shift entry. */
    public void clearSelectionExceptTiltShift() {
        // The bounds check comes first so that a stale position past the end of the list is
        // cleared instead of indexed; an effect whose name contains "tilt" keeps its highlight.
        if (selectedPosition < 0 || selectedPosition >= effects.size()
                || !effects.get(selectedPosition).name.contains("tilt")) {
            clearSelection();
        }
    }

    /** Reads the effect folders again and redraws. */
    public void reload() {
        EffectCatalog.loadEffects();
        // If the list no longer reaches the highlighted position, the highlight is dropped; -1
        // never triggers this.
        if (selectedPosition >= effects.size()) {
            clearSelection();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public PackEffectAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackEffectAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.effect_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final PackEffectAdapter.Holder holder, int position) {
        final EffectFilter effect = effects.get(position);
        // Decodes thumb.png at every bind; a missing file leaves an empty thumb.
        holder.showFolderThumb(new File(StoragePaths.getEffectDir(), effect.folder));
        holder.selectRect.setBackgroundResource(position == selectedPosition ? R.drawable.effect_item_selected_bg : 0);
        // Bundled effects need no download, so the pack-style icon and spinner stay hidden.
        holder.downloadIcon.setVisibility(View.GONE);
        holder.loading.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time instead of using the bound one, and taps are
                // ignored while the holder has no position.
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                if (index == selectedPosition) {
                    clearSelection();
                } else {
                    selectedPosition = index;
                    state = 1;
                    notifyDataSetChanged();
                }
                // The listener is called after the highlight changes, and also on a deselect, when
                // it receives the same effect a second time.
                if (listener != null) {
                    listener.onEffectChanged(effects.get(index));
                }
            }
        });
    }
}
