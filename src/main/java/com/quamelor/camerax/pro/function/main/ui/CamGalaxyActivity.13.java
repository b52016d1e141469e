package com.quamelor.camerax.pro.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.engine.data.core.base.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.CameraControl;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
public static float densityScale;
public ImageButton videoSizeButton;
public CircleImageView thumbnailView;
public FrameLayout previewContainer;
ImageButton flashButton;
ImageButton filterButton;
public GLRender glRender;
CollageIndicatorView collageIndicator;
CollageController collageAdapter;
boolean collageEnabled;
boolean isFullMode = true;
boolean isFullBarsHidden;
boolean isFullAnimating;
String appInfo;
boolean isGlReady;
boolean bottomPanelVisible = true;
ScrollView settingsScroll;
boolean isFlipped;
boolean beautyModeActive = true;
boolean toneModeActive = false;
boolean faceliftModeActive = false;
boolean bigEyesModeActive = false;
public CameraControl cameraController2;
public ImageButton switchCameraButton;
public ImageButton shutterButton2;
public ImageButton moreButton;
private ImageView beautySmoothIcon, toneIcon, faceliftIcon, bigEyesIcon;
private TextView beautySmoothLabel, toneLabel, faceliftLabel, bigEyesLabel;
private AnimatorSet hideMasksAnimatorSet, blurAnimator, flashSet, pulseAnim;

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
    if (shutterButton2 != null) {
        shutterButton2.setVisibility(View.VISIBLE);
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

/**
 * Timer tasks run on the timer thread, so view work is posted to the UI thread.
 */
final class AlignTimerTask extends TimerTask {
    @Override
    public final void run() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The shutter handling runs only while hideBarsTask is still non-null when the
                // posted runnable executes.
                if (hideBarsTask != null) {
                    handleShutterTap();
                }
            }
        });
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
            if (glRender.isFrontCamera) {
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
        if (CamGalaxyApplication.scenesEffectApplied) {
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

final class CaptureTickTask extends TimerTask {
    private CaptureTickTask() {
    }

    @Override
    public final void run() {
        // 273 and 274 are message codes that the receiving handler has to recognise. Nothing is
        // sent if the handler is null.
        if (timeoutHandler != null) {
            timeoutHandler.sendEmptyMessage(273);
        }
    }

    /**
     * The byte argument is ignored. It only gives the outer class a non-private constructor.
     */
    CaptureTickTask(byte ignored) {
        this();
    }
}

/**
 * Pages are the views in the given list, which is kept by reference. Changes to it must be
 * followed by notifyDataSetChanged.
 */
final class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> pageViews;

    public ViewListPagerAdapter(ArrayList<View> arrayList) {
        this.pageViews = arrayList;
    }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // The same view object is reused each time, so it must have no parent when the pager
            // adds it.
            View view = pageViews.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(pageViews.get(i));
        }

    @Override
    public final int getCount() {
        return pageViews.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so identity is the whole match.
        return view == obj;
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

    HandlerPingTask(byte ignored) {
        this();
    }
}

// Lays out the preview and the square masks for the "1x1", "4x3" or full-screen ratio.
private void applyRatioLayout(String ratio) {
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
                    com.blankj.utilcode.util.c.a(this, getResources().getColor(R.color.primary_background));
                }
            } else {
                previewLayoutParams.height = screenHeight + com.blankj.utilcode.util.c.b();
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
 * Posts to the UI thread to stop the hint timer and hide the hint text.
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
                    CamGalaxyActivity.cancelHintTimer(CamGalaxyActivity.this);
                    // INVISIBLE keeps the hint's layout space, so surrounding views do not shift.
                    hintText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    HideLabelTask(byte ignored) {
        this();
    }
}
}
