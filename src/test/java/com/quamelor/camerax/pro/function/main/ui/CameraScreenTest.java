package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorState;
import com.quamelor.camerax.pro.function.main.indicator.IndicatorView;
import com.quamelor.camerax.pro.function.main.ui.module.TakePhotoButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static CamGalaxyActivity open() {
        // The first-run permission dialog is not part of these jobs.
        prefs().edit().putBoolean("show_permission_dialog", false).apply();
        CamGalaxyActivity activity = Robolectric.buildActivity(CamGalaxyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Robolectric does not draw; the indicator's slide advances only while frames are drawn. */
    private static void drawFrames(CamGalaxyActivity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    @Test
    public void screenOpensWithItsLayoutInPhotoMode() {
        CamGalaxyActivity activity = open();
        assertTrue(activity.findViewById(R.id.tpb) instanceof TakePhotoButton);
        assertTrue(activity.findViewById(R.id.indicator_view) instanceof IndicatorView);
        assertNotNull(activity.findViewById(R.id.rv_more));
        assertEquals(3, IndicatorState.getSelectedIndex());
    }

    @Test
    public void tappingFoodieSwitchesToFoodMode() {
        CamGalaxyActivity activity = open();
        activity.findViewById(R.id.foodie).performClick();
        drawFrames(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, IndicatorState.getSelectedIndex());
        assertTrue(activity.foodMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_color_temperature).getVisibility());
    }

    @Test
    public void gridSlotOfTheSettingsGridTogglesTheGridPreference() {
        CamGalaxyActivity activity = open();
        activity.findViewById(R.id.ib_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_more).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.rv_more);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("preference_grid_3x3", prefs().getString("preference_grid", null));
        assertEquals("grid_3x3", activity.settingLabels.get(2));
    }

    @Test
    public void beautyButtonOpensTheBeautyPanel() {
        CamGalaxyActivity activity = open();
        activity.findViewById(R.id.ib_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_effect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.beauty_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.switch_camera).getVisibility());
    }
}
