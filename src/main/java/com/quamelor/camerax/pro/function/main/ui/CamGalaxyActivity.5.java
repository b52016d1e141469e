package com.quamelor.camerax.pro.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.filter.base.DefaultFilter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.filter.reduction.ReductionFilter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.live.AliveJobService;
import com.quamelor.camerax.pro.function.main.mvp.presenter.base.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.mvp.presenter.camera.impl.CameraPresenter;
import com.quamelor.camerax.pro.function.main.service.NotificationJobService;
import com.quamelor.camerax.pro.function.main.service.NotificationService;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.ui.module.ColorTemperatureSeekBar;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;
import com.pridarex.common.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Main camera screen. Panel and mode state lives in settingStates as strings at fixed indexes: 1
 * HDR, 6 vignette, 7 tilt shift, 8 noise reduction, 12 night. Toggles write there and other
 * methods read those slots back, so the indexes must stay in step.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {

    public static float screenAspectRatio;
    public static float LeftScreenMaxX;
    public static float RightScreenMaxX;
    public static float ScreenMaxY;

    /**
     * Starts at 20, above the threshold of 10 that startRecording checks, so capture is not
     * blocked before a real value is stored.
     */
    public static long availableStorage = 20L;

    public static boolean canCapture = true;

    public String flashMode = "flash_off";

    public long timerEndTime;

    public View contentView;

    FloatingCameraButton floatingCameraButton;
    ImageButton beautyButton;
    ImageButton collageButton;
    ImageButton filterButton;
    public boolean hdrUnavailable = false;
    public boolean isRecording = false;
    public boolean takingPicture = false;

    private ObjectAnimator messageAnimator;

    public AnimatorSet animatorSet;

    public CameraConfig cameraConfig;
    public GLRender glRender;
    public CameraModeAdapter cameraModeAdapter;
    public boolean reductionOn;
    boolean collageMode;
    public double ratio;

    FrameLayout settingPanel;

    String photoPath;

    RecyclerView modeRecyclerView;
    RecyclerView filterRecyclerView;
    RecyclerView stickerRecyclerView;
    RecyclerView collageRecyclerView;
    RecyclerView moreRecyclerView;
    LinearLayout nightLayout;

    FrameLayout cameraLayout;

    FrameLayout effectLayout;

    FilterAdapter filterAdapter;
    RelativeLayout controlsLayout;
    List<String> settingStates;
    CollageIndicatorView collageIndicatorView;

    boolean foodMode;
    int currentMode;

    SeekBar exposureSeekBar;
    ImageView exposureStartIcon;
    ImageView exposureEndIcon;
    TakePhotoButton takePhotoButton;

    ImageView rearZoom1x;
    ImageView rearZoom2x;
    ImageView rearZoom3x;
    ImageView frontZoom1x;
    ImageView frontZoom2x;

    ImageButton foodFlashButton;

    ImageButton flashButton;

    LinearLayout moreLayout;

    ScrollView moreScrollView;

    public ImageButton moreButton;
    ImageButton exposureLockButton;
    ImageButton colorTemperatureButton;

    public CameraControl cameraControl;

    ArrayList<String> extraFilterTypes = new ArrayList<>();

    ArrayList<String> selectedFilters = new ArrayList<>();

    private GestureDetector gestureDetector;

    protected BaseCameraPresenter basePresenter;
    StickerView stickerView;

    boolean beautyOn = false;

    SeekBar vignetteSeekBar;

    protected CameraPresenter cameraPresenter;
    private FrameLayout previewContainer;

    /**
     * Runs on a Timer thread, so it only posts a message. It is a no-op while messageHandler is
     * null.
     */
    final class RefreshTask extends TimerTask {

        private RefreshTask() {
        }

        @Override
        public final void run() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Each page's View is also its key object, so isViewFromObject compares by identity. A view
     * can have only one parent, so destroyItem must remove a page before that page is instantiated
     * again.
     */
    final class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews;

        public ViewPagerAdapter(ArrayList<View> views) {
            pageViews = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup group, int index) {
            View view = pageViews.get(index);
            group.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup group, int index, Object object) {
            group.removeView(pageViews.get(index));
        }

        @Override
        public final int getCount() {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * TimerTask bodies run off the main thread, so the view changes are posted with runOnUiThread.
     * The hide only happens while hideSettingsTask is still set when the runnable runs.
     */
    final class HideSettingsTask extends TimerTask {

        private HideSettingsTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideSettingsTask != null) {
                        hideAllSettingSideControls();
                        settingValueText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same hide as HideSettingsTask, and likewise gated on hideSettingsTask rather than a field of
     * its own.
     */
    final class HideSliderTask extends TimerTask {

        private HideSliderTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideSettingsTask != null) {
                        hideAllSettingSideControls();
                        settingValueText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideOverlayTask extends TimerTask {

        private HideOverlayTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideSettingsTask != null) {
                        hideAllSettingSideControls();
                        settingValueText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideControlsTask extends TimerTask {

        private HideControlsTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideSettingsTask != null) {
                        hideAllSettingSideControls();
                        settingValueText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Self-timer shutter. It fires only if hideBarsTask is still set when the runnable reaches the
     * UI thread.
     */
    final class TimerCaptureTask extends TimerTask {

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideBarsTask != null) {
                        handleShutterTap();
                    }
                }
            });
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch on the bound view goes through the gesture detector. Its result decides
        // whether the event is consumed.
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Puts both cameras back at 1x. The 1x icon gets the selected image and background, and the
     * other levels are cleared with resource 0, which removes the background.
     */
    final void resetFocusIcons() {
        this.rearZoom1x.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
        this.rearZoom1x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        this.rearZoom2x.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        this.rearZoom2x.setBackgroundResource(0);

        this.rearZoom3x.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        this.rearZoom3x.setBackgroundResource(0);

        this.frontZoom1x.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
        this.frontZoom1x.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        this.frontZoom2x.setImageResource(R.drawable.ic_front_camera_faous_2x);
        this.frontZoom2x.setBackgroundResource(0);
    }


    /**
     * The preference is written only while the indicator is idle. The view state below changes
     * either way.
     */
    public final void enableTiltShift() {
        if (isIndicatorIdle()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", true);
            editor.apply();
        }

        // Tilt shift excludes HDR and noise reduction. Both are reset before the tilt shift flag
        // and renderer are turned on.
        if (isHdrOn()) {
            updateHdrIcon();
        }
        if (reductionOn) {
            disableNoiseReduction();
        }
        this.settingStates.set(7, "tilt_shift_on");
        this.cameraControl.setTiltShiftEnabled(true);
        hideMoreMenu();
    }


    public final void disableTiltShift() {
        if (isIndicatorIdle()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", false);
            editor.apply();
        }
        this.settingStates.set(7, "tilt_shift_off");
        this.cameraControl.setTiltShiftEnabled(false);
        this.cameraControl.setTiltShiftLineEnabled(false);
    }


    /**
     * notifyDataSetChanged makes the mode list redraw after slot 6 changes.
     */
    final void disableVignette() {
        this.settingStates.set(6, "vignette_off");
        this.glRender.setVignetteEnabled(false);
        this.vignetteSeekBar.setVisibility(View.GONE);
        cameraModeAdapter.notifyDataSetChanged();
    }


    /**
     * Noise reduction replaces the whole filter with ReductionFilter. Collage, HDR and either tilt
     * shift variant are turned off first, and the filter button and effect layout are hidden so no
     * other filter can be picked while it is on.
     */
    public final void enableNoiseReduction() {
        this.reductionOn = true;
        hideFocusPanelIfShown();
        if (isHdrOn()) {
            updateHdrIcon();
        }
        if (isTiltShiftOn()) {
            disableTiltShift();
        }
        if (isTiltLineShiftOn()) {
            disableTiltShift();
        }
        this.settingStates.set(8, "reduction_on");
        this.cameraControl.filterRenderer.setFilter(new ReductionFilter(CamGalaxyApplication.getContext()));
        hideMoreMenu();
        if (filterButton != null) {
            filterButton.setVisibility(View.INVISIBLE);
        }
        resetEffects();
        effectLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The default filter comes back, but the filter button is shown again only when the indicator
     * index is neither 0 nor 1.
     */
    public final void disableNoiseReduction() {
        this.reductionOn = false;
        this.settingStates.set(8, "reduction_off");
        this.cameraControl.filterRenderer.setFilter(new DefaultFilter(CamGalaxyApplication.getContext()));
        if (IndicatorState.getSelectedIndex() != 0
                && IndicatorState.getSelectedIndex() != 1
                && filterButton != null) {
            filterButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The torch preference defaults to false, so food mode starts with flash off. flashMode is
     * updated only when a controller exists, so the field and the hardware stay the same.
     */
    public final void enableFoodMode() {
        hideMoreMenu();
        this.foodMode = true;
        boolean openTorch = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_open_torch_in_food", false);
        CameraController cameraController = this.cameraControl.cameraController;
        if (openTorch) {
            this.foodFlashButton.setImageResource(R.drawable.ic_food_flash_torch);
            if (cameraController != null) {
                this.flashMode = "flash_torch";
                cameraController.setFlashMode(this.flashMode);
            }
        } else {
            this.foodFlashButton.setImageResource(R.drawable.ic_food_flash_off);
            if (cameraController != null) {
                this.flashMode = "flash_off";
                cameraController.setFlashMode(this.flashMode);
            }
        }
        if (isProModeVisible()) {
            resetProMode();
        }

        if (isHdrOn()) {
            updateHdrIcon();
        }
        if (this.beautyOn) {
            setBeautyLevel(0);
        }
        // An open setting panel is swapped for the normal controls before food mode hides beauty,
        // filter and night.
        if (settingPanel.getVisibility() == View.VISIBLE) {
            showControls();
        }
        this.colorTemperatureButton.setVisibility(View.VISIBLE);

        this.beautyButton.setVisibility(View.INVISIBLE);
        this.filterButton.setVisibility(View.INVISIBLE);
        this.nightLayout.setVisibility(View.GONE);
        this.glRender.setFoodModeEnabled(true);

        ((ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature))
                .setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_color_temperature_value", 75));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // One-time tip. The flag is cleared outside the try, so the tip is not retried even if the
        // toast throws.
        if (defaultSharedPreferences.getBoolean("preference_first_open_color_temperature", true)) {
            int screenHeight = ScreenUtil.getScreenHeight();
            try {
                Toast toast = ToastUtils.makeText(this, getResources().getString(R.string.first_open_food_mode_tip));
                // 80 is Gravity.BOTTOM. Taller screens (ratio above 1.9) lift the toast by a third
                // of the height, others by height/3.6. For a 2220 px screen that is 740 px, and
                // for 1920 px it is 533 px.
                if (screenAspectRatio > 1.9) {
                    toast.setGravity(80, 0, Math.round(((float) screenHeight) / 3.0f));
                } else {
                    toast.setGravity(80, 0, Math.round(((float) screenHeight) / 3.6f));
                }
                toast.show();
            } catch (Exception unused) {
            }
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putBoolean("preference_first_open_color_temperature", false);
            edit.apply();
        }
    }


    /**
     * Everything runs inside one try. If the controller is null, the call on it throws after
     * flashMode and the preference are reset, and the remaining UI restoration is skipped.
     */
    public final void disableFoodMode() {
        try {
            CameraController cameraController = this.cameraControl.cameraController;
            this.flashMode = "flash_off";
            // Clearing the torch preference makes the next food mode start with flash off.
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("preference_open_torch_in_food", false)
                    .apply();
            cameraController.setFlashMode(this.flashMode);
            hideColorTempPanel();
            this.foodMode = false;
            applyFlashSetting();
            applyFlashSetting();
            this.colorTemperatureButton.setVisibility(View.INVISIBLE);
            // Beauty and filter come back except on indicator index 1, where they stay hidden.
            if (IndicatorState.getSelectedIndex() != 1) {
                this.beautyButton.setVisibility(View.VISIBLE);
                this.filterButton.setVisibility(View.VISIBLE);
            } else {
                this.beautyButton.setVisibility(View.INVISIBLE);
                this.filterButton.setVisibility(View.INVISIBLE);
            }
            if (this.settingStates.get(12).equals("night_on")) {
                this.nightLayout.setVisibility(View.VISIBLE);
            } else {
                this.nightLayout.setVisibility(View.GONE);
            }
            this.glRender.setFoodModeEnabled(false);
            if (isTiltShiftOn()) {
                disableTiltShift();
            } else if (isTiltLineShiftOn()) {
                disableTiltShift();
            }
            // Pro mode on index 0 overrides the above: beauty is visible and color temperature
            // hidden.
            if (IndicatorState.getSelectedIndex() == 0 && this.glRender.proMode) {
                this.beautyButton.setVisibility(View.VISIBLE);
                this.colorTemperatureButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }


    public final void hideColorTempPanel() {
        this.colorTemperatureButton.setSelected(false);
        this.colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature);
        ((ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature)).setVisibility(View.INVISIBLE);
    }

    final void enableFlashButton() {
        if (this.foodFlashButton != null) {
            this.foodFlashButton.setClickable(true);
        }
        applyFlashSetting();
    }

    /**
     * Leaves collage mode if it is on, giving the flash button back its clicks.
     */
    final void hideFocusPanelIfShown() {
        if (this.collageMode) {
            hideCollageMenu();
            this.collageButton.setVisibility(View.INVISIBLE);
            enableFlashButton();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // A missing camera permission stops here after one request. The storage check only
            // runs once the camera is granted.
            if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
                requestCameraPermissions();
                return;
            }
            if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                requestCameraPermissions();
            }
        } catch (Exception unused) {
            try {
                ToastUtils.makeText(this, R.string.camera_permission_denied_forever_message).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notification", false).apply();
        // Service scheduling waits 3 s after start. From API 21 both jobs are scheduled; below
        // that the notification service is started only if not already running. Both paths depend
        // on the push preference, which defaults to true.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        AliveJobService.schedule(CamGalaxyActivity.this);
                        if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("preference_notification_push", true)) {
                            NotificationJobService.schedule(CamGalaxyActivity.this);
                            return;
                        }
                        return;
                    }
                    if (!isServiceRunning(CamGalaxyActivity.this, "com.quamelor.camerax.pro.function.main.service.NotificationService") && PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("preference_notification_push", true)) {
                        NotificationService.start(CamGalaxyActivity.this);
                    }
                } catch (Exception unused) {
                }
            }
        }, 3000);
        this.cameraConfig = new CameraConfig(this);
        try {
            ArrayList<String> list = new ArrayList<>();
            list.clear();
            List<FilterType> list2 = this.filterAdapter.filterTypes;
            // The static selected-filter list is replaced by this activity's list itself, not a
            // copy, and its count is set to match.
            if (this.selectedFilters != null && this.selectedFilters.size() > 0) {
                FilterAdapter.selectedFilterNames.clear();
                FilterAdapter.selectedCount = this.selectedFilters.size();
                FilterAdapter.selectedFilterNames = this.selectedFilters;
            }

            // Each extra type is inserted at index 2, so they end up in reverse order: [A, B]
            // gives ..., B, A, .... This needs at least two existing types. Otherwise add throws
            // and the catch skips the rest of the update.
            if (this.extraFilterTypes != null && this.extraFilterTypes.size() > 0) {
                for (int i2 = 0; i2 < this.extraFilterTypes.size(); i2++) {
                    list2.add(2, FilterType.valueOf(this.extraFilterTypes.get(i2)));
                }
            }
            this.filterAdapter.filterTypes = list2;
            this.filterAdapter.notifyDataSetChanged();
        } catch (Exception unused2) {
        }
    }

    /**
     * When the more menu closes, the collage indicator and night layout are shown again if their
     * modes are on.
     */
    final void hideMoreMenu() {
        if (this.collageMode) {
            this.collageIndicatorView.setVisibility(View.VISIBLE);
        }

        if (this.settingStates.get(12).equals("night_on")) {
            this.nightLayout.setVisibility(View.VISIBLE);
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rl_more);

        frameLayout.setVisibility(View.GONE);

        this.moreButton.setSelected(false);
        this.moreButton.setImageResource(R.drawable.ic_more);
    }

    final void hideMoreLayout() {
        if (this.moreLayout != null && this.moreLayout.getVisibility() == View.VISIBLE) {
            this.moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The menu and layout are collapsed before the button stops taking clicks, so neither stays
     * open with no way to close it.
     */
    private void disableMoreButton() {
        if (this.moreButton.isSelected()) {
            hideMoreMenu();
        }
        hideMoreLayout();

        this.moreButton.setClickable(false);
        this.moreButton.setImageResource(R.drawable.ic_more_useless);
    }

    final void enableMoreButton() {
        this.moreButton.setClickable(true);
        this.moreButton.setImageResource(R.drawable.ic_more);
    }

    final void showExposureControls() {
        // A held exposure lock is released first.
        if (this.exposureLockButton.isSelected()) {
            hideExposureControls();
        }
        CameraController.ExposureState exposureState = this.cameraControl.cameraController.getExposureState();
        if (exposureState != null) {
            // The slider value is the compensation with its sign inverted, so +2 sets progress -2.
            // If there is no exposure state, the slider keeps its old value and an error toast is
            // shown.
            this.exposureSeekBar.setProgress(-exposureState.exposureCompensation);
        } else {
            try {
                ToastUtils.makeText(this, getResources().getString(R.string.error)).show();
            } catch (Exception unused) {
            }
        }
        this.flashButton.setSelected(false);
        this.flashButton.setImageResource(R.drawable.ic_flash_off);
        this.exposureSeekBar.setVisibility(View.INVISIBLE);
        this.exposureLockButton.setVisibility(View.INVISIBLE);
        this.exposureStartIcon.setVisibility(View.INVISIBLE);
        this.exposureEndIcon.setVisibility(View.INVISIBLE);
        this.controlsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This never sets "hdr_on". Slot 1 becomes "hdr_useless" when HDR is unavailable or the device
     * is not Lollipop capable, and "hdr_off" otherwise. It is null-safe on both the list and the
     * adapter.
     */
    final void updateHdrIcon() {
        if (this.hdrUnavailable) {
            if (this.settingStates != null) {
                this.settingStates.set(1, "hdr_useless");
            }
        } else if (isLollipopCapable()) {
            if (this.settingStates != null) {
                this.settingStates.set(1, "hdr_off");
            }
        } else if (this.settingStates != null) {
            this.settingStates.set(1, "hdr_useless");
        }
        if (this.cameraModeAdapter != null) {
            this.cameraModeAdapter.notifyDataSetChanged();
        }
    }

    public final void hideExposureControls() {
        this.exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
        this.exposureLockButton.setSelected(false);
        // In pro mode the lock button stays visible after unlocking.
        if (!this.glRender.proMode) {
            this.exposureLockButton.setVisibility(View.INVISIBLE);
        }
        this.exposureSeekBar.setVisibility(View.VISIBLE);
        this.exposureStartIcon.setVisibility(View.VISIBLE);
        this.exposureEndIcon.setVisibility(View.VISIBLE);
        this.cameraControl.unlockExposure();
    }

    public final void showMessage(String str) {
        final TextView textView = (TextView) findViewById(R.id.show_message);
        textView.setTextSize(18);
        textView.setText(str);
        // Cancelling the running animator also runs its onAnimationEnd, which sets the view to
        // GONE. So VISIBLE must be set after the cancel, not before.
        if (this.messageAnimator != null) {
            this.messageAnimator.cancel();
        }
        textView.setVisibility(View.VISIBLE);
        // The keyframes 1, 1, 0 keep the text opaque for about the first half of the 3000 ms and
        // fade it over the rest.
        this.messageAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 1.0f, 0.0f);
        this.messageAnimator.setDuration(3000);
        this.messageAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                textView.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });
        this.messageAnimator.start();
    }

    final void stopVideoRecording() {
        if (this.isRecording) {
            // The broadcast goes out before the renderer stops. Nothing happens unless a recording
            // is active.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("end_record_video"));
            this.glRender.stopRecording();
            this.isRecording = false;
            // Screens with an aspect ratio above 1.8 use the tall record icon.
            if (screenAspectRatio > 1.8) {
                this.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
            } else {
                this.takePhotoButton.setImageResource(R.drawable.ic_record);
            }
            this.floatingCameraButton.setImageResource(R.drawable.ic_record);
            enableMoreButton();
        }
    }


    final void startRecording() {
        // Checks run in order: busy, capture gate, storage. The first one that fails returns
        // silently, or with a toast for storage.
        if (FocusModeFormatter.isBusy(Utils.getApp())) {
            return;
        }

        if (!canCapture) {
            return;
        }
        if (availableStorage < 10) {
            try {
                ToastUtils.makeText(this, "Not enough storage").show();
                return;
            } catch (Exception unused) {
                return;
            }
        }
        // A tap while the overlay timer runs only cancels that timer.
        if (isOverlayTimerActive()) {
            cancelOverlayTimer();
            try {
                ToastUtils.makeText(this, getResources().getString(R.string.cancelled_timer)).show();
            } catch (Exception ignored) {
            }
        } else {
            // Indicator indexes 4 and 5 need RECORD_AUDIO. Without it the flow falls through to
            // the permission request.
            if ((IndicatorState.getSelectedIndex() != 4 && IndicatorState.getSelectedIndex() != 5) || PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                // A tap while recording or capturing goes straight to the shutter and skips the
                // self-timer.
                if (isRecording || CamGalaxyApplication.isCapturing) {
                    handleShutterTap();
                    return;
                }
                long delay = getTimerDelayMillis();
                if (delay != 0) {
                    // Self-timer: fire the shutter once the delay has passed
                    this.captureState = 1;
                    // timerEndTime is absolute wall-clock time. For example, a 3000 ms delay ends
                    // 3 s from now.
                    timerEndTime = System.currentTimeMillis() + delay;
                    hideBarsTask = new TimerCaptureTask();
                    focusTimer.schedule(hideBarsTask, delay);
                    return;
                }
                handleShutterTap();
                return;

            }
            requestMicrophonePermission();
        }
    }

}
