package com.quamelor.camerax.pro.function.main.ui;

import android.hardware.SensorEventListener;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.effect.BorderStickerPanel;
import com.quamelor.camerax.pro.function.main.effect.ColorEffectController;
import com.quamelor.camerax.pro.function.main.effect.DownloadEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.ExposureController;
import com.quamelor.camerax.pro.function.main.effect.FocusController;
import com.quamelor.camerax.pro.function.main.effect.FrameEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.GlassesEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.LocalEffectAdapter;
import com.quamelor.camerax.pro.function.main.effect.catalog.EffectCatalog;
import com.quamelor.camerax.pro.function.main.effect.dynamic.control.callback.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.ui.module.CollageIndicatorView;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Main camera screen. It handles sensor input, clicks, touches, billing results and effect
 * callbacks, and keeps the beauty, tone, face-lift and big-eyes levels in shared preferences.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    boolean collageEnabled;
    ImageButton beautyButton;
    ImageButton autoCollageButton;
    ImageButton stickerButton;
    LocalEffectAdapter adHelper;
    ColorEffectController colorController;
    GlassesEffectAdapter faceController;
    ExposureController borderAdapter;
    FrameEffectAdapter frameDownloader;
    FocusController bodyController;
    BorderStickerPanel borderStickerPanel;
    DownloadEffectAdapter customStickerAdapter;
    ScrollView settingsScroll;
    ImageButton filterCloseButton;
    int beautyLevel;
    int pendingEffect;
    CollageIndicatorView collageIndicator;
    public MainUiController uiController;
    public GLRender glRender;
    EffectCatalog.StickerEffect activeEffect = null;
    EffectCatalog.MaskEffect selectedItem = null;
    EffectCatalog.FaceShapeEffect currentEffectC = null;
    public boolean effectApplied = false;
    boolean isFilterApplied = false;
    boolean beautyActive = false;
    boolean beautyModeActive = true;
    boolean toneModeActive = false;
    boolean faceliftModeActive = false;
    boolean bigEyesModeActive = false;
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
                if (this.glRender.isFrontCamera) {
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
            if (this.glRender.isFrontCamera) {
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
        this.glRender.setBeautyLevel(this, beautyValue);
        // Face-lift and big-eyes effects take the place of stickers and masks. When both are 0, a
        // chosen sticker or mask is put back. If only a face-shape effect was current, the first
        // catalog entry is applied and that effect is forgotten.
        if (faceliftValue == 0 && bigEyesValue == 0) {
            if (this.activeEffect != null) {
                applyEffect(this.activeEffect);
                this.effectApplied = true;
            } else if (this.selectedItem != null) {
                applyEffect(this.selectedItem);
                this.effectApplied = true;
            } else if (this.currentEffectC != null) {
                applyEffect(EffectCatalog.items.get(0));
                this.effectApplied = false;
                this.currentEffectC = null;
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
            for (int i = 0; i < EffectCatalog.items.size(); i++) {
                if (EffectCatalog.items.get(i).name.equals(expressionName)) {
                    index = i;
                }
            }
            applyEffect(EffectCatalog.items.get(index));
            // The combined face effect replaces whatever sticker was on, so every effect panel
            // drops its selection. The sticker button returns to its unselected image.
            this.adHelper.clearSelection();
            this.colorController.clearSelection();
            this.faceController.clearSelection();
            this.borderAdapter.clearSelection();
            this.frameDownloader.clearSelection();
            this.bodyController.clearSelection();
            this.borderStickerPanel.clearSelection();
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
     * Timer tasks run on a background thread, so the view changes are posted to the UI thread.
     */
    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        /**
         * The byte parameter is never read. It only gives this task a non-private constructor.
         */
        HideLabelTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // This check runs on the UI thread when the post executes. If hideOverlayTask
                    // was cleared in the meantime, the hint stays as it is.
                    if (hideOverlayTask != null) {
                        access$900(CamGalaxyActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HandlerPingTask extends TimerTask {
        private HandlerPingTask() {
        }

        HandlerPingTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            // Handler.sendEmptyMessage may be called from any thread. The message is handled on
            // the handler's own looper, so no UI-thread hop is needed.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    final class AlignTimerTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The shutter action runs only while hideBarsTask is still set when the post
                    // executes on the UI thread.
                    if (hideBarsTask != null) {
                        handleShutterTap();
                    }
                }
            });
        }
    }

    /**
     * Pager over a fixed list of prebuilt views. The adapter keeps the list passed in, not a copy.
     * After that list changes, notifyDataSetChanged is needed before the pager reads the new size.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.pageViews = arrayList;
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
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
