/*
 * Feeds a RecyclerView grid from one flat list, in which a date-header item (type 0) comes before
 * the images and videos of each day (type 1). ImageLoadTask builds that list off the main thread
 * and assigns it to images. onBindViewHolder fills each header, optionally placing a banner ad in
 * the first one, and hands media items to bindImage. While selectionMode is on, taps and long
 * presses on a media item toggle it in selectedImages and report the new count. Otherwise a tap
 * forwards the item's adapter position to the item listener. Selection marks are cleared on each
 * bind and redrawn from selectedPositions and selectedImages.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.audit.ad.AdListener;
import com.audit.ad.AdManager;
import com.audit.ad.Ad;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.image.singleselector.R;
import com.image.singleselector.entry.Image;
import com.pridarex.common.misc.PackageChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public final class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Last ad taken from AdManager for the first header; null when none was available at that
     * bind.
     */
    public Ad nativeAd;
    /**
     * Flat list of headers and media items, replaced as a whole by ImageLoadTask; null before the
     * first load installs it, which getItemCount reports as 0 items.
     */
    public ArrayList<Image> images;
    OnItemClickListener itemClickListener;
    /**
     * Both timestamps, in ms, are written by ImageLoadTask: the start in onPreExecute and the end
     * when a non-null list is installed.
     */
    long loadEndTime;
    long loadStartTime;
    private OnSelectionChangeListener selectionChangeListener;
    private LayoutInflater inflater;
    private SimpleDateFormat durationFormat;
    /**
     * Selection made by taps and long presses; contains and remove here rely on Image equality.
     */
    public ArrayList<Image> selectedImages = new ArrayList();
    /**
     * Adapter positions, counted with header items included, that bindImage also marks as
     * selected; this adapter only reads them.
     */
    public ArrayList<Integer> selectedPositions;
    /**
     * Set by the first long press. While true, a tap toggles selection instead of calling
     * itemClickListener; clearSelection does not reset it.
     */
    public boolean selectionMode;
    /**
     * Read by ImageLoadTask before it shows its progress dialog, and set true when a load
     * finishes, whether or not it succeeded.
     */
    public boolean ready = true;
    private Random random = new Random();

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(int count);
    }

    /**
     * Views of a media cell; any lookup may give null if the inflated layout lacks that id, which
     * is why bindImage checks each one.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectIcon;
        View maskView;
        TextView durationText;
        ImageView videoIcon;
        View videoBg;

        public ImageViewHolder(View v) {
            super(v);
            this.imageView = (ImageView) v.findViewById(R.id.iv_image);
            this.selectIcon = (ImageView) v.findViewById(R.id.select_icon);
            this.maskView = v.findViewById(R.id.mask_view);
            this.durationText = (TextView) v.findViewById(R.id.video_duration);
            this.videoIcon = (ImageView) v.findViewById(R.id.video_icon);
            this.videoBg = v.findViewById(R.id.video_bg);
        }
    }

    /**
     * Header holder: it inherits the media-view lookups, which return null where the header layout
     * has no such id, and adds the date text, ad containers and divider.
     */
    static final class TimeHeaderViewHolder extends ImageViewHolder {
        TextView timeHeaderText;
        FrameLayout adLayoutFrame;
        LinearLayout adLayout;
        View divider;

        public TimeHeaderViewHolder(View itemView) {
            super(itemView);
            this.timeHeaderText = (TextView) itemView.findViewById(R.id.tv_time_header);
            this.adLayoutFrame = (FrameLayout) itemView.findViewById(R.id.frame_ad_layout);
            this.adLayout = (LinearLayout) itemView.findViewById(R.id.ad_layout);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    // view type 0 is a date header, 1 an image or video
    @Override
    public final int getItemViewType(int position) {
        return this.images.get(position).itemType;
    }

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Formats a duration in ms as a time of day in UTC, so 95000 ms shows as 01:35. Hours are
        // not part of the pattern: bindImage puts them in front for a video of an hour or more.
        this.durationFormat = new SimpleDateFormat("mm:ss");
        this.durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Type 0 gets the header layout; every other type (here only 1) gets the media cell.
        if (viewType == 0) {
            v = this.inflater.inflate(R.layout.time_header_view, parent, false);
            return new TimeHeaderViewHolder(v);
        }
        v = this.inflater.inflate(R.layout.production_adapter_images_item, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A bind on a null or empty list leaves the holder as it is.
        if (this.images != null && this.images.size() > 0) {
            final Image image = this.images.get(position);
            if (getItemViewType(position) == 0) {
                if (holder instanceof TimeHeaderViewHolder) {

                    // The banner is considered only for these two packages. Elsewhere the ad frame
                    // and divider keep whatever visibility the layout or an earlier bind left.
                    if (PackageChecker.isSelfieOsCamera(this.context.getPackageName()) || PackageChecker.isCameraHdPackage(this.context.getPackageName())) {
                        int random_num;
                        // Only the first header, at position 0, can carry an ad; later headers
                        // hide the frame and divider.
                        if (position == 0) {
                            // The preference must hold a positive integer string. nextInt(n) == 0
                            // then succeeds with chance 1/n, so "3" tries the banner on about one
                            // bind in three. Either purchase flag being set skips the ad.
                            random_num = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.context).getString("fb_show_interval_times", "1")).intValue();
                            if (this.random.nextInt(random_num) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_prime_month", false)) {
                                // A banner loaded earlier is shown now. Otherwise the frame is
                                // hidden and a load is started so that a later bind can show it.
                                if (AdManager.getInstance(this.context.getApplicationContext()).isAdLoaded("banner")) {
                                    ((TimeHeaderViewHolder) holder).adLayout.removeAllViews();
                                    AdManager adManager = AdManager.getInstance(this.context.getApplicationContext());
                                    Ad ad = adManager.getAd("banner");
                                    if (ad != null) {
                                        // show the ad with the network it came from
                                        switch (ad.platform) {
                                            case "fb":
                                                AdManager.showFacebookAd(ad, this.context, ((TimeHeaderViewHolder) holder).adLayout, null);
                                                break;
                                            case "admob":
                                                adManager.showAdmobAd(ad, this.context, ((TimeHeaderViewHolder) holder).adLayout, null);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    this.nativeAd = ad;
                                    if (this.nativeAd != null) {
                                        ((TimeHeaderViewHolder) holder).adLayoutFrame.setVisibility(View.VISIBLE);
                                        ((TimeHeaderViewHolder) holder).divider.setVisibility(View.VISIBLE);

                                        // The frame is made visible first and hidden again if
                                        // showing the ad added no child view to adLayout.
                                        if (((TimeHeaderViewHolder) holder).adLayout.getChildCount() == 0) {
                                            ((TimeHeaderViewHolder) holder).adLayoutFrame.setVisibility(View.GONE);
                                            ((TimeHeaderViewHolder) holder).divider.setVisibility(View.GONE);
                                        }

                                        this.nativeAd.setAdListener(new AdListener() {
                                            @Override
                                            public final void onAdLoaded(Ad loadedAd) {
                                                super.onAdLoaded(loadedAd);
                                            }
                                        });
                                    } else {
                                        ((TimeHeaderViewHolder) holder).adLayoutFrame.setVisibility(View.GONE);
                                        ((TimeHeaderViewHolder) holder).divider.setVisibility(View.GONE);
                                    }
                                } else {
                                    ((TimeHeaderViewHolder) holder).adLayoutFrame.setVisibility(View.GONE);
                                    ((TimeHeaderViewHolder) holder).divider.setVisibility(View.GONE);
                                    // Requests a banner so that a later bind of the first header
                                    // finds isAdLoaded true.
                                    AdManager.getInstance(this.context.getApplicationContext()).loadAd(this.context, "banner");
                                    long last = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("ad_request_native_banner_time", System.currentTimeMillis());
                                    if ((System.currentTimeMillis() - last) / 1000 <= 30) {
                                        String.valueOf((System.currentTimeMillis() - last) / 1000);
                                    }
                                    // Records when this banner request was made, under the key
                                    // read just above.
                                    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong("ad_request_native_banner_time", System.currentTimeMillis()).apply();
                                }
                            } else {
                                ((TimeHeaderViewHolder) holder).adLayoutFrame.setVisibility(View.GONE);
                                ((TimeHeaderViewHolder) holder).divider.setVisibility(View.GONE);
                            }
                        } else {
                            ((TimeHeaderViewHolder) holder).adLayoutFrame.setVisibility(View.GONE);
                            ((TimeHeaderViewHolder) holder).divider.setVisibility(View.GONE);
                        }
                    }
                    ((TimeHeaderViewHolder) holder).timeHeaderText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf"));
                    // The year is compared as text, so dateText must be space-separated month, day
                    // and year, as ImageLoadTask's MMM dd yyyy pattern produces.
                    int curYear = Calendar.getInstance().get(Calendar.YEAR);
                    if (image.dateText != null) {
                        // the year is left out for dates of the current year
                        String[] dateParts = image.dateText.split(" ");
                        // Needs at least three parts; a header in the current year drops the year
                        // and shows only month and day.
                        if (dateParts[2].equals(String.valueOf(curYear))) {
                            ((TimeHeaderViewHolder) holder).timeHeaderText.setText(capitalize(dateParts[0]) + " " + dateParts[1]);
                        } else {
                            ((TimeHeaderViewHolder) holder).timeHeaderText.setText(capitalize(image.dateText));
                        }
                    }
                }
            } else if (holder instanceof ImageViewHolder) {
                bindImage(image, holder, position);
            }
        }
    }

    /**
     * Uppercases the first character only when it is ASCII a to z, by subtracting 32, so "mar"
     * becomes "Mar"; any other first character leaves the text unchanged. The string must not be
     * empty.
     */
    private static String capitalize(String s) {
        char[] arr = s.toCharArray();
        if (arr[0] < 'a' || arr[0] > 'z') {
            return new String(arr);
        }
        arr[0] = (char) (arr[0] - 32);
        return new String(arr);
    }

    /**
     * Draws one media cell: the thumbnail, the video badge and duration, and the selection marks.
     * It also sets the tap and long-press listeners for this image and holder.
     */
    private void bindImage(final Image image, final RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder;
        String url = image.path;
        imageViewHolder = (ImageViewHolder) holder;
        if (!(imageViewHolder.imageView == null || url == null)) {
            // Loads the path as a bitmap center-cropped to 200 by 200 px, caches the transformed
            // result on disk, and shows the placeholder until the bitmap arrives.
            Glide.with(this.context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().dontAnimate().placeholder(R.drawable.placeholder_image).override(200, 200).into(imageViewHolder.imageView);
        }
        // Holders are recycled, so marks from an earlier item are cleared first; the end of this
        // method sets them again for selected items.
        if (imageViewHolder.selectIcon != null) {
            imageViewHolder.selectIcon.setVisibility(View.GONE);
        }
        if (imageViewHolder.maskView != null) {
            imageViewHolder.maskView.setVisibility(View.GONE);
        }
        // A path containing .mp4 anywhere counts as a video; for any other path the video badge is
        // hidden and the duration text is cleared.
        if (url == null || !url.contains(".mp4")) {
            if (imageViewHolder.videoBg != null) {
                imageViewHolder.videoBg.setVisibility(View.GONE);
            }
            if (imageViewHolder.durationText != null) {
                imageViewHolder.durationText.setText("");
            }
            if (imageViewHolder.videoIcon != null) {
                imageViewHolder.videoIcon.setVisibility(View.GONE);
            }
        } else {
            long duration = image.duration;
            if (imageViewHolder.videoBg != null) {
                imageViewHolder.videoBg.setVisibility(View.VISIBLE);
            }
            if (imageViewHolder.durationText != null) {
                imageViewHolder.durationText.setText(this.durationFormat.format(new Date(duration)));
                // From one hour on, the hour count goes in front: 3725000 ms formats as 02:05, and
                // 3725000 / 3600000 = 1, giving 1:02:05.
                if (duration >= 3600000L) {
                    imageViewHolder.durationText.setText(duration / 3600000L + ":" + this.durationFormat.format(new Date(duration)));
                }
            }
            if (imageViewHolder.videoIcon != null) {
                imageViewHolder.videoIcon.setVisibility(View.VISIBLE);
            }
        }
        if (imageViewHolder.itemView != null) {
            // Listeners are set again on every bind so that they capture this bind's image and
            // holder.
            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // In selection mode a tap toggles the item. The new count, which can be 0
                    // after the last removal, goes to the selection listener.
                    if (ImageGridAdapter.this.selectionMode) {
                        if (ImageGridAdapter.this.selectedImages.contains(image)) {
                            ImageGridAdapter.this.selectedImages.remove(image);
                            if (ImageGridAdapter.this.selectionChangeListener != null) {
                                ImageGridAdapter.this.selectionChangeListener.onSelectionChanged(ImageGridAdapter.this.selectedImages.size());
                            }
                            ImageGridAdapter.setSelectedState((ImageViewHolder) holder, false);
                            return;
                        }
                        ImageGridAdapter.this.selectedImages.add(image);
                        if (ImageGridAdapter.this.selectionChangeListener != null) {
                            ImageGridAdapter.this.selectionChangeListener.onSelectionChanged(ImageGridAdapter.this.selectedImages.size());
                        }
                        ImageGridAdapter.setSelectedState((ImageViewHolder) holder, true);
                    } else if (ImageGridAdapter.this.itemClickListener != null) {
                        // getAdapterPosition counts header items too, and it is -1 (NO_POSITION)
                        // if the holder is no longer bound.
                        ImageGridAdapter.this.itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            imageViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    // A long press turns selection mode on and toggles this item as a tap does in
                    // that mode. Returning true keeps the tap listener from also firing.
                    ImageGridAdapter.this.selectionMode = true;
                    if (ImageGridAdapter.this.selectedImages.contains(image)) {
                        ImageGridAdapter.this.selectedImages.remove(image);
                        if (ImageGridAdapter.this.selectionChangeListener != null) {
                            ImageGridAdapter.this.selectionChangeListener.onSelectionChanged(ImageGridAdapter.this.selectedImages.size());
                        }
                        ImageGridAdapter.setSelectedState((ImageViewHolder) holder, false);
                    } else {
                        ImageGridAdapter.this.selectedImages.add(image);
                        if (ImageGridAdapter.this.selectionChangeListener != null) {
                            ImageGridAdapter.this.selectionChangeListener.onSelectionChanged(ImageGridAdapter.this.selectedImages.size());
                        }
                        ImageGridAdapter.setSelectedState((ImageViewHolder) holder, true);
                    }
                    return true;
                }
            });
        }
        // Each stored position is compared with this bind's position, headers included; a match
        // shows the selected state.
        if (this.selectedPositions != null) {
            int size = this.selectedPositions.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (position == this.selectedPositions.get(i)) {
                        setSelectedState(imageViewHolder, true);
                    }
                }
            }
        }
        // Taps and long presses keep the selection in selectedImages only.
        if (this.selectedImages.contains(image)) {
            setSelectedState(imageViewHolder, true);
        }
    }

    /**
     * Shows or hides the check icon and the mask together. Unlike bindImage, it does not check
     * them for null, so the cell layout must provide both.
     */
    static void setSelectedState(ImageViewHolder imageViewHolder, boolean selected) {
        if (selected) {
            imageViewHolder.selectIcon.setVisibility(View.VISIBLE);
            imageViewHolder.maskView.setVisibility(View.VISIBLE);
            return;
        }
        imageViewHolder.selectIcon.setVisibility(View.GONE);
        imageViewHolder.maskView.setVisibility(View.GONE);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from being called before
        // the first load.
        return this.images == null ? 0 : this.images.size();
    }

    /**
     * Empties selectedImages only; cells on screen keep their marks until they are bound again.
     */
    public final void clearSelection() {
        if (this.selectedImages != null && this.selectedImages.size() > 0) {
            this.selectedImages.clear();
        }
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }
}
