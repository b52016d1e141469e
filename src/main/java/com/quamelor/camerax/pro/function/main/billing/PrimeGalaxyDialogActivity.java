/*
 * Shows a premium prompt dialog with a "don't show again" checkbox, a later button and a go-VIP
 * button. Each tap on the checkbox writes its state to the is_not_need_show_prime_dialog
 * preference. Go-VIP sends a local "show_prime_view" broadcast before closing, while the later
 * button and the back key just close the dialog with the fade-out animation.
 */
package com.quamelor.camerax.pro.function.main.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;

public class PrimeGalaxyDialogActivity extends AppCompatActivity {

    private LinearLayout checkLayout;

    private ImageView checkIcon;

    private TextView laterButton;

    private TextView goVipButton;

    private TextView detailTitle;

    private TextView detailText;

    /**
     * Starts unchecked on every launch regardless of the stored preference, so the first tap
     * always writes true.
     */
    private boolean isChecked = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_dialog);

        checkLayout = findViewById(R.id.check);
        checkIcon = findViewById(R.id.check_icon);

        laterButton = findViewById(R.id.later);
        goVipButton = findViewById(R.id.go_vip);

        detailTitle = findViewById(R.id.detail_title);
        detailText = findViewById(R.id.detail_text);

        // If a font fails to load, the remaining views in this block stay on their default
        // typeface, and the dialog still works.
        try {
            detailTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf"));
            detailText.setTypeface(Typeface.createFromAsset(getAssets(),"google_font/Roboto-Regular.ttf"));

            goVipButton.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf"));
            laterButton.setTypeface(Typeface.createFromAsset(getAssets(),"google_font/Roboto-Regular.ttf"));
        }catch (Exception ex){

        }

        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the icon and writes the new state to the preference at once, so the
                // choice persists even if the dialog is then closed with the back key.
                if (!isChecked){
                    isChecked = true;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_check);
                    PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyDialogActivity.this)
                            .edit().putBoolean("is_not_need_show_prime_dialog",true).apply();
                }else{
                    isChecked = false;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_uncheck);
                    PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyDialogActivity.this)
                            .edit().putBoolean("is_not_need_show_prime_dialog",false).apply();
                }
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyDialogActivity.this)
                        .getBoolean("other_show_prime_dialog_when_close_ad",false)){
                }else{
                }
                finish();
                overridePendingTransition(0,R.anim.activity_alpha_out);
            }
        });

        goVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent before finish so any registered local receiver can react while this dialog
                // closes; with no receiver registered, the broadcast has no effect.
                LocalBroadcastManager.getInstance(PrimeGalaxyDialogActivity.this).sendBroadcast(new Intent("show_prime_view"));

                if (PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyDialogActivity.this)
                        .getBoolean("other_show_prime_dialog_when_close_ad",false)){
                }else {
                }
                finish();
                overridePendingTransition(0,R.anim.activity_alpha_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the dialog the same way the later button does and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyDialogActivity.this)
                    .getBoolean("other_show_prime_dialog_when_close_ad",false)){
            }else {
            }
            finish();
            overridePendingTransition(0,R.anim.activity_alpha_out);
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

}
