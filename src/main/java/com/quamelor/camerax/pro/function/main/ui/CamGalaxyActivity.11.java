package com.quamelor.camerax.pro.function.main.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.core.CameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.core.FilterParamsParser;
import com.quamelor.camerax.pro.function.main.effect.render.filter.core.PassThroughFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.DefaultDistortionFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.DistortionFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.DistortionParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.distortion.SimpleDistortionFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.group.FilterGroup;
import com.quamelor.camerax.pro.function.main.effect.render.filter.group.GroupParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.group.ParamFilterGroup;
import com.quamelor.camerax.pro.function.main.effect.render.filter.makeup.MakeupFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.makeup.MakeupParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.shader.ShaderFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.shader.ShaderParams;
import com.quamelor.camerax.pro.function.main.effect.render.filter.sticker.StickerFilter;
import com.quamelor.camerax.pro.function.main.effect.render.filter.sticker.StickerParams;
import com.quamelor.camerax.pro.function.main.effect.util.io.StreamReader;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.ui.panel.FilterPagerHolder;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.pridarex.common.toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONException;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static float screenRatio;
    public static boolean isRatioFullScreen;
    public boolean pendingReview;
    boolean forceReviewPicture;
    private TextView hintLabel;
    RelativeLayout bottomBar;
    private ValueAnimator galleryAnimator;
    RecyclerView filterRecyclerView;
    RecyclerView effectRecyclerView;
    TakePhotoButton takePhotoButton;
    FrameLayout cameraContainer;
    ImageButton beautyButton;
    private AudioManager audioManager;
    LinearLayout moreMenuLayout;
    private FrameLayout flashLayout;
    FilterPagerHolder effectHolder;
    private ToastUtils imageLoader;
    public CameraControl cameraController2;
    public ImageButton moreButton;
    public CircleImageView galleryView;
    public CameraControls cameraControls;
    public CameraConfig cameraConfig;
    public GLRender glRender;
    FilterType filterType = FilterType.NONE;
    EffectFilter currentEffect = null;
    EffectFilter previousEffect = null;
    String flashMode = "flash_off";
    public boolean controlsVisible = false;
    boolean beautyReset = true;
    public boolean isMakeupApplied = false;
    boolean isFilterApplied = false;
    boolean isEffectApplied = false;
    private double zoomInDelta = 0.0d;
    private double zoomOutDelta = 0.0d;
    boolean isCountingDown = false;
    boolean galleryIdle = true;
    boolean isExiting = false;

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the thread
     * constructing the activity.
     */
    Handler captureHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 is the only one acted on; it runs captureRunnable on this same handler's
            // thread.
            if (message.what == 0) {
                CamGalaxyActivity.this.captureHandler.post(CamGalaxyActivity.this.captureRunnable);
            }
        }
    };
    int selectedEffectIndex = 1;

    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = this.views.get(position);
            // A view can have only one parent; a page must be removed in destroyItem before it is
            // instantiated again.
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView(this.views.get(position));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == obj;
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {}

        HideHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checked on the UI thread, so clearing hintTimerTask before this runs keeps
                    // the hint visible.
                    if (CamGalaxyActivity.this.hintTimerTask != null) {
                        CamGalaxyActivity.access$900(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class DismissHintTask extends TimerTask {
        private DismissHintTask() {}

        DismissHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (CamGalaxyActivity.this.hintTimerTask != null) {
                        CamGalaxyActivity.access$900(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class AlignTimerTask extends TimerTask {
        AlignTimerTask() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Work runs only while hideBarsTask is still set, so clearing that field drops
                    // a task already queued to the UI thread.
                    if (CamGalaxyActivity.this.hideBarsTask != null) {
                        CamGalaxyActivity.this.handleShutterTap();
                    }
                }
            });
        }
    }

    // Builds the filter chain for an effect type; the effect folder holds "params.txt" and, for shader effects, "glsl".
    static CameraPresenter createFilterChain(int index, String prefix) {
        CameraPresenter presenter = new FilterGroup();
        presenter.addFilter(new PassThroughFilter());
        // A negative index yields a chain with only the pass-through filter; an index above 6 does
        // the same.
        if (index < 0) {
            return presenter;
        }
        try {
            if (index == 0) {
                File paramsFile = new File(prefix, "params.txt");
                ShaderParams shaderParams = FilterParamsParser.parseShaderParams(StreamReader.readText(new FileInputStream(paramsFile)));
                File shaderFile = new File(prefix, "glsl");
                shaderParams.fragmentShader = StreamReader.readText(new FileInputStream(shaderFile));
                presenter.addFilter(new ShaderFilter(prefix, shaderParams));
                return presenter;
            } else if (index == 1) {
                File paramsFile = new File(prefix, "params.txt");
                StickerParams stickerParams = FilterParamsParser.parseStickerParams(StreamReader.readText(new FileInputStream(paramsFile)));
                presenter.addFilter(new StickerFilter(prefix, stickerParams));
                return presenter;
            } else if (index == 2) {
                File paramsFile = new File(prefix, "params.txt");
                DistortionParams distortionParams = FilterParamsParser.parseDistortionParams(StreamReader.readText(new FileInputStream(paramsFile)));
                File shaderFile = new File(prefix, "glsl");
                distortionParams.fragmentShader = StreamReader.readText(new FileInputStream(shaderFile));
                presenter.addFilter(new DistortionFilter(prefix, distortionParams));
                return presenter;
            } else if (index == 3) {
                File paramsFile = new File(prefix, "params.txt");
                GroupParams groupParams = FilterParamsParser.parseGroupParams(prefix, StreamReader.readText(new FileInputStream(paramsFile)));
                // The group replaces the presenter built above, so its own pass-through comes
                // after the group's filters rather than before them.
                presenter = new ParamFilterGroup(prefix, groupParams);
                presenter.addFilter(new PassThroughFilter());
                return presenter;
            } else if (index == 4) {
                File paramsFile = new File(prefix, "params.txt");
                MakeupParams makeupParams = FilterParamsParser.parseMakeupParams(StreamReader.readText(new FileInputStream(paramsFile)));
                presenter.addFilter(new MakeupFilter(prefix, makeupParams));
                return presenter;
            } else if (index == 5) {
                presenter.addFilter(new DefaultDistortionFilter());
                return presenter;
            } else if (index == 6) {
                presenter.addFilter(new SimpleDistortionFilter());
            }
            return presenter;
        } catch (IOException | JSONException e) {
            return presenter;
        }
    }

    @Override
    public final void onEffectSelected(int index, String effectFolderPath) {
        this.selectedEffectIndex = index;
        // The selected index is stored even when the effect panel or its adapter is not yet
        // created.
        if (!(effectHolder == null || effectHolder.adapter == null)) {
            effectHolder.adapter.setSelectedIndex(this.selectedEffectIndex);
        }

        // A null path, or any path other than the two markers, leaves the face flag unchanged.
        if (effectFolderPath != null) {
            if (effectFolderPath.equals("no_need_face")) {
                CamGalaxyApplication.noFaceNeeded = true;
            } else if (effectFolderPath.equals("need_face")) {
                CamGalaxyApplication.noFaceNeeded = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int i2, KeyEvent keyEvent) {
        // Back key: closes the top open layer first, in order collage background, more menu, then
        // the selected more button; only when none is open does it act further.
        if (i2 == 4) {
            PreferenceFragment preferenceFragment = (PreferenceFragment) getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
            View collageBg = findViewById(R.id.rl_collage_bg);
            // With the preference screen shown, the default back handling applies so the fragment
            // can close.
            if (preferenceFragment != null) {
                return super.onKeyDown(i2, keyEvent);
            }
            if (controlsVisible) {
                if (collageBg.getVisibility() == View.VISIBLE) {
                    collageBg.setVisibility(View.GONE);
                } else if (moreMenuLayout.getVisibility() == View.VISIBLE) {
                    moreMenuLayout.setVisibility(View.GONE);
                } else if (moreButton.isSelected()) {
                    hideMoreMenu();
                } else {
                    // While controls are visible, a back press with no open layer hides them via
                    // showControls instead of leaving.
                    showControls();
                }
            } else if (collageBg.getVisibility() == View.VISIBLE) {
                collageBg.setVisibility(View.GONE);
            } else if (moreMenuLayout.getVisibility() == View.VISIBLE) {
                moreMenuLayout.setVisibility(View.GONE);
            } else if (moreButton.isSelected()) {
                hideMoreMenu();
            } else {
                this.isExiting = true;
                resetAllModes();
                // The stored rear exposure is dropped and night-scene settings are restored to
                // auto and off on every exit.
                PreferenceManager.getDefaultSharedPreferences(this).edit().remove("rear_camera_exposure").apply();
                // The full-screen flag is stored only when indicator index 3 is selected and the
                // ratio is full screen; it is never cleared here.
                if (IndicatorState.getSelectedIndex() == 3 && isRatioFullScreen) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_ratio_fs_when_exit_app", true).apply();
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("indicator_select_index_when_finish", IndicatorState.getSelectedIndex()).apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("preference_photo_night_scene_iso_value", "auto").apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("preference_photo_night_scene", false).apply();
                // A running timer or burst session is stopped before leaving so no capture fires
                // after exit.
                if (CamGalaxyApplication.timerShootingActive || CamGalaxyApplication.burstShootingActive) {
                    CamGalaxyApplication.timerShootingActive = false;
                    CamGalaxyApplication.burstShootingActive = false;
                    stopTimers();
                    resetProgress();
                    enableMoreButton();
                    if (cameraController2 != null) {
                        cameraController2.reset();
                        enableMoreButton();
                    }
                }
                try {
                    Intent intent = new Intent(this, CameraGalaxyHomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The activity finishes only if the home page activity resolves; otherwise
                    // back is consumed and the activity stays.
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        finish();
                        overridePendingTransition(R.anim.activity_homepage_in, 0);
                    }
                } catch (Exception ex) {
                }
            }
            return true;
        } else if (i2 == 25) {
            String string = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_volume", "volume_take_pictures");
            if (string != null) {
                if (string.equals("volume_take_pictures")) {
                    startRecording();
                } else if (string.equals("volume_record_video")) {
                    startRecording();
                } else if (string.equals("volume_zoom")) {
                    // Each press in the same direction grows the step: three volume-down presses
                    // pass -0.01, -0.02 and -0.03 to zoomBy. The opposite counter is reset, so
                    // changing direction starts again at 0.01.
                    this.zoomOutDelta -= 0.01d;
                    this.zoomInDelta = 0.0d;
                    cameraController2.zoomController.zoomBy(this.zoomOutDelta);
                    showMessage("x " + FocusModeFormatter.format(cameraController2.getZoomRatio()));
                } else if (string.equals("volume_system_volume")) {
                    try {
                        // Lowers the system stream by one step and shows the system volume UI.
                        this.audioManager.adjustStreamVolume(1, -1, 1);
                    } catch (SecurityException e) {
                        try {
                            ToastUtils.makeText(this, getResources().getString(R.string.error)).show();
                        } catch (Exception e2) {
                        }
                    }
                }
            }
            return true;
        } else if (i2 == 24) {
            String string2 = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_volume", "volume_take_pictures");
            if (string2 != null) {
                if (string2.equals("volume_take_pictures")) {
                    startRecording();
                } else if (string2.equals("volume_record_video")) {
                    startRecording();
                } else if (string2.equals("volume_zoom")) {
                    // Mirror of volume-down: steps grow by 0.01 per press, e.g. 0.01, 0.02, 0.03,
                    // and any pending zoom-out run is discarded.
                    this.zoomInDelta += 0.01d;
                    this.zoomOutDelta = 0.0d;
                    cameraController2.zoomController.zoomBy(this.zoomInDelta);
                    showMessage("x " + FocusModeFormatter.format(cameraController2.getZoomRatio()));
                } else if (string2.equals("volume_system_volume")) {
                    try {
                        this.audioManager.adjustStreamVolume(1, 1, 1);
                    } catch (SecurityException e3) {
                        try {
                            ToastUtils.makeText(this, getResources().getString(R.string.error)).show();
                        } catch (Exception e4) {
                        }
                    }
                }
            }
            return true;
        } else {
            return super.onKeyDown(i2, keyEvent);
        }
    }

    final void cancelToast() {
        if (imageLoader != null) {
            imageLoader.cancel();
        }
    }

    public final void loadGalleryThumbnail() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected final Bitmap doInBackground(Void[] voidArr) {
                return loadLatestThumbnail();
            }

            @Override
            protected final void onPostExecute(Bitmap bitmap) {
                if (CamGalaxyActivity.this.cameraConfig != null) {
                    CamGalaxyActivity.this.cameraConfig.lastMedia = null;
                }
                if (bitmap != null) {
                    CamGalaxyActivity.this.setGalleryThumbnail(bitmap);
                    CamGalaxyActivity.this.animateGalleryBorder(false);
                } else {
                    CamGalaxyActivity.access$33300(CamGalaxyActivity.this);
                    CamGalaxyActivity.this.animateGalleryBorder(false);
                }
                CamGalaxyActivity.access$33400(CamGalaxyActivity.this);
            }

            private Bitmap loadLatestThumbnail() {
                CameraConfig config = CamGalaxyActivity.this.cameraConfig;
                CameraConfig.MediaItem firstItem = config.queryLatest(false);
                CameraConfig.MediaItem secondItem = config.queryLatest(true);
                Bitmap bitmap = null;
                // Use whichever item exists; when both exist, the one with the larger date wins
                CameraConfig.MediaItem latest;
                if (firstItem != null && secondItem != null) {
                    // On equal dates the first query's item wins, since the comparison is
                    // greater-or-equal.
                    latest = firstItem.dateTaken >= secondItem.dateTaken ? firstItem : secondItem;
                } else if (firstItem != null) {
                    latest = firstItem;
                } else {
                    latest = secondItem;
                }
                KeyguardManager keyguardManager = (KeyguardManager) CamGalaxyActivity.this.getSystemService("keyguard");
                // While the keyguard restricts input, no thumbnail is loaded and null is returned,
                // so onPostExecute takes its no-bitmap branch.
                boolean locked = keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
                if (latest != null && CamGalaxyActivity.this.getContentResolver() != null && !locked) {
                    Bitmap loadThumbnail = null;
                    try {
                        if (latest.isVideo) {
                            loadThumbnail = MediaStore.Video.Thumbnails.getThumbnail(CamGalaxyActivity.this.getContentResolver(), latest.id, 1, null);
                        } else {
                            loadThumbnail = MediaStore.Images.Thumbnails.getThumbnail(CamGalaxyActivity.this.getContentResolver(), latest.id, 1, null);
                        }
                    } catch (NoClassDefFoundError | Exception e) {
                    }
                    if (loadThumbnail != null && latest.orientation != 0) {
                        Matrix matrix = new Matrix();
                        // Rotates about the bitmap's centre, e.g. a 96x96 thumbnail turns about
                        // (48, 48) by the stored orientation in degrees.
                        matrix.setRotate((float) latest.orientation, ((float) loadThumbnail.getWidth()) * 0.5f, ((float) loadThumbnail.getHeight()) * 0.5f);
                        try {
                            bitmap = Bitmap.createBitmap(loadThumbnail, 0, 0, loadThumbnail.getWidth(), loadThumbnail.getHeight(), matrix, true);
                            // createBitmap may return the source instance itself; recycling it
                            // then would destroy the result, so the source is recycled only when a
                            // new bitmap was made.
                            if (bitmap != loadThumbnail) {
                                loadThumbnail.recycle();
                                return bitmap;
                            }
                        } catch (Throwable th) {
                        }
                    }
                    bitmap = loadThumbnail;
                }
                return bitmap;
            }
        }.execute(new Void[0]);
    }

    public final void setGalleryThumbnail(Bitmap bitmap) {
        if (this.glRender != null && this.glRender.isFrontCamera && CamGalaxyApplication.frontFlashEnabled) {
            this.flashLayout.setVisibility(View.GONE);
            setScreenBrightness(getScreenBrightness());
        }
        ((CircleImageView) findViewById(R.id.civ_gallery)).setImageBitmap(bitmap);
        showGalleryThumbnail();
        // showReviewPicture only acts while pendingReview is still true, so clearing it here stops
        // a later review from opening for this capture.
        this.pendingReview = false;
        // The follow-up capture message is queued only during a countdown run.
        if (!this.isCountingDown) {
            return;
        }
        // Watermark, stickers, effect, filter or makeup use the shorter 100 ms delay; a plain
        // capture waits 350 ms.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_watermark", false) || hasStickers() || this.isEffectApplied || this.isFilterApplied || this.isMakeupApplied) {
            this.captureHandler.sendEmptyMessageDelayed(0, 100L);
        } else {
            this.captureHandler.sendEmptyMessageDelayed(0, 350L);
        }
    }

    public final void showReviewPicture(String str) {
        // Opens the review screen only when review is enabled or forced, no countdown is running
        // and the capture is still pending review.
        if ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false) || this.forceReviewPicture) && !this.isCountingDown && this.pendingReview) {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("deal_with_third_party_camera_photo", false)) {
                int rotation = this.cameraControls.rotation;
                Intent intent = new Intent(this, CameraGalaxyShowPictureActivity.class);
                intent.putExtra("saved_image_file", str);
                intent.putExtra("saved_image_rotation", rotation);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        }
    }

    public final void animateGalleryBorder(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                final CircleImageView civGallery = (CircleImageView) CamGalaxyActivity.this.findViewById(R.id.civ_gallery);
                if (show) {
                    CamGalaxyActivity.this.galleryIdle = false;
                    if (CamGalaxyActivity.this.galleryAnimator == null) {
                        CamGalaxyActivity.this.galleryAnimator = ValueAnimator.ofInt(Color.argb(200, 255, 255, 255), Color.argb(63, 255, 255, 255));
                        CamGalaxyActivity.this.galleryAnimator.setEvaluator(new ArgbEvaluator());
                        // Repeats without end and reverses each cycle, so the border pulses every
                        // 500 ms until cancelled.
                        CamGalaxyActivity.this.galleryAnimator.setRepeatCount(-1);
                        CamGalaxyActivity.this.galleryAnimator.setRepeatMode(2);
                        CamGalaxyActivity.this.galleryAnimator.setDuration(500L);
                    }
                    // The listener multiplies the gallery image by the animated colour, fading it
                    // between alpha 200 and 63.
                    CamGalaxyActivity.this.galleryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            civGallery.setColorFilter(((Integer) valueAnimator.getAnimatedValue()).intValue(), PorterDuff.Mode.MULTIPLY);
                        }
                    });
                    CamGalaxyActivity.this.galleryAnimator.start();
                } else if (CamGalaxyActivity.this.galleryAnimator != null) {
                    CamGalaxyActivity.this.galleryIdle = true;
                    CamGalaxyActivity.this.galleryAnimator.cancel();
                }
                // Clears any tint left from a previous run; when showing, the next animation frame
                // sets a new one.
                civGallery.setColorFilter(null);
            }
        });

    }

    public final void updateShutterState() {
        // Indicator index 0 passes 10005, which applyBeautyLevel treats as level 0, and hides the
        // beauty button.
        if (IndicatorState.getSelectedIndex() == 0) {
            applyBeautyLevel(10005);
            if (beautyButton != null) {
                beautyButton.setVisibility(View.INVISIBLE);
            }
        } else if (this.glRender != null) {
            if (!this.glRender.isFrontCamera) {
                this.beautyReset = true;
                // With makeup or a filter on the rear camera, beauty is set to level 0; otherwise
                // the stored rear level applies.
                if (this.isMakeupApplied || this.isFilterApplied) {
                    applyBeautyLevel(10005);
                } else {
                    applyBeautyLevel(10003);
                }
            } else if (Build.VERSION.SDK_INT < 21 && CamGalaxyApplication.totalMemoryMb < 2048L) {
                applyBeautyLevel(10003);
            } else {
                applyBeautyLevel(10002);
            }
        }
    }

    public final void applyBeautyLevel(int mode) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int level = 0;
        int rearBeautyLevel = defaultSharedPreferences.getInt("preference_rear_beauty_level", 0);
        // The front level defaults to 3 and the rear level to 0 when nothing is stored.
        int frontBeautyLevel = defaultSharedPreferences.getInt("preference_front_beauty_level", 3);
        // Unlisted modes, including 10005, give level 0. Mode 10004 gives 3 only on the front
        // camera, otherwise 0.
        switch (mode) {
            case 10004:
                if (this.glRender != null && this.glRender.isFrontCamera) {
                    level = 3;
                }
                break;
            case 10001:
                level = rearBeautyLevel;
                break;
            case 10002:
                level = frontBeautyLevel;
                break;
            case 10003:
                level = rearBeautyLevel;
                break;
            default:
                break;
        }
        setBeautyLevel(level);
    }
}
