package com.quamelor.camerax.pro.function.main.ui;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.audit.ad.AdController;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGalaxyShopActivity;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.effect.engine.orientation.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.engine.render.chain.CameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.resource.EffectStorage;
import com.quamelor.camerax.pro.function.main.effect.resource.model.BlurEffect;
import com.quamelor.camerax.pro.function.main.effect.resource.model.ColorEffect;
import com.quamelor.camerax.pro.function.main.effect.resource.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.tracking.face.state.TrackerState;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.glessential.GLRootView;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorScroller;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.live.CameraOnePixelActivity;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.pager.FilterPagerHolder;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;
import com.lzy.okgo.OkGo;
import com.pridarex.common.misc.PromoHelper;
import com.pridarex.common.widget.MessageToast;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Main camera UI activity.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {

    // ______________________
    // Layout views
    // ______________________
    ImageButton flashButton;
    ImageButton filterButton;
    ImageButton filterCloseButton;

    public ImageButton shutterButton2;

    RecyclerView filterList;
    ScrollView settingsScroll;
    FrameLayout filterPanel2;
    FrameLayout bottomLayout;
    FilterAdapter filterPanel;

    StickerView stickerView;

    FrameLayout maskView;

    // ______________________
    // Camera & GL
    // ______________________
    public CameraControl cameraController2;
    public GLRootView glRootView;
    public GLRender glRender;

    protected BaseCameraPresenter basePresenter;
    protected CameraPresenter cameraPresenter;
    FilterPagerHolder filterPagerHolder;

    EffectFilter activeEffect = null;
    ColorEffect selectedItem = null;
    BlurEffect currentEffectC = null;
    EffectFilter currentEffect = null;

    // ______________________
    // Filter state
    // ______________________
    String currentFilterName;
    /**
     * Same default as the preference read in applyFlashSetting.
     */
    String flashMode = "flash_off";
    FilterType currentFilterType;

    // ______________________
    // Animator sets
    // ______________________
    AnimatorSet fadeInAnim, fadeOutAnim, panelAnimator;
    AnimatorSet exposureAnimator;
    private AnimatorSet blurAnimator;
    private AnimatorSet hideMasksAnimatorSet;
    private AnimatorSet flashSet;
    private AnimatorSet pulseAnim;

    // ______________________
    // Static instance
    // ______________________

    @SuppressLint("StaticFieldLeak")
    public static CamGalaxyActivity instance;
    /**
     * These statics outlive any single activity and are reset in onDestroy.
     */
    public static boolean isCameraPaused;
    public static float screenRatio;
    public static float brightnessY;
    public static float displayHeight;
    public static float densityScaleQ;
    public static float scaleFactor;

    // ______________________
    // Accelerometer & level
    // ______________________
    private SensorManager sensorManager;

    // ______________________
    // Handlers
    // ______________________
    Handler uiHandler;
    Handler delayHandler;
    /**
     * Created with the no-arg constructor, so it is bound to the thread that creates the activity.
     * Only what == 0 posts the countdown; any other message is ignored.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                CamGalaxyActivity.this.countdownHandler.post(CamGalaxyActivity.this.countdownRunnable);
            }
        }
    };

    // ______________________
    // Billing
    // ______________________
    private BillingManager billingHelper;

    // ______________________
    // Helper state
    // ______________________
    int pictureWidth;
    int pictureHeight;
    boolean hasTouched;
    boolean isFilterApplied = false;

    private double lastAccelX = 0.0D;
    private double lastAccelY = 0.0D;

    /**
     * Capped at 5 in applyEffect before it reaches the renderer. There is no lower bound.
     */
    int effectIndex = 1;

    boolean beautyModeActive = true;

    boolean isBusy2 = false;
    boolean foodModeEnabled;
    boolean faceliftModeActive = false;
    boolean bigEyesModeActive = false;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // This runs on every focus change, both gain and loss. The finish broadcast is sent
            // now and again 1500 ms later. Any exception is swallowed so that the permission and
            // UI steps below are never skipped.
            com.blankj.utilcode.util.a.a(CameraOnePixelActivity.class);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_onepixel_activity"));
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.blankj.utilcode.util.a.a(CameraOnePixelActivity.class);
                    LocalBroadcastManager.getInstance(CamGalaxyActivity.this).sendBroadcast(new Intent("finish_onepixel_activity"));
                }
            }, 1500);
        } catch (Exception ignored) {
        }
        if (hasFocus) {
            // The permission dialog is shown at most once. The flag is cleared at the end of this
            // branch even when the window had no focus and no dialog appeared. In that case
            // permissions are requested on the next focus gain, through the else branch.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_permission_dialog", true)) {
                if (hasWindowFocus()) {
                    View inflate;
                    // Screens taller than a 1.9 aspect ratio get their own dialog layout; every
                    // other screen uses the standard one.
                    if (screenRatio > 1.9d) {
                        inflate = View.inflate(this, R.layout.dialog_permission_s8, null);
                    } else {
                        inflate = View.inflate(this, R.layout.dialog_permission, null);
                    }
                    TextView textView = (TextView) inflate.findViewById(R.id.permission_accept);
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(1);
                    dialog.getWindow().setFlags(1024, 1024);
                    dialog.setContentView(inflate);
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                    View findViewById = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    // The title divider id may not exist on every platform, so the lookup can
                    // return null.
                    if (findViewById != null) {
                        findViewById.setBackgroundColor(0);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("show_permission_dialog", false).apply();
                            requestCameraPermissions();
                        }
                    });
                    textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Every branch returns false, so the click listener still receives the
                            // gesture. This listener only swaps the pressed and normal
                            // backgrounds.
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                textView.setBackground(getResources().getDrawable(R.drawable.bg_complete_button_border));
                                return false;
                            } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                                return false;
                            } else {
                                textView.setBackground(getResources().getDrawable(R.drawable.bg_complete_button));
                                return false;
                            }
                        }
                    });
                    // show() must come before the attributes are read and written back. Width and
                    // height of -1 are MATCH_PARENT. A failure here is swallowed so that the focus
                    // handling below still runs.
                    try {
                        dialog.show();
                        android.view.WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = -1;
                        attributes.height = -1;
                        // The dialog cannot be cancelled by back or by an outside touch, so the
                        // accept button is the only way out. That button is also the only place
                        // that requests permissions while the dialog is up.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(attributes);
                    } catch (Exception unused) {
                    }
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_permission_dialog", false).apply();
            } else {
                requestCameraPermissions();
            }

            // Deferred 200 ms after focus. Every step inside re-reads preferences when it runs,
            // not when it is posted.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenUtil.hasNotch = ScreenUtil.detectNotch(CamGalaxyActivity.this);
                    if (maskView != null) {
                        // The mask stays up 250 ms when the default camera is the rear one and 750
                        // ms otherwise.
                        if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
                            maskView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    maskView.setVisibility(View.GONE);
                                }
                            }, 250);
                        } else {
                            maskView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    maskView.setVisibility(View.GONE);
                                }
                            }, 750);
                        }


                    }
                    if (ScreenUtil.hasNotch) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            com.blankj.utilcode.util.c.a(CamGalaxyActivity.this, getResources().getColor(R.color.primary_background));
                        }
                    }

                    if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("open_camera_filter", false)) {
                        if (filterButton != null) {
                            filterButton.performClick();
                        }
                        // Multi-select state is cleared so that only the single shop selection
                        // stays active.
                        if (FilterAdapter.selectedFilterNames.size() > 0) {
                            FilterAdapter.selectedFilterNames.clear();
                            FilterAdapter.selectedFilterTypes.clear();
                            FilterAdapter.selectedCount = 0;
                        }
                        // The shop selection is read once here and reset right away. Together with
                        // clearing open_camera_filter below, this block applies a given selection
                        // only once.
                        int offsetByName = filterPanel.getOffsetByName(FilterGalaxyShopActivity.selectedFilterName);
                        FilterGalaxyShopActivity.selectedFilterName = "";
                        filterPanel.loadFilters();
                        filterPanel.setSelectedPosition(offsetByName);
                        filterPanel.notifier.refresh();
                        filterList.b_(offsetByName);
                        // The name lookup uses the shifted offset and the type lookup the raw
                        // offset. The renderer and currentFilterName must use the same shifted
                        // index, so the stored name matches what is rendered.
                        glRender.setFilter(filterPanel.getFilterName(offsetByName - 95), filterPanel.getFilterType(offsetByName));
                        currentFilterName = filterPanel.getFilterName(offsetByName - 95);
                        currentFilterType = filterPanel.getFilterType(offsetByName);
                        isFilterApplied = true;
                        filterPanel2.setVisibility(0);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        filterButton.setImageResource(R.drawable.selector_filter_slt);
                        filterCloseButton.setVisibility(0);
                        updateHdrIcon();
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("open_camera_filter", false).apply();
                    }

                    // Users with either of these flags skip both the offer and the rate-dialog
                    // check.
                    if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_prime_month", false)) {
                        return;
                    }
                    requestPrimeOffer();
                    if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("prime_is_click_btn_to_rate", false)) {
                        // Seconds since the rate button was clicked. Example: a click 8 s ago
                        // gives 8, so the dialog is still needed; 12 s ago gives 12, so it is not.
                        // With no stored time the default 0 gives a huge value, so the result is
                        // false.
                        long currentTimeMillis = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getLong("prime_click_btn_to_rate_time", 0L)) / 1000;
                        if (currentTimeMillis > 10) {
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("prime_is_need_to_show_rate_dialog", true).apply();
                        }
                        // The click flag is cleared so that one click is evaluated only once.
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("prime_is_click_btn_to_rate", false).apply();
                    }
                }
            }, 200);
        }
    }


    /**
     * Does nothing in food mode, so the flash setting there is left as it is. Exceptions from the
     * icon lookup are caught, for example a mode that is missing from the icon map. Exceptions
     * from the delayed runnable are not, because it runs outside this try.
     */
    final void applyFlashSetting() {
        try {
            if (foodModeEnabled) {
                return;
            }
            flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
            if (cameraController2 != null && cameraController2.isFlashModeSupported(flashMode)) {
                Map<String, Integer> flashIconMap = buildFlashIconMap();
                if (flashButton != null) {
                    flashButton.setImageResource(flashIconMap.get(flashMode));
                }
                // The camera is switched 700 ms after the icon changes. Controller and support are
                // checked again because the camera may have been released or changed in between.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraController2 != null && cameraController2.isFlashModeSupported(flashMode)) {
                            CameraController cameraController = cameraController2.cameraController;
                            if (cameraController != null) {
                                cameraController.setFlashMode(flashMode);
                            }
                        }
                    }
                }, 700);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Teardown order matters. Recording is stopped before the camera is released. Listener and
     * context fields are then nulled so the controller no longer references this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        if (cameraController2 != null) {
            GLRender render = cameraController2.glRender;
            if (render.videoRecorder != null && render.videoRecorder.recording) {
                render.videoRecorder.stop();
            }
            cameraController2.releaseCamera();
            CameraControl control = cameraController2;
            if (control.cameraController != null) {
                CameraController cameraController = control.cameraController;
                if (cameraController.pictureCallback != null) {
                    cameraController.pictureCallback = null;
                }
                if (cameraController.shutterCallback != null) {
                    cameraController.shutterCallback = null;
                }
                if (cameraController.focusManager != null) {
                    cameraController.focusManager.release();
                }
                if (cameraController.context != null) {
                    cameraController.context = null;
                }
                if (cameraController.openListener != null) {
                    cameraController.openListener = null;
                }
                if (cameraController.errorListener != null) {
                    cameraController.errorListener = null;
                }
                if (cameraController.previewListener != null) {
                    cameraController.previewListener = null;
                }
                if (cameraController.camera != null) {
                    cameraController.camera.setFaceDetectionListener(null);
                }
                // These preview sizes are static and outlive this activity, so they are zeroed for
                // the next instance.
                CameraController.previewWidth = 0;
                CameraController.previewHeight = 0;
            }
            if (control.glRender != null) {
                control.glRender.release();
            }
            if (control.surfaceListener != null) {
                control.surfaceListener = null;
            }
            if (control.captureCallback != null) {
                control.captureCallback = null;
            }
            if (control.activity != null) {
                control.activity = null;
            }
            if (control.touchListener != null) {
                control.touchListener = null;
            }
            if (control.previewCallback != null) {
                control.previewCallback = null;
            }
            if (control.recordCallback != null) {
                control.recordCallback = null;
            }
            if (control.focusListener != null) {
                control.focusListener = null;
            }
            if (control.zoomListener != null) {
                control.zoomListener = null;
            }
            if (control.mainHandler != null) {
                control.mainHandler.removeMessages(0);
            }
            if (control.viewHolder != null) {
                CameraViewHolder viewHolder = control.viewHolder;
                if (viewHolder.listener != null) {
                    viewHolder.listener = null;
                }
            }
            if (control.container != null) {
                control.container.removeAllViews();
                control.container = null;
            }
        }
        if (basePresenter != null) {
            BaseCameraPresenter presenter = basePresenter;
            if (presenter.enabled) {
                presenter.enabled = false;
                presenter.orientationListener.disable();
            }
            basePresenter = null;
        }
        if (filterPagerHolder != null) {
            FilterPagerHolder holder = filterPagerHolder;
            GLRender holderRender = holder.render;
            // The renderer is released and nulled while holding effectLock. Any other code that
            // synchronizes on the same lock therefore never sees a half-released renderer.
            synchronized (holderRender.effectLock) {
                if (holderRender.effectRenderer != null) {
                    holderRender.effectRenderer.release();
                    holderRender.effectRenderer = null;
                }
            }
            holder.previewView.destroy();
            filterPagerHolder = null;
        }
        cameraPresenter = null;
        TrackerState.listener = null;
        lastAccelX = 0.0D;
        lastAccelY = 0.0D;
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // OkGo is a singleton, so this cancels every queued and running request on its client, not
        // only this activity's.
        OkGo okGo = OkGo.getInstance();
        for (Call call : okGo.getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okGo.getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
        beautyModeActive = true;
        isBusy2 = false;
        faceliftModeActive = false;
        bigEyesModeActive = false;
        hasTouched = false;
        CamGalaxyApplication.isCameraOpened = false;
        CamGalaxyApplication.isPreviewStarted = false;
        IndicatorScroller.isScrolling = false;
        IndicatorState.isDragging = false;
        IndicatorState.isSettling = false;
        IndicatorState.isFlinging = false;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (sensorManager != null) {
            sensorManager = null;
        }
        if (billingHelper != null) {
            billingHelper.destroy();
            billingHelper = null;
        }
        if (glRootView != null) {
            glRootView.setOnSpreadHeightListener(null);
        }
        AdController.release();
        // The static fields keep their values after the activity is gone. They are reset so that a
        // new instance starts from defaults.
        isCameraPaused = false;
        brightnessY = 0.0f;
        displayHeight = 0.0f;
        densityScaleQ = 0.0f;
        scaleFactor = 0.0f;
        // instance is null from here on, so static callers must check it before use.
        instance = null;
        PromoHelper.count = 0;


        cancelAnimations();
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
    }


    /**
     * Each set is null-checked, so this is safe to call before any animation has been built.
     */
    final void cancelAnimations() {
        if (fadeInAnim != null) {
            fadeInAnim.cancel();
        }
        if (fadeOutAnim != null) {
            fadeOutAnim.cancel();
        }
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }
        if (exposureAnimator != null) {
            exposureAnimator.cancel();
        }
        if (blurAnimator != null) {
            blurAnimator.cancel();
        }
        if (hideMasksAnimatorSet != null) {
            hideMasksAnimatorSet.cancel();
        }
        if (flashSet != null) {
            flashSet.cancel();
        }
        if (pulseAnim != null) {
            pulseAnim.cancel();
        }
    }

    /**
     * TimerTask runs on the timer's thread, so the work is moved to the UI thread. The field is
     * checked there, when the runnable actually runs, because it may have been cleared after
     * scheduling.
     */
    final class AlignTimerTask extends TimerTask {
        AlignTimerTask() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            if (CamGalaxyActivity.this.hideBarsTask != null) {
                                CamGalaxyActivity.this.handleShutterTap();
                            }
                        }
                    });
        }
    }

    /**
     * Each page's own View is the key object, so isViewFromObject compares identity. A view can be
     * added only while it has no parent, so each list entry should be a distinct view.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.pageViews = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = (View) this.pageViews.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) this.pageViews.get(i));
        }

        @Override
        public final int getCount() {
            return this.pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * Same pattern: the work runs on the UI thread and only if hideOverlayTask is still set at
     * that moment.
     */
    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        editImageHideEffects();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Runs on the timer thread and only sends message 273. The handler's own thread does the work.
     */
    final class CaptureTickTask extends TimerTask {
        private CaptureTickTask() {
        }

        @Override
        public final void run() {
            if (CamGalaxyActivity.this.timeoutHandler != null) {
                CamGalaxyActivity.this.timeoutHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Same as above, but sends 274 to messageHandler.
     */
    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        @Override
        public final void run() {
            if (CamGalaxyActivity.this.messageHandler != null) {
                CamGalaxyActivity.this.messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Can be called from any thread. The toast is shown on the UI thread, and a failure to show it
     * is swallowed.
     */
    private void showMessageDialog(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageToast.create(CamGalaxyActivity.this, str).show();
                } catch (Exception unused) {
                }
            }
        });
    }


    /**
     * An effect named "none" leaves the previous activeEffect in place. Unlike the other
     * overloads, currentEffect is not cleared here.
     */
    private void applyEffect(EffectFilter effect) {
        if (!effect.name.equals("none")) {
            activeEffect = effect;
        }
        selectedItem = null;
        currentEffectC = null;
        CameraPresenter presenter = createFilterChain(effect.type, EffectStorage.getEffectDir() + "/" + effect.folder);
        presenter.setEffectListener(this);
        // The new presenter is installed only while filterPagerHolder exists. onDestroy nulls it
        // along with basePresenter, so this guard also covers the getOrientation call.
        if (filterPagerHolder != null) {
            cameraPresenter = presenter;
            cameraPresenter.setOrientation(basePresenter.getOrientation());
            filterPagerHolder.setPresenter(cameraPresenter);
        }
        // Values above 5 are clamped to 5. Example: 7 becomes 5, while 3 passes unchanged.
        if (effectIndex > 5) {
            effectIndex = 5;
        }
        if (filterPagerHolder != null && filterPagerHolder.render != null) {
            filterPagerHolder.render.setEffectIndex(effectIndex);
        }
    }

    /**
     * A blur effect replaces every other kind of selection, so the three other selection fields
     * are cleared.
     */
    private void applyEffect(BlurEffect effect) {
        currentEffectC = effect;
        activeEffect = null;
        selectedItem = null;
        currentEffect = null;
        CameraPresenter presenter = createFilterChain(effect.type, EffectStorage.getEffectDir() + "/" + effect.folder);
        presenter.setEffectListener(this);
        if (filterPagerHolder != null) {
            cameraPresenter = presenter;
            cameraPresenter.setOrientation(basePresenter.getOrientation());
            filterPagerHolder.setPresenter(cameraPresenter);
        }
        if (effectIndex > 5) {
            effectIndex = 5;
        }
        if (filterPagerHolder != null && filterPagerHolder.render != null) {
            filterPagerHolder.render.setEffectIndex(effectIndex);
        }
    }

    /**
     * Color effects load from their own directory, unlike the two other overloads. All other
     * selections are cleared.
     */
    private void applyEffect(ColorEffect effect) {
        selectedItem = effect;
        activeEffect = null;
        currentEffectC = null;
        currentEffect = null;
        CameraPresenter presenter = createFilterChain(effect.type, EffectStorage.getColorEffectDir() + "/" + effect.folder);
        presenter.setEffectListener(this);
        if (filterPagerHolder != null) {
            cameraPresenter = presenter;
            cameraPresenter.setOrientation(basePresenter.getOrientation());
            filterPagerHolder.setPresenter(cameraPresenter);
        }
        if (effectIndex > 5) {
            effectIndex = 5;
        }
        if (filterPagerHolder != null && filterPagerHolder.render != null) {
            filterPagerHolder.render.setEffectIndex(effectIndex);
        }
    }


}
