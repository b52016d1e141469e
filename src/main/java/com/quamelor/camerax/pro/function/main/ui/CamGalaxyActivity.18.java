package com.quamelor.camerax.pro.function.main.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.ColorEffectController;
import com.quamelor.camerax.pro.function.main.effect.camera.control.presenter.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.util.ScreenUtils;
import java.util.ArrayList;
import java.util.TimerTask;

public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    public static float densityScaleQ;
    public static float densityScaleR;
    ColorEffectController colorController;
    RecyclerView filterListView;
    RecyclerView effectGroupView;
    RecyclerView effectListView;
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
    public FrameLayout previewContainer;
    public GLRender glRender;
    boolean fourThreeRatioSelected = true;
    boolean fourThreeRatioActive = true;

    /**
     * Each page object is the View itself, so isViewFromObject compares by identity. The adapter
     * holds the caller's list by reference. Changes to that list need notifyDataSetChanged, and a
     * position outside the list throws from get.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.pageViews = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.pageViews.get(position);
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
     * Timer runs run() on its own thread, so the view changes are posted to the UI thread.
     * hideOverlayTask is checked when the posted code runs, so if it has become null by then,
     * nothing happens.
     */
    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideOverlayTask != null) {
                        CamGalaxyActivity.handleImageClick(CamGalaxyActivity.this);
                        // 4 is View.INVISIBLE, which hides the hint but keeps its layout space.
                        hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    /**
     * Same pattern as HideLabelTask: handleShutterTap runs on the UI thread, and only if
     * hideBarsTask is still non-null at that moment.
     */
    final class AlignTimerTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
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
     * When no preference is saved, the default depends on camera and total memory. Front is vga up
     * to 1024 MB and hd above. Rear is vga up to 1024 MB, hd from 1025 to 2048 MB, and fhd above.
     * A stored value always wins. getVideoSizePreference repeats this choice, so the two must stay
     * in step.
     */
    static void applyVideoSizePreference(CamGalaxyActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.updateVideoSize(resolveVideoSize(activity.glRender.isFrontCamera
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
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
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
            if (ScreenUtils.hasNavigationBar(CamGalaxyApplication.getInstance())) {
                if (ScreenUtils.navigationBarVisible) {
                    previewParams.height = screenHeight;
                    if (Build.VERSION.SDK_INT >= 21) {
                        com.blankj.utilcode.util.c.a(activity,
                                activity.getResources().getColor(R.color.primary_background));
                    }
                } else {
                    previewParams.height = screenHeight + com.blankj.utilcode.util.c.b();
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
        return resolveVideoSize(activity.glRender.isFrontCamera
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
}
