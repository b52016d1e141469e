package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.quamelor.camerax.pro.R;
import com.quamelor.camerax.pro.function.main.billing.PrimeGalaxyActivity;

/**
 * Full-screen prime offer. Shown at start-up (extra enter_from = "enter_from_startup", the launcher
 * has already finished, so leaving goes on to the camera) or over the camera
 * ("enter_from_gallery", leaving just closes it).
 */
public class SplashGalxyPrimeGalaxyActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean fromStartup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_prime);
        fromStartup = TextUtils.equals(getIntent().getStringExtra("enter_from"), "enter_from_startup");
        // Shown once per interval: the launcher raises the flag again when the interval has passed.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("is_need_to_show_prime_view", false)
                .putBoolean("is_enter_from_startup", fromStartup).apply();
        findViewById(R.id.splash_prime_close).setOnClickListener(this);
        findViewById(R.id.splash_prime_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.splash_prime_go) {
            // Read by the prime screen when the user buys from there.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("is_splashprime_to_prime", true).apply();
            Intent prime = new Intent(this, PrimeGalaxyActivity.class);
            if (fromStartup) {
                // The camera goes underneath, so closing the prime screen lands on it.
                startActivities(new Intent[]{new Intent(this, CamGalaxyActivity.class), prime});
            } else {
                startActivity(prime);
            }
            finish();
            overridePendingTransition(R.anim.activity_in, 0);
        } else {
            close();
        }
    }

    private void close() {
        if (fromStartup) {
            startActivity(new Intent(this, CamGalaxyActivity.class));
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
