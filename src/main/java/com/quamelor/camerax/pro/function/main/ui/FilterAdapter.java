/*
 * Builds and drives the horizontal filter strip: one list of FilterType items that a RecyclerView
 * renders as thumbnails with names, a store tile, a prime badge and a favourite badge. The list is
 * the given built-in filters followed by each downloaded pack whose preference flag is 1, and each
 * pack's start index is remembered. Parallel name and thumbnail-path lists come from FilterShop
 * for those same packs. A tap may first show a prime broadcast or a rate dialog; otherwise it
 * selects the item and notifies the listener. A long press adds or removes a copy of the filter at
 * index 2, tracked in static favourite lists shared by every adapter instance.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterHelper;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.pridarex.common.misc.RateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Names of favourited filters, static so every adapter instance and other classes see the same
     * set. Its size is also used in onBindViewHolder to shift custom-filter positions back into
     * thumbPaths.
     */
    public static ArrayList<String> selectedFilterNames = new ArrayList<>();
    /**
     * Favourited filters stored as type.toString(), added and removed alongside
     * selectedFilterNames in the long-click handler.
     */
    public static ArrayList<String> selectedFilterTypes = new ArrayList<>();
    /**
     * Running favourite count, raised by one on each add and lowered by one on each removal in the
     * long-click handler.
     */
    public static int selectedCount = 0;
    /**
     * Set to true whenever a favourite is inserted at index 2; nothing in this class clears it.
     */
    public boolean pendingScroll;
    /**
     * Public so other code can read the rendered list. loadFilters clears and refills the same
     * object instead of replacing it, so any reference held elsewhere stays in step after a
     * reload.
     */
    public List<FilterType> filterTypes;
    Context context;
    /**
     * Adapter index whose name is drawn in the primary colour. It starts at 1, a tap on index 0
     * never moves it, and it shifts by one when favourites are inserted or removed ahead of it.
     */
    int selectedPosition = 1;
    /**
     * Built-in filters as passed in. They are always copied first, so every pack offset counts
     * from this list's size.
     */
    private List<FilterType> sourceFilters;
    /**
     * Display names of the downloaded packs only, filled pack by pack in the fixed order used by
     * loadFilters.
     */
    private List<String> filterNames;
    /**
     * Thumbnail file paths, filled in the same pack order as filterNames and read with
     * BitmapFactory.decodeFile for custom filters.
     */
    private ArrayList<String> thumbPaths;
    /**
     * Each of these start fields holds the adapter index of a pack's first filter. A field is only
     * written when its pack is loaded, so an absent pack keeps its previous value, which is 0
     * before the first load.
     */
    private int outsideRStart;
    private int blackWhiteStart;
    private int lifeStart;
    private int portraitBStart;
    private int portraitMStart;
    private int seasideAStart;
    private int foodieAStart;
    private int stillLifeCStart;
    private int architectureMStart;
    private int outsideVStart;
    private int seasonStart;
    /**
     * Notified on a tap only after the prime and rate-dialog checks let the tap through, first
     * with onFilterSelected, then with onPositionChanged.
     */
    OnFilterChangeListener filterChangeListener;

    /**
     * 构造方法
     *
     * @param context       Android 上下文 Context
     * @param sourceFilters 待显示的滤镜列表
     */
    public FilterAdapter(Context context, List<FilterType> sourceFilters) {
        this.sourceFilters = sourceFilters;
        this.context = context;
        // Runs at once so filterTypes is never null after construction and getItemCount reflects
        // the loaded packs.
        loadFilters();
    }

    /**
     * 获取滤镜总数目
     *
     * @return 滤镜总数目
     */
    @Override
    public final int getItemCount() {
        // The null guard matters only if loadFilters has not created the list yet.
        return filterTypes == null ? 0 : filterTypes.size();
    }

    /**
     * 设置滤镜切换监听
     *
     * @param listener 滤镜切换监听
     */
    public final void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * 设置选定位置
     *
     * @param position 新选定的位置
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind is needed because both the old and the new item must change their name
        // colour.
        notifyDataSetChanged();
    }

    /**
     * 初始化各个图片库下的滤镜
     */
    public final void loadFilters() {
        try {
            // The list object is reused on reload. filterNames and thumbPaths below are replaced
            // with new lists each time.
            if (filterTypes == null) {
                filterTypes = new ArrayList<>();
            } else {
                filterTypes.clear();
            }

            // Built-in filters occupy indices 0 to sourceFilters.size() - 1. With 95 of them, the
            // first loaded pack starts at 95.
            filterTypes.addAll(sourceFilters);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A pack counts as installed only when its stored int is exactly 1. A missing key
            // reads as 0, and any other value also skips the pack.
            int outsideRInstalled = prefs.getInt("outside_r", 0);
            int blackWhiteInstalled = prefs.getInt("blackwhite", 0);
            int lifeInstalled = prefs.getInt("life", 0);
            int portraitBInstalled = prefs.getInt("portrait_b", 0);
            int portraitMInstalled = prefs.getInt("portrait_m", 0);
            int seasideAInstalled = prefs.getInt("seaside_a", 0);
            int foodieAInstalled = prefs.getInt("foodie_a", 0);
            int stillLifeCInstalled = prefs.getInt("stilllife_c", 0);
            int architectureMInstalled = prefs.getInt("architecture_m", 0);
            int outsideVInstalled = prefs.getInt("outside_v", 0);
            int seasonInstalled = prefs.getInt("season", 0);

            ArrayList<FilterType> outsideRTypes = null;
            ArrayList<FilterType> blackWhiteTypes = null;
            ArrayList<FilterType> lifeTypes = null;
            ArrayList<FilterType> portraitBTypes = null;
            ArrayList<FilterType> portraitMTypes = null;
            ArrayList<FilterType> seasideATypes = null;
            ArrayList<FilterType> foodieATypes = null;
            ArrayList<FilterType> stillLifeCTypes = null;
            ArrayList<FilterType> architectureMTypes = null;
            ArrayList<FilterType> outsideVTypes = null;
            ArrayList<FilterType> seasonTypes = null;
            // Each installed pack's FilterType list is fetched here, and a null result simply
            // leaves that pack out of the list.
            if (outsideRInstalled == 1) {
                outsideRTypes = FilterHelper.getFilters("outside_r");
            }
            if (blackWhiteInstalled == 1) {
                blackWhiteTypes = FilterHelper.getFilters("blackwhite");
            }
            if (lifeInstalled == 1) {
                lifeTypes = FilterHelper.getFilters("life");
            }
            if (portraitBInstalled == 1) {
                portraitBTypes = FilterHelper.getFilters("portrait_b");
            }
            if (portraitMInstalled == 1) {
                portraitMTypes = FilterHelper.getFilters("portrait_m");
            }
            if (seasideAInstalled == 1) {
                seasideATypes = FilterHelper.getFilters("seaside_a");
            }
            if (foodieAInstalled == 1) {
                foodieATypes = FilterHelper.getFilters("foodie_a");
            }
            if (stillLifeCInstalled == 1) {
                stillLifeCTypes = FilterHelper.getFilters("stilllife_c");
            }
            if (architectureMInstalled == 1) {
                architectureMTypes = FilterHelper.getFilters("architecture_m");
            }
            if (outsideVInstalled == 1) {
                outsideVTypes = FilterHelper.getFilters("outside_v");
            }
            if (seasonInstalled == 1) {
                seasonTypes = FilterHelper.getFilters("season");
            }

            // Appends packs in a fixed order and records each start before appending. For example,
            // with 95 built-ins, a 12-filter blackwhite pack and life installed, blackWhiteStart
            // is 95 and lifeStart is 107.
            if (outsideRTypes != null) {
                outsideRStart = filterTypes.size();
                filterTypes.addAll(outsideRTypes);
            }
            if (blackWhiteTypes != null) {
                blackWhiteStart = filterTypes.size();
                filterTypes.addAll(blackWhiteTypes);
            }
            if (lifeTypes != null) {
                lifeStart = filterTypes.size();
                filterTypes.addAll(lifeTypes);
            }
            if (portraitBTypes != null) {
                portraitBStart = filterTypes.size();
                filterTypes.addAll(portraitBTypes);
            }
            if (portraitMTypes != null) {
                portraitMStart = filterTypes.size();
                filterTypes.addAll(portraitMTypes);
            }
            if (seasideATypes != null) {
                seasideAStart = filterTypes.size();
                filterTypes.addAll(seasideATypes);
            }
            if (foodieATypes != null) {
                foodieAStart = filterTypes.size();
                filterTypes.addAll(foodieATypes);
            }
            if (stillLifeCTypes != null) {
                stillLifeCStart = filterTypes.size();
                filterTypes.addAll(stillLifeCTypes);
            }
            if (architectureMTypes != null) {
                architectureMStart = filterTypes.size();
                filterTypes.addAll(architectureMTypes);
            }
            if (outsideVTypes != null) {
                outsideVStart = filterTypes.size();
                filterTypes.addAll(outsideVTypes);
            }
            if (seasonTypes != null) {
                seasonStart = filterTypes.size();
                filterTypes.addAll(seasonTypes);
            }

            // 获取滤镜名称和滤镜缩略图路径列表
            filterNames = new ArrayList<>();
            thumbPaths = new ArrayList<>();
            // Names and thumbnail paths are read from the app's internal files directory, keyed by
            // the same pack names as the preference flags.
            File filesDir = context.getFilesDir();
            String[] outsideR = null;
            String[] outsideRThumb = null;
            String[] blackWhite = null;
            String[] blackWhiteThumb = null;
            String[] life = null;
            String[] lifeThumb = null;
            String[] portraitB = null;
            String[] portraitBThumb = null;
            String[] portraitM = null;
            String[] portraitMThumb = null;
            String[] seasideA = null;
            String[] seasideAThumb = null;
            String[] foodieA = null;
            String[] foodieAThumb = null;
            String[] stillLifeC = null;
            String[] stillLifeCThumb = null;
            String[] architectureM = null;
            String[] architectureMThumb = null;
            String[] outsideV = null;
            String[] outsideVThumb = null;
            String[] season = null;
            String[] seasonThumb = null;
            // Uses the same installed-flag test as the FilterType fetch above, so names and
            // thumbnails are only read for packs that also contributed types.
            if (outsideRInstalled == 1) {
                outsideR = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "outside_r");
                outsideRThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "outside_r");
            }

            if (blackWhiteInstalled == 1) {
                blackWhite = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "blackwhite");
                blackWhiteThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "blackwhite");
            }
            if (lifeInstalled == 1) {
                life = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "life");
                lifeThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "life");
            }
            if (portraitBInstalled == 1) {
                portraitB = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "portrait_b");
                portraitBThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "portrait_b");
            }
            if (portraitMInstalled == 1) {
                portraitM = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "portrait_m");
                portraitMThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "portrait_m");
            }
            if (seasideAInstalled == 1) {
                seasideA = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "seaside_a");
                seasideAThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "seaside_a");
            }
            if (foodieAInstalled == 1) {
                foodieA = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "foodie_a");
                foodieAThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "foodie_a");
            }
            if (stillLifeCInstalled == 1) {
                stillLifeC = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "stilllife_c");
                stillLifeCThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "stilllife_c");
            }
            if (architectureMInstalled == 1) {
                architectureM = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "architecture_m");
                architectureMThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "architecture_m");
            }
            if (outsideVInstalled == 1) {
                outsideV = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "outside_v");
                outsideVThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "outside_v");
            }
            if (seasonInstalled == 1) {
                season = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "season");
                seasonThumb = FilterShop.getThumbPaths(filesDir.getAbsolutePath(), "season");
            }

            // Names and thumbnails are appended together per pack, in the same order as the
            // FilterType block. If a thumbnail array is null while its name array is not,
            // Collections.addAll throws and the outer catch ends loading with whatever was
            // appended so far.
            if (outsideR != null) {
                Collections.addAll(filterNames, outsideR);
                Collections.addAll(thumbPaths, outsideRThumb);
            }
            if (blackWhite != null) {
                Collections.addAll(filterNames, blackWhite);
                Collections.addAll(thumbPaths, blackWhiteThumb);
            }
            if (life != null) {
                Collections.addAll(filterNames, life);
                Collections.addAll(thumbPaths, lifeThumb);
            }
            if (portraitB != null) {
                Collections.addAll(filterNames, portraitB);
                Collections.addAll(thumbPaths, portraitBThumb);
            }
            if (portraitM != null) {
                Collections.addAll(filterNames, portraitM);
                Collections.addAll(thumbPaths, portraitMThumb);
            }
            if (seasideA != null) {
                Collections.addAll(filterNames, seasideA);
                Collections.addAll(thumbPaths, seasideAThumb);
            }
            if (foodieA != null) {
                Collections.addAll(filterNames, foodieA);
                Collections.addAll(thumbPaths, foodieAThumb);
            }
            if (stillLifeC != null) {
                Collections.addAll(filterNames, stillLifeC);
                Collections.addAll(thumbPaths, stillLifeCThumb);
            }
            if (architectureM != null) {
                Collections.addAll(filterNames, architectureM);
                Collections.addAll(thumbPaths, architectureMThumb);
            }
            if (outsideV != null) {
                Collections.addAll(filterNames, outsideV);
                Collections.addAll(thumbPaths, outsideVThumb);
            }
            if (season != null) {
                Collections.addAll(filterNames, season);
                Collections.addAll(thumbPaths, seasonThumb);
            }


        } catch (Exception e) {

        }

    }

    /**
     * 根据图片库名称获取该库滤镜在列表中的起始位置
     *
     * @param name 图片库名称
     * @return 该图片库滤镜在列表中的起始位置，未知名称返回 0
     */
    public final int getOffsetByName(String name) {
        // Returns the recorded start for a known pack name. A null or unknown name matches no
        // branch and yields 0, because the constant is the receiver of equals.
        if ("outside_r".equals(name)) {
            return outsideRStart;
        }
        if ("blackwhite".equals(name)) {
            return blackWhiteStart;
        }
        if ("life".equals(name)) {
            return lifeStart;
        }
        if ("portrait_b".equals(name)) {
            return portraitBStart;
        }
        if ("portrait_m".equals(name)) {
            return portraitMStart;
        }
        if ("seaside_a".equals(name)) {
            return seasideAStart;
        }
        if ("foodie_a".equals(name)) {
            return foodieAStart;
        }
        if ("stilllife_c".equals(name)) {
            return stillLifeCStart;
        }
        if ("architecture_m".equals(name)) {
            return architectureMStart;
        }
        if ("outside_v".equals(name)) {
            return outsideVStart;
        }
        if ("season".equals(name)) {
            return seasonStart;
        }
        return 0;
    }

    /**
     * 获取指定位置的滤镜名称
     *
     * @return 滤镜名称
     */
    public final String getFilterName(int position) {
        try {
            // filterNames holds only the downloaded pack names, in pack order, and position is
            // already an index into it: callers subtract the 95 built-in filters and the
            // favourites in the list themselves. Any failed lookup falls back to the first name,
            // or to "" when no pack is loaded.
            return filterNames.get(position);
        } catch (Exception e) {
            // Reached when get throws, for example on a negative or too-large index. If
            // filterNames were null, this size call would itself throw out of the method.
            if (filterNames.size() > 0) {
                return filterNames.get(0);
            } else {
                return "";
            }
        }
    }

    /**
     * 获取指定位置的滤镜类型
     *
     * @return 滤镜类型
     */
    public final FilterType getFilterType(int position) {
        // List.get throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1.
        // There is no fallback as in getFilterName.
        return filterTypes.get(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView attaches the view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        FilterViewHolder holder = new FilterViewHolder(rootView);
        // Sub-views are looked up once per holder here. onBindViewHolder null-checks each one, so
        // a layout lacking an id only hides that part of the item.
        holder.thumbImage = (ImageView) rootView.findViewById(R.id.filter_thumb_image);
        holder.nameView = (TextView) rootView.findViewById(R.id.filter_thumb_name);
        holder.rootView = (FrameLayout) rootView.findViewById(R.id.filter_root);
        holder.primeIcon = (ImageView) rootView.findViewById(R.id.prime_icon);
        holder.favoriteIcon = (ImageView) rootView.findViewById(R.id.favorite_icon);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        // type and position are captured as finals by the click listeners below. After insertions
        // or removals, the ranged notify calls rebind items so these values are refreshed.
        final FilterType type = filterTypes.get(position);
        // The store tile has no name text and no badges. Only its drawable depends on the
        // purchase-related preference flags.
        if (type == FilterType.STORE) {
            if (filterViewHolder.thumbImage != null) {
                // Either of the two flags gives the plain store drawable. Only when both are false
                // and is_the_user_show_prime_view is true is the prime variant used.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                    filterViewHolder.thumbImage.setImageResource(R.drawable.filter_store);
                } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false)) {
                    filterViewHolder.thumbImage.setImageResource(R.drawable.ic_filter_store_prime);
                } else {
                    filterViewHolder.thumbImage.setImageResource(R.drawable.filter_store);
                }
            }
            if (filterViewHolder.nameView != null) {
                filterViewHolder.nameView.setVisibility(View.INVISIBLE);
            }
            if (filterViewHolder.primeIcon != null) {
                filterViewHolder.primeIcon.setVisibility(View.GONE);
            }
            if (filterViewHolder.favoriteIcon != null) {
                filterViewHolder.favoriteIcon.setVisibility(View.GONE);
            }
        } else {
            // The prime badge shows only when both is_remove_ad and is_prime_month are false,
            // is_the_user_show_prime_view is true, and the filter name is in the fixed list of
            // ten. Every other path hides it, which also resets recycled views.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) &&
                    !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false)) {
                    String name = FilterHelper.getName(type);
                    // The same ten names are checked again in the click handler, which sends
                    // show_prime_view for them instead of selecting. The two lists must stay
                    // identical.
                    if (name.equals("Nostalgia") || name.equals("Pink") || name.equals("Oslo") ||
                            name.equals("Rococo") || name.equals("Rise") || name.equals("Rosy") ||
                            name.equals("Romance") || name.equals("Skin Whiten") || name.equals("Sweets") ||
                            name.equals("Sakura")) {
                        if (filterViewHolder.primeIcon != null) {
                            filterViewHolder.primeIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (filterViewHolder.primeIcon != null) {
                            filterViewHolder.primeIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (filterViewHolder.primeIcon != null) {
                        filterViewHolder.primeIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (filterViewHolder.primeIcon != null) {
                    filterViewHolder.primeIcon.setVisibility(View.GONE);
                }
            }
            // The favourite badge follows membership of the name in the static favourites list.
            // The badge is also explicitly hidden when the list is empty, so recycled views do not
            // carry a stale badge.
            if (selectedFilterNames.size() > 0) {
                String name = FilterHelper.getName(type);
                if (selectedFilterNames.contains(name)) {
                    if (filterViewHolder.favoriteIcon != null) {
                        filterViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (filterViewHolder.favoriteIcon != null) {
                        filterViewHolder.favoriteIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (filterViewHolder.favoriteIcon != null) {
                    filterViewHolder.favoriteIcon.setVisibility(View.GONE);
                }
            }

            try {
                if (filterViewHolder.thumbImage != null) {
                    filterViewHolder.thumbImage.setImageBitmap(null);
                    if (FilterHelper.isCustomFilter(type)) {
                        // The thumbnail index is position minus 95 minus the number of favorites.
                        // For example, with 2 favorites, position 100 reads thumbPaths[3]. If the
                        // index falls outside thumbPaths, the exception is thrown before
                        // setImageBitmap runs and is swallowed below. The recycled view then keeps
                        // no image, as it was cleared above, rather than another filter's.
                        filterViewHolder.thumbImage.setImageBitmap(BitmapFactory.decodeFile(thumbPaths.get(position - 95 - selectedFilterNames.size())));
                    } else {
                        filterViewHolder.thumbImage.setImageBitmap(FilterHelper.loadThumbnail(context, type));
                    }
                }
            } catch (Exception e) {

            }

            // Every non-store item shows its name again, because a recycled view may last have
            // been the store tile, which made it INVISIBLE.
            if (filterViewHolder.nameView != null) {
                filterViewHolder.nameView.setVisibility(View.VISIBLE);
                filterViewHolder.nameView.setText(FilterHelper.getName(type));
            }
            // The selected item's name uses the primary colour, and every other item resets to
            // white.
            if (position == selectedPosition) {
                if (filterViewHolder.nameView != null) {
                    filterViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.primary_color));
                }
            } else {
                if (filterViewHolder.nameView != null) {
                    filterViewHolder.nameView.setTextColor(Color.WHITE);
                }
            }
        }

        if (filterViewHolder.rootView != null) {
            // The click listener is replaced on every bind, so it always acts on the type and
            // position of the latest bind.
            filterViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Gating applies only when both is_remove_ad and is_prime_month are false.
                    // With either flag set, the tap goes straight to selection.
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_the_user_show_prime_view", false)) {
                            String name = FilterHelper.getName(type);
                            if (name.equals("Nostalgia") || name.equals("Pink") || name.equals("Oslo") ||
                                    name.equals("Rococo") || name.equals("Rise") || name.equals("Rosy") ||
                                    name.equals("Romance") || name.equals("Skin Whiten") || name.equals("Sweets") ||
                                    name.equals("Sakura")) {
                                // For the ten prime names the tap only sends show_prime_view. No
                                // selection happens and the listener is not called.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
                                return;
                            }

                            // Items named Store and Original never trigger the rate dialog and are
                            // always selected.
                            if (!name.equals("Store") && !name.equals("Original")) {
                                // Rate-dialog logic runs while prime_is_need_to_show_rate_dialog
                                // is true, which is also the value when the key is absent.
                                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                    // The first qualifying tap shows the dialog, marks it shown,
                                    // stores the current time and returns without selecting the
                                    // filter.
                                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                        RateDialog.showRateDialog(context);
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                        return;
                                    } else {
                                        // Later qualifying taps add to a static counter in
                                        // RateDialog. Only the fifth tap checks the time.
                                        RateDialog.rateClickCount++;
                                        if (RateDialog.rateClickCount == 5) {
                                            // gapTime is the number of seconds since the dialog
                                            // was last shown. If no time is stored, the default 0
                                            // makes the gap the whole epoch time.
                                            long gapTime = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0)) / 1000;
                                            // The dialog shows again only after more than 600
                                            // seconds. For example, a fifth tap 300 s after the
                                            // last dialog resets the counter to 0 and the tap
                                            // selects normally, while a fifth tap at 700 s shows
                                            // the dialog and consumes the tap.
                                            if (gapTime > 10 * 60) {
                                                RateDialog.rateClickCount = 0;
                                                RateDialog.showRateDialog(context);
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                                return;
                                            } else {
                                                RateDialog.rateClickCount = 0;
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            // With the prime view off, the same rate-dialog sequence runs but no
                            // prime names are blocked.
                            String name = FilterHelper.getName(type);
                            if (!name.equals("Store") && !name.equals("Original")) {
                                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                        RateDialog.showRateDialog(context);
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                        return;
                                    } else {
                                        RateDialog.rateClickCount++;
                                        if (RateDialog.rateClickCount == 5) {
                                            long gapTime = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0)) / 1000;
                                            if (gapTime > 10 * 60) {
                                                RateDialog.rateClickCount = 0;
                                                RateDialog.showRateDialog(context);
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                                return;
                                            } else {
                                                RateDialog.rateClickCount = 0;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }


                    // Index 0 is never recorded as selected, but the listener is still told about
                    // the tap below.
                    if (position != 0) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }

                    // Both callbacks receive the captured position, and filterTypes.get re-reads
                    // the type at that index at click time.
                    if (filterChangeListener != null) {
                        filterChangeListener.onFilterSelected(position, filterTypes.get(position));
                    }
                    if (filterChangeListener != null) {
                        filterChangeListener.onPositionChanged(position);
                    }
                }
            });
            // A long press toggles a filter in the favourites block at index 2. It returns true in
            // every case, so the press is always consumed.
            filterViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    // Store, Original and custom pack filters cannot be favourited.
                    if (type == FilterType.STORE || FilterHelper.getName(type).equals("Original")) {
                        return true;
                    }
                    if (FilterHelper.isCustomFilter(type)) {
                        return true;
                    }
                    String name = FilterHelper.getName(type);
                    // Membership is checked by display name, so two filters with the same name
                    // would share one favourite entry.
                    if (selectedFilterNames.size() > 0) {
                        if (selectedFilterNames.contains(name)) {
                            // Removes the first entry in list order whose name matches, then tells
                            // RecyclerView about the removal and renumbers everything after it.
                            for (int i = 0; i < filterTypes.size(); i++) {
                                String itemName = FilterHelper.getName(filterTypes.get(i));
                                if (itemName.equals(name)) {
                                    filterTypes.remove(i);
                                    notifyItemRemoved(i);
                                    notifyItemRangeChanged(i, filterTypes.size() - i);
                                    break;
                                }
                            }
                            // The name and toString entries are removed together so the two static
                            // lists stay in step.
                            selectedFilterNames.remove(name);
                            selectedFilterTypes.remove(type.toString());
                            // Keeps the highlight on the same filter after the list shrinks by
                            // one. For example, a selection at 6 becomes 5, while selections at 0
                            // or 1 are left unchanged.
                            if (selectedPosition > 1) {
                                selectedPosition = selectedPosition - 1;
                            }
                            selectedCount--;
                            if (filterViewHolder.favoriteIcon != null) {
                                filterViewHolder.favoriteIcon.setVisibility(View.GONE);
                            }
                            // When the pressed item is among the first ten indices, a full rebind
                            // follows the ranged notifications.
                            if (position < 10) {
                                notifyDataSetChanged();
                            }
                        } else {
                            // The favourite copy goes to index 2, after indices 0 and 1, so the
                            // newest favourite is always first in the block and the block grows
                            // downward.
                            filterTypes.add(2, type);
                            notifyItemInserted(2);
                            notifyItemRangeChanged(2, filterTypes.size() - 2);
                            selectedFilterNames.add(name);
                            selectedFilterTypes.add(type.toString());
                            // Every item at index 2 or later moves down one. For example, a
                            // selection at 5 becomes 6 so it still points at the same filter.
                            if (selectedPosition > 1) {
                                selectedPosition = selectedPosition + 1;
                            }
                            selectedCount++;
                            if (filterViewHolder.favoriteIcon != null) {
                                filterViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                            }
                            // Sends show_goto_filter_first_item_layout after every add, along with
                            // setting pendingScroll.
                            pendingScroll = true;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_goto_filter_first_item_layout"));
                            if (position < 10) {
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Same add path as above, taken when there are no favourites yet.
                        filterTypes.add(2, type);
                        notifyItemInserted(2);
                        notifyItemRangeChanged(2, filterTypes.size() - 2);
                        selectedFilterNames.add(name);
                        selectedFilterTypes.add(type.toString());
                        if (selectedPosition > 1) {
                            selectedPosition = selectedPosition + 1;
                        }
                        selectedCount++;
                        if (filterViewHolder.favoriteIcon != null) {
                            filterViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                        }
                        pendingScroll = true;
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_goto_filter_first_item_layout"));
                        if (position < 10) {
                            notifyDataSetChanged();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 发生滤镜切换时滤镜列表 View 会回调的接口
     *
     * @see FilterType
     */
    public interface OnFilterChangeListener {

        /**
         * 当选定滤镜位置变更时回调
         *
         * @param position 滤镜列表索引，从 0 开始
         * @param type     当前选中的滤镜类型
         */
        void onFilterSelected(int position, FilterType type);

        /**
         * Called after onFilterSelected on every tap that reaches selection, with the same
         * position.
         */
        void onPositionChanged(int position);
    }

    /**
     * 滤镜列表 RecyclerView 的 ViewHolder
     *
     * @see RecyclerView.ViewHolder
     */
    final class FilterViewHolder extends RecyclerView.ViewHolder {

        /**
         * 滤镜缩略图 View
         */
        ImageView thumbImage;

        /**
         * 滤镜名称 TextView
         */
        TextView nameView;

        /**
         * 根 View
         */
        FrameLayout rootView;

        /**
         * Badge views. Either may be null if the layout lacks the id, and bind code checks for
         * that before use.
         */
        ImageView primeIcon;
        ImageView favoriteIcon;

        /**
         * 构造方法
         *
         * @param itemView 根 View
         */
        public FilterViewHolder(View itemView) {
            // Only passes the view up. The view fields are assigned by onCreateViewHolder right
            // after construction.
            super(itemView);
        }
    }


}
