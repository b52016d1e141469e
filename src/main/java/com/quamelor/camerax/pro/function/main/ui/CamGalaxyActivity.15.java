package com.quamelor.camerax.pro.function.main.ui;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.BorderStickerPanel;
import com.quamelor.camerax.pro.function.main.effect.ColorEffectController;
import com.quamelor.camerax.pro.function.main.effect.DownloadEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.ExposureController;
import com.quamelor.camerax.pro.function.main.effect.FocusController;
import com.quamelor.camerax.pro.function.main.effect.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.LocalEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.model.Effects;
import com.quamelor.camerax.pro.function.main.effect.model.StoragePaths;
import com.quamelor.camerax.pro.function.main.effect.store.net.task.CameraPresenter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterHelper;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.mode.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.util.AppConfig;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;
import com.image.singleselector.view.CustomViewPager;
import com.pridarex.common.misc.DesDecryptor;
import com.pridarex.common.helper.ScrollHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Main camera screen. It owns the beauty pager, filter list, effect panels and sticker tabs, and
 * routes their selections to glRender.
 */
public class CamGalaxyActivity extends AppCompatActivity
        implements SensorEventListener,
        View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    public static float brightnessY;
    public static float brightnessX;
    public CameraModeAdapter cameraModeAdapter;
    public double zoomLevel;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton stickerButton;
    TextView countdownText;
    StickerView stickerView;
    FilterAdapter filterPanel;
    LocalEffectAdapter adHelper;
    StickerAdapter bottomPanel;
    ColorEffectController colorController;
    StickerTabAdapter emojiPackDownloader;
    GlassesEffectAdapter faceController;
    ExposureController borderAdapter;
    FrameEffectAdapter frameDownloader;
    FocusController bodyController;
    BorderStickerPanel borderStickerPanel;
    DownloadEffectAdapter customStickerAdapter;
    private CameraStaggeredGridLayoutManager localEffectLayoutManager;
    private FrameLayout beautyBigLayout;
    RecyclerView filterList;
    RecyclerView effectRecyclerView;
    RecyclerView effectListView;
    RecyclerView stickerRecycler;
    RecyclerView bottomRecycler;
    ScrollView settingsScroll;
    FrameLayout filterPanel2;
    FrameLayout bottomLayout;
    ImageButton filterCloseButton;
    File categoryDirectory;
    private CameraStaggeredGridLayoutManager onlineEffectLayoutManager;
    private CameraStaggeredGridLayoutManager stickerLayoutManager;
    private LinearLayoutManager stickerTabLayoutManager;
    private FrameLayout goToFirstFilterItem;
    FrameLayout beautyLayout;
    //四个大分类
    private LinearLayout smoothLayout;
    private LinearLayout toneLayout;
    private LinearLayout faceliftLayout;
    private LinearLayout bigEyesLayout;
    CustomViewPager viewPager;
    private FrameLayout beautyNoneFrame;
    private FrameLayout toneNoneFrame;
    String currentFilterName;
    FilterType currentFilterType;
    private ImageView beautySmoothIcon;
    private ImageView toneIcon;
    private ImageView faceliftIcon;
    private ImageView bigEyesIcon;
    private View beautyIndicator;
    private View toneIndicator;
    private View faceliftIndicator;
    private View bigEyesIndicator;
    private TextView beautySmoothLabel;
    private TextView toneLabel;
    private TextView faceliftLabel;
    private TextView bigEyesLabel;
    private View skinView;
    private View toneView;
    private View faceliftView;
    private View bigEyesView;
    private FrameLayout faceliftNoneFrame;
    private FrameLayout bigEyesNoneFrame;
    private ImageView beautyNoneIcon;
    private ImageView toneNoneIcon;
    private ImageView faceliftNoneIcon;
    private ImageView bigEyesNoneIcon;
    private TextView beautyLevel1Label;
    private TextView beautyLevel2Label;
    private TextView beautyLevel3Label;
    private TextView beautyLevel4Label;
    private TextView beautyLevel5Label;
    private TextView faceliftLevel1Label;
    private TextView faceliftLevel2Label;
    private TextView faceliftLevel3Label;
    private TextView faceliftLevel4Label;
    private TextView faceliftLevel5Label;
    private TextView bigEyesLevel1Label;
    private TextView bigEyesLevel2Label;
    private TextView bigEyesLevel3Label;
    private TextView bigEyesLevel4Label;
    private TextView bigEyesLevel5Label;
    private TextView toneLevel1Label;
    private TextView toneLevel2Label;
    private TextView toneLevel3Label;
    private TextView toneLevel4Label;
    private TextView toneLevel5Label;
    public ImageButton shutterButton2;
    public CircleImageView thumbnailView;
    public CameraControls calibration;
    public GLRender glRender;
    /**
     * Local blur effects are tracked here and compared with equals. Panel effects use selectedItem
     * and are compared by name.
     */
    Effects.EffectFilter activeEffect = null;
    Effects.ColorEffect selectedItem = null;//当前选中的effect
    public boolean hasPendingTouchEvent = false;
    public boolean effectApplied = false;
    boolean isFilterApplied = false;
    boolean beautyActive = false;
    /**
     * Shared with the sticker adapter and refilled in place on each tab selection.
     */
    ArrayList<String> emojiPaths = new ArrayList<>();
    /**
     * Shared with customStickerAdapter. Its first entry is "delete", and it is padded with "null"
     * entries to at least 20.
     */
    ArrayList<String> downloadPaths = new ArrayList<>();
    /**
     * Page order matters: index 0 skin, 1 tone, 2 facelift, 3 big eyes.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        @Override
        public final void run() {
            // Runs on the timer thread and only posts a message, so the handling happens on the
            // handler's thread. The check skips the post after the handler has been released.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    final class CaptureTickTask extends TimerTask {
        private CaptureTickTask() {
        }

        @Override
        public final void run() {
            // Same pattern as HandlerPingTask: post a message from the timer thread only while the
            // handler exists.
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(273);
            }
        }
    }

    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        /**
         * Holds the caller's list without copying, so pages must be added before the adapter is
         * set.
         */
        public ViewListPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // Each page view has no parent until the pager attaches it here. destroyItem detaches
            // it so it can be attached again later.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity comparison is enough to
            // match a page to its key.
            return arg0 == arg1;
        }
    }

    final class HideLabelTask2 extends TimerTask {
        private HideLabelTask2() {
        }

        @Override
        public final void run() {
            // TimerTask runs on a timer thread, so the view change is posted to the UI thread. The
            // null check skips it when the hide task has already been reset.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetHideHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Must run after the content view is set, because it looks up views by id. It wires the beauty
     * pager, the filter list, every effect panel and the sticker tabs.
     */
    private void initViews() {
        beautyBigLayout = (FrameLayout) findViewById(R.id.rl_effect);
        beautyLayout = (FrameLayout) findViewById(R.id.beauty_layout);
        viewPager = (CustomViewPager) findViewById(R.id.beauty_pager);
        smoothLayout = (LinearLayout) findViewById(R.id.smooth);
        toneLayout = (LinearLayout) findViewById(R.id.tone);
        faceliftLayout = (LinearLayout) findViewById(R.id.face_lift);
        bigEyesLayout = (LinearLayout) findViewById(R.id.big_eyes);

        // Inflated with no parent because ViewListPagerAdapter attaches each page when the pager
        // requests it.
        skinView = View.inflate(this, R.layout.skin_btn_layout, null);
        toneView = View.inflate(this, R.layout.tone_btn_layout, null);
        faceliftView = View.inflate(this, R.layout.facelift_btn_layout, null);
        bigEyesView = View.inflate(this, R.layout.bigeyes_btn_layout, null);

        beautyNoneFrame = (FrameLayout) skinView.findViewById(R.id.skin_level_none);
        beautyNoneIcon = (ImageView) skinView.findViewById(R.id.skin_none_icon);
        beautyLevel1Label = (TextView) skinView.findViewById(R.id.skin_level_1);
        beautyLevel2Label = (TextView) skinView.findViewById(R.id.skin_level_2);
        beautyLevel3Label = (TextView) skinView.findViewById(R.id.skin_level_3);
        beautyLevel4Label = (TextView) skinView.findViewById(R.id.skin_level_4);
        beautyLevel5Label = (TextView) skinView.findViewById(R.id.skin_level_5);

        toneNoneFrame = (FrameLayout) toneView.findViewById(R.id.tone_level_none);
        toneNoneIcon = (ImageView) toneView.findViewById(R.id.tone_none_icon);
        toneLevel1Label = (TextView) toneView.findViewById(R.id.tone_level_1);
        toneLevel2Label = (TextView) toneView.findViewById(R.id.tone_level_2);
        toneLevel3Label = (TextView) toneView.findViewById(R.id.tone_level_3);
        toneLevel4Label = (TextView) toneView.findViewById(R.id.tone_level_4);
        toneLevel5Label = (TextView) toneView.findViewById(R.id.tone_level_5);

        faceliftNoneFrame = (FrameLayout) faceliftView.findViewById(R.id.facelift_level_none);
        faceliftNoneIcon = (ImageView) faceliftView.findViewById(R.id.facelift_none_icon);
        faceliftLevel1Label = (TextView) faceliftView.findViewById(R.id.facelift_level_1);
        faceliftLevel2Label = (TextView) faceliftView.findViewById(R.id.facelift_level_2);
        faceliftLevel3Label = (TextView) faceliftView.findViewById(R.id.facelift_level_3);
        faceliftLevel4Label = (TextView) faceliftView.findViewById(R.id.facelift_level_4);
        faceliftLevel5Label = (TextView) faceliftView.findViewById(R.id.facelift_level_5);

        bigEyesNoneFrame = (FrameLayout) bigEyesView.findViewById(R.id.bigeyes_level_none);
        bigEyesNoneIcon = (ImageView) bigEyesView.findViewById(R.id.bigeyes_none_icon);
        bigEyesLevel1Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_1);
        bigEyesLevel2Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_2);
        bigEyesLevel3Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_3);
        bigEyesLevel4Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_4);
        bigEyesLevel5Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_5);

        beautySmoothIcon = (ImageView) findViewById(R.id.smooth_btn);
        toneIcon = (ImageView) findViewById(R.id.tone_btn);
        faceliftIcon = (ImageView) findViewById(R.id.face_lift_btn);
        bigEyesIcon = (ImageView) findViewById(R.id.big_eyes_btn);

        beautySmoothLabel = (TextView) findViewById(R.id.smooth_text);
        toneLabel = (TextView) findViewById(R.id.tone_text);
        faceliftLabel = (TextView) findViewById(R.id.face_lift_text);
        bigEyesLabel = (TextView) findViewById(R.id.big_eyes_text);

        beautyIndicator = findViewById(R.id.smooth_point);
        toneIndicator = findViewById(R.id.tone_point);
        faceliftIndicator = findViewById(R.id.face_lift_point);
        bigEyesIndicator = findViewById(R.id.big_eyes_point);

        // The order of pages must match the indices used by the tab click handlers and
        // onPageSelected: 0 skin, 1 tone, 2 facelift, 3 big eyes.
        pageViews.add(skinView);
        pageViews.add(toneView);
        pageViews.add(faceliftView);
        pageViews.add(bigEyesView);
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        smoothLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(0, false);
            }
        });

        toneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, false);
            }
        });

        faceliftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2, false);
            }
        });

        bigEyesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3, false);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {//美肤

                    // The page's "none" frame and icon are marked selected exactly when its
                    // level-1 label is visible.
                    beautyNoneFrame.setSelected(beautyLevel1Label.getVisibility() == View.VISIBLE);
                    beautyNoneIcon.setSelected(beautyLevel1Label.getVisibility() == View.VISIBLE);

                    // Each branch sets all four tabs, so exactly one tab shows the selected icon,
                    // indicator and label after any page change.
                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_slt_icon);
                    beautyIndicator.setVisibility(View.VISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_icon);
                    toneIndicator.setVisibility(View.INVISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_icon);
                    faceliftIndicator.setVisibility(View.INVISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_icon);
                    bigEyesIndicator.setVisibility(View.INVISIBLE);

                    beautySmoothLabel.setSelected(true);
                    toneLabel.setSelected(false);
                    faceliftLabel.setSelected(false);
                    bigEyesLabel.setSelected(false);

                } else if (i == 1) {

                    toneNoneFrame.setSelected(toneLevel1Label.getVisibility() == View.VISIBLE);
                    toneNoneIcon.setSelected(toneLevel1Label.getVisibility() == View.VISIBLE);

                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_icon);
                    beautyIndicator.setVisibility(View.INVISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_slt_icon);
                    toneIndicator.setVisibility(View.VISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_icon);
                    faceliftIndicator.setVisibility(View.INVISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_icon);
                    bigEyesIndicator.setVisibility(View.INVISIBLE);

                    beautySmoothLabel.setSelected(false);
                    toneLabel.setSelected(true);
                    faceliftLabel.setSelected(false);
                    bigEyesLabel.setSelected(false);

                } else if (i == 2) {

                    faceliftNoneFrame.setSelected(faceliftLevel1Label.getVisibility() == View.VISIBLE);
                    faceliftNoneIcon.setSelected(faceliftLevel1Label.getVisibility() == View.VISIBLE);

                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_icon);
                    beautyIndicator.setVisibility(View.INVISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_icon);
                    toneIndicator.setVisibility(View.INVISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_slt_icon);
                    faceliftIndicator.setVisibility(View.VISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_icon);
                    bigEyesIndicator.setVisibility(View.INVISIBLE);

                    beautySmoothLabel.setSelected(false);
                    toneLabel.setSelected(false);
                    faceliftLabel.setSelected(true);
                    bigEyesLabel.setSelected(false);

                } else if (i == 3) {

                    bigEyesNoneFrame.setSelected(bigEyesLevel1Label.getVisibility() == View.VISIBLE);
                    bigEyesNoneIcon.setSelected(bigEyesLevel1Label.getVisibility() == View.VISIBLE);

                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_icon);
                    beautyIndicator.setVisibility(View.INVISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_icon);
                    toneIndicator.setVisibility(View.INVISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_icon);
                    faceliftIndicator.setVisibility(View.INVISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_slt_icon);
                    bigEyesIndicator.setVisibility(View.VISIBLE);

                    beautySmoothLabel.setSelected(false);
                    toneLabel.setSelected(false);
                    faceliftLabel.setSelected(false);
                    bigEyesLabel.setSelected(true);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        beautyNoneFrame.setOnClickListener(this);
        beautyLevel1Label.setOnClickListener(this);
        beautyLevel2Label.setOnClickListener(this);
        beautyLevel3Label.setOnClickListener(this);
        beautyLevel4Label.setOnClickListener(this);
        beautyLevel5Label.setOnClickListener(this);

        toneNoneFrame.setOnClickListener(this);
        toneLevel1Label.setOnClickListener(this);
        toneLevel2Label.setOnClickListener(this);
        toneLevel3Label.setOnClickListener(this);
        toneLevel4Label.setOnClickListener(this);
        toneLevel5Label.setOnClickListener(this);

        faceliftNoneFrame.setOnClickListener(this);
        faceliftLevel1Label.setOnClickListener(this);
        faceliftLevel2Label.setOnClickListener(this);
        faceliftLevel3Label.setOnClickListener(this);
        faceliftLevel4Label.setOnClickListener(this);
        faceliftLevel5Label.setOnClickListener(this);

        bigEyesNoneFrame.setOnClickListener(this);
        bigEyesLevel1Label.setOnClickListener(this);
        bigEyesLevel2Label.setOnClickListener(this);
        bigEyesLevel3Label.setOnClickListener(this);
        bigEyesLevel4Label.setOnClickListener(this);
        bigEyesLevel5Label.setOnClickListener(this);

        goToFirstFilterItem = (FrameLayout) findViewById(R.id.goto_filter_first_item);
        goToFirstFilterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterList is assigned further down in this method. The listener only reads it
                // on a click, after that assignment.
                filterList.b_(0);
            }
        });

        filterList = (RecyclerView) findViewById(R.id.filter_list);
        filterList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager();
        filterList.setLayoutManager(layoutManager);

        List<FilterType> tmpFilterTypes = new ArrayList<>();
        FilterType.values();
        // This copies only the first 95 FilterType constants. The enum must declare at least 95
        // values, and the 95 here must stay equal to the offset used in onFilterSelected.
        for (int i = 0; i < 95; i++) {
            tmpFilterTypes.add(FilterType.values()[i]);
        }

        filterPanel = new FilterAdapter(CamGalaxyActivity.this, tmpFilterTypes);
        filterList.setAdapter(filterPanel);
        filterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // The pending flag is cleared once, on the first horizontal scroll of more
                    // than 5 pixels. Exceptions raised here are ignored so scrolling goes on.
                    if (Math.abs(dx) > 5 && filterPanel.pendingScroll) {
                        filterPanel.pendingScroll = false;

                        filterPanel.a_4.a();
                    }
                } catch (Exception e) {
                }
            }
        });

        filterPanel.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterSelected(int position, FilterType type) {
                // The store entry only redirects and leaves the current filter and its state
                // untouched.
                if (type == FilterType.STORE) {
                    redirectUrl();
                    return;
                }

                if (FilterHelper.getName(type).equals("Oslo")) {
                    CamGalaxyActivity activity = CamGalaxyActivity.this;
                }

                PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_filters_para", FilterHelper.getName(type));

                showMessage(FilterHelper.getName(type));

                if (FilterHelper.isCustomFilter(type)) {
                    if (FilterAdapter.selectedFilterNames.size() > 0) {
                        // The offset assumes the list holds the 95 built-in types first, then one
                        // entry per name in FilterAdapter.selectedFilterNames, then the custom
                        // filters. For example, with 3 selected names, position 100 maps to custom
                        // index 100 - 95 - 3 = 2. If entries are added ahead of the custom
                        // filters, this offset and the one below must change with them.
                        glRender.setFilter(filterPanel.getFilterName(position - 95 - FilterAdapter.selectedFilterNames.size()), type);
                        currentFilterName = filterPanel.getFilterName(position - 95 - FilterAdapter.selectedFilterNames.size());
                        currentFilterType = type;
                    } else {
                        glRender.setFilter(filterPanel.getFilterName(position - 95), type);
                        currentFilterName = filterPanel.getFilterName(position - 95);
                        currentFilterType = type;
                    }
                } else {
                    glRender.setFilter(type);
                    currentFilterName = null;
                    currentFilterType = null;
                }

                // Choosing NONE clears the filter state. The filter panel and bottom layout are
                // hidden either way.
                if (type.equals(FilterType.NONE)) {
                    isFilterApplied = false;
                    if (effectApplied||beautyActive){
                      //已应用效果或者美肤  不能隐藏
                    }else{
                        filterCloseButton.setVisibility(View.INVISIBLE);
                    }
                    filterPanel2.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter);
                    currentFilterName = null;
                    currentFilterType = null;
                } else {
                    isFilterApplied = true;
                    filterPanel2.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter_slt);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    // Any real filter leaves the close button visible, whatever the effect or
                    // beauty state.
                    updateHdrIcon();
                }
            }

            @Override
            public void onPositionChanged(int position) {
                ScrollHelper.scrollToPosition(filterList, position);
            }
        });
        settingsScroll = (ScrollView) findViewById(R.id.effect_scrollview);
        effectRecyclerView = (RecyclerView) findViewById(R.id.effect_list);
        effectRecyclerView.setHasFixedSize(true);
        localEffectLayoutManager = new CameraStaggeredGridLayoutManager(5) {
            @Override
            public boolean g() {
                return false;
            }
        };
        effectRecyclerView.setLayoutManager(localEffectLayoutManager);

        adHelper = new LocalEffectAdapter(CamGalaxyActivity.this, Effects.BlurEffect);
        effectRecyclerView.setAdapter(adHelper);
        adHelper.setOnEffectChangeListener(new LocalEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.EffectFilter filter) {
                // A null filter means the local selection was cleared. The tilt-shift entries keep
                // their selection while tilt-shift is on.
                if (filter == null) {
                    resetEffects();
                    showControls();
                    updateHdrIcon();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isTiltShiftOn() || isTiltLineShiftOn()) {
                        adHelper.clearSelectionExceptTiltShift();
                    } else {
                        adHelper.clearSelection();
                    }
                    refreshEffectButtons();
                } else if (activeEffect == null || !activeEffect.equals(filter)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_local_effect_para", String.valueOf(Effects.BlurEffect.indexOf(filter)));
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    updateHdrIcon();
                    onEffectApplied();
                    // The first BlurEffect entry does not trigger onStickerEffectSelected.
                    if (!filter.equals(Effects.BlurEffect.get(0))) {
                        onStickerEffectSelected();
                    }
                    resetFaceSettings();
                    applyEffect(filter);
                    // Only one effect may stay highlighted across all panels, so every other
                    // adapter's selection is cleared. These fields are assigned further down in
                    // initViews. That works only because the listener fires on a tap, after
                    // initViews has returned.
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    borderStickerPanel.clearSelection();
                    customStickerAdapter.clearSelection();
                    // Local effects always clear the scene/frame flag. The scenes and frame panels
                    // set it to true, the new-effect and summer panels leave it unchanged, and the
                    // download panel sets it only for names containing "scenes" or "frame".
                    CamGalaxyApplication.isSceneOrFrameEffect = false;
                    if (filter.name.equals("10012_2")) {
                        CamGalaxyActivity activity = CamGalaxyActivity.this;
                    }
                } else {
                    // When turning an effect off, the close button stays visible only if a filter
                    // or beauty is still applied.
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        effectListView = (RecyclerView) findViewById(R.id.online_effect_list);
        effectListView.setHasFixedSize(true);
        onlineEffectLayoutManager = new CameraStaggeredGridLayoutManager(5) {
            @Override
            public boolean g() {
                return false;
            }
        };
        effectListView.setLayoutManager(onlineEffectLayoutManager);

        colorController = new ColorEffectController(this);
        effectListView.setAdapter(colorController);
        colorController.setOnEffectChangeListener(new ColorEffectController.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.ColorEffect effect) {
                // Panel effects are compared by name, not by identity, so effect.name must be
                // non-null. Tapping the current effect again removes it.
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_online_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    applyEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    borderStickerPanel.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = false;
                } else {
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        faceController = new GlassesEffectAdapter(this);
        faceController.setOnEffectChangeListener(new GlassesEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.ColorEffect effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_glasses_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    applyEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    borderStickerPanel.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = false;
                } else {
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        borderAdapter = new ExposureController(CamGalaxyActivity.this);
        borderAdapter.setOnEffectChangeListener(new ExposureController.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.ColorEffect effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_scenes_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    applyEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    // Only the scenes panel also calls into cameraModeAdapter when an effect is
                    // applied.
                    cameraModeAdapter.a_4.a();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    borderStickerPanel.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = true;
                } else {
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        frameDownloader = new FrameEffectAdapter(this);
        frameDownloader.setOnEffectChangeListener(new FrameEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.ColorEffect effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_frame_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    applyEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);

                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    bodyController.clearSelection();
                    borderStickerPanel.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = true;
                } else {
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        bodyController = new FocusController(this);
        bodyController.setOnEffectChangeListener(new FocusController.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.ColorEffect effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_new_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    applyEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    borderStickerPanel.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                } else {
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        borderStickerPanel = new BorderStickerPanel(this);
        borderStickerPanel.setOnEffectChangeListener(new BorderStickerPanel.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.ColorEffect filter) {
                if (selectedItem == null || !selectedItem.name.equals(filter.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_summer_effect_para", filter.name);
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    applyEffect(filter);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                } else {
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // downloadPaths is passed by reference and later refilled in place by the download tab.
        // The adapter and the activity share one list, so it must not be replaced with a new
        // instance.
        customStickerAdapter = new DownloadEffectAdapter(this, downloadPaths);
        customStickerAdapter.setOnEffectChangeListener(new DownloadEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(Effects.ColorEffect filter) {
                if (selectedItem == null || !selectedItem.name.equals(filter.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_download_effect_para", filter.name);
                    releaseCurrentEffect();
                    hideControls();
                    bottomLayout.setVisibility(View.VISIBLE);
                    filterPanel2.setVisibility(View.INVISIBLE);
                    applyEffect(filter);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    borderStickerPanel.clearSelection();
                    resetFaceSettings();
                    // When the name contains neither "scenes" nor "frame", the flag keeps its
                    // previous value.
                    if (filter.name.contains("scenes") || filter.name.contains("frame")) {
                        CamGalaxyApplication.isSceneOrFrameEffect = true;
                    }
                } else {
                    resetEffects();
                    bottomLayout.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_list);
        stickerRecycler.setHasFixedSize(true);
        stickerLayoutManager = new CameraStaggeredGridLayoutManager(5);

        ArrayList<String> stickerPaths = new ArrayList<>();
        String stickerFolderName = "stickers" + File.separator + "watermark";
        try {
            // If the asset folder cannot be listed, stickerPaths stays empty and the stamp grid
            // shows nothing.
            for (String proFilename : getAssets().list(stickerFolderName)) {
                stickerPaths.add(stickerFolderName + File.separator + proFilename);
            }
        } catch (IOException e) {
        }
        bottomPanel = new StickerAdapter(this, stickerPaths);
        bottomPanel.fromAssets = true;
        stickerRecycler.setAdapter(bottomPanel);
        stickerRecycler.setLayoutManager(stickerLayoutManager);

        bottomPanel.setOnItemClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onItemClicked(int entity) {
                // fromAssets selects the source. When true, entity indexes stickerPaths under
                // assets. When false, entity indexes bottomPanel.stickerUrls, which hold absolute
                // file paths.
                if (bottomPanel.fromAssets) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_stamp_effect_para", String.valueOf(entity));
                    StickerView stickerView = (StickerView) findViewById(R.id.sticker_view);
                    stickerView.setVisibility(View.VISIBLE);

                    AssetManager am = getAssets();

                    Bitmap b = null;
                    try {
                        // An unreadable asset leaves b null, and no sticker is added.
                        InputStream is = am.open(stickerPaths.get(entity));
                        b = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                    }

                    if (b != null) {
                        stickerView.addSticker(b);
                    }
                } else {
                    if (emojiPackDownloader != null) {
                        if (emojiPackDownloader.fromLocal) {
                            PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_emoji_effect_para", String.valueOf(entity));
                        } else {
                            PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_heart_effect_para", String.valueOf(entity));
                        }
                    }
                    StickerView stickerView = (StickerView) findViewById(R.id.sticker_view);
                    stickerView.setVisibility(View.VISIBLE);

                    ArrayList<String> stickerFilenames = bottomPanel.stickerUrls;
                    Bitmap bitmap;
                    // Guards against a click index beyond the current file list, for example after
                    // the list was cleared by a tab change.
                    if (stickerFilenames.size() > 0 && stickerFilenames.size() > entity) {
                        String filename = stickerFilenames.get(entity);
                        bitmap = BitmapFactory.decodeFile(filename);

                        if (bitmap != null) {
                            stickerView.addSticker(bitmap);
                        }
                    }
                }
            }

            @Override
            public void onClearClicked() {
                stickerView.removeAllStickers();
            }
        });

        bottomRecycler = (RecyclerView) findViewById(R.id.sticker_tab_list);
        bottomRecycler.setHasFixedSize(true);
        emojiPackDownloader = new StickerTabAdapter(this);
        stickerTabLayoutManager = new LinearLayoutManager();
        stickerTabLayoutManager.a(0);
        bottomRecycler.setLayoutManager(stickerTabLayoutManager);
        bottomRecycler.setHasFixedSize(true);
        bottomRecycler.setAdapter(this.emojiPackDownloader);
        emojiPackDownloader.setOnItemClickListener(new StickerTabAdapter.OnTabClickListener() {
            @Override
            public void onTabSelected(int position, String path) {
                emojiPaths.clear();
                // Tab positions: 0 is downloaded effects, 1 is local plus online effects, 2 to 6
                // are the AppConfig-backed panels, 7 is asset stamps, and any higher position is a
                // sticker folder at path.
                if (position == 0) {
                    downloadPaths.clear();
                    // Index 0 of the download list is always the "delete" entry, so file names
                    // start at index 1.
                    downloadPaths.add("delete");
                    File stickerDir = new File(StoragePaths.getDownloadDir());
                    if (stickerDir.exists() && stickerDir.isDirectory()) {
                        File[] stickers = stickerDir.listFiles();
                        if (stickers.length > 0) {
                            for (int i = 0; i < stickers.length; i++) {
                                String name = stickers[i].getName();
                                downloadPaths.add(name);
                            }
                        }
                    }
                    // pad the grid with empty cells
                    if (downloadPaths.size() < 20) {
                        int count = 20 - downloadPaths.size();
                        for (int i = 0; i < count; i++) {
                            downloadPaths.add("null");
                        }
                    }

                    customStickerAdapter.setData(downloadPaths);
                    // The download tab reuses the online effect grid, swapping in
                    // customStickerAdapter with the refreshed list.
                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(customStickerAdapter);
                    if (effectApplied) {
                        try {
                            for (int m = 0; m < downloadPaths.size(); m++) {
                                if (selectedItem != null && downloadPaths.get(m).contains(selectedItem.name)) {
                                    customStickerAdapter.setSelection(m);
                                    // This return also skips bottomPanel.clearSelection() at the
                                    // end of the listener. That holds for every branch that
                                    // restores a selection this way.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                } else if (position == 1) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    // Only this tab shows both effect grids at once. The other effect tabs hide
                    // the local grid with GONE so it takes no space.
                    effectRecyclerView.setVisibility(View.VISIBLE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(colorController);

                } else if (position == 2) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(bodyController);
                    // Data is pushed only when all four lists have exactly the expected count.
                    // Otherwise the adapter keeps whatever it held before, and no saved selection
                    // is restored.
                    if (AppConfig.newEffectPaths.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectThumbs.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectTitles.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectTags.size() == AppConfig.newEffectCount) {
                        bodyController.setData(AppConfig.newEffectPaths, AppConfig.newEffectThumbs,
                                AppConfig.newEffectTitles, AppConfig.newEffectTags);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.newEffectPaths.size(); m++) {
                                    // The stored paths are passed through DesDecryptor before
                                    // matching. A null result is skipped, and any exception ends
                                    // the search without selecting anything.
                                    String path1 = DesDecryptor.decryptDes(AppConfig.newEffectPaths.get(m));
                                    // Matching is by substring of the effect name, so the first
                                    // path that contains the name wins.
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        bodyController.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 3) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(borderStickerPanel);
                    // Summer data is pushed only when the paths and thumbs lists both have the
                    // expected count.
                    if (AppConfig.summerEffectPaths.size() == AppConfig.summerEffectCount
                            && AppConfig.summerEffectThumbs.size() == AppConfig.summerEffectCount) {
                        borderStickerPanel.setData(AppConfig.summerEffectPaths, AppConfig.summerEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.summerEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.summerEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        borderStickerPanel.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 4) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(faceController);
                    // Glasses data is pushed only when both lists match glassesEffectCount.
                    if (AppConfig.glassesEffectPaths.size() == AppConfig.glassesEffectCount
                            && AppConfig.glassesEffectThumbs.size() == AppConfig.glassesEffectCount) {
                        faceController.setData(AppConfig.glassesEffectPaths, AppConfig.glassesEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.glassesEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.glassesEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        faceController.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 5) {//综艺场景

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(borderAdapter);
                    // Scene data is pushed only when both lists match scenesEffectCount.
                    if (AppConfig.scenesEffectPaths.size() == AppConfig.scenesEffectCount
                            && AppConfig.scenesEffectThumbs.size() == AppConfig.scenesEffectCount) {
                        borderAdapter.setData(AppConfig.scenesEffectPaths, AppConfig.scenesEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.scenesEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.scenesEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        borderAdapter.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 6) {//边框

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(frameDownloader);
                    // Frame data is pushed only when both lists match frameEffectCount.
                    if (AppConfig.frameEffectPaths.size() == AppConfig.frameEffectCount
                            && AppConfig.frameEffectThumbs.size() == AppConfig.frameEffectCount) {
                        frameDownloader.setData(AppConfig.frameEffectPaths, AppConfig.frameEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.frameEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.frameEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        frameDownloader.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 7) {
                    // Switching back to asset stamps makes clicks index stickerPaths again instead
                    // of stickerUrls.
                    bottomPanel.fromAssets = true;
                    bottomPanel.a_4.a();
                    stickerRecycler.setVisibility(View.VISIBLE);
                    settingsScroll.setVisibility(View.INVISIBLE);
                    effectRecyclerView.setVisibility(View.INVISIBLE);
                    effectListView.setVisibility(View.INVISIBLE);
                } else {
                    stickerRecycler.setVisibility(View.VISIBLE);
                    settingsScroll.setVisibility(View.INVISIBLE);
                    effectRecyclerView.setVisibility(View.INVISIBLE);
                    effectListView.setVisibility(View.INVISIBLE);
                    // Files are added with absolute paths because the click handler decodes them
                    // with BitmapFactory.decodeFile.
                    categoryDirectory = new File(path);
                    if (categoryDirectory != null && categoryDirectory.exists() && categoryDirectory.isDirectory()) {
                        File[] files = categoryDirectory.listFiles();
                        // Every file in the category directory becomes a sticker entry, whatever
                        // its type.
                        if (files.length > 0) {
                            for (int j = 0; j < files.length; j++) {
                                String p = files[j].getAbsolutePath();
                                emojiPaths.add(p);
                            }
                        }
                    }

                    bottomPanel.fromAssets = false;
                    // The adapter gets the emojiPaths list itself. emojiPaths.clear() at the top
                    // of every tab selection therefore also empties the adapter's list, so it only
                    // shows what was just read from the category directory.
                    bottomPanel.stickerUrls = emojiPaths;
                    bottomPanel.a_4.a();
                }
                // This runs for the sticker tabs and for effect tabs that found no matching
                // selection. Branches that restored a selection returned before this line.
                bottomPanel.clearSelection();
            }
        });

    }
}
