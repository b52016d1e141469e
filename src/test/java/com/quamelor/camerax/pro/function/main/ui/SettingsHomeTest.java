/*
 * Robolectric tests that drive the settings screen, the home page and the prime splash screen
 * through their own widgets, then check the default shared preferences and the intents the screens
 * start. Each test seeds preferences before building an activity with setup(), so the screen reads
 * them while it is created. After each click, the tests idle the main looper so posted work, such
 * as dialogs and preference writes, has run before they assert. The tap helper turns a preference
 * key into a click on its list row, the same path a user's touch takes.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.image.singleselector.ImageGalaxyProductionActivity;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyActivity;
import com.quamelor.camerax.pro.function.main.feedback.CameraGalaxyFeedBackMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

    /**
     * Both the tests and the screens use this store, so values seeded here are what the activities
     * read, and values they save can be checked here.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Taps the settings row of the preference, as the user does. */
    private static void tap(PreferenceFragment fragment, String key) {
        // The preference list lives in the fragment's view under the platform list id, so the
        // fragment must already be created and resumed.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        // The order is only a fallback. Category rows can make it differ from the adapter index,
        // so the loop below looks for the real row.
        int position = preference.getOrder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by reference to the very Preference object. If it is never found, the
            // fallback order is clicked instead.
            if (list.getAdapter().getItem(i) == preference) {
                position = i;
            }
        }
        // A fresh row view is built for the click because the list need not be laid out under
        // Robolectric. The position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the click's posted work, such as showing a list dialog or a checkbox's save, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowAndSaveTheCameraPreferences() {
        // Seeded before the activity is built, so the checkbox is created already checked.
        prefs().edit().putBoolean("preference_review_pictures", true).commit();
        CameraGalaxySettingsActivity activity = Robolectric.buildActivity(CameraGalaxySettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("settings");
        ListPreference volume = (ListPreference) fragment.findPreference("preference_volume");
        assertEquals("Take pictures", volume.getSummary().toString());
        assertTrue(((CheckBoxPreference) fragment.findPreference("preference_review_pictures")).isChecked());

        tap(fragment, "preference_volume");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 2 picks the dialog's third entry. The stored value and the summary must both
        // follow it, which proves the summary is refreshed on save.
        choices.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("volume_zoom", prefs().getString("preference_volume", null));
        assertEquals("Zoom", volume.getSummary().toString());

        tap(fragment, "preference_f_camera_mirror");
        // The default of true means the test fails if the key is never written, so the tap must
        // store false.
        assertFalse(prefs().getBoolean("preference_f_camera_mirror", true));
        tap(fragment, "preference_stamp_timeformat");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("preference_stamp_timeformat_24hour", prefs().getString("preference_stamp_timeformat", null));
    }

    @Test
    public void feedbackEntryOpensTheFeedbackScreenFromTheCamera() {
        prefs().edit().putBoolean("show_permission_dialog", false).commit();
        CamGalaxyActivity camera = Robolectric.buildActivity(CamGalaxyActivity.class).setup().get();
        // Clears intents queued while the camera screen was set up, so the next intent read is the
        // one from the feedback row.
        shadowOf(camera).clearNextStartedActivities();
        CameraGalaxySettingsActivity settings = Robolectric.buildActivity(CameraGalaxySettingsActivity.class).setup().get();
        tap((PreferenceFragment) settings.getFragmentManager().findFragmentByTag("settings"), "preference_feedback");
        assertEquals(CameraGalaxyFeedBackMoreActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePageLeadsToTheCameraAndTheAlbum() {
        CameraGalaxyHomePageActivity home = Robolectric.buildActivity(CameraGalaxyHomePageActivity.class).setup().get();
        home.findViewById(R.id.home_album).performClick();
        assertEquals(ImageGalaxyProductionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Each flag assertion passes the opposite default, so a missing key fails too. Opening the
        // album sets the flag and leaves home open.
        assertTrue(prefs().getBoolean("is_enter_from_homepage", false));
        assertFalse(home.isFinishing());

        home.findViewById(R.id.home_camera).performClick();
        assertEquals(CamGalaxyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the camera clears the same flag and finishes the home page.
        assertFalse(prefs().getBoolean("is_enter_from_homepage", true));
        assertTrue(home.isFinishing());
    }

    @Test
    public void startupSplashLeadsToPrimeOverTheCamera() {
        Intent intent = new Intent().putExtra("enter_from", "enter_from_startup");
        prefs().edit().putBoolean("is_need_to_show_prime_view", true).commit();
        SplashGalxyPrimeGalaxyActivity splash = Robolectric.buildActivity(SplashGalxyPrimeGalaxyActivity.class, intent).setup().get();
        // Creating the splash is expected to clear the seeded flag.
        assertFalse(prefs().getBoolean("is_need_to_show_prime_view", true));
        splash.findViewById(R.id.splash_prime_go).performClick();
        assertTrue(prefs().getBoolean("is_splashprime_to_prime", false));
        assertTrue(prefs().getBoolean("is_enter_from_startup", false));
        String first = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        String second = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        // The two starts may come in either order, so the check only requires both class names in
        // the joined string. The message shows both names when it fails.
        assertTrue(first + " " + second, (first + " " + second).contains(PrimeGalaxyActivity.class.getName())
                && (first + " " + second).contains(CamGalaxyActivity.class.getName()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closingTheSplashGoesOnOnlyFromStartup() {
        Intent fromStartup = new Intent().putExtra("enter_from", "enter_from_startup");
        SplashGalxyPrimeGalaxyActivity splash = Robolectric.buildActivity(SplashGalxyPrimeGalaxyActivity.class, fromStartup).setup().get();
        splash.findViewById(R.id.splash_prime_close).performClick();
        assertEquals(CamGalaxyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Intent fromGallery = new Intent().putExtra("enter_from", "enter_from_gallery");
        splash = Robolectric.buildActivity(SplashGalxyPrimeGalaxyActivity.class, fromGallery).setup().get();
        splash.findViewById(R.id.splash_prime_close).performClick();
        // From the gallery, the close button starts nothing and only finishes the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
