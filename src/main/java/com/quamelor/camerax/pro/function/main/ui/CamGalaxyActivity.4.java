package com.quamelor.camerax.pro.function.main.ui;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.audit.ad.AdManager;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.engine.app.context.AppContextHolder;
import com.quamelor.camerax.pro.function.main.engine.camera.base.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.engine.camera.presenter.core.CameraPresenter;
import com.quamelor.camerax.pro.function.main.engine.camera.presenter.core.EffectChain;
import com.quamelor.camerax.pro.function.main.engine.camera.presenter.impl.DefaultCameraPresenter;
import com.quamelor.camerax.pro.function.main.engine.filtercache.FilterLibrary;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.glessential.GLRootView;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorScroller;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;
import com.quamelor.camerax.pro.function.main.loading.RotateLoading;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.adapter.ColorAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.FocusAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.IsoAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.MoreSettingAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.SceneAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.WhiteBalanceAdapter;
import com.quamelor.camerax.pro.function.main.ui.holder.FilterPagerHolder;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.ui.module.ColorTemperatureSeekBar;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.ui.seekbar.BubbleSeekBar;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;
import com.pridarex.common.misc.PromoHelper;
import com.pridarex.common.toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * The main camera screen. It owns the GL preview, the mode indicator, the pro-mode panels and the
 * more-settings grid, and listens for sensor, click, touch, billing and effect events.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    /**
     * Height divided by width of the display, set in onCreate before the layout is chosen. It also
     * picks the delay used for the first bottom-bar task.
     */
    public static float screenRatio;
    public static float displayScale;
    public static float densityScaleR;
    /**
     * Points at the most recently created activity, set in onCreate.
     */
    public static CamGalaxyActivity instance;
    /**
     * Free space on external storage in MB, measured at the end of onCreate. It stays 20 until
     * then, and also if the measurement throws.
     */
    public static long availableStorageMb = 20L;
    public View rootView;
    SeekBar exposureSeekBar;
    ImageView exposurePlus;
    ImageView exposureLess;
    public MoreSettingAdapter moreSettingAdapter;
    String appInfo;
    public ImageButton videoSizeButton;
    FloatingCameraButton floatingCameraButton;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton autoCollageButton;
    ImageButton stickerButton;
    TextView photoCountText;
    StickerView stickerView;
    private TextView hintLabel;
    RelativeLayout bottomBar3;
    private LinearLayout topBar;
    protected BaseCameraPresenter basePresenter;
    protected CameraPresenter cameraPresenter;
    private FrameLayout effectPanel;
    TakePhotoButton shutterButton;
    ImageButton flashButton;
    ImageButton flashButton2;
    ImageButton ratioButton;
    LinearLayout bottomBar2;
    FrameLayout filterPanel2;
    FrameLayout bottomLayout;
    ImageButton overlayLayout;
    ImageButton randomFilterButton;
    boolean cameraReady2;
    ImageButton sceneIcon;
    ImageButton whiteBalanceIcon;
    ImageButton colorIcon;
    ImageButton isoIcon;
    ImageButton exposureIcon;
    ImageButton focusIcon;
    LinearLayout sceneLayout;
    LinearLayout whiteBalanceLayout;
    LinearLayout colorLayout;
    LinearLayout isoLayout;
    LinearLayout exposureLayout;
    LinearLayout focusLayout;
    LinearLayout proModeToggleLayout;
    LinearLayout exposureBarLayout;
    LinearLayout proModeBar;
    HorizontalScrollView proModeScrollView;
    MarqueeTextView sceneLabel;
    MarqueeTextView whiteBalanceLabel;
    MarqueeTextView colorLabel;
    MarqueeTextView isoLabel;
    MarqueeTextView exposureLabel;
    MarqueeTextView focusLabel;
    RecyclerView sceneList;
    List<String> sceneItems;
    private CameraStaggeredGridLayoutManager staggeredLayoutManager;
    private LinearLayoutManager sceneLayoutManager;
    private LinearLayoutManager whiteBalanceLayoutManager;
    private LinearLayoutManager colorLayoutManager;
    private LinearLayoutManager isoLayoutManager;
    private LinearLayoutManager focusLayoutManager;
    ArrayList<String> itemList;
    private OrientationEventListener orientationListener;
    private AudioManager audioManager;
    SeekBar vignetteSeekBar;
    private RecyclerView moreList;
    List<String> moreItems;
    CollageAdapter collageAdapter;
    CollageIndicatorView collageIndicator;
    FrameLayout blurView;
    ImageView blurImageOne;
    ImageView blurImage;
    TextView sleepTipText;
    CircleProgressBar progressBar;
    private TextView countdownLabel;
    FrameLayout maskView;
    private Vibrator vibrator;
    SceneAdapter sceneAdapter;
    RecyclerView whiteBalanceList;
    List<String> whiteBalanceItems;
    WhiteBalanceAdapter whiteBalanceAdapter;
    RecyclerView colorList;
    List<String> colorItems;
    ColorAdapter colorAdapter;
    RecyclerView isoOptionsList;
    List<String> isoItems;
    IsoAdapter isoAdapter;
    BubbleSeekBar bubbleExposureSeekBar;
    RecyclerView focusList;
    List<String> focusItems;
    FocusAdapter focusAdapter;
    TextView proModeName;
    ImageView proPanelIcon;
    View defaultView;
    private BillingManager billingHelper;
    LinearLayout moreMenuLayout;
    LinearLayout uhdSizeLayout;
    private LinearLayout fhdSizeLayout;
    private LinearLayout hdSizeLayout;
    LinearLayout squareSizeLayout;
    private LinearLayout vgaSizeLayout;
    ImageView uhdSizeIcon;
    ImageView fhdSizeIcon;
    ImageView hdSizeIcon;
    ImageView squareSizeIcon;
    ImageView vgaSizeIcon;
    TextView labelUhd;
    TextView fhdSizeText;
    TextView hdSizeText;
    TextView labelOneToOne;
    TextView labelVga;
    private FrameLayout flashLayout;
    LinearLayout hdrWaitView;
    RotateLoading hdrLoadingView;
    private RelativeLayout indicatorLayout;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    private GestureDetector gestureDetector;
    private Sensor sensor;
    private SensorManager sensorManager;
    RelativeLayout zoomLensLayout;
    LinearLayout rearZoomLayout;
    LinearLayout frontZoomLayout;
    ImageView rearZoom1x;
    ImageView rearZoom2x;
    ImageView rearZoom3x;
    ImageView frontZoom1x;
    ImageView frontZoom2x;
    FilterPagerHolder filterPagerHolder;
    Handler uiHandler;
    Handler delayHandler;
    private HandlerThread handlerThread;
    AnimatorSet fadeInAnim;
    AnimatorSet fadeOutAnim;
    AnimatorSet exposureAnimator;
    AnimatorSet panelAnimator;
    private AnimatorSet blurAnimator;
    private AnimatorSet hideMasksAnimatorSet;
    private AnimatorSet flashSet;
    private AnimatorSet pulseAnim;
    private TextView tipText;
    public CameraControl cameraController2;
    public ImageButton switchCameraButton;
    public ImageButton shutterButton2;
    public ImageButton moreButton;
    ImageButton exposureLockButton;
    public CircleImageView thumbnailView;
    ImageButton colorTempButton;
    public GLRootView glRootView;
    public CameraControls calibration;
    public FrameLayout previewContainer;
    public GLRender glRender;
    /**
     * The indicator layout refresh runs only while this flag is set.
     */
    private boolean isAutoRunning = false;
    private int autoCount = 0;
    private int indicatorIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ads are only considered when the package check fails, and then only if neither
        // "is_remove_ad" nor "is_prime_month" is set.
        if (!ScreenUtil.isSpecialPackage(com.blankj.utilcode.util.b.a())) {

            PromoHelper.checkUpdate(this);

            if ((!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false))
                    && (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false))) {

                // Three ad requests go out: one now, then others 1000 ms and 1500 ms later through
                // the decor view, so they run on the main thread.
                AdManager.getInstance(getApplicationContext()).show(this, "chaye3");

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(CamGalaxyActivity.this.getApplicationContext()).show(CamGalaxyActivity.this, "chaye");
                    }
                }, 1000L);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(CamGalaxyActivity.this.getApplicationContext()).show(CamGalaxyActivity.this, "chaye2");
                    }
                }, 1500L);
            }
        }

        itemList = new ArrayList<>();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("close_gallery_animation");
        intentFilter.addAction("show_online_sticker");
        intentFilter.addAction("restart_main_activity");
        intentFilter.addAction("is_not_support_flash");
        intentFilter.addAction("reset_enter_production_activity_count");
        intentFilter.addAction("all_download_successful");
        intentFilter.addAction("remove_scenes_effect_when_not_full_mode");

        intentFilter.addAction("start_sleep_timer");
        intentFilter.addAction("stop_sleep_timer");

        intentFilter.addAction("show_camera_preview");
        intentFilter.addAction("send_email");
        intentFilter.addAction("show_review_picture");
        intentFilter.addAction("show_camera_exposure");

        intentFilter.addAction("cancel_collage_mode");
        intentFilter.addAction("click_indicator_btn");

        intentFilter.addAction("show_goto_filter_first_item_layout");
        intentFilter.addAction("update_sticker_state");
        intentFilter.addAction("show_prime_view");
        intentFilter.addAction("face_detector_failed");
        intentFilter.addAction("update_hdr_state");
        intentFilter.addAction("ad_close");

        intentFilter.addAction("enable_pause_record_video");
        intentFilter.addAction("end_record_video");
        intentFilter.addAction("show_prime_full_dialog_view");

        // Only broadcasts sent through LocalBroadcastManager in this process reach mainReceiver;
        // system-wide broadcasts with these action names do not.
        LocalBroadcastManager.getInstance(this).registerReceiver(mainReceiver, intentFilter);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        float temp1;
        float temp2;

        try {
            // If the activity's own metrics throw, the system resources' metrics are used for the
            // same ratio instead.
            temp1 = this.getResources().getDisplayMetrics().widthPixels * 1.0f;
            temp2 = this.getResources().getDisplayMetrics().heightPixels * 1.0f;
        } catch (Exception e) {
            temp1 = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0f;
            temp2 = Resources.getSystem().getDisplayMetrics().heightPixels * 1.0f;
        }

        // This is height over width, so portrait screens give values above 1. For example, 2220 /
        // 1080 = 2.06 picks camera_preview_max, 2160 / 1080 = 2.0 picks camera_preview_s8, and
        // 1920 / 1080 = 1.78 falls to camera_preview. A landscape start gives a value below 1 and
        // also gets the default layout.
        screenRatio = temp2 / temp1;

        // pick the layout that fits the screen's aspect ratio
        try {
            // The bands are above 2.05, then above 1.9 up to and including 2.05, then everything
            // else. Values exactly at a boundary go to the lower band.
            if (screenRatio > 2.05) {
                setContentView(R.layout.camera_preview_max);
            } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
                setContentView(R.layout.camera_preview_s8);
            } else {
                // adaptScreen runs only on the default-layout path, and before setContentView so
                // that the layout is inflated after it.
                ScreenUtil.adaptScreen(this);
                setContentView(R.layout.camera_preview);
            }
        } catch (Exception e) {
            try {
                ToastUtils.makeText(this, "Initialization failed, please re-enter").show();
                finish();
            } catch (Exception ignored) {

            }
        }

        // The static reference is set only after a layout has been chosen, so code reading it
        // during onCreate sees this activity only from here on.
        instance = this;

        // Filters and effects are loaded before the filter pager and the first applyFilter call
        // use the library.
        FilterLibrary.loadFilters();
        FilterLibrary.loadEffects();

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        previewContainer = (FrameLayout) findViewById(R.id.preview);
        try {
            // The GL view is built with the application context rather than this activity.
            glRootView = new GLRootView(CamGalaxyApplication.getInstance());
        } catch (Exception e) {
            try {
                ToastUtils.makeText(this, "Initialization failed, please re-enter").show();
                finish();
            } catch (Exception ignored) {

            }
        }
        previewContainer.addView(glRootView.getView());
        appInfo = com.blankj.utilcode.util.b.a();
        glRootView.setOnSpreadHeightListener(new GLRootView.OnSpreadHeightListener() {
            @Override
            public void onBackKeyPress() {
            }
        });

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setOnDeleteSticker(new StickerView.OnDeleteSticker() {
            @Override
            public void onDelete() {
            }
        });

        cameraController2 = new CameraControl(this, glRootView);
        // The renderer comes from the controller, so it only exists after CameraControl is built
        // around glRootView.
        glRender = cameraController2.render;

        hintLabel = (TextView) findViewById(R.id.tv_frag_camera_time_lapse_number);
        maskView = (FrameLayout) findViewById(R.id.mask_view);
        maskView.setVisibility(View.VISIBLE);

        blurView = (FrameLayout) findViewById(R.id.blur_view);
        blurImageOne = (ImageView) findViewById(R.id.blur_image1);
        blurImage = (ImageView) findViewById(R.id.blur_image2);

        // getLargeMemoryClass is in MB. Only a heap class of 128 or more sets cameraReady2;
        // otherwise it keeps its default of false.
        if (((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).getLargeMemoryClass() >= 128) {
            cameraReady2 = true;
        }

        //闪光灯页面
        rootView = findViewById(R.id.take_photo_flash_view);

        collageIndicator = (CollageIndicatorView) findViewById(R.id.collage_indicator_view);
        collageAdapter = new CollageAdapter(this, collageIndicator);

        fadeInAnim = new AnimatorSet();
        fadeOutAnim = new AnimatorSet();
        exposureAnimator = new AnimatorSet();
        panelAnimator = new AnimatorSet();
        blurAnimator = new AnimatorSet();
        hideMasksAnimatorSet = new AnimatorSet();
        flashSet = new AnimatorSet();
        pulseAnim = new AnimatorSet();

        // delayHandler is bound to the thread running onCreate, the main thread. uiHandler below
        // is bound to handlerThread's looper, so its messages are handled off the main thread
        // despite the name.
        delayHandler = new Handler();
        handlerThread = new HandlerThread("handlerThread");
        // The thread must be started before getLooper() is called, or there is no looper to hand
        // to the handler.
        handlerThread.start();
        uiHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        this.indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        indicatorScroller = (IndicatorScroller) findViewById(R.id.camera_scroller);
        IndicatorView indicator = this.indicatorView;
        // The indicator's child views are looked up inside the indicator's own subtree, and each
        // mode label reports its clicks to the indicator itself, not to this activity.
        indicator.scroller = (IndicatorScroller) indicator.findViewById(R.id.camera_scroller);
        indicator.shortVideoText = (MarqueeTextView) indicator.findViewById(R.id.short_video);
        indicator.videoText = (MarqueeTextView) indicator.findViewById(R.id.video);
        indicator.photoText = (MarqueeTextView) indicator.findViewById(R.id.photo);
        indicator.squareText = (MarqueeTextView) indicator.findViewById(R.id.square);
        indicator.manualText = (MarqueeTextView) indicator.findViewById(R.id.manual);
        indicator.foodieText = (MarqueeTextView) indicator.findViewById(R.id.foodie);
        indicator.shortVideoText.setOnClickListener(indicator);
        indicator.videoText.setOnClickListener(indicator);
        indicator.photoText.setOnClickListener(indicator);
        indicator.squareText.setOnClickListener(indicator);
        indicator.manualText.setOnClickListener(indicator);
        indicator.foodieText.setOnClickListener(indicator);

        // Touches on the indicator area go to this activity's onTouch.
        indicatorLayout.setOnTouchListener(this);
        // Gestures detected on the indicator area go to IndicatorGestureListener.
        gestureDetector = new GestureDetector(this, new IndicatorGestureListener());
        indicatorIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("indicator_select_index_when_finish", 3);
        // IndicatorState always starts at index 3 here. The index saved at the last finish,
        // default 3, is only kept in indicatorIndex.
        IndicatorState.setSelectedIndex(3);

        this.indicatorView.setOnScrollerViewStausChange(new IndicatorView.OnScrollerViewStausChange() {
            @Override
            public void onScrollTop() {
            }
        });

        indicatorScroller.setOnScrollerViewStausChange(new IndicatorScroller.OnScrollerViewStausChange() {
            @Override
            public void onScrollTop() {
            }
        });

        topBar = (LinearLayout) findViewById(R.id.top_bar);
        if (topBar != null) {
            topBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }

        bottomBar3 = (RelativeLayout) findViewById(R.id.bottom_bar);
        bottomBar3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        moreMenuLayout = (LinearLayout) findViewById(R.id.video_size_layout);
        uhdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_uhd_layout);
        fhdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_fhd_layout);
        hdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_hd_layout);
        squareSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_1_1_layout);
        vgaSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_vga_layout);
        uhdSizeIcon = (ImageView) findViewById(R.id.vidoe_size_uhd);
        fhdSizeIcon = (ImageView) findViewById(R.id.vidoe_size_fhd);
        hdSizeIcon = (ImageView) findViewById(R.id.vidoe_size_hd);
        squareSizeIcon = (ImageView) findViewById(R.id.vidoe_size_1_1);
        vgaSizeIcon = (ImageView) findViewById(R.id.vidoe_size_vga);
        labelUhd = (TextView) findViewById(R.id.vidoe_size_uhd_text);
        fhdSizeText = (TextView) findViewById(R.id.vidoe_size_fhd_text);
        hdSizeText = (TextView) findViewById(R.id.vidoe_size_hd_text);
        labelOneToOne = (TextView) findViewById(R.id.vidoe_size_1_1_text);
        labelVga = (TextView) findViewById(R.id.vidoe_size_vga_text);
        moreMenuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        uhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        fhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        hdSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        squareSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        vgaSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        sleepTipText = (TextView) findViewById(R.id.sleep_tip);
        sleepTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        beautyButton = (ImageButton) findViewById(R.id.ib_beauty);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        filterButton = (ImageButton) findViewById(R.id.ib_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        colorTempButton = (ImageButton) findViewById(R.id.ib_color_temperature);
        colorTempButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        autoCollageButton = (ImageButton) findViewById(R.id.ib_auto_collage);
        autoCollageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        stickerButton = (ImageButton) findViewById(R.id.ib_sticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        switchCameraButton = (ImageButton) findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        cameraController2.tabSwitchListener = new CameraControl.switchTabAndRatioListener() {
            @Override
            public void switchTabAndRatioToCamera() {
            }

            @Override
            public void switchTabAndRatioToNotCamera() {
            }
        };

        System.currentTimeMillis();

        cameraController2.proAutoListener = new CameraControl.swithcProAutoListener() {
            @Override
            public void onumAddJust(boolean big, int pos) {
            }
        };

        flashButton = (ImageButton) findViewById(R.id.ib_flash);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        flashButton2 = (ImageButton) findViewById(R.id.ib_led);
        flashButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        shutterButton2 = (ImageButton) findViewById(R.id.ib_homepage);
        shutterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ratioButton = (ImageButton) findViewById(R.id.ib_ratio);
        ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        videoSizeButton = (ImageButton) findViewById(R.id.ib_video_size);
        videoSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        moreButton = (ImageButton) findViewById(R.id.ib_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bottomBar2 = (LinearLayout) findViewById(R.id.cancel_pro_mode);
        bottomBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        progressBar = (CircleProgressBar) findViewById(R.id.video_progress);

        countdownLabel = (TextView) findViewById(R.id.long_press_tip);
        hideTextLabel();

        shutterButton = (TakePhotoButton) findViewById(R.id.tpb);
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photoCountText = (TextView) findViewById(R.id.take_photo_count);
        shutterButton.setScrollListener(new TakePhotoButton.OnScrollListener() {
            @Override
            public void onScroll(int distance) {
            }
        });
        shutterButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        shutterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        thumbnailView = (CircleImageView) findViewById(R.id.civ_gallery);
        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        filterPanel2 = (FrameLayout) findViewById(R.id.remove_filter_effect);
        filterPanel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        bottomLayout = (FrameLayout) findViewById(R.id.remove_sticker_effect);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        overlayLayout = (ImageButton) findViewById(R.id.ib_compare);
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        randomFilterButton = (ImageButton) findViewById(R.id.ib_random_filter);
        randomFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        floatingCameraButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        floatingCameraButton.setOnFloatingCBClickListener(new FloatingCameraButton.OnFloatingCBClickListener() {
            @Override
            public void onFloatingCBClick(View v) {
            }
        });

        exposureLockButton = (ImageButton) findViewById(R.id.exposure_lock);
        exposureLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Taller screens, those with a ratio above 1.9, wait 300 ms before the first bottom-bar
        // task; all others wait 100 ms.
        long delay = screenRatio > 1.9 ? 300L : 100L;
        bottomBar3.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, delay);

        zoomLensLayout = (RelativeLayout) findViewById(R.id.zoom_lens_layout);
        rearZoomLayout = (LinearLayout) findViewById(R.id.rear_zoom_layout);
        frontZoomLayout = (LinearLayout) findViewById(R.id.front_zoom_layout);
        rearZoom1x = (ImageView) findViewById(R.id.rear_zoom_1x);
        rearZoom2x = (ImageView) findViewById(R.id.rear_zoom_2x);
        rearZoom3x = (ImageView) findViewById(R.id.rear_zoom_3x);
        frontZoom1x = (ImageView) findViewById(R.id.front_zoom_1x);
        frontZoom2x = (ImageView) findViewById(R.id.front_zoom_2x);
        rearZoom1x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rearZoom2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rearZoom3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        frontZoom1x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        frontZoom2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initZoomLensViews();

        // Only the exact value "default_rear_camera", which is also the default, counts as rear.
        // It shows flashButton and uses mode 10003. Any other value shows flashButton2 and uses
        // mode 10002.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
            flashButton.setVisibility(View.VISIBLE);
            flashButton2.setVisibility(View.INVISIBLE);
            updateCameraMode(10003);
        } else {
            flashButton.setVisibility(View.INVISIBLE);
            flashButton2.setVisibility(View.VISIBLE);
            updateCameraMode(10002);
        }
        effectPanel.animate().setDuration(250L).translationY(ScreenUtil.getNavigationBarHeight());
        CamGalaxyApplication application = CamGalaxyApplication.getInstance();
        (AppContextHolder.instance = new AppContextHolder()).application = application;
        cameraPresenter = new DefaultCameraPresenter();
        cameraPresenter.setEffectChain(new EffectChain());
        // The presenter is built only once per activity instance. The enabled guard means the
        // state and orientation listener are set up only on the first enable.
        if (this.basePresenter == null) {
            this.basePresenter = new BaseCameraPresenter(getApplicationContext());
            BaseCameraPresenter presenter = this.basePresenter;
            if (!presenter.enabled) {
                presenter.enabled = true;
                presenter.state = 1;
                presenter.orientationListener.enable();
            }
        }
        this.filterPagerHolder = new FilterPagerHolder(this, glRender);
        FilterPagerHolder holder = this.filterPagerHolder;
        BaseCameraPresenter presenter = this.basePresenter;
        // The filter pager shares the same presenter as the activity, so this must run after
        // basePresenter is created above.
        holder.filterPager.basePresenter = presenter;
        this.filterPagerHolder.filterPager.setup(cameraController2.cameraConfig.filterGroup, glRender.previewRatio, false);
        // Both branches start with the passthrough "none" filter. When the library is empty,
        // filters and effects are loaded again after that filter is applied.
        if (FilterLibrary.filters != null && FilterLibrary.filters.size() > 0) {
            applyFilter(new FilterLibrary.EffectFilter("none", -1, "none", "passthrough"));
        } else {
            applyFilter(new FilterLibrary.EffectFilter("none", -1, "none", "passthrough"));
            FilterLibrary.loadFilters();
            FilterLibrary.loadEffects();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        moreList = (RecyclerView) findViewById(R.id.rv_more);
        moreItems = new ArrayList<>();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String gridValue = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        String timerValue = defaultSharedPreferences.getString("preference_timer", "0");
        // Shutter sound, straighten and night default to off when unset, while zoom lens defaults
        // to on.
        String soundState = defaultSharedPreferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        String straightenState = defaultSharedPreferences.getBoolean("preference_straighten", false) ? "straighten_on"
                : "straighten_off";
        String zoomLensState = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true) ? "zoom_lens_on"
                : "zoom_lens_off";
        String nightState = defaultSharedPreferences.getBoolean("preference_photo_night_scene", false) ? "night_on"
                : "night_off";
        // The order of this list fixes the positions handed to onItemClick, with 0 being "setting"
        // and 12 the night-scene entry.
        moreItems.add("setting");
        moreItems.add("hdr_off");
        // This needs the stored grid value to have at least 12 characters; a shorter one throws
        // StringIndexOutOfBoundsException.
        moreItems.add(gridValue.substring(12, gridValue.length()));
        moreItems.add("touch_off");
        // The stored timer value is used as it is, so the default "0" becomes "timer_0s".
        moreItems.add("timer_" + timerValue + "s");
        moreItems.add(soundState);
        moreItems.add("vignette_off");
        moreItems.add("tilt_shift_off");
        moreItems.add("reduction_off");
        moreItems.add("collage_off");
        moreItems.add(straightenState);
        moreItems.add(zoomLensState);
        moreItems.add(nightState);
        moreSettingAdapter = new MoreSettingAdapter(this, moreItems);
        // The more-settings grid lays its items out in 3 spans.
        staggeredLayoutManager = new CameraStaggeredGridLayoutManager(3);
        moreList.setLayoutManager(staggeredLayoutManager);
        moreList.setAdapter(moreSettingAdapter);
        moreSettingAdapter.setOnItemClickListener(new MoreSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        exposureSeekBar = (SeekBar) findViewById(R.id.sb_exposure);
        exposurePlus = (ImageView) findViewById(R.id.exposure_plus);
        exposureLess = (ImageView) findViewById(R.id.exposure_less);
        vignetteSeekBar = (SeekBar) findViewById(R.id.sb_vignette);
        // The vignette bar runs from 0 to 10 and starts at the midpoint, 5.
        vignetteSeekBar.setMax(10);
        vignetteSeekBar.setProgress(5);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ColorTemperatureSeekBar colorTemperatureSeekBar = (ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature);
        // The colour temperature bar runs from 0 to 100 and starts at the midpoint, 50.
        colorTemperatureSeekBar.setMax(100);
        colorTemperatureSeekBar.setProgress(50);
        colorTemperatureSeekBar.setOnProgressChangedListener(new ColorTemperatureSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
            }
        });

        proPanelIcon = (ImageView) findViewById(R.id.pro_mode_hide_show);
        defaultView = findViewById(R.id.pro_mode_content_line);
        proModeBar = (LinearLayout) findViewById(R.id.horizontalScrollView_layout);
        proModeScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        sceneLayout = (LinearLayout) findViewById(R.id.ll_scene);
        whiteBalanceLayout = (LinearLayout) findViewById(R.id.ll_white_balance);
        colorLayout = (LinearLayout) findViewById(R.id.ll_color);
        isoLayout = (LinearLayout) findViewById(R.id.ll_iso);
        exposureLayout = (LinearLayout) findViewById(R.id.ll_exposure);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);
        proModeToggleLayout = (LinearLayout) findViewById(R.id.ll_pro_mode_hide_show);
        exposureBarLayout = (LinearLayout) findViewById(R.id.ll_bsb_exposure);
        isoLabel = (MarqueeTextView) findViewById(R.id.tv_iso);
        sceneLabel = (MarqueeTextView) findViewById(R.id.tv_scene);
        colorLabel = (MarqueeTextView) findViewById(R.id.tv_color);
        whiteBalanceLabel = (MarqueeTextView) findViewById(R.id.tv_white_balance);
        exposureLabel = (MarqueeTextView) findViewById(R.id.tv_exposure);
        focusLabel = (MarqueeTextView) findViewById(R.id.tv_focus);
        proModeName = (TextView) findViewById(R.id.pro_mode_name);
        sceneIcon = (ImageButton) findViewById(R.id.ib_scene);
        whiteBalanceIcon = (ImageButton) findViewById(R.id.ib_white_balance);
        colorIcon = (ImageButton) findViewById(R.id.ib_color);
        isoIcon = (ImageButton) findViewById(R.id.ib_iso);
        exposureIcon = (ImageButton) findViewById(R.id.ib_exposure);
        focusIcon = (ImageButton) findViewById(R.id.ib_focus);
        SharedPreferences proModePreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = proModePreferences.edit();

        sceneList = (RecyclerView) findViewById(R.id.rv_scene);
        sceneItems = new ArrayList<>();
        sceneAdapter = new SceneAdapter(this, sceneItems);
        sceneLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sceneList.setAdapter(sceneAdapter);
        sceneList.setLayoutManager(sceneLayoutManager);
        sceneAdapter.setOnItemClickListener(new SceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // Stops the enclosing scroll parent from intercepting the gesture so horizontal drags stay
        // with this list. Returning false lets the list still handle the event itself. The lists
        // below repeat this for the same reason.
        sceneList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        whiteBalanceList = (RecyclerView) findViewById(R.id.rv_white_balance);
        whiteBalanceItems = new ArrayList<>();
        whiteBalanceAdapter = new WhiteBalanceAdapter(this, whiteBalanceItems);
        whiteBalanceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        whiteBalanceList.setAdapter(whiteBalanceAdapter);
        whiteBalanceList.setLayoutManager(whiteBalanceLayoutManager);
        whiteBalanceAdapter.setOnItemClickListener(new WhiteBalanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        whiteBalanceList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        colorList = (RecyclerView) findViewById(R.id.rv_color);
        colorItems = new ArrayList<>();
        colorAdapter = new ColorAdapter(this, colorItems);
        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(colorLayoutManager);
        colorAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        colorList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        isoOptionsList = (RecyclerView) findViewById(R.id.rv_iso);
        isoItems = new ArrayList<>();
        isoAdapter = new IsoAdapter(this, isoItems);
        isoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        isoOptionsList.setAdapter(isoAdapter);
        isoOptionsList.setLayoutManager(isoLayoutManager);
        isoAdapter.setOnItemClickListener(new IsoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        isoOptionsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        bubbleExposureSeekBar = (BubbleSeekBar) findViewById(R.id.bsb_exposure);

        focusList = (RecyclerView) findViewById(R.id.rv_focus);
        focusItems = new ArrayList<>();
        focusAdapter = new FocusAdapter(this, focusItems);
        focusLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        focusList.setAdapter(focusAdapter);
        focusList.setLayoutManager(focusLayoutManager);
        focusAdapter.setOnItemClickListener(new FocusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        focusList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        sceneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        whiteBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        isoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        exposureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        focusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        proPanelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        proModeToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        flashLayout = (FrameLayout) findViewById(R.id.white_screen_view);
        hdrWaitView = (LinearLayout) findViewById(R.id.hdr_wait_view);
        hdrLoadingView = (RotateLoading) findViewById(R.id.hdr_loading_view);
        // Returning true consumes every touch that reaches this view, so nothing underneath reacts
        // while it is showing.
        hdrWaitView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500L);

        // The orientation listener below reads this object, so it must be created first.
        this.calibration = new CameraControls(this);

        // The listener holds the application context. It reads calibration on every callback, so a
        // replaced calibration object is picked up.
        orientationListener = new OrientationEventListener(CamGalaxyApplication.getInstance()) {
            @Override
            public void onOrientationChanged(int orientation) {

                CameraControls calibration = CamGalaxyActivity.this.calibration;
                // ORIENTATION_UNKNOWN is reported when the device lies roughly flat, so such
                // readings never change the stored orientation.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // This is the circular distance to the last stored angle, so wrapping past 0
                    // counts as a small turn. For example, raw 350 against stored 0 gives diff
                    // 350, which becomes 360 - 350 = 10 and is ignored.
                    int diff = Math.abs(orientation - calibration.orientation);
                    // only react once the device has turned by more than 60 degrees
                    if ((diff > 180 ? 360 - diff : diff) > 60) {
                        // Snaps the raw angle to the nearest quarter turn, always 0, 90, 180 or
                        // 270. For example 44 gives 89 / 90 * 90 = 0, 46 gives 91 / 90 * 90 = 90,
                        // and 350 gives 395 / 90 * 90 = 360, which % 360 turns back into 0.
                        int rounded = (orientation + 45) / 90 * 90 % 360;
                        // A turn of more than 60 degrees can still round to the stored quarter, so
                        // the stored value, the layout and the preference are only touched when
                        // the snapped value really changes.
                        if (rounded != calibration.orientation) {
                            calibration.orientation = rounded;
                            calibration.applyOrientation();
                            // The snapped orientation is persisted under "camera_orientation" only
                            // after applyOrientation has run with it.
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getInstance())
                                    .edit().putInt("camera_orientation", calibration.orientation).apply();
                        }
                    }
                }
            }
        };

        View contentView = findViewById(android.R.id.content);
        // The task is posted to the main thread and runs after onCreate has returned, not inline.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                newthread();
            }
        });

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Layout passes happen often. The layout is only refreshed when the flag is set
                // and the navigation bar height differs from the last one seen.
                if (isAutoRunning) {
                    int count = ScreenUtil.getNavigationBarHeight();

                    if (count != autoCount) {
                        calibration.refreshLayout();
                        // autoCount holds the last navigation bar height seen, not a count of
                        // runs.
                        autoCount = count;
                    }
                }
            }
        });

        // Removes the window background so it is not drawn beneath the content.
        getWindow().setBackgroundDrawable(null);
        // The screen stays on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // Any of the four still-image camera actions, secure or not, sets the flag. Nothing in
            // onCreate clears it again.
            if (action != null && (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ||
                    action.equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE) ||
                    action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA) ||
                    action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE))) {
                // The flag is written with apply(), so the write to disk happens asynchronously.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("deal_with_third_party_camera_photo", true).apply();
            }
        }

        // This activity is both the context and the billing listener.
        billingHelper = new BillingManager(this, this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Returns null on devices without an accelerometer.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // This is reset to true on every onCreate, not just the first launch.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_get_indicator_select_index", true).apply();

        //获取真实的空余空间
        try {
            StatFs rootsf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize;
            long availableBlocks;

            // The long getters exist from API 18. Older devices use the int getters, whose results
            // are widened into the long locals before multiplying.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = rootsf.getBlockSizeLong();
                availableBlocks = rootsf.getAvailableBlocksLong();
            } else {
                blockSize = rootsf.getBlockSize();
                availableBlocks = rootsf.getAvailableBlocks();
            }

            // The two values are longs on both paths, so the product cannot overflow int, and
            // integer division truncates to whole MB. For example, 4096-byte blocks times
            // 2,621,440 free blocks gives 10240 MB.
            availableStorageMb = blockSize * availableBlocks / 1024L / 1024L;
        } catch (Exception e) {
            // Any failure to stat external storage falls back to the same 20 MB as the field's
            // initial value.
            availableStorageMb = 20L;
        }

        // The first-entry time is recorded only once, since the flag is cleared right after. The
        // time is written before the flag.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_set_enter_app_time", true)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_set_enter_app_time", false).apply();
        }
    }

}
