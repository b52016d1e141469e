/*
 * Two Robolectric checks on the camera activity as it first opens: that its layout inflates the
 * app's own button, indicator and list views with photo mode selected, and that the beauty button
 * brings up its panel. Both go through open(), which switches the first-run dialog off, builds the
 * activity and runs a second of looper time.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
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
        // A second of looper time lets the tasks posted during start run before the layout is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void screenOpensWithItsLayoutInPhotoMode() {
        CamGalaxyActivity activity = open();
        assertTrue(activity.findViewById(R.id.tpb) instanceof TakePhotoButton);
        assertTrue(activity.findViewById(R.id.indicator_view) instanceof IndicatorView);
        assertNotNull(activity.findViewById(R.id.rv_more));
        // Index 3 of the mode indicator is the photo mode the screen opens in.
        assertEquals(3, IndicatorState.getSelectedIndex());
    }

    @Test
    public void beautyButtonOpensTheBeautyPanel() {
        // Opening the beauty panel shows both rl_effect and beauty_layout and hides the
        // switch-camera button as INVISIBLE, which keeps its space in the layout.
        CamGalaxyActivity activity = open();
        activity.findViewById(R.id.ib_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_effect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.beauty_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.switch_camera).getVisibility());
    }
}
