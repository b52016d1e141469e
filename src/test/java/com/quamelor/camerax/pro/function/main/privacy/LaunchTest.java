/*
 * Drives CameraGalaxyPrivacyActivity, the launch screen, through its routes. On a first run it
 * shows consent, and its start button opens the camera and clears the first-run flag. The two
 * links in its text open the help screen at the terms or the privacy page. Later runs finish at
 * once and go straight on. The route depends on preferences each test writes beforehand: the
 * first-run flag in "AppStartFirstActions", the prime-splash flags and first-entry time, a server
 * interval, and the paid flag.
 */
package com.quamelor.camerax.pro.function.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;
import com.quamelor.camerax.pro.function.main.ui.SplashGalxyPrimeGalaxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static SharedPreferences prefs() {
        // This is the app's default preferences file, separate from the "AppStartFirstActions"
        // file that laterRun writes.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A user already sampled out of the prime splash (the launcher's first-run draw is random). */
    private static void notSampledForSplash() {
        // commit, not apply, writes synchronously, so the values are on disk before the activity
        // reads them in onCreate.
        prefs().edit().putBoolean("first_enter_splashprime", false)
                .putBoolean("is_the_user_show_prime_view", false).commit();
    }

    private static void laterRun() {
        // Setting IsFirstRunWelcome to false is what marks the launch as a later run.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE)
                .edit().putBoolean("IsFirstRunWelcome", false).commit();
    }

    private static String next(android.app.Activity activity) {
        // Pops the oldest started intent. If nothing was started, getComponent on null throws and
        // the test fails.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsConsentAndStartGoesToTheCamera() {
        notSampledForSplash();
        CameraGalaxyPrivacyActivity activity = Robolectric.buildActivity(CameraGalaxyPrivacyActivity.class).setup().get();
        // On a first run the screen stays open, waiting for the user's consent.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.privacy_start).performClick();
        assertEquals(CamGalaxyActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        // The read defaults to true, so the test passes only if the activity really wrote false.
        assertFalse(activity.getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE)
                .getBoolean("IsFirstRunWelcome", true));
    }

    @Test
    public void consentLinksOpenTermsAndPrivacy() {
        notSampledForSplash();
        CameraGalaxyPrivacyActivity activity = Robolectric.buildActivity(CameraGalaxyPrivacyActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.privacy_text);
        // Spans are collected over the whole text; exactly two links must exist. The first opens
        // the terms page (206) and the second the privacy page (205).
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraGalaxyHelpActivity.class.getName(), terms.getComponent().getClassName());
        // The read defaults to 0, so a missing extra fails the check.
        assertEquals(206, terms.getIntExtra("switch_webview_select", 0));
        links[1].onClick(text);
        assertEquals(205, shadowOf(activity).getNextStartedActivity().getIntExtra("switch_webview_select", 0));
    }

    @Test
    public void startGoesToThePrimeSplashWhenItsIntervalHasPassed() {
        // The first entry lies 3*3600*1000 ms, which is three hours, in the past. The activity
        // decides as it is created that the splash is due, as is_need_to_show_prime_view shows
        // before any click.
        prefs().edit().putBoolean("first_enter_splashprime", false)
                .putBoolean("is_the_user_show_prime_view", true)
                .putLong("first_enter_app_date", System.currentTimeMillis() - 3 * 3600 * 1000L).commit();
        CameraGalaxyPrivacyActivity activity = Robolectric.buildActivity(CameraGalaxyPrivacyActivity.class).setup().get();
        assertTrue(prefs().getBoolean("is_need_to_show_prime_view", false));
        activity.findViewById(R.id.privacy_start).performClick();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashGalxyPrimeGalaxyActivity.class.getName(), splash.getComponent().getClassName());
        // The extra tells the splash screen it was reached from start-up.
        assertEquals("enter_from_startup", splash.getStringExtra("enter_from"));
    }

    @Test
    public void laterRunRoutesStraightOn() {
        notSampledForSplash();
        laterRun();
        // Only create() runs, so the routing and finish() must both happen in onCreate.
        CameraGalaxyPrivacyActivity activity = Robolectric.buildActivity(CameraGalaxyPrivacyActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(CamGalaxyActivity.class.getName(), next(activity));
    }

    @Test
    public void paidUserNeverGetsTheSplash() {
        laterRun();
        // The paid flag wins over a pending splash: the camera opens and the pending flag is
        // cleared.
        prefs().edit().putBoolean("is_remove_ad", true).putBoolean("is_need_to_show_prime_view", true).commit();
        CameraGalaxyPrivacyActivity activity = Robolectric.buildActivity(CameraGalaxyPrivacyActivity.class).create().get();
        assertEquals(CamGalaxyActivity.class.getName(), next(activity));
        assertFalse(prefs().getBoolean("is_need_to_show_prime_view", true));
    }

    @Test
    public void badServerIntervalStillRoutesOn() {
        laterRun();
        prefs().edit().putBoolean("first_enter_splashprime", false)
                .putBoolean("is_the_user_show_prime_view", true)
                .putString("iab_pop_interval_hour", "soon").commit();
        CameraGalaxyPrivacyActivity activity = Robolectric.buildActivity(CameraGalaxyPrivacyActivity.class).create().get();
        assertEquals(CamGalaxyActivity.class.getName(), next(activity));
    }
}
