/*
 * Verifies how the help screens load their pages. CameraGalaxyHelpActivity picks its page from the
 * "switch_webview_select" extra: 206 loads the terms asset and 205 loads the privacy asset.
 * CameraGalaxyPrivacyDetailActivity loads the privacy asset with no extra at all. The tests also
 * check that each asset contains its page's title string, and that the consent text contains both
 * titles.
 */
package com.quamelor.camerax.pro.function.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quamelor.camerax.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    private static String loaded(android.app.Activity activity) {
        // The shadow WebView records the last URL passed to it, so no page is actually rendered.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String asset(android.app.Activity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name); Scanner s = new Scanner(in, "UTF-8")) {
            // The delimiter "\A" matches only at the start of input, so one next() returns the
            // whole file as a single token. An empty asset would make next() throw. Both resources
            // close in reverse order.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void termsAndPrivacyPagesLoadTheirAssets() throws Exception {
        Intent terms = new Intent().putExtra("switch_webview_select", 206);
        CameraGalaxyHelpActivity help = Robolectric.buildActivity(CameraGalaxyHelpActivity.class, terms).setup().get();
        assertEquals("file:///android_asset/x_terms.html", loaded(help));
        // The terms asset must contain the very string used as the terms title, so the page and
        // the link text stay in step.
        assertTrue(asset(help, "x_terms.html").contains(help.getString(R.string.teams_service_text)));

        Intent privacy = new Intent().putExtra("switch_webview_select", 205);
        help = Robolectric.buildActivity(CameraGalaxyHelpActivity.class, privacy).setup().get();
        assertEquals("file:///android_asset/x_privacy.html", loaded(help));
        assertTrue(asset(help, "x_privacy.html").contains(help.getString(R.string.privacy_policy_text)));

        CameraGalaxyPrivacyDetailActivity detail = Robolectric.buildActivity(CameraGalaxyPrivacyDetailActivity.class).setup().get();
        assertEquals("file:///android_asset/x_privacy.html", loaded(detail));
    }

    @Test
    public void consentTextHoldsBothLinkTexts() {
        // Only string resources are read here, so the activity is built without running its
        // lifecycle.
        CameraGalaxyHelpActivity help = Robolectric.buildActivity(CameraGalaxyHelpActivity.class).get();
        String detail = help.getString(R.string.teams_service_detail);
        assertTrue(detail.contains(help.getString(R.string.teams_service_text)));
        assertTrue(detail.contains(help.getString(R.string.privacy_policy_text)));
    }
}
