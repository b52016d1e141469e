package com.quamelor.camerax.pro.function.main.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyActivity;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyDialogActivity;
import com.quamelor.camerax.pro.function.main.billing.BillingListener;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.effects.BorderStickerPanel;
import com.quamelor.camerax.pro.function.main.effects.ColorEffectController;
import com.quamelor.camerax.pro.function.main.effects.ExposureController;
import com.quamelor.camerax.pro.function.main.effects.FocusController;
import com.quamelor.camerax.pro.function.main.effects.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effects.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effects.render.camera.base.CameraPresenter;
import com.quamelor.camerax.pro.function.main.feedback.CameraGalaxyFeedBackMoreActivity;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.FileNameUtil;
import com.pridarex.common.misc.PromoHelper;
import com.pridarex.common.ui.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity
        implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingListener,
        CameraPresenter.EffectListener {
    /**
     * These flags are static, so every instance of this activity and any other class reading them
     * share one value.
     */
    public static float previewScale;
    public static boolean isRecordingVideo;
    public static boolean isFlashOn;
    public boolean effectApplied = false;
    protected CameraPresenter cameraPresenter;


    ArrayList<String> emojiPaths = new ArrayList<>();
    public CameraConfig cameraConfig;
    public CircleImageView thumbnailView;

    ScrollView settingsScroll;
    RecyclerView effectRecyclerView;
    RecyclerView stickerRecycler;
    RecyclerView effectListView;
    FrameLayout bottomLayout;
    File categoryDirectory;
    IndicatorView indicatorView;
    private FrameLayout filterHintLayout;
    ImageButton flashButton;

    ImageButton flashButton2;

    private int indicatorIndex = 0;
    TextView sleepTipText;
    ExposureController borderAdapter;
    public CameraModeAdapter cameraModeAdapter;
    ImageButton ratioButton;
    FilterAdapter filterPanel;
    StickerTabAdapter emojiPackDownloader;
    FrameEffectAdapter frameDownloader;
    FocusController bodyController;
    ColorEffectController colorController;
    StickerAdapter bottomPanel;
    GlassesEffectAdapter faceController;
    List<String> settingLabels;
    BorderStickerPanel borderStickerPanel;
    CollageIndicatorView collageIndicator;

    long elapsedTime;
    long lastPrimeDialogTime; // last time a prime screen was opened
    ObjectAnimator blinkAnimator;
    boolean collageEnabled;
    boolean indicatorBlocked;

    public CameraControl cameraController2;

    boolean isFullMode = true;
    boolean bottomPanelVisible = true;

    private ArrayList<View> pageViews = new ArrayList<>();

    boolean beautyModeActive = true;

    /**
     * Pages come from a fixed list of views. instantiateItem returns the view itself, so
     * isViewFromObject can compare by identity.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.pageViews = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.pageViews.get(position);
            // ViewGroup.addView throws IllegalStateException if the view already has a parent, so
            // destroyItem must remove it before it can be added again.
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
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * TimerTask.run runs on the timer's thread, so the view change is passed to the UI thread.
     * Nothing happens once hintTimer is null.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hintTimer != null) {
                        getOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Does the same as HideHintTask: it hides hintText on the UI thread while hintTimer is not
     * null.
     */
    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hintTimer != null) {
                        getOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action;
            String emojiPath;
            if (intent != null) {
                action = intent.getAction();
                emojiPath = intent.getStringExtra("path");
                if (action.equals("close_gallery_animation")) {
                    CamGalaxyActivity.this.animateGalleryBorder(false);
                } else if (action.equals("show_online_sticker")) {
                    // "emojis" is tested first, so a path containing both words selects tab 8. A
                    // path containing neither keeps the current tab.
                    if (emojiPath.contains("emojis")) {
                        CamGalaxyActivity.this.emojiPackDownloader.selectTab(8);
                    } else if (emojiPath.contains("other")) {
                        CamGalaxyActivity.this.emojiPackDownloader.selectTab(9);
                    }
                    CamGalaxyActivity.this.effectRecyclerView.setVisibility(View.VISIBLE);
                    CamGalaxyActivity.this.settingsScroll.setVisibility(View.INVISIBLE);
                    CamGalaxyActivity.this.stickerRecycler.setVisibility(View.INVISIBLE);
                    CamGalaxyActivity.this.effectListView.setVisibility(View.INVISIBLE);
                    // The old paths are dropped first. If the directory is missing, is not a
                    // directory or has no files, the panel ends up with an empty list.
                    CamGalaxyActivity.this.emojiPaths.clear();
                    CamGalaxyActivity.this.categoryDirectory = new File(emojiPath);
                    if (CamGalaxyActivity.this.categoryDirectory != null && CamGalaxyActivity.this.categoryDirectory.exists() && CamGalaxyActivity.this.categoryDirectory.isDirectory()) {
                        // File.listFiles returns null when the directory cannot be read, so the
                        // null check is needed before looping.
                        File[] files = CamGalaxyActivity.this.categoryDirectory.listFiles();
                        if (files != null && files.length > 0) {
                            for (File item : files) {
                                CamGalaxyActivity.this.emojiPaths.add(item.getAbsolutePath());
                            }
                        }
                    }
                    bottomPanel.fromAssets = false;
                    // The panel is given this same list, not a copy. Clearing emojiPaths on a
                    // later broadcast also empties what the panel holds until it is refilled and
                    // refreshed.
                    CamGalaxyActivity.this.bottomPanel.stickerUrls = CamGalaxyActivity.this.emojiPaths;
                    CamGalaxyActivity.this.bottomPanel.adapter.refresh();
                    CamGalaxyActivity.this.bottomPanel.clearSelection();
                } else if (action.equals("restart_main_activity")) {
                    Intent intent2 = new Intent(CamGalaxyApplication.getContext(), CamGalaxyActivity.class);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000). Because setFlags is
                    // used, it replaces any other flags on the intent.
                    intent2.setFlags(268435456);
                    CamGalaxyActivity.this.startActivity(intent2);
                } else if (action.equals("is_not_support_flash")) {
                    if (CamGalaxyActivity.this.flashButton != null) {
                        CamGalaxyActivity.this.flashButton.setVisibility(View.INVISIBLE);
                    }
                    if (CamGalaxyActivity.this.flashButton2 != null) {
                        CamGalaxyActivity.this.flashButton2.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("reset_enter_production_activity_count")) {
                    resetEnterProductionCount();
                } else if ("all_download_successful".equals(action)) {
                    // The static selections are cleared only when some exist. The filter list is
                    // reloaded from the downloaded data either way.
                    if (FilterAdapter.selectedFilterNames.size() > 0) {
                        FilterAdapter.selectedFilterNames.clear();
                        FilterAdapter.selectedFilterTypes.clear();
                        FilterAdapter.selectedCount = 0;
                    }
                    CamGalaxyActivity.this.filterPanel.loadFilters();
                    CamGalaxyActivity.this.filterPanel.adapter.refresh();
                } else if (action.equals("remove_scenes_effect_when_not_full_mode")) {

                } else if (action.equals("start_sleep_timer")) {
                    startSleepTimer(CamGalaxyActivity.this);
                } else if (action.equals("stop_sleep_timer")) {
                    stopSleepTimer(CamGalaxyActivity.this);
                } else if (action.equals("show_camera_preview")) {
                    // This flag makes the restore run only once. It is cleared right after
                    // posting, so later "show_camera_preview" broadcasts do nothing until
                    // something sets it again.
                    if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("first_get_indicator_select_index", false)) {
                        CamGalaxyActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // indicatorIndex is read when the runnable runs, 500 ms later, not
                                // when it is posted. Values outside 0 to 5 do nothing.
                                switch (indicatorIndex) {
                                    case 0:
                                        CamGalaxyActivity.this.indicatorView.selectIndex(0);
                                        break;
                                    case 1:
                                        CamGalaxyActivity.this.indicatorView.selectIndex(1);
                                        break;
                                    case 2:
                                        CamGalaxyActivity.this.indicatorView.selectIndex(2);
                                        // The square-ratio state is recorded only when index 2 is
                                        // restored.
                                        if (CamGalaxyActivity.this.cameraController2.isRatio("1x1")) {
                                            CamGalaxyApplication.isSquareRatio = true;
                                            break;
                                        } else {
                                            CamGalaxyApplication.isSquareRatio = false;
                                            break;
                                        }
                                    // Index 3 is not selected here. The ratio button is clicked
                                    // only if the exit-time preference is set, and that preference
                                    // is cleared so the click happens once.
                                    case 3:
                                        if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_ratio_fs_when_exit_app", false)) {
                                            if (CamGalaxyActivity.this.ratioButton != null) {
                                                CamGalaxyActivity.this.ratioButton.performClick();
                                            }
                                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("is_ratio_fs_when_exit_app", false).apply();
                                            break;
                                        }
                                        break;
                                    case 4:
                                        CamGalaxyActivity.this.indicatorView.selectIndex(4);
                                        break;
                                    case 5:
                                        CamGalaxyActivity.this.indicatorView.selectIndex(5);
                                }
                            }
                        }, 500);
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("first_get_indicator_select_index", false).apply();
                    }
                } else if (action.equals("send_email")) {
                    try {
                        Intent intent3 = new Intent(CamGalaxyActivity.this, CameraGalaxyFeedBackMoreActivity.class);
                        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP (0x04000000). An existing
                        // instance of the feedback screen on the stack is brought forward, and the
                        // activities above it are finished.
                        intent3.setFlags(67108864);
                        // Nothing is started when the intent does not resolve, so no
                        // ActivityNotFoundException is thrown in that case.
                        if (CamGalaxyActivity.this.getPackageManager().resolveActivity(intent3, 0) != null) {
                            CamGalaxyActivity.this.startActivity(intent3);
                            CamGalaxyActivity.this.overridePendingTransition(com.quamelor.camerax.pro.R.anim.activity_in, 0);
                        }
                    } catch (Exception e) { }
                } else if (action.equals("show_review_picture")) {
                    try {
                        CamGalaxyActivity.this.showReviewPicture(CamGalaxyActivity.this.cameraConfig.getFile(FileNameUtil.getFileName()).getAbsolutePath());
                    } catch (Exception e) { }
                } else if (action.equals("show_camera_exposure")) {

                } else if (action.equals("cancel_collage_mode")) {
                    if (CamGalaxyActivity.this.collageEnabled) {
                        CamGalaxyActivity.this.collageIndicator.setVisibility(View.GONE);
                        updateCollageState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.cameraController2.setCollageMode(0);
                        CamGalaxyActivity.this.enableFlashButton();
                    }
                } else if (action.equals("click_indicator_btn")) {
                    // When clickSelected is false, the broadcast has no effect.
                    if (IndicatorState.clickSelected) {
                        CamGalaxyActivity.this.indicatorBlocked = false;
                        handleIndicatorClick(CamGalaxyActivity.this);
                        return;
                    }
                } else if (action.equals("show_goto_filter_first_item_layout")) {
                    if (CamGalaxyActivity.this.filterHintLayout != null) {
                        CamGalaxyActivity.this.filterHintLayout.setVisibility(View.VISIBLE);
                    }
                    // The hint is hidden after 2 s. Repeated broadcasts queue several hide
                    // runnables, and the first one to run hides the hint.
                    CamGalaxyActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (CamGalaxyActivity.this.filterHintLayout != null) {
                                CamGalaxyActivity.this.filterHintLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                } else if (action.equals("update_sticker_state")) {
                    // Each controller is checked for null on its own, because any of them may not
                    // have been created yet.
                    if (CamGalaxyActivity.this.colorController != null) {
                        CamGalaxyActivity.this.colorController.adapter.refresh();
                    }
                    if (CamGalaxyActivity.this.faceController != null) {
                        CamGalaxyActivity.this.faceController.adapter.refresh();
                    }
                    if (CamGalaxyActivity.this.borderAdapter != null) {
                        CamGalaxyActivity.this.borderAdapter.adapter.refresh();
                    }
                    if (CamGalaxyActivity.this.frameDownloader != null) {
                        CamGalaxyActivity.this.frameDownloader.adapter.refresh();
                    }
                    if (CamGalaxyActivity.this.bodyController != null) {
                        CamGalaxyActivity.this.bodyController.adapter.refresh();
                    }
                    if (CamGalaxyActivity.this.borderStickerPanel != null) {
                        CamGalaxyActivity.this.borderStickerPanel.adapter.refresh();
                    }
                } else if (action.equals("show_prime_view")) {
                    // Two broadcasts less than 500 ms apart open only one screen. The time is
                    // stored even when only the toast is shown, so prime users are debounced the
                    // same way.
                    if (System.currentTimeMillis() - CamGalaxyActivity.this.lastPrimeDialogTime > 500) {
                        if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_prime_month", false)) {
                            ToastUtils.makeText(CamGalaxyActivity.this, CamGalaxyActivity.this.getResources().getString(com.quamelor.camerax.pro.R.string.prime_user_toast)).show();
                        } else {
                            try {
                                Intent intent3 = new Intent(CamGalaxyActivity.this, PrimeGalaxyActivity.class);
                                intent3.setFlags(268435456);
                                if (CamGalaxyActivity.this.getPackageManager().resolveActivity(intent3, 0) != null) {
                                    CamGalaxyActivity.this.startActivity(intent3);
                                    CamGalaxyActivity.this.overridePendingTransition(com.quamelor.camerax.pro.R.anim.activity_in, 0);
                                }
                            } catch (Exception e) { }
                        }
                        CamGalaxyActivity.this.lastPrimeDialogTime = System.currentTimeMillis();
                    }
                } else {
                    if (action.equals("face_detector_failed")) {
                        if (CamGalaxyActivity.this.bottomLayout != null) {
                            CamGalaxyActivity.this.bottomLayout.performClick();
                        }
                        try {
                            ToastUtils.makeText(CamGalaxyActivity.this, "Identification failed, try to re-enter the app").show();
                        } catch (Exception e) { }
                    } else if (action.equals("update_hdr_state")) {
                        try {
                            // Entry 1 of settingLabels is rewritten only when it is not "hdr_on".
                            // Any exception, for example when the list has fewer than two entries,
                            // is swallowed and the labels stay as they were.
                            if (!CamGalaxyActivity.this.settingLabels.get(1).equals("hdr_on")) {
                                if (CamGalaxyActivity.this.isLollipopCapable()) {
                                    // On Lollipop-capable devices, indicator indices 0, 4 and 5
                                    // get "hdr_useless" and every other index gets "hdr_off".
                                    // Other devices always get "hdr_useless".
                                    if (IndicatorState.getSelectedIndex() == 0 || IndicatorState.getSelectedIndex() == 4 || IndicatorState.getSelectedIndex() == 5) {
                                        CamGalaxyActivity.this.settingLabels.set(1, "hdr_useless");
                                    } else {
                                        CamGalaxyActivity.this.settingLabels.set(1, "hdr_off");
                                    }
                                } else {
                                    CamGalaxyActivity.this.settingLabels.set(1, "hdr_useless");
                                }
                                CamGalaxyActivity.this.cameraModeAdapter.adapter.refresh();
                            }
                        } catch (Exception e) { }
                    } else if (action.equals("ad_close")) {
                        // Users with "is_remove_ad" or "is_prime_month" set skip all of this. For
                        // everyone else the ad-shown flag is saved before the dialog checks.
                        if (!PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_remove_ad", false)) {
                            if (!PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_prime_month", false)) {
                                PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("is_the_app_had_show_ad", true).apply();
                                if (!PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_not_need_show_prime_dialog", false)) {
                                    // the prime dialog shows after the first closed ad and then after every tenth
                                    if (++PromoHelper.counter == 1 && !PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("first_show_prime_dialog_when_close_ad", false)) {
                                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("first_show_prime_dialog_when_close_ad", true).apply();
                                        // The first-close flag is already saved at this point. If
                                        // another prime screen opened within the last 500 ms, this
                                        // first dialog is skipped and never retried.
                                        if (System.currentTimeMillis() - CamGalaxyActivity.this.lastPrimeDialogTime > 500) {
                                            try {
                                                Intent intent3 = new Intent(CamGalaxyActivity.this, PrimeGalaxyDialogActivity.class);
                                                intent3.setFlags(268435456);
                                                CamGalaxyActivity.this.startActivity(intent3);
                                                CamGalaxyActivity.this.overridePendingTransition(com.quamelor.camerax.pro.R.anim.activity_alpha_in, 0);
                                            } catch (Exception e) { }
                                            CamGalaxyActivity.this.lastPrimeDialogTime = System.currentTimeMillis();
                                            return;
                                        }
                                        return;
                                    } else if (PromoHelper.counter == 10) {
                                        // The counter is reset before the debounce check, so a
                                        // tenth dialog skipped by the 500 ms rule still starts a
                                        // new count of ten.
                                        PromoHelper.counter = 0;
                                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("other_show_prime_dialog_when_close_ad", true).apply();
                                        if (System.currentTimeMillis() - CamGalaxyActivity.this.lastPrimeDialogTime > 500) {
                                            try {
                                                Intent intent3 = new Intent(CamGalaxyActivity.this, PrimeGalaxyDialogActivity.class);
                                                intent3.setFlags(268435456);
                                                CamGalaxyActivity.this.startActivity(intent3);
                                                CamGalaxyActivity.this.overridePendingTransition(com.quamelor.camerax.pro.R.anim.activity_alpha_in, 0);
                                            } catch (Exception e) { }
                                            CamGalaxyActivity.this.lastPrimeDialogTime = System.currentTimeMillis();
                                            return;
                                        }
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (action.equals("enable_pause_record_video")) {
                        // Recording state changes only while indicator index 4 is selected. The
                        // broadcast is ignored at any other index.
                        if (IndicatorState.getSelectedIndex() == 4) {
                            CamGalaxyActivity.this.thumbnailView.setImageResource(com.quamelor.camerax.pro.R.drawable.ic_video_play);
                            isRecordingVideo = true;
                        }
                    } else if (action.equals("end_record_video")) {
                        if (IndicatorState.getSelectedIndex() == 4) {
                            if (CamGalaxyActivity.this.blinkAnimator != null) {
                                CamGalaxyActivity.this.blinkAnimator.cancel();
                            }
                            isRecordingVideo = false;
                            // Ending a recording also clears the static flash flag.
                            isFlashOn = false;
                        }
                    } else if (action.equals("show_prime_full_dialog_view")) {
                        try {
                            Intent intent3 = new Intent(CamGalaxyActivity.this, SplashGalxyPrimeGalaxyActivity.class);
                            intent3.putExtra("enter_from", "enter_from_gallery");
                            intent3.setFlags(268435456);
                            if (CamGalaxyActivity.this.getPackageManager().resolveActivity(intent3, 0) != null) {
                                CamGalaxyActivity.this.startActivity(intent3);
                                CamGalaxyActivity.this.overridePendingTransition(com.quamelor.camerax.pro.R.anim.activity_in, 0);
                            }
                        } catch (Exception e) { }
                    }
                }
            }
        }
    };

    /**
     * Runs on the timer thread. Message 274 is handled on the handler's own thread, and nothing is
     * sent while messageHandler is null.
     */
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

    /**
     * Calls handleShutterTap on the UI thread each time the timer fires, as long as handlerTimer
     * is still set.
     */
    final class AlignTimerTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.handlerTimer != null) {
                        CamGalaxyActivity.this.handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Handler() without a looper binds to the looper of the thread that creates this activity, so
     * handleMessage runs there.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 273) {
                // once 85 s have passed since elapsedTime, stop the camera and show the sleep tip
                if (System.currentTimeMillis() - elapsedTime > 85000) {
                    if (CamGalaxyActivity.this.cameraController2 != null) {
                        CameraController controller = CamGalaxyActivity.this.cameraController2.controller;
                        if (controller != null) {
                            // The preview is stopped before the camera is released. The return
                            // below keeps any queued 273 messages.
                            controller.stopPreview();
                            controller.releaseCamera();
                        }
                    }
                    if (CamGalaxyActivity.this.sleepTipText != null) {
                        CamGalaxyActivity.this.sleepTipText.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Before the timeout, any queued 273 messages are removed. For example, with
                // elapsedTime 10 s ago, 10000 is not above 85000, so the pending checks are
                // dropped.
                CamGalaxyActivity.this.timeoutHandler.removeMessages(273);
            }
        }
    };
    boolean isBusy2 = false;
    boolean faceliftModeActive = false;
    boolean bigEyesModeActive = false;

}
