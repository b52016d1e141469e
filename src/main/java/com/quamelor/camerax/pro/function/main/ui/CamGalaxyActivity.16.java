package com.quamelor.camerax.pro.function.main.ui;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.blankj.utilcode.util.PermissionUtils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.LocalEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.presenter.base.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.presenter.view.impl.CameraPresenter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.CameraIndicator;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.PermissionDialogs$1;
import com.quamelor.camerax.pro.function.main.util.PermissionDialogs$2;
import com.quamelor.camerax.pro.function.main.util.PermissionDialogs$3;
import com.quamelor.camerax.pro.function.main.util.PermissionDialogs$4;
import com.quamelor.camerax.pro.function.main.util.PermissionDialogs$5;
import com.quamelor.camerax.pro.function.main.util.PermissionDialogs$6;
import com.quamelor.camerax.pro.function.main.util.RegionUtil;
import com.pridarex.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener,
        BillingManager.PurchasesListener, CameraPresenter.Callback {

    public GLRender glRender;
    public CameraControls calibration;
    public CameraControl cameraController2;
    public FrameLayout previewContainer;
    public ImageButton switchCameraButton;
    public double azimuthDegrees;
    public double zoomLevel;
    public CameraModeAdapter cameraModeAdapter;
    public boolean exposureLocked;
    public CameraConfig cameraConfig;
    public AnimatorSet animatorSet;
    public boolean controlsVisible = false;
    public boolean effectApplied = false;
    public boolean isPaused2 = false;
    protected BaseCameraPresenter basePresenter;
    boolean isMediaCodecSupported;
    boolean cameraReady2;
    boolean beautyActive = false;
    boolean isFilterApplied = false;
    int pendingEffect;
    long elapsedTime;
    String flashMode = "flash_off";
    String frontFlashMode = "front_flash_off";
    EffectFilter activeEffect = null;
    FilterType currentFilterType;
    FilterAdapter filterPanel;
    String currentFilterName;
    List<String> settingLabels;
    LocalEffectAdapter adHelper;
    RecyclerView filterList;
    FrameLayout filterPanel2;
    FrameLayout bottomLayout;
    ScrollView settingsScroll;
    RelativeLayout bottomBar;
    ImageButton flashButton2;
    ImageButton filterCloseButton;
    ImageButton filterButton;
    ImageButton stickerButton;
    FrameLayout maskView;
    StickerView stickerView;
    LinearLayout bottomBar3;
    LinearLayout proModeBar;
    SeekBar exposureSeekBar;
    ImageView exposureIcon;
    ImageView exposureIconHigh;
    private FrameLayout bottomContainer;
    private LinearLayout topBar;
    private TextView hintLabel;
    private Timer hideTimer;
    private int progressValue;
    private double lightLevel;
    private boolean isLevel;
    private TextView countdownLabel;
    private double lastLightLevel;
    private final float[] filteredValues = new float[3];
    CircleProgressBar progressBar;

    public static void requestLocationPermission() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.LOCATION");
            utils.a_4 = new PermissionUtils.b() {
                @Override
                public final void a(final PermissionUtils.b.a aVar) {
                    aVar.a();
                }
            };
            utils.b = new PermissionUtils.a() {
                @Override
                public final void a(final List<String> list) {
                    if (!list.isEmpty()) {
                        Activity topActivity = com.blankj.utilcode.util.a.a();
                        if (topActivity != null) {
                            new android.support.v7.app.a.a_2(topActivity).a()
                                    .a(R.string.location_permission_denied_forever_message)
                                    .a(android.R.string.ok, new PermissionDialogs$2())
                                    .b(android.R.string.cancel, new PermissionDialogs$1())
                                    .b().c().show();
                        }
                    }
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public final void a(final Activity activity) {
                    com.blankj.utilcode.util.l.a(activity);
                }
            };
            utils.d();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if (timeoutHandler != null) {

            timeoutHandler.removeMessages(273);
        }

        elapsedTime = System.currentTimeMillis();
    }

    final void stopTimers() {

        if (hideTimer != null) {

            hideTimer.cancel();

            hideTimer = null;
        }

        if (messageHandler != null) {

            messageHandler.removeMessages(274);
        }
    }

    final void resetProgress() {

        progressValue = 0;

        if (progressBar != null) {

            progressBar.animate().scaleX(1.0F).scaleY(1.0F).setDuration(0L).start();

            progressBar.setProgress(0);

            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    final void hideTextLabel() {

        if (countdownLabel != null) {

            countdownLabel.setVisibility(View.GONE);
        }
    }

    private int getScreenBrightness() {
        ContentResolver contentResolver = getContentResolver();
        int defVal = 0;
        try {
            defVal = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException ignored) {
        }
        return defVal;
    }

    private void resetScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = 1F;
        window.setAttributes(layoutParams);
    }

    private void setScreenBrightness(int screenBright) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float tmpBright = screenBright / 255.0F;
        layoutParams.screenBrightness = tmpBright;
        window.setAttributes(layoutParams);
    }

    public final boolean isSeekBarVisible() {
        if (exposureSeekBar != null) {
            return exposureSeekBar.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public final void hideSeekBars() {
        if (exposureSeekBar != null) {
            exposureSeekBar.setVisibility(View.INVISIBLE);
        }
        if (exposureIcon != null) {
            exposureIcon.setVisibility(View.INVISIBLE);
        }
        if (exposureIconHigh != null) {
            exposureIconHigh.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent sensorEvent) {
        if (sensorEvent == null) {
            return;
        }

        // Low-pass filter on the sensor values.
        for (int i = 0; i < 3; i++) {
            filteredValues[i] = filteredValues[i] * 0.8F + sensorEvent.values[i] * 0.19999999F;
        }

        final double x = filteredValues[0];
        final double y = filteredValues[1];
        final double z = filteredValues[2];
        final double norm = Math.sqrt(x * x + y * y + z * z);

        if (norm > 1.0E-8) {
            this.lightLevel = 180.0 * Math.asin(-z / norm) / 3.141592653589793;

            if (!(Math.abs(this.lightLevel) > 70.0)) {

                this.isLevel = true;

                lastLightLevel = (180.0 * Math.atan2(-x, y) / 3.141592653589793);

                if (lastLightLevel < -0.0) {
                    lastLightLevel += 360.0;
                }

                if (isLevel) {

                    azimuthDegrees = lastLightLevel;

                    zoomLevel = azimuthDegrees;

                    azimuthDegrees -= calibration.offset;

                    if (azimuthDegrees < -180.0) {

                        azimuthDegrees += 360.0;

                    } else if (azimuthDegrees > 180.0) {

                        azimuthDegrees -= 360.0;
                    }
                }
                return;
            }
        }

        this.isLevel = false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == resultCode && 3 == requestCode) {

            if (FilterAdapter.selectedFilterNames.size() > 0) {

                FilterAdapter.selectedFilterNames.clear();

                FilterAdapter.selectedFilterTypes.clear();

                FilterAdapter.selectedCount = 0;
            }

            int applyFilter = filterPanel.getOffsetByName(data.getStringExtra("apply_filter"));

            filterPanel.loadFilters();

            filterPanel.setSelectedPosition(applyFilter);

            filterPanel.a_4.a();

            filterList.b_(applyFilter);

            glRender.setFilter(filterPanel.getFilterName(applyFilter - 95), filterPanel.getFilterType(applyFilter));

            currentFilterName = filterPanel.getFilterName(applyFilter - 95);

            currentFilterType = filterPanel.getFilterType(applyFilter);

            isFilterApplied = true;

            filterPanel2.setVisibility(View.VISIBLE);

            bottomLayout.setVisibility(View.INVISIBLE);

            filterButton.setImageResource(R.drawable.selector_filter_slt);

            filterCloseButton.setVisibility(View.VISIBLE);

            updateHdrIcon();
        }
    }

    final void requestCameraPermissions() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.CAMERA", "android.permission-group.STORAGE");
            utils.a_4 = new PermissionUtils.b() {
                @Override
                public final void a(final PermissionUtils.b.a aVar) {
                    aVar.a();
                }
            };
            utils.b = new PermissionUtils.a() {
                @Override
                public final void a(final List<String> list) {
                    if (!list.isEmpty()) {
                        Activity topActivity = com.blankj.utilcode.util.a.a();
                        if (topActivity != null) {
                            new android.support.v7.app.a.a_2(topActivity).a()
                                    .a(R.string.camera_permission_denied_forever_message)
                                    .a(android.R.string.ok, new PermissionDialogs$4())
                                    .b(android.R.string.cancel, new PermissionDialogs$3(topActivity))
                                    .b().c().show();
                        }
                        return;
                    }

                    try {
                        CamGalaxyActivity.this.finish();
                    } catch (Exception ignored) {
                    }
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public final void a(final Activity activity) {
                    com.blankj.utilcode.util.l.a(activity);
                }
            };
            utils.d();
        } catch (Exception e4) {
            try {
                ToastUtils.makeText(this, R.string.camera_permission_denied_forever_message).show();
            } catch (Exception ignored) {
            }
        }
    }

    final void requestMicrophonePermission() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.MICROPHONE");
            utils.a_4 = new PermissionUtils.b() {
                @Override
                public final void a(final PermissionUtils.b.a aVar) {
                    aVar.a();
                }
            };
            utils.b = new PermissionUtils.a() {
                @Override
                public final void a(final List<String> list) {
                    if (!list.isEmpty()) {
                        Activity topActivity = com.blankj.utilcode.util.a.a();
                        if (topActivity != null) {
                            new android.support.v7.app.a.a_2(topActivity).a()
                                    .a(R.string.microphone_permission_denied_forever_message)
                                    .a(android.R.string.ok, new PermissionDialogs$6())
                                    .b(android.R.string.cancel, new PermissionDialogs$5())
                                    .b().c().show();
                        }
                    }
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public final void a(final Activity activity) {
                    com.blankj.utilcode.util.l.a(activity);
                }
            };
            utils.d();
        } catch (Exception e4) {
            try {
                ToastUtils.makeText(this, R.string.microphone_permission_denied_forever_message).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        if (level != TRIM_MEMORY_RUNNING_LOW) {
            if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                System.gc();
            }
        } else {
            System.gc();
        }
    }

    public static CamGalaxyActivity instance;

    public static long frameIntervalMs = 20L;

    public static float screenDensity;

    public static float densityScaleQ;

    public static float brightnessY;

    public static float displayHeight;

    public static boolean isRecordingVideo;

    public static boolean isFlashOn;

    public static boolean isCameraPaused;

    public static CamGalaxyActivity getInstance() {
        return instance;
    }

    @Override
    public final void onPurchasesUpdated(final List<g> list) {
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    g purchase = list.get(i);

                    if (TextUtils.equals(purchase.a(), "com.galaxyx.vip.yearly")) {

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_the_app_had_show_ad", true).apply();

                        if (filterPanel != null) {
                            filterPanel.a_4.a();
                        }

                        if (adHelper != null) {
                            adHelper.a_4.a();
                        }
                    } else if (TextUtils.equals(purchase.a(), "com.galaxyx.camera.x.removeads")) {

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_the_app_had_show_ad", true).apply();

                        if (filterPanel != null) {
                            filterPanel.a_4.a();
                        }

                        if (adHelper != null) {
                            adHelper.a_4.a();
                        }
                    }
                }
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", false).apply();

                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", false).apply();
            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", false).apply();

            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", false).apply();
        }
    }

    static void prepareCameraUi(CamGalaxyActivity activity) {
        isFlashOn = false;
        isCameraPaused = false;
        if (activity.switchCameraButton != null) {
            activity.switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
        }
        if (CameraIndicator.getCurrentIndex() == 0) {
            try {
                if (activity.glRender.flashEnabled) {
                    activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                }
            } catch (Exception ignored) {
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_create_folder", true)) {
            File folder = new File(CameraConfig.getSaveFolder(activity.cameraConfig.getStorageLocation()).getAbsolutePath());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_create_folder", false).apply();
        }
        activity.resetCameraViews();
        ((RelativeLayout) activity.findViewById(R.id.pro_mode)).animate().alpha(0.0F).setDuration(0L).start();
        activity.proModeBar.animate().alpha(0.0F).setDuration(0L).start();
        activity.bottomBar3.animate().alpha(0.0F).setDuration(0L).start();
        if (activity.maskView == null) {
            activity.maskView = (FrameLayout) activity.findViewById(R.id.mask_view);
        }
        activity.glRender.setRenderCallback(new CamGalaxyActivity$21(activity));
    }

    static void initCountry() {
        try {
            String country = Locale.getDefault().getCountry();
            if (country != null) {
                RegionUtil.country = country;
                if (country.equals("CN")) {
                    RegionUtil.isChina = true;
                    return;
                }
                RegionUtil.isChina = false;
                return;
            }
            RegionUtil.country = "CN";
        } catch (Exception ignored) {
        }
    }

    static void sendCameraApiInfoOnce(CamGalaxyActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean("preference_send_support_camera_api_info", true)) {
            activity.sendCameraApiInfo();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("preference_send_support_camera_api_info", false);
            editor.apply();
        }
    }

    static void toggleHdr(CamGalaxyActivity activity) {
        if (!activity.controlsVisible && activity.isHdrSupported() && CameraIndicator.getCurrentIndex() != 0) {
            if (activity.settingLabels.get(1).equals("hdr_off")) {
                activity.closePanels();
                if (activity.isBurstActive()) {
                    activity.stopBurst();
                }
                if (activity.isNightActive() && CameraIndicator.getCurrentIndex() != 0) {
                    activity.stopNightMode();
                }
                if (activity.isSuperNightActive() && CameraIndicator.getCurrentIndex() != 0) {
                    activity.stopNightMode();
                }
                if (activity.exposureLocked) {
                    activity.unlockExposure();
                }
                if (isPanoramaActive() && CameraIndicator.getCurrentIndex() != 0) {
                    activity.stopPanorama();
                }
                activity.resetZoom();
                if (activity.beautyActive) {
                    activity.setBeautyLevel(0);
                }
                if (activity.pendingEffect != 0) {
                    activity.glRender.applyEffect(0);
                    activity.pendingEffect = 0;
                }
                if (activity.effectApplied) {
                    activity.clearEffect();
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                if (preferences.getBoolean("preference_first_use_hdr", true)) {
                    android.support.v7.app.a.a_2 builder = new android.support.v7.app.a.a_2(activity);
                    builder.a(activity.getResources().getString(R.string.hdr_dialog_title));
                    builder.b(activity.getResources().getString(R.string.hdr_dialog_message));
                    builder.c(activity.getResources().getString(R.string.hdr_dialog_positive));
                    android.support.v7.app.a dialog = builder.c();
                    dialog.setOnShowListener(new CamGalaxyActivity$140(activity, dialog));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    try {
                        dialog.show();
                    } catch (Exception ignored) {
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("preference_first_use_hdr", false);
                    editor.apply();
                }
                activity.settingLabels.set(1, "hdr_on");
                activity.cameraModeAdapter.a_4.a();
                return;
            }
            activity.updateHdrIcon();
            return;
        }
        if (CameraIndicator.getCurrentIndex() != 0 && !activity.controlsVisible) {
            try {
                ToastUtils.makeText(activity, activity.getResources().getString(R.string.not_support_hdr)).show();
            } catch (Exception ignored) {
            }
            if (activity.cameraController2 != null) {
                String info = Build.VERSION.SDK_INT + "," + activity.isMediaCodecSupported + "," + activity.cameraController2.hardwareLevel;
            }
        }
    }

    final class AlignTimerTask extends TimerTask {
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

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {

            runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    if (hideOverlayTask != null) {

                        CamGalaxyActivity.access$900(CamGalaxyActivity.this);

                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideIndicatorTask extends TimerTask {
        private HideIndicatorTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        CamGalaxyActivity.access$900(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    if (hideOverlayTask != null) {

                        CamGalaxyActivity.access$900(CamGalaxyActivity.this);

                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        @Override
        public final void run() {

            if (messageHandler != null) {

                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(final ArrayList<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            View view = pageViews.get(position);

            container.addView(view);

            return view;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public final int getCount() {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }
    }
}
