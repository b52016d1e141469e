/*
 * Lists the downloaded effect folders by name and lets the user pick or remove them. It reuses
 * PackEffectAdapter's Holder, selectedPosition, select() and listener but replaces the binding, so
 * no download state is shown or read here. Position 0 is the delete-mode toggle. Deleting an entry
 * shifts the later names left and appends a "null" cell, so the count stays the same.
 */
package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * The downloaded effects: names of the folders in StoragePaths.getDownloadDir(), led by the
 * "delete" cell and padded with "null" cells. The "delete" cell switches delete mode; in delete
 * mode a tap removes that effect's folder, otherwise it selects and reports the effect.
 */
public class DownloadEffectAdapter extends PackEffectAdapter {
    /**
     * setData stores the given list itself, so removals and appended "null" cells below also show
     * in the caller's list.
     */
    ArrayList<String> names;
    /**
     * Only a tap on position 0 toggles this, and while it is on, that cell stays highlighted.
     */
    boolean deleteMode;

    public DownloadEffectAdapter(Context context, ArrayList<String> names) {
        super(context);
        this.names = names;
    }

    public void setData(ArrayList<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    protected String keyOf(int position) {
        return names.get(position);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String name = names.get(position);
        // Every real entry is already on disk, so the download icon and spinner are always hidden.
        holder.downloadIcon.setVisibility(View.GONE);
        holder.loading.setVisibility(View.GONE);
        holder.selectRect.setBackgroundResource(position == selectedPosition || (position == 0 && deleteMode)
                ? R.drawable.effect_item_selected_bg : 0);
        // The old listener is cleared first so that a recycled holder now showing a "null" cell
        // keeps no tap handler.
        holder.itemView.setOnClickListener(null);
        if ("null".equals(name)) {
            holder.thumb.setImageDrawable(null);
            return;
        }
        if ("delete".equals(name)) {
            holder.thumb.setImageResource(R.drawable.ic_effect_delete);
        } else {
            holder.showFolderThumb(new File(StoragePaths.getDownloadDir(), name));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time because deletes shift the items; it is negative
                // while the holder has no adapter position.
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                File folder = new File(StoragePaths.getDownloadDir(), names.get(index));
                if (index == 0) {
                    deleteMode = !deleteMode;
                    notifyDataSetChanged();
                } else if (deleteMode) {
                    delete(folder);
                    // For example, deleting index 1 from [delete, a, b, null] gives [delete, b,
                    // null, null], still four cells.
                    names.remove(index);
                    names.add("null");
                    if (selectedPosition == index) {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();
                } else {
                    // select() reads the effect from the folder; if it cannot, nothing is
                    // highlighted or reported.
                    select(index, folder);
                }
            }
        });
    }

    /**
     * Removes children depth first, because a folder must be empty before File.delete can remove
     * it; listFiles gives null for a plain file, which ends the recursion.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
