/*
 * Shows sticker thumbnails in a RecyclerView and highlights one selected row. The thumbnails come
 * either from files in the app's assets, decoded here, or from URLs that Glide loads. The
 * fromAssets flag picks the source for both the item count and the binding, so the list it selects
 * must be filled before the list is drawn. A tap moves selectedPosition, redraws the rows and
 * reports to the OnStickerClickListener, while clearSelection removes the highlight from outside.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quamelor.camerax.pro.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AssetManager assetManager;
    private ArrayList<String> assetFiles;
    /**
     * Defaults to false, so unless it is set the adapter counts and binds from stickerUrls, which
     * the constructor leaves unset.
     */
    boolean fromAssets;
    private Context context;
    /**
     * -1 means no row is highlighted; it holds this value both after construction and after
     * clearSelection.
     */
    public int selectedPosition = -1;
    ArrayList<String> stickerUrls;
    OnStickerClickListener listener;
    
    
    public StickerAdapter(Context context, ArrayList<String> assetFiles) {
        this.context = context;
        this.assetFiles = assetFiles;
        assetManager = context.getAssets();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from (context).inflate (R.layout.sticker_item_layout, parent, false);
        return new StickerViewHolder (view);
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StickerViewHolder) {
            //加载贴画
            if (fromAssets) {
                Bitmap bitmap = null;
                InputStream stream = null;
                try {
                    // Opens the asset name at this position relative to the assets root. An
                    // IOException is swallowed and leaves bitmap null, in which case the image is
                    // not set and the row keeps whatever its view already showed.
                    stream = assetManager.open (assetFiles.get (position));
                    bitmap = BitmapFactory.decodeStream (stream);
                    stream.close ();
                } catch (IOException e) {
                }
                if (bitmap != null) {
                    ((StickerViewHolder) holder).thumbImage.setImageBitmap (bitmap);
                }
            } else {
                // dontAnimate makes Glide show the loaded image without its transition.
                Glide.with (context).load (stickerUrls.get (position)).dontAnimate().into (((StickerViewHolder) holder).thumbImage);
            }
            //选中背景
            if (position == selectedPosition) {
                ((StickerViewHolder) holder).selectRect.setBackgroundResource (R.drawable.effect_item_selected_bg);
            } else {
                ((StickerViewHolder) holder).selectRect.setBackgroundResource (0);
            }
            //点击监听
            if (listener != null) {
                // The click handler is attached only if a listener was set before this row was
                // bound, so setOnItemClickListener should be called before the rows are first
                // drawn.
                holder.itemView.setOnClickListener( new View.OnClickListener () {

                    @Override
                    public final void onClick(View view) {
                        // Tapping a different row moves the highlight and redraws every row so the
                        // old highlight clears. Tapping the selected row again only reports a
                        // clear.
                        if (position != selectedPosition) {
                            selectedPosition = position;
                            notifyDataSetChanged ();
                            if (listener != null) {
                                listener.onItemClicked (position);
                            }
                        } else {
                            if (listener != null) {
                                listener.onClearClicked ();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Counts the same list that onBindViewHolder indexes, so every bound position falls inside
        // that list.
        if (fromAssets) {
            return assetFiles.size ();
        } else {
            return stickerUrls.size ();
        }
    }

    /**
     * Looks up the thumbnail image and the frame whose background marks the selection once per
     * inflated row.
     */
    final class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        FrameLayout selectRect;

        StickerViewHolder(View view) {
            super (view);
            thumbImage = (ImageView) view.findViewById (R.id.sticker_thumb_image);
            selectRect = (FrameLayout) view.findViewById (R.id.sticker_select_rect);
        }
    }

    public final void setOnItemClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the highlight and redraws all rows so the selected background is removed; no listener
     * method is called.
     */
    public final void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged ();
    }

    /**
     * onItemClicked receives a newly selected position; onClearClicked is called when the row that
     * is already selected is tapped again.
     */
    public interface OnStickerClickListener {
        void onItemClicked(int position);

        void onClearClicked();
    }
}
