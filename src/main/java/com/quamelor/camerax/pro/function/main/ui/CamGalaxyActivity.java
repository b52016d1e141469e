package com.quamelor.camerax.pro.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.BorderStickerPanel;
import com.quamelor.camerax.pro.function.main.effect.ColorEffectController;
import com.quamelor.camerax.pro.function.main.effect.DownloadEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.ExposureController;
import com.quamelor.camerax.pro.function.main.effect.FocusController;
import com.quamelor.camerax.pro.function.main.effect.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.LocalEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.filtercache.model.BlurEffect;
import com.quamelor.camerax.pro.function.main.effect.filtercache.model.ColorEffect;
import com.quamelor.camerax.pro.function.main.effect.filtercache.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.mvp.base.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.mvp.camera.impl.CameraPresenter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.glessential.GLRootView;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorScroller;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;
import com.quamelor.camerax.pro.function.main.loading.RotateLoading;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.ColorAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.FocusAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.IsoAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.SceneAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.WhiteBalanceAdapter;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.ui.pager.FilterPagerHolder;
import com.quamelor.camerax.pro.function.main.ui.seekbar.BubbleSeekBar;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.image.singleselector.view.CustomViewPager;
import com.pridarex.common.dialog.CommonDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener
{

    /**
     * Timer task that sends message 274 to messageHandler. The null check matters because a timer
     * can still fire after the handler has been cleared, and then the tick is simply dropped.
     */
    final class HandlerPingTask extends TimerTask
    {
        private HandlerPingTask() {
        }

        /**
         * The byte argument is ignored and only routes to the private no-arg constructor.
         */
        HandlerPingTask(byte byte0)
        {
            this();
        }

        @Override
        public final void run()
        {
            if (messageHandler != null)
                messageHandler.sendEmptyMessage(274);
        }
    }

    /**
     * Timer task that sends message 273 to timeoutHandler. As with HandlerPingTask, a null handler
     * drops the tick rather than throwing on the timer thread.
     */
    final class CaptureTickTask extends TimerTask
    {
        private CaptureTickTask() {
        }

        CaptureTickTask(byte byte0)
        {
            this();
        }

        @Override
        public final void run()
        {
            if (timeoutHandler != null)
                timeoutHandler.sendEmptyMessage(273);
        }
    }

    /**
     * Pager whose pages are the views themselves. The list is held by reference, so later edits
     * change the pages. PagerAdapter still needs notifyDataSetChanged before getCount reflects
     * them.
     */
    final class ViewListPagerAdapter extends PagerAdapter
    {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arraylist)
        {
            pageViews = arraylist;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewgroup, int i)
        {
            // A view can have only one parent. addView throws IllegalStateException if this page
            // is still attached elsewhere.
            View view = pageViews.get(i);
            viewgroup.addView(view);
            // The view doubles as the page key, which is why isViewFromObject is a plain identity
            // test.
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
        {
            viewgroup.removeView(pageViews.get(i));
        }

        @Override
        public final int getCount()
        {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj)
        {
            return view == obj;
        }
    }

    final class HideLabelTask extends TimerTask
    {
        private HideLabelTask() {
        }

        HideLabelTask(byte byte0)
        {
            this();
        }

        /**
         * Runs on the Timer thread, so the view work is posted to the UI thread. Views may only be
         * touched there.
         */
        @Override
        public final void run()
        {
            runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    // This check happens when the UI thread runs the post, not when the timer
                    // fired. Clearing hideOverlayTask in between keeps the label visible.
                    if (hideOverlayTask != null)
                    {
                        CamGalaxyActivity.access$900(CamGalaxyActivity.this);
                        hideText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class AlignTimerTask extends TimerTask
    {
        /**
         * Like HideLabelTask, this hops to the UI thread. It only taps the shutter if hideBarsTask
         * is still set once the post runs.
         */
        @Override
        public final void run()
        {
            runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    if (hideBarsTask != null)
                    {
                        handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Static display metrics are shared across instances, so every instance sees the last values
     * written.
     */
    public static float screenRatio;
    public static float displayWidth;
    public static float displayHeight;
    public static float densityScale;
    public static float brightnessY;
    public static boolean isCameraPaused;
    /**
     * Static reference shared by the whole process. It points at whichever instance last assigned
     * it.
     */
    public static CamGalaxyActivity instance;
    /**
     * If used as a per-frame delay, 20 ms works out to 1000 / 20 = 50 updates per second.
     */
    public static long frameIntervalMs = 20L;
    public static boolean isRecordingVideo;
    public static boolean leftHandMode;
    /**
     * Starts true, so the camera counts as ready until something clears it.
     */
    public static boolean cameraReady = true;
    static int enterProductionCount;
    public long elapsedMillis;
    public boolean isBusy;
    public boolean exposureLocked;
    public View rootView;
    SeekBar vignetteSeekBar;
    ImageView overlayImage;
    ImageView maskImage;
    public CameraModeAdapter cameraModeAdapter;
    boolean isSettingsOpen;
    public boolean capturing;
    String currentModeName;
    public double azimuthDegrees;
    public double zoomLevel;
    public ImageButton moreButton;
    public AnimatorSet fadeAnimator;
    FloatingCameraButton floatingCameraButton;
    ImageButton flashButton;
    ImageButton ratioButton;
    ImageButton timerButton;
    ImageButton gridButton;
    TextView burstCountText;
    StickerView stickerView;
    boolean stickerShown;
    private TextView hintText;
    RelativeLayout zoomLensLayout;
    private LinearLayout captureLayout;
    private ValueAnimator textAnimator;
    PreviewController previewController;
    ColorEffectController colorEffectController;
    SettingsController settingsController;
    DownloadEffectAdapter downloadEffectAdapter;
    StickerController stickerController;
    FocusController focusController;
    GlassesEffectAdapter glassesEffectAdapter;
    ExposureController exposureController;
    FrameEffectAdapter frameEffectAdapter;
    LocalEffectAdapter localEffectAdapter;
    BorderStickerPanel borderStickerPanel;
    private CameraStaggeredGridLayoutManager staggeredLayoutManager;
    public AnimatorSet animatorSet;
    protected BaseCameraPresenter basePresenter;
    protected CameraPresenter cameraPresenter;
    private FrameLayout bottomContainer;
    RecyclerView effectRecyclerView;
    RecyclerView effectRecyclerView2;
    RecyclerView stickerRecycler;
    RecyclerView onlineEffectRecycler;
    RecyclerView localEffectRecycler;
    ScrollView settingsScroll;
    TakePhotoButton shutterButton;
    ImageButton switchCameraButton;
    ImageButton filterButton;
    ImageButton beautyButton;
    LinearLayout bottomBar;
    FrameLayout previewLayout;
    FrameLayout overlayLayout;
    ImageButton closeButton;
    ImageButton settingsButton;
    int previewWidth;
    int previewHeight;
    File categoryDirectory;
    boolean hasGalleryThumb;
    ImageButton sceneButton;
    ImageButton whiteBalanceButton;
    ImageButton colorButton;
    ImageButton isoButton;
    ImageButton focusButton;
    ImageButton exposureButton;
    LinearLayout sceneLayout;
    LinearLayout whiteBalanceLayout;
    LinearLayout colorLayout;
    LinearLayout isoLayout;
    LinearLayout focusLayout;
    LinearLayout exposureLayout;
    LinearLayout proModeLayout;
    LinearLayout bottomBar2;
    LinearLayout bottomBar3;
    HorizontalScrollView proModeScrollView;
    MarqueeTextView sceneText;
    MarqueeTextView whiteBalanceText;
    MarqueeTextView colorText;
    MarqueeTextView isoText;
    MarqueeTextView focusText;
    MarqueeTextView exposureText;
    RecyclerView sceneList;
    List<String> sceneItems;
    private CameraStaggeredGridLayoutManager stickerLayoutManager;
    private CameraStaggeredGridLayoutManager onlineEffectLayoutManager;
    private LinearLayoutManager sceneLayoutManager;
    private CameraStaggeredGridLayoutManager localEffectLayoutManager;
    private LinearLayoutManager whiteBalanceLayoutManager;
    private LinearLayoutManager colorLayoutManager;
    private LinearLayoutManager isoLayoutManager;
    private LinearLayoutManager focusLayoutManager;
    private LinearLayoutManager stickerTabLayoutManager;
    /**
     * A TimerTask can be scheduled only once. After cancel(), a new instance is needed, because
     * scheduling the same task again throws IllegalStateException.
     */
    private TimerTask hideBarsTask;
    ArrayList<String> filterNames;
    private OrientationEventListener orientationListener;
    private AudioManager audioManager;
    TimerTask controlsHideTask;
    SeekBar exposureSeekBar;
    private RecyclerView moreRecycler;
    List<String> settingLabels;
    CollageAdapter collageAdapter;
    CollageIndicatorView collageIndicator;
    boolean collageEnabled;
    boolean collageSelected;
    boolean collageFull;
    FrameLayout collageLayout;
    ImageView collageImage;
    ImageView collageMask;
    TextView recordingTimeText;
    long recordStartTime;
    private Timer recordTimer;
    private CaptureTickTask recordTask;
    private Timer progressTimer;
    private HandlerPingTask progressTask;
    long progressStartTime;
    CircleProgressBar circleProgressBar;
    private int progressValue;
    private TextView progressText;
    FrameLayout progressLayout;
    private Vibrator vibrator;
    SceneAdapter sceneAdapter;
    RecyclerView whiteBalanceList;
    List<String> whiteBalanceItems;
    WhiteBalanceAdapter whiteBalanceAdapter;
    RecyclerView colorList;
    List<String> colorItems;
    ColorAdapter colorAdapter;
    RecyclerView isoList;
    List<String> isoItems;
    IsoAdapter isoAdapter;
    BubbleSeekBar bubbleSeekBar;
    RecyclerView focusList;
    List<String> focusItems;
    FocusAdapter focusAdapter;
    TextView hideText;
    ImageView focusIndicator;
    View dividerView;
    private TimerTask focusHideTask;
    private TimerTask hideOverlayTask;
    private ObjectAnimator blinkAnimator;
    private FrameLayout filterHintLayout;
    boolean isFirstLaunch;
    private BillingManager billingHelper;
    long lastClickTime;
    ObjectAnimator messageAnimator;
    LinearLayout uhdLayout;
    LinearLayout fhdLayout;
    private LinearLayout hdLayout;
    private LinearLayout vgaLayout;
    LinearLayout ratioLayout;
    private LinearLayout squareLayout;
    ImageView uhdSizeIcon;
    ImageView fhdSizeIcon;
    ImageView hdSizeIcon;
    ImageView vgaSizeIcon;
    ImageView squareSizeIcon;
    TextView labelUhd;
    TextView labelFhd;
    TextView labelHd;
    TextView labelVga;
    TextView labelOneToOne;
    private FrameLayout maskView;
    LinearLayout loadingLayout;
    RotateLoading rotateLoading;
    boolean isLoading;
    private RelativeLayout indicatorLayout;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    private GestureDetector gestureDetector;
    private Sensor sensor;
    private SensorManager sensorManager;
    private double lastAccelX;
    private boolean isLevel;
    private double lastAccelY;
    boolean isMaskOpen;
    RelativeLayout tiltLayout;
    LinearLayout moreMenuLayout;
    LinearLayout beautyLayout;
    ImageView whiteBalanceIcon;
    ImageView isoIcon;
    ImageView focusIcon;
    ImageView exposureIcon;
    ImageView sceneIcon;
    private AnimatorSet awakeAnimator;
    FilterPagerHolder filterPagerHolder;
    private CommonDialog commonDialog;
    boolean isSaving;
    Bitmap previewBitmap;
    Bitmap resultBitmap;
    boolean isResultShown;
    boolean isTimeLapse;
    boolean filtersNeedHelp;
    boolean resultFinished;
    FrameLayout stickerLayout;
    private LinearLayout photoTab;
    private LinearLayout videoTab;
    private LinearLayout collageTab;
    private LinearLayout proTab;
    CustomViewPager viewPager;
    private FrameLayout pageContainer;
    private FrameLayout pageOverlay;
    String effectName;
    FilterType currentFilterType;
    boolean exposureChanged;
    boolean modeChanged;
    boolean mirrorChanged;
    boolean photoAspectChanged;
    boolean videoQualityChanged;
    boolean aspectChanged;
    boolean recordAudioChanged;
    boolean zoomChanged;
    Handler uiHandler;
    Handler backgroundHandler;
    private HandlerThread backgroundThread;
    AnimatorSet panelShowAnimator;
    AnimatorSet panelHideAnimator;
    AnimatorSet barShowAnimator;
    AnimatorSet barHideAnimator;
    private AnimatorSet menuShowAnimator;
    private AnimatorSet menuHideAnimator;
    private AnimatorSet tipShowAnimator;
    private AnimatorSet tipHideAnimator;
    private ImageView modeIconPhoto;
    private ImageView modeIconVideo;
    private ImageView modeIconCollage;
    private ImageView modeIconPro;
    private View modeDotPhoto;
    private View modeDotVideo;
    private View modeDotCollage;
    private View modeDotPro;
    private TextView modeLabelPhoto;
    private TextView modeLabelVideo;
    private TextView modeLabelCollage;
    private TextView modeLabelPro;
    private View modeLinePhoto;
    private View modeLineVideo;
    private View modeLineCollage;
    private View modeLinePro;
    private FrameLayout galleryLayout;
    private FrameLayout thumbnailLayout;
    private ImageView galleryIcon;
    private ImageView effectIcon;
    private ImageView stickerIcon;
    private ImageView beautyIcon;
    private TextView timerLabel;
    private TextView gridLabel;
    private TextView flashLabel;
    private TextView ratioLabel;
    private TextView soundLabel;
    private TextView mirrorLabel;
    private TextView levelLabel;
    private TextView locationLabel;
    private TextView watermarkLabel;
    private TextView qualityLabel;
    private TextView timerValue;
    private TextView gridValue;
    private TextView flashValue;
    private TextView ratioValue;
    private TextView soundValue;
    private TextView mirrorValue;
    private TextView levelValue;
    private TextView locationValue;
    private TextView watermarkValue;
    private TextView qualityValue;
    public CameraControl cameraControl;
    public ImageButton videoSizeButton;
    public ImageButton captureModeButton;
    public ImageButton galleryButton;
    ImageButton playbackButton;
    public CircleImageView thumbnailView;
    ImageButton filterCloseButton;
    public GLRootView glRootView;
    public FocusViewController focusViewController;
    public FrameLayout previewContainer;
    public CameraConfig cameraConfig;
    public GLRender glRender;
    FilterType filterType = FilterType.NONE;
    BlurEffect blurEffect = null;
    ColorEffect colorEffect = null;
    EffectFilter effectFilter = null;
    BlurEffect pendingBlurEffect = null;
    /**
     * Flash states are kept as strings, with separate values for the back and front cameras.
     */
    String flashMode = "flash_off";
    String frontFlashMode = "front_flash_off";
    public boolean isHdr = false;
    public boolean controlsVisible = false;
    public boolean effectApplied = false;
    boolean autoFocus = true;
    public boolean isFilterApplied = false;
    boolean beautyActive = false;
    boolean galleryActive = false;
    /**
     * Volatile so a change made on a timer thread is seen by the UI thread and the other way
     * round. The TimerTasks here run off the UI thread.
     */
    private volatile int hideBarsCounter = 0;
    /**
     * Each java.util.Timer owns one background thread that lives until cancel(). The four final
     * timers in this class each hold their own.
     */
    private final Timer hideBarsTimer = new Timer();
    private double lastPitch = 0.0;
    private double lastRoll = 0.0;
    private final Timer controlsTimer = new Timer();
    private volatile int controlsHideState = 0;
    private boolean isAutoRunning = false;
    private int autoCount = 0;
    ArrayList<String> emojiPaths = new ArrayList<>();
    private final Timer focusTimer = new Timer();
    private volatile int focusHideCounter = 0;
    private final Timer overlayTimer = new Timer();
    private volatile int overlayHideCounter = 0;
    boolean isBurstMode = false;
    boolean showTips = true;
    long lastCaptureTime = 0L;
    int gridSize = 2;
    private final float[] orientationValues = new float[3];
    RectF focusRect = new RectF();
    boolean isFocusTouch = false;
    private int effectActionType = 0;
    ArrayList<String> effectNames = new ArrayList<>();
    ArrayList<String> effectPreviews = new ArrayList<>();
    boolean showCategories = true;
    boolean galleryReady = true;
    ArrayList<String> downloadNames = new ArrayList<>();
    Random random = new Random();
    boolean isCompareEffect = false;
    ArrayList<String> backPhotoList = new ArrayList<>();
    int burstCount = 0;
    /**
     * The no-arg Handler binds to the looper of the constructing thread. Activities are created on
     * the main thread, so burst shots and their label updates run there.
     */
    Handler burstHandler = new Handler()
    {
        @Override
        public final void handleMessage(Message message)
        {
            super.handleMessage(message);
            // Only what == 0 triggers a shot. The runnable does not reschedule itself, so each
            // further shot needs another message 0.
            if (message.what == 0)
                burstHandler.post(burstRunnable);
        }
    };
    // Takes up to five shots while burst mode is on, then resets the shutter and the counter label.
    private Runnable burstRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            // The count is checked before the shot, so counts 0 to 4 each take one, five in all.
            // The label then reads 1, 2, 3, 4, 5.
            if (isBurstMode && burstCount < 5)
            {
                takeBurstShot();
                burstCount++;
                burstCountText.setText(String.valueOf(burstCount));
                burstCountText.setVisibility(View.VISIBLE);
                return;
            }
            CamGalaxyActivity.access$15000(CamGalaxyActivity.this);
            CamGalaxyApplication.isBurstShooting = false;
            burstCountText.setText("");
            burstCountText.setVisibility(View.GONE);
            // Drops any message 0 still queued, so no sixth shot fires after the reset.
            burstHandler.removeMessages(0);
        }
    };
    /**
     * Locks the shutter while an animation starts. Pair it with shutterEnableListener on an
     * animation that ends, or the shutter stays untouchable.
     */
    private Animator.AnimatorListener shutterDisableListener = new Animator.AnimatorListener()
    {
        @Override
        public final void onAnimationStart(Animator animator)
        {
            shutterButton.setTouchEnabled(false);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationEnd(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}
    };
    private Animator.AnimatorListener shutterEnableListener = new Animator.AnimatorListener()
    {
        // Animator.cancel() also delivers onAnimationEnd, so a cancelled animation still
        // re-enables the shutter.
        @Override
        public final void onAnimationEnd(Animator animator)
        {
            shutterButton.setTouchEnabled(true);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}

        @Override
        public final void onAnimationStart(Animator animator) {}
    };
    /**
     * Starts at 1 and changes only where captureMode is assigned.
     */
    int captureMode = 1;
    private long lastBackPressTime = 0L;
}
