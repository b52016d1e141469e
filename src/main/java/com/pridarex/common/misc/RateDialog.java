/*
 * Shows a rating prompt with a looping animation of a hand and stars that light up one by one. The
 * Rate button opens this app's store page and records the click in default SharedPreferences.
 * Later, and every other way of closing, stamp lastRateTime, reset rateClickCount and set
 * rateLater. The public static fields hold this state for code that decides when to offer the
 * prompt again. showRateDialog needs an Activity context and a thread with a Looper, because it
 * casts the context and creates a Handler.
 */
package com.pridarex.common.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridarex.common.R;
import com.pridarex.common.widget.ToastUtils;

public final class RateDialog {
    /**
     * Set only by the Rate button.
     */
    public static boolean rated = false;
    public static boolean rateLater = false;
    // rate时间
    public static long lastRateTime = 0;
    public static long rateTimeMillis;
    // later的次数
    public static int rateClickCount = 0;
    // Share-screen openings since the dialog was last offered there.
    public static int openCount = 0;
    public static boolean isShowing = false;

    public static void showRateDialog(final Context context) {
        String packageName = context.getPackageName();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The cast throws ClassCastException for a non-Activity context.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View rootView = inflater.inflate(R.layout.rate_dialog_layout, null);
        final LinearLayout rateStarLayout = (LinearLayout) rootView.findViewById(R.id.rate_star_layout);

        final ImageView rateStar = (ImageView) rootView.findViewById(R.id.rate_star);
        final ImageView rateHand = (ImageView) rootView.findViewById(R.id.rate_hand);
        TextView messageText = (TextView) rootView.findViewById(R.id.text_msg);
        final int childCount = rateStarLayout.getChildCount();

        // Other packages keep the layout's own message text.
        if (packageName.equals("com.nice.photo.editor")) {
            messageText.setText(context.getResources().getString(R.string.rate_dialog_msg_text));
        } else if (packageName.equals("com.photo.collage.photo.grid")) {
            messageText.setText(context.getResources().getString(R.string.s_photo_collagerate_dialog_msg_text));
        }


        final Animation animationAlpha = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_small);
        final Animation changeAnimation = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_big);
        // Fill-after keeps the grown star in its end state until the next animation starts.
        changeAnimation.setFillEnabled(true);
        changeAnimation.setFillAfter(true);

        final Animation changeAnimationNoDelay = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_big_nodelay);
        changeAnimationNoDelay.setFillEnabled(true);
        changeAnimationNoDelay.setFillAfter(true);

        // Bound to the Looper of the calling thread, where every step of the loop runs.
        final Handler handler = new Handler();
        // loops: clear stars, hand animation, star animation, select stars one by one, pause
        Runnable runnable = new Runnable() {
            // Steps run -3, -2, -1, then 0 to childCount; starting at -1 makes the first pass skip
            // the clearing and hand steps. With 5 stars: star grows (200 ms), stars 0 to 4 light
            // at 100 ms each with a second star animation on the fifth, pause 1000 ms, clear all
            // (600 ms), hand (200 ms), and round again.
            int index = -1;

            @Override
            public void run() {
                int delayed;
                if (index == -3) {
                    for (int j = 0; j < childCount; j++) {
                        View child = rateStarLayout.getChildAt(j);
                        child.setSelected(false);
                    }
                    delayed = 600;
                } else if (index == -2) {
                    rateHand.startAnimation(animationAlpha);
                    delayed = 200;
                } else if (index == -1) {
                    rateStar.startAnimation(changeAnimation);
                    delayed = 200;
                } else if (index == childCount) {
                    delayed = 1000;
                } else {
                    View child = rateStarLayout.getChildAt(index);
                    child.setSelected(true);
                    // This needs at least five star children; with fewer, the no-delay animation
                    // never plays.
                    if (index == 4) {
                        rateStar.startAnimation(changeAnimationNoDelay);
                    }
                    delayed = 100;
                }
                index++;
                // Index childCount still runs the pause step, so the wrap to -3 comes only after
                // it.
                if (index > childCount)
                    index = -3;

                // Reposts itself forever; only the removeCallbacks in the dismiss listener stops
                // it, or the one in the catch of a failed show.
                handler.postDelayed(this, delayed);
            }

        };

        builder.setView(rootView);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissedDialog) {
                // This also runs after Rate, since that handler dismisses too, so rateLater ends
                // up true even after rating.
                handler.removeCallbacks(runnable);
                isShowing = false;
                lastRateTime = System.currentTimeMillis();
                rateClickCount = 0;
                rateLater = true;
                dismissedDialog.dismiss();
            }
        });

        View rate = rootView.findViewById(R.id.rate);
        View rateLaterView = rootView.findViewById(R.id.rate_later);

        if (rateLaterView != null) {
            rateLaterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener sets these same fields again right after, through
                    // dialog.dismiss.
                    lastRateTime = System.currentTimeMillis();
                    rateClickCount = 0;
                    rateLater = true;
                    dialog.dismiss();
                }
            });
        }

        if (rate != null) {
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the "prime_" keys and the plain keys get the same flag and time.
                    openStore(context, context.getPackageName());
                    rated = true;
                    // The camera screen checks on its return whether the user came back within 10 s.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean("prime_is_click_btn_to_rate", true)
                            .putLong("prime_click_btn_to_rate_time", System.currentTimeMillis())
                            .putBoolean("is_click_btn_to_rate", true)
                            .putLong("click_btn_to_rate_time", System.currentTimeMillis()).apply();
                    dialog.dismiss();
                }
            });
        }

        // If show throws, the catch below removes this callback again.
        handler.post(runnable);

        try {
            dialog.show();
            isShowing = true;
        } catch (Exception e) {
            handler.removeCallbacks(runnable);
        }

        //实现平板更大
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            // Sets the window width to rate_image's layout width. This runs even when show failed.
            final ImageView rateImage = (ImageView) rootView.findViewById(R.id.rate_image);
            final ViewGroup.LayoutParams layoutParams = rateImage.getLayoutParams();
            final WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
            param.width = layoutParams.width;

            dialog.getWindow().setAttributes(param);
        }
    }

    /**
     * Same steps as PromoHelper.openStore: the Play Store app via a market URI, then the web
     * details URL, then a toast.
     */
    public static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (tryStartActivity(context, intent))
            return;

        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setPackage(null);
        if (tryStartActivity(context, intent))
            return;

        try {
            ToastUtils.makeText(context, context.getString(R.string.no_google_play_toast)).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false when startActivity throws, for example when no activity handles the intent.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {

            return false;
        }
    }
}
