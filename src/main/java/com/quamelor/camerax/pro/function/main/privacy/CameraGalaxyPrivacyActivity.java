/*
 * Acts as the launch gate: it updates prime-screen flags in the default SharedPreferences, then
 * either shows a consent screen with tappable terms and privacy links or forwards straight on.
 * Users with either paid flag get both prime flags cleared. Others get a BillingManager whose
 * onPurchasesUpdated callback sets the paid flags. The "IsFirstRunWelcome" flag picks the path:
 * while true, the consent layout waits for the start button, and markFirstRunWelcomeSeen clears
 * it. Every route sends paying users to CamGalaxyActivity, and others to
 * SplashGalxyPrimeGalaxyActivity when is_need_to_show_prime_view is true, else to
 * CamGalaxyActivity.
 */
package com.quamelor.camerax.pro.function.main.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.BillingManager;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity;
import com.quamelor.camerax.pro.function.main.ui.SplashGalxyPrimeGalaxyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class CameraGalaxyPrivacyActivity extends AppCompatActivity implements BillingManager.BillingListener {
    /**
     * Created only for users without a paid flag; released and nulled in onDestroy.
     */
    private BillingManager billingManager;

    private TextView privacyText;
    /**
     * Holds the spanned consent text so onResume can reapply it and onDestroy can clear its spans.
     */
    private SpannableStringBuilder linkText;
    private TextView startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Paying users never see the prime screen, so both prime flags are forced off.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_the_user_show_prime_view", false).apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", false).apply();
            } else {
                billingManager = new BillingManager(this, this);

                // On the very first run, a single roll decides whether this user is eligible for
                // the prime screen at all.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_enter_splashprime", true)) {
                    int min = 0;
                    int max = 10;
                    Random random = new Random();
                    // nextInt(10) returns 0 to 9. A roll of 0, with a 1 in 10 chance, marks the
                    // user as not shown. Rolls 1 to 9 make the user eligible, request the screen
                    // now and start the interval clock.
                    int roll = random.nextInt(max - min) + min;
                    if (roll == 0) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_the_user_show_prime_view", false).apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_the_user_show_prime_view", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_enter_app_date", System.currentTimeMillis()).apply();
                    }
                    // Clearing this flag makes every later launch take the interval branch instead
                    // of rolling again.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_enter_splashprime", false).apply();
                } else {
                    // Users who got roll 0 skip this block, so their is_need_to_show_prime_view
                    // keeps whatever value it last had.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_the_user_show_prime_view", false)) {
                        long firstStartupTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("first_enter_app_date", 0);
                        // The interval is stored as a string and parsed here. A non-numeric value
                        // throws, and the outer catch then handles routing.
                        int hour = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("iab_pop_interval_hour", "1"));
                        // Elapsed milliseconds are truncated to whole hours and compared with a
                        // strict greater-than. With the default of 1, 90 minutes gives 1 and does
                        // not trigger, while 2 h 5 min gives 2 and does. On a trigger the clock
                        // restarts from now.
                        if ((System.currentTimeMillis() - firstStartupTime) / 1000 / 3600 > hour) {
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_enter_app_date", System.currentTimeMillis()).apply();
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", false).apply();
                        }
                    }
                }
            }

            float screenWidth = 1f * getResources().getDisplayMetrics().widthPixels;
            float screenHeight = 1f * getResources().getDisplayMetrics().heightPixels;
            // A height-to-width ratio above 1.9 picks the tall layout. 2220 by 1080 gives about
            // 2.06 and uses activity_privacy_s8, while 1920 by 1080 gives about 1.78 and uses
            // activity_privacy.
            if (screenHeight / screenWidth > 1.9) {
                setContentView(R.layout.activity_privacy_s8);
            } else {
                setContentView(R.layout.activity_privacy);
            }
            getApplicationContext();
            MobclickAgent.EScenarioType scenarioType = MobclickAgent.EScenarioType.E_UM_NORMAL;

            // While the first-run flag is still true, the consent screen is shown and the activity
            // waits for the start button; otherwise it forwards at once.
            if (getSharedPreferences("AppStartFirstActions", MODE_PRIVATE)
                    .getBoolean("IsFirstRunWelcome", true)) {
                privacyText = findViewById(R.id.privacy_text);
                startButton = findViewById(R.id.privacy_start);
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Flags are reread at tap time, so a purchase reported through
                            // onPurchasesUpdated after onCreate already changes the destination.
                            if (PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_remove_ad", false)
                                    || PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_prime_month", false)) {
                                Intent intent = new Intent(CameraGalaxyPrivacyActivity.this, CamGalaxyActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.fast_faded_in, 0);
                                // The first-run flag is cleared only after startActivity and
                                // finish return. If either throws, the exception is swallowed and
                                // consent shows again on the next launch.
                                markFirstRunWelcomeSeen(CameraGalaxyPrivacyActivity.this);
                            } else {
                                if (PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_need_to_show_prime_view", false)) {
                                    Intent intent = new Intent(CameraGalaxyPrivacyActivity.this, SplashGalxyPrimeGalaxyActivity.class);
                                    intent.putExtra("enter_from", "enter_from_startup");
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fast_faded_in, 0);
                                    markFirstRunWelcomeSeen(CameraGalaxyPrivacyActivity.this);
                                } else {
                                    Intent intent = new Intent(CameraGalaxyPrivacyActivity.this, CamGalaxyActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fast_faded_in, 0);
                                    markFirstRunWelcomeSeen(CameraGalaxyPrivacyActivity.this);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                String termsTitle = null;
                String policyTitle = null;
                String detail = null;
                try {
                    termsTitle = getResources().getString(R.string.teams_service_text);
                    policyTitle = getResources().getString(R.string.privacy_policy_text);
                    detail = getResources().getString(R.string.teams_service_detail);

                    linkText = new SpannableStringBuilder(detail);
                    // indexOf finds the first occurrence of the title inside the detail text, and
                    // the span covers exactly that title. For example, a title at index 20 with
                    // length 16 spans 20 to 36. If a title is absent, indexOf returns -1 and
                    // setSpan throws, which the outer catch handles by routing onward.
                    int termsStart = detail.indexOf(termsTitle);
                    int termsEnd = termsStart + termsTitle.length();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CameraGalaxyPrivacyActivity.this, CameraGalaxyHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            // Extra 206 makes CameraGalaxyHelpActivity load the terms page; the
                            // privacy link below passes 205.
                            intent.putExtra("switch_webview_select", 206);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    };
                    linkText.setSpan(clickableSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Each link gets an opaque ARGB color and an underline over the same range as
                    // its click span.
                    linkText.setSpan(new ForegroundColorSpan(0xFFF4A6D0), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    linkText.setSpan(new UnderlineSpan(), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int policyStart = detail.indexOf(policyTitle);
                    int policyEnd = policyStart + policyTitle.length();
                    linkText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CameraGalaxyPrivacyActivity.this, CameraGalaxyHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            intent.putExtra("switch_webview_select", 205);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    linkText.setSpan(new ForegroundColorSpan(0xFFF4A6D0), policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    linkText.setSpan(new UnderlineSpan(), policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // LinkMovementMethod is what delivers taps on the text to the ClickableSpans.
                    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyText.setText(linkText);
                } catch (Resources.NotFoundException e) {
                }
            } else {
                // Returning users go straight through the same routing as the start button,
                // without the fade animation and without touching the first-run flag.
                try {
                    if (PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_remove_ad", false)
                            || PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_prime_month", false)) {
                        startActivity(new Intent(this, CamGalaxyActivity.class));
                        finish();
                    } else {
                        if (PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_need_to_show_prime_view", false)) {
                            Intent intent = new Intent(this, SplashGalxyPrimeGalaxyActivity.class);
                            intent.putExtra("enter_from", "enter_from_startup");
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(this, CamGalaxyActivity.class));
                            finish();
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Reached only when setup finished without an uncaught exception.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // Any failure during setup falls back to the same routing, so the user still leaves
            // this screen. Errors here are swallowed too.
            try {
                if (PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_prime_month", false)) {
                    startActivity(new Intent(this, CamGalaxyActivity.class));
                    finish();
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).getBoolean("is_need_to_show_prime_view", false)) {
                        Intent intent = new Intent(this, SplashGalxyPrimeGalaxyActivity.class);
                        intent.putExtra("enter_from", "enter_from_startup");
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(this, CamGalaxyActivity.class));
                        finish();
                    }
                }
            } catch (Exception ee) {
            }

        }
    }

    /**
     * Writes false with apply, so the change is saved asynchronously. The next onCreate that reads
     * this flag takes the forward-at-once path.
     */
    public static void markFirstRunWelcomeSeen(Context context){
        context.getSharedPreferences("AppStartFirstActions",MODE_PRIVATE).edit().putBoolean("IsFirstRunWelcome",false).apply();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reapplies the spanned text and movement method each time the activity returns to the
        // foreground.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(linkText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing spans removes the anonymous click spans, which hold a reference to this
        // activity, before the builder is dropped.
        if (linkText != null) {
            linkText.clearSpans();
            linkText = null;
        }
        // Only users without a paid flag have a BillingManager, hence the null check.
        if (billingManager != null) {
            billingManager.release();
            billingManager = null;
        }
    }

    @Override
    public final void onPurchasesUpdated(List<g> purchases) {
        // A null list is ignored. Each purchase whose a() value matches one of the two ids sets
        // the corresponding paid flag, which the routing reads later. Nothing here ever clears
        // those flags.
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                g p = purchases.get(i);
                if (TextUtils.equals(p.a(), "com.galaxyx.vip.yearly")) {
                    PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).edit().putBoolean("is_prime_month", true).apply();
                }else if (TextUtils.equals(p.a(), "com.galaxyx.camera.x.removeads")) {
                    PreferenceManager.getDefaultSharedPreferences(CameraGalaxyPrivacyActivity.this).edit().putBoolean("is_remove_ad", true).apply();
                }
            }
        }
    }
}
