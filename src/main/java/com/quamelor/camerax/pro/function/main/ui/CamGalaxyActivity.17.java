package com.quamelor.camerax.pro.function.main.ui;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.LocalEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.presenter.base.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.presenter.camera.impl.CameraPresenter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.ModeIndicator;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.util.ScreenUtils;
import com.pridarex.common.widget.CustomToast;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static float screenRatio;
    public static float dipScale;
    public static float densityScale;
    public static float displayHeight;
    public static float brightnessY;
    public long elapsedMillis;
    SeekBar exposureSeekBar;
    public CameraModeAdapter cameraModeAdapter;
    boolean hideCollageIndicator;
    public boolean reductionOn;
    String appInfo;
    public double zoomLevel;
    public ImageButton videoSizeButton;
    FloatingCameraButton floatingCameraButton;
    StickerView stickerView;
    private TextView hintLabel;
    RelativeLayout bottomBar;
    private LinearLayout topBar;
    LocalEffectAdapter effectAdapter;
    protected BaseCameraPresenter basePresenter;
    RecyclerView filterList;
    RecyclerView stickerRecycler;
    RecyclerView effectRecyclerView;
    ScrollView settingsScroll;
    TakePhotoButton shutterButton;
    ImageButton flashButton;
    LinearLayout proModeLayout;
    FrameLayout filterPanel;
    FrameLayout bottomLayout;
    ImageButton exposureLockButton;
    ImageButton filterCloseButton;
    int beautyLevel;
    SeekBar vignetteSeekBar;
    /**
     * Each setting owns a fixed slot: 1 hdr, 2 grid, 3 touch, 4 timer, 5 sound, 6 vignette, 7 tilt
     * shift, 8 reduction, 9 collage, 10 straighten, 11 zoom lens, 12 night. The list must hold at
     * least 13 entries, or set() throws IndexOutOfBoundsException.
     */
    List<String> settingLabels;
    CollageIndicatorView collageIndicator;
    long recordStartTime;
    boolean recording;
    boolean menuShown;
    boolean subMenuShown;
    public CameraControl cameraControl;
    public ImageButton moreButton;
    ImageButton settingsButton;
    public CameraControls calibration;
    public GLRender glRender;
    FilterType currentFilter = FilterType.NONE;
    public boolean videoMode = false;
    public boolean videoRecording = false;
    public boolean exposurePanelShown = false;
    public boolean controlsVisible = false;
    boolean nightSceneAvailable = true;
    ArrayList<String> isoValues = new ArrayList<>();

    final class HideNoticeTask extends TimerTask {
        private HideNoticeTask() {
        }

        HideNoticeTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            // TimerTask runs on the timer's thread, so view changes are posted to the UI thread.
            // hideOverlayTask is read again there.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.cancelHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.cancelHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        HideLabelTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.cancelHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        HideTipTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.cancelHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class AlignTimerTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Bars are hidden only while hideBarsTask is still set when this reaches the
                    // UI thread.
                    if (CamGalaxyActivity.this.hideBarsTask != null) {
                        CamGalaxyActivity.this.hideBars();
                    }
                }
            });
        }
    }

    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            pageViews = arrayList;
        }

        /**
         * Pages are prebuilt views. Each view is added to the container and returned as its own
         * key, which is why isViewFromObject compares identity.
         */
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = pageViews.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The view is removed from the container but kept in pageViews, so the same page can
            // be added again later.
            viewGroup.removeView(pageViews.get(i));
        }

        @Override
        public final int getCount() {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        HandlerPingTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            // sendEmptyMessage may be called from the timer thread; the message is handled on the
            // handler's own thread.
            if (CamGalaxyActivity.this.messageHandler != null) {
                CamGalaxyActivity.this.messageHandler.sendEmptyMessage(274);
            }
        }
    }

    static void toggleGrid(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // Only the two known values flip. Any other stored value is written back unchanged.
        String string = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        if (string.equals("preference_grid_none")) {
            string = "preference_grid_3x3";
        } else if (string.equals("preference_grid_3x3")) {
            string = "preference_grid_none";
        }
        // The new value also feeds label slot 2. For example, "preference_grid_3x3" minus its
        // 11-character prefix gives "grid_3x3".
        editor.putString("preference_grid", string);
        editor.apply();
        // The label key is the preference value without its "preference_" prefix.
        activity.settingLabels.set(2, string.substring(11, string.length()));
        activity.cameraModeAdapter.settingsAdapter.refresh();
    }

    static void toggleTouchShot(CamGalaxyActivity activity) {
        // Only the label changes; touch shot state is not persisted here. Any label other than
        // "touch_off" becomes "touch_off".
        if (activity.settingLabels.get(3).equals("touch_off")) {
            activity.settingLabels.set(3, "touch_on");
        } else {
            activity.settingLabels.set(3, "touch_off");
        }
        activity.cameraModeAdapter.settingsAdapter.refresh();
    }

    static void cycleTimer(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        String string = defaultSharedPreferences.getString("preference_timer", "0");
        // Timer cycles 0 -> 3 -> 5 -> 10 -> 15 -> 0 seconds.
        String s;
        // An unrecognised stored value restarts the cycle at "0".
        switch (string) {
            case "0":
                s = "3";
                break;
            case "3":
                s = "5";
                break;
            case "5":
                s = "10";
                break;
            case "10":
                s = "15";
                break;
            case "15":
                s = "0";
                break;
            default:
                s = "0";
                break;
        }
        // A countdown already running is cancelled only when the timer wraps back to off.
        if (s.equals("0") && activity.isCountdownRunning()) {
            activity.cancelCountdown();
        }
        editor.putString("preference_timer", s);
        editor.apply();
        String clickEvent = "main_click_timer_" + s + "s";
        // Label follows the stored seconds. For example, "10" becomes "timer_10s".
        activity.settingLabels.set(4, "timer_" + s + "s");
        activity.cameraModeAdapter.settingsAdapter.refresh();
    }

    static void toggleShutterSound(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // The label shows the state after the toggle: a stored true yields "sound_off", then false
        // is written.
        boolean enabled = defaultSharedPreferences.getBoolean("preference_shutter_sound", false);
        if (enabled) {
            activity.settingLabels.set(5, "sound_off");
        } else {
            activity.settingLabels.set(5, "sound_on");
        }
        activity.cameraModeAdapter.settingsAdapter.refresh();
        editor.putBoolean("preference_shutter_sound", !enabled);
        editor.apply();
    }

    static void toggleVignette(CamGalaxyActivity activity) {
        if (activity.settingLabels.get(6).equals("vignette_off")) {
            // An active filter effect is cleared before the vignette is switched on, so the two
            // are not on together.
            if (activity.isFilterEffectActive()) {
                activity.clearFilterEffect();
            }
            activity.settingLabels.set(6, "vignette_on");
            activity.glRender.setVignetteEnabled(true);
            activity.vignetteSeekBar.setVisibility(View.VISIBLE);
            // Each enable resets the strength to 5, whatever was set last time.
            activity.vignetteSeekBar.setProgress(5);
            activity.cameraModeAdapter.settingsAdapter.refresh();
            activity.hideSidePanels();
            return;
        }
        activity.disableVignette();
    }

    static void toggleTiltShift(CamGalaxyActivity activity) {
        // Tilt shift cycles through three labels: "tilt_shift_off" enables it, and "tilt_shift_on"
        // swaps radial for linear as "tilt_line_shift". Any other label disables it.
        if (activity.settingLabels.get(7).equals("tilt_shift_off")) {
            activity.enableTiltShift();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Show the tilt-shift hint only the first time.
            if (defaultSharedPreferences.getBoolean("preference_first_open_tilt_shift", true)) {
                // Failures while building or showing the hint toast are swallowed. The first-open
                // flag is still cleared below, so the hint is not retried.
                try {
                    int screenHeight = ScreenUtils.getScreenHeight();
                    CustomToast toast = CustomToast.makeText(activity, "");
                    toast.setView(View.inflate(activity, R.layout.toast_view, null));
                    toast.setDuration(0);
                    // Offset is a quarter of the screen height from the bottom. For example, 1920
                    // px gives 480 px.
                    toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 4);
                    toast.show();
                } catch (Exception ignored) {
                }
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean("preference_first_open_tilt_shift", false);
                editor.apply();
            }
            activity.closeMenus();
            activity.bottomLayout.setVisibility(View.INVISIBLE);
            activity.filterPanel.setVisibility(View.INVISIBLE);
            activity.exposureLockButton.setVisibility(View.INVISIBLE);
        } else if (activity.settingLabels.get(7).equals("tilt_shift_on")) {
            activity.cameraControl.setRadialTiltShift(false);
            // While colour temperature is on, entering linear tilt shift records that in
            // preference_color_temperature_tilt_shift.
            if (isColorTemperatureOn()) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("preference_color_temperature_tilt_shift", true);
                editor.apply();
            }
            if (activity.isFilterEffectActive()) {
                activity.clearFilterEffect();
            }
            if (activity.reductionOn) {
                activity.disableReduction();
            }
            activity.settingLabels.set(7, "tilt_line_shift");
            activity.cameraControl.setLinearTiltShift(true);
            activity.hideSidePanels();
            activity.closeMenus();
            activity.bottomLayout.setVisibility(View.INVISIBLE);
            activity.filterPanel.setVisibility(View.INVISIBLE);
            activity.exposureLockButton.setVisibility(View.INVISIBLE);
        } else {
            activity.disableTiltShift();
            if (activity.effectAdapter != null && activity.effectAdapter.state == 0) {
                activity.effectAdapter.reload();
            }
        }
        activity.cameraModeAdapter.settingsAdapter.refresh();
    }

    /**
     * The label in slot 8 decides the direction, not reductionOn.
     */
    static void toggleReduction(CamGalaxyActivity activity) {
        if (activity.settingLabels.get(8).equals("reduction_off")) {
            activity.enableReduction();
        } else {
            activity.disableReduction();
        }
        activity.cameraModeAdapter.settingsAdapter.refresh();
    }

    /**
     * The filter list is closed and reduction disabled before the mode check, so this happens even
     * when the collage panel does not open.
     */
    static void openCollage(CamGalaxyActivity activity) {
        activity.closeFilterList();
        activity.disableReduction();
        // The collage panel opens only in photo mode while the mode indicator reads 3.
        if (!activity.videoMode && ModeIndicator.getCurrentMode() == 3) {
            if (activity.moreButton != null && activity.moreButton.isSelected()) {
                activity.hideSidePanels();
            }
            activity.findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
            if (activity.hideCollageIndicator) {
                activity.collageIndicator.setVisibility(View.GONE);
            }
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
            if (!activity.videoMode && !activity.reductionOn) {
                // Plain mode: collage layouts with the square ratio only.
                if (fragment != null) {
                    View view = fragment.getView();
                    // All nine buttons must exist in the fragment's layout, or setVisibility
                    // throws NullPointerException.
                    if (view != null) {
                        View ratio16x9 = view.findViewById(R.id.ib_ratio_16x9);
                        View ratio1x1 = view.findViewById(R.id.ib_ratio_1x1);
                        View ratio4x3 = view.findViewById(R.id.ib_ratio_4x3);
                        View collage1x2 = view.findViewById(R.id.ib_collage_1x2);
                        View collage2x1 = view.findViewById(R.id.ib_collage_2x1);
                        View collage2x2 = view.findViewById(R.id.ib_collage_2x2);
                        View collage1x3 = view.findViewById(R.id.ib_collage_1x3);
                        View collage3x1 = view.findViewById(R.id.ib_collage_3x1);
                        View collage3x3 = view.findViewById(R.id.ib_collage_3x3);
                        ratio16x9.setVisibility(View.GONE);
                        ratio1x1.setVisibility(View.VISIBLE);
                        ratio4x3.setVisibility(View.GONE);
                        collage1x2.setVisibility(View.VISIBLE);
                        collage2x1.setVisibility(View.VISIBLE);
                        collage2x2.setVisibility(View.VISIBLE);
                        collage1x3.setVisibility(View.VISIBLE);
                        collage3x1.setVisibility(View.VISIBLE);
                        collage3x3.setVisibility(View.VISIBLE);
                    }
                }
            } else if (fragment != null) {
                // Otherwise only the aspect ratios are offered.
                View view = fragment.getView();
                if (view != null) {
                    View ratio16x9 = view.findViewById(R.id.ib_ratio_16x9);
                    View ratio1x1 = view.findViewById(R.id.ib_ratio_1x1);
                    View ratio4x3 = view.findViewById(R.id.ib_ratio_4x3);
                    View collage1x2 = view.findViewById(R.id.ib_collage_1x2);
                    View collage2x1 = view.findViewById(R.id.ib_collage_2x1);
                    View collage2x2 = view.findViewById(R.id.ib_collage_2x2);
                    View collage1x3 = view.findViewById(R.id.ib_collage_1x3);
                    View collage3x1 = view.findViewById(R.id.ib_collage_3x1);
                    View collage3x3 = view.findViewById(R.id.ib_collage_3x3);
                    ratio16x9.setVisibility(View.VISIBLE);
                    ratio1x1.setVisibility(View.VISIBLE);
                    ratio4x3.setVisibility(View.VISIBLE);
                    collage1x2.setVisibility(View.GONE);
                    collage2x1.setVisibility(View.GONE);
                    collage2x2.setVisibility(View.GONE);
                    collage1x3.setVisibility(View.GONE);
                    collage3x1.setVisibility(View.GONE);
                    collage3x3.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    static void toggleStraighten(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_straighten", false);
        if (enabled) {
            activity.settingLabels.set(10, "straighten_off");
        } else {
            activity.settingLabels.set(10, "straighten_on");
        }
        activity.cameraModeAdapter.settingsAdapter.refresh();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }

    static void toggleZoomLens(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", false);
        // Turning the zoom lens on also hides an open exposure panel. Turning it off leaves panels
        // alone.
        if (enabled) {
            activity.settingLabels.set(11, "zoom_lens_off");
        } else {
            activity.settingLabels.set(11, "zoom_lens_on");
            if (activity.exposurePanelShown) {
                activity.hideExposurePanel();
            }
        }
        activity.cameraModeAdapter.settingsAdapter.refresh();
        editor.putBoolean("preference_photo_zoom_lens", !enabled);
        editor.apply();
        // Runs after apply(), whose in-memory update is immediate, so a read of the preference
        // here sees the new value.
        activity.updateZoomLens();
    }

    static void toggleNightScene(CamGalaxyActivity activity) {
        // When nightSceneAvailable is false, the whole toggle does nothing, including the label
        // refresh.
        if (activity.nightSceneAvailable) {
            try {
                if (activity.cameraControl != null) {
                    List<String> list = activity.cameraControl.availableIsos;
                    // isoValues is appended to on every call and never cleared here. Index 0 and
                    // the last index still pick the same ends as long as availableIsos keeps its
                    // order. An exception while copying is swallowed and leaves whatever was
                    // copied so far.
                    if (list != null) {
                        for (String iso : list) {
                            activity.isoValues.add(iso);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            if (defaultSharedPreferences.getBoolean("preference_photo_night_scene", false)) {
                // Night scene off: back to the lowest ISO.
                activity.settingLabels.set(12, "night_off");
                // With no ISO values known, "auto" is stored and the camera parameters are not
                // refreshed.
                if (activity.isoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.isoValues.get(0));
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                    activity.cameraControl.parameters.update();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                }
                activity.proModeLayout.setVisibility(View.GONE);
            } else {
                // Night scene on: use the highest ISO.
                activity.hideSidePanels();
                activity.settingLabels.set(12, "night_on");
                if (activity.isoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.isoValues.get(activity.isoValues.size() - 1));
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                    activity.cameraControl.parameters.update();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(R.id.tv_pro_mode))
                        .setText(activity.getResources().getString(R.string.more_night_scene));
                activity.proModeLayout.setVisibility(View.VISIBLE);
            }
            activity.cameraModeAdapter.settingsAdapter.refresh();
        }
    }

    static void updateFlashLayout(CamGalaxyActivity activity) {
        try {
            // Only modes 0 and 1 hide the flash, and only for the front camera. Every other mode
            // shows it. A missing view or null glRender is swallowed.
            if (ModeIndicator.getCurrentMode() != 0 && ModeIndicator.getCurrentMode() != 1) {
                activity.findViewById(R.id.flash_layout).setVisibility(View.VISIBLE);
                return;
            }
            if (activity.glRender.isFrontCamera) {
                activity.findViewById(R.id.flash_layout).setVisibility(View.GONE);
                return;
            }
            activity.findViewById(R.id.flash_layout).setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    static void toggleVideoMode(CamGalaxyActivity activity) {
        activity.cancelPendingCapture();
        activity.closeFilterList();
        if (!activity.reductionOn && !activity.isBeautyModeOn() && !activity.isPortraitModeOn()) {
            activity.updateFilterState();
        }
        activity.refreshModeUi();
        if (activity.videoMode) {
            // Switch back to photo mode.
            activity.videoMode = false;
            // Leaving video mode while recording stops the recording before the flag is cleared.
            if (activity.videoRecording) {
                activity.glRender.stopRecording();
                activity.onRecordingStopped();
            }
            activity.videoRecording = false;
            // Ratios above 1.8 use the _s8 drawables. For example, 16:9 ≈ 1.78 keeps the normal
            // icon, while 18.5:9 ≈ 2.06 switches.
            if (screenRatio > 1.8) {
                activity.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
            } else {
                activity.shutterButton.setImageResource(R.drawable.ic_take_photo);
            }
            activity.floatingCameraButton.setImageResource(R.drawable.ic_take_photo);
            if (activity.glRender.isFrontCamera) {
                activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            // Slot 1 reads "hdr_useless" when the camera lacks HDR, so the setting shows as
            // unavailable.
            if (activity.isHdrSupported()) {
                activity.settingLabels.set(1, "hdr_off");
            } else {
                activity.settingLabels.set(1, "hdr_useless");
            }
            activity.settingLabels.set(9, "collage_off");
            activity.cameraModeAdapter.settingsAdapter.refresh();
            activity.videoSizeButton.setVisibility(View.GONE);
            return;
        }
        activity.videoMode = true;
        if (activity.hasStickers()) {
            activity.stickerView.clearStickers();
        }
        if (activity.isCountdownRunning()) {
            activity.cancelCountdown();
        }
        if (screenRatio > 1.8) {
            activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
        } else {
            activity.shutterButton.setImageResource(R.drawable.ic_record);
        }
        activity.floatingCameraButton.setImageResource(R.drawable.ic_record);
        // Flash stays visible in video mode only when torch is supported. Otherwise it is hidden,
        // and this branch never makes it visible.
        if (!activity.cameraControl.supportsFlashMode("flash_torch")) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
        // Collage is marked unavailable in video mode. Returning to photo mode resets it to
        // "collage_off".
        activity.settingLabels.set(9, "collage_useless");
        activity.cameraModeAdapter.settingsAdapter.refresh();
        activity.videoSizeButton.setVisibility(View.VISIBLE);
        activity.showVideoOptions();
    }

    static void stopVideoRecording(final CamGalaxyActivity activity) {
        if (CamGalaxyApplication.isRecordingVideo) {
            // Clearing the flag first means a repeated call while a delayed stop is pending goes
            // to the else branch. It does not post a second stop.
            CamGalaxyApplication.isRecordingVideo = false;
            if (activity.shutterButton != null) {
                if (screenRatio > 1.8) {
                    activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                } else {
                    activity.shutterButton.setImageResource(R.drawable.ic_record);
                }
            }
            // Stops at once only when the recording has run between 1.2 s and 10 s. Otherwise the
            // stop runs when about 1.9 s have passed since recordStartTime. For example, after 500
            // ms the delay is 1900 − 500 = 1400 ms.
            if (System.currentTimeMillis() - activity.recordStartTime >= 1200L && System.currentTimeMillis() - activity.recordStartTime <= 10000L) {
                activity.stopRecordTimer();
                activity.restoreRecordUi();
                if (activity.cameraControl != null) {
                    activity.cameraControl.stopRecording();
                    activity.onRecordingStopped();
                }
            } else {
                // Delay the stop so the recording lasts long enough.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.stopRecordTimer();
                        activity.restoreRecordUi();
                        if (activity.cameraControl != null) {
                            activity.cameraControl.stopRecording();
                            activity.onRecordingStopped();
                        }
                    }
                }, 1900L - (System.currentTimeMillis() - activity.recordStartTime));
            }
        } else {
            // When no video is being recorded, any queued 275 messages are dropped and only the
            // timer and UI are reset.
            activity.messageHandler.removeMessages(275);
            activity.stopRecordTimer();
            activity.restoreRecordUi();
        }
        // Set on every path, even while the delayed stop has not run yet.
        activity.recording = false;
    }

    static void closeOpenPanels(final CamGalaxyActivity activity) {
        if (activity.isZoomPanelShown()) {
            activity.hideZoomPanel();
        }
        if (activity.exposurePanelShown) {
            activity.hideExposurePanel();
        }
        if (activity.settingsButton.isSelected()) {
            activity.closeSettings();
        }
        if (isColorTemperatureOn()) {
            activity.closeColorTemperature();
        }
        activity.menuShown = false;
        activity.subMenuShown = false;
        // Side panels are hidden 100 ms later through the decor view. This runs after the panels
        // above have been closed and the menu flags cleared.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.hideSidePanels();
            }
        }, 100L);
    }
}
