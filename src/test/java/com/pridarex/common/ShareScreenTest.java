/*
 * Robolectric tests drive ShareGalaxyActivity opened as after a camera shot, with the saved path
 * in extra_output and enter_from_camera set. install registers packages with the shadow package
 * manager so the screen's installed-app checks find them. savedImage writes a three-byte file
 * whose content is never decoded, so only its existence matters. The tests check share intents and
 * the not-installed toast, the preview tap, the missing-file error, the prime-screen broadcast and
 * back, and whether an entry ad request is recorded in the default preferences.
 */
package com.pridarex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Both the package info and its application info carry the name, so a lookup through either
     * finds the package.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ShareGalaxyActivity open(String path) throws Exception {
        Intent intent = new Intent().putExtra("extra_output", path).putExtra("enter_from_camera", true);
        ShareGalaxyActivity activity = Robolectric.buildActivity(ShareGalaxyActivity.class, intent).setup().get();
        // Idling runs work the screen posts to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Three arbitrary bytes in the cache dir; a real file at the path is all the tests need.
     */
    private static String savedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void sharesToAnInstalledAppAndToastsForAMissingOne() throws Exception {
        install("com.instagram.android");
        ShareGalaxyActivity activity = open(savedImage());
        // The installed-app check runs on its own thread.
        for (int i = 0; i < 200 && !activity.instagramInstalled; i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.instagramInstalled);
        // The second app was never installed, so its flag stays false.
        assertFalse(activity.twitterInstalled);

        activity.findViewById(R.id.instagram).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/*", send.getType());

        // Cleared so the second click is not dropped as a quick repeat of the first.
        activity.lastClickTime = 0;
        activity.findViewById(R.id.twitter).performClick();
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void previewOpensTheFullScreenViewer() throws Exception {
        String path = savedImage();
        ShareGalaxyActivity activity = open(path);
        activity.findViewById(R.id.profile_image).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.pridarex.common.imageanim.PicQuamelorViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("image_file"));
    }

    @Test
    public void moreShareNeedsTheSavedFile() throws Exception {
        // The path does not exist, so the more-share button shows "Error!" and starts nothing.
        ShareGalaxyActivity activity = open(new File("/nonexistent/x.jpg").getPath());
        activity.findViewById(R.id.more_share).performClick();
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void removeAdAsksForThePrimeScreenAndBackFinishes() throws Exception {
        final List<String> received = new ArrayList<>();
        // The local receiver is registered before the screen opens and records each action it
        // gets.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("show_prime_view"));
        ShareGalaxyActivity activity = open(savedImage());
        activity.findViewById(R.id.remove_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click sends exactly one show_prime_view broadcast.
        assertEquals(1, received.size());
        activity.lastClickTime = 0;
        activity.findViewById(R.id.back_up).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entryAdIsRequestedOnlyForUnpaidUsers() throws Exception {
        open(savedImage());
        // An unpaid open records the time of an ad request.
        assertTrue(prefs().contains("ad_request_save_back_time"));

        // commit writes synchronously, so the cleared preferences with is_remove_ad set are in
        // place before the second open, which then records no request.
        prefs().edit().clear().putBoolean("is_remove_ad", true).commit();
        open(savedImage());
        assertFalse(prefs().contains("ad_request_save_back_time"));
    }
}
