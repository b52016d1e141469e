/*
 * Shows the premium purchase screen: a three-page image carousel with a dot indicator and banner,
 * two price options, and a buy button that starts a purchase through BillingManager. onCreate
 * picks a layout by screen shape, builds the carousel pages and sends every control to onClick.
 * onClick flips the isMonthlySelected/isLifetimeSelected pair, and the buy button launches the
 * product that pair points to. Purchase results come back through onPurchasesUpdated and are
 * stored as flags in the default SharedPreferences. A local "receiver_finish" broadcast,
 * registered in onCreate and unregistered in onDestroy, closes the screen from elsewhere, while
 * the back key does nothing here.
 */
package com.quamelor.camerax.pro.function.main.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.quamelor.camerax.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the four option views and as the billing callback handed to
 * BillingManager.
 */
public class PrimeGalaxyActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.BillingListener {


    /**
     * Created in onCreate and released and cleared in onDestroy, so it is null only before
     * creation or after teardown.
     */
    private BillingManager billingManager;

    private FrameLayout closeButton;

    private FrameLayout primeButton;

    private ViewPager viewPager;

    /**
     * Dot indicators for the three carousel pages; exactly one shows the selected drawable at a
     * time.
     */
    ImageView pointIcon1,pointIcon2,pointIcon3;

    /**
     * Banner icon and caption that follow the current carousel page.
     */
    ImageView bannerIcon;
    TextView bannerText;

    private LinearLayout monthlyLayout;

    private LinearLayout yearLayout;


    private TextView monthlyText1;

    private TextView monthlyText2;

    private TextView monthlyText3;


    private TextView yearText1;

    private TextView yearText2;


    private TextView primeText;

    /**
     * Carousel pages in display order; the adapter hands out these same instances instead of
     * creating new ones, so the list size is the page count.
     */
    private ArrayList<ImageView> pageViews = new ArrayList<>();

    /**
     * onClick always sets these two opposite to each other; the defaults preselect the one-time
     * purchase, so pressing buy without touching the options launches that product.
     */
    private boolean isMonthlySelected = false,isLifetimeSelected = true;

    private float screenRatio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        float screenWidth = 1 * getResources().getDisplayMetrics().widthPixels;
        float screenHeight = 1 * getResources().getDisplayMetrics().heightPixels;
        // Tall screens (height/width above 1.9) get their own layout
        screenRatio = screenHeight / screenWidth;
        // For example, 1080x2220 pixels gives about 2.06 and the tall layout, while 1080x1920
        // gives about 1.78 and the standard one.
        if (screenRatio > 1.9) {
            setContentView(R.layout.activity_prime_s8);
        }else{
            setContentView(R.layout.activity_prime);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        // Lets another screen close this one through a local broadcast; the matching unregister is
        // in onDestroy.
        LocalBroadcastManager.getInstance(PrimeGalaxyActivity.this).registerReceiver(finishReceiver, intentFilter);

        getWindow().setBackgroundDrawable(null);
        // This activity is passed as both context and listener, so purchase results arrive at
        // onPurchasesUpdated.
        billingManager = new BillingManager(PrimeGalaxyActivity.this, PrimeGalaxyActivity.this);

        closeButton = findViewById(R.id.close);

        primeButton = findViewById(R.id.prime);

        pointIcon1 = findViewById(R.id.point1);
        pointIcon2 = findViewById(R.id.point2);
        pointIcon3 = findViewById(R.id.point3);

        bannerIcon = findViewById(R.id.banner_icon);
        bannerText = findViewById(R.id.banner_text);

        viewPager = findViewById(R.id.viewPager);

        ImageView noAdImage = new ImageView(PrimeGalaxyActivity.this);
        noAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        noAdImage.setImageResource(R.drawable.ic_prime_ad_max);

        ImageView stickerImage = new ImageView(PrimeGalaxyActivity.this);
        stickerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        stickerImage.setImageResource(R.drawable.ic_prime_sticker_max);

        ImageView filterImage = new ImageView(PrimeGalaxyActivity.this);
        filterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        filterImage.setImageResource(R.drawable.ic_prime_filter_max);

        // The order here sets the page order (0 no ads, 1 stickers, 2 filters), which must match
        // the branches in onPageSelected.
        pageViews.add(noAdImage);
        pageViews.add(stickerImage);
        pageViews.add(filterImage);

        // The first page's dots and banner are set by hand just below so the screen opens matching
        // page 0 before any page change is reported.
        viewPager.setCurrentItem(0);

        pointIcon1.setImageResource(R.drawable.ic_prime_point_select);
        pointIcon2.setImageResource(R.drawable.ic_prime_point_unselect);
        pointIcon3.setImageResource(R.drawable.ic_prime_point_unselect);

        bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
        bannerText.setText("No ads");




        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch lights one dot and swaps the banner; a position outside 0 to 2 would
                // leave both unchanged, which cannot arise while pageViews holds three pages.
                if (position == 0){
                    pointIcon1.setImageResource(R.drawable.ic_prime_point_select);
                    pointIcon2.setImageResource(R.drawable.ic_prime_point_unselect);
                    pointIcon3.setImageResource(R.drawable.ic_prime_point_unselect);

                    bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
                    bannerText.setText("No ads");
                }else if (position == 1){
                    pointIcon1.setImageResource(R.drawable.ic_prime_point_unselect);
                    pointIcon2.setImageResource(R.drawable.ic_prime_point_select);
                    pointIcon3.setImageResource(R.drawable.ic_prime_point_unselect);

                    bannerIcon.setImageResource(R.drawable.ic_prime_sticker_store);
                    bannerText.setText("More stickers");
                }else if (position == 2){
                    pointIcon1.setImageResource(R.drawable.ic_prime_point_unselect);
                    pointIcon2.setImageResource(R.drawable.ic_prime_point_unselect);
                    pointIcon3.setImageResource(R.drawable.ic_prime_point_select);

                    bannerIcon.setImageResource(R.drawable.ic_prime_filter_store);
                    bannerText.setText("More filters");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter reads its pages from pageViews, so that list has to be filled before this
        // point.
        viewPager.setAdapter(new ImagePagerAdapter());
        monthlyLayout = findViewById(R.id.prime_monthly);

        yearLayout = findViewById(R.id.prime_year);

        // If loading a font asset throws, the rest of this block is skipped, so later text views
        // keep their default typeface and the detail link may be left without its click listener.
        try {
            TextView freeTextView = findViewById(R.id.free_text);
            freeTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));

            TextView desc1TextView = findViewById(R.id.desc_1);
            desc1TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));

            TextView desc2TextView = findViewById(R.id.desc_2);
            desc2TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));

            TextView desc3TextView = findViewById(R.id.desc_3);
            desc3TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));

            TextView detailTextView = findViewById(R.id.detail_text);
            detailTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));
            detailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PrimeGalaxyActivity.this, PrimeQuamelorDetailActivity.class);
                    // The "prime" extra makes the detail screen load the premium detail page
                    // instead of the privacy page.
                    intent.putExtra("is_prime_detail","prime");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in,0);
                }
            });
        }catch (Exception ex){

        }


        monthlyText1 = findViewById(R.id.prime_monthly_text1);
        monthlyText2 = findViewById(R.id.prime_monthly_text2);
        monthlyText3 = findViewById(R.id.prime_monthly_text3);

        yearText1 = findViewById(R.id.prime_year_text1);
        yearText2 = findViewById(R.id.prime_year_text2);

        primeText = findViewById(R.id.prime_text);

        // All four views route to onClick, which tells them apart by view id.
        closeButton.setOnClickListener(this);
        primeButton.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);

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
        if (finishReceiver != null){
            LocalBroadcastManager.getInstance(PrimeGalaxyActivity.this).unregisterReceiver(finishReceiver);
        }
        // Nulled after release, so the null check lets this teardown run only once.
        if (billingManager != null){
            billingManager.release();
            billingManager = null;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.close:
                finish();
                overridePendingTransition(0,R.anim.activity_out);
                break;
            case R.id.prime:
                // The monthly option buys the subscription product; the flag written first records
                // that the one-time purchase was not the one chosen.
                if (isMonthlySelected){

                    PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyActivity.this)
                            .edit().putBoolean("is_user_click_one_time_pay_btn",false).apply();

                    billingManager.launchPurchase("com.galaxyx.vip.yearly", "subs");
                }else{
                    // Reached only when the monthly option is off; since onClick always sets the
                    // two flags opposite, this is the one-time purchase path.
                    if (isLifetimeSelected){

                        PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyActivity.this)
                                .edit().putBoolean("is_user_click_one_time_pay_btn",true).apply();
                        billingManager.launchPurchase("com.galaxyx.camera.x.removeads", "inapp");
                    }

                }
                // If the is_splashprime_to_prime flag is set, pressing buy clears it, whichever
                // product was launched.
                if (PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyActivity.this).getBoolean("is_splashprime_to_prime",false)){
                    if (PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyActivity.this).getBoolean("is_enter_from_startup",false)){
                    }

                    PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyActivity.this)
                            .edit().putBoolean("is_splashprime_to_prime",false).apply();
                }

                break;
            // Choosing an option restyles both cards so only the chosen one carries the selected
            // background and accent text colour, and it relabels the buy button.
            case R.id.prime_monthly:
                isMonthlySelected = true;
                isLifetimeSelected = false;
                yearLayout.setBackgroundResource(R.drawable.ic_prime_year_bg);
                monthlyLayout.setBackgroundResource(R.drawable.ic_prime_month_selected_bg);
                yearText1.setTextColor(0xff666666);
                yearText2.setTextColor(0xff666666);

                monthlyText1.setTextColor(0xff9d5fff);
                monthlyText2.setTextColor(0xff9d5fff);
                monthlyText3.setTextColor(0xff9d5fff);

                primeText.setText("Free to Try");

                break;
            case R.id.prime_year:
                isMonthlySelected = false;
                isLifetimeSelected = true;
                yearLayout.setBackgroundResource(R.drawable.ic_prime_year_selected_bg);
                monthlyLayout.setBackgroundResource(R.drawable.ic_prime_month_bg);
                yearText1.setTextColor(0xff9d5fff);
                yearText2.setTextColor(0xff9d5fff);


                monthlyText1.setTextColor(0xff666666);
                monthlyText2.setTextColor(0xff666666);
                monthlyText3.setTextColor(0xff666666);

                primeText.setText("Purchase");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is swallowed on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }


        // Every other key keeps its default handling; this screen can only be left through the
        // close button or the finish broadcast.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onPurchasesUpdated(List<g> list) {
        if (list != null){
            for (int i=0;i<list.size();i++){
                g purchase = list.get(i);
                if (TextUtils.equals(purchase.a(),"com.galaxyx.vip.yearly")){
                    PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyActivity.this).edit().putBoolean("is_prime_month",true).apply();
                } else if (TextUtils.equals(purchase.a(),"com.galaxyx.camera.x.removeads")){
                    PreferenceManager.getDefaultSharedPreferences(PrimeGalaxyActivity.this).edit().putBoolean("is_remove_ad",true).apply();
                }
            }
        }
    }

    /**
     * Built as a field initializer, so it already exists when onCreate registers it, and the null
     * check in onDestroy always passes because it is never reassigned.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("receiver_finish")) {

                    // Closes with the same exit animation as the close button.
                    finish();
                    overridePendingTransition(0,R.anim.activity_out);
                }
            }
        }
    };




    /**
     * Serves the prebuilt ImageViews from pageViews: a page's view is added to the container when
     * shown and removed when paged away. The view itself is the page key, so isViewFromObject
     * compares by identity.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        private ImagePagerAdapter() {

        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(pageViews.get(position));
        }

        @Override
        public final int getCount() {

            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
