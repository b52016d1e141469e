package com.quamelor.camerax.pro.function.main.ui;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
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
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.data.model.FrameEffect;
import com.quamelor.camerax.pro.function.main.effect.data.model.StickerEffect;
import com.quamelor.camerax.pro.function.main.effect.online.net.request.CameraPresenter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.ui.seekbar.BubbleSeekBar;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.image.singleselector.view.CustomViewPager;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {

    public static float displayHeight;
    public static float screenScale;
    public static float densityScale;
    public static float brightnessY;
    public static float screenRatio;
    public long elapsedMillis;
    public boolean thumbnailReady;
    public boolean thumbnailUpdated;
    public View rootView;
    SeekBar exposureSeekBar;
    ImageView exposureIcon;
    ImageView exposureIconHigh;
    public CameraModeAdapter cameraModeAdapter;
    boolean collageEnabled;
    public boolean isBusy;
    String appInfo;
    public double zoomLevel;
    public double azimuthDegrees;
    FloatingCameraButton floatingCameraButton;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton autoCollageButton;
    ImageButton stickerButton;
    StickerView stickerView;
    FilterAdapter filterPanel;
    LocalEffectAdapter adHelper;
    ColorEffectController colorController;
    GlassesEffectAdapter faceController;
    ExposureController borderAdapter;
    FrameEffectAdapter frameDownloader;
    FocusController bodyController;
    BorderStickerPanel borderStickerPanel;
    DownloadEffectAdapter customStickerAdapter;
    ScrollView settingsScroll;
    ImageButton flashButton;
    LinearLayout bottomBar;
    ImageButton filterCloseButton;
    int beautyLevel;
    boolean cameraReady2;
    ImageButton sceneButton;
    ImageButton whiteBalanceButton;
    ImageButton colorButton;
    ImageButton isoButton;
    ImageButton exposureButton;
    ImageButton focusButton;
    LinearLayout sceneLayout;
    LinearLayout whiteBalanceLayout;
    LinearLayout colorLayout;
    LinearLayout isoLayout;
    LinearLayout exposureLayout;
    LinearLayout focusLayout;
    LinearLayout bubbleExposureLayout;
    MarqueeTextView sceneLabel;
    MarqueeTextView whiteBalanceLabel;
    MarqueeTextView colorLabel;
    MarqueeTextView isoLabel;
    MarqueeTextView exposureLabel;
    MarqueeTextView focusLabel;
    RecyclerView sceneList;
    private TimerTask hideBarsTask;
    TimerTask galleryFadeTask;
    List<String> settingLabels;
    CollageIndicatorView collageIndicator;
    RecyclerView whiteBalanceList;
    RecyclerView colorList;
    RecyclerView isoList;
    BubbleSeekBar bubbleExposureSeekBar;
    RecyclerView focusList;
    TextView hintText;
    ImageView overlayImage;
    View dividerView;
    private TimerTask controlsHideTask;
    private TimerTask hideOverlayTask;
    RelativeLayout zoomLensLayout;
    CustomViewPager customViewPager;
    String currentFilterName;
    FilterType currentFilterType;
    Handler uiHandler;
    private ImageView beautySmoothIcon;
    private TextView beautySmoothLabel;
    public CameraControl cameraController2;
    public ImageButton moreButton;
    ImageButton exposureLockButton;
    public CircleImageView thumbnailView;
    public ProModeControls proModeControls;
    public FrameLayout previewContainer;
    public CameraConfig cameraConfig;
    public GLRender glRender;
    EffectFilter activeEffect = null;
    FrameEffect frameEffect = null;
    StickerEffect stickerEffect = null;
    EffectFilter currentEffect = null;
    String frontFlashMode = "front_flash_off";
    public boolean isPreviewing = false;
    public boolean isCapturing = false;
    public boolean controlsVisible = false;
    public boolean effectApplied = false;
    boolean isFilterApplied = false;
    boolean beautyApplied = false;
    /**
     * Each volatile state below is 1 while its timer task is scheduled and 0 otherwise. Each one
     * pairs with a TimerTask field that the task re-checks on the UI thread, so cancelling also
     * means nulling that field.
     */
    private volatile int captureState = 0;
    /**
     * Every Timer here runs its tasks on its own background thread, so each task hops to the UI
     * thread before touching views.
     */
    private final Timer autoTimer = new Timer();
    private volatile int autoState = 0;
    private final Timer controlsTimer = new Timer();
    private volatile int controlsHideState = 0;
    private final Timer menuTimer = new Timer();
    private volatile int hideCounter = 0;
    boolean beautyModeActive = true;
    boolean faceliftModeActive = false;
    boolean bigEyesModeActive = false;
    boolean toneModeActive = false;

    /**
     * Pages are pre-built views held for the adapter's lifetime. A view is added on instantiate
     * and removed on destroy, so a page must not already have a parent when it is instantiated.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> pageViews2) {
            this.pageViews = pageViews2;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(this.pageViews.get(position));
        }

        @Override
        public final int getCount() {
            return this.pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == obj;
        }
    }

    /**
     * Hides the hint text once the menu-hide delay elapses.
     */
    final class HideLabelTask extends TimerTask {

        private HideLabelTask() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    // The task can fire after cancelMenuHide has nulled hideOverlayTask, since
                    // cancel() does not stop a run already queued on the UI thread. The null check
                    // turns that late run into a no-op.
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.hintTimerElapsed(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Fires handleShutterTap on the UI thread unless hideBarsTask was cleared by
     * cancelOverlayTimer in the meantime.
     */
    final class AlignTimerTask extends TimerTask {

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {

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
     * Selecting any level switches the panel back to smoothing and clears the facelift, big-eyes
     * and tone flags. Level 0 means beauty off.
     */
    public final void setBeautyLevel(int level) {
        beautyModeActive = true;
        faceliftModeActive = false;
        toneModeActive = false;
        bigEyesModeActive = false;
        if (level == 0) {
            beautyApplied = false;
            if (beautyButton != null) {
                beautyButton.setImageResource(R.drawable.selector_beauty);
            }
            // The close button stays visible while a filter or effect is still applied, because it
            // clears those as well.
            if (!isFilterApplied && !effectApplied && filterCloseButton != null) {
                filterCloseButton.setVisibility(View.INVISIBLE);
            }
            this.beautyLevel = 0;
            if (beautyModeActive) {
                beautySmoothIcon.setImageResource(R.drawable.ic_beauty_smooth_sel);
                beautySmoothLabel.setTextColor(getResources().getColor(R.color.primary_color_blue));
            } else {
                beautySmoothIcon.setImageResource(R.drawable.ic_beauty_smooth);
                beautySmoothLabel.setTextColor(-1);
            }
        } else {
            beautyApplied = true;
            if (beautyButton != null) {
                beautyButton.setImageResource(R.drawable.selector_beauty_slt);
            }
            if (filterCloseButton != null) {
                filterCloseButton.setVisibility(View.VISIBLE);
            }
            onBeautyEnabled();
            this.beautyLevel = level;
            if (beautyModeActive) {
                beautySmoothIcon.setImageResource(R.drawable.ic_beauty_smooth_sel);
                beautySmoothLabel.setTextColor(getResources().getColor(R.color.primary_color_blue));
            }
        }
        updateBeautyPanel();
        customViewPager.setCurrentItem(0);
        if (glRender != null) {
            glRender.setBeautyLevel(this, level);
            if (glRender.isFrontCamera) {
                // Levels are stored per camera facing. The early return keeps a front-camera level
                // from also overwriting the rear preference. Nothing is saved when glRender is
                // null.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_front_beauty_level", level).apply();
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_rear_beauty_level", level).apply();
        }
    }

    /**
     * Puts the filter list back on position 1 and renders with FilterType.NONE. Both cached filter
     * fields are nulled so nothing reapplies the old filter.
     */
    public final void clearFilter() {
        FilterAdapter filterPanel = this.filterPanel;
        filterPanel.selectedPosition = 1;
        filterPanel.adapterHelper.refresh();
        this.glRender.setFilter(FilterType.NONE);
        this.isFilterApplied = false;
        this.filterButton.setImageResource(R.drawable.selector_filter);
        this.currentFilterName = null;
        this.currentFilterType = null;
    }

    public final void resetEffects() {
        adHelper.reset();
        this.colorController.reset();
        this.faceController.reset();
        this.borderAdapter.reset();
        this.frameDownloader.reset();
        this.bodyController.reset();
        this.borderStickerPanel.reset();
        this.customStickerAdapter.reset();
        // A passthrough effect is pushed before the state flags are cleared. This keeps the
        // renderer from holding the last effect even if glRender is null below.
        applyEffect(new EffectFilter("none", -1, "none", "passthrough"));
        this.effectApplied = false;
        this.stickerButton.setImageResource(R.drawable.selector_sticker);
        if (activeEffect != null) {
            activeEffect = null;
        }
        if (this.currentEffect != null) {
            this.currentEffect = null;
        }
        if (CamGalaxyApplication.effectActive) {
            CamGalaxyApplication.effectActive = false;
        }
        if (this.glRender != null) {
            this.glRender.clearEffect();
        }
        // Slot 7 in settingLabels holds the tilt-shift mode. When either tilt variant is on,
        // adHelper refreshes after the reset so the tilt overlay survives it.
        if (isTiltShiftOn() || isTiltLineShiftOn()) {
            adHelper.refresh();
        }
    }

    /**
     * Resets filter, effect, face and beauty state. The tone preference is zeroed before
     * setBeautyLevel(0) so both are written together. Effects and filter are reset only when
     * applied, but the effect controllers below are reset every time.
     */
    final void resetAllModes() {
        if (this.effectApplied) {
            resetEffects();
        }
        if (this.isFilterApplied) {
            clearFilter();
        }
        resetFaceSettings();
        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putInt("preference_beauty_tone_level", 0).apply();
        setBeautyLevel(0);
        this.beautyButton.setImageResource(R.drawable.selector_beauty);
        this.filterCloseButton.setVisibility(View.INVISIBLE);
        this.faceController.reset();
        this.borderAdapter.reset();
        this.frameDownloader.reset();
        this.bodyController.reset();
        this.borderStickerPanel.reset();
        this.customStickerAdapter.reset();
    }

    /**
     * True while hideBarsTask is scheduled (captureState 1).
     */
    public final boolean isOverlayTimerActive() {
        return this.captureState == 1;
    }

    public final void cancelOverlayTimer() {
        if (isOverlayTimerActive()) {
            if (this.hideBarsTask != null) {
                this.hideBarsTask.cancel();
                this.hideBarsTask = null;
            }
            this.captureState = 0;
        }
    }

    /**
     * Keys are flash-mode preference values. Looking up any other key returns null, not an icon.
     */
    static Map<String, Integer> buildFlashIconMap() {
        Map<String, Integer> hashMap = new HashMap<>();
        hashMap.put("flash_on", R.drawable.ic_flash_on);
        hashMap.put("flash_auto", R.drawable.ic_flash_auto);
        hashMap.put("flash_off", R.drawable.ic_flash_off);
        hashMap.put("flash_torch", R.drawable.ic_food_flash_torch);
        return hashMap;
    }

    /**
     * Expects "width height" separated by a single space, and extra tokens are ignored. Fewer than
     * two tokens gives "4x3". Non-numeric tokens throw NumberFormatException. A ratio within 0.05
     * of 1 gives "1x1" and one within 0.05 of 4/3 gives "4x3"; anything else is "fs". Examples:
     * "1440 1080" gives 1.333, so "4x3"; "1920 1080" gives 1.778, so "fs". A height of 0 gives an
     * infinite ratio or NaN, which also ends in "fs".
     */
    public static String ratioFromSize(String previewSize) {
    	String[] tokens = previewSize.split(" ");
        if (tokens.length < 2) {
            return "4x3";
        }
        int width = Integer.valueOf(tokens[0]);
        int height = Integer.valueOf(tokens[1]);
        double ratio = ((double) width)/((double) height);
        String w2h1Ratio = "fs";
        if (Math.abs(ratio - 1.0d) < 0.05d) {
            w2h1Ratio = "1x1";
        } else if (Math.abs(ratio - 1.3333333730697632d) < 0.05d) {
            w2h1Ratio = "4x3";
        }
        return w2h1Ratio;
    }

    /**
     * Maps a video-size preference key to a ratio code, using the same thresholds as
     * ratioFromSize. Null gives "fs", and unknown keys fall back to 640x480. Examples: uhd and fhd
     * give 1.778, so "fs"; video_size_1_1 gives "1x1"; hd gives 1.778, so "fs"; vga gives 1.333,
     * so "4x3".
     */
    public static String ratioFromVideoSize(String videoSize) {
    	if (videoSize == null) {
            return "fs";
        }
    	int width, height;
        if (videoSize.equals("video_size_uhd")) {
            width = 3840;
            height = 2160;
        } else if (videoSize.equals("video_size_fhd")) {
            width = 1920;
            height = 1080;
        } else if (videoSize.equals("video_size_1_1")) {
            width = 1440;
            height = 1440;
        } else if (videoSize.equals("video_size_hd")) {
            width = 1280;
            height = 720;
        } else if (videoSize.equals("video_size_vga")) {
            width = 640;
            height = 480;
        } else {
            width = 640;
            height = 480;
        }
        double ratio = width / ((double) height);
        String w2h1Ratio = "fs";
        if (Math.abs(ratio - 1.0d) < 0.05d) {
            w2h1Ratio = "1x1";
        } else if (Math.abs(ratio - 1.3333333730697632d) < 0.05d) {
            w2h1Ratio = "4x3";
        }
        return w2h1Ratio;
    }

    public final boolean isFilterToggleSelected() {
        if (moreButton == null) {
            return false;
        }
        return moreButton.isSelected();
    }

    public final boolean hasStickers() {
        if (stickerView != null) {
            return stickerView.getBank().size() != 0;
        }
        return false;
    }

    /**
     * Shrinks the thumbnail out and hides it 3000 ms after it was shown. autoState is set before
     * scheduling so isGalleryFadeActive is already true while the task is pending.
     */
    private void scheduleGalleryFade() {
        this.autoState = 1;
        final class GalleryFadeTask extends TimerTask {

            @Override
            public final void run() {
                CamGalaxyActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public final void run() {
                        // A null galleryFadeTask means cancelGalleryFade ran after this run was
                        // queued, so the thumbnail is left visible.
                        if (CamGalaxyActivity.this.galleryFadeTask != null) {
                            Animation anim = AnimationUtils.loadAnimation(CamGalaxyActivity.this, R.anim.anim_gallery_scale_in);
                            CamGalaxyActivity.this.thumbnailView.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public final void onAnimationEnd(Animation animation) {
                                    CamGalaxyActivity.this.thumbnailView.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public final void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public final void onAnimationStart(Animation animation) {
                                }
                            });
                        }
                    }
                });
            }
        }
        // A fresh task is created on every call, because Timer refuses to schedule a task that was
        // already scheduled or cancelled.
        this.autoTimer.schedule(this.galleryFadeTask = new GalleryFadeTask(), 3000L);
    }

    public final void cancelGalleryFade() {
        if (isGalleryFadeActive()) {
            if (galleryFadeTask != null) {
                galleryFadeTask.cancel();
                galleryFadeTask = null;
            }
            this.autoState = 0;
        }
    }

    public final boolean isGalleryFadeActive() {
        return this.autoState == 1;
    }

    // Pops the gallery thumbnail in and fades it out again after a delay
    private void showGalleryThumbnail() {
        // Runs only while controls are visible, a thumbnail is available, and picture review is
        // off, since review shows the result instead.
        if (controlsVisible && (thumbnailReady || thumbnailUpdated)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false)) {
            // Clearing the update flag means the next call needs a new update, or thumbnailReady,
            // to pop the thumbnail again.
            thumbnailUpdated = false;
            thumbnailView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_gallery_scale_out);
            thumbnailView.startAnimation(anim);
            // A pending fade is cancelled first, so only one fade is ever scheduled and the
            // restart gives a full 3000 ms.
            if (isGalleryFadeActive()) {
                cancelGalleryFade();
            }
            scheduleGalleryFade();
        }
    }

    public final boolean isLollipopCapable() {
        // Camera2 needs API 21 or later. Short-circuit order means cameraController2 is read only
        // once cameraReady2 is true.
        return Build.VERSION.SDK_INT >= 21 && cameraReady2 && cameraController2.camera2Supported;
    }

    /**
     * Shows the exposure slider and hides the zoom lens row and exposure lock for delayMillis.
     * After that the slider is hidden again.
     */
    private void scheduleControlsHide(long delayMillis) {
        if (zoomLensLayout != null) {
            zoomLensLayout.setVisibility(View.INVISIBLE);
        }
        if (exposureSeekBar != null) {
            exposureSeekBar.setVisibility(View.VISIBLE);
            exposureIcon.setVisibility(View.VISIBLE);
            exposureIconHigh.setVisibility(View.VISIBLE);
        }
        if (exposureLockButton != null) {
            exposureLockButton.setVisibility(View.INVISIBLE);
        }
        this.controlsHideState = 1;
        final class ControlsHideTask extends TimerTask {

            @Override
            public final void run() {
                CamGalaxyActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public final void run() {
                        // Skips the run if cancelControlsHide nulled the task after this run was
                        // queued.
                        if (CamGalaxyActivity.this.controlsHideTask != null) {
                            CamGalaxyActivity.controlsTimerElapsed(CamGalaxyActivity.this);
                            if (CamGalaxyActivity.this.exposureSeekBar != null) {
                                CamGalaxyActivity.this.exposureSeekBar.setVisibility(View.INVISIBLE);
                                CamGalaxyActivity.this.exposureIcon.setVisibility(View.INVISIBLE);
                                CamGalaxyActivity.this.exposureIconHigh.setVisibility(View.INVISIBLE);
                            }
                            if (CamGalaxyActivity.this.exposureLockButton != null) {
                                CamGalaxyActivity.this.exposureLockButton.setVisibility(View.INVISIBLE);
                            }
                            // The zoom lens row comes back only if the controls panel is closed
                            // and the flash menu is not open, so it never overlaps them.
                            if (CamGalaxyActivity.this.zoomLensLayout != null && !CamGalaxyActivity.this.controlsVisible && !CamGalaxyActivity.this.flashButton.isSelected()) {
                                CamGalaxyActivity.this.zoomLensLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
        this.controlsTimer.schedule(this.controlsHideTask = new ControlsHideTask(), delayMillis);
    }

    public final boolean isControlsHideActive() {
        return this.controlsHideState == 1;
    }

    /**
     * When a hide is pending, this hides the exposure widgets at once instead of waiting for the
     * task. It dereferences the views without null checks, so it must only run after they are
     * bound.
     */
    public final void cancelControlsHide() {
        if (isControlsHideActive()) {
            if (controlsHideTask != null) {
                controlsHideTask.cancel();
                controlsHideTask = null;
            }
            this.controlsHideState = 0;
            this.exposureSeekBar.setVisibility(View.INVISIBLE);
            this.exposureIcon.setVisibility(View.INVISIBLE);
            this.exposureIconHigh.setVisibility(View.INVISIBLE);
            this.exposureLockButton.isSelected();
            this.exposureLockButton.setVisibility(View.INVISIBLE);
        }
    }

    public final boolean isMenuHideActive() {
        return this.hideCounter == 1;
    }

    /**
     * Any pending menu hide is cancelled first so only one is outstanding. Callers must pass a new
     * TimerTask each time, because Timer rejects one that was already scheduled or cancelled.
     */
    public final void scheduleMenuHide(TimerTask menuTask) {
        if (isMenuHideActive()) {
            cancelMenuHide();
        }
        this.hideCounter = 1;
        this.menuTimer.schedule(this.hideOverlayTask = menuTask, 3000L);
    }

    public final void cancelMenuHide() {
        if (isMenuHideActive()) {
            if (this.hideOverlayTask != null) {
                this.hideOverlayTask.cancel();
                this.hideOverlayTask = null;
            }
            this.hideCounter = 0;
        }
    }

    /**
     * Leaves pro mode: hides its panel, resets manual controls and restores the beauty, filter and
     * sticker buttons. On the front camera, flash returns to front_flash_off.
     */
    final void resetProMode() {
    	SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this);
        ((RelativeLayout) findViewById(R.id.pro_mode)).setVisibility(View.INVISIBLE);
        this.bottomBar.setVisibility(View.GONE);
        this.proModeControls.reset();
        this.beautyButton.setVisibility(View.VISIBLE);
        this.filterButton.setVisibility(View.VISIBLE);
        this.stickerButton.setVisibility(View.VISIBLE);
        if (glRender != null && glRender.isFrontCamera) {
            this.flashButton.setClickable(true);
            this.flashButton.setImageResource(R.drawable.ic_flash_off);
            this.frontFlashMode = "front_flash_off";
        }
        resetAllOptions();
        // The front beauty level, default 3, is restored only after resetAllOptions, so the option
        // reset cannot hide the beauty state it sets.
        if (glRender != null && glRender.isFrontCamera) {
            setBeautyLevel(defaultSharedPreferences.getInt("preference_front_beauty_level", 3));
        }
    }

    public final boolean isProModeVisible() {
        return ((RelativeLayout) findViewById(R.id.pro_mode)).getVisibility() == View.VISIBLE;
    }

    /**
     * Collapses every pro-mode option list and hides the hint, overlay and divider.
     */
    public final void resetAllOptions() {
        resetIsoOptions();
        resetSceneOptions();
        resetColorOptions();
        resetWhiteBalanceOptions();
        resetExposureOptions();
        resetFocusOptions();
        this.hintText.setVisibility(View.INVISIBLE);
        this.overlayImage.setVisibility(View.INVISIBLE);
        this.dividerView.setVisibility(View.INVISIBLE);
    }

    public final void resetIsoOptions() {
        this.isoLayout.setSelected(false);
        this.isoButton.setImageResource(R.drawable.ic_iso);
        this.isoList.setVisibility(View.INVISIBLE);
        this.isoLabel.setTextColor(getResources().getColor(R.color.white));
    }

    public final void resetSceneOptions() {
        this.sceneLayout.setSelected(false);
        this.sceneButton.setImageResource(R.drawable.ic_scene);
        this.sceneList.setVisibility(View.INVISIBLE);
        this.sceneLabel.setTextColor(getResources().getColor(R.color.white));
    }

    public final void resetColorOptions() {
        this.colorLayout.setSelected(false);
        this.colorButton.setImageResource(R.drawable.ic_color);
        this.colorList.setVisibility(View.INVISIBLE);
        this.colorLabel.setTextColor(getResources().getColor(R.color.white));
    }

    public final void resetWhiteBalanceOptions() {
        this.whiteBalanceLayout.setSelected(false);
        this.whiteBalanceButton.setImageResource(R.drawable.ic_white_balance);
        this.whiteBalanceList.setVisibility(View.INVISIBLE);
        this.whiteBalanceLabel.setTextColor(getResources().getColor(R.color.white));
    }

    public final void resetExposureOptions() {
        this.exposureLayout.setSelected(false);
        this.exposureButton.setImageResource(R.drawable.ic_exposure_btn);
        this.bubbleExposureSeekBar.setVisibility(View.INVISIBLE);
        this.bubbleExposureLayout.setVisibility(View.INVISIBLE);
        this.exposureLabel.setTextColor(getResources().getColor(R.color.white));
    }

    public final void resetFocusOptions() {
        this.focusLayout.setSelected(false);
        this.focusButton.setImageResource(R.drawable.ic_focus);
        this.focusList.setVisibility(View.INVISIBLE);
        this.focusLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns true if any running service's class name equals serviceClass exactly. At most 1000
     * services are checked. Any exception, including a null service manager, gives false.
     */
    public static boolean isServiceRunning(Context context, String serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
            if (services.size() <= 0) {
                return false;
            }
            int i = 0;
            while (true) {
                if (i < services.size()) {
                    if (services.get(i).service.getClassName().toString().equals(serviceClass)) {
                        return true;
                    }
                    i++;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * settingLabels is indexed by fixed slots: 1 for HDR, 6 for vignette and 7 for tilt shift. It
     * must hold at least 8 entries, or these getters throw IndexOutOfBoundsException.
     */
    public final boolean isHdrOn() {
        return this.settingLabels.get(1).equals("hdr_on");
    }

    public final boolean isVignetteOn() {
        return this.settingLabels.get(6).equals("vignette_on");
    }

    public final boolean isTiltShiftOn() {
        return this.settingLabels.get(7).equals("tilt_shift_on");
    }

    public final boolean isTiltLineShiftOn() {
        // Slot 7 holds one of several tilt modes, so isTiltShiftOn and this method are never both
        // true.
        return this.settingLabels.get(7).equals("tilt_line_shift");
    }

    /**
     * Index 0 of the shared indicator state counts as idle.
     */
    public static boolean isIndicatorIdle() {
        return IndicatorState.getSelectedIndex() == 0;
    }

    /**
     * Acts only while collage is on. It turns collage mode off (0), hides its indicator and auto
     * button, and resets the fragment's layout icons with the 1x1 "none" icon shown as selected.
     */
    public final void hideCollageMenu() {
        if (collageEnabled) {
            collageIndicator.setVisibility(View.GONE);
            collageEnabled = false;
            cameraController2.setCollageMode(0);
            if (autoCollageButton != null) {
                autoCollageButton.setVisibility(View.INVISIBLE);
            }
            Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_collage);
            // The fragment or its view may not exist yet, and then the icons are left as they are.
            if (!(frag == null || frag.getView() == null)) {
                View fragView = frag.getView();
                ImageButton ib_ratio_1x1 = (ImageButton) fragView.findViewById(R.id.ib_ratio_1x1);
                ImageButton ib_collage_1x2 = (ImageButton) fragView.findViewById(R.id.ib_collage_1x2);
                ImageButton ib_collage_2x1 = (ImageButton) fragView.findViewById(R.id.ib_collage_2x1);
                ImageButton ib_collage_2x2 = (ImageButton) fragView.findViewById(R.id.ib_collage_2x2);
                ImageButton ib_collage_1x3 = (ImageButton) fragView.findViewById(R.id.ib_collage_1x3);
                ImageButton ib_collage_3x1 = (ImageButton) fragView.findViewById(R.id.ib_collage_3x1);
                ImageButton ib_collage_3x3 = (ImageButton) fragView.findViewById(R.id.ib_collage_3x3);
                ib_ratio_1x1.setImageResource(R.drawable.collage_none_slt);
                ib_collage_1x2.setImageResource(R.drawable.collage_1x2);
                ib_collage_2x1.setImageResource(R.drawable.collage_2x1);
                ib_collage_2x2.setImageResource(R.drawable.collage_2x2);
                ib_collage_1x3.setImageResource(R.drawable.collage_1x3);
                ib_collage_3x1.setImageResource(R.drawable.collage_3x1);
                ib_collage_3x3.setImageResource(R.drawable.collage_3x3);
            }
        }

        // Message 1 is posted even when collage was already off. Any exception from posting, such
        // as a null uiHandler, is swallowed.
        try {
            Message message = Message.obtain();
            message.what = 1;
            uiHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }
}
