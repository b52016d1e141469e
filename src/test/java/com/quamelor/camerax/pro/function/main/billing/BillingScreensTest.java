/*
 * Drives the billing screens under Robolectric and checks what they leave behind: the flags in the
 * default SharedPreferences, the intents they start and the local broadcasts they send. Before
 * building PrimeGalaxyActivity, a test writes a list of g values into BillingClient's static
 * testPurchases field by reflection, so the activity finds that list when it starts. The field is
 * static and outlives a single test, so clearStore resets it to null after each one. Several
 * checks first idle the main looper, so that work posted to it runs before the assertions.
 */
package com.quamelor.camerax.pro.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.g;
import com.quamelor.camerax.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingScreensTest {

    /**
     * Every flag assertion reads the application's default preferences through this helper.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Test-only: makes the billing stand-in report these purchases (null: none). */
    private static void storeReports(List<g> purchases) throws Exception {
        // getDeclaredField finds the field whatever its access, and setAccessible(true) allows
        // writing it even if it is not public; the field is static, so set takes a null target.
        Field field = BillingClient.class.getDeclaredField("testPurchases");
        field.setAccessible(true);
        field.set(null, purchases);
    }

    /**
     * Runs after every test, so a list stored by one test is not seen by the next.
     */
    @After
    public void clearStore() throws Exception {
        storeReports(null);
    }

    @Test
    public void reportedPurchasesSetThePaidFlags() throws Exception {
        // The list is stored before setup so the activity finds it when it starts. Clicking the
        // monthly option only has to set the label to "Free to Try".
        storeReports(new ArrayList<>(Arrays.asList(new g("com.galaxyx.vip.yearly"))));
        PrimeGalaxyActivity activity = Robolectric.buildActivity(PrimeGalaxyActivity.class).setup().get();
        activity.findViewById(R.id.prime_monthly).performClick();
        assertEquals("Free to Try", ((TextView) activity.findViewById(R.id.prime_text)).getText().toString());
        // A different one-element list is stored before the main button is clicked. Each default
        // below is the opposite of the expected value, so a key that was never written fails the
        // check instead of passing.
        storeReports(new ArrayList<>(Arrays.asList(new g("com.galaxyx.camera.x.removeads"))));
        activity.findViewById(R.id.prime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("is_user_click_one_time_pay_btn", true));
        assertTrue(prefs().getBoolean("is_prime_month", false));
        assertTrue(prefs().getBoolean("is_remove_ad", false));
    }

    @Test
    public void unknownProductGrantsNothing() throws Exception {
        // This product string is not one the screen grants anything for. The defaults are false,
        // so the test passes only if neither flag was written as true.
        storeReports(new ArrayList<>(Arrays.asList(new g("one_s_cam_yearly"))));
        Robolectric.buildActivity(PrimeGalaxyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("is_prime_month", false));
        assertFalse(prefs().getBoolean("is_remove_ad", false));
    }

    @Test
    public void detailsLinkOpensThePrimeDetailPage() {
        PrimeGalaxyActivity activity = Robolectric.buildActivity(PrimeGalaxyActivity.class).setup().get();
        // The click must start PrimeQuamelorDetailActivity with the extra "prime". That same
        // intent then starts a real detail activity, whose WebView must have loaded the bundled
        // HTML asset.
        activity.findViewById(R.id.detail_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeQuamelorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("prime", next.getStringExtra("is_prime_detail"));
        PrimeQuamelorDetailActivity detail = Robolectric.buildActivity(PrimeQuamelorDetailActivity.class, next).setup().get();
        assertEquals("file:///android_asset/s10_prime_detail.html",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void backIsSwallowedAndFinishBroadcastCloses() {
        PrimeGalaxyActivity activity = Robolectric.buildActivity(PrimeGalaxyActivity.class).setup().get();
        // Returning true means the Back key is consumed, and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        // Only the local "receiver_finish" broadcast finishes the activity, and only after the
        // main looper has run the delivery.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receiver_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void primeDialogRemembersNotAgainAndGoesVip() {
        // Records each "show_prime_view" action sent on the application's LocalBroadcastManager.
        // It is registered before the dialog starts, so no broadcast is missed.
        final List<String> received = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("show_prime_view"));
        PrimeGalaxyDialogActivity dialog = Robolectric.buildActivity(PrimeGalaxyDialogActivity.class).setup().get();
        // Each click on the check view flips the "not again" flag: the first click stores true,
        // the second stores false. Each default is the opposite of the expected value, so a
        // missing key fails.
        dialog.findViewById(R.id.check).performClick();
        assertTrue(prefs().getBoolean("is_not_need_show_prime_dialog", false));
        dialog.findViewById(R.id.check).performClick();
        assertFalse(prefs().getBoolean("is_not_need_show_prime_dialog", true));
        // go_vip must send exactly one show_prime_view broadcast, seen once the looper idles, and
        // close the dialog.
        dialog.findViewById(R.id.go_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show_prime_view"), received);
        assertTrue(dialog.isFinishing());
    }
}
