/*
 * Shows a saved image after editing and offers ways to share it, plus ad, prime and coin entry
 * points that depend on the running package. onCreate reads the image path from the intent or a
 * stored preference and loads it with Glide. It also picks the exit-button icons, may show an ad
 * or schedule a banner two seconds later, and starts a background thread that fills
 * AppState.installedApps and sets one flag per share target. onClick routes every tap through a
 * shared 500 ms debounce; share taps build ACTION_SEND intents whose stream comes from
 * toContentUri on API 24 and later. onDestroy cancels the pending banner and releases the image
 * and banner.
 */
package com.pridarex.common;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.audit.ad.Ad;
import com.audit.ad.AdListener;
import com.audit.ad.AdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridarex.common.widget.ToastUtils;
import com.pridarex.common.misc.AppState;
import com.pridarex.common.misc.PackageChecker;
import com.pridarex.common.misc.PromoHelper;
import com.pridarex.common.misc.RateDialog;
import com.pridarex.common.imageanim.PicQuamelorViewActivity;

import java.io.File;
import java.util.Random;

public class ShareGalaxyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Path of the image to show and share: taken from the extra_output intent extra, else from the
     * edit_extra_output preference. When it stays null, shareToApp does nothing and the more-share
     * button shows an error toast.
     */
    private String              outputPath;
    /**
     * Read from enter_from_camera, defaulting to true when the extra is absent; it only affects
     * which icon the back-to-home button gets.
     */
    private boolean             enterFromCamera;
    private ImageView           backUpButton;
    private ImageView           backToHomeButton;
    private ImageView           profileImage;
    private LinearLayout        instagramLayout;
    private LinearLayout        twitterLayout;
    private LinearLayout        whatsappLayout;
    private LinearLayout        facebookLayout;
    private LinearLayout        moreShareLayout;
    private LinearLayout        primeLayout;
    /**
     * These four flags are set to true by the background scan started in onCreate and reset in
     * onDestroy. They are written on that thread and read by onClick on the UI thread, so each
     * stays false until the scan reaches a matching package.
     */
    boolean              instagramInstalled;
    boolean              facebookInstalled;
    boolean              twitterInstalled;
    boolean              whatsappInstalled;
    private LinearLayout        coinLayout;
    private TextView            coinText;
    private LinearLayout        removeAdLayout;
    private LinearLayout        makeAgainLayout;
    private ImageView           makeAgainIcon;
    /**
     * Only used for the one-in-N ad chance in onCreate.
     */
    private Random              random = new Random();
    FrameLayout adFrameLayout;
    LinearLayout       adLayout;
    Ad bannerAd;
    /**
     * Kept so onDestroy can remove the delayed banner callback; stays null when the package checks
     * skip scheduling it.
     */
    Runnable bannerTask;
    /**
     * Time of the last accepted tap, shared by every button including the prime and coin
     * listeners. A tap on any control within 500 ms of the previous accepted one is ignored:
     * accepted at 1000, a tap at 1400 is dropped, one at 1600 is accepted.
     */
    long         lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PackageChecker.isSelfieOsCamera(getPackageName()) || PackageChecker.isCameraHdPackage(getPackageName()) || PackageChecker.isQuamelorPackage(getPackageName())) {
            String      showIntervalStr    = PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1");
            // fb_show_interval_times is stored as a string and parsed here; with no stored value
            // it is "1".
            int showIntervalTimes  = Integer.valueOf(showIntervalStr);
            // One-in-N chance: N = 1 makes nextInt(1) always 0, so every visit tries an ad; N = 3
            // tries on about one visit in three. Either ad-free preference, is_remove_ad or
            // is_prime_month, skips the attempt entirely.
            if (random.nextInt(showIntervalTimes) == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                // Shows the first slot that is already loaded, checked in the order chaye3, chaye,
                // chaye2. Only when none is loaded are all three requested, so this visit then
                // shows nothing.
                if (AdManager.getInstance(getApplicationContext()).isAdLoaded("chaye3")) {
                    PromoHelper.showAd(this, "chaye3", "save_back");
                } else if (AdManager.getInstance(getApplicationContext()).isAdLoaded("chaye")) {
                    PromoHelper.showAd(this, "chaye", "save_back");
                } else if (AdManager.getInstance(getApplicationContext()).isAdLoaded("chaye2")) {
                    PromoHelper.showAd(this, "chaye2", "save_back");
                } else {
                    AdManager.getInstance(getApplicationContext()).loadAd(this, "chaye3");
                    AdManager.getInstance(getApplicationContext()).loadAd(this, "chaye");
                    AdManager.getInstance(getApplicationContext()).loadAd(this, "chaye2");
                    // With no stored time the default is now, giving offset 0; the offset in
                    // seconds since the previous request is computed before the stored time is
                    // overwritten with this request's time.
                    long requestTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_save_back_time", System.currentTimeMillis());
                    long offset = (System.currentTimeMillis() - requestTime) / 1000;
                    if (offset <= 30) {
                        String.valueOf(offset);
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_request_save_back_time", System.currentTimeMillis()).apply();
                }
            }
        }
        setContentView(R.layout.activity_share);
        outputPath = getIntent().getStringExtra("extra_output");
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", true);

        backUpButton = (ImageView) findViewById(R.id.back_up);
        backToHomeButton = (ImageView) findViewById(R.id.back_to_home);
        // Icon precedence: for this one package only AppState.enterFromHome decides. Otherwise the
        // is_enter_from_homepage preference wins, then enterFromCamera, and a close icon is the
        // last resort.
        if (getPackageName().equals("com.camera.x")) {
            if (!AppState.enterFromHome) {
                backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeButton.setImageResource(R.drawable.selector_tab_home);
            }
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
            backToHomeButton.setImageResource(R.drawable.selector_tab_home);
        } else if (enterFromCamera) {
            backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
        } else {
            backToHomeButton.setImageResource(R.drawable.selector_share_close);
        }

        profileImage = (ImageView) findViewById(R.id.profile_image);
        instagramLayout = (LinearLayout) findViewById(R.id.instagram);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook);
        moreShareLayout = (LinearLayout) findViewById(R.id.more_share);
        adFrameLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        // The prime entry is bound and shown only for these packages; otherwise primeLayout stays
        // null, which onResume checks before hiding it.
        if (PackageChecker.isSelfieOsCamera(getPackageName()) || PackageChecker.isCameraHdPackage(getPackageName())) {
            primeLayout = (LinearLayout) findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        LocalBroadcastManager.getInstance(ShareGalaxyActivity.this).sendBroadcast(new Intent("show_prime_view"));
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }
        // In the fallback package each creation of this screen adds one coin: with nothing stored,
        // the default 20 becomes 21, which is saved and shown. For other packages coinLayout and
        // coinText stay null.
        if (PackageChecker.isSelfieOsCameraFallback(getPackageName())) {
            coinLayout = (LinearLayout) findViewById(R.id.coin_layout);
            coinText = (TextView) findViewById(R.id.coin_text);
            coinLayout.setVisibility(View.VISIBLE);
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        LocalBroadcastManager.getInstance(ShareGalaxyActivity.this).sendBroadcast(new Intent("show_coin_system_view"));
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            int      coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            coinQuantity++;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("coin_quantity", coinQuantity).apply();
            coinText.setText(String.valueOf(coinQuantity));
        }
        removeAdLayout = (LinearLayout) findViewById(R.id.remove_ad);
        makeAgainLayout = (LinearLayout) findViewById(R.id.make_again);
        makeAgainIcon = (ImageView) findViewById(R.id.make_again_icon);
        // Chosen by the same is_enter_from_homepage preference as the back-to-home icon.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
            makeAgainIcon.setImageResource(R.drawable.ic_make_again_home);
        } else {
            makeAgainIcon.setImageResource(R.drawable.ic_make_again);
        }

        // Memory and disk caches are skipped, so the file currently at this path is decoded afresh
        // rather than taken from an earlier load of the same path.
        if (outputPath != null) {
            Glide.with(this)
                    .load(outputPath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(profileImage);
        } else {
            // Fallback when the intent carries no path; if the preference is also unset, the image
            // view stays empty and outputPath remains null.
            outputPath = PreferenceManager.getDefaultSharedPreferences(this).getString("edit_extra_output", null);
            if (outputPath != null) {
                Glide.with(this)
                        .load(outputPath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(profileImage);
            }
        }

        // All these views share onClick, which tells them apart by identity; the prime and coin
        // views keep the separate listeners set above.
        backUpButton.setOnClickListener(this);
        backToHomeButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        moreShareLayout.setOnClickListener(this);
        removeAdLayout.setOnClickListener(this);
        makeAgainLayout.setOnClickListener(this);
        if (PackageChecker.isSelfieOsCamera(getPackageName()) || PackageChecker.isCameraHdPackage(getPackageName())) {
            // Runs 2000 ms after onCreate on the decor view's handler. The Runnable is stored in
            // bannerTask so onDestroy can cancel it if the screen closes first.
            getWindow().getDecorView().postDelayed(bannerTask = new Runnable() {
                @Override
                public void run() {
                    // The ad-free preferences are read when the task runs, not when it was posted.
                    if (!PreferenceManager.getDefaultSharedPreferences(ShareGalaxyActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShareGalaxyActivity.this).getBoolean("is_prime_month", false)) {
                        if (AdManager.getInstance(getApplicationContext()).isAdLoaded("banner")) {
                            // Clears earlier banner views before showAd fills adLayout; the click
                            // listener passed in hides the whole ad frame.
                            adLayout.removeAllViews();
                            bannerAd = AdManager.getInstance(getApplicationContext()).showAd(ShareGalaxyActivity.this, "banner", adLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    adFrameLayout.setVisibility(View.GONE);
                                }
                            });
                            if (bannerAd != null) {
                                adFrameLayout.setVisibility(View.VISIBLE);
                                // A non-null ad that added no child view still leaves the frame
                                // hidden.
                                if (adLayout.getChildCount() == 0) {
                                    adFrameLayout.setVisibility(View.GONE);
                                }
                                bannerAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }
                                });
                            } else {
                                adFrameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // No banner is ready, so the frame stays hidden and a banner load is
                            // requested; the request time is kept under
                            // ad_request_download_sticker_time, in the same way as the save_back
                            // timestamp above.
                            adFrameLayout.setVisibility(View.GONE);
                            AdManager.getInstance(getApplicationContext()).loadAd(ShareGalaxyActivity.this, "banner");
                            long requestTime = PreferenceManager.getDefaultSharedPreferences(ShareGalaxyActivity.this).getLong("ad_request_download_sticker_time", System.currentTimeMillis());
                            long offset = (System.currentTimeMillis() - requestTime) / 1000;
                            if (offset <= 30) {
                                String.valueOf(offset);
                            }
                            PreferenceManager.getDefaultSharedPreferences(ShareGalaxyActivity.this).edit().putLong("ad_request_download_sticker_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
            }, 2000);
        }
        // Detect which share target apps are installed
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Locks on the class so concurrent instances don't interleave the
                    // clear(), the reassignment and the loop.
                    synchronized (ShareGalaxyActivity.class) {
                        // Clearing affects the old list object, so any other holder of that list
                        // sees it empty before the field is replaced by a fresh query result.
                        if (AppState.installedApps != null && AppState.installedApps.size() > 0) {
                            AppState.installedApps.clear();
                        }
                        AppState.installedApps = AppState.getInstalledApps(getApplicationContext());
                        if (AppState.installedApps.size() > 0) {
                            for (AppInfo appInfo : AppState.installedApps) {
                                // Matching uses contains, so any package whose name includes one
                                // of these strings also sets the flag; flags are only ever set
                                // here, never cleared by the scan.
                                if (appInfo.packageName.contains("com.facebook.katana")) {
                                    facebookInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.instagram.android")) {
                                    instagramInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.twitter.android")) {
                                    twitterInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.whatsapp")) {
                                    whatsappInstalled = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        // Removes the window background drawable, so only the layout's own drawing fills the
        // screen.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Each branch acts only when more than 500 ms have passed since the last accepted tap, then
     * stamps lastClickTime. The branches that finish the activity play the activity_out exit
     * animation with no enter animation.
     */
    @Override
    public void onClick(View view) {
        if (view == backUpButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == backToHomeButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // receiver_finish is broadcast before finishing; start_main_activity follows only
                // when the notification preference is true. The make-again branch below does
                // exactly the same.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("start_main_activity"));
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == profileImage) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // Passes the path, the image view's on-screen rectangle and its scale type to the
                // viewer; overridePendingTransition(0, 0) turns off the default transition.
                Intent intent = new Intent(this, PicQuamelorViewActivity.class);
                intent.putExtra("image_file", outputPath);
                Rect rect = new Rect();
                profileImage.getGlobalVisibleRect(rect);
                intent.putExtra("rect", rect);
                intent.putExtra("scaleType", profileImage.getScaleType());
                startActivity(intent);
                overridePendingTransition(0, 0);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == instagramLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // If the background scan has not yet found the package, including a tap made
                // before the scan finishes, this shows the not-installed toast instead of sharing.
                // The same holds for the other three share buttons.
                if (instagramInstalled) {
                    shareToApp("com.instagram.android");
                } else {
                    try {
                        ToastUtils.makeText(this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == twitterLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (twitterInstalled) {
                    shareToApp("com.twitter.android");
                } else {
                    try {
                        ToastUtils.makeText(this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == whatsappLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (whatsappInstalled) {
                    shareToApp("com.whatsapp");
                } else {
                    try {
                        ToastUtils.makeText(this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == facebookLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (facebookInstalled) {
                    shareToApp("com.facebook.katana");
                } else {
                    try {
                        ToastUtils.makeText(this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == moreShareLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Unlike shareToApp, no target package is set, so the chooser offers every
                // handler. An Error! toast appears when the path is null, the file is missing or
                // not a regular file, or any step throws.
                File file = outputPath != null ? new File(outputPath) : null;
                if (file != null && file.exists() && file.isFile()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, toContentUri(file));
                        } else {
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(shareIntent, "Share"));
                    } catch (Exception e) {
                        try {
                            ToastUtils.makeText(this, "Error!").show();
                        } catch (Exception e1) {
                        }
                    }
                } else {
                    try {
                        ToastUtils.makeText(this, "Error!").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == removeAdLayout) {
            // In the fallback package this button opens the coin view; in every other package it
            // opens the prime view, the same broadcast the prime entry sends.
            if (PackageChecker.isSelfieOsCameraFallback(getPackageName())) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("show_coin_system_view"));
                    lastClickTime = System.currentTimeMillis();
                }
            } else {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("show_prime_view"));
                    lastClickTime = System.currentTimeMillis();
                }
            }
        } else if (view == makeAgainLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("start_main_activity"));
                }
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    private Uri toContentUri(File imageFile) {
        try {
            String filePath = imageFile.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                // The cursor is closed on both branches before returning, since no finally block
                // covers it.
                cursor.close();
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends ACTION_SEND limited by setPackage to one app, still wrapped in a chooser. It does
     * nothing when outputPath is null. When the file is missing or not a regular file, the intent
     * still goes out, but with no type or stream, only the subject and empty text. Any exception
     * is caught and leaves the screen as it was.
     */
    private void shareToApp(String packageName) {
        try {
            if (outputPath != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file = new File(outputPath);
                if (file.exists() && file.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, toContentUri(file));
                    } else {
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.setPackage(packageName);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back finishes with the same activity_out exit animation as the back-up button and consumes
     * the key by returning true; unlike the buttons, it is not debounced.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts starts in the static RateDialog.openCount, only for the two package names listed.
     * When the count reaches exactly 20, no rate dialog is showing and RateDialog.rated is false,
     * the dialog is shown and the count is reset to 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            String      packageName     = getPackageName();
            if (!"com.nice.photo.editor".equals(packageName) && !"com.photo.collage.photo.grid".equals(packageName)) {
                return;
            }
            if (++RateDialog.openCount == 20 && !RateDialog.isShowing && !RateDialog.rated) {
                RateDialog.showRateDialog(this);
                RateDialog.openCount = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs after onCreate and on every return to this screen. It hides the prime entry once either
     * ad-free preference is set and refreshes the coin label from coin_quantity without
     * incrementing it. Both views are null-checked because they are bound only for certain
     * packages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.GONE);
            }
        }
        if (PackageChecker.isSelfieOsCameraFallback(getPackageName())) {
            int      coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coinQuantity));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancels the pending banner task and resets the four install flags so they are false until a
     * new scan sets them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().removeCallbacks(bannerTask);
        facebookInstalled = false;
        instagramInstalled = false;
        twitterInstalled = false;
        whatsappInstalled = false;
        if (profileImage != null) {
            Drawable drawable = profileImage.getDrawable();
            if (drawable != null) {
                // Detaches the drawable's callback so it no longer points back at the image view,
                // then drops the view reference.
                drawable.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }
        if (PackageChecker.isSelfieOsCamera(getPackageName()) || PackageChecker.isCameraHdPackage(getPackageName())) {
            // A banner that was shown is destroyed, and another banner load is then requested from
            // the shared AdManager.
            if (bannerAd != null) {
                bannerAd.destroy();
                AdManager.getInstance(getApplicationContext()).loadAd(this, "banner");
            }
        }
    }
}
