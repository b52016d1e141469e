package com.quamelor.camerax.pro.function.main.ui;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGalaxyShopActivity;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.display.core.presenter.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorScroller;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;
import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.holder.FilterPagerHolder;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;

import de.hdodenhof.circleimageview.CircleImageView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener,
        BillingManager.BillingListener,
        CameraPresenter.EffectListener {
    public static float densityScale;
    public static float secondaryDensityScale;
    public boolean galleryThumbLoaded;
    public CameraModeAdapter cameraModeAdapter;
    public AnimatorSet amplifyAnimator;
    public AnimatorSet diminishAnimator;
    RecyclerView filterList;
    RecyclerView stickerRecycler;
    ImageButton flashButton;
    ImageButton flashButton2;
    private TimerTask hideBarsTask;
    List<String> settingItems;
    long lastActiveTime;
    private Timer sleepTimer;
    private CaptureTickTask sleepTask;
    private Timer progressTimer;
    private HandlerPingTask progressTask;
    CircleProgressBar progressBar;
    private int progressValue;
    TextView hintText;
    private TimerTask hideOverlayTask;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    private AnimatorSet fadeAnimator;
    FilterPagerHolder cameraController;
    boolean indicatorBlocked;
    public CameraControl cameraController2;
    public ImageButton actionButton;
    public ImageButton moreButton;
    public CameraConfig cameraConfig;
    public GLRender glRender;
    String flashMode = "flash_off";
    public boolean controlsVisible = false;
    public boolean isRecording = false;
    boolean messageSuppressed = false;
    int renderPageType = 1;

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
            activity.cameraModeAdapter.settingsAdapter.refresh();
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
            if (activity.cameraController == null) {
                return;
            }
            GLRender renderer = activity.cameraController.renderer;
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
                    activity.showTip(s);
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

    /**
     * Runs on the Timer's background thread and only posts message 274. The handler does the work
     * on its own thread.
     */
    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        @Override
        public final void run() {
            if (CamGalaxyActivity.this.messageHandler != null) {
                CamGalaxyActivity.this.messageHandler.sendEmptyMessage(274);
            }
        }

    }

    /**
     * Runs on the Timer's background thread and only posts message 273 to timeoutHandler.
     */
    final class CaptureTickTask extends TimerTask {
        private CaptureTickTask() {
        }

        @Override
        public final void run() {
            if (CamGalaxyActivity.this.timeoutHandler != null) {
                CamGalaxyActivity.this.timeoutHandler.sendEmptyMessage(273);
            }
        }

    }

    /**
     * Serves a fixed list of prebuilt views. Each page's key object is the view itself, which is
     * why isViewFromObject compares by identity.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.pageViews = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is added for a position each time. destroyItem must remove it
            // before it can be added again.
            View item = this.pageViews.get(position);
            container.addView(item);
            return item;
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

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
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

    final class HideIndicatorTask extends TimerTask {
        private HideIndicatorTask() {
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

    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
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

    final class HideTipTask extends TimerTask {
        private HideTipTask() {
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

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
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
                            CamGalaxyActivity.stopIndicatorAutoScroll(CamGalaxyActivity.this);
                            CamGalaxyActivity.this.indicatorView.scrollPrevious(true);
                        }
                        IndicatorState.lastChangeTime = System.currentTimeMillis();
                    }
                } else {
                    if (IndicatorState.getSelectedIndex() > 0 && !CamGalaxyActivity.this.controlsVisible) {
                        CamGalaxyActivity.this.indicatorBlocked = true;
                        CamGalaxyActivity.stopIndicatorAutoScroll(CamGalaxyActivity.this);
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
                            CamGalaxyActivity.stopIndicatorAutoScroll(CamGalaxyActivity.this);
                            CamGalaxyActivity.this.indicatorView.scrollNext(true);
                        }
                        IndicatorState.lastChangeTime = System.currentTimeMillis();
                    }
                } else {
                    if (IndicatorState.getSelectedIndex() < 5 && !CamGalaxyActivity.this.controlsVisible) {
                        CamGalaxyActivity.this.indicatorBlocked = true;
                        CamGalaxyActivity.stopIndicatorAutoScroll(CamGalaxyActivity.this);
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
     * Runs handleShutterTap on the UI thread, but only if hideBarsTask is still set when the post
     * runs.
     */
    final class AlignTimerTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (CamGalaxyActivity.this.hideBarsTask != null) {
                        CamGalaxyActivity.this.handleShutterTap();
                    }
                }
            });
        }
    }

}
