package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.DownloadEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.ExposureController;
import com.quamelor.camerax.pro.function.main.effect.FocusController;
import com.quamelor.camerax.pro.function.main.effect.BorderStickerPanel;
import com.quamelor.camerax.pro.function.main.effect.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.LocalEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.filtercache.StoragePaths;
import com.quamelor.camerax.pro.function.main.effect.filtercache.effects.ColorEffect;
import com.quamelor.camerax.pro.function.main.effect.store.remote.api.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.LocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    public static float displayHeight;
    public static CamGalaxyActivity instance;
    public static float densityScale;
    public CameraControl cameraController2;
    public ImageButton shutterButton2;
    public CameraControls calibration;
    int beautyLevel;
    public CameraConfig cameraConfig;
    public View rootView;
    public GLRender glRender;
    public boolean controlsVisible = false;
    public boolean effectApplied = false;
    public ImageButton videoSizeButton;
    boolean exitingApp = false;
    private OrientationEventListener orientationListener;
    private SensorManager sensorManager;
    private Sensor sensor;
    LocalEffectAdapter adHelper;
    GlassesEffectAdapter faceController;
    ExposureController borderAdapter;
    FrameEffectAdapter frameDownloader;
    FocusController bodyController;
    BorderStickerPanel borderStickerPanel;
    DownloadEffectAdapter customStickerAdapter;
    ImageButton filterCloseButton;
    /**
     * Index 0 is always "delete", file names of the effects directory follow, and the list is
     * padded to at least 20 entries. customStickerAdapter indexes into this list.
     */
    ArrayList<String> downloadPaths = new ArrayList<>();
    ColorEffect selectedItem = null;
    FilterAdapter filterPanel;
    ImageView overlayImage;
    boolean overlayVisible;
    SeekBar exposureSeekBar;
    boolean collageEnabled;
    ImageButton overlayLayout;
    public boolean exposureLocked;
    ImageButton exposureLockButton;
    RelativeLayout zoomLensLayout;
    LinearLayout rearZoomLayout;
    LinearLayout frontZoomLayout;
    FrameLayout bottomLayout;
    ImageButton flashButton2;
    ImageView uhdSizeIcon;
    ImageView fhdSizeIcon;
    ImageView vgaSizeIcon;
    ImageView hdSizeIcon;
    ImageView squareSizeIcon;
    TextView labelUhd;
    TextView fhdSizeText;
    TextView labelOneToOne;
    TextView hdSizeText;
    TextView labelVga;

    @Override
    public void onResume() {
        super.onResume();

        // This is cleared on every resume.
        exitingApp = false;

        // Registration failures are swallowed, so the activity keeps resuming without sensor
        // updates.
        try {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            //do nothing
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Location tagging is attached only when the preference is on; it defaults to off.
        if (sp.getBoolean("preference_location_tags", false)) {
            LocationHelper.attach(this.getApplicationContext());
        }

        // Camera reopening and the UI refresh run 200 ms later on the UI thread. The sticker list
        // rebuild further down therefore runs before them, during onResume itself.
        int delay = 200;
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception ends this whole block silently, so a failure in an early step
                // skips every refresh after it.
                try {
                    if (orientationListener != null) {
                        orientationListener.enable();
                    }
                    if (cameraController2 != null) {
                        CameraControl control = cameraController2;
                        // paused is cleared before the surface view resumes.
                        control.paused = false;
                        if (control.surfaceView != null) {
                            control.surfaceView.onResume();
                        }
                        if (control.glRender != null) {
                            GLRender render = control.glRender;
                            // reopen the camera if it is still previewing
                            if (render.cameraDevice.previewing) {
                                render.cameraDevice.stopPreview();
                                render.cameraDevice.release();
                            }
                            // The camera is opened and previewed on every resume, whether or not
                            // it was previewing before. The mirrored flag chooses which camera is
                            // opened.
                            render.cameraDevice.open(render.mirrored);
                            render.cameraDevice.startPreview();
                            // Both branches differ only in the last argument, which is always the
                            // inverse of mirrored.
                            if (!render.mirrored) {
                                render.setupPreview(render.cameraDevice.previewSize, render.mirrored, true);
                            } else {
                                render.setupPreview(render.cameraDevice.previewSize, render.mirrored, false);
                            }
                            // released is cleared only after preview has restarted. The broadcast
                            // goes out only when a GLRender exists.
                            render.released = false;
                            LocalBroadcastManager.getInstance(CamGalaxyApplication.getAppContext())
                                    .sendBroadcast(new Intent("show_camera_preview"));
                        }
                        if (control.refreshHandler != null) {
                            // The runnable is run directly on the UI thread here, not posted.
                            control.refreshHandler.refreshRunnable.run();
                        }
                    }
                    // This runs even when cameraController2 is null. If calibration is null, the
                    // steps after it are skipped through the catch.
                    calibration.start();
                    if (!collageEnabled) {
                        if (isIndicatorIdle()) {
                            restoreProMode();
                        } else {
                            applyFlashSetting();
                        }
                    }
                    refreshEffectList();
                    loadGalleryThumbnail();
                    if (isProModeVisible()) {
                        refreshVideoControls();
                        resetAllOptions();
                        if (overlayVisible && overlayImage != null) {
                            overlayImage.setVisibility(View.VISIBLE);
                        }
                    }
                    setupCameraOptions();
                    setupFocusControls();
                    updateZoomLensVisibility();
                    // resetPending is cleared only when the prompt is shown. If neither low flag
                    // is set, it stays pending for the next resume.
                    if (CamGalaxyApplication.resetPending) {
                        if (CamGalaxyApplication.lowStorage ||
                                CamGalaxyApplication.lowMemory) {
                            showReviewPrompt();
                            CamGalaxyApplication.resetPending = false;
                        }
                    }
                    updateVideoSizeIcons();
                    if (filterPanel != null) {
                        filterPanel.content.refresh();
                    }
                    if (adHelper != null) {
                        adHelper.content.refresh();
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }, delay);

        if (effectApplied) {
            try {
                // This rebuild is the same as in the else branch, except that the previous
                // selection is restored afterwards.
                downloadPaths.clear();
                downloadPaths.add("delete");
                File file = new File(StoragePaths.getEffectsDirectory());
                if (file.exists() && file.isDirectory()) {
                    // listFiles can return null. The catch below then ends the block before
                    // setPaths, leaving the list holding only "delete".
                    File[] array = file.listFiles();
                    if (array.length > 0) {
                        for (int i = 0; i < array.length; i++) {
                            downloadPaths.add(array[i].getName());
                        }
                    }
                }
                // pad the list to 20 entries
                if (downloadPaths.size() < 20) {
                    int size = 20 - downloadPaths.size();
                    for (int i = 0; i < size; i++) {
                        downloadPaths.add("null");
                    }
                }
                customStickerAdapter.setPaths(downloadPaths);
                int getSize = downloadPaths.size();
                if (getSize > 0) {
                    boolean filterFlag = false;
                    for (int i = 0; i < getSize; i++) {
                        if (selectedItem != null) {
                            // The match is a substring test, so a short name also matches longer
                            // file names and can match the "delete" or "null" entries. This pass
                            // only checks whether any entry matches; the next loop selects the
                            // first matching index.
                            if (downloadPaths.get(i).contains(selectedItem.name)) {
                                filterFlag = true;
                            }
                        }
                    }
                    if (filterFlag) {
                        for (int i = 0; i < getSize; i++) {
                            if (selectedItem != null) {
                                if (downloadPaths.get(i).contains(selectedItem.name)) {
                                    // Only the lowest matching index is selected. Positions depend
                                    // on the order listFiles returns, and File.listFiles
                                    // guarantees no order.
                                    customStickerAdapter.select(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        // This is reached when selectedItem is null or no entry contains its name.
                        // The click on bottomLayout runs its listener first, then every effect
                        // adapter is reset.
                        bottomLayout.performClick();
                        faceController.reset();
                        borderAdapter.reset();
                        frameDownloader.reset();
                        bodyController.reset();
                        borderStickerPanel.reset();
                        customStickerAdapter.reset();
                    }
                } else {
                    bottomLayout.performClick();
                    faceController.reset();
                    borderAdapter.reset();
                    frameDownloader.reset();
                    bodyController.reset();
                    borderStickerPanel.reset();
                    customStickerAdapter.reset();
                }
            } catch (Exception e) {
                //do nothing
            }
        } else {
            try {
                // Without an applied effect, the adapter is reset before the paths are rebuilt, so
                // no previous selection survives.
                customStickerAdapter.reset();
                downloadPaths.clear();
                downloadPaths.add("delete");
                File file = new File(StoragePaths.getEffectsDirectory());
                if (file.exists() && file.isDirectory()) {
                    File[] array = file.listFiles();
                    if (array.length > 0) {
                        for (int i = 0; i < array.length; i++) {
                            downloadPaths.add(array[i].getName());
                        }
                    }
                }
                if (downloadPaths.size() < 20) {
                    int size = 20 - downloadPaths.size();
                    for (int i = 0; i < size; i++) {
                        downloadPaths.add("null");
                    }
                }
                customStickerAdapter.setPaths(downloadPaths);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * This only acts when indicator index 4 or 5 is selected; otherwise nothing changes. The
     * selected size gets the _sel drawable and a yellow label, and every other size gets the plain
     * drawable and a white label.
     */
    final void updateVideoSizeIcons() {

        if ((IndicatorState.getSelectedIndex() == 4) || (IndicatorState.getSelectedIndex() == 5)) {

            // The front camera branch never touches the UHD icon or label; only the rear branch
            // shows UHD.
            if (glRender.mirrored) {

                String dateSize;

                // The default applies only when no size is stored. The threshold is 1 * 1024 MB of
                // free space. The front camera defaults to VGA at or below it and HD above it.
                if (CamGalaxyApplication.getAvailableSpaceMb() <= 1 * 1024) {
                    dateSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getAppContext()).getString("front_camera_video_size", "video_size_vga");
                } else {
                    dateSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getAppContext()).getString("front_camera_video_size", "video_size_hd");
                }

                // A stored value not matched below leaves all icons and colours as they were.
                if (dateSize != null) {
                    if (dateSize.equals("video_size_fhd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdSizeText.setTextColor(Color.YELLOW);
                        labelOneToOne.setTextColor(Color.WHITE);
                        hdSizeText.setTextColor(Color.WHITE);
                        labelVga.setTextColor(Color.WHITE);
                    } else if (dateSize.equals("video_size_1_1")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdSizeText.setTextColor(Color.WHITE);
                        labelOneToOne.setTextColor(Color.YELLOW);
                        hdSizeText.setTextColor(Color.WHITE);
                        labelVga.setTextColor(Color.WHITE);
                    } else if (dateSize.equals("video_size_hd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_hd);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdSizeText.setTextColor(Color.WHITE);
                        labelOneToOne.setTextColor(Color.WHITE);
                        hdSizeText.setTextColor(Color.YELLOW);
                        labelVga.setTextColor(Color.WHITE);
                    } else if (dateSize.equals("video_size_vga")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                        fhdSizeText.setTextColor(Color.WHITE);
                        labelOneToOne.setTextColor(Color.WHITE);
                        hdSizeText.setTextColor(Color.WHITE);
                        labelVga.setTextColor(Color.YELLOW);
                    }
                } else {
                    videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                    fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                    squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                    hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                    vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                    fhdSizeText.setTextColor(Color.WHITE);
                    labelOneToOne.setTextColor(Color.WHITE);
                    hdSizeText.setTextColor(Color.WHITE);
                    labelVga.setTextColor(Color.YELLOW);
                }
            } else {

                String dateSize;

                // Rear camera defaults by free space: up to 1024 MB gives VGA, 1025 to 2048 MB
                // gives HD, above that gives FHD. For example, 1500 MB free gives HD. Free space
                // is read again for each test, so the value can differ between tests.
                if (CamGalaxyApplication.getAvailableSpaceMb() <= 1 * 1024) {

                    dateSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getAppContext()).getString("rear_camera_video_size", "video_size_vga");
                } else if (CamGalaxyApplication.getAvailableSpaceMb() > 1 * 1024 && CamGalaxyApplication.getAvailableSpaceMb() <= 2 * 1024) {

                    dateSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getAppContext()).getString("rear_camera_video_size", "video_size_hd");

                } else {

                    dateSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getAppContext()).getString("rear_camera_video_size", "video_size_fhd");
                }
                if (dateSize != null) {
                    if (dateSize.equals("video_size_uhd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
                        uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
                        labelUhd.setTextColor(Color.YELLOW);
                        fhdSizeText.setTextColor(Color.WHITE);
                        labelOneToOne.setTextColor(Color.WHITE);
                        hdSizeText.setTextColor(Color.WHITE);
                        labelVga.setTextColor(Color.WHITE);

                    } else if (dateSize.equals("video_size_fhd")) {

                        videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
                        uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
                        labelUhd.setTextColor(Color.WHITE);
                        fhdSizeText.setTextColor(Color.YELLOW);
                        labelOneToOne.setTextColor(Color.WHITE);
                        hdSizeText.setTextColor(Color.WHITE);
                        labelVga.setTextColor(Color.WHITE);
                    } else if (dateSize.equals("video_size_1_1")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
                        uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
                        labelUhd.setTextColor(Color.WHITE);
                        fhdSizeText.setTextColor(Color.WHITE);
                        labelOneToOne.setTextColor(Color.YELLOW);
                        hdSizeText.setTextColor(Color.WHITE);
                        labelVga.setTextColor(Color.WHITE);

                    } else if (dateSize.equals("video_size_hd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_hd);
                        uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga);
                        labelUhd.setTextColor(Color.WHITE);
                        fhdSizeText.setTextColor(Color.WHITE);
                        labelOneToOne.setTextColor(Color.WHITE);
                        hdSizeText.setTextColor(Color.YELLOW);
                        labelVga.setTextColor(Color.WHITE);

                    } else if (dateSize.equals("video_size_vga")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                        uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                        labelUhd.setTextColor(Color.WHITE);
                        fhdSizeText.setTextColor(Color.WHITE);
                        labelOneToOne.setTextColor(Color.WHITE);
                        hdSizeText.setTextColor(Color.WHITE);
                        labelVga.setTextColor(Color.YELLOW);

                    }
                } else {
                    videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                    uhdSizeIcon.setImageResource(R.drawable.ic_video_item_uhd);
                    fhdSizeIcon.setImageResource(R.drawable.ic_video_item_fhd);
                    squareSizeIcon.setImageResource(R.drawable.ic_video_item_1_1);
                    hdSizeIcon.setImageResource(R.drawable.ic_video_item_hd);
                    vgaSizeIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                    labelUhd.setTextColor(Color.WHITE);
                    fhdSizeText.setTextColor(Color.WHITE);
                    labelOneToOne.setTextColor(Color.WHITE);
                    hdSizeText.setTextColor(Color.WHITE);
                    labelVga.setTextColor(Color.YELLOW);

                }
            }
        }
    }

    /**
     * The floating button position is written to default preferences as two separate asynchronous
     * apply calls, one for each axis.
     */
    @Override
    public void onStop() {
        super.onStop();
        FloatingCameraButton floatingCameraButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("float_button_position_x", floatingCameraButton.getFloatButtonPositionX()).apply();

        SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this);
        SharedPreferences.Editor editor1 = settings1.edit();
        editor1.putFloat("float_button_position_y", floatingCameraButton.getFloatButtonPositionY()).apply();
    }


    /**
     * Indicator index 0 or 1, or visible controls, hide the lens layout with INVISIBLE, which
     * keeps its space. Otherwise it is made visible only while the flash button is not selected;
     * when it is selected, the current visibility is left unchanged.
     */
    final void updateZoomLensVisibility() {

        if (IndicatorState.getSelectedIndex() == 0 || IndicatorState.getSelectedIndex() == 1 || controlsVisible) {
            if (zoomLensLayout != null) zoomLensLayout.setVisibility(View.INVISIBLE);
        } else {
            if (zoomLensLayout != null && !controlsVisible) {
                if (!flashButton2.isSelected()) {
                    zoomLensLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // The preference defaults to true. Only the layout matching the active camera is shown:
        // front when mirrored, rear otherwise.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_zoom_lens", true)) {
            if (glRender.mirrored) {
                if (rearZoomLayout != null) rearZoomLayout.setVisibility(View.GONE);
                if (frontZoomLayout != null) frontZoomLayout.setVisibility(View.VISIBLE);
            } else {
                if (rearZoomLayout != null) rearZoomLayout.setVisibility(View.VISIBLE);
                if (frontZoomLayout != null) frontZoomLayout.setVisibility(View.GONE);
            }
        } else {
            if (rearZoomLayout != null) rearZoomLayout.setVisibility(View.GONE);
            if (frontZoomLayout != null) frontZoomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter holds the caller's list itself and hands out the same View instances. A view
     * must have no parent when instantiateItem adds it. When the list changes, the pager must be
     * told through notifyDataSetChanged.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pageViews.get(position);
            container.addView(v);
            return v;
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
        public boolean isViewFromObject(View v, Object o) {
            // This is an identity check, which holds because instantiateItem returns the page view
            // itself as its key.
            return v == o;
        }
    }

    /**
     * This runs on the Timer thread and moves the work to the UI thread. hideOverlayTask is
     * checked when the UI runnable executes, so clearing it before then turns the task into a
     * no-op.
     */
    final class HideLabelTask2 extends TimerTask {
        private HideLabelTask2() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetOverlayState();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as HideLabelTask2: it hides the hint only while hideOverlayTask is set.
     */
    final class HideIndicatorTask extends TimerTask {
        private HideIndicatorTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetOverlayState();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as HideLabelTask2: it hides the hint only while hideOverlayTask is set.
     */
    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetOverlayState();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as HideLabelTask2: it hides the hint only while hideOverlayTask is set.
     */
    final class HideHintTaskE extends TimerTask {
        private HideHintTaskE() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetOverlayState();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The shutter tap fires on the UI thread, and only if hideBarsTask is still set when the
     * runnable executes.
     */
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

    /**
     * The message is sent from the Timer thread and delivered on the handler's own looper. Its
     * code must match what timeoutHandler handles. Nothing is sent once the handler is null.
     */
    final class CaptureTickTask extends TimerTask {
        private CaptureTickTask() {
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(0x111);
            }
        }
    }
}
