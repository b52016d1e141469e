/*
 * Robolectric tests drive RateDialog and PromoHelper on a bare Activity and check their static
 * fields, the intents they start and the default preferences they write. A shadow window manager
 * that refuses every window stands in for a dialog shown after its activity's token is gone, so
 * the test can check that nothing keeps running on the main looper afterwards.
 */
package com.pridarex.common.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import com.pridarex.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RateAndPromoTest {

    @Test
    public void rateButtonOpensTheStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateDialog.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(RateDialog.isShowing);

        dialog.findViewById(R.id.rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(dialog.isShowing());
        assertFalse(RateDialog.isShowing);
        assertTrue(RateDialog.rated);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("prime_is_click_btn_to_rate", false));
        assertTrue(prefs.getBoolean("is_click_btn_to_rate", false));
    }

    @Test
    public void laterClosesWithoutTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts from a nonzero count to show that "later" resets it to 0.
        RateDialog.rateClickCount = 3;
        RateDialog.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, RateDialog.rateClickCount);
        assertTrue(RateDialog.rateLater);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** A window manager that refuses every window, as when the activity's token is gone. */
    @Implements(WindowManagerImpl.class)
    public static class GoneTokenWindowManager extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            throw new WindowManager.BadTokenException("token is not valid");
        }
    }

    @Test
    @Config(shadows = GoneTokenWindowManager.class)
    public void failedShowStopsTheStarAnimation() {
        // Only created, never resumed, since the dialog's show is meant to fail anyway.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RateDialog.showRateDialog(activity);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(5));
        // After five seconds of looper time, nothing is left scheduled, so no repeating star
        // animation outlived the failed show.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void failedConfigCheckKeepsTheDefaults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The check does not succeed in this environment, so no request time is stored, the
        // interval keeps its default "1" and no dialog is shown.
        PromoHelper.checkUpdate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.contains("data_request_time"));
        assertEquals("1", prefs.getString("fb_show_interval_times", "1"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adDialogClosesWhenNoAdIsReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no ad ready, showAd returns null, closes the dialog it created and records no
        // request time.
        assertEquals(null, PromoHelper.showAd(activity, "chaye3", "save_back"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("ad_request_save_back_time"));
    }
}
