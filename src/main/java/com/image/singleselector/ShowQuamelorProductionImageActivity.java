/*
 * Shows the paths from ImagePathHolder in a swipeable pager and keeps currentPath, the favourite
 * icon and the edit button in step with the selected page. onCreate wires one listener object per
 * button; they read and write this activity's package-private fields, such as lastClickTime and
 * the install flags. The install flags are probed once in onCreate, so an app installed while the
 * screen is open still counts as missing. A local receiver registered in onCreate and removed in
 * onDestroy lets other screens finish this one or start the main screen, and onPause stops any
 * playing video.
 */
package com.image.singleselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.image.singleselector.adapter.ImagePagerAdapter;
import com.image.singleselector.data.FavoriteStore;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImagePathHolder;
import com.image.singleselector.view.CustomViewPager;
import com.pridarex.common.misc.PackageChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Full-screen pager over the paths left in ImagePathHolder. Started with select_image_from_where,
 * select_position and select_image_folder_path. Its click handlers are the *ClickListener classes
 * of this package.
 */
public class ShowQuamelorProductionImageActivity extends AppCompatActivity {
    /**
     * Shared debounce stamp: every debounced listener compares against it and rewrites it, so a
     * tap on any of those buttons blocks all of them for 500 ms.
     */
    long lastClickTime;
    boolean needReload;
    boolean isFavorite;
    /** The favourites list that back and home persist. */
    ArrayList<Image> imageList;
    Random random;
    ImagePagerAdapter imageAdapter;
    ArrayList<String> imagePaths;
    String currentPath;
    ImageView favoriteButton;
    boolean isFacebookInstalled;
    boolean isInstagramInstalled;
    boolean isTwitterInstalled;
    boolean isWhatsappInstalled;
    View overlayView;
    CustomViewPager imagePager;
    View primeGuideView;
    View primeTipView;
    View editButton;
    private View.OnClickListener backListener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_activity".equals(intent.getAction())) {
                finish();
            } else if ("start_main_activity".equals(intent.getAction())) {
                Intent main = new Intent();
                main.setClassName(ShowQuamelorProductionImageActivity.this, "com.quamelor.camerax.pro.function.main.ui.CamGalaxyActivity");
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_production_image);
        random = new Random();
        // Same list object as the static one, not a copy, so additions through either name are
        // seen by both.
        imageList = FavoriteStore.items;
        // The adapter below gets this same list, so the pager and showPage index the same entries.
        imagePaths = ImagePathHolder.getPaths();
        String from = getIntent().getStringExtra("select_image_from_where");
        // Written on every launch; a missing or different extra stores false, since equals on the
        // literal accepts null.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("is_select_image_from_gallery", "select_image_from_gallery".equals(from)).apply();

        imagePager = findViewById(R.id.image_pager);
        favoriteButton = findViewById(R.id.iv_favorite);
        overlayView = findViewById(R.id.favorite_overlay);
        primeGuideView = findViewById(R.id.prime_guide_layout);
        primeTipView = findViewById(R.id.prime_tip_layout);
        editButton = findViewById(R.id.iv_edit);

        imageAdapter = new ImagePagerAdapter(this, imagePaths);
        // Set before refresh, because refresh moves the pager to this index; 0 when the extra is
        // absent.
        imageAdapter.currentPosition = getIntent().getIntExtra("select_position", 0);
        imageAdapter.refresh(imagePager);
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored before showPage runs, because showPage reads its position from the
                // adapter.
                imageAdapter.currentPosition = position;
                // Ends the video of the page being left.
                imageAdapter.stop();
                showPage();
            }
        });
        // The listener is added after refresh, so it never sees the starting page; this call fills
        // currentPath for that page.
        showPage();

        // Kept in a field so the system back key runs the same handler.
        backListener = new BackClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(backListener);
        findViewById(R.id.tv_album).setOnClickListener(new AlbumClickListener(this));
        findViewById(R.id.iv_home).setOnClickListener(new HomeClickListener(this));
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareClickListener(this));
        findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareClickListener(this));
        findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareClickListener(this));
        findViewById(R.id.share_whatsapp).setOnClickListener(new WhatsappShareClickListener(this));
        findViewById(R.id.iv_prime).setOnClickListener(new PrimeClickListener(this));
        findViewById(R.id.prime_guide_go).setOnClickListener(new PrimeGuideGoClickListener(this));
        findViewById(R.id.prime_guide_close).setOnClickListener(new PrimeGuideCloseClickListener(this));
        findViewById(R.id.prime_tip_go).setOnClickListener(new PrimeTipGoClickListener(this));
        findViewById(R.id.prime_tip_close).setOnClickListener(new PrimeTipCloseClickListener(this));
        findViewById(R.id.iv_coin).setOnClickListener(new CoinClickListener(this));
        editButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClassName(this, "com.brinelin.imageeditlibrary.editimage.EditGalaxyImageActivity");
            // Reads currentPath at tap time, so the editor gets the page shown now; it is null if
            // showPage never passed its range check.
            intent.putExtra("file_path", currentPath);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, 0);
        });

        // Either purchase flag counts as paid, and paid hides the prime button.
        boolean paid = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
        findViewById(R.id.iv_prime).setVisibility(paid ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_coin).setVisibility(PackageChecker.isSelfieOsCameraFallback(getPackageName()) ? View.VISIBLE : View.GONE);
        // The guide is shown only for unpaid users until onPrimeOverlayClosed stores false.
        if (!paid && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_show_prime_guide", true)) {
            primeGuideView.setVisibility(View.VISIBLE);
        }

        isFacebookInstalled = isInstalled("com.facebook.katana");
        isInstagramInstalled = isInstalled("com.instagram.android");
        isTwitterInstalled = isInstalled("com.twitter.android");
        isWhatsappInstalled = isInstalled("com.whatsapp");

        // Only senders inside this process reach this receiver.
        IntentFilter filter = new IntentFilter("finish_activity");
        filter.addAction("start_main_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageAdapter.stop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no broadcast arrives during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Passes null as the view.
        backListener.onClick(null);
    }

    /** Keeps currentPath, the favourite icon and the edit button in step with the shown page. */
    private void showPage() {
        int position = imageAdapter.currentPosition;
        // Also covers an empty list, where size 0 rejects every position; the page then keeps its
        // old icon and currentPath.
        if (position < 0 || position >= imagePaths.size()) {
            return;
        }
        currentPath = imagePaths.get(position);
        isFavorite = false;
        // The loop does not stop at a match, so duplicate favourite entries only set true again.
        for (Image image : FavoriteStore.items) {
            if (currentPath.equals(image.path)) {
                isFavorite = true;
            }
        }
        favoriteButton.setImageResource(isFavorite ? R.drawable.ic_favorite_select : R.drawable.ic_favorite_default);
        // A substring test: "/a/clip.mp4" and "/a/x.mp4.jpg" both hide the edit button.
        editButton.setVisibility(currentPath.contains(".mp4") ? View.GONE : View.VISIBLE);
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra package data; only existence matters here.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Flashes the overlay; FavoriteOverlayFadeListener hides it when the fade ends. */
    void onFavoriteAdded() {
        overlayView.setVisibility(View.VISIBLE);
        // Alpha is reset first so a second favourite restarts the 800 ms fade from fully visible.
        overlayView.setAlpha(1.0f);
        overlayView.animate().alpha(0.0f).setDuration(800L).setListener(new FavoriteOverlayFadeListener(this)).start();
    }

    /** The prime guide or tip was closed: do not show the guide again. */
    void onPrimeOverlayClosed() {
        // apply writes asynchronously; the value is read only at the next onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_show_prime_guide", false).apply();
    }

    /**
     * Sends the current file to one package through a chooser. Every exception is dropped, so a
     * failed share leaves the screen as it was.
     */
    static void shareToApp(ShowQuamelorProductionImageActivity activity, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(activity.currentPath);
            // Chooses the MIME type by the same ".mp4" substring test as showPage.
            intent.setType(activity.currentPath.contains(".mp4") ? "video/*" : "image/*");
            // A missing file still sends the intent, just without a stream.
            if (file.isFile()) {
                // FileProvider throws unless the file lies under a root configured for this
                // authority; the catch absorbs that.
                Uri uri = FileProvider.getUriForFile(activity, "com.quamelor.camerax.pro.fileprovider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
        }
    }
}
