package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.data.EffectPaths;
import com.quamelor.camerax.pro.function.main.effect.data.model.BlurEffect;
import com.quamelor.camerax.pro.function.main.effect.data.model.ColorEffect;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.render.base.BaseCameraPresenter;
import com.quamelor.camerax.pro.function.main.effect.render.presenter.impl.CameraPresenter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.ModeIndicator;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.filter.FilterPagerHolder;
import com.quamelor.camerax.pro.function.main.ui.seekbar.BubbleSeekBar;
import com.quamelor.camerax.pro.function.main.ui.seekbar.SeekBarConfigBuilder;
import com.quamelor.camerax.pro.function.main.util.AppChecks;
import com.quamelor.camerax.pro.function.main.util.BlurUtils;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.image.singleselector.ImageGalaxyProductionActivity;
import com.image.singleselector.ShowQuamelorProductionImageActivity;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImagePathHolder;
import com.pridarex.common.widget.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    public static float screenRatio;
    public static float densityScaleQ;
    public static float pivotScale;
    static int enterProductionCount;
    public long elapsedMillis;
    public boolean supportsSurroundSound;
    public boolean hasGalleryThumb;
    public View rootView;
    SeekBar exposureSeekBar;
    ImageView exposureIcon;
    ImageView exposureIconHigh;
    public CameraModeAdapter cameraModeAdapter;
    boolean isTimeBurst;
    public boolean collageEnabled;
    public double zoomLevel;
    private LinearLayout topBar;
    protected BaseCameraPresenter basePresenter;
    protected CameraPresenter cameraPresenter;
    ImageButton flashButton;
    ImageButton flashButton2;
    int beautyLevel;
    int pendingEffect;
    ArrayList<String> itemList;
    TimerTask galleryFadeTask;
    FrameLayout blurView;
    ImageView blurImageOne;
    ImageView blurImage;
    BubbleSeekBar bubbleExposureSeekBar;
    FilterPagerHolder cameraController;
    String currentFilterName;
    FilterType currentFilterType;
    public CameraControl cameraController2;
    public ImageButton shutterButton2;
    public CircleImageView thumbnailView;
    public CameraControls calibration;
    public FrameLayout previewContainer;
    public CameraConfig cameraConfig;
    public GLRender glRender;
    FilterType currentFilter = FilterType.NONE;
    EffectFilter activeEffect = null;
    BlurEffect currentEffectC = null;
    ColorEffect selectedItem = null;
    EffectFilter currentEffect = null;
    String frontFlashMode = "front_flash_off";
    public boolean isPaused2 = false;
    public boolean isHdr = false;
    public boolean controlsVisible = false;
    public boolean effectApplied = false;
    /**
     * 0 means no flip animation has run yet. playBlurFlipAnimation sets it to the current time.
     */
    long lastCaptureTime = 0L;
    /**
     * Starts at 1. showOriginalPreview caps it at 5.
     */
    int effectIndex = 1;

    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        /**
         * Runs on the Timer thread. It only sends the message, and only while a handler exists.
         */
        @Override
        public final void run() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public final int getCount() {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's view is also its key object, so pages match by identity.
            return arg0 == arg1;
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        /**
         * Timer tasks run off the main thread, so view changes are posted to the UI thread. The
         * hideOverlayTask check happens when the posted code runs, so nulling that field stops the
         * hide.
         */
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTaskE extends TimerTask {
        private HideHintTaskE() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelTask2 extends TimerTask {
        private HideLabelTask2() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        resetOverlayState(CamGalaxyActivity.this);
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
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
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
                    // The shutter tap only fires if hideBarsTask is still set at the time the
                    // posted code runs.
                    if (hideBarsTask != null) {
                        handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Collects the photos and videos of the save folder and opens them, or the empty gallery when there are none.
     */
    static void openProductionGallery(CamGalaxyActivity activity) {
        activity.pauseCameraViews();
        activity.hidePopupPanels();
        try {
            if (AppChecks.isRestricted(CamGalaxyApplication.appContext)) {
                return;
            }
            activity.itemList.clear();
            ArrayList<Image> list = new ArrayList<>();
            String path = CameraConfig.getSaveDirectory(activity.cameraConfig.getSavePath()).getPath();
            // Only the last path segment is used, because MediaStore is queried by bucket display
            // name, not by full path.
            String folderName = path.substring(path.lastIndexOf(File.separator) + 1);
            Cursor cursor = activity.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"},
                            "bucket_display_name =?", new String[]{folderName}, "date_added");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    list.add(new Image(data, dateAdded, null, 0L));
                }
                cursor.close();
            }
            Cursor videoCursor = activity.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"},
                            "bucket_display_name =?", new String[]{folderName}, "date_added");
            if (videoCursor != null) {
                while (videoCursor.moveToNext()) {
                    String data = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                    long dateAdded = videoCursor.getLong(videoCursor.getColumnIndex("date_added"));
                    list.add(new Image(data, dateAdded, null, 0L));
                }
                videoCursor.close();
            }
            // Images and videos each come back ordered by date_added. The merged list is ordered
            // by Image's own comparison.
            Collections.sort(list, new Image());
            for (Image image : list) {
                String imagePath = image.path;
                // Rows with a null path, or a path that does not contain the folder name, are
                // dropped.
                if (imagePath != null && imagePath.contains(folderName)) {
                    activity.itemList.add(imagePath);
                }
            }
            if (activity.itemList != null && activity.itemList.size() > 0) {
                try {
                    // The static counter goes up and is saved only when the gallery opens with at
                    // least one item.
                    enterProductionCount++;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putInt("enter_production_activity_count", enterProductionCount).apply();
                    // The paths are stored before the viewer starts, so the new activity can read
                    // them.
                    ImagePathHolder.setPaths(activity.itemList);
                    Intent intent = new Intent(activity, ShowQuamelorProductionImageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("select_image_from_where", "select_image_from_main");
                    intent.putExtra("select_position", 0);
                    intent.putExtra("select_image_folder_path", folderName);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                    ToastUtils.makeToast(activity, "Internal error, please reopen the app").show();
                }
            } else {
                try {
                    Intent intent = new Intent(activity, ImageGalaxyProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                    ToastUtils.makeToast(activity, "Internal error, please reopen the app").show();
                }
            }
        } catch (SQLiteException e) {
            try {
                Intent intent = new Intent(activity, ImageGalaxyProductionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception e2) {
                ToastUtils.makeToast(activity, "Internal error, please reopen the app").show();
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent(activity, ImageGalaxyProductionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception e2) {
                ToastUtils.makeToast(activity, "Internal error, please reopen the app").show();
            }
        }
        // This runs after every path except the restricted early return. It stops the pending
        // thumbnail fade and hides the thumbnail.
        if (activity.controlsVisible) {
            if (activity.galleryFadeTask != null) {
                activity.galleryFadeTask.cancel();
                activity.galleryFadeTask = null;
            }
            if (activity.thumbnailView != null) {
                activity.thumbnailView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the preview without filter, beauty and effect.
     */
    static void showOriginalPreview(CamGalaxyActivity activity) {
        // The filter in use is saved before switching to none, so restoreEffects can put it back
        // when no named filter was chosen.
        activity.currentFilter = activity.glRender.filterType;
        activity.glRender.setFilter(FilterType.NONE);
        activity.glRender.setBeautyLevel(activity, 0);
        activity.glRender.setEffectLevel(0);
        EffectFilter passthrough = new EffectFilter("none", -1, "none", "passthrough");
        CameraPresenter presenter = createPresenter(passthrough.typeId,
                EffectPaths.getRootDir() + "/" + passthrough.fileName);
        presenter.setEffectListener(activity);
        // The presenter is built and given the listener in every case, but it only replaces the
        // current one when a filter pager exists.
        if (activity.cameraController != null) {
            activity.cameraPresenter = presenter;
            activity.cameraPresenter.setRenderTarget(activity.basePresenter.getRenderTarget());
            activity.cameraController.setPresenter(activity.cameraPresenter);
        }
        // The effect bar index is capped at 5 before it is selected.
        if (activity.effectIndex > 5) {
            activity.effectIndex = 5;
        }
        if (activity.cameraController != null && activity.cameraController.effectBar != null) {
            activity.cameraController.effectBar.selectIndex(activity.effectIndex);
        }
        activity.effectApplied = false;
        activity.showMessage(activity.getResources().getString(R.string.original));
    }

    /**
     * Puts back the filter, effect, beauty level and effect level that were in use.
     */
    static void restoreEffects(CamGalaxyActivity activity) {
        TextView messageView = (TextView) activity.findViewById(R.id.show_message);
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
        // A named filter wins over the plain filter type, and it needs both the name and the type
        // to be set.
        if (activity.currentFilterName != null && activity.currentFilterType != null) {
            activity.glRender.setNamedFilter(activity.currentFilterName, activity.currentFilterType);
        } else {
            activity.glRender.setFilter(activity.currentFilter);
        }
        // Only one effect is put back, in this order: effect filter, then blur, then color. Inside
        // the effect filter branch, currentEffect comes before activeEffect.
        if (activity.activeEffect != null) {
            if (activity.currentEffect != null) {
                activity.applyEffectFilter(activity.currentEffect);
                activity.effectApplied = true;
            } else {
                activity.applyEffectFilter(activity.activeEffect);
                activity.effectApplied = true;
            }
        } else if (activity.currentEffectC != null) {
            activity.applyBlurEffect(activity.currentEffectC);
            activity.effectApplied = true;
        } else if (activity.selectedItem != null) {
            activity.applyColorEffect(activity.selectedItem);
            activity.effectApplied = true;
        } else {
            activity.effectApplied = false;
        }
        // A zero beauty or effect level is not reapplied, so the preview keeps the 0 set by
        // showOriginalPreview.
        if (activity.beautyLevel != 0) {
            activity.glRender.setBeautyLevel(activity, activity.beautyLevel);
        }
        if (activity.pendingEffect != 0) {
            activity.glRender.setEffectLevel(activity.pendingEffect);
        }
    }

    /**
     * Shows the bitmap and a blurred, flipped copy of it and turns the two over.
     */
    static void playBlurFlipAnimation(CamGalaxyActivity activity, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling by 0.1 and -0.1 shrinks the copy to a tenth of each side and flips it upside
        // down, so a 1080x1920 frame becomes a 108x192 mirrored bitmap before the radius-5 blur
        // runs on it.
        matrix.postScale(0.1F, -0.1F);
        Bitmap blurred = BlurUtils.blur(Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, false), 5);
        activity.blurImageOne.setImageBitmap(bitmap);
        activity.blurImage.setImageBitmap(blurred);
        // The camera distance grows with screen density, for example 3.0 * 10000 = 30000, so the
        // 3D flip keeps the same perspective on every screen.
        float cameraDistance = activity.getResources().getDisplayMetrics().density * 10000.0F;
        activity.blurView.setCameraDistance(cameraDistance);
        FlipAnimator.Builder builder = new FlipAnimator.Builder(activity.blurView);
        builder.frontViewId = R.id.blur_image1;
        builder.backViewId = R.id.blur_image2;
        builder.direction = 1;
        // Rotation count and rotation distance exclude each other, so the count may only be set
        // while the distance is still at its -1 default.
        if (builder.rotationDistance != -1.0F) {
            throw new IllegalArgumentException("You cannot specify both distance and count for rotation limitation.");
        }
        builder.rotationCount = 1.0F;
        if (builder.direction != -1) {
            int direction = builder.direction;
            // Only directions 0, 1 and 2 build an animator; anything else falls through to the
            // exception below. Direction is set to 1 above, so this check passes here.
            if (direction == 1 || direction == 2 || direction == 0) {
                FlipAnimator animator = new FlipAnimator(builder);
                animator.repeating = false;
                // lastCaptureTime is 0 only before the first flip, so the extra turn to 180
                // happens once. Every call then snaps to 0 and turns to 180 with 1000 as the
                // second argument.
                if (activity.lastCaptureTime == 0L) {
                    animator.rotate(180.0F, 0);
                }
                animator.rotate(0.0F, 0);
                activity.lastCaptureTime = System.currentTimeMillis();
                animator.rotate(180.0F, 1000);
                return;
            }
        }
        throw new IllegalArgumentException("You must specify a direction!");
    }

    /**
     * Shows the rear or the front flash button for the open camera.
     */
    static void updateFlashButtons(CamGalaxyActivity activity) {
        try {
            // The rear camera shows the first flash button. When the renderer is null or the front
            // camera is open, the second button is shown instead and reset to off.
            if (activity.glRender != null && !activity.glRender.isFrontCamera) {
                if (activity.flashButton != null) {
                    activity.flashButton.setClickable(true);
                    activity.flashButton.setVisibility(View.VISIBLE);
                }
                if (activity.flashButton2 != null) {
                    activity.flashButton2.setVisibility(View.INVISIBLE);
                }
            } else {
                if (activity.flashButton != null) {
                    activity.flashButton.setClickable(false);
                    activity.flashButton.setVisibility(View.INVISIBLE);
                }
                if (activity.flashButton2 != null) {
                    activity.flashButton2.setSelected(false);
                    activity.flashButton2.setVisibility(View.VISIBLE);
                    // When the front flash cannot be used, the button is disabled and
                    // frontFlashMode keeps its previous value.
                    if (activity.isFlashUnavailable()) {
                        activity.flashButton2.setClickable(false);
                        activity.flashButton2.setImageResource(R.drawable.ic_flash_useless);
                    } else {
                        activity.flashButton2.setClickable(true);
                        activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                        activity.frontFlashMode = "front_flash_off";
                    }
                }
            }
            // Time burst disables the first flash button whichever camera is open; otherwise the
            // normal flash state is refreshed.
            if (activity.isTimeBurst) {
                if (activity.flashButton != null) {
                    activity.flashButton.setImageResource(R.drawable.ic_flash_useless);
                    activity.flashButton.setClickable(false);
                }
            } else {
                activity.refreshFlashState();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the exposure seek bar to the exposure range of the camera.
     */
    static void setupExposureSeekBar(CamGalaxyActivity activity) {
        int minExposure = activity.cameraController2.minExposure;
        int maxExposure = activity.cameraController2.maxExposure;
        // The seek bar works in exposure values, not in camera steps. For example, steps from -12
        // to 12 with a step of 1/6 give a range of -2.0 to 2.0 split into 24 sections.
        float minValue = minExposure * activity.cameraController2.exposureStep;
        float maxValue = maxExposure * activity.cameraController2.exposureStep;
        int sectionCount = maxExposure - minExposure;
        SeekBarConfigBuilder configBuilder = activity.bubbleExposureSeekBar.getConfigBuilder();
        configBuilder.min = minValue;
        configBuilder.progress = minValue;
        configBuilder.max = maxValue;
        // Progress is set to the minimum first and then overwritten with 0, so the bar always
        // starts at zero exposure.
        configBuilder.progress = 0.0F;
        configBuilder.floatType = true;
        configBuilder.sectionCount = sectionCount;
        configBuilder.showSectionText = true;
        configBuilder.sectionTextPosition = 2;
        configBuilder.autoAdjustSectionMark = true;
        BubbleSeekBar bar = configBuilder.seekBar;
        // Every builder value is copied onto the bar before a() and b() run, so those two calls
        // see the new range and sections.
        bar.a_4 = configBuilder.min;
        bar.b_3 = configBuilder.max;
        bar.c = configBuilder.progress;
        bar.d = configBuilder.floatType;
        bar.e = configBuilder.trackSize;
        bar.f = configBuilder.secondTrackSize;
        bar.g = configBuilder.thumbRadius;
        bar.h = configBuilder.thumbRadiusOnDragging;
        bar.i = configBuilder.trackColor;
        bar.j = configBuilder.secondTrackColor;
        bar.k = configBuilder.thumbColor;
        bar.l = configBuilder.sectionCount;
        bar.m = configBuilder.showSectionMark;
        bar.n = configBuilder.autoAdjustSectionMark;
        bar.o = configBuilder.showSectionText;
        bar.p = configBuilder.sectionTextSize;
        bar.q = configBuilder.sectionTextColor;
        bar.r = configBuilder.sectionTextPosition;
        bar.s = configBuilder.sectionTextInterval;
        bar.t = configBuilder.showThumbText;
        bar.u = configBuilder.thumbTextSize;
        bar.v = configBuilder.thumbTextColor;
        bar.w = configBuilder.showProgressInFloat;
        // A negative animation duration is replaced by 200.
        if (configBuilder.animDuration < 0L) {
            bar.A = 200L;
        } else {
            bar.A = configBuilder.animDuration;
        }
        bar.x = configBuilder.touchToSeek;
        bar.y = configBuilder.seekStepSection;
        bar.z = configBuilder.seekBySection;
        bar.F = configBuilder.bubbleColor;
        bar.G = configBuilder.bubbleTextSize;
        bar.H = configBuilder.bubbleTextColor;
        bar.B = configBuilder.alwaysShowBubble;
        bar.C = configBuilder.alwaysShowBubbleDelay;
        bar.D = configBuilder.hideBubble;
        bar.E = configBuilder.rtl;
        bar.a();
        bar.b();
        // The existing listener is told the new float progress once. After that, the section text
        // and progress listeners are replaced using the same count and minimum computed above.
        if (bar.I != null) {
            BubbleSeekBar.c listener = bar.I;
            bar.getProgress();
            listener.a(bar.getProgressFloat());
            bar.getProgress();
            bar.getProgressFloat();
        }
        bar.J = null;
        bar.requestLayout();
        // Both helpers get the same section count and minimum exposure, so the sections they work
        // with match the camera steps shown on the bar.
        activity.bubbleExposureSeekBar.setCustomSectionTextArray(new ExposureSectionTextArray(activity, sectionCount, minExposure));
        activity.bubbleExposureSeekBar.setOnProgressChangedListener(new ExposureProgressListener(activity, sectionCount, minExposure));
    }

    static void hideCameraModeLabelLater(CamGalaxyActivity activity) {
        TextView modeView = (TextView) activity.findViewById(R.id.tv_camera_mode);
        // findViewById must find the mode label, since it is dereferenced here without a null
        // check. The label is hidden after 500 ms.
        modeView.postDelayed(new CameraModeLabelHider(activity, modeView), 500L);
    }

    /**
     * Restores the saved flash mode and exposure of the open camera.
     */
    static void restoreFlashAndExposure(CamGalaxyActivity activity) {
        if (activity.glRender != null) {
            if (activity.glRender.isFrontCamera) {
                int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("front_camera_exposure", 0);
                activity.frontFlashMode = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("preference_front_flash", "front_flash_off");
                // On the front camera the flash icon follows the saved mode. A mode other than the
                // three handled here changes nothing.
                if (activity.frontFlashMode.equals("front_flash_off")) {
                    CamGalaxyApplication.frontFlashOn = false;
                    // In mode 0 the off state uses its own icon.
                    if (ModeIndicator.getCurrentMode() == 0) {
                        activity.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
                        return;
                    }
                    activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                    return;
                }
                if (activity.frontFlashMode.equals("front_flash_on")) {
                    CamGalaxyApplication.frontFlashOn = true;
                    activity.flashButton2.setImageResource(R.drawable.ic_flash_on);
                    return;
                }
                if (activity.frontFlashMode.equals("front_led_on")) {
                    CamGalaxyApplication.frontFlashOn = false;
                    activity.flashButton2.setImageResource(R.drawable.ic_led_on);
                    // The saved front exposure is applied only in the LED mode, and only after a
                    // 200 ms delay.
                    activity.getWindow().getDecorView().postDelayed(new FrontLedExposureRunnable(activity, exposure), 200L);
                }
                return;
            }
            // On the rear camera only the exposure is restored, after 200 ms; the flash buttons
            // are not touched here.
            int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rear_camera_exposure", 0);
            activity.getWindow().getDecorView().postDelayed(new RearExposureRunnable(activity, exposure), 200L);
        }
    }

    /**
     * In the video modes, sets the preview ratio from the saved video size; the default size depends on the memory.
     */
    static void updateVideoPreviewRatio(CamGalaxyActivity activity) {
        // This only acts in modes 4 and 5. In every other mode the preview ratio is left as it is.
        if (ModeIndicator.getCurrentMode() == 4
                || ModeIndicator.getCurrentMode() == 5) {
            try {
                if (activity.glRender.isFrontCamera) {
                    String videoSize;
                    // The default only applies when no size has been saved. The front camera uses
                    // vga at 1024 MB or less, and hd above that.
                    if (CamGalaxyApplication.getTotalMemoryMb() <= 1024L) {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                                .getString("front_camera_video_size", "video_size_vga");
                    } else {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                                .getString("front_camera_video_size", "video_size_hd");
                    }
                    // uhd, fhd and hd all map to the full-screen ratio. 1_1 maps to 1x1 and vga
                    // maps to 4x3. Any other value leaves the ratio unchanged.
                    if (!videoSize.equals("video_size_uhd") && !videoSize.equals("video_size_fhd")
                            && !videoSize.equals("video_size_hd")) {
                        if (videoSize.equals("video_size_1_1")) {
                            activity.setPreviewRatio("1x1");
                            return;
                        }
                        if (videoSize.equals("video_size_vga")) {
                            activity.setPreviewRatio("4x3");
                        }
                        return;
                    }
                    activity.setPreviewRatio("fs");
                    return;
                }
                String videoSize;
                // The rear default goes up with memory: vga at 1024 MB or less, hd from 1025 to
                // 2048 MB, and fhd above that.
                if (CamGalaxyApplication.getTotalMemoryMb() <= 1024L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                            .getString("rear_camera_video_size", "video_size_vga");
                } else if (CamGalaxyApplication.getTotalMemoryMb() > 1024L && CamGalaxyApplication.getTotalMemoryMb() <= 2048L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                            .getString("rear_camera_video_size", "video_size_hd");
                } else {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getContext())
                            .getString("rear_camera_video_size", "video_size_fhd");
                }
                if (!videoSize.equals("video_size_uhd") && !videoSize.equals("video_size_fhd")
                        && !videoSize.equals("video_size_hd")) {
                    if (videoSize.equals("video_size_1_1")) {
                        activity.setPreviewRatio("1x1");
                        return;
                    }
                    if (videoSize.equals("video_size_vga")) {
                        activity.setPreviewRatio("4x3");
                    }
                    return;
                }
                activity.setPreviewRatio("fs");
            } catch (Exception e) {
                activity.setPreviewRatio("fs");
            }
        }
    }
}
