package com.quamelor.camerax.pro.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.image.singleselector.ImageGalaxyProductionActivity;
import com.pridarex.common.misc.AppState;
import com.quamelor.camerax.pro.R;

/**
 * Home page shown when the user backs out of the camera: leads back to the camera or to the album.
 */
public class CameraGalaxyHomePageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        findViewById(R.id.home_camera).setOnClickListener(this);
        findViewById(R.id.home_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The share screen shows a "home" button when its image was reached from here.
        boolean toAlbum = view.getId() == R.id.home_album;
        AppState.enterFromHome = toAlbum;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_homepage", toAlbum).apply();
        if (toAlbum) {
            startActivity(new Intent(this, ImageGalaxyProductionActivity.class));
            overridePendingTransition(R.anim.activity_in, 0);
        } else {
            startActivity(new Intent(this, CamGalaxyActivity.class));
            finish();
            overridePendingTransition(R.anim.fast_faded_in, 0);
        }
    }
}
