package com.quamelor.camerax.pro.function.main.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.database.FilterDbHelper;
import com.quamelor.camerax.pro.function.main.engine.render.camera.api.CameraPresenter;
import com.quamelor.camerax.pro.function.main.glessential.GLRender;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.ui.module.CircleProgressBar;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;
import com.quamelor.camerax.pro.function.main.util.CameraConfig;
import com.quamelor.camerax.pro.function.main.util.ScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Main camera screen; takes sensor, click, touch, billing and effect callbacks.
 */
public class CamGalaxyActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingManager.BillingListener, CameraPresenter.EffectListener {
    // UI Elements
    RelativeLayout zoomLensLayout;

    public static float displayHeight;

    public CameraConfig cameraConfig;

    public FrameLayout previewContainer;
    ImageButton overlayLayout;


    ImageButton autoCollageButton;

    ImageButton exposureLockButton;
    SeekBar exposureSeekBar;
    ImageButton colorTempButton;

    private FrameLayout bottomContainer;
    TakePhotoButton shutterButton;
    StickerAdapter bottomPanel;
    ImageButton flashButton2;
    ImageView exposureIcon;
    ImageView exposureIconHigh;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton stickerButton;


    public GLRender glRender;

    public ImageButton switchCameraButton;
    public CircleImageView thumbnailView;
    TextView countdownText;
    public static float screenRatio;

    /**
     * Each page is a prebuilt View, so the page key is the View itself.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public ViewListPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public final int getCount() {
            return this.pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page View as its key.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position, so the list must keep its order while the pager is attached.
            container.removeView(this.pageViews.get(position));
        }
    }



    public boolean exposureLocked;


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
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(52.0F + 9.0F);
                    } else {
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(53.0F + 7.0F);
                    }
                } else {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(52.0F + 9.0F);
                }
            } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
                if (ScreenUtil.hasNavigationBar(CamGalaxyActivity.this)) {
                    if (ScreenUtil.navigationBarShown) {
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(52.0F + 9.0F);
                    } else {
                        filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(53.0F + 7.0F);
                    }
                } else {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(52.0F + 9.0F);
                }
            } else if (screenRatio > 1.8) {
                if (ScreenUtil.navigationBarShown) {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(60.0F + 8.0F);
                } else {
                    filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(60.0F + 8.0F);
                }
            } else {
                filterAuxiliaryLayoutTranslationY = -(layoutParams2.topMargin - layoutParams.topMargin) - com.blankj.utilcode.util.d.a(44.0F + 8.0F);
            }

            // Zero duration applies the offset at once, with no visible slide.
            findViewById(R.id.filter_auxiliary_layout).animate().translationY(filterAuxiliaryLayoutTranslationY).setDuration(0L).start();
        }
    }

    public boolean controlsVisible = false;
    boolean collageEnabled;
    boolean filterDirty = false;
    FilterAdapter filterPanel;

    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        @Override
        public final void run() {
            // Timer tasks run off the UI thread, so the view change is posted to it.
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Acts only while hideOverlayTask is still set.
                    if (CamGalaxyActivity.this.hideOverlayTask != null) {
                            CamGalaxyActivity.access$900(CamGalaxyActivity.this);
                            CamGalaxyActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }


    FrameLayout bottomLayout;
    FrameLayout filterPanel2;
    CircleProgressBar progressBar;

    final class AlignTimerTask extends TimerTask {
        @Override
        public final void run() {
            CamGalaxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Acts only while hideBarsTask is still set.
                    if (CamGalaxyActivity.this.hideBarsTask != null) {
                        CamGalaxyActivity.this.handleShutterTap();
                    }
                }
            });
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


        this.bottomLayout.setVisibility(View.INVISIBLE);
        filterPanel2.setVisibility(View.INVISIBLE);
        this.overlayLayout.setVisibility(View.INVISIBLE);
        // Cancels any running shutter animation so the return to rest starts from the current
        // position.
        shutterButton.animate().cancel();

        shutterButton.animate().setListener(endAnimationListener).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(250L).start();

        progressBar.animate().setListener(endAnimationListener).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(250L).start();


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

            filterPanel.listAdapter.refresh();
        }

    }


}
