package com.quamelor.camerax.pro.function.main.ui;

import android.animation.AnimatorSet;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import com.quamelor.camerax.pro.function.main.billing.BillingListener;
import com.quamelor.camerax.pro.function.main.database.FilterDbHelper;
import com.quamelor.camerax.pro.function.main.effects.BorderStickerPanel;
import com.quamelor.camerax.pro.function.main.effects.ColorEffectController;
import com.quamelor.camerax.pro.function.main.effects.ExposureController;
import com.quamelor.camerax.pro.function.main.effects.FocusController;
import com.quamelor.camerax.pro.function.main.effects.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effects.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effects.camera.preview.presenter.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.util.AppConfig;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.LocationHelper;
import com.lzy.okgo.OkGo;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Camera screen that is also its own sensor, click, touch, billing and effect listener. Its
 * onPause tears down the camera, cancels pack downloads and saves the favourite filters.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingListener, CameraPresenter.EffectListener {

    /**
     * Timer callbacks run on the Timer thread. This one only sends message 274 to messageHandler,
     * and does nothing once messageHandler is null.
     */
    final class HandlerPingTask extends TimerTask {

        private HandlerPingTask() {
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        HandlerPingTask(byte b) {
            this();
        }

        @Override
        public final void run () {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Pager over a fixed list of prebuilt views. The list is kept by reference, not copied, so a
     * caller that changes it must call notifyDataSetChanged before the pager sees the new count.
     */
    final class ViewListPagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.pageViews = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            // addView throws if the view still has a parent, so a page must be removed in
            // destroyItem before it is instantiated again.
            View view = pageViews.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Removal is by position, so the list must not be reordered while its pages are
            // attached.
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

    /**
     * The Timer thread may not touch views, so the work is posted to the UI thread. The null check
     * runs there at execution time, so clearing hideOverlayTask before then turns the task into a
     * no-op.
     */
    final class HideOverlayTask extends TimerTask {

        private HideOverlayTask() {
        }

        HideOverlayTask(byte b) {
            this();
        }

        @Override
        public final void run () {
            runOnUiThread(new Runnable() {
                @Override
                public final void run () {
                    if (hideOverlayTask != null) {
                        resetOverlay(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same body as HideOverlayTask, including the check of hideOverlayTask. All six Hide tasks
     * share that one field as their cancel switch.
     */
    final class HideHintTask extends TimerTask {

        private HideHintTask () {
        }

        HideHintTask(byte b) {
            this();
        }

        @Override
        public final void run () {
            runOnUiThread(new Runnable() {
                @Override
                public final void run () {
                    if (hideOverlayTask != null) {
                        resetOverlay(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideIndicatorTask extends TimerTask {

        private HideIndicatorTask() {
        }

        HideIndicatorTask(byte b) {
            this();
        }

        @Override
        public void run () {
            runOnUiThread(new Runnable() {
                @Override
                public void run () {
                    if (hideOverlayTask != null) {
                        resetOverlay(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelTask extends TimerTask {

        private HideLabelTask() {
        }

        HideLabelTask(byte b) {
            this();
        }

        @Override
        public final void run () {
            runOnUiThread(new Runnable() {
                @Override
                public final void run () {
                    if (hideOverlayTask != null) {
                        resetOverlay(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideTextTask extends TimerTask {

        private HideTextTask() {
        }

        HideTextTask(byte b) {
            this();
        }

        @Override
        public final void run () {
            runOnUiThread(new Runnable() {
                @Override
                public final void run () {
                    if (hideOverlayTask != null) {
                        resetOverlay(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideBannerTask extends TimerTask {

        private HideBannerTask() {
        }

        HideBannerTask(byte b) {
            this();
        }

        @Override
        public final void run () {
            runOnUiThread(new Runnable() {
                @Override
                public final void run () {
                    if (hideOverlayTask != null) {
                        resetOverlay(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Calls handleShutterTap on the UI thread, and only while hideBarsTask is still set when the
     * post runs.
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

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from unregistering is swallowed so the rest of the pause still runs.
        try {
            this.sensorManager.unregisterListener(this);
        } catch (Exception ex) { }
        // Location updates are stopped only when the location-tag preference is on. It defaults to
        // false when unset.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_location_tags", false)) {
            LocationHelper.stop();
        }
        // The teardown below runs 200 ms later on the UI thread, after onPause has returned. The
        // two static flags at the end of onPause are cleared at once, before it runs.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                clearPendingState(CamGalaxyActivity.this);
                try {
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                } catch (Exception ex) { }
                if (cameraControl != null) {
                    CameraControl control = cameraControl;
                    control.paused = true;
                    if (control.preview != null) {
                        control.preview.onPause();
                    }
                    if (control.glRender != null) {
                        GLRender renderer = control.glRender;
                        // The encoder is stopped and then released only when it is active. An idle
                        // encoder is left untouched.
                        if (renderer.encoder.active) {
                            renderer.encoder.stop();
                            renderer.encoder.release();
                        }
                    }
                    if (control.canvasView != null) {
                        CanvasView canvas = control.canvasView;
                        canvas.handler.removeCallbacks(canvas.drawTask);
                    }
                }
                if (isGalleryFadeActive()) {
                    cancelGalleryFade();
                }
                if (isControlsHideActive()) {
                    cancelControlsHide();
                }
                if (isMenuHideActive()) {
                    cancelMenuHide();
                }
                // Exposure controls and the more menu are hidden only when their buttons are
                // selected. hideMoreLayout runs every time.
                if (exposureLockButton != null && exposureLockButton.isSelected()) {
                    hideExposureControls();
                }
                if (moreButton != null && moreButton.isSelected()) {
                    hideMoreMenu();
                }
                hideMoreLayout();
                // Recording is stopped only when isPaused and isHdr are both set.
                if (isPaused && isHdr) {
                    stopVideoRecording();
                }
                // Cancel unfinished pack downloads and clear their "downloading" markers
                if (colorController != null) {
                    ColorEffectController api = colorController;
                    // Preference keys are offset by 12 from the download tags: item 0 uses key
                    // "50109_12" but cancels tag 0. Both branches remove the key (putString with
                    // null acts as a remove) and cancel the tag. So every item is handled unless
                    // its state holds some value other than "downloading".
                    int length = api.items.length;
                    for (int i = 0; i < length; i++) {
                        String tag = String.valueOf(i + 12);
                        String string = PreferenceManager.getDefaultSharedPreferences(api.context).getString("50109_" + tag, null);
                        if (string == null) {
                            PreferenceManager.getDefaultSharedPreferences(api.context).edit().putString("50109_" + tag, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (string != null && string.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(api.context).edit().putString("50109_" + tag, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }
                    if (api.dialog != null && api.dialog.isShowing()) {
                        api.dialog.dismiss();
                    }
                    api.downloader.cancelAll();
                }
                if (faceController != null) {
                    GlassesEffectAdapter api2 = faceController;
                    // Counts below 20 get 5 more iterations. For example, glassesCount 10 gives
                    // 15: keys glasses_1..glasses_15 and tags 0..14. Counts of 20 or more are used
                    // unchanged. Keys are 1-based, tags 0-based.
                    int i2 = AppConfig.glassesCount < 20 ? AppConfig.glassesCount + 5 : AppConfig.glassesCount;
                    for (int i3 = 0; i3 < i2; i3++) {
                        String key = "glasses_" + String.valueOf(i3 + 1);
                        String state = PreferenceManager.getDefaultSharedPreferences(api2.context).getString(key, null);
                        if (state == null) {
                            PreferenceManager.getDefaultSharedPreferences(api2.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i3));
                        } else if (state != null && state.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(api2.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i3));
                        }
                    }
                    if (api2.dialog != null && api2.dialog.isShowing()) {
                        api2.dialog.dismiss();
                    }
                    api2.downloader.cancelAll();
                }
                if (borderAdapter != null) {
                    ExposureController scenesController = borderAdapter;
                    // No padding here, unlike glasses and frames. Key scenes_1 pairs with tag 0.
                    int i4 = AppConfig.scenesCount;
                    for (int sceneIndex = 0; sceneIndex < i4; sceneIndex++) {
                        String sceneKey = "scenes_" + String.valueOf(sceneIndex + 1);
                        String sceneState = PreferenceManager.getDefaultSharedPreferences(scenesController.context).getString(sceneKey, null);
                        if (sceneState == null) {
                            PreferenceManager.getDefaultSharedPreferences(scenesController.context).edit().putString(sceneKey, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(sceneIndex));
                        } else if (sceneState != null && sceneState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(scenesController.context).edit().putString(sceneKey, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(sceneIndex));
                        }
                    }
                    if (scenesController.dialog != null && scenesController.dialog.isShowing()) {
                        scenesController.dialog.dismiss();
                    }
                    scenesController.downloader.cancelAll();
                }
                if (frameDownloader != null) {
                    FrameEffectAdapter frameAdapter = frameDownloader;
                    // Same padding rule as glasses: frameCount 19 gives 24 iterations, frameCount
                    // 20 gives 20.
                    int i6 = AppConfig.frameCount < 20 ? AppConfig.frameCount + 5 : AppConfig.frameCount;
                    for (int i7 = 0; i7 < i6; i7++) {
                        String frameKey = "frame_" + String.valueOf(i7 + 1);
                        String frameState = PreferenceManager.getDefaultSharedPreferences(frameAdapter.context).getString(frameKey, null);
                        if (frameState == null) {
                            PreferenceManager.getDefaultSharedPreferences(frameAdapter.context).edit().putString(frameKey, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i7));
                        } else if (frameState != null && frameState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(frameAdapter.context).edit().putString(frameKey, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i7));
                        }
                    }
                    if (frameAdapter.dialog != null && frameAdapter.dialog.isShowing()) {
                        frameAdapter.dialog.dismiss();
                    }
                    frameAdapter.downloader.cancelAll();
                }
                if (bodyController != null) {
                    FocusController api3 = bodyController;
                    int i8 = AppConfig.stickerCount;
                    // Per-item cancelling is skipped when the key list size differs from
                    // stickerCount. The dialog dismissal and cancelAll below still run either way.
                    if (api3.keys.size() == i8) {
                        for (int i9 = 0; i9 < i8; i9++) {
                            String stickerKey = api3.keys.get(i9);
                            String stickerState = PreferenceManager.getDefaultSharedPreferences(api3.context).getString(stickerKey, null);
                            if (stickerState == null) {
                                PreferenceManager.getDefaultSharedPreferences(api3.context).edit().putString(stickerKey, null).apply();
                                OkGo.getInstance().cancelTag(Integer.valueOf(i9));
                            } else if (stickerState != null && stickerState.equals("downloading")) {
                                PreferenceManager.getDefaultSharedPreferences(api3.context).edit().putString(stickerKey, null).apply();
                                OkGo.getInstance().cancelTag(Integer.valueOf(i9));
                            }
                        }
                    }
                    if (api3.dialog != null && api3.dialog.isShowing()) {
                        api3.dialog.dismiss();
                    }
                    api3.downloader.cancelAll();
                }
                if (borderStickerPanel != null) {
                    BorderStickerPanel api4 = borderStickerPanel;
                    // Not padded. Key summer_1 pairs with tag 0.
                    int i10 = AppConfig.summerCount;
                    for (int i11 = 0; i11 < i10; i11++) {
                        String summerKey = "summer_" + String.valueOf(i11 + 1);
                        String summerState = PreferenceManager.getDefaultSharedPreferences(api4.context).getString(summerKey, null);
                        if (summerState == null) {
                            PreferenceManager.getDefaultSharedPreferences(api4.context).edit().putString(summerKey, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i11));
                        } else if (summerState != null && summerState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(api4.context).edit().putString(summerKey, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i11));
                        }
                    }
                    if (api4.dialog != null && api4.dialog.isShowing()) {
                        api4.dialog.dismiss();
                    }
                    api4.downloader.cancelAll();
                }
                if (emojiPackDownloader != null) {
                    StickerTabAdapter api5 = emojiPackDownloader;
                    int length2 = api5.tabIcons.length;
                    for (int i12 = 0; i12 < length2; i12++) {
                        String state;
                        // Only tabs 8 and 9 have a download state, stored under "emojis" and
                        // "other". Every other tab index is skipped. Here the tag is cancelled
                        // before the key is removed.
                        if (i12 == 8) {
                            state = PreferenceManager.getDefaultSharedPreferences(api5.context).getString("emojis", null);
                            if (state == null) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i12));
                                PreferenceManager.getDefaultSharedPreferences(api5.context).edit().putString("emojis", null).apply();
                            } else if (state != null && state.equals("downloading")) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i12));
                                PreferenceManager.getDefaultSharedPreferences(api5.context).edit().putString("emojis", null).apply();
                            }
                        } else if (i12 == 9) {
                            state = PreferenceManager.getDefaultSharedPreferences(api5.context).getString("other", null);
                            if (state == null) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i12));
                                PreferenceManager.getDefaultSharedPreferences(api5.context).edit().putString("other", null).apply();
                            } else if (state != null && state.equals("downloading")) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i12));
                                PreferenceManager.getDefaultSharedPreferences(api5.context).edit().putString("other", null).apply();
                            }
                        }
                    }
                    if (api5.downloadDialog != null && api5.downloadDialog.isShowing()) {
                        api5.downloadDialog.dismiss();
                    }
                    api5.downloader.cancelAll();
                }
                // Persist the favourite filters, or reset the table when there are none
                try {
                    // Both lists must be non-empty to save anything. Otherwise the table is
                    // recreated empty, so having no favourites also wipes the stored ones.
                    if (FilterAdapter.selectedFilterNames != null && FilterAdapter.selectedFilterNames.size() > 0 && FilterAdapter.selectedFilterTypes != null && FilterAdapter.selectedFilterTypes.size() > 0) {
                        SQLiteDatabase writableDatabase = FilterDbHelper.getInstance(CamGalaxyActivity.this).getWritableDatabase();
                        // Dropping and recreating on every pause makes the rows mirror the current
                        // lists exactly. Nothing from earlier sessions survives.
                        writableDatabase.execSQL("DROP TABLE IF EXISTS filter_table");
                        writableDatabase.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                        int size = FilterAdapter.selectedFilterNames.size();
                        for (int index = 0; index < size; index++) {
                            ContentValues values = new ContentValues();
                            // Names and types are paired by index, and the loop runs over the
                            // names. If the types list is shorter, get throws and the catch below
                            // swallows it, leaving the rows inserted so far. SQLite does not
                            // enforce varchar(20), so longer names are stored whole.
                            values.put("filter_favorite_name", FilterAdapter.selectedFilterNames.get(index));
                            values.put("filter_type_name", FilterAdapter.selectedFilterTypes.get(index));
                            writableDatabase.insert("filter_table", null, values);
                        }
                    } else {
                        SQLiteDatabase writableDatabase = FilterDbHelper.getInstance(CamGalaxyActivity.this).getWritableDatabase();
                        writableDatabase.execSQL("DROP TABLE IF EXISTS filter_table");
                        writableDatabase.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                    }
                } catch (Exception ex) {}
                resetFocusIcons();
            }
        }, 200L);
        // These statics are shared by every instance of the activity, and they are reset here
        // rather than in the delayed block.
        isRecordingVideo = false;
        isFlashOn = false;
    }

    public CameraControl cameraControl;
    public boolean isHdr = false;
    public boolean isPaused = false;

    private OrientationEventListener orientationListener;

    public CameraControls calibration;

    private SensorManager sensorManager;

    public long elapsedMillis;
    public boolean exposureLocked;
    public static boolean isFlashOn;
    public AnimatorSet animatorSet;
    FocusController bodyController;
    ExposureController borderAdapter;
    BorderStickerPanel borderStickerPanel;
    public CameraConfig cameraConfig;
    public boolean isBusy;
    public boolean hasGalleryThumb;
    public static boolean isRecordingVideo;
    ColorEffectController colorController;
    GlassesEffectAdapter faceController;
    ImageButton exposureLockButton;
    FrameEffectAdapter frameDownloader;
    public FrameLayout previewContainer;
    public ImageButton moreButton;
    public GLRender glRender;
    StickerTabAdapter emojiPackDownloader;
    RecyclerView filterList;
    RecyclerView stickerRecycler;

}
