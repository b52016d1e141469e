package com.quamelor.camerax.pro.function.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.android.billingclient.api.g;
import com.audit.ad.AdManager;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.SizeUtils;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGalaxyShopActivity;
import com.image.singleselector.ImageGalaxyProductionActivity;
import com.image.singleselector.ShowQuamelorProductionImageActivity;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImagePathHolder;
import com.image.singleselector.util.DensityUtil;
import com.image.singleselector.view.CustomViewPager;
import com.lzy.okgo.OkGo;
import com.pridarex.common.helper.ScrollHelper;
import com.pridarex.common.misc.DesDecryptor;
import com.pridarex.common.misc.PromoHelper;
import com.pridarex.common.util.UrlUtils;
import com.pridarex.common.widget.ToastUtils;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyActivity;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyDialogActivity;
import com.quamelor.camerax.pro.function.main.camera.CameraController;
import com.quamelor.camerax.pro.function.main.camera.CaptureEndRunnable;
import com.quamelor.camerax.pro.function.main.camera.CaptureUiRunnable;
import com.quamelor.camerax.pro.function.main.camera.params.ExposureRange;
import com.quamelor.camerax.pro.function.main.data.storage.StoragePaths;
import com.quamelor.camerax.pro.function.main.database.FilterDbHelper;
import com.quamelor.camerax.pro.function.main.effect.SummerEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.OnlineEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.DownloadEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.ScenesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.NewEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.LocalEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;
import com.quamelor.camerax.pro.function.main.effect.data.model.EffectFilter;
import com.quamelor.camerax.pro.function.main.effect.presenter.base.BaseCameraPresenter;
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
import com.quamelor.camerax.pro.function.main.effect.tracking.face.state.TrackerState;
import com.quamelor.camerax.pro.function.main.effect.util.io.StreamReader;
import com.quamelor.camerax.pro.function.main.engine.app.context.AppContextHolder;
import com.quamelor.camerax.pro.function.main.engine.camera.presenter.core.EffectChain;
import com.quamelor.camerax.pro.function.main.engine.camera.presenter.impl.DefaultCameraPresenter;
import com.quamelor.camerax.pro.function.main.feedback.CameraGalaxyFeedBackMoreActivity;
import com.quamelor.camerax.pro.function.main.filter.base.DefaultFilter;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterHelper;
import com.quamelor.camerax.pro.function.main.filter.helper.FilterType;
import com.quamelor.camerax.pro.function.main.filter.reduction.ReductionFilter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.glessential.GLRootView;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorScroller;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;
import com.quamelor.camerax.pro.function.main.live.AliveJobService;
import com.quamelor.camerax.pro.function.main.live.CameraOnePixelActivity;
import com.quamelor.camerax.pro.function.main.loading.RotateLoading;
import com.quamelor.camerax.pro.function.main.service.NotificationJobService;
import com.quamelor.camerax.pro.function.main.service.NotificationService;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.ColorAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.FocusAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.IsoAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.SceneAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.WhiteBalanceAdapter;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.ui.module.ColorTemperatureSeekBar;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.ui.pager.FilterPagerHolder;
import com.quamelor.camerax.pro.function.main.ui.seekbar.BubbleSeekBar;
import com.quamelor.camerax.pro.function.main.ui.seekbar.SeekBarConfigBuilder;
import com.quamelor.camerax.pro.function.main.util.AppChecks;
import com.quamelor.camerax.pro.function.main.util.AppConfig;
import com.quamelor.camerax.pro.function.main.util.BlurUtils;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.FileNameUtil;
import com.quamelor.camerax.pro.function.main.util.FocusModeFormatter;
import com.quamelor.camerax.pro.function.main.util.LocationHelper;
import com.quamelor.camerax.pro.function.main.util.LocationDeniedCancelListener;
import com.quamelor.camerax.pro.function.main.util.LocationDeniedSettingsListener;
import com.quamelor.camerax.pro.function.main.util.CameraDeniedCancelListener;
import com.quamelor.camerax.pro.function.main.util.CameraDeniedSettingsListener;
import com.quamelor.camerax.pro.function.main.util.MicrophoneDeniedCancelListener;
import com.quamelor.camerax.pro.function.main.util.MicrophoneDeniedSettingsListener;
import com.quamelor.camerax.pro.function.main.util.PopupHelper;
import com.quamelor.camerax.pro.function.main.util.RegionUtil;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;
import com.quamelor.camerax.pro.function.main.util.SwitchUtils;
import com.quamelor.camerax.pro.function.main.util.encoder.StringResultListener;
import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The main camera screen. It owns the GL preview, the mode indicator, the pro-mode panels and the
 * more-settings grid, and listens for sensor, click, touch, billing and effect events.
 *
 * Main camera screen. Panel and mode state lives in settingLabels as strings at fixed indexes: 1
 * HDR, 6 vignette, 7 tilt shift, 8 noise reduction, 12 night. Toggles write there and other
 * methods read those slots back, so the indexes must stay in step.
 *
 * Main camera screen. It handles shutter taps, recording, collage capture, exposure and the
 * control panel, and drives the timers whose tasks are nested below.
 *
 * Main camera screen; takes sensor, click, touch, billing and effect callbacks.
 *
 * Camera screen that is also its own sensor, click, touch, billing and effect listener. Its
 * onPause tears down the camera, cancels pack downloads and saves the favourite filters.
 *
 * Main camera UI activity.
 *
 * Main camera screen. It handles sensor input, clicks, touches, billing results and effect
 * callbacks, and keeps the beauty, tone, face-lift and big-eyes levels in shared preferences.
 *
 * Main camera screen. It owns the beauty pager, filter list, effect panels and sticker tabs, and
 * routes their selections to glRender.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener
{

    /**
     * Timer task that sends message 274 to messageHandler. The null check matters because a timer
     * can still fire after the handler has been cleared, and then the tick is simply dropped.
     */
    final class HandlerPingTask extends TimerTask
    {
        private HandlerPingTask() {
        }

        /**
         * The byte argument is ignored and only routes to the private no-arg constructor.
         */
        HandlerPingTask(byte byte0)
        {
            this();
        }

        @Override
        public final void run()
        {
            if (messageHandler != null)
                messageHandler.sendEmptyMessage(274);
        }
    }

    /**
     * Timer task that sends message 273 to timeoutHandler. As with HandlerPingTask, a null handler
     * drops the tick rather than throwing on the timer thread.
     */
    final class CaptureTickTask extends TimerTask
    {
        private CaptureTickTask() {
        }

        CaptureTickTask(byte byte0)
        {
            this();
        }

        @Override
        public final void run()
        {
            if (timeoutHandler != null)
                timeoutHandler.sendEmptyMessage(273);
        }
    }

    /**
     * Pager whose pages are the views themselves. The list is held by reference, so later edits
     * change the pages. PagerAdapter still needs notifyDataSetChanged before getCount reflects
     * them.
     */
    final class ViewListPagerAdapter extends PagerAdapter
    {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arraylist)
        {
            pageViews = arraylist;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewgroup, int i)
        {
            // A view can have only one parent. addView throws IllegalStateException if this page
            // is still attached elsewhere.
            View view = pageViews.get(i);
            viewgroup.addView(view);
            // The view doubles as the page key, which is why isViewFromObject is a plain identity
            // test.
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
        {
            viewgroup.removeView(pageViews.get(i));
        }

        @Override
        public final int getCount()
        {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj)
        {
            return view == obj;
        }
    }

    final class HideLabelTask extends TimerTask
    {
        private HideLabelTask() {
        }

        HideLabelTask(byte byte0)
        {
            this();
        }

        /**
         * Runs on the Timer thread, so the view work is posted to the UI thread. Views may only be
         * touched there.
         */
        @Override
        public final void run()
        {
            runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    // This check happens when the UI thread runs the post, not when the timer
                    // fired. Clearing hideOverlayTask in between keeps the label visible.
                    if (hideOverlayTask != null)
                    {
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class AlignTimerTask extends TimerTask
    {
        /**
         * Like HideLabelTask, this hops to the UI thread. It only taps the shutter if hideBarsTask
         * is still set once the post runs.
         */
        @Override
        public final void run()
        {
            runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    if (hideBarsTask != null)
                    {
                        handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Handles taps and horizontal swipes on the mode indicator. Fling, long-press and show-press
     * events do nothing.
     */
    final class IndicatorGestureListener implements GestureDetector.OnGestureListener {
        private boolean scrollHandled = false;

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // Allows this new gesture to change the mode once.
            this.scrollHandled = false;
            if (CamGalaxyActivity.this.moreButton.isSelected()) {
                CamGalaxyActivity.this.hideMoreMenu();
            }
            // Any touch on the indicator closes the more menu and the more layout.
            CamGalaxyActivity.this.hideMoreLayout();
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            // Click handling on the scroller is switched off before the tap is resolved here.
            CamGalaxyActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            int childCount = CamGalaxyActivity.this.indicatorScroller.getChildCount();
            int i = 0;
            while (true) {
                if (i >= childCount) {
                    // A tap that hits no child is treated as a tap on the current slot (3), which
                    // selects nothing.
                    i = 3;
                    break;
                }
                View childAt = CamGalaxyActivity.this.indicatorScroller.getChildAt(i);
                int left = childAt.getLeft();
                int top = childAt.getTop();
                int right = childAt.getRight();
                int bottom = childAt.getBottom();
                // Touch coordinates are floats, so they are rounded to pixels before the hit test
                // against each child's bounds.
                if (new Rect(left, top, right, bottom).contains(Math.round(x), Math.round(y))) {
                    break;
                }
                i++;
            }
            // Child 3 of the scroller is the slot of the current mode, so a tap on child i selects
            // current + (i - 3). For example, from mode 1 a tap on child 5 selects mode 3. Targets
            // outside 0..5 have no branch, and neither does i == 3.
            if (IndicatorState.getSelectedIndex() == 0) {
                if (i == 4) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(1);
                } else if (i == 5) {
                    if (IndicatorState.getSelectedIndex() == 0) {
                        // Leaving mode 0 for mode 2 or 3 shows the flash-off icon if the renderer
                        // reports flash as active. A step to mode 1 does not.
                        try {
                            if (CamGalaxyActivity.this.glRender.flashActive) {
                                CamGalaxyActivity.this.flashButton2.setImageResource(R.drawable.ic_flash_off);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    CamGalaxyActivity.this.indicatorView.selectIndex(2);
                } else if (i == 6) {
                    if (IndicatorState.getSelectedIndex() == 0) {
                        try {
                            if (CamGalaxyActivity.this.glRender.flashActive) {
                                CamGalaxyActivity.this.flashButton2.setImageResource(R.drawable.ic_flash_off);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    CamGalaxyActivity.this.indicatorView.selectIndex(3);
                }
            } else if (IndicatorState.getSelectedIndex() == 1) {
                if (i == 2) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(0);
                } else if (i == 4) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(2);
                } else if (i == 5) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(3);
                } else if (i == 6) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(4);
                }
            } else if (IndicatorState.getSelectedIndex() == 2) {
                if (i == 1) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(0);
                } else if (i == 2) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(1);
                } else if (i == 4) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(3);
                } else if (i == 5) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(4);
                } else if (i == 6) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(5);
                }
            } else if (IndicatorState.getSelectedIndex() == 3) {
                if (i == 0) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(0);
                } else if (i == 1) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(1);
                } else if (i == 2) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(2);
                } else if (i == 4) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(4);
                } else if (i == 5) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(5);
                }
            } else if (IndicatorState.getSelectedIndex() == 4) {
                if (i == 0) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(1);
                } else if (i == 1) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(2);
                } else if (i == 2) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(3);
                } else if (i == 4) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(5);
                }
            } else if (IndicatorState.getSelectedIndex() == 5) {
                if (i == 0) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(2);
                } else if (i == 1) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(3);
                } else if (i == 2) {
                    CamGalaxyActivity.this.indicatorView.selectIndex(4);
                }
            }
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v1) {
            double atan;
            // Only one mode change is allowed per gesture. onDown clears this flag at the start of
            // the next touch.
            if (this.scrollHandled) {
                return false;
            }
            CamGalaxyActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
            long currentTimeMillis = System.currentTimeMillis();
            // Swipe angle from the horizontal in degrees, from the absolute deltas. For dx=50,
            // dy=20 this is atan(0.4) ≈ 21.8°, which passes the 40° limit. A purely vertical move
            // divides by zero, gives Infinity and so 90°, which is rejected. A move with no
            // displacement gives NaN, and both direction checks fail.
            atan = (Math.atan(Math.abs(motionEvent2.getY() - motionEvent.getY()) / Math.abs(motionEvent2.getX() - motionEvent.getX())) * 180.0d) / 3.141592653589793d;
            float x = motionEvent2.getX() - motionEvent.getX();
            // A rightward move of at least 30 px steps to the previous mode, and only when one
            // exists (index above 0) and the controls are hidden.
            if (x >= 30.0f && atan <= 40.0d) {
                this.scrollHandled = true;
                // Timing since the last indicator change decides what a qualifying swipe does.
                // Under 200 ms it is ignored and the clock is left alone. Over 1000 ms it scrolls
                // with animation. From 200 to 1000 ms it scrolls without animation and sets
                // indicatorBlocked.
                if (currentTimeMillis - IndicatorState.lastChangeTime < 200 || currentTimeMillis - IndicatorState.lastChangeTime > 1000) {
                    if (currentTimeMillis - IndicatorState.lastChangeTime > 1000) {
                        if (IndicatorState.getSelectedIndex() > 0 && !CamGalaxyActivity.this.controlsVisible) {
                            CamGalaxyActivity.this.indicatorBlocked = false;
                            IndicatorState.autoScrolling = false;
                            CamGalaxyActivity.this.indicatorView.scrollPrevious(true);
                        }
                        IndicatorState.lastChangeTime = System.currentTimeMillis();
                    }
                } else {
                    if (IndicatorState.getSelectedIndex() > 0 && !CamGalaxyActivity.this.controlsVisible) {
                        CamGalaxyActivity.this.indicatorBlocked = true;
                        IndicatorState.autoScrolling = false;
                        CamGalaxyActivity.this.indicatorView.scrollPrevious(false);
                        CamGalaxyActivity activity = CamGalaxyActivity.this;
                    }
                    IndicatorState.lastChangeTime = System.currentTimeMillis();
                }
            } else if (x <= -30.0f && atan <= 40.0d) {
                this.scrollHandled = true;
                if (currentTimeMillis - IndicatorState.lastChangeTime < 200 || currentTimeMillis - IndicatorState.lastChangeTime > 1000) {
                    if (currentTimeMillis - IndicatorState.lastChangeTime > 1000) {
                        if (IndicatorState.getSelectedIndex() < 5 && !CamGalaxyActivity.this.controlsVisible) {
                            CamGalaxyActivity.this.indicatorBlocked = false;
                            IndicatorState.autoScrolling = false;
                            CamGalaxyActivity.this.indicatorView.scrollNext(true);
                        }
                        IndicatorState.lastChangeTime = System.currentTimeMillis();
                    }
                } else {
                    if (IndicatorState.getSelectedIndex() < 5 && !CamGalaxyActivity.this.controlsVisible) {
                        CamGalaxyActivity.this.indicatorBlocked = true;
                        IndicatorState.autoScrolling = false;
                        CamGalaxyActivity.this.indicatorView.scrollNext(false);
                        CamGalaxyActivity activity = CamGalaxyActivity.this;
                    }
                    IndicatorState.lastChangeTime = System.currentTimeMillis();
                }
            }
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v1) {
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent motionEvent) {
        }
    }

    /**
     * Hint-reset helper run by HideLabelTask (and by the panel tasks the pro-mode option lists
     * schedule through scheduleMenuHide) once the hint text is hidden: it clears the counter that
     * scheduleMenuHide sets next to hideOverlayTask, so isMenuHideActive() turns false.
     */
    static void resetOverlayState(CamGalaxyActivity activity) {
        activity.hideCounter = 0;
    }

    public static float displayWidth;
    public static float densityScale;
    /**
     * Static reference shared by the whole process. It points at whichever instance last assigned
     * it.
     */
    public static CamGalaxyActivity instance;
    /**
     * If used as a per-frame delay, 20 ms works out to 1000 / 20 = 50 updates per second.
     */
    public static long frameIntervalMs = 20L;
    public static boolean leftHandMode;
    static int enterProductionCount;
    public boolean isBusy;
    ImageView overlayImage;
    ImageView maskImage;
    public CameraModeAdapter cameraModeAdapter;
    boolean isSettingsOpen;
    public boolean capturing;
    String currentModeName;
    public double azimuthDegrees;
    public double zoomLevel;
    ImageButton ratioButton;
    ImageButton timerButton;
    ImageButton gridButton;
    TextView burstCountText;
    boolean stickerShown;
    private LinearLayout captureLayout;
    private ValueAnimator textAnimator;
    OnlineEffectAdapter onlineEffectAdapter;
    DownloadEffectAdapter downloadEffectAdapter;
    NewEffectAdapter newEffectAdapter;
    GlassesEffectAdapter glassesEffectAdapter;
    ScenesEffectAdapter scenesEffectAdapter;
    FrameEffectAdapter frameEffectAdapter;
    LocalEffectAdapter localEffectAdapter;
    SummerEffectAdapter summerEffectAdapter;
    private CameraStaggeredGridLayoutManager staggeredLayoutManager;
    RecyclerView effectRecyclerView2;
    RecyclerView stickerRecycler;
    RecyclerView onlineEffectRecycler;
    RecyclerView localEffectRecycler;
    TakePhotoButton shutterButton;
    ImageButton filterButton;
    ImageButton beautyButton;
    FrameLayout previewLayout;
    ImageButton closeButton;
    ImageButton settingsButton;
    int previewWidth;
    int previewHeight;
    File categoryDirectory;
    ImageButton sceneButton;
    ImageButton whiteBalanceButton;
    ImageButton colorButton;
    ImageButton isoButton;
    ImageButton focusButton;
    ImageButton exposureButton;
    LinearLayout sceneLayout;
    LinearLayout whiteBalanceLayout;
    LinearLayout colorLayout;
    LinearLayout isoLayout;
    LinearLayout focusLayout;
    LinearLayout exposureLayout;
    LinearLayout proModeLayout;
    LinearLayout nightSceneLabel;
    HorizontalScrollView proModeScrollView;
    MarqueeTextView sceneText;
    MarqueeTextView whiteBalanceText;
    MarqueeTextView colorText;
    MarqueeTextView isoText;
    MarqueeTextView focusText;
    MarqueeTextView exposureText;
    RecyclerView sceneList;
    List<String> sceneItems;
    private CameraStaggeredGridLayoutManager stickerLayoutManager;
    private CameraStaggeredGridLayoutManager onlineEffectLayoutManager;
    private LinearLayoutManager sceneLayoutManager;
    private CameraStaggeredGridLayoutManager localEffectLayoutManager;
    private LinearLayoutManager whiteBalanceLayoutManager;
    private LinearLayoutManager colorLayoutManager;
    private LinearLayoutManager isoLayoutManager;
    private LinearLayoutManager focusLayoutManager;
    private LinearLayoutManager stickerTabLayoutManager;
    /**
     * A TimerTask can be scheduled only once. After cancel(), a new instance is needed, because
     * scheduling the same task again throws IllegalStateException.
     */
    private TimerTask hideBarsTask;
    ArrayList<String> filterNames;
    private AudioManager audioManager;
    TimerTask controlsHideTask;
    private RecyclerView moreRecycler;
    CollageAdapter collageAdapter;
    CollageIndicatorView collageIndicator;
    boolean collageSelected;
    boolean collageFull;
    FrameLayout collageLayout;
    ImageView collageImage;
    ImageView collageMask;
    TextView recordingTimeText;
    long recordStartTime;
    private Timer recordTimer;
    private CaptureTickTask recordTask;
    private Timer progressTimer;
    private HandlerPingTask progressTask;
    long progressStartTime;
    CircleProgressBar circleProgressBar;
    private int progressValue;
    private TextView progressText;
    FrameLayout progressLayout;
    private Vibrator vibrator;
    SceneAdapter sceneAdapter;
    RecyclerView whiteBalanceList;
    List<String> whiteBalanceItems;
    WhiteBalanceAdapter whiteBalanceAdapter;
    RecyclerView colorList;
    List<String> colorItems;
    ColorAdapter colorAdapter;
    RecyclerView isoList;
    List<String> isoItems;
    IsoAdapter isoAdapter;
    BubbleSeekBar bubbleSeekBar;
    RecyclerView focusList;
    List<String> focusItems;
    FocusAdapter focusAdapter;
    TextView hintText;
    ImageView focusIndicator;
    View dividerView;
    private TimerTask focusHideTask;
    private TimerTask hideOverlayTask;
    private FrameLayout filterHintLayout;
    boolean isFirstLaunch;
    long lastClickTime;
    ObjectAnimator messageAnimator;
    LinearLayout uhdLayout;
    LinearLayout fhdLayout;
    private LinearLayout hdLayout;
    private LinearLayout vgaLayout;
    LinearLayout ratioLayout;
    private LinearLayout squareLayout;
    ImageView uhdSizeIcon;
    ImageView fhdSizeIcon;
    ImageView hdSizeIcon;
    ImageView vgaSizeIcon;
    ImageView squareSizeIcon;
    TextView labelUhd;
    TextView labelFhd;
    TextView labelHd;
    TextView labelVga;
    TextView labelOneToOne;
    LinearLayout loadingLayout;
    RotateLoading rotateLoading;
    boolean isLoading;
    private RelativeLayout indicatorLayout;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    private Sensor sensor;
    private boolean isLevel;
    boolean isMaskOpen;
    RelativeLayout tiltLayout;
    LinearLayout moreMenuLayout;
    private AnimatorSet awakeAnimator;
    FilterPagerHolder filterPagerHolder;
    boolean isSaving;
    Bitmap previewBitmap;
    Bitmap resultBitmap;
    boolean isResultShown;
    boolean isTimeLapse;
    boolean filtersNeedHelp;
    boolean resultFinished;
    FrameLayout stickerLayout;
    private LinearLayout photoTab;
    private LinearLayout videoTab;
    private LinearLayout collageTab;
    private LinearLayout proTab;
    CustomViewPager viewPager;
    private FrameLayout pageContainer;
    private FrameLayout pageOverlay;
    String effectName;
    FilterType currentFilterType;
    boolean exposureChanged;
    boolean modeChanged;
    boolean mirrorChanged;
    boolean photoAspectChanged;
    boolean videoQualityChanged;
    boolean aspectChanged;
    boolean recordAudioChanged;
    boolean zoomChanged;
    Handler backgroundHandler;
    private HandlerThread backgroundThread;
    AnimatorSet panelShowAnimator;
    AnimatorSet panelHideAnimator;
    AnimatorSet barShowAnimator;
    AnimatorSet barHideAnimator;
    private AnimatorSet menuShowAnimator;
    private AnimatorSet menuHideAnimator;
    private AnimatorSet tipShowAnimator;
    private AnimatorSet tipHideAnimator;
    private ImageView modeIconPhoto;
    private ImageView modeIconVideo;
    private ImageView modeIconCollage;
    private ImageView modeIconPro;
    private View modeDotPhoto;
    private View modeDotVideo;
    private View modeDotCollage;
    private View modeDotPro;
    private TextView modeLabelPhoto;
    private TextView modeLabelVideo;
    private TextView modeLabelCollage;
    private TextView modeLabelPro;
    private View modeLinePhoto;
    private View modeLineVideo;
    private View modeLineCollage;
    private View modeLinePro;
    private FrameLayout galleryLayout;
    private FrameLayout thumbnailLayout;
    private ImageView galleryIcon;
    private ImageView effectIcon;
    private ImageView stickerIcon;
    private ImageView beautyIcon;
    private TextView timerLabel;
    private TextView gridLabel;
    private TextView flashLabel;
    private TextView ratioLabel;
    private TextView soundLabel;
    private TextView mirrorLabel;
    private TextView levelLabel;
    private TextView locationLabel;
    private TextView watermarkLabel;
    private TextView qualityLabel;
    private TextView timerValue;
    private TextView gridValue;
    private TextView flashValue;
    private TextView ratioValue;
    private TextView soundValue;
    private TextView mirrorValue;
    private TextView levelValue;
    private TextView locationValue;
    private TextView watermarkValue;
    private TextView qualityValue;
    public ImageButton videoSizeButton;
    public ImageButton captureModeButton;
    ImageButton playbackButton;
    public CircleImageView thumbnailView;
    ImageButton filterCloseButton;
    public GLRootView glRootView;
    FilterType filterType = FilterType.NONE;
    EffectFilter blurEffect = null;
    EffectFilter colorEffect = null;
    EffectFilter effectFilter = null;
    EffectFilter pendingBlurEffect = null;
    String frontFlashMode = "front_flash_off";
    public boolean shutterRecording = false;
    public boolean effectApplied = false;
    boolean autoFocus = true;
    public boolean isFilterApplied = false;
    boolean beautyActive = false;
    boolean galleryActive = false;
    /**
     * Volatile so a change made on a timer thread is seen by the UI thread and the other way
     * round. The TimerTasks here run off the UI thread.
     */
    private volatile int hideBarsCounter = 0;
    /**
     * Each java.util.Timer owns one background thread that lives until cancel(). The four final
     * timers in this class each hold their own.
     */
    private final Timer hideBarsTimer = new Timer();
    private double lastPitch = 0.0;
    private double lastRoll = 0.0;
    private final Timer controlsTimer = new Timer();
    private volatile int controlsHideState = 0;
    private int autoCount = 0;
    private final Timer focusTimer = new Timer();
    private volatile int focusHideCounter = 0;
    private final Timer overlayTimer = new Timer();
    private volatile int overlayHideCounter = 0;
    boolean isBurstMode = false;
    boolean showTips = true;
    private final float[] orientationValues = new float[3];
    RectF focusRect = new RectF();
    boolean isFocusTouch = false;
    private int effectActionType = 0;
    ArrayList<String> effectNames = new ArrayList<>();
    ArrayList<String> effectPreviews = new ArrayList<>();
    boolean showCategories = true;
    boolean galleryReady = true;
    ArrayList<String> downloadNames = new ArrayList<>();
    Random random = new Random();
    boolean isCompareEffect = false;
    ArrayList<String> backPhotoList = new ArrayList<>();
    int burstCount = 0;
    /**
     * The no-arg Handler binds to the looper of the constructing thread. Activities are created on
     * the main thread, so burst shots and their label updates run there.
     */
    Handler burstHandler = new Handler()
    {
        @Override
        public final void handleMessage(Message message)
        {
            super.handleMessage(message);
            // Only what == 0 triggers a shot. The runnable does not reschedule itself, so each
            // further shot needs another message 0.
            if (message.what == 0)
                burstHandler.post(burstRunnable);
        }
    };
    // Takes up to five shots while burst mode is on, then resets the shutter and the counter label.
    private Runnable burstRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            // The count is checked before the shot, so counts 0 to 4 each take one, five in all.
            // The label then reads 1, 2, 3, 4, 5. The shutter's long press sets isCountingDown.
            if (isCountingDown && burstCount < 5)
            {
                capturePhoto();
                burstCount++;
                burstCountText.setText(String.valueOf(burstCount));
                burstCountText.setVisibility(View.VISIBLE);
                return;
            }
            CamGalaxyActivity.this.burstCount = 0;
            CamGalaxyApplication.burstShootingActive = false;
            burstCountText.setText("");
            burstCountText.setVisibility(View.GONE);
            // Drops any message 0 still queued, so no sixth shot fires after the reset.
            burstHandler.removeMessages(0);
        }
    };
    /**
     * Locks the shutter while an animation starts. Pair it with shutterEnableListener on an
     * animation that ends, or the shutter stays untouchable.
     */
    private Animator.AnimatorListener shutterDisableListener = new Animator.AnimatorListener()
    {
        @Override
        public final void onAnimationStart(Animator animator)
        {
            shutterButton.setTouchEnabled(false);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationEnd(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}
    };
    private Animator.AnimatorListener shutterEnableListener = new Animator.AnimatorListener()
    {
        // Animator.cancel() also delivers onAnimationEnd, so a cancelled animation still
        // re-enables the shutter.
        @Override
        public final void onAnimationEnd(Animator animator)
        {
            shutterButton.setTouchEnabled(true);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}

        @Override
        public final void onAnimationStart(Animator animator) {}
    };
    /**
     * Starts at 1 and changes only where captureMode is assigned.
     */
    int captureMode = 1;
    private long lastBackPressTime = 0L;
    /**
     * These flags are static, so every instance of this activity and any other class reading them
     * share one value.
     */
    public static float previewScale;

    ScrollView settingsScroll;

    ImageButton flashButton2;

    private int indicatorIndex = 0;
    TextView sleepTipText;
    ScenesEffectAdapter borderAdapter;
    FilterAdapter filterPanel;
    StickerTabAdapter emojiPackDownloader;
    FrameEffectAdapter frameDownloader;
    NewEffectAdapter bodyController;
    OnlineEffectAdapter colorController;
    StickerAdapter bottomPanel;
    GlassesEffectAdapter faceController;

    long elapsedTime;
    long lastPrimeDialogTime; // last time a prime screen was opened
    ObjectAnimator blinkAnimator;
    boolean indicatorBlocked;

    boolean isFullMode = true;
    boolean bottomPanelVisible = true;

    boolean beautyModeActive = true;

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
                    CamGalaxyActivity.this.bottomPanel.notifyDataSetChanged();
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
                    CamGalaxyActivity.this.filterPanel.notifyDataSetChanged();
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
                        CamGalaxyActivity.this.colorController.notifyDataSetChanged();
                    }
                    if (CamGalaxyActivity.this.faceController != null) {
                        CamGalaxyActivity.this.faceController.notifyDataSetChanged();
                    }
                    if (CamGalaxyActivity.this.borderAdapter != null) {
                        CamGalaxyActivity.this.borderAdapter.notifyDataSetChanged();
                    }
                    if (CamGalaxyActivity.this.frameDownloader != null) {
                        CamGalaxyActivity.this.frameDownloader.notifyDataSetChanged();
                    }
                    if (CamGalaxyActivity.this.bodyController != null) {
                        CamGalaxyActivity.this.bodyController.notifyDataSetChanged();
                    }
                    if (CamGalaxyActivity.this.summerEffectAdapter != null) {
                        CamGalaxyActivity.this.summerEffectAdapter.notifyDataSetChanged();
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
                        if (CamGalaxyActivity.this.removeStickerButton != null) {
                            CamGalaxyActivity.this.removeStickerButton.performClick();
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
                                CamGalaxyActivity.this.cameraModeAdapter.notifyDataSetChanged();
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
                            // Ending a recording also clears the static pause flag.
                            isRecordingPaused = false;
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
                        CameraController controller = CamGalaxyActivity.this.cameraController2.cameraController;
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
    boolean faceliftModeActive = false;
    boolean bigEyesModeActive = false;
    EffectFilter currentEffect = null;
    public boolean shutterRecordsVideo = false;
    public boolean isCapturing = false;
    private volatile int hideCounter = 0;

    // ── UI state flags ────────────────────────────────────────────────────
    boolean isGridShown, isZoomOpen, isLocked, hasTouched;
    boolean isFilterOpen, isMenuOpen, isTimerOn, collageEnabled;
    boolean filterDirty = false;
    boolean exitingApp = false;

    int countdownValue = 0;
    long pressStartTime;
    boolean isMediaCodecSupported;

    // ── View references ───────────────────────────────────────────────────
    RecyclerView effectRecyclerView, effectListView ;

    public AnimatorSet animatorSet, fadeAnimator;

    CircleProgressBar progressBar;

    public static float   ratio;

    /**
     * Message 274: recording tick; within 11 seconds of the recording start it is
     * handled and further ticks are dropped, afterwards the recording is stopped.
     * Message 275: starts a long-press recording if media encoding is supported.
     */
    Handler messageHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 274) {
                // pressStartTime is set when message 275 starts a recording, so this measures time
                // since that start; 11000L is 11 seconds in milliseconds.
                if (System.currentTimeMillis() - pressStartTime <= 11000L) {
                    incrementProgress(CamGalaxyActivity.this);
                    // Removing queued 274 messages keeps ticks that piled up while this one waited
                    // from each advancing the progress again.
                    messageHandler.removeMessages(274);
                    return;
                }
                // Past the limit the global flag is cleared before the controller is stopped. When
                // cameraController2 is null the flags, timers and progress are still reset, but
                // the more button is left as it is.
                CamGalaxyApplication.isRecordingVideo = false;
                resetRecordingIndicator();
                stopTimers();
                resetProgress();
                if (cameraControl != null) {
                    cameraController2.stopRecording();
                    enableMoreButton();
                    return;
                }
            } else if (msg.what == 275) {
                // Both flags are raised before the codec check, and the unsupported branch below
                // lowers them again.
                CamGalaxyApplication.isVideoPending = true;
                CamGalaxyApplication.isRecordingVideo = true;
                if (isMediaCodecSupported) {
                    if (glRender != null)
                        glRender.encodeListener = new StringResultListener() {
                            @Override
                            public final void onResult(String path) {
                                if (path != null) {
                                    runOnUiThread(new OpenVideoPreviewTask(CamGalaxyActivity.this, path));
                                    CamGalaxyApplication.isVideoPending = false;
                                    resetRecordingIndicator();
                                } else {
                                    CamGalaxyApplication.isVideoPending = false;
                                    resetRecordingIndicator();
                                }
                            }
                        };
                    if (cameraControl != null) {
                        // The pattern waits 20 ms, then vibrates 250 ms; -1 means it does not
                        // repeat.
                        vibrator.vibrate(new long[]{20, 250}, -1);
                        maskView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        // This is taken just before startRecording, so the 11 second window
                        // checked by message 274 starts here.
                        pressStartTime = System.currentTimeMillis();
                        cameraController2.startRecording();
                        disableMoreButton();
                        startProgressTimer(CamGalaxyActivity.this);
                        // Records that the current recording came from a long press.
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this)
                                .edit().putBoolean("is_long_press_record", true).apply();
                        return;
                    }
                } else {
                    showMessageDialog(getString(com.quamelor.camerax.pro.R.string.not_support_media_codec));
                    CamGalaxyApplication.isVideoPending = false;
                    CamGalaxyApplication.isRecordingVideo = false;
                    resetRecordingIndicator();
                }
            }
        }
    };
    private TextView hintLabel;

    RelativeLayout proModePanel;
    /**
     * Height divided by width of the display, set in onCreate before the layout is chosen. It also
     * picks the delay used for the first bottom-bar task.
     */
    public static float screenRatio;
    public static float displayScale;
    public static float densityScaleR;
    /**
     * Free space on external storage in MB, measured at the end of onCreate. It stays 20 until
     * then, and also if the measurement throws.
     */
    public static long availableStorageMb = 20L;
    ImageView exposurePlus;
    ImageView exposureLess;
    public CameraModeAdapter moreSettingAdapter;
    String appInfo;
    ImageButton stickerButton;
    TextView photoCountText;
    RelativeLayout bottomBarLayout;
    private LinearLayout topBar;
    FrameLayout removeFilterButton;
    ImageButton compareButton;
    ImageButton randomFilterButton;
    boolean hasLargeHeap;
    ImageButton sceneIcon;
    ImageButton whiteBalanceIcon;
    ImageButton colorIcon;
    ImageButton isoIcon;
    ImageButton exposureIcon;
    ImageButton focusIcon;
    LinearLayout proModeToggleLayout;
    LinearLayout exposureBarLayout;
    LinearLayout proModeBar;
    MarqueeTextView sceneLabel;
    MarqueeTextView whiteBalanceLabel;
    MarqueeTextView colorLabel;
    MarqueeTextView isoLabel;
    MarqueeTextView exposureLabel;
    MarqueeTextView focusLabel;
    ArrayList<String> itemList;
    private RecyclerView moreList;
    List<String> moreItems;
    FrameLayout blurView;
    ImageView blurImageOne;
    ImageView blurImage;
    private TextView countdownLabel;
    RecyclerView isoOptionsList;
    BubbleSeekBar bubbleExposureSeekBar;
    TextView proModeName;
    ImageView proPanelIcon;
    View defaultView;
    LinearLayout uhdSizeLayout;
    private LinearLayout fhdSizeLayout;
    private LinearLayout hdSizeLayout;
    LinearLayout squareSizeLayout;
    private LinearLayout vgaSizeLayout;
    TextView fhdSizeText;
    TextView hdSizeText;
    private FrameLayout flashLayout;
    LinearLayout hdrWaitView;
    RotateLoading hdrLoadingView;
    LinearLayout rearZoomLayout;
    LinearLayout frontZoomLayout;
    ImageView rearZoom2x;
    ImageView rearZoom3x;
    ImageView frontZoom1x;
    ImageView frontZoom2x;
    Handler delayHandler;
    private HandlerThread handlerThread;
    AnimatorSet exposureAnimator;
    private TextView tipText;
    ImageButton colorTempButton;
    /**
     * The indicator layout refresh runs only while this flag is set.
     */
    private boolean isAutoRunning = false;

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
    ImageButton collageButton;
    public boolean hdrUnavailable = false;
    public boolean isRecording = false;
    public boolean takingPicture = false;

    public CameraConfig cameraConfig;
    public boolean reductionOn;
    boolean collageMode;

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
    CollageIndicatorView collageIndicatorView;

    boolean foodMode;
    int currentMode;

    SeekBar exposureSeekBar;
    ImageView exposureStartIcon;
    ImageView exposureEndIcon;
    TakePhotoButton takePhotoButton;

    ImageView rearZoom1x;

    ImageButton foodFlashButton;

    LinearLayout moreLayout;

    ScrollView moreScrollView;

    public ImageButton moreButton;
    ImageButton colorTemperatureButton;


    ArrayList<String> extraFilterTypes = new ArrayList<>();

    ArrayList<String> selectedFilters = new ArrayList<>();

    private GestureDetector gestureDetector;

    protected BaseCameraPresenter basePresenter;

    boolean beautyOn = false;

    SeekBar vignetteSeekBar;

    protected CameraPresenter cameraPresenter;

    public static float densityScaleQ;

    public long elapsedMillis;

    public View rootView;
    public boolean hasGalleryThumb;
    /**
     * Chooses the collage branch in handleShutterTap. The default of 2 passes 500 to
     * collageAdapter.start.
     */
    int gridSize = 2;
    private AnimatorSet flashAnimator;

    public ImageButton homeButton;
    // UI Elements
    RelativeLayout zoomLensLayout;

    public static float displayHeight;

    public FrameLayout previewContainer;


    ImageButton autoCollageButton;

    ImageButton exposureLockButton;

    private FrameLayout bottomContainer;
    ImageView exposureIconHigh;


    public GLRender glRender;

    public ImageButton switchCameraButton;
    TextView countdownText;



    public boolean exposureLocked;

    public boolean controlsVisible = false;


    FrameLayout removeStickerButton;
    public boolean isPaused = false;

    private OrientationEventListener orientationListener;

    public CameraControls calibration;
    int beautyLevel;
    LocalEffectAdapter adHelper;
    DownloadEffectAdapter customStickerAdapter;
    /**
     * Index 0 is always "delete", file names of the effects directory follow, and the list is
     * padded to at least 20 entries. customStickerAdapter indexes into this list.
     */
    ArrayList<String> downloadPaths = new ArrayList<>();
    EffectFilter selectedItem = null;
    boolean overlayVisible;

    // ______________________
    // Layout views
    // ______________________
    ImageButton flashButton;

    RecyclerView filterList;

    StickerView stickerView;

    FrameLayout maskView;

    // ______________________
    // Camera & GL
    // ______________________
    public CameraControl cameraControl;
    public CameraControl cameraController2;

    EffectFilter activeEffect = null;
    EffectFilter faceShapeEffect = null;

    // ______________________
    // Filter state
    // ______________________
    String currentFilterName;

    // ______________________
    // Animator sets
    // ______________________
    AnimatorSet fadeInAnim, fadeOutAnim, panelAnimator;
    /**
     * These statics outlive any single activity and are reset in onDestroy.
     */
    public static boolean isCameraPaused;
    public static float scaleFactor;

    // ______________________
    // Accelerometer & level
    // ______________________
    private SensorManager sensorManager;

    // ______________________
    // Handlers
    // ______________________
    Handler uiHandler;

    // ______________________
    // Billing
    // ______________________
    private BillingManager billingHelper;

    // ______________________
    // Helper state
    // ______________________
    int pictureWidth;
    int pictureHeight;

    private double lastAccelX = 0.0D;
    private double lastAccelY = 0.0D;

    /**
     * Capped at 5 in applyEffect before it reaches the renderer. There is no lower bound.
     */
    int effectIndex = 1;

    boolean isBusy2 = false;
    boolean foodModeEnabled;
    public static boolean isRatioFullScreen;
    public boolean pendingReview;
    boolean forceReviewPicture;
    private ValueAnimator galleryAnimator;
    FrameLayout cameraContainer;
    private ToastUtils imageLoader;
    public CircleImageView galleryView;
    EffectFilter previousEffect = null;
    boolean beautyReset = true;
    public boolean isMakeupApplied = false;
    boolean isEffectApplied = false;
    private double zoomInDelta = 0.0d;
    private double zoomOutDelta = 0.0d;
    boolean isCountingDown = false;
    boolean galleryIdle = true;
    boolean isExiting = false;
    int selectedEffectIndex = 1;
    public static float screenScale;
    public boolean thumbnailReady;
    public boolean thumbnailUpdated;
    LinearLayout bubbleExposureLayout;
    TimerTask galleryFadeTask;
    CustomViewPager customViewPager;
    EffectFilter frameEffect = null;
    EffectFilter stickerEffect = null;
    public boolean isPreviewing = false;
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
    private final Timer menuTimer = new Timer();
    boolean toneModeActive = false;
boolean isFullBarsHidden;
boolean isFullAnimating;
boolean isGlReady;
boolean isFlipped;
private ImageView beautySmoothIcon, toneIcon, faceliftIcon, bigEyesIcon;
private TextView beautySmoothLabel, toneLabel, faceliftLabel, bigEyesLabel;
private AnimatorSet hideMasksAnimatorSet, blurAnimator, flashSet, pulseAnim;
    int pendingEffect;
    private FrameLayout beautyNoneFrame;
    private FrameLayout toneNoneFrame;
    private View beautyIndicator;
    private View toneIndicator;
    private View faceliftIndicator;
    private View bigEyesIndicator;
    private FrameLayout faceliftNoneFrame;
    private FrameLayout bigEyesNoneFrame;
    private ImageView beautyNoneIcon;
    private ImageView toneNoneIcon;
    private ImageView faceliftNoneIcon;
    private ImageView bigEyesNoneIcon;
    private TextView beautyLevel1Label;
    private TextView beautyLevel2Label;
    private TextView beautyLevel3Label;
    private TextView beautyLevel4Label;
    private TextView beautyLevel5Label;
    private TextView faceliftLevel1Label;
    private TextView faceliftLevel2Label;
    private TextView faceliftLevel3Label;
    private TextView faceliftLevel4Label;
    private TextView faceliftLevel5Label;
    private TextView bigEyesLevel1Label;
    private TextView bigEyesLevel2Label;
    private TextView bigEyesLevel3Label;
    private TextView bigEyesLevel4Label;
    private TextView bigEyesLevel5Label;
    private TextView toneLevel1Label;
    private TextView toneLevel2Label;
    private TextView toneLevel3Label;
    private TextView toneLevel4Label;
    private TextView toneLevel5Label;
    public static float brightnessX;
    private FrameLayout beautyBigLayout;
    RecyclerView bottomRecycler;
    private FrameLayout goToFirstFilterItem;
    FrameLayout beautyLayout;
    //四个大分类
    private LinearLayout smoothLayout;
    private LinearLayout toneLayout;
    private LinearLayout faceliftLayout;
    private LinearLayout bigEyesLayout;
    private View skinView;
    private View toneView;
    private View faceliftView;
    private View bigEyesView;//当前选中的effect
    public boolean hasPendingTouchEvent = false;
    /**
     * Shared with the sticker adapter and refilled in place on each tab selection.
     */
    ArrayList<String> emojiPaths = new ArrayList<>();
    /**
     * Page order matters: index 0 skin, 1 tone, 2 facelift, 3 big eyes.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private Timer hideTimer;
    private double lightLevel;
    private double lastLightLevel;
    private final float[] filteredValues = new float[3];

    public static float screenDensity;

    public static float brightnessY;

    public static boolean isRecordingVideo;

    public static boolean isRecordingPaused;
    public static float dipScale;
    boolean hideCollageIndicator;
    LocalEffectAdapter effectAdapter;
    /**
     * Each setting owns a fixed slot: 1 hdr, 2 grid, 3 touch, 4 timer, 5 sound, 6 vignette, 7 tilt
     * shift, 8 reduction, 9 collage, 10 straighten, 11 zoom lens, 12 night. The list must hold at
     * least 13 entries, or set() throws IndexOutOfBoundsException.
     */
    public List<String> settingLabels;
    boolean recording;
    boolean menuShown;
    boolean subMenuShown;
    FilterType currentFilter = FilterType.NONE;
    public boolean videoMode = false;
    public boolean videoRecording = false;
    public boolean exposurePanelShown = false;
    boolean nightSceneAvailable = true;
    ArrayList<String> isoValues = new ArrayList<>();
    RecyclerView filterListView;
    RecyclerView effectGroupView;
    LinearLayout gridLayout;
    boolean squareRatioSelected;
    boolean fullRatioSelected;
    boolean squareRatioActive;
    boolean fullRatioActive;
    // Exactly one of these six flags is set at a time
    boolean slotOneSelected;
    boolean slotTwoSelected;
    boolean slotThreeSelected;
    boolean slotFourSelected;
    boolean slotFiveSelected;
    boolean slotSixSelected;
    AnimatorSet toFullMaskAnimator;
    AnimatorSet toFourThreeMaskAnimator;
    AnimatorSet fromFullMaskAnimator;
    AnimatorSet fromFourThreeMaskAnimator;
    public EffectPanel effectPanel;
    boolean fourThreeRatioSelected = true;
    boolean fourThreeRatioActive = true;
    /**
     * Static, so it is shared by every instance of this activity; it is set false when a camera
     * switch starts.
     */
    public static boolean cameraReady = true;
    StickerAdapter stickerAdapter;
    StickerTabAdapter stickerTabAdapter;
    RecyclerView filterRecycler;
    RecyclerView categoryRecycler;
    RecyclerView emojiRecycler;
    RecyclerView stickerTabRecycler;
    ImageButton ledButton;
    public ImageButton captureButton;
    public static float pivotScale;
    public boolean supportsSurroundSound;
    boolean isTimeBurst;
    /**
     * 0 means no flip animation has run yet. playBlurFlipAnimation sets it to the current time.
     */
    long lastCaptureTime = 0L;
    public static float secondaryDensityScale;
    public boolean galleryThumbLoaded;
    public AnimatorSet amplifyAnimator;
    public AnimatorSet diminishAnimator;
    List<String> settingItems;
    long lastActiveTime;
    private Timer sleepTimer;
    private CaptureTickTask sleepTask;
    public ImageButton actionButton;
    boolean messageSuppressed = false;
    int renderPageType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ads are only considered when the package check fails, and then only if neither
        // "is_remove_ad" nor "is_prime_month" is set.
        if (!ScreenUtil.isSpecialPackage(com.blankj.utilcode.util.AppUtils.getAppPackageName())) {

            PromoHelper.checkUpdate(this);

            if ((!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false))
                    && (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false))) {

                // Three ad requests go out: one now, then others 1000 ms and 1500 ms later through
                // the decor view, so they run on the main thread.
                AdManager.getInstance(getApplicationContext()).loadAd(this, "chaye3");

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(CamGalaxyActivity.this.getApplicationContext()).loadAd(CamGalaxyActivity.this, "chaye");
                    }
                }, 1000L);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(CamGalaxyActivity.this.getApplicationContext()).loadAd(CamGalaxyActivity.this, "chaye2");
                    }
                }, 1500L);
            }
        }

        itemList = new ArrayList<>();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("close_gallery_animation");
        intentFilter.addAction("show_online_sticker");
        intentFilter.addAction("restart_main_activity");
        intentFilter.addAction("is_not_support_flash");
        intentFilter.addAction("reset_enter_production_activity_count");
        intentFilter.addAction("all_download_successful");
        intentFilter.addAction("remove_scenes_effect_when_not_full_mode");

        intentFilter.addAction("start_sleep_timer");
        intentFilter.addAction("stop_sleep_timer");

        intentFilter.addAction("show_camera_preview");
        intentFilter.addAction("send_email");
        intentFilter.addAction("show_review_picture");
        intentFilter.addAction("show_camera_exposure");

        intentFilter.addAction("cancel_collage_mode");
        intentFilter.addAction("click_indicator_btn");

        intentFilter.addAction("show_goto_filter_first_item_layout");
        intentFilter.addAction("update_sticker_state");
        intentFilter.addAction("show_prime_view");
        intentFilter.addAction("face_detector_failed");
        intentFilter.addAction("update_hdr_state");
        intentFilter.addAction("ad_close");

        intentFilter.addAction("enable_pause_record_video");
        intentFilter.addAction("end_record_video");
        intentFilter.addAction("show_prime_full_dialog_view");

        // Only broadcasts sent through LocalBroadcastManager in this process reach actionReceiver;
        // system-wide broadcasts with these action names do not.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        float temp1;
        float temp2;

        try {
            // If the activity's own metrics throw, the system resources' metrics are used for the
            // same ratio instead.
            temp1 = this.getResources().getDisplayMetrics().widthPixels * 1.0f;
            temp2 = this.getResources().getDisplayMetrics().heightPixels * 1.0f;
        } catch (Exception e) {
            temp1 = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0f;
            temp2 = Resources.getSystem().getDisplayMetrics().heightPixels * 1.0f;
        }

        // This is height over width, so portrait screens give values above 1. For example, 2220 /
        // 1080 = 2.06 picks camera_preview_max, 2160 / 1080 = 2.0 picks camera_preview_s8, and
        // 1920 / 1080 = 1.78 falls to camera_preview. A landscape start gives a value below 1 and
        // also gets the default layout.
        screenRatio = temp2 / temp1;

        // pick the layout that fits the screen's aspect ratio
        try {
            // The bands are above 2.05, then above 1.9 up to and including 2.05, then everything
            // else. Values exactly at a boundary go to the lower band.
            if (screenRatio > 2.05) {
                setContentView(R.layout.camera_preview_max);
            } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
                setContentView(R.layout.camera_preview_s8);
            } else {
                // adaptScreen runs only on the default-layout path, and before setContentView so
                // that the layout is inflated after it.
                ScreenUtil.adaptScreen(this);
                setContentView(R.layout.camera_preview);
            }
        } catch (Exception e) {
            try {
                ToastUtils.makeText(this, "Initialization failed, please re-enter").show();
                finish();
            } catch (Exception ignored) {

            }
            return;
        }

        // The static reference is set only after a layout has been chosen, so code reading it
        // during onCreate sees this activity only from here on.
        instance = this;

        // Filters and effects are loaded before the filter pager and the first applyFilter call
        // use the library.
        EffectCatalog.loadFilters();
        EffectCatalog.loadEffects();

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        previewContainer = (FrameLayout) findViewById(R.id.preview);
        try {
            // The GL view is built with the application context rather than this activity.
            glRootView = new GLRootView(CamGalaxyApplication.getInstance());
        } catch (Exception e) {
            try {
                ToastUtils.makeText(this, "Initialization failed, please re-enter").show();
                finish();
            } catch (Exception ignored) {

            }
            return;
        }
        previewContainer.addView(glRootView.getView());
        appInfo = com.blankj.utilcode.util.AppUtils.getAppPackageName();
        glRootView.setOnSpreadHeightListener(new GLRootView.OnSpreadHeightListener() {
            @Override
            public void onBackKeyPress() {
            }
        });
        glRootView.setOnOffsetChangedListener(new PreviewMarginListener(this));

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setOnDeleteSticker(new StickerView.OnDeleteSticker() {
            @Override
            public void onDelete() {
            }
        });
        stickerView.setOnCloseListener(new StickerListener(this));

        cameraController2 = new CameraControl(this, glRootView);
        // Parts of the screen use the controller under this second name.
        cameraControl = cameraController2;
        // The renderer comes from the controller, so it only exists after CameraControl is built
        // around glRootView.
        glRender = cameraController2.glRender;

        hintLabel = (TextView) findViewById(R.id.tv_frag_camera_time_lapse_number);
        maskView = (FrameLayout) findViewById(R.id.mask_view);
        maskView.setVisibility(View.VISIBLE);

        blurView = (FrameLayout) findViewById(R.id.blur_view);
        blurImageOne = (ImageView) findViewById(R.id.blur_image1);
        blurImage = (ImageView) findViewById(R.id.blur_image2);

        // getLargeMemoryClass is in MB. Only a heap class of 128 or more sets hasLargeHeap;
        // otherwise it keeps its default of false.
        if (((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).getLargeMemoryClass() >= 128) {
            hasLargeHeap = true;
        }

        //闪光灯页面
        rootView = findViewById(R.id.take_photo_flash_view);

        collageIndicator = (CollageIndicatorView) findViewById(R.id.collage_indicator_view);
        collageAdapter = new CollageAdapter(this, collageIndicator);
        // The collage panel that openCollage shows.
        getFragmentManager().beginTransaction().replace(R.id.fragment_collage, new CollageFragment()).commit();

        fadeInAnim = new AnimatorSet();
        fadeOutAnim = new AnimatorSet();
        exposureAnimator = new AnimatorSet();
        panelAnimator = new AnimatorSet();
        blurAnimator = new AnimatorSet();
        hideMasksAnimatorSet = new AnimatorSet();
        flashSet = new AnimatorSet();
        pulseAnim = new AnimatorSet();
        // applyAspectRatio runs the same four mask animations as applyRatioLayout, under these names.
        fromFourThreeMaskAnimator = pulseAnim;
        fromFullMaskAnimator = flashSet;
        toFourThreeMaskAnimator = hideMasksAnimatorSet;
        toFullMaskAnimator = blurAnimator;

        // delayHandler is bound to the thread running onCreate, the main thread. uiHandler below
        // is bound to handlerThread's looper, so its messages are handled off the main thread
        // despite the name.
        delayHandler = new Handler();
        handlerThread = new HandlerThread("handlerThread");
        // The thread must be started before getLooper() is called, or there is no looper to hand
        // to the handler.
        handlerThread.start();
        uiHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        this.indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        indicatorScroller = (IndicatorScroller) findViewById(R.id.camera_scroller);
        IndicatorView indicator = this.indicatorView;
        // The indicator's child views are looked up inside the indicator's own subtree, and each
        // mode label reports its clicks to the indicator itself, not to this activity.
        indicator.scroller = (IndicatorScroller) indicator.findViewById(R.id.camera_scroller);
        indicator.shortVideoText = (MarqueeTextView) indicator.findViewById(R.id.short_video);
        indicator.videoText = (MarqueeTextView) indicator.findViewById(R.id.video);
        indicator.photoText = (MarqueeTextView) indicator.findViewById(R.id.photo);
        indicator.squareText = (MarqueeTextView) indicator.findViewById(R.id.square);
        indicator.manualText = (MarqueeTextView) indicator.findViewById(R.id.manual);
        indicator.foodieText = (MarqueeTextView) indicator.findViewById(R.id.foodie);
        indicator.shortVideoText.setOnClickListener(indicator);
        indicator.videoText.setOnClickListener(indicator);
        indicator.photoText.setOnClickListener(indicator);
        indicator.squareText.setOnClickListener(indicator);
        indicator.manualText.setOnClickListener(indicator);
        indicator.foodieText.setOnClickListener(indicator);

        // Touches on the indicator area go to this activity's onTouch.
        indicatorLayout.setOnTouchListener(this);
        // Gestures detected on the indicator area go to IndicatorGestureListener.
        gestureDetector = new GestureDetector(this, new IndicatorGestureListener());
        indicatorIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("indicator_select_index_when_finish", 3);
        // IndicatorState always starts at index 3 here. The index saved at the last finish,
        // default 3, is only kept in indicatorIndex.
        IndicatorState.setSelectedIndex(3);

        ModeChangeListener modeListener = new ModeChangeListener(this);
        this.indicatorView.setOnIndicatorChangeListener(modeListener);
        this.indicatorView.setOnScrollerViewStausChange(new ModeScrollEndListener(modeListener));

        indicatorScroller.setOnScrollerViewStausChange(new IndicatorScroller.OnScrollerViewStausChange() {
            @Override
            public void onScrollTop() {
            }
        });

        topBar = (LinearLayout) findViewById(R.id.top_bar);
        if (topBar != null) {
            topBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }

        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar);
        bottomBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        moreMenuLayout = (LinearLayout) findViewById(R.id.video_size_layout);
        uhdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_uhd_layout);
        fhdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_fhd_layout);
        hdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_hd_layout);
        squareSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_1_1_layout);
        vgaSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_vga_layout);
        uhdSizeIcon = (ImageView) findViewById(R.id.vidoe_size_uhd);
        fhdSizeIcon = (ImageView) findViewById(R.id.vidoe_size_fhd);
        hdSizeIcon = (ImageView) findViewById(R.id.vidoe_size_hd);
        squareSizeIcon = (ImageView) findViewById(R.id.vidoe_size_1_1);
        vgaSizeIcon = (ImageView) findViewById(R.id.vidoe_size_vga);
        labelUhd = (TextView) findViewById(R.id.vidoe_size_uhd_text);
        fhdSizeText = (TextView) findViewById(R.id.vidoe_size_fhd_text);
        hdSizeText = (TextView) findViewById(R.id.vidoe_size_hd_text);
        labelOneToOne = (TextView) findViewById(R.id.vidoe_size_1_1_text);
        labelVga = (TextView) findViewById(R.id.vidoe_size_vga_text);
        moreMenuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        uhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideoSize("video_size_uhd");
            }
        });
        fhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideoSize("video_size_fhd");
            }
        });
        hdSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideoSize("video_size_hd");
            }
        });
        squareSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideoSize("video_size_1_1");
            }
        });
        vgaSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideoSize("video_size_vga");
            }
        });

        sleepTipText = (TextView) findViewById(R.id.sleep_tip);
        sleepTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap wakes the camera that the sleep timer released ("Tap to continue").
                sleepTipText.setVisibility(View.GONE);
                cameraController2.cameraController.openCamera(glRender.frontCamera);
                cameraController2.cameraController.startPreview();
            }
        });

        beautyButton = (ImageButton) findViewById(R.id.ib_beauty);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom panel opens on the beauty pager.
                hideControlPanel();
                beautyLayout.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.INVISIBLE);
                findViewById(R.id.effect_scrollview).setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.GONE);
            }
        });

        filterButton = (ImageButton) findViewById(R.id.ib_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideControlPanel();
                beautyLayout.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                findViewById(R.id.effect_scrollview).setVisibility(View.GONE);
                bottomRecycler.setVisibility(View.GONE);
            }
        });

        colorTempButton = (ImageButton) findViewById(R.id.ib_color_temperature);
        colorTempButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the food-mode colour temperature bar.
                if (colorTempButton.isSelected()) {
                    hideColorTempPanel();
                } else {
                    colorTempButton.setSelected(true);
                    findViewById(R.id.sb_color_temperature).setVisibility(View.VISIBLE);
                }
            }
        });

        autoCollageButton = (ImageButton) findViewById(R.id.ib_auto_collage);
        autoCollageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the collage capture through gridSize 0 (one shot per tap) and the timed 1, 2, 3.
                gridSize = (gridSize + 1) % 4;
            }
        });

        stickerButton = (ImageButton) findViewById(R.id.ib_sticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControlPanel();
                beautyLayout.setVisibility(View.GONE);
                filterList.setVisibility(View.INVISIBLE);
                findViewById(R.id.effect_scrollview).setVisibility(View.VISIBLE);
                bottomRecycler.setVisibility(View.VISIBLE);
                refreshStickerTab(CamGalaxyActivity.this);
            }
        });

        switchCameraButton = (ImageButton) findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The facing handed on is the camera switched to: 1 front, 0 rear.
                prepareCameraSwitch(CamGalaxyActivity.this, glRender.frontCamera ? 0 : 1);
            }
        });

        cameraController2.tabSwitchListener = new CameraControl.switchTabAndRatioListener() {
            @Override
            public void switchTabAndRatioToCamera() {
            }

            @Override
            public void switchTabAndRatioToNotCamera() {
            }
        };

        System.currentTimeMillis();

        cameraController2.proAutoListener = new CameraControl.swithcProAutoListener() {
            @Override
            public void onumAddJust(boolean big, int pos) {
            }
        };

        flashButton = (ImageButton) findViewById(R.id.ib_flash);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next rear flash mode the camera supports, in the order off, on, auto, torch.
                String[] modes = {"flash_off", "flash_on", "flash_auto", "flash_torch"};
                int at = java.util.Arrays.asList(modes).indexOf(flashMode);
                for (int i = 1; i <= modes.length; i++) {
                    if (cameraController2.isFlashModeSupported(modes[(at + i) % modes.length])) {
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putString("preference_flash", modes[(at + i) % modes.length]).apply();
                        break;
                    }
                }
                applyFlashSetting();
            }
        });

        flashButton2 = (ImageButton) findViewById(R.id.ib_led);
        flashButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this);
                // In food mode this button is the torch switch.
                if (foodMode) {
                    preferences.edit().putBoolean("preference_open_torch_in_food", !preferences.getBoolean("preference_open_torch_in_food", false)).apply();
                    enableFoodMode();
                    return;
                }
                // Front flash: off, screen flash on, LED (with its exposure bar), off again.
                String next = frontFlashMode.equals("front_flash_off") ? "front_flash_on" : frontFlashMode.equals("front_flash_on") ? "front_led_on" : "front_flash_off";
                preferences.edit().putString("preference_front_flash", next).apply();
                restoreFlashAndExposure(CamGalaxyActivity.this);
                if (next.equals("front_led_on")) {
                    showExposureControls(CamGalaxyActivity.this);
                } else if (ledButton.isSelected()) {
                    // showExposureControls() puts the exposure controls back but unselects only ib_flash.
                    showExposureControls();
                    ledButton.setSelected(false);
                }
            }
        });

        homeButton = (ImageButton) findViewById(R.id.ib_homepage);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for the home page the way the back key does.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        });

        ratioButton = (ImageButton) findViewById(R.id.ib_ratio);
        ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo mode switches between 4x3 and full screen; the mode setup reads isCameraPaused and
                // the exit code isRatioFullScreen as the full-screen flag.
                if (IndicatorState.getSelectedIndex() == 3) {
                    isRatioFullScreen = isCameraPaused = !isRatioFullScreen;
                    applyRatioLayout(isRatioFullScreen ? "fs" : "4x3");
                }
            }
        });

        videoSizeButton = (ImageButton) findViewById(R.id.ib_video_size);
        videoSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuLayout.setVisibility(moreMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        moreButton = (ImageButton) findViewById(R.id.ib_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreButton.isSelected()) {
                    hideMoreMenu();
                } else {
                    maybeShowInterstitial(CamGalaxyActivity.this);
                }
            }
        });

        nightSceneLabel = (LinearLayout) findViewById(R.id.cancel_pro_mode);
        nightSceneLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The night label: a tap turns night scene off.
                toggleNightScene(CamGalaxyActivity.this);
            }
        });

        progressBar = (CircleProgressBar) findViewById(R.id.video_progress);

        countdownLabel = (TextView) findViewById(R.id.long_press_tip);
        hideTextLabel();

        shutterButton = (TakePhotoButton) findViewById(R.id.tpb);
        shutterButton.setClickListener(new ShutterClickListener(this));
        shutterButton.setZoomListener(new ShutterZoomListener(this));
        shutterButton.setRecordListener(new ShutterRecordListener(this));
        shutterButton.setPressStateListener(new ShutterPressStateListener(this));
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photoCountText = (TextView) findViewById(R.id.take_photo_count);
        shutterButton.setScrollListener(new TakePhotoButton.OnScrollListener() {
            @Override
            public void onScroll(int distance) {
            }
        });
        shutterButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        shutterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        thumbnailView = (CircleImageView) findViewById(R.id.civ_gallery);
        thumbnailView.setOnClickListener(new ThumbnailClickListener(this));

        removeFilterButton = (FrameLayout) findViewById(R.id.remove_filter_effect);
        removeFilterButton.setOnClickListener(new FilterClearClickListener(this));

        removeStickerButton = (FrameLayout) findViewById(R.id.remove_sticker_effect);
        removeStickerButton.setOnClickListener(new EffectsResetClickListener(this));

        compareButton = (ImageButton) findViewById(R.id.ib_compare);
        compareButton.setOnTouchListener(new CompareTouchListener(this));

        randomFilterButton = (ImageButton) findViewById(R.id.ib_random_filter);
        randomFilterButton.setOnClickListener(new RandomFilterClickListener(this));

        floatingCameraButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        floatingCameraButton.setOnFloatingCBClickListener(new FloatingShutterListener(this));

        exposureLockButton = (ImageButton) findViewById(R.id.exposure_lock);
        exposureLockButton.setOnClickListener(new ExposureLockClickListener(this));

        // Taller screens, those with a ratio above 1.9, wait 300 ms before the first bottom-bar
        // task; all others wait 100 ms.
        long delay = screenRatio > 1.9 ? 300L : 100L;
        bottomBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start-up jobs, once the screen has started (the save folder needs cameraConfig):
                // save folder, bars covered until the first frame, country flag, camera-API report.
                prepareCameraUi(CamGalaxyActivity.this);
                initCountry();
                sendCameraApiInfoOnce(CamGalaxyActivity.this);
            }
        }, delay);

        zoomLensLayout = (RelativeLayout) findViewById(R.id.zoom_lens_layout);
        controlPanel = zoomLensLayout;
        rearZoomLayout = (LinearLayout) findViewById(R.id.rear_zoom_layout);
        frontZoomLayout = (LinearLayout) findViewById(R.id.front_zoom_layout);
        rearZoom1x = (ImageView) findViewById(R.id.rear_zoom_1x);
        rearZoom2x = (ImageView) findViewById(R.id.rear_zoom_2x);
        rearZoom3x = (ImageView) findViewById(R.id.rear_zoom_3x);
        frontZoom1x = (ImageView) findViewById(R.id.front_zoom_1x);
        frontZoom2x = (ImageView) findViewById(R.id.front_zoom_2x);
        rearZoom1x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRearZoom(1, 0);
            }
        });
        rearZoom2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRearZoom(2, 15);
            }
        });
        rearZoom3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRearZoom(3, 30);
            }
        });
        frontZoom1x.setOnClickListener(new FrontZoom1xClickListener(this));
        frontZoom2x.setOnClickListener(new FrontZoom2xClickListener(this));
        resetFocusIcons();

        // The beauty pager, filter, effect and sticker lists need the content view set above.
        initViews();
        // Other parts of the screen read these views under their own names.
        filterCloseButton = compareButton;
        emojiRecycler = stickerRecycler;
        categoryRecycler = effectRecyclerView;
        effectGroupView = effectRecyclerView;
        stickerTabRecycler = bottomRecycler;
        filterRecycler = filterList;
        filterListView = filterList;
        colorTemperatureButton = colorTempButton;
        countdownText = photoCountText;
        burstCountText = photoCountText;
        nightLayout = nightSceneLabel;
        proModeLayout = nightSceneLabel;
        foodFlashButton = flashButton2;
        ledButton = flashButton2;
        filterHintLayout = goToFirstFilterItem;
        controlsLayout = zoomLensLayout;
        moreLayout = moreMenuLayout;
        takePhotoButton = shutterButton;
        settingsButton = moreButton;
        collageButton = autoCollageButton;
        effectLayout = removeStickerButton;
        customViewPager = viewPager;
        collageIndicatorView = collageIndicator;

        // Only the exact value "default_rear_camera", which is also the default, counts as rear.
        // It shows flashButton and uses mode 10003. Any other value shows flashButton2 and uses
        // mode 10002.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
            flashButton.setVisibility(View.VISIBLE);
            flashButton2.setVisibility(View.INVISIBLE);
            applyBeautyLevel(10003);
        } else {
            flashButton.setVisibility(View.INVISIBLE);
            flashButton2.setVisibility(View.VISIBLE);
            applyBeautyLevel(10002);
        }
        effectPanel = (EffectPanel) findViewById(R.id.rl_effect);
        effectPanel.animate().setDuration(250L).translationY(ScreenUtil.getNavigationBarHeight());
        CamGalaxyApplication application = CamGalaxyApplication.getInstance();
        (AppContextHolder.instance = new AppContextHolder()).application = application;
        cameraPresenter = new DefaultCameraPresenter();
        cameraPresenter.setEffectChain(new EffectChain());
        // The presenter is built only once per activity instance. The enabled guard means the
        // state and orientation listener are set up only on the first enable.
        if (this.basePresenter == null) {
            this.basePresenter = new BaseCameraPresenter(getApplicationContext());
            BaseCameraPresenter presenter = this.basePresenter;
            if (!presenter.enabled) {
                presenter.enabled = true;
                presenter.state = 1;
                presenter.orientationListener.enable();
            }
        }
        this.filterPagerHolder = new FilterPagerHolder(this, glRender);
        FilterPagerHolder holder = this.filterPagerHolder;
        BaseCameraPresenter presenter = this.basePresenter;
        // The filter pager shares the same presenter as the activity, so this must run after
        // basePresenter is created above.
        holder.filterPager.basePresenter = presenter;
        this.filterPagerHolder.filterPager.setup(glRender.filterGroup, glRender.previewRatio, false);
        // Both branches start with the passthrough "none" filter. When the library is empty,
        // filters and effects are loaded again after that filter is applied.
        if (EffectCatalog.filters != null && EffectCatalog.filters.size() > 0) {
            applyEffect(new EffectFilter("none", -1, "none", "passthrough"));
        } else {
            applyEffect(new EffectFilter("none", -1, "none", "passthrough"));
            EffectCatalog.loadFilters();
            EffectCatalog.loadEffects();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        moreList = (RecyclerView) findViewById(R.id.rv_more);
        moreItems = new ArrayList<>();
        // The grid's labels, read by slot under this name elsewhere.
        settingLabels = moreItems;
        settingItems = moreItems;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String gridValue = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        String timerValue = defaultSharedPreferences.getString("preference_timer", "0");
        // Shutter sound, straighten and night default to off when unset, while zoom lens defaults
        // to on.
        String soundState = defaultSharedPreferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        String straightenState = defaultSharedPreferences.getBoolean("preference_straighten", false) ? "straighten_on"
                : "straighten_off";
        String zoomLensState = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true) ? "zoom_lens_on"
                : "zoom_lens_off";
        String nightState = defaultSharedPreferences.getBoolean("preference_photo_night_scene", false) ? "night_on"
                : "night_off";
        // The order of this list fixes the positions handed to onItemClick, with 0 being "setting"
        // and 12 the night-scene entry.
        moreItems.add("setting");
        moreItems.add("hdr_off");
        // The label key is the stored value without its 11-character "preference_" prefix.
        moreItems.add(gridValue.substring(11, gridValue.length()));
        moreItems.add("touch_off");
        // The stored timer value is used as it is, so the default "0" becomes "timer_0s".
        moreItems.add("timer_" + timerValue + "s");
        moreItems.add(soundState);
        moreItems.add("vignette_off");
        moreItems.add("tilt_shift_off");
        moreItems.add("reduction_off");
        moreItems.add("collage_off");
        moreItems.add(straightenState);
        moreItems.add(zoomLensState);
        moreItems.add(nightState);
        cameraModeAdapter = moreSettingAdapter = new CameraModeAdapter(this, moreItems);
        // The more-settings grid lays its items out in 3 spans.
        staggeredLayoutManager = new CameraStaggeredGridLayoutManager(3);
        moreList.setLayoutManager(staggeredLayoutManager);
        moreList.setAdapter(moreSettingAdapter);
        moreSettingAdapter.setOnItemClickListener(new MoreSettingsListener(this));

        exposureSeekBar = (SeekBar) findViewById(R.id.sb_exposure);
        exposurePlus = (ImageView) findViewById(R.id.exposure_plus);
        exposureLess = (ImageView) findViewById(R.id.exposure_less);
        vignetteSeekBar = (SeekBar) findViewById(R.id.sb_vignette);
        // The vignette bar runs from 0 to 10 and starts at the midpoint, 5.
        vignetteSeekBar.setMax(10);
        vignetteSeekBar.setProgress(5);
        vignetteSeekBar.setOnSeekBarChangeListener(new VignetteSeekBarListener(this));
        ColorTemperatureSeekBar colorTemperatureSeekBar = (ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature);
        // The colour temperature bar runs from 0 to 100 and starts at the midpoint, 50.
        colorTemperatureSeekBar.setMax(100);
        colorTemperatureSeekBar.setProgress(50);
        colorTemperatureSeekBar.setOnProgressChangedListener(new ColorTemperatureSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putInt("preference_color_temperature_value", progress).apply();
                glRender.setWhiteBalanceStrength(progress / 100f);
            }
        });

        proPanelIcon = (ImageView) findViewById(R.id.pro_mode_hide_show);
        defaultView = findViewById(R.id.pro_mode_content_line);
        proModeBar = (LinearLayout) findViewById(R.id.horizontalScrollView_layout);
        proModeScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        sceneLayout = (LinearLayout) findViewById(R.id.ll_scene);
        whiteBalanceLayout = (LinearLayout) findViewById(R.id.ll_white_balance);
        colorLayout = (LinearLayout) findViewById(R.id.ll_color);
        isoLayout = (LinearLayout) findViewById(R.id.ll_iso);
        exposureLayout = (LinearLayout) findViewById(R.id.ll_exposure);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);
        proModeToggleLayout = (LinearLayout) findViewById(R.id.ll_pro_mode_hide_show);
        exposureBarLayout = (LinearLayout) findViewById(R.id.ll_bsb_exposure);
        isoLabel = (MarqueeTextView) findViewById(R.id.tv_iso);
        sceneLabel = (MarqueeTextView) findViewById(R.id.tv_scene);
        colorLabel = (MarqueeTextView) findViewById(R.id.tv_color);
        whiteBalanceLabel = (MarqueeTextView) findViewById(R.id.tv_white_balance);
        exposureLabel = (MarqueeTextView) findViewById(R.id.tv_exposure);
        focusLabel = (MarqueeTextView) findViewById(R.id.tv_focus);
        proModeName = (TextView) findViewById(R.id.pro_mode_name);
        sceneIcon = (ImageButton) findViewById(R.id.ib_scene);
        whiteBalanceIcon = (ImageButton) findViewById(R.id.ib_white_balance);
        colorIcon = (ImageButton) findViewById(R.id.ib_color);
        isoIcon = (ImageButton) findViewById(R.id.ib_iso);
        exposureIcon = (ImageButton) findViewById(R.id.ib_exposure);
        focusIcon = (ImageButton) findViewById(R.id.ib_focus);
        SharedPreferences proModePreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = proModePreferences.edit();

        sceneList = (RecyclerView) findViewById(R.id.rv_scene);
        sceneItems = new ArrayList<>();
        // ControlsRefreshTask fills the scene list under the name filterNames.
        filterNames = (ArrayList<String>) sceneItems;
        sceneAdapter = new SceneAdapter(this, sceneItems);
        sceneLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sceneList.setAdapter(sceneAdapter);
        sceneList.setLayoutManager(sceneLayoutManager);
        sceneAdapter.setOnItemClickListener(new SceneSelectListener(this, editor));
        // Stops the enclosing scroll parent from intercepting the gesture so horizontal drags stay
        // with this list. Returning false lets the list still handle the event itself. The lists
        // below repeat this for the same reason.
        sceneList.setOnTouchListener(new SceneListTouchListener(this));

        whiteBalanceList = (RecyclerView) findViewById(R.id.rv_white_balance);
        whiteBalanceItems = new ArrayList<>();
        whiteBalanceAdapter = new WhiteBalanceAdapter(this, whiteBalanceItems);
        whiteBalanceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        whiteBalanceList.setAdapter(whiteBalanceAdapter);
        whiteBalanceList.setLayoutManager(whiteBalanceLayoutManager);
        whiteBalanceAdapter.setOnItemClickListener(new WhiteBalanceSelectListener(this, editor));
        whiteBalanceList.setOnTouchListener(new WhiteBalanceListTouchListener(this));

        colorList = (RecyclerView) findViewById(R.id.rv_color);
        colorItems = new ArrayList<>();
        colorAdapter = new ColorAdapter(this, colorItems);
        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(colorLayoutManager);
        colorAdapter.setOnItemClickListener(new ColorSelectListener(this, editor));
        colorList.setOnTouchListener(new ColorListTouchListener(this));

        isoOptionsList = (RecyclerView) findViewById(R.id.rv_iso);
        isoItems = new ArrayList<>();
        isoAdapter = new IsoAdapter(this, isoItems);
        isoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        isoOptionsList.setAdapter(isoAdapter);
        isoOptionsList.setLayoutManager(isoLayoutManager);
        isoAdapter.setOnItemClickListener(new IsoSelectListener(this, editor));
        isoOptionsList.setOnTouchListener(new IsoListTouchListener(this));

        bubbleExposureSeekBar = (BubbleSeekBar) findViewById(R.id.bsb_exposure);

        focusList = (RecyclerView) findViewById(R.id.rv_focus);
        focusItems = new ArrayList<>();
        focusAdapter = new FocusAdapter(this, focusItems);
        focusLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        focusList.setAdapter(focusAdapter);
        focusList.setLayoutManager(focusLayoutManager);
        focusAdapter.setOnItemClickListener(new FocusSelectListener(this, editor));
        focusList.setOnTouchListener(new FocusListTouchListener(this));

        sceneLayout.setOnClickListener(new SceneTabClickListener(this, proModePreferences));

        whiteBalanceLayout.setOnClickListener(new WhiteBalanceTabClickListener(this, proModePreferences));

        colorLayout.setOnClickListener(new ColorTabClickListener(this, proModePreferences));

        isoLayout.setOnClickListener(new IsoTabClickListener(this, proModePreferences));

        exposureLayout.setOnClickListener(new ExposureTabClickListener(this));

        focusLayout.setOnClickListener(new FocusTabClickListener(this, proModePreferences));

        proPanelIcon.setOnClickListener(new ProBarsShowClickListener(this));

        proModeToggleLayout.setOnClickListener(new ProBarsToggleClickListener(this));

        flashLayout = (FrameLayout) findViewById(R.id.white_screen_view);
        hdrWaitView = (LinearLayout) findViewById(R.id.hdr_wait_view);
        hdrLoadingView = (RotateLoading) findViewById(R.id.hdr_loading_view);
        // Returning true consumes every touch that reaches this view, so nothing underneath reacts
        // while it is showing.
        hdrWaitView.setOnTouchListener(new HdrWaitTouchBlocker(this));

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500L);

        // The orientation listener below reads this object, so it must be created first.
        this.calibration = new CameraControls(this);

        // The listener holds the application context. It reads calibration on every callback, so a
        // replaced calibration object is picked up.
        orientationListener = new OrientationEventListener(CamGalaxyApplication.getInstance()) {
            @Override
            public void onOrientationChanged(int orientation) {

                CameraControls calibration = CamGalaxyActivity.this.calibration;
                // ORIENTATION_UNKNOWN is reported when the device lies roughly flat, so such
                // readings never change the stored orientation.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // This is the circular distance to the last stored angle, so wrapping past 0
                    // counts as a small turn. For example, raw 350 against stored 0 gives diff
                    // 350, which becomes 360 - 350 = 10 and is ignored.
                    int diff = Math.abs(orientation - calibration.orientation);
                    // only react once the device has turned by more than 60 degrees
                    if ((diff > 180 ? 360 - diff : diff) > 60) {
                        // Snaps the raw angle to the nearest quarter turn, always 0, 90, 180 or
                        // 270. For example 44 gives 89 / 90 * 90 = 0, 46 gives 91 / 90 * 90 = 90,
                        // and 350 gives 395 / 90 * 90 = 360, which % 360 turns back into 0.
                        int rounded = (orientation + 45) / 90 * 90 % 360;
                        // A turn of more than 60 degrees can still round to the stored quarter, so
                        // the stored value, the layout and the preference are only touched when
                        // the snapped value really changes.
                        if (rounded != calibration.orientation) {
                            calibration.orientation = rounded;
                            calibration.applyOrientation();
                            // The snapped orientation is persisted under "camera_orientation" only
                            // after applyOrientation has run with it.
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyApplication.getInstance())
                                    .edit().putInt("camera_orientation", calibration.orientation).apply();
                        }
                    }
                }
            }
        };

        View contentView = findViewById(android.R.id.content);
        // The task is posted to the main thread and runs after onCreate has returned, not inline.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                startBackgroundLoad();
            }
        });

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Layout passes happen often. The layout is only refreshed when the flag is set
                // and the navigation bar height differs from the last one seen.
                if (isAutoRunning) {
                    int count = ScreenUtil.getNavigationBarHeight();

                    if (count != autoCount) {
                        calibration.refreshLayout();
                        // autoCount holds the last navigation bar height seen, not a count of
                        // runs.
                        autoCount = count;
                    }
                }
            }
        });

        // Removes the window background so it is not drawn beneath the content.
        getWindow().setBackgroundDrawable(null);
        // The screen stays on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // Any of the four still-image camera actions, secure or not, sets the flag. Nothing in
            // onCreate clears it again.
            if (action != null && (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ||
                    action.equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE) ||
                    action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA) ||
                    action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE))) {
                // The flag is written with apply(), so the write to disk happens asynchronously.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("deal_with_third_party_camera_photo", true).apply();
            }
        }

        hintText = proModeName;
        overlayImage = proPanelIcon;
        dividerView = defaultView;
        exposureButton = exposureIcon;
        exposureIconHigh = exposurePlus;
        exposureStartIcon = exposureLess;
        exposureEndIcon = exposurePlus;
        bottomContainer = effectPanel;
        settingPanel = effectPanel;
        proModePanel = (RelativeLayout) findViewById(R.id.pro_mode);
        sceneButton = sceneIcon;
        whiteBalanceButton = whiteBalanceIcon;
        colorButton = colorIcon;
        isoButton = isoIcon;
        focusButton = focusIcon;
        bubbleExposureLayout = exposureBarLayout;
        isoList = isoOptionsList;

        // This activity is both the context and the billing listener.
        billingHelper = new BillingManager(this, this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Returns null on devices without an accelerometer.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // This is reset to true on every onCreate, not just the first launch.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_get_indicator_select_index", true).apply();

        //获取真实的空余空间
        try {
            StatFs rootsf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize;
            long availableBlocks;

            // The long getters exist from API 18. Older devices use the int getters, whose results
            // are widened into the long locals before multiplying.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = rootsf.getBlockSizeLong();
                availableBlocks = rootsf.getAvailableBlocksLong();
            } else {
                blockSize = rootsf.getBlockSize();
                availableBlocks = rootsf.getAvailableBlocks();
            }

            // The two values are longs on both paths, so the product cannot overflow int, and
            // integer division truncates to whole MB. For example, 4096-byte blocks times
            // 2,621,440 free blocks gives 10240 MB.
            availableStorageMb = blockSize * availableBlocks / 1024L / 1024L;
        } catch (Exception e) {
            // Any failure to stat external storage falls back to the same 20 MB as the field's
            // initial value.
            availableStorageMb = 20L;
        }

        // The first-entry time is recorded only once, since the flag is cleared right after. The
        // time is written before the flag.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_set_enter_app_time", true)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_set_enter_app_time", false).apply();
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
     * Rear counterpart of FrontZoom1xClickListener/FrontZoom2xClickListener: highlights rear lens button 1, 2 or 3 and sets the camera zoom
     * index. Taps before the camera is ready are dropped.
     */
    final void selectRearZoom(int lens, int zoom) {
        if (!cameraReady) {
            return;
        }
        rearZoom1x.setImageResource(lens == 1 ? R.drawable.ic_rear_camera_faous_1x_select : R.drawable.ic_rear_camera_faous_1x);
        rearZoom2x.setImageResource(lens == 2 ? R.drawable.ic_rear_camera_faous_2x_select : R.drawable.ic_rear_camera_faous_2x);
        rearZoom3x.setImageResource(lens == 3 ? R.drawable.ic_rear_camera_faous_3x_select : R.drawable.ic_rear_camera_faous_3x);
        rearZoom1x.setBackgroundResource(lens == 1 ? R.drawable.ic_camera_focus_btn_bg : 0);
        rearZoom2x.setBackgroundResource(lens == 2 ? R.drawable.ic_camera_focus_btn_bg : 0);
        rearZoom3x.setBackgroundResource(lens == 3 ? R.drawable.ic_camera_focus_btn_bg : 0);
        if (cameraController2.cameraController != null) {
            cameraController2.cameraController.setZoom(zoom);
        }
    }

    /** A video-size item: stores the size for the open camera, closes the menu and applies it. */
    final void selectVideoSize(String size) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(glRender.frontCamera ? "front_camera_video_size" : "rear_camera_video_size", size).apply();
        moreMenuLayout.setVisibility(View.GONE);
        updateVideoSizeIcons();
        applyVideoSizePreference(this);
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
        this.settingLabels.set(7, "tilt_shift_on");
        this.cameraControl.setTiltShiftEnabled(true);
        hideMoreMenu();
    }


    public final void disableTiltShift() {
        if (isIndicatorIdle()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", false);
            editor.apply();
        }
        this.settingLabels.set(7, "tilt_shift_off");
        this.cameraControl.setTiltShiftEnabled(false);
        this.cameraControl.setTiltShiftLineEnabled(false);
    }


    /**
     * notifyDataSetChanged makes the mode list redraw after slot 6 changes.
     */
    final void disableVignette() {
        this.settingLabels.set(6, "vignette_off");
        this.glRender.setVignette(false);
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
        this.settingLabels.set(8, "reduction_on");
        this.cameraControl.glRender.addFilter(new ReductionFilter(CamGalaxyApplication.getContext()));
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
        this.settingLabels.set(8, "reduction_off");
        this.cameraControl.glRender.addFilter(new DefaultFilter(CamGalaxyApplication.getContext()));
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
        this.glRender.setWhiteBalance(true);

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
            if (this.settingLabels.get(12).equals("night_on")) {
                this.nightLayout.setVisibility(View.VISIBLE);
            } else {
                this.nightLayout.setVisibility(View.GONE);
            }
            this.glRender.setWhiteBalance(false);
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
        restoreFavouriteFilters();
    }

    /**
     * Puts the favourite filters that DataLoadTask read from the database into the filter list.
     * Runs from onStart and again once the background load has finished; the read lists are
     * emptied afterwards, so a later call adds nothing twice.
     */
    final void restoreFavouriteFilters() {
        try {
            ArrayList<String> list = new ArrayList<>();
            list.clear();
            List<FilterType> list2 = this.filterPanel.filterTypes;
            // The static selected-filter lists get copies of both read lists, names and types,
            // and the count is set to match.
            if (this.selectedFilters != null && this.selectedFilters.size() > 0) {
                FilterAdapter.selectedFilterNames = new ArrayList<>(this.selectedFilters);
                FilterAdapter.selectedFilterTypes = new ArrayList<>(this.extraFilterTypes);
                FilterAdapter.selectedCount = FilterAdapter.selectedFilterNames.size();
            }

            // Each extra type is inserted at index 2, so they end up in reverse order: [A, B]
            // gives ..., B, A, .... This needs at least two existing types. Otherwise add throws
            // and the catch skips the rest of the update.
            if (this.extraFilterTypes != null && this.extraFilterTypes.size() > 0) {
                for (int i2 = 0; i2 < this.extraFilterTypes.size(); i2++) {
                    list2.add(2, FilterType.valueOf(this.extraFilterTypes.get(i2)));
                }
            }
            this.selectedFilters.clear();
            this.extraFilterTypes.clear();
            this.filterPanel.filterTypes = list2;
            this.filterPanel.notifyDataSetChanged();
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

        if (this.settingLabels.get(12).equals("night_on")) {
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
            if (this.settingLabels != null) {
                this.settingLabels.set(1, "hdr_useless");
            }
        } else if (isLollipopCapable()) {
            if (this.settingLabels != null) {
                this.settingLabels.set(1, "hdr_off");
            }
        } else if (this.settingLabels != null) {
            this.settingLabels.set(1, "hdr_useless");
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


    public final void startRecording() {
        // Checks run in order: busy, capture gate, storage. The first one that fails returns
        // silently, or with a toast for storage.
        if (FocusModeFormatter.isBusy(Utils.getApp())) {
            return;
        }

        if (!canCapture) {
            return;
        }
        if (availableStorageMb < 10) {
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
                    hideBarsTask = new AlignTimerTask();
                    focusTimer.schedule(hideBarsTask, delay);
                    delayHandler.post(timerCountRunnable);
                    return;
                }
                handleShutterTap();
                return;

            }
            requestMicrophonePermission();
        }
    }

    /**
     * Single entry point for the shutter and for AlignTimerTask. Any exception inside ends in the
     * error toast at the bottom.
     */
    private void handleShutterTap() {
        try {
            captureState = 0;
            // Mode 5 takes the press-to-start recording branch further down. Every other mode is
            // decided by shutterRecordsVideo.
            if (IndicatorState.getSelectedIndex() != 5) {
                // With shutterRecordsVideo set, a tap toggles video. shutterRecording is true from startRecording until
                // the next tap stops it.
                if (shutterRecordsVideo) {
                    if (shutterRecording) {
                        shutterRecording = false;
                        if (cameraControl != null) {
                            cameraController2.stopRecording();
                            enableMoreButton();
                        }
                        if (null != shutterButton) {
                            if (screenRatio > 1.8) {
                                shutterButton.setImageResource(R.drawable.ic_record_s8);
                            } else {
                                shutterButton.setImageResource(R.drawable.ic_record);
                            }
                        }
                        if (null != floatingCameraButton) {
                            floatingCameraButton.setImageResource(R.drawable.ic_record);
                        }
                    } else {
                        // Checked before shutterRecording changes, so a missing permission leaves the state
                        // as it was and the next tap asks again.
                        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            requestMicrophonePermission();
                            return;
                        }
                        // Without a codec nothing records, so the state and icons stay as they were.
                        if (!isMediaCodecSupported) {
                            showMessageDialog(getString(R.string.not_support_media_codec));
                            return;
                        }
                        shutterRecording = true;
                        if (null != shutterButton) {
                            if (screenRatio > 1.8) {
                                shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                            } else {
                                shutterButton.setImageResource(R.drawable.ic_record_end);
                            }
                        }
                        if (null != floatingCameraButton) {
                            floatingCameraButton.setImageResource(R.drawable.ic_record_end);
                        }
                        if (glRender != null) {
                            // Installed before startRecording so this recording's path is
                            // reported. A null path does nothing.
                            glRender.onSavedListener = path -> {
                                if (path != null) {
                                    getWindow().getDecorView().postDelayed(() -> {
                                        hasGalleryThumb = true;
                                        // The media scan and thumbnail load run off the UI thread.
                                        // Only the view changes go back to it.
                                        new Thread(() -> {
                                            FileNameUtil.scanFile(getApplicationContext(), path);
                                            loadGalleryThumbnail();
                                            runOnUiThread(() -> {
                                                findViewById(R.id.ll_video_time).setAlpha(1.0f);
                                                if (blinkAnimator != null) {
                                                    blinkAnimator.cancel();
                                                }
                                            });
                                        }).start();
                                    }, 500);
                                }
                            };
                        }
                        if (cameraControl != null) {
                            cameraController2.startRecording();
                            disableMoreButton();
                        }
                    }
                } else {
                    if (isFilterToggleSelected()) {
                        hideMoreMenu();
                    }
                    // Set before any capture path starts.
                    isBusy = true;
                    if (collageEnabled) {
                        if (gridSize == 0) {
                            // Rendering and reading pixels back need the GL context, so this whole
                            // block runs on the GL thread.
                            glRender.runOnDraw(() -> {
                                glRender.prepareSnapshot();
                                Bitmap result = glRender.takeSnapshot();
                                Bitmap edited = glRender.flipBitmap(result);

                                CameraController controller = cameraController2.cameraController;
                                try {
                                    // The UI effect is skipped when either skip flag is set or
                                    // there is no activity. Without an activity, onCaptureDone is
                                    // called directly so the capture still completes.
                                    if (!controller.skipCaptureEffect && !CamGalaxyApplication.skipCaptureEffect && controller.activity != null) {
                                        controller.activity.runOnUiThread(new CaptureUiRunnable(controller));
                                    }
                                    if (controller.activity != null) {
                                        controller.activity.getWindow().getDecorView().postDelayed(new CaptureEndRunnable(controller), 120);
                                    } else {
                                        controller.onCaptureDone();
                                    }
                                } catch (Exception ignored) {
                                }
                                // Exceptions from the effect are swallowed above, so the bitmap
                                // still reaches the collage.
                                collageAdapter.capture(edited);
                            });
                        } else if (gridSize == 3) {
                            // gridSize 3, 2 and 1 pass 2000, 500 and 125. Any other value starts
                            // nothing.
                            collageAdapter.start(2000);
                        } else if (gridSize == 2) {
                            collageAdapter.start(500);
                        } else if (gridSize == 1) {
                            collageAdapter.start(125);
                        }
                    } else {
                        capturePhoto();
                    }
                }
            } else {
                // With video capture off or collage on, a tap in this mode does nothing.
                if (CamGalaxyApplication.videoCaptureEnabled && !collageEnabled) {
                    // A second tap ends the press. If recording never began, only the pending 275
                    // start is dropped.
                    if (capturing) {
                        if (CamGalaxyApplication.isRecordingVideo) {
                            CamGalaxyApplication.isRecordingVideo = false;
                            if (null != shutterButton) {
                                if (screenRatio > 1.8) {
                                    shutterButton.setImageResource(R.drawable.ic_record_s8);
                                } else {
                                    shutterButton.setImageResource(R.drawable.ic_record);
                                }
                            }
                            long elapsedTime = System.currentTimeMillis() - pressStartTime;
                            // outside 1.2 s to 10 s since the press began: stop once 1.9 s have passed
                            if (elapsedTime < 1200 || System.currentTimeMillis() - pressStartTime > 10000) {
                                getWindow().getDecorView().postDelayed(new StopRecordingTask(CamGalaxyActivity.this),
                                        1900 - (System.currentTimeMillis() - pressStartTime));
                            } else {
                                // Between 1.2 s and 10 s the recording stops at once.
                                stopTimers();
                                resetProgress();
                                if (cameraControl != null) {
                                    cameraController2.stopRecording();
                                    enableMoreButton();
                                }
                            }
                        } else {
                            messageHandler.removeMessages(275);
                            stopTimers();
                            resetProgress();
                        }
                        // Cleared on every path, so the next tap starts a new press.
                        capturing = false;
                    } else {
                        try {
                            if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                                requestMicrophonePermission();
                            } else {
                                if (hasStickers()) {
                                    stickerView.clearStickers();
                                }
                                cancelControlsHide();
                                hideTextLabel();
                                progressBar.setVisibility(View.VISIBLE);
                                // Only screens with a ratio between 1.8 and 1.9 scale to 1.3. All
                                // others scale to 1.2.
                                if (screenRatio > 1.8 && screenRatio < 1.9) {
                                    progressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                                } else {
                                    progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350).start();
                                }
                                // Posted 350 ms out, the same length as the scale-up animation. A
                                // tap before then removes it above.
                                messageHandler.sendEmptyMessageDelayed(275, 350);
                                capturing = true;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failing toast is ignored so the gallery border is still reset.
            try {
                ToastUtils.makeText(this, getResources().getString(R.string.error)).show();
            } catch (Exception ex) {
            }
            animateGalleryBorder(false);
        }
    }

    /**
     * Sets controlsVisible true, so repeated calls do nothing until that flag is cleared.
     */
    final void hideControlPanel() {
        if (!controlsVisible) {
            dismissProgressDialog();
            hideTextLabel();
            cancelControlsHide();
            controlsLayout.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainer.animate().setDuration(250).translationY(0.0f);
            controlsVisible = true;
            if (colorTempButton.isSelected()) {
                findViewById(R.id.sb_color_temperature).setVisibility(View.INVISIBLE);
            }
            colorTempButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            stickerButton.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            autoCollageButton.setVisibility(View.INVISIBLE);
            // The exposure controls are hidden only for the front camera with flashButton2
            // selected.
            if (glRender != null && glRender.frontCamera && flashButton2 != null && flashButton2.isSelected()) {
                exposureSeekBar.setVisibility(View.INVISIBLE);
                exposureLockButton.setVisibility(View.INVISIBLE);
                exposureIcon.setVisibility(View.INVISIBLE);
                exposureIconHigh.setVisibility(View.INVISIBLE);
            }
            // Each band's argument to d.a is 80 larger when settingsScroll is visible. For
            // example, 247 versus 167 and 192 versus 112.
            float translationY;
            // 0 is View.VISIBLE.
            if (settingsScroll != null && settingsScroll.getVisibility() == 0) {
                if (screenRatio > 2.05) {
                    if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                        translationY = -SizeUtils.dp2px(247.0f);
                    } else {
                        translationY = -SizeUtils.dp2px(237.0f);
                    }
                } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
                    if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                        translationY = -SizeUtils.dp2px(237.0f);
                    } else {
                        translationY = -SizeUtils.dp2px(227.0f);
                    }
                } else if (screenRatio > 1.8) {
                    if (ScreenUtil.hasNotch) {
                        translationY = -SizeUtils.dp2px(238.0f);
                    } else {
                        translationY = -SizeUtils.dp2px(192.0f);
                    }
                } else if (screenRatio > 1.6) {
                    translationY = -SizeUtils.dp2px(247.0f);
                } else if (screenRatio > 1.52) {
                    translationY = -SizeUtils.dp2px(255.0f);
                } else {
                    translationY = -SizeUtils.dp2px(265.0f);
                }
            } else {
                if (screenRatio > 2.05) {
                    if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                        translationY = -SizeUtils.dp2px(167.0f);
                    } else {
                        translationY = -SizeUtils.dp2px(157.0f);
                    }
                } else if (screenRatio <= 1.9 || screenRatio > 2.05) {
                    if (screenRatio > 1.8) {
                        if (ScreenUtil.hasNotch) {
                            translationY = -SizeUtils.dp2px(158.0f);
                        } else {
                            translationY = -SizeUtils.dp2px(112.0f);
                        }
                    } else if (screenRatio > 1.6) {
                        translationY = -SizeUtils.dp2px(167.0f);
                    } else if (screenRatio > 1.52) {
                        translationY = -SizeUtils.dp2px(175.0f);
                    } else {
                        translationY = -SizeUtils.dp2px(185.0f);
                    }
                } else if (ScreenUtil.hasNavigationBar(this) && ScreenUtil.hasNotch) {
                    translationY = -SizeUtils.dp2px(157.0f);
                } else {
                    translationY = -SizeUtils.dp2px(147.0f);
                }
            }
            // Cancels any running move first so the new target is not fought by an older
            // animation.
            shutterButton.animate().cancel();
            shutterButton.animate().setListener(shutterDisableListener).translationY(translationY).scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            shutterButton.setActive(false);
            progressBar.animate().setListener(shutterDisableListener).translationY(translationY).scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            countdownText.animate().translationY(translationY).setDuration(250).start();
            if (compareButton.getVisibility() == View.VISIBLE) {
                // When the compare button is visible the thumbnail sits 50 dp higher. Duration 0 makes it
                // jump.
                thumbnailView.animate().translationY(translationY - DensityUtil.dp2px(this, 50.0f)).setDuration(0).start();
            } else {
                thumbnailView.animate().translationY(translationY).setDuration(0).start();
            }
            findViewById(R.id.filter_auxiliary_layout).animate().translationY(translationY).setDuration(0).start();
            // 4 is View.INVISIBLE.
            findViewById(R.id.indicator_layout).setVisibility(4);

        }
    }

    /**
     * Any exception, including a null cameraController2, ends setup silently.
     */
    public final void setupExposureSeekBar() {
        CameraController controller;
        try {
            controller = cameraController2.cameraController;
            if (controller != null) {
                CameraController.ExposureState state = controller.getExposureState();
                if (state != null) {
                    if (state.supported) {
                        // SeekBar starts at 0, so the range is shifted by -min. With min -12 and
                        // max 12, max becomes 24 and compensation 0 sits at progress 12.
                        exposureSeekBar.setMax(state.max - state.min);
                        exposureSeekBar.setProgress(controller.getExposureCompensation() - state.min);
                        // Attached after setProgress, so the initial position does not reach this
                        // listener.
                        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Locks the controller and sets compensation only while
                                // cameraReady.
                                synchronized (controller) {
                                    if (controller.isOpened) {
                                        try {
                                            int progress2 = state.min + progress;
                                            controller.setExposureCompensation(progress2);

                                        } catch (RuntimeException e) {
                                            try {
                                                ToastUtils.makeText(CamGalaxyActivity.this, CamGalaxyActivity.this.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                }
                            }

                            public final void onStopTrackingTouch(SeekBar seekBar) {
                                int progress = seekBar.getProgress();
                                // The same raw progress, compensation minus min, is stored under
                                // both the front and rear keys.
                                PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putInt("front_camera_exposure", progress).apply();
                                PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putInt("rear_camera_exposure", progress).apply();
                                applyExposureChange(CamGalaxyActivity.this);
                            }

                            public final void onStartTrackingTouch(SeekBar seekBar) {
                            }
                        });
                        exposureSeekBar.setOnTouchListener(new View.OnTouchListener() {
                            public final boolean onTouch(View v, MotionEvent event) {
                                // Acts only for the rear camera. Returning false lets the SeekBar
                                // still handle the drag.
                                if (!glRender.frontCamera) {
                                    if (isControlsHideActive()) {
                                        cancelControlsHide();
                                    }
                                    onExposureTouch(CamGalaxyActivity.this);

                                }
                                return false;
                            }
                        });
                        // Both branches reset compensation to 0.
                        controller.setExposureCompensation(0);
                    } else {
                        controller.setExposureCompensation(0);
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }

    final void capturePhoto() {
        CameraController cameraController;
        captureState = 0;
        // Needs both cameraController2 and its controller; otherwise the tap takes nothing.
        if (!(cameraController2 == null || (cameraController = cameraController2.cameraController) == null)) {
            // The front screen flash is shown and brightness reset before takePicture.
            if (glRender != null && glRender.frontCamera && CamGalaxyApplication.frontFlashEnabled) {
                flashLayout.setVisibility(View.VISIBLE);
                resetScreenBrightness();
            }
            pendingReview = true;
            cameraController.takePicture();
        }
    }


    /**
     * Briefly fades an overlay sized to the preview in and out as a capture flash.
     */
    public final void flashScreenEffect() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            // As ARGB, 0x80000000 is alpha 0x80 with black.
            rootView.setBackgroundColor(-2147483648);
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            // Copies the preview's margins and size so the overlay covers exactly the preview.
            rootParams.topMargin = previewParams.topMargin;
            rootParams.bottomMargin = previewParams.bottomMargin;
            rootParams.width = previewParams.width;
            rootParams.height = previewParams.height;
            rootView.setLayoutParams(rootParams);
        }
        // A new flash replaces one still running.
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        flashAnimator = new AnimatorSet();
        // Five keyframes over 100 ms, so each step takes 25 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0.0f, 0.5f, 1.0f, 0.5f, 0.0f);
        flashAnimator.setDuration(100).play(alphaAnimator);
        flashAnimator.start();
        // With HDR on, the wait view shows while the shot is processed.
        flashAnimator.addListener(settingLabels.get(1).equals("hdr_on") ? new HideRootAndShowHdrListener(this) : new HideRootListener(this));
    }

    /**
     * Posts to the UI thread, so it may be called from any thread.
     */
    public final void resetProcessingViews() {
        runOnUiThread(() -> {
            if (hdrWaitView != null) {
                hdrWaitView.setVisibility(View.GONE);
            }
            if (hdrLoadingView != null) {
                hdrLoadingView.stop();
            }
            if (animatorSet != null) {
                animatorSet.cancel();
                animateGalleryBorder(false);
            }

        });
    }

    /**
     * The preference holds whole seconds as text. "3" gives 3000. Text that does not parse gives
     * 0.
     */
    private long getTimerDelayMillis() {
        String timerValue = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0");
        long j = 0;
        try {
            // The 1000L factor makes the product a long, so large values do not overflow int.
            j = Integer.parseInt(timerValue) * 1000L;
        } catch (NumberFormatException e2) {
        }

        return j;
    }


    /**
     * Moves the filter auxiliary layout up by the margin gap between the shutter and the bottom
     * bar, plus a fixed offset chosen by screen ratio and navigation bar. It does nothing while
     * controlsVisible is true.
     */
    final void adjustFilterLayout() {
        if (!controlsVisible) {
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) findViewById(R.id.bottom_bar).getLayoutParams());
            RelativeLayout.LayoutParams layoutParams2 = ((RelativeLayout.LayoutParams) findViewById(R.id.tpb).getLayoutParams());
            float filterAuxiliaryLayoutTranslationY;
            // Ratio bands: above 2.05, above 1.9 up to 2.05, above 1.8 up to 1.9, and 1.8 or
            // below.
            if (screenRatio > 2.05) {
                if (ScreenUtil.hasNavigationBar(CamGalaxyActivity.this)) {
                    if (ScreenUtil.navigationBarShown) {
                        // With a shutter topMargin of 1500 and a bottom bar topMargin of 1300, the
                        // base is -200, and then the offset for 52 + 9 is subtracted.
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(52.0F + 9.0F);
                    } else {
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(53.0F + 7.0F);
                    }
                } else {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(52.0F + 9.0F);
                }
            } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
                if (ScreenUtil.hasNavigationBar(CamGalaxyActivity.this)) {
                    if (ScreenUtil.navigationBarShown) {
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(52.0F + 9.0F);
                    } else {
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(53.0F + 7.0F);
                    }
                } else {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(52.0F + 9.0F);
                }
            } else if (screenRatio > 1.8) {
                if (ScreenUtil.navigationBarShown) {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(60.0F + 8.0F);
                } else {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(60.0F + 8.0F);
                }
            } else {
                filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.SizeUtils.dp2px(44.0F + 8.0F);
            }

            // Zero duration applies the offset at once, with no visible slide.
            findViewById(R.id.filter_auxiliary_layout).animate().translationY(filterAuxiliaryLayoutTranslationY).setDuration(0L).start();
        }
    }

    /**
     * Closes the bottom panel and brings back the main camera controls. It returns at once unless
     * the panel is open.
     */
    final void showControls() {
        if (!controlsVisible) {
            return;
        }

        if (isGalleryFadeActive()) {
            cancelGalleryFade();
        }
        // Zoom lenses come back only when flashButton2 is unselected and the indicator is not on
        // index 0.
        if (zoomLensLayout != null && !flashButton2.isSelected() && IndicatorState.getSelectedIndex() != 0) {
            zoomLensLayout.setVisibility(View.VISIBLE);
        }

        bottomContainer.animate().setDuration(250L).translationY(ScreenUtil.getScreenHeight());
        bottomContainer.setVisibility(View.GONE);
        // This must be cleared before adjustFilterLayout runs below, or that call does nothing.
        controlsVisible = false;
        // The colour temperature slider returns only if its button was left selected.
        if (colorTempButton.isSelected()) {
            findViewById(R.id.sb_color_temperature).setVisibility(View.VISIBLE);
        }
        if (isIndicatorIdle()) {
            colorTempButton.setVisibility(View.VISIBLE);
        } else {
            beautyButton.setVisibility(View.VISIBLE);
        }
        // Restore exposure state when showing controls
        if (glRender != null && glRender.manualControlEnabled && flashButton2 != null) {
            if (flashButton2.isSelected()) {
                exposureSeekBar.setVisibility(View.VISIBLE);
                exposureLockButton.setVisibility(View.INVISIBLE);
                exposureIcon.setVisibility(View.VISIBLE);
                exposureIconHigh.setVisibility(View.VISIBLE);
            }
        }
        filterButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        // The sticker button stays hidden while exposure is locked or the indicator is idle.
        if (!exposureLocked && !isIndicatorIdle()) {
            stickerButton.setVisibility(View.VISIBLE);
        } else {
            stickerButton.setVisibility(View.INVISIBLE);
        }
        thumbnailView.setVisibility(View.VISIBLE);
        if (collageEnabled && autoCollageButton != null) {
            autoCollageButton.setVisibility(View.VISIBLE);
        }


        this.removeStickerButton.setVisibility(View.INVISIBLE);
        removeFilterButton.setVisibility(View.INVISIBLE);
        this.compareButton.setVisibility(View.INVISIBLE);
        // Cancels any running shutter animation so the return to rest starts from the current
        // position.
        shutterButton.animate().cancel();

        shutterButton.animate().setListener(shutterEnableListener).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(250L).start();

        progressBar.animate().setListener(shutterEnableListener).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(250L).start();


        countdownText.animate().translationY(0.0F).setDuration(250L).start();

        // The thumbnail snaps back at once, while the other controls take 250 ms.
        thumbnailView.animate().translationY(0.0F).setDuration(0L).start();

        this.bottomPanel.clearSelection();
        findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);

        adjustFilterLayout();

        // Favourites are saved only when the panel changed them. The table is always rebuilt from
        // scratch.
        if (filterDirty) {
            try {
                // Both lists must be non-empty to write rows. Otherwise the table is left empty.
                if (FilterAdapter.selectedFilterNames != null && FilterAdapter.selectedFilterNames.size() > 0
                        && FilterAdapter.selectedFilterTypes != null && FilterAdapter.selectedFilterTypes.size() > 0) {
                    SQLiteDatabase writableDb = FilterDbHelper.getInstance(this).getWritableDatabase();
                    writableDb.execSQL("DROP TABLE IF EXISTS filter_table");
                    writableDb.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");

                    int size = FilterAdapter.selectedFilterNames.size();

                    // Names and types are paired by index, so the types list needs at least as
                    // many entries as the names list.
                    for (int i = 0; i < size; i++) {
                        ContentValues cv = new ContentValues();
                        cv.put("filter_favorite_name", FilterAdapter.selectedFilterNames.get(i));
                        cv.put("filter_type_name", FilterAdapter.selectedFilterTypes.get(i));
                        writableDb.insert("filter_table", null, cv);
                    }
                } else {
                    SQLiteDatabase writableDb = FilterDbHelper.getInstance(this).getWritableDatabase();
                    writableDb.execSQL("DROP TABLE IF EXISTS filter_table");
                    writableDb.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                }
            } catch (Exception ignored) {
            }

            // This is reset and the list refreshed even if saving threw, because any failure is
            // swallowed above.
            filterDirty = false;

            filterPanel.notifyDataSetChanged();
        }

    }

    /** The teardown onPause posts; onResume removes it if it has not run yet. */
    private Runnable pauseTeardown;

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
        stopSleepTimer(this);
        // The teardown below runs 200 ms later on the UI thread, after onPause has returned. The
        // two static flags at the end of onPause are cleared at once, before it runs.
        // onResume drops it if the screen comes back first.
        getWindow().getDecorView().postDelayed(pauseTeardown = new Runnable() {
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
                    if (control.surfaceView != null) {
                        control.surfaceView.onPause();
                    }
                    if (control.glRender != null) {
                        GLRender renderer = control.glRender;
                        // The recording is stopped only when it is active. An idle recorder is
                        // left untouched.
                        if (renderer.videoRecorder != null && renderer.videoRecorder.recording) {
                            renderer.videoRecorder.stop();
                        }
                        // The camera is left to other apps; onResume opens it again.
                        if (renderer.cameraController != null) {
                            renderer.cameraController.releaseCamera();
                        }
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
                // Recording is stopped only when isPaused and shutterRecording are both set.
                if (isPaused && shutterRecording) {
                    stopVideoRecording();
                }
                // Cancel unfinished pack downloads and clear their "downloading" markers
                if (colorController != null) {
                    OnlineEffectAdapter api = colorController;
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
                    int i2 = AppConfig.glassesEffectCount < 20 ? AppConfig.glassesEffectCount + 5 : AppConfig.glassesEffectCount;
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
                    ScenesEffectAdapter scenesController = borderAdapter;
                    // No padding here, unlike glasses and frames. Key scenes_1 pairs with tag 0.
                    int i4 = AppConfig.scenesEffectCount;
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
                    int i6 = AppConfig.frameEffectCount < 20 ? AppConfig.frameEffectCount + 5 : AppConfig.frameEffectCount;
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
                    NewEffectAdapter api3 = bodyController;
                    int i8 = AppConfig.newEffectCount;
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
                if (summerEffectAdapter != null) {
                    SummerEffectAdapter api4 = summerEffectAdapter;
                    // Not padded. Key summer_1 pairs with tag 0.
                    int i10 = AppConfig.summerEffectCount;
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
                    OkGo.getInstance().cancelAll();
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
        isRecordingPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().removeCallbacks(pauseTeardown);

        // This is cleared on every resume.
        exitingApp = false;
        checkRateReturn(this);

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
        // Sleep mode's idle timer runs while the screen is in front (it checks the setting itself).
        startSleepTimer(this);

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
                    if (cameraControl != null) {
                        CameraControl control = cameraControl;
                        // paused is cleared before the surface view resumes.
                        control.paused = false;
                        if (control.surfaceView != null) {
                            control.surfaceView.onResume();
                        }
                        if (control.glRender != null) {
                            GLRender render = control.glRender;
                            // reopen the camera if it is still previewing
                            if (render.cameraController.previewing) {
                                render.cameraController.stopPreview();
                                render.cameraController.releaseCamera();
                            }
                            // The camera is opened and previewed on every resume, whether or not
                            // it was previewing before. The mirrored flag chooses which camera is
                            // opened.
                            render.cameraController.openCamera(render.frontCamera);
                            render.cameraController.startPreview();
                            // Both branches differ only in the last argument, which is always the
                            // inverse of mirrored.
                            if (!render.frontCamera) {
                                render.applyRotation(render.cameraController.rotation, render.frontCamera, true);
                            } else {
                                render.applyRotation(render.cameraController.rotation, render.frontCamera, false);
                            }
                            // released is cleared only after preview has restarted. The broadcast
                            // goes out only when a GLRender exists.
                            render.released = false;
                            LocalBroadcastManager.getInstance(CamGalaxyApplication.getAppContext())
                                    .sendBroadcast(new Intent("show_camera_preview"));
                        }
                    }
                    setupExposureSeekBar();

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
                        filterPanel.notifyDataSetChanged();
                    }
                    if (adHelper != null) {
                        adHelper.notifyDataSetChanged();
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
                File file = new File(StoragePaths.getDownloadDir());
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
                customStickerAdapter.setData(downloadPaths);
                int getSize = downloadPaths.size();
                if (getSize > 0) {
                    boolean filterFlag = false;
                    for (int i = 0; i < getSize; i++) {
                        if (selectedItem != null) {
                            // The match is by the whole folder name, so a name inside a longer
                            // one, or inside "delete" or "null", does not match. This pass
                            // only checks whether any entry matches; the next loop selects the
                            // first matching index.
                            if (downloadPaths.get(i).equals(selectedItem.name)) {
                                filterFlag = true;
                            }
                        }
                    }
                    if (filterFlag) {
                        for (int i = 0; i < getSize; i++) {
                            if (selectedItem != null) {
                                if (downloadPaths.get(i).equals(selectedItem.name)) {
                                    // Only the lowest matching index is selected. Positions depend
                                    // on the order listFiles returns, and File.listFiles
                                    // guarantees no order.
                                    customStickerAdapter.setSelection(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        // This is reached when selectedItem is null or no entry contains its name.
                        // The click on removeStickerButton runs its listener first, then every effect
                        // adapter is reset.
                        removeStickerButton.performClick();
                        faceController.clearSelection();
                        borderAdapter.clearSelection();
                        frameDownloader.clearSelection();
                        bodyController.clearSelection();
                        summerEffectAdapter.clearSelection();
                        customStickerAdapter.clearSelection();
                    }
                } else {
                    removeStickerButton.performClick();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    summerEffectAdapter.clearSelection();
                    customStickerAdapter.clearSelection();
                }
            } catch (Exception e) {
                //do nothing
            }
        } else {
            try {
                // Without an applied effect, the adapter is reset before the paths are rebuilt, so
                // no previous selection survives.
                customStickerAdapter.clearSelection();
                downloadPaths.clear();
                downloadPaths.add("delete");
                File file = new File(StoragePaths.getDownloadDir());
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
                customStickerAdapter.setData(downloadPaths);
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
            if (glRender.frontCamera) {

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
            if (glRender.frontCamera) {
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


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // This runs on every focus change, both gain and loss. The finish broadcast is sent
            // now and again 1500 ms later. Any exception is swallowed so that the permission and
            // UI steps below are never skipped.
            com.blankj.utilcode.util.ActivityUtils.finishActivity(CameraOnePixelActivity.class);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_onepixel_activity"));
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(CameraOnePixelActivity.class);
                    LocalBroadcastManager.getInstance(CamGalaxyActivity.this).sendBroadcast(new Intent("finish_onepixel_activity"));
                }
            }, 1500);
        } catch (Exception ignored) {
        }
        if (hasFocus) {
            // The permission dialog is shown at most once. The flag is cleared at the end of this
            // branch even when the window had no focus and no dialog appeared. In that case
            // permissions are requested on the next focus gain, through the else branch.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_permission_dialog", true)) {
                if (hasWindowFocus()) {
                    View inflate;
                    // Screens taller than a 1.9 aspect ratio get their own dialog layout; every
                    // other screen uses the standard one.
                    if (screenRatio > 1.9d) {
                        inflate = View.inflate(this, R.layout.dialog_permission_s8, null);
                    } else {
                        inflate = View.inflate(this, R.layout.dialog_permission, null);
                    }
                    TextView textView = (TextView) inflate.findViewById(R.id.permission_accept);
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(1);
                    dialog.getWindow().setFlags(1024, 1024);
                    dialog.setContentView(inflate);
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                    View findViewById = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    // The title divider id may not exist on every platform, so the lookup can
                    // return null.
                    if (findViewById != null) {
                        findViewById.setBackgroundColor(0);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("show_permission_dialog", false).apply();
                            requestCameraPermissions();
                        }
                    });
                    textView.setOnTouchListener(new PermissionButtonTouchListener(this, textView));
                    // show() must come before the attributes are read and written back. Width and
                    // height of -1 are MATCH_PARENT. A failure here is swallowed so that the focus
                    // handling below still runs.
                    try {
                        dialog.show();
                        android.view.WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = -1;
                        attributes.height = -1;
                        // The dialog cannot be cancelled by back or by an outside touch, so the
                        // accept button is the only way out. That button is also the only place
                        // that requests permissions while the dialog is up.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(attributes);
                    } catch (Exception unused) {
                    }
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_permission_dialog", false).apply();
            } else {
                requestCameraPermissions();
            }

            // Deferred 200 ms after focus. Every step inside re-reads preferences when it runs,
            // not when it is posted.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenUtil.hasNotch = ScreenUtil.detectNotch(CamGalaxyActivity.this);
                    if (maskView != null) {
                        // The mask stays up 250 ms when the default camera is the rear one and 750
                        // ms otherwise.
                        if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
                            maskView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    maskView.setVisibility(View.GONE);
                                }
                            }, 250);
                        } else {
                            maskView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    maskView.setVisibility(View.GONE);
                                }
                            }, 750);
                        }


                    }
                    if (ScreenUtil.hasNotch) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            com.blankj.utilcode.util.BarUtils.setStatusBarColor(CamGalaxyActivity.this, getResources().getColor(R.color.primary_background));
                        }
                    }

                    if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("open_camera_filter", false)) {
                        if (filterButton != null) {
                            filterButton.performClick();
                        }
                        // Multi-select state is cleared so that only the single shop selection
                        // stays active.
                        if (FilterAdapter.selectedFilterNames.size() > 0) {
                            FilterAdapter.selectedFilterNames.clear();
                            FilterAdapter.selectedFilterTypes.clear();
                            FilterAdapter.selectedCount = 0;
                        }
                        // The shop selection is read once here and reset right away. Together with
                        // clearing open_camera_filter below, this block applies a given selection
                        // only once.
                        filterPanel.loadFilters();
                        int offsetByName = filterPanel.getOffsetByName(FilterGalaxyShopActivity.selectedFilterName);
                        FilterGalaxyShopActivity.selectedFilterName = "";
                        filterPanel.setSelectedPosition(offsetByName);
                        filterPanel.notifyDataSetChanged();
                        filterList.scrollToPosition(offsetByName);
                        // The name lookup uses the shifted offset and the type lookup the raw
                        // offset. The renderer and currentFilterName must use the same shifted
                        // index, so the stored name matches what is rendered.
                        glRender.setAssetFilter(filterPanel.getFilterName(offsetByName - 95), filterPanel.getFilterType(offsetByName));
                        currentFilterName = filterPanel.getFilterName(offsetByName - 95);
                        currentFilterType = filterPanel.getFilterType(offsetByName);
                        isFilterApplied = true;
                        removeFilterButton.setVisibility(0);
                        removeStickerButton.setVisibility(View.INVISIBLE);
                        filterButton.setImageResource(R.drawable.selector_filter_slt);
                        filterCloseButton.setVisibility(0);
                        updateHdrIcon();
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("open_camera_filter", false).apply();
                    }

                    // Users with either of these flags skip both the offer and the rate-dialog
                    // check.
                    if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("is_prime_month", false)) {
                        return;
                    }
                    requestPrimeOffer();
                    if (PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getBoolean("prime_is_click_btn_to_rate", false)) {
                        // Seconds since the rate button was clicked. Example: a click 8 s ago
                        // gives 8, so the dialog is still needed; 12 s ago gives 12, so it is not.
                        // With no stored time the default 0 gives a huge value, so the result is
                        // false.
                        long currentTimeMillis = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).getLong("prime_click_btn_to_rate_time", 0L)) / 1000;
                        if (currentTimeMillis > 10) {
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("prime_is_need_to_show_rate_dialog", true).apply();
                        }
                        // The click flag is cleared so that one click is evaluated only once.
                        PreferenceManager.getDefaultSharedPreferences(CamGalaxyActivity.this).edit().putBoolean("prime_is_click_btn_to_rate", false).apply();
                    }
                }
            }, 200);
        }
    }


    /**
     * Does nothing in food mode, so the flash setting there is left as it is. Exceptions from the
     * icon lookup are caught, for example a mode that is missing from the icon map. Exceptions
     * from the delayed runnable are not, because it runs outside this try.
     */
    final void applyFlashSetting() {
        try {
            if (foodModeEnabled) {
                return;
            }
            flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
            if (cameraController2 != null && cameraController2.isFlashModeSupported(flashMode)) {
                Map<String, Integer> flashIconMap = buildFlashIconMap();
                if (flashButton != null) {
                    flashButton.setImageResource(flashIconMap.get(flashMode));
                }
                // The camera is switched 700 ms after the icon changes. Controller and support are
                // checked again because the camera may have been released or changed in between.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraController2 != null && cameraController2.isFlashModeSupported(flashMode)) {
                            CameraController cameraController = cameraController2.cameraController;
                            if (cameraController != null) {
                                cameraController.setFlashMode(flashMode);
                            }
                        }
                    }
                }, 700);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Teardown order matters. Recording is stopped before the camera is released. Listener and
     * context fields are then nulled so the controller no longer references this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        if (cameraControl != null) {
            GLRender render = cameraController2.glRender;
            if (render.videoRecorder != null && render.videoRecorder.recording) {
                render.videoRecorder.stop();
            }
            cameraController2.releaseCamera();
            CameraControl control = cameraControl;
            if (control.cameraController != null) {
                CameraController cameraController = control.cameraController;
                if (cameraController.pictureCallback != null) {
                    cameraController.pictureCallback = null;
                }
                if (cameraController.shutterCallback != null) {
                    cameraController.shutterCallback = null;
                }
                if (cameraController.focusManager != null) {
                    cameraController.focusManager.release();
                }
                if (cameraController.context != null) {
                    cameraController.context = null;
                }
                if (cameraController.openListener != null) {
                    cameraController.openListener = null;
                }
                if (cameraController.errorListener != null) {
                    cameraController.errorListener = null;
                }
                if (cameraController.previewListener != null) {
                    cameraController.previewListener = null;
                }
                if (cameraController.camera != null) {
                    cameraController.camera.setFaceDetectionListener(null);
                }
                // These preview sizes are static and outlive this activity, so they are zeroed for
                // the next instance.
                CameraController.previewWidth = 0;
                CameraController.previewHeight = 0;
            }
            if (control.glRender != null) {
                control.glRender.release();
            }
            if (control.activity != null) {
                control.activity = null;
            }
            if (control.touchListener != null) {
                control.touchListener = null;
            }
            if (control.mainHandler != null) {
                control.mainHandler.removeMessages(0);
            }
        }
        if (basePresenter != null) {
            BaseCameraPresenter presenter = basePresenter;
            if (presenter.enabled) {
                presenter.enabled = false;
                presenter.orientationListener.disable();
            }
            basePresenter = null;
        }
        if (filterPagerHolder != null) {
            FilterPagerHolder holder = filterPagerHolder;
            GLRender holderRender = holder.render;
            // The renderer is released and nulled while holding lock. Any other code that
            // synchronizes on the same lock therefore never sees a half-released renderer.
            synchronized (holderRender.lock) {
                if (holderRender.cameraRenderer != null) {
                    holderRender.cameraRenderer.release();
                    holderRender.cameraRenderer = null;
                }
            }

            holder.previewView.destroy();
            filterPagerHolder = null;
        }
        cameraPresenter = null;
        TrackerState.listener = null;
        lastAccelX = 0.0D;
        lastAccelY = 0.0D;
        if (burstHandler != null) {
            burstHandler.removeCallbacksAndMessages(null);
        }
        // OkGo is a singleton, so this cancels every queued and running request on its client, not
        // only this activity's.
        OkGo okGo = OkGo.getInstance();
        for (Call call : okGo.getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okGo.getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
        beautyModeActive = true;
        isBusy2 = false;
        faceliftModeActive = false;
        bigEyesModeActive = false;
        hasTouched = false;
        CamGalaxyApplication.isCameraOpened = false;
        CamGalaxyApplication.isPreviewStarted = false;
        IndicatorScroller.isScrolling = false;
        IndicatorState.isDragging = false;
        IndicatorState.isSettling = false;
        IndicatorState.isFlinging = false;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
        }
        // Each Timer's thread would otherwise outlive this activity.
        hideBarsTimer.cancel();
        controlsTimer.cancel();
        focusTimer.cancel();
        overlayTimer.cancel();
        autoTimer.cancel();
        menuTimer.cancel();
        if (sensorManager != null) {
            sensorManager = null;
        }
        if (billingHelper != null) {
            billingHelper.release();
            billingHelper = null;
        }
        if (glRootView != null) {
            glRootView.setOnSpreadHeightListener(null);
        }
        AdManager.release();
        // The static fields keep their values after the activity is gone. They are reset so that a
        // new instance starts from defaults.
        isCameraPaused = false;
        isRatioFullScreen = false;
        brightnessY = 0.0f;
        displayHeight = 0.0f;
        densityScaleQ = 0.0f;
        scaleFactor = 0.0f;
        // instance is null from here on, so static callers must check it before use.
        instance = null;
        PromoHelper.counter = 0;


        cancelAnimations();
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
    }


    /**
     * Each set is null-checked, so this is safe to call before any animation has been built.
     */
    final void cancelAnimations() {
        if (fadeInAnim != null) {
            fadeInAnim.cancel();
        }
        if (fadeOutAnim != null) {
            fadeOutAnim.cancel();
        }
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }
        if (exposureAnimator != null) {
            exposureAnimator.cancel();
        }
        if (blurAnimator != null) {
            blurAnimator.cancel();
        }
        if (hideMasksAnimatorSet != null) {
            hideMasksAnimatorSet.cancel();
        }
        if (flashSet != null) {
            flashSet.cancel();
        }
        if (pulseAnim != null) {
            pulseAnim.cancel();
        }
    }

    /**
     * Can be called from any thread. The toast is shown on the UI thread, and a failure to show it
     * is swallowed.
     */
    private void showMessageDialog(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtils.makeText(CamGalaxyActivity.this, str).show();
                } catch (Exception unused) {
                }
            }
        });
    }


    /**
     * An effect named "none" leaves the previous activeEffect in place. Unlike the other
     * overloads, currentEffect is not cleared here.
     */
    private void applyEffect(EffectFilter effect) {
        if (!effect.name.equals("none")) {
            activeEffect = effect;
        }
        selectedItem = null;
        faceShapeEffect = null;
        CameraPresenter presenter = createFilterChain(effect.type, StoragePaths.getEffectDir() + "/" + effect.folder);
        presenter.setEffectListener(this);
        // The new presenter is installed only while filterPagerHolder exists. onDestroy nulls it
        // along with basePresenter, so this guard also covers the getOrientation call.
        if (filterPagerHolder != null) {
            cameraPresenter = presenter;
            cameraPresenter.setOrientation(basePresenter.getOrientation());
            filterPagerHolder.setPresenter(cameraPresenter);
        }
        // Values above 5 are clamped to 5. Example: 7 becomes 5, while 3 passes unchanged.
        if (effectIndex > 5) {
            effectIndex = 5;
        }
        if (filterPagerHolder != null && filterPagerHolder.adapter != null) {
            filterPagerHolder.adapter.setSelectedIndex(effectIndex);
        }
    }

    /**
     * A face-shape effect replaces every other kind of selection, so the three other selection fields
     * are cleared.
     */
    private void applyFaceShapeEffect(EffectFilter effect) {
        faceShapeEffect = effect;
        activeEffect = null;
        selectedItem = null;
        currentEffect = null;
        CameraPresenter presenter = createFilterChain(effect.type, StoragePaths.getEffectDir() + "/" + effect.folder);
        presenter.setEffectListener(this);
        if (filterPagerHolder != null) {
            cameraPresenter = presenter;
            cameraPresenter.setOrientation(basePresenter.getOrientation());
            filterPagerHolder.setPresenter(cameraPresenter);
        }
        if (effectIndex > 5) {
            effectIndex = 5;
        }
        if (filterPagerHolder != null && filterPagerHolder.adapter != null) {
            filterPagerHolder.adapter.setSelectedIndex(effectIndex);
        }
    }

    /**
     * Color effects load from their own directory, unlike the two other overloads. All other
     * selections are cleared.
     */
    private void applyColorEffect(EffectFilter effect) {
        selectedItem = effect;
        activeEffect = null;
        faceShapeEffect = null;
        currentEffect = null;
        CameraPresenter presenter = createFilterChain(effect.type, StoragePaths.getDownloadDir() + "/" + effect.folder);
        presenter.setEffectListener(this);
        if (filterPagerHolder != null) {
            cameraPresenter = presenter;
            cameraPresenter.setOrientation(basePresenter.getOrientation());
            filterPagerHolder.setPresenter(cameraPresenter);
        }
        if (effectIndex > 5) {
            effectIndex = 5;
        }
        if (filterPagerHolder != null && filterPagerHolder.adapter != null) {
            filterPagerHolder.adapter.setSelectedIndex(effectIndex);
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
        if (!(filterPagerHolder == null || filterPagerHolder.adapter == null)) {
            filterPagerHolder.adapter.setSelectedIndex(this.selectedEffectIndex);
        }

        // A null path, or any path other than the two markers, leaves the face flag unchanged.
        if (effectFolderPath != null) {
            if (effectFolderPath.equals("no_need_face")) {
                CamGalaxyApplication.noFaceNeeded = true;
            } else if (effectFolderPath.equals("need_face")) {
                CamGalaxyApplication.noFaceNeeded = false;
            }
        }
        faceTracking = !CamGalaxyApplication.noFaceNeeded;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back key: closes the top open layer first, in order collage background, more menu, then
        // the selected more button; only when none is open does it act further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            android.app.Fragment preferenceFragment = getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
            View collageBg = findViewById(R.id.rl_collage_bg);
            // With the preference screen shown, the default back handling applies so the fragment
            // can close.
            if (preferenceFragment != null) {
                return super.onKeyDown(keyCode, keyEvent);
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
                    if (cameraControl != null) {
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
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.activity_homepage_in, 0);
                    }
                } catch (Exception ex) {
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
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
                        this.audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    } catch (SecurityException e) {
                        try {
                            ToastUtils.makeText(this, getResources().getString(R.string.error)).show();
                        } catch (Exception e2) {
                        }
                    }
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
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
                        this.audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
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
            return super.onKeyDown(keyCode, keyEvent);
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
                    CamGalaxyActivity.resetGalleryThumbnail(CamGalaxyActivity.this);
                    CamGalaxyActivity.this.animateGalleryBorder(false);
                }
                CamGalaxyActivity.this.showGalleryThumbnail();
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
        if (this.glRender != null && this.glRender.frontCamera && CamGalaxyApplication.frontFlashEnabled) {
            this.flashLayout.setVisibility(View.GONE);
            setScreenBrightness(getScreenBrightness());
        }
        ((CircleImageView) findViewById(R.id.civ_gallery)).setImageBitmap(bitmap);
        showGalleryThumbnail();
        // The follow-up capture message is queued only during a countdown run.
        if (!this.isCountingDown) {
            return;
        }
        // Watermark, stickers, effect, filter or makeup use the shorter 100 ms delay; a plain
        // capture waits 350 ms.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_watermark", false) || hasStickers() || this.isEffectApplied || this.isFilterApplied || this.isMakeupApplied) {
            this.burstHandler.sendEmptyMessageDelayed(0, 100L);
        } else {
            this.burstHandler.sendEmptyMessageDelayed(0, 350L);
        }
    }

    public final void showReviewPicture(String str) {
        // Opens the review screen only when review is enabled or forced, no countdown is running
        // and the capture is still pending review.
        if ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false) || this.forceReviewPicture) && !this.isCountingDown && this.pendingReview) {
            // One review per shot: the saved photo's writer may finish after its thumbnail is shown.
            this.pendingReview = false;
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("deal_with_third_party_camera_photo", false)) {
                int rotation = this.calibration.rotation;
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
                    // The listener an earlier show added is dropped first, so only one runs.
                    CamGalaxyActivity.this.galleryAnimator.removeAllUpdateListeners();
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
            if (!this.glRender.frontCamera) {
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
                if (this.glRender != null && this.glRender.frontCamera) {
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
        updateBeautyTabs();
        customViewPager.setCurrentItem(0);
        if (glRender != null) {
            glRender.setBeautifyLevel(this, level);
            if (glRender.frontCamera) {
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
        filterPanel.notifyDataSetChanged();
        this.glRender.setFilterType(FilterType.NONE);
        this.isFilterApplied = false;
        this.filterButton.setImageResource(R.drawable.selector_filter);
        this.currentFilterName = null;
        this.currentFilterType = null;
    }

    public final void resetEffects() {
        adHelper.clearSelection();
        this.colorController.clearSelection();
        this.faceController.clearSelection();
        this.borderAdapter.clearSelection();
        this.frameDownloader.clearSelection();
        this.bodyController.clearSelection();
        this.summerEffectAdapter.clearSelection();
        this.customStickerAdapter.clearSelection();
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
            adHelper.notifyDataSetChanged();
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
        this.faceController.clearSelection();
        this.borderAdapter.clearSelection();
        this.frameDownloader.clearSelection();
        this.bodyController.clearSelection();
        this.summerEffectAdapter.clearSelection();
        this.customStickerAdapter.clearSelection();
    }

    /** Shows the self-timer's seconds left until the shot is taken or the timer cancelled. */
    final Runnable timerCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (isOverlayTimerActive()) {
                countdownText.setText(String.valueOf(Math.max(1L, (timerEndTime - System.currentTimeMillis() + 999L) / 1000L)));
                countdownText.setVisibility(View.VISIBLE);
                delayHandler.postDelayed(this, 100L);
            } else {
                countdownText.setVisibility(View.GONE);
            }
        }
    };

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
        // once hasLargeHeap is true.
        return Build.VERSION.SDK_INT >= 21 && hasLargeHeap && cameraController2.camera2Supported;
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
        // A hide still pending from an earlier call is dropped, so it cannot cut this one short.
        if (this.controlsHideTask != null) {
            this.controlsHideTask.cancel();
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
                            CamGalaxyActivity.this.controlsHideState = 0;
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
        // Bars hidden in pro mode come back first: the bottom bar holds the other modes' shutter.
        if (overlayVisible) {
            overlayImage.performClick();
        }
        ((RelativeLayout) findViewById(R.id.pro_mode)).setVisibility(View.INVISIBLE);
        this.proModePanel.setVisibility(View.GONE);
        this.calibration.reset();
        this.beautyButton.setVisibility(View.VISIBLE);
        this.filterButton.setVisibility(View.VISIBLE);
        this.stickerButton.setVisibility(View.VISIBLE);
        if (glRender != null && glRender.frontCamera) {
            this.flashButton.setClickable(true);
            this.flashButton.setImageResource(R.drawable.ic_flash_off);
            this.frontFlashMode = "front_flash_off";
        }
        resetAllOptions();
        // The front beauty level, default 3, is restored only after resetAllOptions, so the option
        // reset cannot hide the beauty state it sets.
        if (glRender != null && glRender.frontCamera) {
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

public final void updateCameraControls() {
    // At index 4 only the switch icon is reset. The enabled state of the switch and thumbnail
    // views is left untouched.
    if (IndicatorState.getSelectedIndex() == 4) {
        if (switchCameraButton != null) {
            switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
        }
    } else {
        if (switchCameraButton != null) {
            switchCameraButton.setEnabled(true);
        }
        if (thumbnailView != null) {
            thumbnailView.setEnabled(true);
        }
    }
    // The null checks allow this to run before or without these views being bound.
    if (moreButton != null) {
        moreButton.setVisibility(View.VISIBLE);
    }
    if (homeButton != null) {
        homeButton.setVisibility(View.VISIBLE);
    }
    if (videoSizeButton != null) {
        videoSizeButton.setVisibility(View.VISIBLE);
    }
}

@Override
public void onClick(View view) {
    // The four groups share level numbers 0 to 5 and pass only the number, not the group. Ids not
    // listed here are ignored.
    switch (view.getId()) {
        case R.id.tone_level_none:
            saveBeautyLevel(0);
            formatBeautyLevel(0);
            break;
        case R.id.tone_level_1:
            saveBeautyLevel(1);
            formatBeautyLevel(1);
            break;
        case R.id.tone_level_2:
            saveBeautyLevel(2);
            formatBeautyLevel(2);
            break;
        case R.id.tone_level_3:
            saveBeautyLevel(3);
            formatBeautyLevel(3);
            break;
        case R.id.tone_level_4:
            saveBeautyLevel(4);
            formatBeautyLevel(4);
            break;
        case R.id.tone_level_5:
            saveBeautyLevel(5);
            formatBeautyLevel(5);
            break;
        case R.id.skin_level_none:
            saveBeautyLevel(0);
            formatBeautyLevel(0);
            break;
        case R.id.skin_level_1:
            saveBeautyLevel(1);
            formatBeautyLevel(1);
            break;
        case R.id.skin_level_2:
            saveBeautyLevel(2);
            formatBeautyLevel(2);
            break;
        case R.id.skin_level_3:
            saveBeautyLevel(3);
            formatBeautyLevel(3);
            break;
        case R.id.skin_level_4:
            saveBeautyLevel(4);
            formatBeautyLevel(4);
            break;
        case R.id.skin_level_5:
            saveBeautyLevel(5);
            formatBeautyLevel(5);
            break;
        case R.id.facelift_level_none:
            saveBeautyLevel(0);
            formatBeautyLevel(0);
            break;
        case R.id.facelift_level_1:
            saveBeautyLevel(1);
            formatBeautyLevel(1);
            break;
        case R.id.facelift_level_2:
            saveBeautyLevel(2);
            formatBeautyLevel(2);
            break;
        case R.id.facelift_level_3:
            saveBeautyLevel(3);
            formatBeautyLevel(3);
            break;
        case R.id.facelift_level_4:
            saveBeautyLevel(4);
            formatBeautyLevel(4);
            break;
        case R.id.facelift_level_5:
            saveBeautyLevel(5);
            formatBeautyLevel(5);
            break;
        case R.id.bigeyes_level_none:
            saveBeautyLevel(0);
            formatBeautyLevel(0);
            break;
        case R.id.bigeyes_level_1:
            saveBeautyLevel(1);
            formatBeautyLevel(1);
            break;
        case R.id.bigeyes_level_2:
            saveBeautyLevel(2);
            formatBeautyLevel(2);
            break;
        case R.id.bigeyes_level_3:
            saveBeautyLevel(3);
            formatBeautyLevel(3);
            break;
        case R.id.bigeyes_level_4:
            saveBeautyLevel(4);
            formatBeautyLevel(4);
            break;
        case R.id.bigeyes_level_5:
            saveBeautyLevel(5);
            formatBeautyLevel(5);
            break;
    }
}

final void updateBeautyTabs() {
    // Every tab is first reset to its unselected icon and white label, so at most one tab ends up
    // highlighted.
    beautySmoothIcon.setImageResource(R.drawable.ic_beauty_smooth);
    toneIcon.setImageResource(R.drawable.ic_beauty_tone);
    faceliftIcon.setImageResource(R.drawable.ic_beauty_facelift);
    bigEyesIcon.setImageResource(R.drawable.ic_beauty_big_eyes);
    beautySmoothLabel.setTextColor(Color.WHITE);
    toneLabel.setTextColor(Color.WHITE);
    faceliftLabel.setTextColor(Color.WHITE);
    bigEyesLabel.setTextColor(Color.WHITE);
    int activeBeautyLevel = 0;
    if (beautyModeActive) {
        beautySmoothIcon.setImageResource(R.drawable.ic_beauty_smooth_sel);
        beautySmoothLabel.setTextColor(getResources().getColor(R.color.primary_color_blue));
        if (glRender != null) {
            if (glRender.frontCamera) {
                // Front smoothing defaults to 3. Rear smoothing and the other tabs default to 0.
                activeBeautyLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_front_beauty_level", 3);
            } else {
                activeBeautyLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_rear_beauty_level", 0);
            }
        }
    } else if (toneModeActive) {
        toneIcon.setImageResource(R.drawable.ic_beauty_tone_sel);
        toneLabel.setTextColor(getResources().getColor(R.color.primary_color_blue));
        activeBeautyLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
    } else if (faceliftModeActive) {
        faceliftIcon.setImageResource(R.drawable.ic_beauty_facelift_sel);
        faceliftLabel.setTextColor(getResources().getColor(R.color.primary_color_blue));
        activeBeautyLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
    } else if (bigEyesModeActive) {
        bigEyesIcon.setImageResource(R.drawable.ic_beauty_big_eyes_sel);
        bigEyesLabel.setTextColor(getResources().getColor(R.color.primary_color_blue));
        activeBeautyLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
    }
    // The level comes from the first active tab, checked in the order smoothing, tone, facelift,
    // big eyes. If no flag is set, or glRender is null while smoothing is active, it is 0.
    saveBeautyLevel(activeBeautyLevel);
}

public final void applyGridLayout(String str) {
    try {
        if (CamGalaxyApplication.isSceneOrFrameEffect) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
        }
        if (isHdrOn()) {
            updateHdrIcon();
        }
        // collageEnabled is set just above, so both controllers always receive the mode.
        collageEnabled = true;
        // The grid strings map to modes as 1x2=1, 2x1=2, 2x2=3, 1x3=4, 3x1=5, 3x3=6. Any other
        // string changes no mode, but the indicator still shows and flash is still blocked.
        switch (str) {
            case "1x2":
                if (collageEnabled) {
                    cameraController2.setCollageMode(1);
                }
                collageAdapter.setCollageMode(1);
                break;
            case "1x3":
                if (collageEnabled) {
                    cameraController2.setCollageMode(4);
                }
                collageAdapter.setCollageMode(4);
                break;
            case "2x1":
                if (collageEnabled) {
                    cameraController2.setCollageMode(2);
                }
                collageAdapter.setCollageMode(2);
                break;
            case "2x2":
                if (collageEnabled) {
                    cameraController2.setCollageMode(3);
                }
                collageAdapter.setCollageMode(3);
                break;
            case "3x1":
                if (collageEnabled) {
                    cameraController2.setCollageMode(5);
                }
                collageAdapter.setCollageMode(5);
                break;
            case "3x3":
                if (collageEnabled) {
                    cameraController2.setCollageMode(6);
                }
                collageAdapter.setCollageMode(6);
                break;
            default:
                break;
        }
        collageIndicator.setVisibility(View.VISIBLE);
        if (flashButton != null) {
            // Flash is unavailable in collage mode
            flashButton.setImageResource(R.drawable.ic_flash_useless);
            flashButton.setClickable(false);
            // Clicks come back 700 ms later on the main thread, whatever mode is active by then.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    flashButton.setClickable(true);
                }
            }, 700L);
        }
    } catch (Exception exception) {
    }
}

// Lays out the preview and the square masks for the "1x1", "4x3" or full-screen ratio.
void applyRatioLayout(String ratio) {
    // Skip relayout while the indicator is auto-scrolling; the masks, bars and flags stay as they
    // were.
    if (IndicatorState.autoScrolling) {
        return;
    }
    View maskSquare1 = findViewById(R.id.mask_square1);
    View maskSquare2 = findViewById(R.id.mask_square2);
    View indicatorLayout = findViewById(R.id.indicator_layout);
    View beautyButton = findViewById(R.id.ib_beauty);
    View galleryButton = findViewById(R.id.civ_gallery);
    View topBar = findViewById(R.id.top_bar);
    int topBarHeight = topBar.getHeight();
    int screenWidth = ScreenUtil.getScreenWidth();
    int screenHeight = ScreenUtil.getScreenHeight();
    RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskSquare1.getLayoutParams();
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) maskSquare2.getLayoutParams();
    indicatorLayout.getLayoutParams();
    // The flags record which ratio was applied last, and each branch picks its transition from
    // them. isFullMode and bottomPanelVisible mean 4x3. isFlipped and isGlReady mean 1x1.
    // isFullBarsHidden and isFullAnimating mean full screen.
    if (ratio.equals("1x1")) {
        ObjectAnimator animatorMoveTopBarOut = ObjectAnimator.ofFloat((Object) topBar, "translationY", new float[]{(float) topBar.getHeight(), 0.0f});
        // A zero duration snaps the top bar from one bar height down to translation 0, so it is
        // always shown at rest.
        animatorMoveTopBarOut.setDuration(0);
        animatorMoveTopBarOut.start();
        topBar.setBackgroundColor(getResources().getColor(R.color.primary_background));
        indicatorLayout.setBackgroundColor(getResources().getColor(R.color.primary_background));
        maskSquare1.setVisibility(View.VISIBLE);
        maskSquare2.setVisibility(View.VISIBLE);
        if (isFullMode || bottomPanelVisible) {
            // Coming from 4x3, the masks slide in from just past their own height over 100 ms. The
            // preview margins are set only when the set ends or is cancelled.
            ObjectAnimator tSquare1Anim = ObjectAnimator.ofFloat((Object) maskSquare1, "translationY", new float[]{(float) (-maskSquare1.getHeight()), 0.0f});
            ObjectAnimator tSquare2Anim = ObjectAnimator.ofFloat((Object) maskSquare2, "translationY", new float[]{(float) maskSquare2.getHeight(), 0.0f});
            pulseAnim.setDuration(100);
            pulseAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Whether the bottom controls fit below a 4:3 preview placed under the top bar
                    boolean isMVersion =
                            beautyButton.getHeight() + galleryButton.getHeight() / 2 << 1 < screenHeight - (screenWidth * 4 / 3) - topBarHeight;
                    // Shift binds looser than +, so the test is (beauty + gallery/2) * 2 < space
                    // left below a 4:3 preview. Example: width 1080, height 2340, top bar 150
                    // gives 2340 - 1440 - 150 = 750. Buttons of 200 and 160 need (200 + 80) * 2 =
                    // 560, which fits.
                    if (isMVersion) {
                        // The square preview is centred where a 4:3 preview would sit. Example:
                        // width 1080 gives (1440 - 1080) / 2 = 180 below the top bar.
                        previewLayoutParams.topMargin = topBarHeight + (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    } else {
                        previewLayoutParams.topMargin = (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    }
                    // The top mask spans from the bar's bottom edge to the preview's top edge. The
                    // bottom mask spans from the preview's bottom edge to the screen's bottom
                    // edge.
                    layoutParams.topMargin = topBar.getHeight();
                    layoutParams.height = previewLayoutParams.topMargin - layoutParams.topMargin;
                    layoutParams2.topMargin = previewLayoutParams.topMargin + screenWidth;
                    layoutParams2.height = ScreenUtil.getScreenHeight() - layoutParams2.topMargin;
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    boolean isMVersion =
                            beautyButton.getHeight() + galleryButton.getHeight() / 2 << 1 < screenHeight - (screenWidth * 4 / 3) - topBarHeight;
                    if (isMVersion) {
                        previewLayoutParams.topMargin = topBarHeight + (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    } else {
                        previewLayoutParams.topMargin = (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    }
                    layoutParams.topMargin = topBar.getHeight();
                    layoutParams.height = previewLayoutParams.topMargin - layoutParams.topMargin;
                    layoutParams2.topMargin = previewLayoutParams.topMargin + screenWidth;
                    layoutParams2.height = ScreenUtil.getScreenHeight() - layoutParams2.topMargin;
                }
            });
            pulseAnim.play(tSquare1Anim).with(tSquare2Anim);
            pulseAnim.start();
            isFullMode = false;
            bottomPanelVisible = false;
        } else if (isFullBarsHidden || isFullAnimating) {
            // Coming from full screen, the top bar was not covering the top mask's start, so the
            // top mask starts a further bar height higher.
            ObjectAnimator blockLeftAnim = ObjectAnimator.ofFloat((Object) maskSquare1, "translationY", new float[]{(float) (-(maskSquare1.getHeight() + topBarHeight)), 0.0f});
            ObjectAnimator blockRightAnim = ObjectAnimator.ofFloat((Object) maskSquare2, "translationY", new float[]{(float) maskSquare2.getHeight(), 0.0f});
            flashSet.setDuration(100);
            flashSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    boolean isMVersion =
                            beautyButton.getHeight() + galleryButton.getHeight() / 2 << 1 < screenHeight - (screenWidth * 4 / 3) - topBarHeight;
                    if (isMVersion) {
                        previewLayoutParams.topMargin = topBarHeight + (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    } else {
                        previewLayoutParams.topMargin = (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    }
                    layoutParams.topMargin = topBar.getHeight();
                    layoutParams.height = previewLayoutParams.topMargin - layoutParams.topMargin;
                    layoutParams2.topMargin = previewLayoutParams.topMargin + screenWidth;
                    layoutParams2.height = ScreenUtil.getScreenHeight() - layoutParams2.topMargin;
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    boolean isMVersion =
                            beautyButton.getHeight() + galleryButton.getHeight() / 2 << 1 < screenHeight - (screenWidth * 4 / 3) - topBarHeight;
                    if (isMVersion) {
                        previewLayoutParams.topMargin = topBarHeight + (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    } else {
                        previewLayoutParams.topMargin = (((screenWidth * 4) / 3) - screenWidth) / 2;
                        previewLayoutParams.height = screenWidth;
                    }
                    layoutParams.topMargin = topBar.getHeight();
                    layoutParams.height = previewLayoutParams.topMargin - layoutParams.topMargin;
                    layoutParams2.topMargin = previewLayoutParams.topMargin + screenWidth;
                    layoutParams2.height = ScreenUtil.getScreenHeight() - layoutParams2.topMargin;
                }
            });
            flashSet.play(blockLeftAnim).with(blockRightAnim);
            flashSet.start();
            // Only the 1x1 flags are set after this branch, so the next ratio change knows it
            // leaves 1x1.
            isFullBarsHidden = false;
            isFullAnimating = false;
        }
        isFlipped = true;
    } else if (ratio.equals("4x3")) {
        ObjectAnimator animatorMoveTopBarOut2 = ObjectAnimator.ofFloat((Object) topBar, "translationY", new float[]{(float) topBar.getHeight(), 0.0f});
        animatorMoveTopBarOut2.setDuration(0);
        animatorMoveTopBarOut2.start();
        if (isFullBarsHidden || isFullAnimating) {
            maskSquare1.setVisibility(View.GONE);
            maskSquare2.setVisibility(View.GONE);
            // The 4:3 height uses integer division. For example, 1080 gives 1440 and 1000 gives
            // 1333.
            boolean isMVersion2 =
                    beautyButton.getHeight() + galleryButton.getHeight() / 2 << 1 < screenHeight - ((screenWidth * 4) / 3) - topBarHeight;
            // If the bottom controls fit, the preview sits under an opaque top bar. Otherwise it
            // starts at 0 and the bar is drawn translucent over it.
            if (isMVersion2) {
                previewLayoutParams.topMargin = topBarHeight;
                previewLayoutParams.height = (screenWidth * 4) / 3;
                indicatorLayout.setBackgroundColor(getResources().getColor(R.color.primary_background));
                topBar.setBackgroundColor(getResources().getColor(R.color.primary_background));
            } else {
                previewLayoutParams.topMargin = 0;
                previewLayoutParams.height = (screenWidth * 4) / 3;
                topBar.setBackgroundColor(getResources().getColor(R.color.translucent_bar_background));
                indicatorLayout.setBackgroundColor(getResources().getColor(R.color.primary_background));
            }
            isFullBarsHidden = false;
            isFullAnimating = false;
        } else if (isFlipped || isGlReady) {
            boolean isMVersion3 =
                    beautyButton.getHeight() + galleryButton.getHeight() / 2 << 1 < screenHeight - ((screenWidth * 4) / 3) - topBarHeight;
            if (isMVersion3) {
                previewLayoutParams.topMargin = topBarHeight;
                previewLayoutParams.height = (screenWidth * 4) / 3;
                indicatorLayout.setBackgroundColor(getResources().getColor(R.color.primary_background));
                topBar.setBackgroundColor(getResources().getColor(R.color.primary_background));
            } else {
                previewLayoutParams.topMargin = 0;
                previewLayoutParams.height = (screenWidth * 4) / 3;
                topBar.setBackgroundColor(getResources().getColor(R.color.translucent_bar_background));
                indicatorLayout.setBackgroundColor(getResources().getColor(R.color.primary_background));
            }
            ObjectAnimator tSquare1Anim2 = ObjectAnimator.ofFloat((Object) maskSquare1, "translationY", new float[]{0.0f, (float) (-maskSquare1.getHeight())});
            ObjectAnimator tSquare2Amin2 = ObjectAnimator.ofFloat((Object) maskSquare2, "translationY", new float[]{0.0f, (float) maskSquare2.getHeight()});
            // A zero duration hides the masks at once. The listener then marks them GONE so they
            // no longer take touches or draw.
            hideMasksAnimatorSet.setDuration(0);
            hideMasksAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    maskSquare1.setVisibility(View.GONE);
                    maskSquare2.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    maskSquare1.setVisibility(View.GONE);
                    maskSquare2.setVisibility(View.GONE);
                }
            });
            hideMasksAnimatorSet.play(tSquare1Anim2).with(tSquare2Amin2);
            hideMasksAnimatorSet.start();
            isFlipped = false;
            isGlReady = false;
        }
        // isFullMode is set even when neither branch ran, so the next change treats the current
        // state as 4x3.
        isFullMode = true;
    } else {
        previewLayoutParams.topMargin = 0;
        // On tablets the full-screen height depends on ScreenUtil.isFullScreen; on other devices
        // it is the plain screen height.
        if (ScreenUtil.isTablet(CamGalaxyApplication.getInstance())) {
            if (ScreenUtil.isFullScreen) {
                previewLayoutParams.height = screenHeight;
                if (Build.VERSION.SDK_INT >= 21) {
                    com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, getResources().getColor(R.color.primary_background));
                }
            } else {
                previewLayoutParams.height = screenHeight + com.blankj.utilcode.util.BarUtils.getNavBarHeight();
            }
        } else {
            previewLayoutParams.height = screenHeight;
        }
        // From 4x3 there are no masks showing, so they are hidden without animation.
        if (isFullMode || bottomPanelVisible) {
            maskSquare1.setVisibility(View.GONE);
            maskSquare2.setVisibility(View.GONE);
            topBar.setBackgroundColor(getResources().getColor(R.color.translucent_bar_background));
            indicatorLayout.setBackgroundColor(542724685);
            isFullMode = false;
            bottomPanelVisible = false;
        } else if (isFlipped || isGlReady) {
            ObjectAnimator blockLeftAnim2 = ObjectAnimator.ofFloat((Object) maskSquare1, "translationY", new float[]{0.0f, (float) (-maskSquare1.getHeight())});
            ObjectAnimator blockRightAnim2 = ObjectAnimator.ofFloat((Object) maskSquare2, "translationY", new float[]{0.0f, (float) maskSquare2.getHeight()});
            blurAnimator.setDuration(100);
            blurAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    maskSquare1.setVisibility(View.GONE);
                    maskSquare2.setVisibility(View.GONE);
                    topBar.setBackgroundColor(getResources().getColor(R.color.translucent_bar_background));
                    indicatorLayout.setBackgroundColor(542724685);
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    maskSquare1.setVisibility(View.GONE);
                    maskSquare2.setVisibility(View.GONE);
                    topBar.setBackgroundColor(getResources().getColor(R.color.translucent_bar_background));
                    indicatorLayout.setBackgroundColor(542724685);
                }
            });
            blurAnimator.play(blockLeftAnim2).with(blockRightAnim2);
            blurAnimator.start();
            isFlipped = false;
            isGlReady = false;
        } else if (isFullBarsHidden || isFullAnimating) {
            maskSquare1.setVisibility(View.GONE);
            maskSquare2.setVisibility(View.GONE);
            topBar.setBackgroundColor(getResources().getColor(R.color.translucent_bar_background));
            indicatorLayout.setBackgroundColor(542724685);
            isFullBarsHidden = true;
            isFullAnimating = false;
        }
        // isFullBarsHidden ends true on every full-screen path, so the next change treats the
        // current state as full screen.
        isFullBarsHidden = true;
    }
}
    /**
     * Only one tab group is restyled: the first active mode in the order beauty, tone, face-lift,
     * big eyes. Level 0 selects the "none" cell. Levels outside 0 to 5 leave every cell
     * unselected.
     */
    private void highlightBeautyLevel(int level) {
        if (this.beautyModeActive) {
            this.beautyNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            this.beautyNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.beautyLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.beautyLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.beautyLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.beautyLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.beautyLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            // -1 is opaque white as an ARGB colour, used for the text of unselected levels.
            this.beautyLevel1Label.setTextColor(-1);
            this.beautyLevel2Label.setTextColor(-1);
            this.beautyLevel3Label.setTextColor(-1);
            this.beautyLevel4Label.setTextColor(-1);
            this.beautyLevel5Label.setTextColor(-1);
            switch (level) {
                case 0:
                    this.beautyNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.beautyNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    this.beautyLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.beautyLevel1Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 2:
                    this.beautyLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.beautyLevel2Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 3:
                    this.beautyLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.beautyLevel3Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 4:
                    this.beautyLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.beautyLevel4Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 5:
                    this.beautyLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.beautyLevel5Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
            }
            return;
        }
        if (this.toneModeActive) {
            this.toneNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            this.toneNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.toneLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.toneLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.toneLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.toneLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.toneLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.toneLevel1Label.setTextColor(-1);
            this.toneLevel2Label.setTextColor(-1);
            this.toneLevel3Label.setTextColor(-1);
            this.toneLevel4Label.setTextColor(-1);
            this.toneLevel5Label.setTextColor(-1);
            switch (level) {
                case 0:
                    this.toneNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.toneNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    this.toneLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.toneLevel1Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 2:
                    this.toneLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.toneLevel2Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 3:
                    this.toneLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.toneLevel3Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 4:
                    this.toneLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.toneLevel4Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 5:
                    this.toneLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.toneLevel5Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
            }
            return;
        }
        if (this.faceliftModeActive) {
            this.faceliftNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            this.faceliftNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.faceliftLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.faceliftLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.faceliftLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.faceliftLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.faceliftLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.faceliftLevel1Label.setTextColor(-1);
            this.faceliftLevel2Label.setTextColor(-1);
            this.faceliftLevel3Label.setTextColor(-1);
            this.faceliftLevel4Label.setTextColor(-1);
            this.faceliftLevel5Label.setTextColor(-1);
            switch (level) {
                case 0:
                    this.faceliftNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.faceliftNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    this.faceliftLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.faceliftLevel1Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 2:
                    this.faceliftLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.faceliftLevel2Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 3:
                    this.faceliftLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.faceliftLevel3Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 4:
                    this.faceliftLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.faceliftLevel4Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 5:
                    this.faceliftLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.faceliftLevel5Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
            }
            return;
        }
        if (this.bigEyesModeActive) {
            this.bigEyesNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            this.bigEyesNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.bigEyesLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.bigEyesLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.bigEyesLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.bigEyesLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.bigEyesLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            this.bigEyesLevel1Label.setTextColor(-1);
            this.bigEyesLevel2Label.setTextColor(-1);
            this.bigEyesLevel3Label.setTextColor(-1);
            this.bigEyesLevel4Label.setTextColor(-1);
            this.bigEyesLevel5Label.setTextColor(-1);
            switch (level) {
                case 0:
                    this.bigEyesNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.bigEyesNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    this.bigEyesLevel1Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.bigEyesLevel1Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 2:
                    this.bigEyesLevel2Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.bigEyesLevel2Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 3:
                    this.bigEyesLevel3Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.bigEyesLevel3Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 4:
                    this.bigEyesLevel4Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.bigEyesLevel4Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
                case 5:
                    this.bigEyesLevel5Label.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    this.bigEyesLevel5Label.setTextColor(getResources().getColor(R.color.primary_color_blue));
                    break;
            }
        }
    }

    /**
     * Highlights the chosen level for the active beauty tab, stores it under that tab's preference
     * key, and then reapplies all four levels.
     */
    private void saveBeautyLevel(int level) {
        // The level must be saved before applyBeautySettings runs, because that method reads every
        // level back from preferences rather than taking this argument.
        highlightBeautyLevel(level);
        if (this.beautyModeActive) {
            if (this.glRender != null) {
                // Beauty level is stored per camera, front and rear. With no renderer, nothing is
                // saved, although the highlight has already changed.
                if (this.glRender.frontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_front_beauty_level", level).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_rear_beauty_level", level).apply();
                }
            }
        } else if (this.toneModeActive) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_tone_level", level).apply();
        } else if (this.faceliftModeActive) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_facelift_level", level).apply();
        } else if (this.bigEyesModeActive) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_bigeyes_level", level).apply();
        }
        applyBeautySettings();
    }

    /**
     * Reads the four stored levels (beauty, tone, face-lift, big eyes) and brings the renderer,
     * the effect panels, the close button and the tab indicators in line with them. A level of 0
     * means off for each one.
     */
    private void applyBeautySettings() {
        int beautyValue;
        int index = 0;
        if (this.glRender != null) {
            if (this.glRender.frontCamera) {
                // Defaults differ per camera: with nothing saved, the front camera starts at level
                // 3 and the rear camera at 0.
                beautyValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_front_beauty_level", 3);
            } else {
                beautyValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_rear_beauty_level", 0);
            }
        } else {
            beautyValue = 0;
        }
        int toneValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        int faceliftValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        int bigEyesValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
        if (beautyValue == 0) {
            this.beautyActive = false;
            // The close button is hidden only when no filter, effect or beauty level remains.
            // Later steps in this method may show it again, so the last matching branch decides
            // what the user sees.
            if (!this.isFilterApplied && !this.effectApplied) {
                this.filterCloseButton.setVisibility(4);
            }
            this.beautyLevel = 0;
        } else {
            this.beautyActive = true;
            this.filterCloseButton.setVisibility(0);
            updateHdrIcon();
            this.beautyLevel = beautyValue;
        }
        // The beauty level is pushed to the renderer before the effect and tone steps below.
        this.glRender.setBeautifyLevel(this, beautyValue);
        // Face-lift and big-eyes effects take the place of stickers and masks. When both are 0, a
        // chosen sticker or mask is put back. If only a face-shape effect was current, the first
        // catalog entry is applied and that effect is forgotten.
        if (faceliftValue == 0 && bigEyesValue == 0) {
            if (this.activeEffect != null) {
                applyEffect(this.activeEffect);
                this.effectApplied = true;
            } else if (this.selectedItem != null) {
                applyColorEffect(this.selectedItem);
                this.effectApplied = true;
            } else if (this.faceShapeEffect != null) {
                applyFaceShapeEffect(EffectCatalog.faceShapes.get(0));
                this.effectApplied = false;
                this.faceShapeEffect = null;
            }
            if (!this.isFilterApplied && !this.beautyActive) {
                this.filterCloseButton.setVisibility(4);
            }
            if (this.effectApplied) {
                this.filterCloseButton.setVisibility(0);
            }
        } else {
            this.effectApplied = true;
            this.filterCloseButton.setVisibility(0);
            // Face-lift and big-eyes levels select a combined face effect by its name
            String expressionName = "eyes" + bigEyesValue + "face" + faceliftValue;
            // The loop does not stop at the first hit, so a later entry with the same name wins.
            // If no name matches, index stays 0 and the first catalog entry is applied. For
            // example, big eyes 2 and face-lift 0 look for "eyes2face0".
            for (int i = 0; i < EffectCatalog.faceShapes.size(); i++) {
                if (EffectCatalog.faceShapes.get(i).name.equals(expressionName)) {
                    index = i;
                }
            }
            applyFaceShapeEffect(EffectCatalog.faceShapes.get(index));
            // The combined face effect replaces whatever sticker was on, so every effect panel
            // drops its selection. The sticker button returns to its unselected image.
            this.adHelper.clearSelection();
            this.colorController.clearSelection();
            this.faceController.clearSelection();
            this.borderAdapter.clearSelection();
            this.frameDownloader.clearSelection();
            this.bodyController.clearSelection();
            this.summerEffectAdapter.clearSelection();
            this.customStickerAdapter.clearSelection();
            this.stickerButton.setImageResource(R.drawable.selector_sticker);
            CamGalaxyApplication.stickerActive = false;
        }
        if (toneValue == 0) {
            if (!this.isFilterApplied && !this.effectApplied && !this.beautyActive) {
                this.filterCloseButton.setVisibility(4);
            }
            this.pendingEffect = 0;
        } else {
            this.filterCloseButton.setVisibility(0);
            // pendingEffect keeps the tone level, and it is 0 when tone is off.
            this.pendingEffect = toneValue;
        }
        this.glRender.setToneLevel(toneValue);
        // The beauty button shows its selected image if any of the four levels is non-zero.
        if (beautyValue == 0 && toneValue == 0 && faceliftValue == 0 && bigEyesValue == 0) {
            this.beautyButton.setImageResource(R.drawable.selector_beauty);
        } else {
            this.beautyButton.setImageResource(R.drawable.selector_beauty_slt);
        }
        // setVisibility(4) and (0) are INVISIBLE and VISIBLE. INVISIBLE keeps each tab's layout
        // space when its dot is hidden.
        if (beautyValue == 0) {
            this.beautyIndicator.setVisibility(4);
        } else {
            this.beautyIndicator.setVisibility(0);
        }
        if (toneValue == 0) {
            this.toneIndicator.setVisibility(4);
        } else {
            this.toneIndicator.setVisibility(0);
        }
        if (faceliftValue == 0) {
            this.faceliftIndicator.setVisibility(4);
        } else {
            this.faceliftIndicator.setVisibility(0);
        }
        if (bigEyesValue == 0) {
            this.bigEyesIndicator.setVisibility(4);
        } else {
            this.bigEyesIndicator.setVisibility(0);
        }
    }

    /**
     * Only the stored values change here. The on-screen effect stays as it is until
     * applyBeautySettings runs again.
     */
    private void resetFaceSettings() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_facelift_level", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_bigeyes_level", 0).apply();
    }

    private void formatBeautyLevel(int level) {
        if (this.beautyModeActive) {
            String.valueOf(level);
        } else if (this.toneModeActive) {
            String.valueOf(level);
        } else if (this.faceliftModeActive) {
            String.valueOf(level);
        } else if (this.bigEyesModeActive) {
            String.valueOf(level);
        }
    }

    /**
     * Hides the collage background. The collage indicator is shown again only while collage is
     * enabled.
     */
    public void clickCollageBg(View view) {
        findViewById(R.id.rl_collage_bg).setVisibility(View.GONE);
        if (this.collageEnabled) {
            this.collageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports true only when camera "0" states FULL hardware support. Any other level, an SDK
     * below 21, or any exception or error gives false.
     */
    final boolean isFullHardwareCamera() {
        // The camera2 CameraManager API exists only from API 21.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            CameraManager manager = (CameraManager) CamGalaxyActivity.this.getSystemService(CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics("0");
            // Only camera id "0" is checked. If the value is missing, unboxing throws, and that is
            // caught below as false like any other failure.
            int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            return hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
        } catch (Exception e) {
            return false;
        } catch (Error e) {
            return false;
        }
    }

    /**
     * Must run after the content view is set, because it looks up views by id. It wires the beauty
     * pager, the filter list, every effect panel and the sticker tabs.
     */
    private void initViews() {
        beautyBigLayout = (FrameLayout) findViewById(R.id.rl_effect);
        beautyLayout = (FrameLayout) findViewById(R.id.beauty_layout);
        viewPager = (CustomViewPager) findViewById(R.id.beauty_pager);
        smoothLayout = (LinearLayout) findViewById(R.id.smooth);
        toneLayout = (LinearLayout) findViewById(R.id.tone);
        faceliftLayout = (LinearLayout) findViewById(R.id.face_lift);
        bigEyesLayout = (LinearLayout) findViewById(R.id.big_eyes);

        // Inflated with no parent because ViewListPagerAdapter attaches each page when the pager
        // requests it.
        skinView = View.inflate(this, R.layout.skin_btn_layout, null);
        toneView = View.inflate(this, R.layout.tone_btn_layout, null);
        faceliftView = View.inflate(this, R.layout.facelift_btn_layout, null);
        bigEyesView = View.inflate(this, R.layout.bigeyes_btn_layout, null);

        beautyNoneFrame = (FrameLayout) skinView.findViewById(R.id.skin_level_none);
        beautyNoneIcon = (ImageView) skinView.findViewById(R.id.skin_none_icon);
        beautyLevel1Label = (TextView) skinView.findViewById(R.id.skin_level_1);
        beautyLevel2Label = (TextView) skinView.findViewById(R.id.skin_level_2);
        beautyLevel3Label = (TextView) skinView.findViewById(R.id.skin_level_3);
        beautyLevel4Label = (TextView) skinView.findViewById(R.id.skin_level_4);
        beautyLevel5Label = (TextView) skinView.findViewById(R.id.skin_level_5);

        toneNoneFrame = (FrameLayout) toneView.findViewById(R.id.tone_level_none);
        toneNoneIcon = (ImageView) toneView.findViewById(R.id.tone_none_icon);
        toneLevel1Label = (TextView) toneView.findViewById(R.id.tone_level_1);
        toneLevel2Label = (TextView) toneView.findViewById(R.id.tone_level_2);
        toneLevel3Label = (TextView) toneView.findViewById(R.id.tone_level_3);
        toneLevel4Label = (TextView) toneView.findViewById(R.id.tone_level_4);
        toneLevel5Label = (TextView) toneView.findViewById(R.id.tone_level_5);

        faceliftNoneFrame = (FrameLayout) faceliftView.findViewById(R.id.facelift_level_none);
        faceliftNoneIcon = (ImageView) faceliftView.findViewById(R.id.facelift_none_icon);
        faceliftLevel1Label = (TextView) faceliftView.findViewById(R.id.facelift_level_1);
        faceliftLevel2Label = (TextView) faceliftView.findViewById(R.id.facelift_level_2);
        faceliftLevel3Label = (TextView) faceliftView.findViewById(R.id.facelift_level_3);
        faceliftLevel4Label = (TextView) faceliftView.findViewById(R.id.facelift_level_4);
        faceliftLevel5Label = (TextView) faceliftView.findViewById(R.id.facelift_level_5);

        bigEyesNoneFrame = (FrameLayout) bigEyesView.findViewById(R.id.bigeyes_level_none);
        bigEyesNoneIcon = (ImageView) bigEyesView.findViewById(R.id.bigeyes_none_icon);
        bigEyesLevel1Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_1);
        bigEyesLevel2Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_2);
        bigEyesLevel3Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_3);
        bigEyesLevel4Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_4);
        bigEyesLevel5Label = (TextView) bigEyesView.findViewById(R.id.bigeyes_level_5);

        beautySmoothIcon = (ImageView) findViewById(R.id.smooth_btn);
        toneIcon = (ImageView) findViewById(R.id.tone_btn);
        faceliftIcon = (ImageView) findViewById(R.id.face_lift_btn);
        bigEyesIcon = (ImageView) findViewById(R.id.big_eyes_btn);

        beautySmoothLabel = (TextView) findViewById(R.id.smooth_text);
        toneLabel = (TextView) findViewById(R.id.tone_text);
        faceliftLabel = (TextView) findViewById(R.id.face_lift_text);
        bigEyesLabel = (TextView) findViewById(R.id.big_eyes_text);

        beautyIndicator = findViewById(R.id.smooth_point);
        toneIndicator = findViewById(R.id.tone_point);
        faceliftIndicator = findViewById(R.id.face_lift_point);
        bigEyesIndicator = findViewById(R.id.big_eyes_point);

        // The order of pages must match the indices used by the tab click handlers and
        // onPageSelected: 0 skin, 1 tone, 2 facelift, 3 big eyes.
        pageViews.add(skinView);
        pageViews.add(toneView);
        pageViews.add(faceliftView);
        pageViews.add(bigEyesView);
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        smoothLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(0, false);
            }
        });

        toneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, false);
            }
        });

        faceliftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2, false);
            }
        });

        bigEyesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3, false);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The level buttons save to the tab whose page is shown.
                beautyModeActive = i == 0; toneModeActive = i == 1; faceliftModeActive = i == 2; bigEyesModeActive = i == 3;
                if (i == 0) {//美肤

                    // The page's "none" frame and icon are marked selected exactly when its
                    // level-1 label is visible.
                    beautyNoneFrame.setSelected(beautyLevel1Label.getVisibility() == View.VISIBLE);
                    beautyNoneIcon.setSelected(beautyLevel1Label.getVisibility() == View.VISIBLE);

                    // Each branch sets all four tabs, so exactly one tab shows the selected icon,
                    // indicator and label after any page change.
                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_slt_icon);
                    beautyIndicator.setVisibility(View.VISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_icon);
                    toneIndicator.setVisibility(View.INVISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_icon);
                    faceliftIndicator.setVisibility(View.INVISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_icon);
                    bigEyesIndicator.setVisibility(View.INVISIBLE);

                    beautySmoothLabel.setSelected(true);
                    toneLabel.setSelected(false);
                    faceliftLabel.setSelected(false);
                    bigEyesLabel.setSelected(false);

                } else if (i == 1) {

                    toneNoneFrame.setSelected(toneLevel1Label.getVisibility() == View.VISIBLE);
                    toneNoneIcon.setSelected(toneLevel1Label.getVisibility() == View.VISIBLE);

                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_icon);
                    beautyIndicator.setVisibility(View.INVISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_slt_icon);
                    toneIndicator.setVisibility(View.VISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_icon);
                    faceliftIndicator.setVisibility(View.INVISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_icon);
                    bigEyesIndicator.setVisibility(View.INVISIBLE);

                    beautySmoothLabel.setSelected(false);
                    toneLabel.setSelected(true);
                    faceliftLabel.setSelected(false);
                    bigEyesLabel.setSelected(false);

                } else if (i == 2) {

                    faceliftNoneFrame.setSelected(faceliftLevel1Label.getVisibility() == View.VISIBLE);
                    faceliftNoneIcon.setSelected(faceliftLevel1Label.getVisibility() == View.VISIBLE);

                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_icon);
                    beautyIndicator.setVisibility(View.INVISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_icon);
                    toneIndicator.setVisibility(View.INVISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_slt_icon);
                    faceliftIndicator.setVisibility(View.VISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_icon);
                    bigEyesIndicator.setVisibility(View.INVISIBLE);

                    beautySmoothLabel.setSelected(false);
                    toneLabel.setSelected(false);
                    faceliftLabel.setSelected(true);
                    bigEyesLabel.setSelected(false);

                } else if (i == 3) {

                    bigEyesNoneFrame.setSelected(bigEyesLevel1Label.getVisibility() == View.VISIBLE);
                    bigEyesNoneIcon.setSelected(bigEyesLevel1Label.getVisibility() == View.VISIBLE);

                    beautySmoothIcon.setImageResource(R.drawable.btn_skin_icon);
                    beautyIndicator.setVisibility(View.INVISIBLE);

                    toneIcon.setImageResource(R.drawable.btn_tone_icon);
                    toneIndicator.setVisibility(View.INVISIBLE);

                    faceliftIcon.setImageResource(R.drawable.btn_face_lift_icon);
                    faceliftIndicator.setVisibility(View.INVISIBLE);

                    bigEyesIcon.setImageResource(R.drawable.btn_big_eyes_slt_icon);
                    bigEyesIndicator.setVisibility(View.VISIBLE);

                    beautySmoothLabel.setSelected(false);
                    toneLabel.setSelected(false);
                    faceliftLabel.setSelected(false);
                    bigEyesLabel.setSelected(true);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        beautyNoneFrame.setOnClickListener(this);
        beautyLevel1Label.setOnClickListener(this);
        beautyLevel2Label.setOnClickListener(this);
        beautyLevel3Label.setOnClickListener(this);
        beautyLevel4Label.setOnClickListener(this);
        beautyLevel5Label.setOnClickListener(this);

        toneNoneFrame.setOnClickListener(this);
        toneLevel1Label.setOnClickListener(this);
        toneLevel2Label.setOnClickListener(this);
        toneLevel3Label.setOnClickListener(this);
        toneLevel4Label.setOnClickListener(this);
        toneLevel5Label.setOnClickListener(this);

        faceliftNoneFrame.setOnClickListener(this);
        faceliftLevel1Label.setOnClickListener(this);
        faceliftLevel2Label.setOnClickListener(this);
        faceliftLevel3Label.setOnClickListener(this);
        faceliftLevel4Label.setOnClickListener(this);
        faceliftLevel5Label.setOnClickListener(this);

        bigEyesNoneFrame.setOnClickListener(this);
        bigEyesLevel1Label.setOnClickListener(this);
        bigEyesLevel2Label.setOnClickListener(this);
        bigEyesLevel3Label.setOnClickListener(this);
        bigEyesLevel4Label.setOnClickListener(this);
        bigEyesLevel5Label.setOnClickListener(this);

        goToFirstFilterItem = (FrameLayout) findViewById(R.id.goto_filter_first_item);
        goToFirstFilterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterList is assigned further down in this method. The listener only reads it
                // on a click, after that assignment.
                filterList.scrollToPosition(0);
            }
        });

        filterList = (RecyclerView) findViewById(R.id.filter_list);
        filterList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);

        List<FilterType> tmpFilterTypes = new ArrayList<>();
        FilterType.values();
        // This copies only the first 95 FilterType constants. The enum must declare at least 95
        // values, and the 95 here must stay equal to the offset used in onFilterSelected.
        for (int i = 0; i < 95; i++) {
            tmpFilterTypes.add(FilterType.values()[i]);
        }

        filterPanel = new FilterAdapter(CamGalaxyActivity.this, tmpFilterTypes);
        filterList.setAdapter(filterPanel);
        filterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // The pending flag is cleared once, on the first horizontal scroll of more
                    // than 5 pixels. Exceptions raised here are ignored so scrolling goes on.
                    if (Math.abs(dx) > 5 && filterPanel.pendingScroll) {
                        filterPanel.pendingScroll = false;

                        filterPanel.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });

        filterPanel.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterSelected(int position, FilterType type) {
                // The store entry only redirects and leaves the current filter and its state
                // untouched.
                if (type == FilterType.STORE) {
                    openFilterShop(CamGalaxyActivity.this);
                    return;
                }

                if (FilterHelper.getName(type).equals("Oslo")) {
                    CamGalaxyActivity activity = CamGalaxyActivity.this;
                }

                PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_filters_para", FilterHelper.getName(type));

                showMessage(FilterHelper.getName(type));

                if (FilterHelper.isCustomFilter(type)) {
                    if (FilterAdapter.selectedFilterNames.size() > 0) {
                        // The offset assumes the list holds the 95 built-in types first, then one
                        // entry per name in FilterAdapter.selectedFilterNames, then the custom
                        // filters. For example, with 3 selected names, position 100 maps to custom
                        // index 100 - 95 - 3 = 2. If entries are added ahead of the custom
                        // filters, this offset and the one below must change with them.
                        glRender.setAssetFilter(filterPanel.getFilterName(position - 95 - FilterAdapter.selectedFilterNames.size()), type);
                        currentFilterName = filterPanel.getFilterName(position - 95 - FilterAdapter.selectedFilterNames.size());
                        currentFilterType = type;
                    } else {
                        glRender.setAssetFilter(filterPanel.getFilterName(position - 95), type);
                        currentFilterName = filterPanel.getFilterName(position - 95);
                        currentFilterType = type;
                    }
                } else {
                    glRender.setFilterType(type);
                    currentFilterName = null;
                    currentFilterType = null;
                }

                // Choosing NONE clears the filter state. The filter panel and bottom layout are
                // hidden either way.
                if (type.equals(FilterType.NONE)) {
                    isFilterApplied = false;
                    if (effectApplied||beautyActive){
                      //已应用效果或者美肤  不能隐藏
                    }else{
                        filterCloseButton.setVisibility(View.INVISIBLE);
                    }
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter);
                    currentFilterName = null;
                    currentFilterType = null;
                } else {
                    isFilterApplied = true;
                    removeFilterButton.setVisibility(View.VISIBLE);
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter_slt);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    // Any real filter leaves the close button visible, whatever the effect or
                    // beauty state.
                    updateHdrIcon();
                }
            }

            @Override
            public void onPositionChanged(int position) {
                ScrollHelper.scrollToPosition(filterList, position);
            }
        });
        settingsScroll = (ScrollView) findViewById(R.id.effect_scrollview);
        effectRecyclerView = (RecyclerView) findViewById(R.id.effect_list);
        effectRecyclerView.setHasFixedSize(true);
        localEffectLayoutManager = new CameraStaggeredGridLayoutManager(5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        effectRecyclerView.setLayoutManager(localEffectLayoutManager);

        adHelper = new LocalEffectAdapter(CamGalaxyActivity.this, EffectCatalog.localEffects);
        effectRecyclerView.setAdapter(adHelper);
        adHelper.setOnEffectChangeListener(new LocalEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter filter) {
                // A null filter means the local selection was cleared. The tilt-shift entries keep
                // their selection while tilt-shift is on.
                if (filter == null) {
                    resetEffects();
                    showControls();
                    updateHdrIcon();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isTiltShiftOn() || isTiltLineShiftOn()) {
                        adHelper.clearSelectionExceptTiltShift();
                    } else {
                        adHelper.clearSelection();
                    }
                    refreshEffectButtons();
                } else if (activeEffect == null || !activeEffect.equals(filter)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_local_effect_para", String.valueOf(EffectCatalog.localEffects.indexOf(filter)));
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    updateHdrIcon();
                    onEffectApplied();
                    // The first BlurEffect entry does not trigger onStickerEffectSelected.
                    if (!filter.equals(EffectCatalog.localEffects.get(0))) {
                        onStickerEffectSelected();
                    }
                    resetFaceSettings();
                    applyEffect(filter);
                    // Only one effect may stay highlighted across all panels, so every other
                    // adapter's selection is cleared. These fields are assigned further down in
                    // initViews. That works only because the listener fires on a tap, after
                    // initViews has returned.
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    summerEffectAdapter.clearSelection();
                    customStickerAdapter.clearSelection();
                    // Local effects always clear the scene/frame flag. The scenes and frame panels
                    // set it to true, the new-effect and summer panels leave it unchanged, and the
                    // download panel sets it only for names containing "scenes" or "frame".
                    CamGalaxyApplication.isSceneOrFrameEffect = false;
                    if (filter.name.equals("10012_2")) {
                        CamGalaxyActivity activity = CamGalaxyActivity.this;
                    }
                } else {
                    // When turning an effect off, the close button stays visible only if a filter
                    // or beauty is still applied.
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        effectListView = (RecyclerView) findViewById(R.id.online_effect_list);
        effectListView.setHasFixedSize(true);
        onlineEffectLayoutManager = new CameraStaggeredGridLayoutManager(5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        effectListView.setLayoutManager(onlineEffectLayoutManager);

        colorController = new OnlineEffectAdapter(this);
        effectListView.setAdapter(colorController);
        colorController.setOnEffectChangeListener(new OnlineEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter effect) {
                // Panel effects are compared by name, not by identity, so effect.name must be
                // non-null. Tapping the current effect again removes it.
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_online_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    applyColorEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    summerEffectAdapter.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = false;
                } else {
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        faceController = new GlassesEffectAdapter(this);
        faceController.setOnEffectChangeListener(new GlassesEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_glasses_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    applyColorEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    summerEffectAdapter.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = false;
                } else {
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        borderAdapter = new ScenesEffectAdapter(CamGalaxyActivity.this);
        borderAdapter.setOnEffectChangeListener(new ScenesEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_scenes_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    applyColorEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    // Only the scenes panel also calls into cameraModeAdapter when an effect is
                    // applied.
                    cameraModeAdapter.notifyDataSetChanged();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    summerEffectAdapter.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = true;
                } else {
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        frameDownloader = new FrameEffectAdapter(this);
        frameDownloader.setOnEffectChangeListener(new FrameEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_frame_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    applyColorEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);

                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    bodyController.clearSelection();
                    summerEffectAdapter.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                    CamGalaxyApplication.isSceneOrFrameEffect = true;
                } else {
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        bodyController = new NewEffectAdapter(this);
        bodyController.setOnEffectChangeListener(new NewEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter effect) {
                if (selectedItem == null || !selectedItem.name.equals(effect.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_new_effect_para", effect.name);
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    applyColorEffect(effect);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    summerEffectAdapter.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                } else {
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        summerEffectAdapter = new SummerEffectAdapter(this);
        summerEffectAdapter.setOnEffectChangeListener(new SummerEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter filter) {
                if (selectedItem == null || !selectedItem.name.equals(filter.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_summer_effect_para", filter.name);
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    applyColorEffect(filter);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    customStickerAdapter.clearSelection();
                    resetFaceSettings();
                } else {
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // downloadPaths is passed by reference and later refilled in place by the download tab.
        // The adapter and the activity share one list, so it must not be replaced with a new
        // instance.
        customStickerAdapter = new DownloadEffectAdapter(this, downloadPaths);
        customStickerAdapter.setOnEffectChangeListener(new DownloadEffectAdapter.EffectChangeListener() {
            @Override
            public void onEffectChanged(EffectFilter filter) {
                if (selectedItem == null || !selectedItem.name.equals(filter.name)) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_download_effect_para", filter.name);
                    releaseCurrentEffect();
                    hideControlPanel();
                    removeStickerButton.setVisibility(View.VISIBLE);
                    removeFilterButton.setVisibility(View.INVISIBLE);
                    applyColorEffect(filter);
                    filterCloseButton.setVisibility(View.VISIBLE);
                    updateHdrIcon();
                    onEffectApplied();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    adHelper.clearSelection();
                    colorController.clearSelection();
                    faceController.clearSelection();
                    borderAdapter.clearSelection();
                    frameDownloader.clearSelection();
                    bodyController.clearSelection();
                    summerEffectAdapter.clearSelection();
                    resetFaceSettings();
                    // When the name contains neither "scenes" nor "frame", the flag keeps its
                    // previous value.
                    if (filter.name.contains("scenes") || filter.name.contains("frame")) {
                        CamGalaxyApplication.isSceneOrFrameEffect = true;
                    }
                } else {
                    resetEffects();
                    removeStickerButton.setVisibility(View.INVISIBLE);
                    filterCloseButton.setVisibility(View.INVISIBLE);
                    if (isFilterApplied||beautyActive){
                        filterCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_list);
        stickerRecycler.setHasFixedSize(true);
        stickerLayoutManager = new CameraStaggeredGridLayoutManager(5);

        ArrayList<String> stickerPaths = new ArrayList<>();
        String stickerFolderName = "stickers" + File.separator + "watermark";
        try {
            // If the asset folder cannot be listed, stickerPaths stays empty and the stamp grid
            // shows nothing.
            for (String proFilename : getAssets().list(stickerFolderName)) {
                stickerPaths.add(stickerFolderName + File.separator + proFilename);
            }
        } catch (IOException e) {
        }
        bottomPanel = new StickerAdapter(this, stickerPaths);
        bottomPanel.fromAssets = true;
        stickerRecycler.setAdapter(bottomPanel);
        stickerRecycler.setLayoutManager(stickerLayoutManager);

        bottomPanel.setOnItemClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onItemClicked(int entity) {
                // fromAssets selects the source. When true, entity indexes stickerPaths under
                // assets. When false, entity indexes bottomPanel.stickerUrls, which hold absolute
                // file paths.
                if (bottomPanel.fromAssets) {
                    PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_stamp_effect_para", String.valueOf(entity));
                    StickerView stickerView = (StickerView) findViewById(R.id.sticker_view);
                    stickerView.setVisibility(View.VISIBLE);

                    AssetManager am = getAssets();

                    Bitmap b = null;
                    try {
                        // An unreadable asset leaves b null, and no sticker is added.
                        InputStream is = am.open(stickerPaths.get(entity));
                        b = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                    }

                    if (b != null) {
                        stickerView.addSticker(b);
                    }
                } else {
                    if (emojiPackDownloader != null) {
                        if (emojiPackDownloader.fromLocal) {
                            PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_emoji_effect_para", String.valueOf(entity));
                        } else {
                            PopupHelper.logEvent(CamGalaxyActivity.this, "main_click_heart_effect_para", String.valueOf(entity));
                        }
                    }
                    StickerView stickerView = (StickerView) findViewById(R.id.sticker_view);
                    stickerView.setVisibility(View.VISIBLE);

                    ArrayList<String> stickerFilenames = bottomPanel.stickerUrls;
                    Bitmap bitmap;
                    // Guards against a click index beyond the current file list, for example after
                    // the list was cleared by a tab change.
                    if (stickerFilenames.size() > 0 && stickerFilenames.size() > entity) {
                        String filename = stickerFilenames.get(entity);
                        bitmap = BitmapFactory.decodeFile(filename);

                        if (bitmap != null) {
                            stickerView.addSticker(bitmap);
                        }
                    }
                }
            }

            @Override
            public void onClearClicked() {
                stickerView.clearStickers();
            }
        });

        bottomRecycler = (RecyclerView) findViewById(R.id.sticker_tab_list);
        bottomRecycler.setHasFixedSize(true);
        emojiPackDownloader = new StickerTabAdapter(this);
        stickerTabLayoutManager = new LinearLayoutManager(this);
        stickerTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomRecycler.setLayoutManager(stickerTabLayoutManager);
        bottomRecycler.setHasFixedSize(true);
        bottomRecycler.setAdapter(this.emojiPackDownloader);
        emojiPackDownloader.setOnItemClickListener(new StickerTabAdapter.OnTabClickListener() {
            @Override
            public void onTabSelected(int position, String path) {
                emojiPaths.clear();
                // Tab positions: 0 is downloaded effects, 1 is local plus online effects, 2 to 6
                // are the AppConfig-backed panels, 7 is asset stamps, and any higher position is a
                // sticker folder at path.
                if (position == 0) {
                    downloadPaths.clear();
                    // Index 0 of the download list is always the "delete" entry, so file names
                    // start at index 1.
                    downloadPaths.add("delete");
                    File stickerDir = new File(StoragePaths.getDownloadDir());
                    if (stickerDir.exists() && stickerDir.isDirectory()) {
                        File[] stickers = stickerDir.listFiles();
                        if (stickers.length > 0) {
                            for (int i = 0; i < stickers.length; i++) {
                                String name = stickers[i].getName();
                                downloadPaths.add(name);
                            }
                        }
                    }
                    // pad the grid with empty cells
                    if (downloadPaths.size() < 20) {
                        int count = 20 - downloadPaths.size();
                        for (int i = 0; i < count; i++) {
                            downloadPaths.add("null");
                        }
                    }

                    customStickerAdapter.setData(downloadPaths);
                    // The download tab reuses the online effect grid, swapping in
                    // customStickerAdapter with the refreshed list.
                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(customStickerAdapter);
                    if (effectApplied) {
                        try {
                            for (int m = 0; m < downloadPaths.size(); m++) {
                                if (selectedItem != null && downloadPaths.get(m).equals(selectedItem.name)) {
                                    customStickerAdapter.setSelection(m);
                                    // This return also skips bottomPanel.clearSelection() at the
                                    // end of the listener. That holds for every branch that
                                    // restores a selection this way.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                } else if (position == 1) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    // Only this tab shows both effect grids at once. The other effect tabs hide
                    // the local grid with GONE so it takes no space.
                    effectRecyclerView.setVisibility(View.VISIBLE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(colorController);

                } else if (position == 2) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(bodyController);
                    // Data is pushed only when all four lists have exactly the expected count.
                    // Otherwise the adapter keeps whatever it held before, and no saved selection
                    // is restored.
                    if (AppConfig.newEffectPaths.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectThumbs.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectTitles.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectTags.size() == AppConfig.newEffectCount) {
                        bodyController.setData(AppConfig.newEffectPaths, AppConfig.newEffectThumbs,
                                AppConfig.newEffectTitles, AppConfig.newEffectTags);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.newEffectPaths.size(); m++) {
                                    // The stored paths are passed through DesDecryptor before
                                    // matching. A null result is skipped, and any exception ends
                                    // the search without selecting anything.
                                    String path1 = DesDecryptor.decryptDes(AppConfig.newEffectPaths.get(m));
                                    // Matching is by substring of the effect name, so the first
                                    // path that contains the name wins.
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        bodyController.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 3) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(summerEffectAdapter);
                    // Summer data is pushed only when the paths and thumbs lists both have the
                    // expected count.
                    if (AppConfig.summerEffectPaths.size() == AppConfig.summerEffectCount
                            && AppConfig.summerEffectThumbs.size() == AppConfig.summerEffectCount) {
                        summerEffectAdapter.setData(AppConfig.summerEffectPaths, AppConfig.summerEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.summerEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.summerEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        summerEffectAdapter.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 4) {

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(faceController);
                    // Glasses data is pushed only when both lists match glassesEffectCount.
                    if (AppConfig.glassesEffectPaths.size() == AppConfig.glassesEffectCount
                            && AppConfig.glassesEffectThumbs.size() == AppConfig.glassesEffectCount) {
                        faceController.setData(AppConfig.glassesEffectPaths, AppConfig.glassesEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.glassesEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.glassesEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        faceController.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 5) {//综艺场景

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(borderAdapter);
                    // Scene data is pushed only when both lists match scenesEffectCount.
                    if (AppConfig.scenesEffectPaths.size() == AppConfig.scenesEffectCount
                            && AppConfig.scenesEffectThumbs.size() == AppConfig.scenesEffectCount) {
                        borderAdapter.setData(AppConfig.scenesEffectPaths, AppConfig.scenesEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.scenesEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.scenesEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        borderAdapter.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 6) {//边框

                    settingsScroll.setVisibility(View.VISIBLE);
                    effectRecyclerView.setVisibility(View.GONE);
                    effectListView.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    bottomRecycler.setVisibility(View.VISIBLE);
                    effectListView.setAdapter(frameDownloader);
                    // Frame data is pushed only when both lists match frameEffectCount.
                    if (AppConfig.frameEffectPaths.size() == AppConfig.frameEffectCount
                            && AppConfig.frameEffectThumbs.size() == AppConfig.frameEffectCount) {
                        frameDownloader.setData(AppConfig.frameEffectPaths, AppConfig.frameEffectThumbs);
                        if (effectApplied) {
                            try {
                                for (int m = 0; m < AppConfig.frameEffectPaths.size(); m++) {
                                    String path1 = DesDecryptor.decryptDes(AppConfig.frameEffectPaths.get(m));
                                    if (path1 != null && selectedItem != null && path1.contains(selectedItem.name)) {
                                        frameDownloader.setSelection(m);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (position == 7) {
                    // Switching back to asset stamps makes clicks index stickerPaths again instead
                    // of stickerUrls.
                    bottomPanel.fromAssets = true;
                    bottomPanel.notifyDataSetChanged();
                    stickerRecycler.setVisibility(View.VISIBLE);
                    settingsScroll.setVisibility(View.INVISIBLE);
                    effectRecyclerView.setVisibility(View.INVISIBLE);
                    effectListView.setVisibility(View.INVISIBLE);
                } else {
                    stickerRecycler.setVisibility(View.VISIBLE);
                    settingsScroll.setVisibility(View.INVISIBLE);
                    effectRecyclerView.setVisibility(View.INVISIBLE);
                    effectListView.setVisibility(View.INVISIBLE);
                    // Files are added with absolute paths because the click handler decodes them
                    // with BitmapFactory.decodeFile.
                    categoryDirectory = new File(path);
                    if (categoryDirectory != null && categoryDirectory.exists() && categoryDirectory.isDirectory()) {
                        File[] files = categoryDirectory.listFiles();
                        // Every file in the category directory becomes a sticker entry, whatever
                        // its type.
                        if (files.length > 0) {
                            for (int j = 0; j < files.length; j++) {
                                String p = files[j].getAbsolutePath();
                                emojiPaths.add(p);
                            }
                        }
                    }

                    bottomPanel.fromAssets = false;
                    // The adapter gets the emojiPaths list itself. emojiPaths.clear() at the top
                    // of every tab selection therefore also empties the adapter's list, so it only
                    // shows what was just read from the category directory.
                    bottomPanel.stickerUrls = emojiPaths;
                    bottomPanel.notifyDataSetChanged();
                }
                // This runs for the sticker tabs and for effect tabs that found no matching
                // selection. Branches that restored a selection returned before this line.
                bottomPanel.clearSelection();
            }
        });

    }

    public static void requestLocationPermission() {
        try {
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.LOCATION");
            utils.mOnRationaleListener = new PermissionUtils.OnRationaleListener() {
                @Override
                public final void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again(true);
                }
            };
            utils.mFullCallback = new PermissionUtils.FullCallback() {
                @Override
                public final void onDenied(final List<String> list) {
                    if (!list.isEmpty()) {
                        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                        if (topActivity != null) {
                            new android.support.v7.app.AlertDialog.Builder(topActivity).setTitle(android.R.string.dialog_alert_title)
                                    .setMessage(R.string.location_permission_denied_forever_message)
                                    .setPositiveButton(android.R.string.ok, new LocationDeniedSettingsListener())
                                    .setNegativeButton(android.R.string.cancel, new LocationDeniedCancelListener())
                                    .setCancelable(false).create().show();
                        }
                    }
                }
            };
            utils.mThemeCallback = new PermissionUtils.ThemeCallback() {
                @Override
                public final void onActivityCreate(final Activity activity) {
                    com.blankj.utilcode.util.ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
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
        // startProgressTimer keeps the recording's progress ticks in progressTimer.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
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

            filterPanel.loadFilters();

            int applyFilter = filterPanel.getOffsetByName(data.getStringExtra("apply_filter"));


            filterPanel.setSelectedPosition(applyFilter);

            filterPanel.notifyDataSetChanged();

            filterList.scrollToPosition(applyFilter);

            glRender.setAssetFilter(filterPanel.getFilterName(applyFilter - 95), filterPanel.getFilterType(applyFilter));

            currentFilterName = filterPanel.getFilterName(applyFilter - 95);

            currentFilterType = filterPanel.getFilterType(applyFilter);

            isFilterApplied = true;

            removeFilterButton.setVisibility(View.VISIBLE);

            removeStickerButton.setVisibility(View.INVISIBLE);

            filterButton.setImageResource(R.drawable.selector_filter_slt);

            filterCloseButton.setVisibility(View.VISIBLE);

            updateHdrIcon();
        }
    }

    final void requestCameraPermissions() {
        try {
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE");
            utils.mOnRationaleListener = new PermissionUtils.OnRationaleListener() {
                @Override
                public final void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again(true);
                }
            };
            utils.mFullCallback = new PermissionUtils.FullCallback() {
                @Override
                public final void onDenied(final List<String> list) {
                    if (!list.isEmpty()) {
                        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                        if (topActivity != null) {
                            new android.support.v7.app.AlertDialog.Builder(topActivity).setTitle(android.R.string.dialog_alert_title)
                                    .setMessage(R.string.camera_permission_denied_forever_message)
                                    .setPositiveButton(android.R.string.ok, new CameraDeniedSettingsListener())
                                    .setNegativeButton(android.R.string.cancel, new CameraDeniedCancelListener(topActivity))
                                    .setCancelable(false).create().show();
                        }
                        return;
                    }

                    try {
                        CamGalaxyActivity.this.finish();
                    } catch (Exception ignored) {
                    }
                }
            };
            utils.mThemeCallback = new PermissionUtils.ThemeCallback() {
                @Override
                public final void onActivityCreate(final Activity activity) {
                    com.blankj.utilcode.util.ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
        } catch (Exception e4) {
            try {
                ToastUtils.makeText(this, R.string.camera_permission_denied_forever_message).show();
            } catch (Exception ignored) {
            }
        }
    }

    final void requestMicrophonePermission() {
        try {
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.MICROPHONE");
            utils.mOnRationaleListener = new PermissionUtils.OnRationaleListener() {
                @Override
                public final void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again(true);
                }
            };
            utils.mFullCallback = new PermissionUtils.FullCallback() {
                @Override
                public final void onDenied(final List<String> list) {
                    if (!list.isEmpty()) {
                        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                        if (topActivity != null) {
                            new android.support.v7.app.AlertDialog.Builder(topActivity).setTitle(android.R.string.dialog_alert_title)
                                    .setMessage(R.string.microphone_permission_denied_forever_message)
                                    .setPositiveButton(android.R.string.ok, new MicrophoneDeniedSettingsListener())
                                    .setNegativeButton(android.R.string.cancel, new MicrophoneDeniedCancelListener())
                                    .setCancelable(false).create().show();
                        }
                    }
                }
            };
            utils.mThemeCallback = new PermissionUtils.ThemeCallback() {
                @Override
                public final void onActivityCreate(final Activity activity) {
                    com.blankj.utilcode.util.ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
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
                            filterPanel.notifyDataSetChanged();
                        }

                        if (adHelper != null) {
                            adHelper.notifyDataSetChanged();
                        }
                    } else if (TextUtils.equals(purchase.a(), "com.galaxyx.camera.x.removeads")) {

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_the_app_had_show_ad", true).apply();

                        if (filterPanel != null) {
                            filterPanel.notifyDataSetChanged();
                        }

                        if (adHelper != null) {
                            adHelper.notifyDataSetChanged();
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
        isRecordingPaused = false;
        isCameraPaused = false;
        if (activity.switchCameraButton != null) {
            activity.switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
        }
        if (IndicatorState.getSelectedIndex() == 0) {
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
        activity.bottomBarLayout.animate().alpha(0.0F).setDuration(0L).start();
        if (activity.maskView == null) {
            activity.maskView = (FrameLayout) activity.findViewById(R.id.mask_view);
        }
        activity.glRender.setRenderCallback(new FirstFrameCallback(activity));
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
        if (!activity.controlsVisible && activity.isLollipopCapable() && IndicatorState.getSelectedIndex() != 0) {
            if (activity.settingLabels.get(1).equals("hdr_off")) {
                closeOpenPanels(activity);
                if (activity.isCountingDown) {
                    activity.isCountingDown = false;
                }
                if (activity.settingLabels.get(12).equals("night_on") && IndicatorState.getSelectedIndex() != 0) {
                    toggleNightScene(activity);
                }
                if (activity.isSuperNightActive() && IndicatorState.getSelectedIndex() != 0) {
                    toggleNightScene(activity);
                }
                if (activity.exposureLocked) {
                    activity.hideExposureControls();
                }
                if (isPanoramaActive() && IndicatorState.getSelectedIndex() != 0) {
                    activity.stopPanorama();
                }
                activity.resetZoom();
                if (activity.beautyActive) {
                    activity.setBeautyLevel(0);
                }
                if (activity.pendingEffect != 0) {
                    activity.glRender.setToneLevel(0);
                    activity.pendingEffect = 0;
                }
                if (activity.effectApplied) {
                    activity.resetEffects();
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                if (preferences.getBoolean("preference_first_use_hdr", true)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.hdr_dialog_title));
                    builder.setMessage(activity.getResources().getString(R.string.hdr_dialog_message));
                    builder.setPositiveButton(activity.getResources().getString(R.string.hdr_dialog_positive), null);
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogShowListener(activity, dialog));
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
                activity.cameraModeAdapter.notifyDataSetChanged();
                return;
            }
            activity.updateHdrIcon();
            return;
        }
        if (IndicatorState.getSelectedIndex() != 0 && !activity.controlsVisible) {
            try {
                ToastUtils.makeText(activity, activity.getResources().getString(R.string.not_support_hdr)).show();
            } catch (Exception ignored) {
            }
            if (activity.cameraControl != null) {
                String info = Build.VERSION.SDK_INT + "," + activity.isMediaCodecSupported + "," + activity.cameraController2.hardwareLevel;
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
        activity.cameraModeAdapter.notifyDataSetChanged();
    }

    static void toggleTouchShot(CamGalaxyActivity activity) {
        // Only the label changes; touch shot state is not persisted here. Any label other than
        // "touch_off" becomes "touch_off".
        if (activity.settingLabels.get(3).equals("touch_off")) {
            activity.settingLabels.set(3, "touch_on");
        } else {
            activity.settingLabels.set(3, "touch_off");
        }
        activity.cameraModeAdapter.notifyDataSetChanged();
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
        if (s.equals("0") && activity.isOverlayTimerActive()) {
            activity.cancelOverlayTimer();
        }
        editor.putString("preference_timer", s);
        editor.apply();
        String clickEvent = "main_click_timer_" + s + "s";
        // Label follows the stored seconds. For example, "10" becomes "timer_10s".
        activity.settingLabels.set(4, "timer_" + s + "s");
        activity.cameraModeAdapter.notifyDataSetChanged();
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
        activity.cameraModeAdapter.notifyDataSetChanged();
        editor.putBoolean("preference_shutter_sound", !enabled);
        editor.apply();
    }

    static void toggleVignette(CamGalaxyActivity activity) {
        if (activity.settingLabels.get(6).equals("vignette_off")) {
            // An active filter effect is cleared before the vignette is switched on, so the two
            // are not on together.
            if (activity.isFilterApplied) {
                activity.clearFilter();
            }
            activity.settingLabels.set(6, "vignette_on");
            activity.glRender.setVignette(true);
            activity.vignetteSeekBar.setVisibility(View.VISIBLE);
            // Each enable resets the strength to 5, whatever was set last time.
            activity.vignetteSeekBar.setProgress(5);
            activity.cameraModeAdapter.notifyDataSetChanged();
            activity.hideMoreMenu();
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
                    int screenHeight = ScreenUtil.getScreenHeight();
                    Toast toast = ToastUtils.makeText(activity, "");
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
            activity.hideMoreMenu();
            activity.removeStickerButton.setVisibility(View.INVISIBLE);
            activity.removeFilterButton.setVisibility(View.INVISIBLE);
            activity.exposureLockButton.setVisibility(View.INVISIBLE);
        } else if (activity.settingLabels.get(7).equals("tilt_shift_on")) {
            activity.cameraController2.setTiltShiftEnabled(false);
            // While colour temperature is on, entering linear tilt shift records that in
            // preference_color_temperature_tilt_shift.
            if (isIndicatorIdle()) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("preference_color_temperature_tilt_shift", true);
                editor.apply();
            }
            if (activity.isFilterApplied) {
                activity.clearFilter();
            }
            if (activity.reductionOn) {
                activity.disableNoiseReduction();
            }
            activity.settingLabels.set(7, "tilt_line_shift");
            activity.cameraController2.setTiltShiftLineEnabled(true);
            activity.hideMoreMenu();
            activity.hideMoreMenu();
            activity.removeStickerButton.setVisibility(View.INVISIBLE);
            activity.removeFilterButton.setVisibility(View.INVISIBLE);
            activity.exposureLockButton.setVisibility(View.INVISIBLE);
        } else {
            activity.disableTiltShift();
            if (activity.effectAdapter != null && activity.effectAdapter.state == 0) {
                activity.effectAdapter.reload();
            }
        }
        activity.cameraModeAdapter.notifyDataSetChanged();
    }

    /**
     * The label in slot 8 decides the direction, not reductionOn.
     */
    static void toggleReduction(CamGalaxyActivity activity) {
        if (activity.settingLabels.get(8).equals("reduction_off")) {
            activity.enableNoiseReduction();
        } else {
            activity.disableNoiseReduction();
        }
        activity.cameraModeAdapter.notifyDataSetChanged();
    }

    /**
     * The filter list is closed and reduction disabled before the mode check, so this happens even
     * when the collage panel does not open.
     */
    static void openCollage(CamGalaxyActivity activity) {
        activity.closeFilterList();
        activity.disableNoiseReduction();
        // The collage panel opens only in photo mode while the mode indicator reads 3.
        if (!activity.videoMode && IndicatorState.getSelectedIndex() == 3) {
            if (activity.moreButton != null && activity.moreButton.isSelected()) {
                activity.hideMoreMenu();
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
        activity.cameraModeAdapter.notifyDataSetChanged();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }

    static void toggleZoomLens(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true);
        // Turning the zoom lens on also hides an open exposure panel. Turning it off leaves panels
        // alone.
        if (enabled) {
            activity.settingLabels.set(11, "zoom_lens_off");
        } else {
            activity.settingLabels.set(11, "zoom_lens_on");
            if (activity.exposurePanelShown) {
                activity.showExposureControls();
            }
        }
        activity.cameraModeAdapter.notifyDataSetChanged();
        editor.putBoolean("preference_photo_zoom_lens", !enabled);
        editor.apply();
        // Runs after apply(), whose in-memory update is immediate, so a read of the preference
        // here sees the new value.
        activity.updateZoomLensVisibility();
    }

    static void toggleNightScene(CamGalaxyActivity activity) {
        // When nightSceneAvailable is false, the whole toggle does nothing, including the label
        // refresh.
        if (activity.nightSceneAvailable) {
            try {
                if (activity.cameraControl != null) {
                    List<String> list = activity.cameraController2.isoValues;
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
                    activity.cameraControl.cameraController.updateParameters();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                }
                activity.proModeLayout.setVisibility(View.GONE);
            } else {
                // Night scene on: use the highest ISO.
                activity.hideMoreMenu();
                activity.settingLabels.set(12, "night_on");
                if (activity.isoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.isoValues.get(activity.isoValues.size() - 1));
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                    activity.cameraControl.cameraController.updateParameters();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(R.id.tv_pro_mode))
                        .setText(activity.getResources().getString(R.string.more_night_scene));
                activity.proModeLayout.setVisibility(View.VISIBLE);
            }
            activity.cameraModeAdapter.notifyDataSetChanged();
        }
    }

    static void updateFlashLayout(CamGalaxyActivity activity) {
        try {
            // Only modes 0 and 1 hide the flash, and only for the front camera. Every other mode
            // shows it. A missing view or null glRender is swallowed.
            if (IndicatorState.getSelectedIndex() != 0 && IndicatorState.getSelectedIndex() != 1) {
                activity.findViewById(R.id.flash_layout).setVisibility(View.VISIBLE);
                return;
            }
            if (activity.glRender.frontCamera) {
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
        if (!activity.reductionOn && !activity.beautyActive && !activity.isPortraitModeOn()) {
            activity.updateFilterState();
        }
        activity.refreshModeUi();
        if (activity.videoMode) {
            // Switch back to photo mode.
            activity.videoMode = false;
            activity.shutterRecordsVideo = false;
            // Leaving video mode while recording stops the recording before the flag is cleared.
            if (activity.videoRecording) {
                activity.glRender.stopRecording();
                activity.enableMoreButton();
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
            if (activity.glRender.frontCamera) {
                activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            // Slot 1 reads "hdr_useless" when the camera lacks HDR, so the setting shows as
            // unavailable.
            if (activity.isLollipopCapable()) {
                activity.settingLabels.set(1, "hdr_off");
            } else {
                activity.settingLabels.set(1, "hdr_useless");
            }
            activity.settingLabels.set(9, "collage_off");
            activity.cameraModeAdapter.notifyDataSetChanged();
            activity.videoSizeButton.setVisibility(View.GONE);
            return;
        }
        activity.videoMode = true;
        // shutterRecordsVideo is what the shutter reads: a tap records in video mode.
        activity.shutterRecordsVideo = true;
        if (activity.hasStickers()) {
            activity.stickerView.clearStickers();
        }
        if (activity.isOverlayTimerActive()) {
            activity.cancelOverlayTimer();
        }
        if (screenRatio > 1.8) {
            activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
        } else {
            activity.shutterButton.setImageResource(R.drawable.ic_record);
        }
        activity.floatingCameraButton.setImageResource(R.drawable.ic_record);
        // Flash stays visible in video mode only when torch is supported. Otherwise it is hidden,
        // and this branch never makes it visible.
        if (!activity.cameraController2.isFlashModeSupported("flash_torch")) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
        // Collage is marked unavailable in video mode. Returning to photo mode resets it to
        // "collage_off".
        activity.settingLabels.set(9, "collage_useless");
        activity.cameraModeAdapter.notifyDataSetChanged();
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
                activity.stopTimers();
                activity.resetProgress();
                if (activity.cameraControl != null) {
                    activity.cameraControl.stopRecording();
                    activity.enableMoreButton();
                }
            } else {
                // Delay the stop so the recording lasts long enough.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.stopTimers();
                        activity.resetProgress();
                        if (activity.cameraControl != null) {
                            activity.cameraControl.stopRecording();
                            activity.enableMoreButton();
                        }
                    }
                }, 1900L - (System.currentTimeMillis() - activity.recordStartTime));
            }
        } else {
            // When no video is being recorded, any queued 275 messages are dropped and only the
            // timer and UI are reset.
            activity.messageHandler.removeMessages(275);
            activity.stopTimers();
            activity.resetProgress();
        }
        // Set on every path, even while the delayed stop has not run yet.
        activity.recording = false;
    }

    static void closeOpenPanels(final CamGalaxyActivity activity) {
        if (activity.isZoomPanelShown()) {
            activity.hideZoomPanel();
        }
        if (activity.exposurePanelShown) {
            activity.showExposureControls();
        }
        if (activity.settingsButton.isSelected()) {
            activity.hideMoreMenu();
        }
        if (isIndicatorIdle()) {
            activity.hideColorTempPanel();
        }
        activity.menuShown = false;
        activity.subMenuShown = false;
        // Side panels are hidden 100 ms later through the decor view. This runs after the panels
        // above have been closed and the menu flags cleared.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.hideMoreMenu();
            }
        }, 100L);
    }

    /**
     * When no preference is saved, the default depends on camera and total memory. Front is vga up
     * to 1024 MB and hd above. Rear is vga up to 1024 MB, hd from 1025 to 2048 MB, and fhd above.
     * A stored value always wins. getVideoSizePreference repeats this choice, so the two must stay
     * in step.
     */
    static void applyVideoSizePreference(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        applyAspectRatio(activity, ratioFromVideoSize(activity.glRender.frontCamera
                ? CamGalaxyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : CamGalaxyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : CamGalaxyApplication.getTotalMemoryMb() > 1024L && CamGalaxyApplication.getTotalMemoryMb() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd")));
    }

    // Resizes the preview and shows or hides the square masks for the chosen aspect ratio
    static void applyAspectRatio(CamGalaxyActivity activity, String ratio) {
        // Does nothing unless ratio switching is enabled. "1x1" and "4x3" are matched exactly, any
        // other string is treated as full screen, and a null ratio throws. View heights read below
        // are 0 before layout, so this is meant to run on the UI thread after the views are
        // measured.
        if (IndicatorState.ratioSwitchEnabled) {
            View maskTop = activity.findViewById(R.id.mask_square1);
            View maskBottom = activity.findViewById(R.id.mask_square2);
            View indicatorLayout = activity.findViewById(R.id.indicator_layout);
            View beautyButton = activity.findViewById(R.id.ib_beauty);
            View galleryButton = activity.findViewById(R.id.civ_gallery);
            View topBar = activity.findViewById(R.id.top_bar);
            int topBarHeight = topBar.getHeight();
            int screenWidth = ScreenUtil.getScreenWidth();
            int screenHeight = ScreenUtil.getScreenHeight();
            // These casts require the preview and both masks to sit in a RelativeLayout.
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
            RelativeLayout.LayoutParams maskTopParams = (RelativeLayout.LayoutParams) maskTop.getLayoutParams();
            RelativeLayout.LayoutParams maskBottomParams = (RelativeLayout.LayoutParams) maskBottom.getLayoutParams();
            indicatorLayout.getLayoutParams();
            if (ratio.equals("1x1")) {
                // Zero-length animation that ends with the top bar at translation 0, undoing any
                // earlier vertical offset.
                ObjectAnimator animator = ObjectAnimator.ofFloat(topBar, "translationY",
                        new float[]{topBar.getHeight(), 0.0F});
                animator.setDuration(0L);
                animator.start();
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                maskTop.setVisibility(View.VISIBLE);
                maskBottom.setVisibility(View.VISIBLE);
                // Coming from 4:3, the masks slide in from one mask height beyond their resting
                // place. Coming from full screen, the top mask starts a further topBarHeight
                // higher. If neither flag pair is set, the masks are only made visible.
                if (!activity.fourThreeRatioActive && !activity.fourThreeRatioSelected) {
                    if (activity.fullRatioActive || activity.fullRatioSelected) {
                        ObjectAnimator maskTopAnimator = ObjectAnimator.ofFloat(maskTop, "translationY",
                                new float[]{-(maskTop.getHeight() + topBarHeight), 0.0F});
                        ObjectAnimator maskBottomAnimator = ObjectAnimator.ofFloat(maskBottom, "translationY",
                                new float[]{maskBottom.getHeight(), 0.0F});
                        activity.fromFullMaskAnimator.setDuration(50L);
                        activity.fromFullMaskAnimator.addListener(new SquareRatioFromFullListener(activity, beautyButton,
                                galleryButton, screenHeight, screenWidth, topBarHeight, previewParams, maskTopParams,
                                topBar, maskBottomParams));
                        activity.fromFullMaskAnimator.play(maskTopAnimator).with(maskBottomAnimator);
                        activity.fromFullMaskAnimator.start();
                        // The ratio being left has both its flags cleared, so the next call picks
                        // the right starting animation.
                        activity.fullRatioActive = false;
                        activity.fullRatioSelected = false;
                    }
                } else {
                    ObjectAnimator maskTopAnimator = ObjectAnimator.ofFloat(maskTop, "translationY",
                            new float[]{-maskTop.getHeight(), 0.0F});
                    ObjectAnimator maskBottomAnimator = ObjectAnimator.ofFloat(maskBottom, "translationY",
                            new float[]{maskBottom.getHeight(), 0.0F});
                    activity.fromFourThreeMaskAnimator.setDuration(50L);
                    activity.fromFourThreeMaskAnimator.addListener(new SquareRatioFromFourThreeListener(activity,
                            beautyButton, galleryButton, screenHeight, screenWidth, topBarHeight, previewParams,
                            maskTopParams, topBar, maskBottomParams));
                    activity.fromFourThreeMaskAnimator.play(maskTopAnimator).with(maskBottomAnimator);
                    activity.fromFourThreeMaskAnimator.start();
                    activity.fourThreeRatioActive = false;
                    activity.fourThreeRatioSelected = false;
                }
                activity.squareRatioActive = true;
                return;
            }
            if (ratio.equals("4x3")) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(topBar, "translationY",
                        new float[]{topBar.getHeight(), 0.0F});
                animator.setDuration(0L);
                animator.start();
                if (!activity.fullRatioActive && !activity.fullRatioSelected) {
                    if (activity.squareRatioActive || activity.squareRatioSelected) {
                        // Example: beauty 120 px and gallery 100 px give (120 + 50) * 2 = 340. A
                        // 1080 px wide screen gives a preview of 1080 * 4 / 3 = 1440. Multiplying
                        // before dividing keeps the integer result exact.
                        int controlsHeight = (beautyButton.getHeight() + galleryButton.getHeight() / 2) * 2;
                        int previewHeight = screenWidth * 4 / 3;
                        // With a 2340 px screen and a 150 px bar, 2340 - 1440 - 150 = 750 > 340.
                        // In that case the preview sits under an opaque top bar. Otherwise it
                        // starts at the top edge and the bar turns translucent over it.
                        if (controlsHeight < screenHeight - previewHeight - topBarHeight) {
                            previewParams.topMargin = topBarHeight;
                            previewParams.height = previewHeight;
                            indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                            topBar.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                        } else {
                            previewParams.topMargin = 0;
                            previewParams.height = previewHeight;
                            topBar.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
                            indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                        }
                        ObjectAnimator maskTopAnimator = ObjectAnimator.ofFloat(maskTop, "translationY",
                                new float[]{0.0F, -maskTop.getHeight()});
                        ObjectAnimator maskBottomAnimator = ObjectAnimator.ofFloat(maskBottom, "translationY",
                                new float[]{0.0F, maskBottom.getHeight()});
                        // Duration 0, so the masks jump off screen at once instead of sliding.
                        activity.toFourThreeMaskAnimator.setDuration(0L);
                        activity.toFourThreeMaskAnimator.addListener(new FourThreeRatioListener(activity, maskTop, maskBottom));
                        activity.toFourThreeMaskAnimator.play(maskTopAnimator).with(maskBottomAnimator);
                        activity.toFourThreeMaskAnimator.start();
                        activity.squareRatioActive = false;
                        activity.squareRatioSelected = false;
                    }
                } else {
                    // From full screen, the masks are hidden without animation and the preview is
                    // resized directly, using the same fit test as above.
                    maskTop.setVisibility(View.GONE);
                    maskBottom.setVisibility(View.GONE);
                    int controlsHeight = (beautyButton.getHeight() + galleryButton.getHeight() / 2) * 2;
                    int previewHeight = screenWidth * 4 / 3;
                    if (controlsHeight < screenHeight - previewHeight - topBarHeight) {
                        previewParams.topMargin = topBarHeight;
                        previewParams.height = previewHeight;
                        indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                    } else {
                        previewParams.topMargin = 0;
                        previewParams.height = previewHeight;
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
                        indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                    }
                    activity.fullRatioActive = false;
                    activity.fullRatioSelected = false;
                }
                activity.fourThreeRatioActive = true;
                return;
            }
            // Full-screen ratio
            previewParams.topMargin = 0;
            // The preview takes the full screen height. Only when a navigation bar exists but is
            // hidden is the height extended beyond screenHeight.
            if (ScreenUtil.hasNavigationBar(CamGalaxyApplication.getInstance())) {
                if (ScreenUtil.navigationBarShown) {
                    previewParams.height = screenHeight;
                    if (Build.VERSION.SDK_INT >= 21) {
                        com.blankj.utilcode.util.BarUtils.setStatusBarColor(activity,
                                activity.getResources().getColor(R.color.primary_background));
                    }
                } else {
                    previewParams.height = screenHeight + com.blankj.utilcode.util.BarUtils.getNavBarHeight();
                }
            } else {
                previewParams.height = screenHeight;
            }
            // Three starting points. If full screen is already set, the hidden masks and
            // translucent bar are re-applied. From square, the masks slide out over 50 ms. From
            // 4:3, they are hidden at once.
            if (!activity.fourThreeRatioActive && !activity.fourThreeRatioSelected) {
                if (!activity.squareRatioActive && !activity.squareRatioSelected) {
                    if (activity.fullRatioActive || activity.fullRatioSelected) {
                        maskTop.setVisibility(View.GONE);
                        maskBottom.setVisibility(View.GONE);
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
                        indicatorLayout.setBackgroundColor(542724685);
                        activity.fullRatioActive = true;
                        activity.fullRatioSelected = false;
                    }
                } else {
                    ObjectAnimator maskTopAnimator = ObjectAnimator.ofFloat(maskTop, "translationY",
                            new float[]{0.0F, -maskTop.getHeight()});
                    ObjectAnimator maskBottomAnimator = ObjectAnimator.ofFloat(maskBottom, "translationY",
                            new float[]{0.0F, maskBottom.getHeight()});
                    activity.toFullMaskAnimator.setDuration(50L);
                    activity.toFullMaskAnimator.addListener(new FullRatioListener(activity, maskTop, maskBottom, topBar,
                            indicatorLayout));
                    activity.toFullMaskAnimator.play(maskTopAnimator).with(maskBottomAnimator);
                    activity.toFullMaskAnimator.start();
                    activity.squareRatioActive = false;
                    activity.squareRatioSelected = false;
                }
            } else {
                maskTop.setVisibility(View.GONE);
                maskBottom.setVisibility(View.GONE);
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
                indicatorLayout.setBackgroundColor(542724685);
                activity.fourThreeRatioActive = false;
                activity.fourThreeRatioSelected = false;
            }
            // fullRatioActive ends true after every full-screen call, whichever branch ran.
            activity.fullRatioActive = true;
        }
    }

    /**
     * Each selectSlot method writes all six flags, so a new slot flag has to be added to every one
     * of them.
     */
    static void selectSlotOne(CamGalaxyActivity activity) {
        activity.slotOneSelected = true;
        activity.slotTwoSelected = false;
        activity.slotThreeSelected = false;
        activity.slotFourSelected = false;
        activity.slotFiveSelected = false;
        activity.slotSixSelected = false;
    }

    static void selectSlotTwo(CamGalaxyActivity activity) {
        activity.slotOneSelected = false;
        activity.slotTwoSelected = true;
        activity.slotThreeSelected = false;
        activity.slotFourSelected = false;
        activity.slotFiveSelected = false;
        activity.slotSixSelected = false;
    }

    static void selectSlotThree(CamGalaxyActivity activity) {
        activity.slotOneSelected = false;
        activity.slotTwoSelected = false;
        activity.slotThreeSelected = true;
        activity.slotFourSelected = false;
        activity.slotFiveSelected = false;
        activity.slotSixSelected = false;
    }

    static void selectSlotFour(CamGalaxyActivity activity) {
        activity.slotOneSelected = false;
        activity.slotTwoSelected = false;
        activity.slotThreeSelected = false;
        activity.slotFourSelected = true;
        activity.slotFiveSelected = false;
        activity.slotSixSelected = false;
    }

    /**
     * Returns the same size that applyVideoSizePreference applies, without applying it.
     */
    static String getVideoSizePreference(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return (activity.glRender.frontCamera
                ? CamGalaxyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : CamGalaxyApplication.getTotalMemoryMb() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : CamGalaxyApplication.getTotalMemoryMb() > 1024L && CamGalaxyApplication.getTotalMemoryMb() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd"));
    }

    static void selectSlotFive(CamGalaxyActivity activity) {
        activity.slotOneSelected = false;
        activity.slotTwoSelected = false;
        activity.slotThreeSelected = false;
        activity.slotFourSelected = false;
        activity.slotFiveSelected = true;
        activity.slotSixSelected = false;
    }

    static void selectSlotSix(CamGalaxyActivity activity) {
        activity.slotOneSelected = false;
        activity.slotTwoSelected = false;
        activity.slotThreeSelected = false;
        activity.slotFourSelected = false;
        activity.slotFiveSelected = false;
        activity.slotSixSelected = true;
    }

    /**
     * Shows the effect group and list in place of the filter list, which goes INVISIBLE and keeps
     * its space. The effect list's adapter is set again on every call.
     */
    static void showEffectList(CamGalaxyActivity activity) {
        activity.effectGroupView.setVisibility(View.VISIBLE);
        activity.effectListView.setVisibility(View.VISIBLE);
        activity.effectListView.setAdapter(activity.colorController);
        activity.filterListView.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.effect_top_divider).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.VISIBLE);
        activity.effectPanel.reset();
        activity.onEffectListShown();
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
                File file = new File(StoragePaths.getDownloadDir());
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
                            // The entry named exactly as the selected item wins.
                            // Returning here also skips the stickerAdapter refresh at the end of the
                            // method.
                            if (activity.selectedItem != null
                                    && activity.downloadPaths.get(index).equals(activity.selectedItem.name)) {
                                activity.downloadEffectAdapter.setSelection(index);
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
                activity.stickerRecycler.setAdapter(activity.onlineEffectAdapter);
            } else if (tab == 2) {
                activity.settingsScroll.setVisibility(View.VISIBLE);
                activity.categoryRecycler.setVisibility(View.GONE);
                activity.stickerRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.emojiRecycler.setVisibility(View.INVISIBLE);
                activity.stickerTabRecycler.setVisibility(View.VISIBLE);
                activity.stickerRecycler.setAdapter(activity.newEffectAdapter);
                // The new-effect adapter gets data only when all four lists hold exactly newEffectCount
                // entries; otherwise it keeps whatever it showed before.
                if (AppConfig.newEffectPaths.size() == AppConfig.newEffectCount
                        && AppConfig.newEffectThumbs.size() == AppConfig.newEffectCount
                        && AppConfig.newEffectTitles.size() == AppConfig.newEffectCount
                        && AppConfig.newEffectTags.size() == AppConfig.newEffectCount) {
                    activity.newEffectAdapter.setData(AppConfig.newEffectPaths, AppConfig.newEffectThumbs,
                            AppConfig.newEffectTitles, AppConfig.newEffectTags);
                    if (activity.effectApplied) {
                        try {
                            for (; index < AppConfig.newEffectPaths.size(); index++) {
                                String name = UrlUtils.getFileName(AppConfig.newEffectPaths.get(index));
                                // A null file name, or no selected item, means the entry is
                                // skipped rather than matched.
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.newEffectAdapter.setSelection(index);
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
                activity.stickerRecycler.setAdapter(activity.summerEffectAdapter);
                if (AppConfig.summerEffectPaths.size() == AppConfig.summerEffectCount
                        && AppConfig.summerEffectThumbs.size() == AppConfig.summerEffectCount) {
                    activity.summerEffectAdapter.setData(AppConfig.summerEffectPaths, AppConfig.summerEffectThumbs);
                    if (activity.effectApplied) {
                        try {
                            for (; index < AppConfig.summerEffectPaths.size(); index++) {
                                String name = UrlUtils.getFileName(AppConfig.summerEffectPaths.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.summerEffectAdapter.setSelection(index);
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
                if (AppConfig.glassesEffectPaths.size() == AppConfig.glassesEffectCount
                        && AppConfig.glassesEffectThumbs.size() == AppConfig.glassesEffectCount) {
                    activity.glassesEffectAdapter.setData(AppConfig.glassesEffectPaths, AppConfig.glassesEffectThumbs);
                    if (activity.effectApplied) {
                        try {
                            for (; index < AppConfig.glassesEffectPaths.size(); index++) {
                                String name = UrlUtils.getFileName(AppConfig.glassesEffectPaths.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.glassesEffectAdapter.setSelection(index);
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
                activity.stickerRecycler.setAdapter(activity.scenesEffectAdapter);
                if (AppConfig.scenesEffectPaths.size() == AppConfig.scenesEffectCount
                        && AppConfig.scenesEffectThumbs.size() == AppConfig.scenesEffectCount) {
                    activity.scenesEffectAdapter.setData(AppConfig.scenesEffectPaths, AppConfig.scenesEffectThumbs);
                    if (activity.effectApplied) {
                        try {
                            for (; index < AppConfig.scenesEffectPaths.size(); index++) {
                                String name = UrlUtils.getFileName(AppConfig.scenesEffectPaths.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.scenesEffectAdapter.setSelection(index);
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
                if (AppConfig.frameEffectPaths.size() == AppConfig.frameEffectCount
                        && AppConfig.frameEffectThumbs.size() == AppConfig.frameEffectCount) {
                    activity.frameEffectAdapter.setData(AppConfig.frameEffectPaths, AppConfig.frameEffectThumbs);
                    if (activity.effectApplied) {
                        try {
                            for (; index < AppConfig.frameEffectPaths.size(); index++) {
                                String name = UrlUtils.getFileName(AppConfig.frameEffectPaths.get(index));
                                if (name != null && activity.selectedItem != null
                                        && name.contains(activity.selectedItem.name)) {
                                    activity.frameEffectAdapter.setSelection(index);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tab == 7) {
                // Built-in mode leaves the adapter's paths as they were.
                activity.stickerAdapter.fromAssets = true;
                activity.stickerAdapter.notifyDataSetChanged();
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
                activity.categoryDirectory = new File(StoragePaths.getStickerDir() + File.separator + "emojis");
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
                activity.stickerAdapter.fromAssets = false;
                // The adapter keeps a reference to emojiPaths itself, so the next clear at the top
                // of this method also empties the adapter's list.
                activity.stickerAdapter.stickerUrls = activity.emojiPaths;
                activity.stickerAdapter.notifyDataSetChanged();
            } else if (tab == 9) {
                activity.emojiRecycler.setVisibility(View.VISIBLE);
                activity.settingsScroll.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.INVISIBLE);
                activity.stickerRecycler.setVisibility(View.INVISIBLE);
                activity.categoryDirectory = new File(StoragePaths.getStickerDir() + File.separator + "other");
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
                activity.stickerAdapter.fromAssets = false;
                activity.stickerAdapter.stickerUrls = activity.emojiPaths;
                activity.stickerAdapter.notifyDataSetChanged();
            }
            activity.stickerAdapter.clearSelection();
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
            if (activity.isFilterToggleSelected()) {
                activity.hideMoreMenu();
            }
            activity.hideEffectPanel();
            if (activity.ledButton.isSelected()) {
                activity.showExposureControls();
            }
            if (activity.exposureLockButton.isSelected()) {
                activity.hideExposureControls();
            }
            // This is checked before switchCamera, so it describes the camera being left. Leaving
            // the front camera swaps the first catalog filter for a passthrough and remembers it;
            // leaving the rear camera re-applies any remembered filter.
            if (activity.glRender.frontCamera) {
                // Compares by reference, so only that exact catalog instance is stashed.
                if (activity.activeEffect != null && activity.activeEffect == EffectCatalog.filters.get(0)) {
                    activity.savedFilter = activity.activeEffect;
                    activity.applyEffect(new EffectFilter("none", -1, "none", "passthrough"));
                }
                // The front flash preference is forced off whenever the front camera is left.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else if (activity.savedFilter != null) {
                activity.applyEffect(activity.savedFilter);
            }
            activity.refreshControls();
            activity.updateModeUi();
            if (activity.isFilterToggleSelected()) {
                activity.hideMoreMenu();
            }
            // Mode 1 only: the pro panel is hidden through alpha rather than visibility, so it
            // keeps its layout space.
            if (IndicatorState.getSelectedIndex() == 1) {
                if (!activity.overlayVisible) {
                    activity.findViewById(com.quamelor.camerax.pro.R.id.pro_mode).setAlpha(0.0F);
                } else {
                    activity.findViewById(com.quamelor.camerax.pro.R.id.pro_mode).setAlpha(1.0F);
                    if (activity.overlayImage != null) {
                        activity.overlayImage.setVisibility(View.GONE);
                    }
                }
            }
            // Comes last, after the panels, LED, filter and menus are settled. The requested
            // facing is handed on to the callback.
            activity.glRender.switchCamera(new CaptureTask(activity, facing));
        }
    }

    /**
     * Reapplies the stored rear exposure to the seek bar after a pending preview restart and menu
     * hide.
     */
    public static void restoreRearExposure(CamGalaxyActivity activity) {
        ExposureRange range = activity.cameraController2.cameraController.getExposureRange();
        // The restart runs at most once per request because the flag is cleared straight after it.
        if (activity.needsRestart) {
            activity.restartPreview();
            activity.needsRestart = false;
        }
        if (activity.isFilterToggleSelected()) {
            activity.hideMoreMenu();
        }
        // Controls hide on their own after 2000 ms.
        activity.scheduleControlsHide(2000L);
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
        ExposureRange range = activity.cameraController2.cameraController.getExposureRange();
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
        activity.exposureLockButton.setVisibility(View.INVISIBLE);
        activity.exposureStartIcon.setVisibility(View.VISIBLE);
        activity.exposureEndIcon.setVisibility(View.VISIBLE);
        activity.controlsLayout.setVisibility(View.INVISIBLE);
    }

    // Shows the 4K and square 1440 options only where the device supports them.
    static void updateVideoSizeOptions(CamGalaxyActivity activity) {
        // Only modes 4 and 5 touch these options; in every other mode their visibility stays as it
        // was.
        if (IndicatorState.getSelectedIndex() == 4 || IndicatorState.getSelectedIndex() == 5) {
            // The front camera never offers 4K, whatever the stored support flag says.
            if (activity.glRender.frontCamera) {
                activity.uhdSizeLayout.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_support_preview_square_1440", false)) {
                    activity.squareSizeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.squareSizeLayout.setVisibility(View.GONE);
                return;
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_support_4k_record", false)) {
                activity.uhdSizeLayout.setVisibility(View.VISIBLE);
            } else {
                activity.uhdSizeLayout.setVisibility(View.GONE);
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("is_support_preview_square_1440", false)) {
                activity.squareSizeLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.squareSizeLayout.setVisibility(View.GONE);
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
            if (AdManager.getInstance(activity.getApplicationContext()).isAdLoaded("chaye3")) {
                delay = 500L;
                PromoHelper.showAd(activity, "chaye3", "open_more");
            } else {
                // When no ad is ready, one is loaded for a later call and this call carries on
                // without showing anything.
                AdManager.getInstance(activity.getApplicationContext()).loadAd(activity, "chaye3");
            }
        }
        // Always posted, ad or not. It waits 500 ms only when an interstitial was just shown, and
        // otherwise runs at once.
        activity.getWindow().getDecorView().postDelayed(new MoreMenuShowTask(activity), delay);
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
            String path = CameraConfig.getSaveFolder(activity.cameraConfig.getStorageLocation()).getPath();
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
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("select_image_from_where", "select_image_from_main");
                    intent.putExtra("select_position", 0);
                    intent.putExtra("select_image_folder_path", folderName);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                    ToastUtils.makeText(activity, "Internal error, please reopen the app").show();
                }
            } else {
                try {
                    Intent intent = new Intent(activity, ImageGalaxyProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception e) {
                    ToastUtils.makeText(activity, "Internal error, please reopen the app").show();
                }
            }
        } catch (SQLiteException e) {
            try {
                Intent intent = new Intent(activity, ImageGalaxyProductionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception e2) {
                ToastUtils.makeText(activity, "Internal error, please reopen the app").show();
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent(activity, ImageGalaxyProductionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception e2) {
                ToastUtils.makeText(activity, "Internal error, please reopen the app").show();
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
        activity.glRender.setFilterType(FilterType.NONE);
        activity.glRender.setBeautifyLevel(activity, 0);
        activity.glRender.setToneLevel(0);
        EffectFilter passthrough = new EffectFilter("none", -1, "none", "passthrough");
        CameraPresenter presenter = createFilterChain(passthrough.type,
                StoragePaths.getEffectDir() + "/" + passthrough.folder);
        presenter.setEffectListener(activity);
        // The presenter is built and given the listener in every case, but it only replaces the
        // current one when a filter pager exists.
        if (activity.filterPagerHolder != null) {
            activity.cameraPresenter = presenter;
            activity.cameraPresenter.setOrientation(activity.basePresenter.getOrientation());
            activity.filterPagerHolder.setPresenter(activity.cameraPresenter);
        }
        // The effect bar index is capped at 5 before it is selected.
        if (activity.effectIndex > 5) {
            activity.effectIndex = 5;
        }
        if (activity.filterPagerHolder != null && activity.filterPagerHolder.adapter != null) {
            activity.filterPagerHolder.adapter.setSelectedIndex(activity.effectIndex);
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
            activity.glRender.setAssetFilter(activity.currentFilterName, activity.currentFilterType);
        } else {
            activity.glRender.setFilterType(activity.currentFilter);
        }
        // Only one effect is put back, in this order: effect filter, then face shape, then color. Inside
        // the effect filter branch, currentEffect comes before activeEffect.
        if (activity.activeEffect != null) {
            if (activity.currentEffect != null) {
                activity.applyEffect(activity.currentEffect);
                activity.effectApplied = true;
            } else {
                activity.applyEffect(activity.activeEffect);
                activity.effectApplied = true;
            }
        } else if (activity.faceShapeEffect != null) {
            activity.applyFaceShapeEffect(activity.faceShapeEffect);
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
            activity.glRender.setBeautifyLevel(activity, activity.beautyLevel);
        }
        if (activity.pendingEffect != 0) {
            activity.glRender.setToneLevel(activity.pendingEffect);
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
            if (activity.glRender != null && !activity.glRender.frontCamera) {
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
                activity.applyFlashSetting();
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
        // build() copies every builder value onto the bar, recomputes it and tells the current
        // progress listener the new float progress once.
        configBuilder.build();
        // Both helpers get the same section count and minimum exposure, so the sections they work
        // with match the camera steps shown on the bar.
        activity.bubbleExposureSeekBar.setCustomSectionTextArray(new SeekBarLabelProvider(activity, sectionCount, minExposure));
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
            if (activity.glRender.frontCamera) {
                int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("front_camera_exposure", 0);
                activity.frontFlashMode = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("preference_front_flash", "front_flash_off");
                // On the front camera the flash icon follows the saved mode. A mode other than the
                // three handled here changes nothing.
                if (activity.frontFlashMode.equals("front_flash_off")) {
                    CamGalaxyApplication.frontFlashEnabled = false;
                    // In mode 0 the off state uses its own icon.
                    if (IndicatorState.getSelectedIndex() == 0) {
                        activity.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
                        return;
                    }
                    activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                    return;
                }
                if (activity.frontFlashMode.equals("front_flash_on")) {
                    CamGalaxyApplication.frontFlashEnabled = true;
                    activity.flashButton2.setImageResource(R.drawable.ic_flash_on);
                    return;
                }
                if (activity.frontFlashMode.equals("front_led_on")) {
                    CamGalaxyApplication.frontFlashEnabled = false;
                    activity.flashButton2.setImageResource(R.drawable.ic_led_on);
                    // The saved front exposure is applied only in the LED mode, and only after a
                    // 200 ms delay.
                    activity.getWindow().getDecorView().postDelayed(new FrontLedExposureTask(activity, exposure), 200L);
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
        if (IndicatorState.getSelectedIndex() == 4
                || IndicatorState.getSelectedIndex() == 5) {
            try {
                if (activity.glRender.frontCamera) {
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
                            applyAspectRatio(activity, "1x1");
                            return;
                        }
                        if (videoSize.equals("video_size_vga")) {
                            applyAspectRatio(activity, "4x3");
                        }
                        return;
                    }
                    applyAspectRatio(activity, "fs");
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
                        applyAspectRatio(activity, "1x1");
                        return;
                    }
                    if (videoSize.equals("video_size_vga")) {
                        applyAspectRatio(activity, "4x3");
                    }
                    return;
                }
                applyAspectRatio(activity, "fs");
            } catch (Exception e) {
                applyAspectRatio(activity, "fs");
            }
        }
    }

    /**
     * Undoes startSleepTimer, and only while the sleep preference is on. A cancelled Timer cannot
     * be reused, so it is nulled and startSleepTimer creates a new one.
     */
    static void stopSleepTimer(CamGalaxyActivity activity) {
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
            if (activity.sleepTimer != null) {
                activity.sleepTimer.cancel();
                activity.sleepTimer = null;
            }
            if (activity.timeoutHandler != null) {
                // Drops any tick already queued, so one posted just before cancel is not handled
                // after it.
                activity.timeoutHandler.removeMessages(273);
            }
            activity.lastActiveTime = System.currentTimeMillis();
        }
    }

    static void restoreFlashMode(final CamGalaxyActivity activity) {
        try {
            // If the first apply returns true, the same mode is applied again 700 ms later on the
            // UI thread. Failures in either attempt are swallowed.
            if (activity.cameraController2 != null && activity.cameraController2.applyFlashMode(activity.flashMode)) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.cameraController2.applyFlashMode(activity.flashMode);
                        } catch (Exception ignored) {
                        }
                    }
                }, 700L);
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    static void refreshSettingItems(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String grid = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        String timer = defaultSharedPreferences.getString("preference_timer", "0");
        String sound = defaultSharedPreferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        // Writes slots 1, 2, 4 and 5, so a non-empty list is expected to hold at least six
        // entries. As an example, a timer value of "3" becomes "timer_3s".
        if (activity.settingItems != null && activity.settingItems.size() > 0) {
            // strips the "preference_" prefix from the grid value
            activity.settingItems.set(2, grid.substring(11, grid.length()));
            activity.settingItems.set(4, "timer_" + timer + "s");
            activity.settingItems.set(5, sound);
            // In indicator modes 0, 4 and 5, the HDR slot is forced to "hdr_useless" whatever its
            // previous value.
            if (IndicatorState.getSelectedIndex() == 0
                    || IndicatorState.getSelectedIndex() == 4
                    || IndicatorState.getSelectedIndex() == 5) {
                activity.settingItems.set(1, "hdr_useless");
            }
            activity.cameraModeAdapter.notifyDataSetChanged();
        }
    }

    static void startSleepTimer(CamGalaxyActivity activity) {
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
            if (activity.sleepTimer == null) {
                activity.sleepTimer = new Timer();
            }
            // Any previous task is cancelled first, so a repeated start never leaves two tasks
            // ticking.
            if (activity.sleepTask != null) {
                activity.sleepTask.cancel();
            }
            if (activity.sleepTimer != null) {
                activity.sleepTask = activity.new CaptureTickTask();
                // The first tick comes after 1 s, then one every 30 s. Each tick posts message 273
                // to timeoutHandler. lastActiveTime is reset so idle time counts from now.
                activity.sleepTimer.schedule(activity.sleepTask, 1000L, 30000L);
            }
            activity.lastActiveTime = System.currentTimeMillis();
            // The ticks measure idle time from elapsedTime (also set on every touch).
            activity.elapsedTime = activity.lastActiveTime;
        }
    }

    static void checkRateReturn(final CamGalaxyActivity activity) {
        // Runs once per rate-button tap, because the flag is cleared at the end. If no tap time
        // was stored, the default of 0 makes the elapsed time huge and the first branch is taken.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_click_btn_to_rate", false)) {
            // seconds since the rate button was tapped
            long seconds = (System.currentTimeMillis()
                    - PreferenceManager.getDefaultSharedPreferences(activity).getLong("click_btn_to_rate_time", 0L))
                    / 1000L;
            if (seconds <= 300L) {
                String.valueOf(seconds);
            }
            // Both branches record the entry time. A return within 10 s also stores a flag and the
            // return time.
            if (seconds > 10L) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("click_btn_to_rate_back_time_less_10_s", true).apply();
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putLong("click_btn_to_rate_back_time", System.currentTimeMillis()).apply();
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_click_btn_to_rate", false)
                    .apply();
        }
        // The setting items are refreshed 100 ms later whether or not the rate flag was set.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSettingItems(activity);
            }
        }, 100L);
    }

    /**
     * The renderer is refreshed before the page type is set. Any exception is swallowed, so a
     * missing controller or renderer is a no-op.
     */
    static void refreshRenderPage(CamGalaxyActivity activity) {
        try {
            if (activity.filterPagerHolder == null) {
                return;
            }
            GLRender renderer = activity.filterPagerHolder.render;
            if (renderer == null) {
                return;
            }
            renderer.refresh();
            renderer.setRenderPage(activity.renderPageType);
            return;
        } catch (Exception e) {
            return;
        }
    }

    static void resetGalleryThumbnail(CamGalaxyActivity activity) {
        // Padding is read before the image swap and written back after it, so the thumbnail keeps
        // the same insets across the change.
        CircleImageView view = (CircleImageView) activity.findViewById(R.id.civ_gallery);
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        view.setImageBitmap(null);
        view.setImageResource(R.drawable.ic_gallery_none);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Cleared so code that checks this flag knows a real thumbnail must be loaded again.
        activity.galleryThumbLoaded = false;
    }

    /**
     * Each animator is cancelled and nulled, so null checks elsewhere treat it as not running.
     */
    static void cancelAnimations(CamGalaxyActivity activity) {
        if (activity.amplifyAnimator != null) {
            activity.amplifyAnimator.cancel();
            activity.amplifyAnimator = null;
        }
        if (activity.fadeAnimator != null) {
            activity.fadeAnimator.cancel();
            activity.fadeAnimator = null;
        }
        if (activity.diminishAnimator != null) {
            activity.diminishAnimator.cancel();
            activity.diminishAnimator = null;
        }
    }

    static float roundToOneDecimal(float value) {
        // Rounding mode 4 is ROUND_HALF_UP, so 1.25f becomes 1.3 and -1.25f becomes -1.3.
        return BigDecimal.valueOf(value).setScale(1, 4).floatValue();
    }

    static void openFilterShop(CamGalaxyActivity activity) {
        // Request code 3 identifies the filter-shop result in onActivityResult.
        activity.startActivityForResult(new Intent(activity, FilterGalaxyShopActivity.class), 3);
        activity.overridePendingTransition(R.anim.activity_in,
                R.anim.activity_stay_alpha_out);
    }

    static void notifyIfRecording(CamGalaxyActivity activity) {
        if (activity.isRecording) {
            // Action 10004 is sent only while recording is in progress.
            activity.sendAction(10004);
        }
    }

    /**
     * progressValue only grows here. The bar mirrors it whenever the bar exists.
     */
    static void incrementProgress(CamGalaxyActivity activity) {
        activity.progressValue++;
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(activity.progressValue);
        }
    }

    static void showTipDelayed(final CamGalaxyActivity activity, final String s) {
        // The suppression flag is checked when the tip is scheduled, not when it is shown 150 ms
        // later.
        if (!activity.messageSuppressed) {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.showMessage(s);
                }
            }, 150L);
        }
    }

    static void startProgressTimer(CamGalaxyActivity activity) {
        if (activity.progressTimer == null) {
            activity.progressTimer = new Timer();
        }
        // Cancels the running task before scheduling a new one, so only one progress task is
        // ticking at a time.
        if (activity.progressTask != null) {
            activity.progressTask.cancel();
        }
        if (activity.progressTimer != null) {
            activity.progressTask = activity.new HandlerPingTask();
            // Ticks every 100 ms after a 500 ms delay. Each tick posts message 274 to
            // messageHandler.
            activity.progressTimer.schedule(activity.progressTask, 500L, 100L);
        }
    }

    /**
     * Always returns false.
     */
    static boolean isAvailable() {
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    boolean needsRestart;
    boolean randomFilterPending;
    boolean isFlashOn2;
    boolean pendingRefresh;
    /** Hidden while pro mode shows its own panel. */
    View controlPanel;
    EffectFilter savedFilter;

    /** Rounds an exposure value to the whole step shown as a seek bar label. */
    static int toExposureStep(float value) {
        return Math.round(value);
    }

    /** Posted after onCreate: starts the background load on its own thread. */
    final void startBackgroundLoad() {
        new Thread(new ThreadPriorityTask(this)).start();
    }

    final void loadInBackground() {
        new DataLoadTask(this).run();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreFavouriteFilters();
            }
        });
    }


    /** The favourites are reloaded from the database next, so the static selections start empty. */
    static void initStaticData() {
        FilterAdapter.selectedFilterNames.clear();
        FilterAdapter.selectedFilterTypes.clear();
    }

    final void initFilters() {
        EffectCatalog.loadFilters();
        EffectCatalog.loadEffects();
    }

    /** The short-video recording may not be paused; a new recording starts without that state. */
    static void resetRecordingIndicator() {
        isRecordingVideo = false;
    }

    /** Shows the selected mode's name in the middle of the screen for a moment. */
    static void showModeLabel(CamGalaxyActivity activity) {
        int index = IndicatorState.getSelectedIndex();
        if (index < 4 && activity.videoMode) {
            toggleVideoMode(activity);
        }
        TextView modeView = (TextView) activity.findViewById(R.id.tv_camera_mode);
        modeView.setText(((TextView) activity.indicatorScroller.getChildAt(index)).getText());
        modeView.setVisibility(View.VISIBLE);
        hideCameraModeLabelLater(activity);
    }

    final void updateWhiteBalanceTab() {
        whiteBalanceButton.setImageResource(whiteBalanceLayout.isSelected() ? R.drawable.ic_white_balance_slt : R.drawable.ic_white_balance);
    }

    final void updateExposureTab() {
        exposureButton.setImageResource(exposureLayout.isSelected() ? R.drawable.ic_exposure_btn_slt : R.drawable.ic_exposure_btn);
    }

    /** The progress shown while an HDR shot is processed. */
    final void dismissProgressDialog() {
        if (hdrWaitView != null && hdrWaitView.getVisibility() == View.VISIBLE) {
            hdrWaitView.setVisibility(View.GONE);
            hdrLoadingView.stop();
        }
    }

    static void applyExposureChange(CamGalaxyActivity activity) {
        activity.scheduleControlsHide(2000L);
    }

    static void onExposureTouch(CamGalaxyActivity activity) {
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
    }

    final void cancelPendingCapture() {
        if (isOverlayTimerActive()) {
            cancelOverlayTimer();
        }
        burstHandler.removeMessages(0);
    }

    // Ends a burst when the shutter is let go: no further shot is queued and the next burst counts from 0.
    static void clearCountdown(CamGalaxyActivity activity) {
        activity.burstHandler.removeMessages(0);
        activity.burstCount = 0;
    }

    static void clearPendingState(CamGalaxyActivity activity) {
        activity.burstHandler.removeCallbacksAndMessages(null);
        activity.messageHandler.removeCallbacksAndMessages(null);
    }

    final void closeFilterList() {
        if (filterList != null) {
            filterList.setVisibility(View.INVISIBLE);
        }
    }

    static void handleIndicatorClick(CamGalaxyActivity activity) {
        IndicatorState.clickSelected = false;
        IndicatorState.lastChangeTime = System.currentTimeMillis();
    }

    /** Closes the bottom effect panel and brings the capture controls back. */
    final void hideEffectPanel() {
        if (controlsVisible) {
            showControls();
        }
    }

    final void hidePopupPanels() {
        hideMoreMenu();
        moreMenuLayout.setVisibility(View.GONE);
    }

    final boolean isZoomPanelShown() {
        return zoomLensLayout.getVisibility() == View.VISIBLE;
    }

    final void hideZoomPanel() {
        zoomLensLayout.setVisibility(View.GONE);
    }

    /** A camera without a flash to turn on (most front cameras). */
    final boolean isFlashUnavailable() {
        return !cameraController2.isFlashModeSupported("flash_on");
    }

    /** This camera has no panorama, portrait or super-night mode. */
    static boolean isPanoramaActive() {
        return false;
    }

    final boolean isPortraitModeOn() {
        return false;
    }

    final boolean isSuperNightActive() {
        return false;
    }

    final void stopPanorama() {
    }

    final void onBeautyEnabled() {
        beautyActive = true;
    }

    final void onEffectApplied() {
        effectApplied = true;
    }

    final void onEffectListShown() {
        effectGroupView.scrollToPosition(0);
    }

    final void onStickerEffectSelected() {
        CamGalaxyApplication.stickerActive = true;
    }

    /** Closes the bottom effect panel and brings the capture controls back. */
    final void pauseCameraViews() {
        if (controlsVisible) {
            showControls();
        }
    }

    final void refreshControls() {
        updateFlashButtons(this);
    }

    final void refreshEffectButtons() {
        effectApplied = false;
        stickerButton.setImageResource(R.drawable.selector_sticker);
        updateHdrIcon();
    }

    final void refreshEffectList() {
        if (adHelper != null) {
            adHelper.notifyDataSetChanged();
        }
    }

    final void refreshModeUi() {
        cameraModeAdapter.notifyDataSetChanged();
    }

    final void updateModeUi() {
        cameraModeAdapter.notifyDataSetChanged();
    }

    final void updateFilterState() {
        updateHdrIcon();
    }

    final void refreshVideoControls() {
        updateVideoSizeIcons();
    }

    final void releaseCurrentEffect() {
        activeEffect = null;
    }

    /** No offer source exists in the code; paid users never reach here. */
    final void requestPrimeOffer() {
    }

    final void resetCameraViews() {
        findViewById(R.id.mask_view).setVisibility(View.VISIBLE);
        findViewById(R.id.mask_view).setAlpha(1.0f);
    }

    final void resetEnterProductionCount() {
        enterProductionCount = 0;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("enter_production_activity_count", 0).apply();
    }

    final void resetZoom() {
        cameraController2.zoomController.setZoom(0f);
    }

    final void restartPreview() {
        cameraController2.cameraController.stopPreview();
        cameraController2.cameraController.startPreview();
    }

    final void restoreProMode() {
        if (IndicatorState.getSelectedIndex() == 1) {
            new ControlsRefreshTask(this).run();
        }
    }

    final void sendAction(int action) {
        PopupHelper.logEvent(this, "camera_action", String.valueOf(action));
    }

    final void sendCameraApiInfo() {
        PopupHelper.logEvent(this, "support_camera_api_info", String.valueOf(cameraController2.hardwareLevel));
    }

    final void setupCameraOptions() {
        resetAllOptions();
    }

    final void setupFocusControls() {
        resetFocusIcons();
    }

    /** Shown once after a resume that found the storage or memory low. */
    final void showReviewPrompt() {
        ToastUtils.makeText(this, "Not enough storage").show();
    }

    final void showVideoOptions() {
        updateVideoSizeIcons();
    }

    static void updateCollageState(CamGalaxyActivity activity) {
        activity.collageEnabled = false;
        activity.collageAdapter.setCollageMode(0);
    }

    /** Hides the mode name shown after a mode change. */
    static final class CameraModeLabelHider implements Runnable {
        final CamGalaxyActivity activity;
        final TextView modeView;

        CameraModeLabelHider(CamGalaxyActivity activity, TextView modeView) {
            this.activity = activity;
            this.modeView = modeView;
        }

        @Override
        public void run() {
            modeView.setVisibility(View.GONE);
        }
    }

    /** The rear camera's counterpart of FrontLedExposureTask: applies the saved exposure without the LED. */
    static final class RearExposureRunnable implements Runnable {
        final CamGalaxyActivity activity;
        final int progress;

        RearExposureRunnable(CamGalaxyActivity activity, int progress) {
            this.activity = activity;
            this.progress = progress;
        }

        @Override
        public void run() {
            if (activity.cameraController2 == null || activity.cameraController2.cameraController == null) {
                return;
            }
            CameraController camera = activity.cameraController2.cameraController;
            CameraController.ExposureState exposureState = camera.getExposureState();
            if (exposureState == null) {
                return;
            }
            synchronized (camera) {
                if (camera.isOpened) {
                    try {
                        camera.setExposureCompensation(exposureState.value + progress);
                    } catch (RuntimeException e) {
                        ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                    }
                }
            }
            activity.exposureSeekBar.setProgress(progress);
        }
    }

    /**
     * Pro mode's EV bar: sets the camera step nearest to the value, within the bar's sections, and
     * shows its EV on the tab as the bar's section texts do.
     */
    static final class ExposureProgressListener implements BubbleSeekBar.OnProgressChangedListener {
        final CamGalaxyActivity activity;
        final int sectionCount;
        final int minExposure;

        ExposureProgressListener(CamGalaxyActivity activity, int sectionCount, int minExposure) {
            this.activity = activity;
            this.sectionCount = sectionCount;
            this.minExposure = minExposure;
        }

        @Override
        public void onProgressChanged(float progressFloat) {
            CameraControl control = activity.cameraController2;
            if (control == null || control.exposureStep == 0) {
                return;
            }
            int step = Math.round(progressFloat / control.exposureStep);
            step = Math.max(minExposure, Math.min(minExposure + sectionCount, step));
            try {
                control.cameraController.setExposureCompensation(step);
                activity.exposureLabel.setText(String.valueOf(toExposureStep(step * control.exposureStep)));
            } catch (RuntimeException e) {
                ToastUtils.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
            }
        }
    }

    /*
     * Called by GLRender while it captures, saves and records.
     */
    /** True while the renderer needs faces found in the preview for the current effect. */
    public boolean faceTracking;
    /** In video mode, a picture is taken from the preview frame instead of the camera. */
    public boolean previewCapture;

    /** The gallery thumbnail pulses while a picture or video is being saved. */
    public final void setSaving(boolean saving) {
        isSaving = saving;
        animateGalleryBorder(saving);
    }

    public final void onHdrFinished() {
        resetProcessingViews();
    }

    public final void onRecordingStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableMoreButton();
            }
        });
    }

    /*
     * Called by CaptureTask once the switched camera previews again, and by ControlsRefreshTask.
     */
    final void placePreviewControls() {
        calibration.refreshLayout();
    }

    final void updateFocusModeButton() {
        focusButton.setImageResource(focusLayout.isSelected() ? R.drawable.ic_focus_slt : R.drawable.ic_focus);
    }

    /** The new camera starts unzoomed, so the lens buttons show 1x. */
    final void restoreLensButtonState() {
        resetFocusIcons();
    }

    final void reLockLensButtonState() {
        updateZoomLensVisibility();
    }

    final void resetAfWbState() {
        resetFocusOptions();
        resetWhiteBalanceOptions();
    }

    /** The new camera starts with its exposure unlocked. */
    final void resetExposureLockButton() {
        exposureLocked = false;
        exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
        exposureLockButton.setSelected(false);
    }

    /** Square from full screen or 4:3: once the masks are in, sizes the square preview and its masks. */
    static class SquareRatioFromFullListener extends AnimatorListenerAdapter {
        final CamGalaxyActivity activity;
        final View beautyButton;
        final View galleryButton;
        final int screenHeight;
        final int screenWidth;
        final int topBarHeight;
        final RelativeLayout.LayoutParams previewParams;
        final RelativeLayout.LayoutParams maskTopParams;
        final View topBar;
        final RelativeLayout.LayoutParams maskBottomParams;

        SquareRatioFromFullListener(CamGalaxyActivity activity, View beautyButton, View galleryButton, int screenHeight,
                int screenWidth, int topBarHeight, RelativeLayout.LayoutParams previewParams,
                RelativeLayout.LayoutParams maskTopParams, View topBar, RelativeLayout.LayoutParams maskBottomParams) {
            this.activity = activity;
            this.beautyButton = beautyButton;
            this.galleryButton = galleryButton;
            this.screenHeight = screenHeight;
            this.screenWidth = screenWidth;
            this.topBarHeight = topBarHeight;
            this.previewParams = previewParams;
            this.maskTopParams = maskTopParams;
            this.topBar = topBar;
            this.maskBottomParams = maskBottomParams;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            placeSquare();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
            placeSquare();
        }

        /** The square sits where a 4:3 preview would, under the top bar when the controls fit below it. */
        final void placeSquare() {
            int fourThreeHeight = screenWidth * 4 / 3;
            if ((beautyButton.getHeight() + galleryButton.getHeight() / 2) * 2 < screenHeight - fourThreeHeight - topBarHeight) {
                previewParams.topMargin = topBarHeight + (fourThreeHeight - screenWidth) / 2;
            } else {
                previewParams.topMargin = (fourThreeHeight - screenWidth) / 2;
            }
            previewParams.height = screenWidth;
            maskTopParams.topMargin = topBar.getHeight();
            maskTopParams.height = previewParams.topMargin - maskTopParams.topMargin;
            maskBottomParams.topMargin = previewParams.topMargin + screenWidth;
            maskBottomParams.height = ScreenUtil.getScreenHeight() - maskBottomParams.topMargin;
        }
    }

    static final class SquareRatioFromFourThreeListener extends SquareRatioFromFullListener {
        SquareRatioFromFourThreeListener(CamGalaxyActivity activity, View beautyButton, View galleryButton, int screenHeight,
                int screenWidth, int topBarHeight, RelativeLayout.LayoutParams previewParams,
                RelativeLayout.LayoutParams maskTopParams, View topBar, RelativeLayout.LayoutParams maskBottomParams) {
            super(activity, beautyButton, galleryButton, screenHeight, screenWidth, topBarHeight, previewParams,
                    maskTopParams, topBar, maskBottomParams);
        }
    }

    /** 4:3 from square: the masks, moved off screen, are hidden. */
    static class FourThreeRatioListener extends AnimatorListenerAdapter {
        final CamGalaxyActivity activity;
        final View maskTop;
        final View maskBottom;

        FourThreeRatioListener(CamGalaxyActivity activity, View maskTop, View maskBottom) {
            this.activity = activity;
            this.maskTop = maskTop;
            this.maskBottom = maskBottom;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            hideMasks();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
            hideMasks();
        }

        void hideMasks() {
            maskTop.setVisibility(View.GONE);
            maskBottom.setVisibility(View.GONE);
        }
    }

    /** Full screen from square: the masks are hidden and the bars turn translucent. */
    static final class FullRatioListener extends FourThreeRatioListener {
        final View topBar;
        final View indicatorLayout;

        FullRatioListener(CamGalaxyActivity activity, View maskTop, View maskBottom, View topBar, View indicatorLayout) {
            super(activity, maskTop, maskBottom);
            this.topBar = topBar;
            this.indicatorLayout = indicatorLayout;
        }

        @Override
        void hideMasks() {
            super.hideMasks();
            topBar.setBackgroundColor(activity.getResources().getColor(R.color.translucent_bar_background));
            indicatorLayout.setBackgroundColor(542724685);
        }
    }

    /**
     * Hides the controls on the UI thread, but only while hideBarsTask is still set when this
     * runs.
     */
    final class AutoHideTask extends TimerTask {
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
     * Runs on the timer thread and hands message 274 to the handler, which does the work on its
     * own thread; nothing is sent once the handler is null.
     */
    final class CalibrationMessageTask extends TimerTask {
        @Override
        public final void run() {
            if (CamGalaxyActivity.this.messageHandler != null) {
                CamGalaxyActivity.this.messageHandler.sendEmptyMessage(274);
            }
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
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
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
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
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
                    if (hideOverlayTask != null) {
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /** Hides the hint text once its timer fires. */
    final class HideExposureHintTask extends TimerTask {
        private HideExposureHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        hideCounter = 0;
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
                        resetOverlayState(CamGalaxyActivity.this);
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
                        resetOverlayState(CamGalaxyActivity.this);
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
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * TimerTask runs off the UI thread, so the hide is posted to it. A null hideOverlayTask means
     * the hide was called off, and the hint stays. Visibility 4 is INVISIBLE, so the hint keeps
     * its layout space.
     */
    final class HideLabelTask2 extends TimerTask {
        private HideLabelTask2() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    /** Hides the hint text once its timer fires. */
    final class HideModeHintTask extends TimerTask {
        private HideModeHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        hideCounter = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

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
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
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
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * TimerTask bodies run off the main thread, so the view changes are posted with runOnUiThread.
     * The hide only happens while hideOverlayTask is still set when the runnable runs.
     */
    final class HideSettingsTask extends TimerTask {

        private HideSettingsTask() {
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

    /**
     * Same hide as HideSettingsTask, and likewise gated on hideOverlayTask rather than a field of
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
                    if (hideOverlayTask != null) {
                        resetOverlayState(CamGalaxyActivity.this);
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
                        resetOverlayState(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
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
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /** Hides the hint text once its timer fires. */
    final class HideZoomHintTask extends TimerTask {
        private HideZoomHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        hideCounter = 0;
                        hintText.setVisibility(View.INVISIBLE);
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
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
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
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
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
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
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
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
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
                    // Skips the hide when hideOverlayTask is null by the time this runs, so a task
                    // that was already cleared does not hide a newer hint.
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                        // The task reference is cleared before the text is hidden.
                        CamGalaxyActivity.resetOverlayState(CamGalaxyActivity.this);
                        CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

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

    /**
     * Same pattern as above with message 273.
     */
    final class TimerMessageTask extends TimerTask {
        @Override
        public final void run() {
            if (CamGalaxyActivity.this.timeoutHandler != null) {
                CamGalaxyActivity.this.timeoutHandler.sendEmptyMessage(273);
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
}
