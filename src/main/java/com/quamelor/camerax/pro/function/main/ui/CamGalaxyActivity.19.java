package com.quamelor.camerax.pro.function.main.ui;

import android.animation.AnimatorSet;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import com.audit.ad.AdManager;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.camera.params.ExposureRange;
import com.quamelor.camerax.pro.function.main.effect.BorderStickerPanel;
import com.quamelor.camerax.pro.function.main.effect.ColorEffectController;
import com.quamelor.camerax.pro.function.main.effect.DownloadEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.ExposureController;
import com.quamelor.camerax.pro.function.main.effect.FocusController;
import com.quamelor.camerax.pro.function.main.effect.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;
import com.quamelor.camerax.pro.function.main.effect.catalog.StickerStorage;
import com.quamelor.camerax.pro.function.main.effect.store.ui.dialog.CameraPresenter;
import com.quamelor.camerax.pro.function.main.indicator.ModeIndicator;
import com.quamelor.camerax.pro.function.main.util.StickerLists;
import com.quamelor.camerax.pro.function.main.util.SwitchUtils;
import com.pridarex.common.util.AdHelper;
import com.pridarex.common.util.UrlUtils;
import com.pridarex.common.widget.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    public static float densityScaleQ;
    public static float densityScaleR;
    /**
     * Static, so it is shared by every instance of this activity; it is set false when a camera
     * switch starts.
     */
    public static boolean cameraReady = true;
    public long elapsedMillis;
    StickerAdapter stickerAdapter;
    ColorEffectController colorEffectController;
    StickerTabAdapter stickerTabAdapter;
    GlassesEffectAdapter glassesEffectAdapter;
    ExposureController exposureController;
    FrameEffectAdapter frameEffectAdapter;
    FocusController focusController;
    BorderStickerPanel borderStickerPanel;
    DownloadEffectAdapter downloadEffectAdapter;
    public AnimatorSet animatorSet;
    RecyclerView filterRecycler;
    RecyclerView categoryRecycler;
    RecyclerView stickerRecycler;
    RecyclerView emojiRecycler;
    RecyclerView stickerTabRecycler;
    ScrollView settingsScroll;
    ImageButton ledButton;
    File categoryDirectory;
    public ImageButton captureButton;
    public CircleImageView thumbnailView;
    public CameraUiHelper uiHelper;
    /**
     * Null until an effect is chosen; while null, no list entry can be marked selected.
     */
    EffectCatalog.ColorEffect selectedItem = null;
    public boolean isPaused2 = false;
    public boolean effectApplied = false;
    ArrayList<String> emojiPaths = new ArrayList<>();
    /**
     * Backs the downloads tab; it is rebuilt from scratch on each refresh of that tab.
     */
    ArrayList<String> downloadPaths = new ArrayList<>();

    /**
     * Runs on the timer thread and hands message 274 to the handler, which does the work on its
     * own thread; nothing is sent once the handler is null.
     */
    final class CalibrationMessageTask extends TimerTask {
        @Override
        public final void run() {
            if (CamGalaxyActivity.this.calibrationHandler != null) {
                CamGalaxyActivity.this.calibrationHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Same pattern as above with message 273.
     */
    final class TimerMessageTask extends TimerTask {
        @Override
        public final void run() {
            if (CamGalaxyActivity.this.timerHandler != null) {
                CamGalaxyActivity.this.timerHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pages are a fixed list of views; each page object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The position must be within the list; the view is added to the container as-is.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Runs on the timer thread but posts to the UI thread because the hint view may only be
     * touched there.
     */
    final class HintTimeoutTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Skips the hide when hintHideTask is null by the time this runs, so a task
                    // that was already cleared does not hide a newer hint.
                    if (CamGalaxyActivity.this.hintHideTask != null) {
                        // The task reference is cleared before the text is hidden.
                        CamGalaxyActivity.clearHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HintDismissTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hintHideTask != null) {
                        CamGalaxyActivity.clearHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HintExpireTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hintHideTask != null) {
                        CamGalaxyActivity.clearHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HintClearTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hintHideTask != null) {
                        CamGalaxyActivity.clearHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HintCloseTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hintHideTask != null) {
                        CamGalaxyActivity.clearHintTask(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Hides the controls on the UI thread, but only while autoHideTask is still set when this
     * runs.
     */
    final class AutoHideTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.autoHideTask != null) {
                        CamGalaxyActivity.this.autoHideControls();
                    }
                }
            });
        }
    }

    // Shows the sticker tab stored in preferences and fills its list.
    static void refreshStickerTab(CamGalaxyActivity activity) {
        try {
            // With no stored index, tab 1 is used. Any index outside 0..9 changes no views and
            // only reaches the refresh at the end.
            int tab = PreferenceManager.getDefaultSharedPreferences(activity).getInt("sticker_tab_click_index", 1);
            activity.stickerTabAdapter.selectTab(tab);
            // Cleared for every tab, so tabs other than 8 and 9 leave the emoji list empty.
            activity.emojiPaths.clear();
            int index = 0;
            if (tab == 0) {
                // Downloaded stickers, padded with placeholders to at least 20 cells
                activity.downloadPaths.clear();
                // "delete" is always entry 0, so downloaded file names start at index 1 and the
                // selection search can match from there.
                activity.downloadPaths.add("delete");
                // A missing download directory, or a path that is not a directory, leaves just
                // "delete" plus the placeholders.
                File file = new File(StickerStorage.getDownloadPath());
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            activity.downloadPaths.add(files[i].getName());
                        }
                    }
                }
                if (activity.downloadPaths.size() < 20) {
                    // Pads the list to 20 cells with "null" entries. Five files plus "delete" make
                    // 6, so 14 placeholders are added; at 20 or more entries nothing is added.
                    int missing = 20 - activity.downloadPaths.size();
                    for (int i = 0; i < missing; i++) {
                        activity.downloadPaths.add("null");
                    }
                }
                activity.downloadEffectAdapter.setData(activity.downloadPaths);
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.GONE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.downloadEffectAdapter);
                if (activity.effectApplied) {
                    try {
                        for (; index < activity.downloadPaths.size(); index++) {
                            // The first entry whose name contains the selected item's name wins.
                            // Returning here also skips stickerAdapter.refresh() at the end of the
                            // method.
                            if (activity.selectedItem != null
                                    && activity.downloadPaths.get(index).contains(activity.selectedItem.name)) {
                                activity.downloadEffectAdapter.setSelectedPosition(index);
                                return;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (tab == 1) {
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.colorEffectController);
            } else if (tab == 2) {
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.GONE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.focusController);
                // The focus adapter gets data only when all four lists hold exactly focusCount
                // entries; otherwise it keeps whatever it showed before.
                if (StickerLists.focusUrls.size() == StickerLists.focusCount
                        && StickerLists.focusThumbUrls.size() == StickerLists.focusCount
                        && StickerLists.focusLabels.size() == StickerLists.focusCount
                        && StickerLists.focusExtras.size() == StickerLists.focusCount) {
                    activity.focusController.setData(StickerLists.focusUrls, StickerLists.focusThumbUrls,
                            StickerLists.focusLabels, StickerLists.focusExtras);
                    if (activity.effectApplied) {
                        try {
                            for (; index < StickerLists.focusUrls.size(); index++) {
                                String name = UrlUtils.getFileName(StickerLists.focusUrls.get(index));
                                // A null file name, or no selected item, means the entry is
                                // skipped rather than matched.
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.focusController.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 3) {
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.GONE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.borderStickerPanel);
                if (StickerLists.borderUrls.size() == StickerLists.borderCount
                        && StickerLists.borderThumbUrls.size() == StickerLists.borderCount) {
                    activity.borderStickerPanel.setData(StickerLists.borderUrls, StickerLists.borderThumbUrls);
                    if (activity.effectApplied) {
                        try {
                            for (; index < StickerLists.borderUrls.size(); index++) {
                                String name = UrlUtils.getFileName(StickerLists.borderUrls.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.borderStickerPanel.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 4) {
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.GONE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.glassesEffectAdapter);
                if (StickerLists.glassesUrls.size() == StickerLists.glassesCount
                        && StickerLists.glassesThumbUrls.size() == StickerLists.glassesCount) {
                    activity.glassesEffectAdapter.setData(StickerLists.glassesUrls, StickerLists.glassesThumbUrls);
                    if (activity.effectApplied) {
                        try {
                            for (; index < StickerLists.glassesUrls.size(); index++) {
                                String name = UrlUtils.getFileName(StickerLists.glassesUrls.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.glassesEffectAdapter.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 5) {
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.GONE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.exposureController);
                if (StickerLists.exposureUrls.size() == StickerLists.exposureCount
                        && StickerLists.exposureThumbUrls.size() == StickerLists.exposureCount) {
                    activity.exposureController.setData(StickerLists.exposureUrls, StickerLists.exposureThumbUrls);
                    if (activity.effectApplied) {
                        try {
                            for (; index < StickerLists.exposureUrls.size(); index++) {
                                String name = UrlUtils.getFileName(StickerLists.exposureUrls.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.exposureController.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 6) {
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.GONE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.frameEffectAdapter);
                if (StickerLists.frameUrls.size() == StickerLists.frameCount
                        && StickerLists.frameThumbUrls.size() == StickerLists.frameCount) {
                    activity.frameEffectAdapter.setData(StickerLists.frameUrls, StickerLists.frameThumbUrls);
                    if (activity.effectApplied) {
                        try {
                            for (; index < StickerLists.frameUrls.size(); index++) {
                                String name = UrlUtils.getFileName(StickerLists.frameUrls.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.frameEffectAdapter.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 7) {
                // Built-in mode leaves the adapter's paths as they were.
                activity.stickerAdapter.builtIn = true;
                activity.stickerAdapter.dataObservable.notifyChanged();
                activity.emojiRecycler.setVisibility(View.VISIBLE);
                activity.settingsScroll.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.INVISIBLE);
                activity.stickerRecycler.setVisibility(View.INVISIBLE);
            } else if (tab == 8) {
                activity.emojiRecycler.setVisibility(View.VISIBLE);
                activity.settingsScroll.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.INVISIBLE);
                activity.stickerRecycler.setVisibility(View.INVISIBLE);
                // Tabs 8 and 9 store absolute paths, while tab 0 stores bare file names.
                activity.categoryDirectory = new File(StickerStorage.getStickerRootPath() + File.separator + "emojis");
                if (activity.categoryDirectory != null && activity.categoryDirectory.exists()
                        && activity.categoryDirectory.isDirectory()) {
                    File[] files = activity.categoryDirectory.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.emojiPaths.add(absolutePath);
                        }
                    }
                }
                activity.stickerAdapter.builtIn = false;
                // The adapter keeps a reference to emojiPaths itself, so the next clear at the top
                // of this method also empties the adapter's list.
                activity.stickerAdapter.paths = activity.emojiPaths;
                activity.stickerAdapter.dataObservable.notifyChanged();
            } else if (tab == 9) {
                activity.emojiRecycler.setVisibility(View.VISIBLE);
                activity.settingsScroll.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.INVISIBLE);
                activity.stickerRecycler.setVisibility(View.INVISIBLE);
                activity.categoryDirectory = new File(StickerStorage.getStickerRootPath() + File.separator + "other");
                if (activity.categoryDirectory != null && activity.categoryDirectory.exists()
                        && activity.categoryDirectory.isDirectory()) {
                    File[] files = activity.categoryDirectory.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.emojiPaths.add(absolutePath);
                        }
                    }
                }
                activity.stickerAdapter.builtIn = false;
                activity.stickerAdapter.paths = activity.emojiPaths;
                activity.stickerAdapter.dataObservable.notifyChanged();
            }
            activity.stickerAdapter.refresh();
        } catch (Exception e) {
            return;
        }
    }

    // Closes open panels and restores the filter state before the camera is switched.
    static void prepareCameraSwitch(CamGalaxyActivity activity, int facing) {
        // When switching is blocked, nothing here runs and cameraReady keeps its value.
        if (!SwitchUtils.isBlocked(CamGalaxyApplication.switchState)) {
            // Cleared before any UI work so the flag is already false while the switch is in
            // progress.
            cameraReady = false;
            if (activity.isSettingsOpen()) {
                activity.closeSettings();
            }
            activity.hideEffectPanel();
            if (activity.ledButton.isSelected()) {
                activity.turnOffLed();
            }
            if (activity.optionButton.isSelected()) {
                activity.closeOptionPanel();
            }
            // This is checked before switchCamera, so it describes the camera being left. Leaving
            // the front camera swaps the first catalog filter for a passthrough and remembers it;
            // leaving the rear camera re-applies any remembered filter.
            if (activity.glRender.isFrontCamera) {
                // Compares by reference, so only that exact catalog instance is stashed.
                if (activity.currentFilter != null && activity.currentFilter == EffectCatalog.filters.get(0)) {
                    activity.savedFilter = activity.currentFilter;
                    activity.applyFilter(new EffectCatalog.Filter("none", -1, "none", "passthrough"));
                }
                // The front flash preference is forced off whenever the front camera is left.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else if (activity.savedFilter != null) {
                activity.applyFilter(activity.savedFilter);
            }
            activity.refreshControls();
            activity.updateModeUi();
            if (activity.isMenuShown()) {
                activity.hideMenu();
            }
            // Mode 1 only: the pro panel is hidden through alpha rather than visibility, so it
            // keeps its layout space.
            if (ModeIndicator.getMode() == 1) {
                if (!activity.proPanelShown) {
                    activity.findViewById(com.quamelor.camerax.pro.R.id.pro_mode).setAlpha(0.0F);
                } else {
                    activity.findViewById(com.quamelor.camerax.pro.R.id.pro_mode).setAlpha(1.0F);
                    if (activity.proModeIcon != null) {
                        activity.proModeIcon.setVisibility(View.GONE);
                    }
                }
            }
            // Comes last, after the panels, LED, filter and menus are settled. The requested
            // facing is handed on to the callback.
            activity.glRender.switchCamera(new CameraSwitchCallback(activity, facing));
        }
    }

    /**
     * Reapplies the stored rear exposure to the seek bar after a pending preview restart and menu
     * hide.
     */
    static void restoreRearExposure(CamGalaxyActivity activity) {
        ExposureRange range = activity.cameraEngine.cameraController.getExposureRange();
        // The restart runs at most once per request because the flag is cleared straight after it.
        if (activity.needsRestart) {
            activity.restartPreview();
            activity.needsRestart = false;
        }
        if (activity.isMenuShown()) {
            activity.hideMenu();
        }
        // Controls hide on their own after 2000 ms.
        activity.startAutoHide(2000L);
        // Without an exposure range the seek bar keeps its current progress.
        if (range != null) {
            int progress = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("rear_camera_exposure", (range.maxExposure - range.minExposure) / 2);
            activity.exposureSeekBar.setProgress(progress);
        }
    }

    /**
     * Opens the exposure bar with the LED button selected; this happens even when no range is
     * available and only the error toast differs.
     */
    static void showExposureControls(CamGalaxyActivity activity) {
        ExposureRange range = activity.cameraEngine.cameraController.getExposureRange();
        if (range != null) {
            SeekBar bar = activity.exposureSeekBar;
            int offset = -range.minExposure;
            double max = range.maxExposure;
            // Centres the bar on the middle of the range: progress is offset by -minExposure, so
            // -12..12 gives 12 + ceil(12 / 2.0) = 18. Only the front exposure preference is reset
            // to 0; the rear value is left as it is.
            bar.setProgress(offset + (int) Math.ceil(max / 2.0));
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("front_camera_exposure", 0).apply();
        } else {
            try {
                ToastUtils.makeText(activity,
                        activity.getResources().getString(com.quamelor.camerax.pro.R.string.error)).show();
            } catch (Exception ignored) {
            }
        }
        // These view changes run whether or not a range was found.
        activity.ledButton.setSelected(true);
        activity.ledButton.setImageResource(com.quamelor.camerax.pro.R.drawable.ic_led_on);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        activity.optionButton.setVisibility(View.INVISIBLE);
        activity.exposureIconLeft.setVisibility(View.VISIBLE);
        activity.exposureIconRight.setVisibility(View.VISIBLE);
        activity.sideControlsLayout.setVisibility(View.INVISIBLE);
    }

    // Shows the 4K and square 1440 options only where the device supports them.
    static void updateVideoSizeOptions(CamGalaxyActivity activity) {
        // Only modes 4 and 5 touch these options; in every other mode their visibility stays as it
        // was.
        if (ModeIndicator.getMode() == 4 || ModeIndicator.getMode() == 5) {
            // The front camera never offers 4K, whatever the stored support flag says.
            if (activity.glRender.isFrontCamera) {
                activity.record4kOption.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_support_preview_square_1440", false)) {
                    activity.square1440Option.setVisibility(View.VISIBLE);
                    return;
                }
                activity.square1440Option.setVisibility(View.GONE);
                return;
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_support_4k_record", false)) {
                activity.record4kOption.setVisibility(View.VISIBLE);
            } else {
                activity.record4kOption.setVisibility(View.GONE);
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("is_support_preview_square_1440", false)) {
                activity.square1440Option.setVisibility(View.VISIBLE);
                return;
            }
            activity.square1440Option.setVisibility(View.GONE);
        }
    }

    // Randomly shows an interstitial ad for non-paying users, then continues after a short delay.
    static void maybeShowInterstitial(CamGalaxyActivity activity) {
        int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("fb_show_interval_times", "1"));
        // The ad is considered on a roll of 0, so roughly one call in `interval`; the default "1"
        // always rolls 0. A non-numeric preference makes Integer.valueOf throw, and a value of 0
        // or less makes nextInt throw, before anything is posted.
        int roll = activity.random.nextInt(interval);
        long delay = 0L;
        // Paying users, either through ad removal or the monthly flag, never see the ad, whatever
        // the roll.
        if (roll == 0 && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
            if (AdManager.getInstance(activity.getApplicationContext()).isReady("chaye3")) {
                delay = 500L;
                AdHelper.showInterstitial(activity, "chaye3", "open_more");
            } else {
                // When no ad is ready, one is loaded for a later call and this call carries on
                // without showing anything.
                AdManager.getInstance(activity.getApplicationContext()).load(activity, "chaye3");
            }
        }
        // Always posted, ad or not. It waits 500 ms only when an interstitial was just shown, and
        // otherwise runs at once.
        activity.getWindow().getDecorView().postDelayed(new OpenMoreRunnable(activity), delay);
    }
}
