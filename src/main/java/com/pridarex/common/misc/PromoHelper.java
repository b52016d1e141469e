/*
 * Runs two flows. checkUpdate fetches a JSON config at most once a day from a URL chosen by
 * package name, and stores its interval values in default SharedPreferences. It may then show a
 * blocking dialog that leads to another package's store page through openStore. showAd puts an
 * AdManager ad in a centred dialog. When that dialog closes, it destroys the ad, loads the next
 * one, broadcasts "ad_close" and stores a timestamp per type. The static adIntervalSec links the
 * two: checkUpdate sets it from the server, and showAd uses it as a cooldown for one package.
 */
package com.pridarex.common.misc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.audit.ad.AdListener;
import com.audit.ad.AdManager;
import com.audit.ad.Ad;
import com.blankj.utilcode.util.SizeUtils;
import com.lzy.okgo.OkGo;
import com.pridarex.common.R;
import com.pridarex.common.widget.ToastUtils;

import org.json.JSONObject;

public final class PromoHelper {

    /**
     * Cooldown in seconds between ads in showAd. Only a successful server response in checkUpdate
     * changes it. It lives in memory only, so after a process restart it is back to 10 until the
     * next daily fetch succeeds.
     */
    private static int adIntervalSec = 10;
    /**
     * Time of the last throttled ad in milliseconds. Starting at 0 lets the first call through.
     */
    private static long lastAdTime = 0;


    /**
     * Shared by every checkUpdate call and overwritten before each request.
     */
    private static String encryptedUrl;
    public static int counter = 0;
    /**
     * Copy of the "click_later_count" preference, reloaded each time the transfer dialog is built.
     */
    public static int clickLaterCount = 0;
    public static void checkUpdate(final Activity activity) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // Defaults to 0 when no successful request has been stored, so the first call always sends
        // a request.
        long time = pref.getLong("data_request_time", 0);
        long now = System.currentTimeMillis();
        // That is 86400 seconds. The elapsed time is cut to whole seconds before the strict
        // comparison, so a request goes out only after more than a full day has passed. The stamp
        // is written only when a response has a body, so a failed request is tried again on the
        // next call.
        int timeInterval = 24 * 60 * 60;
        // at most one request per day
        if ((now - time) / 1000 > timeInterval) {
            //请求
            if (PackageChecker.isCameraHdPackage(activity.getPackageName())) {
                encryptedUrl = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67GF5SsDQ2IZaZ9yGQX+5G8ZgsE129cmy7w==";
            } else if (PackageChecker.isQuamelorPackage(activity.getPackageName())) {
                encryptedUrl = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyUpbr77w/Cxv31lowYwyWsgap8qioxMBg";
            } else if (PackageChecker.isSelfieOsCameraAlt(activity.getPackageName())) {
                encryptedUrl = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyhGj92Ugb1mXQ96LkQd2Rt7h1ETmftdNe";
            } else if (PackageChecker.isSelfieOsCameraFallback(activity.getPackageName())) {
                encryptedUrl = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy43gWIP265SDHQ96LkQd2Rt7h1ETmftdNe";
            } else if (PackageChecker.isSelfieOsCameraLegacy(activity.getPackageName())) {
                encryptedUrl = "";
            } else {
                // Used for every package name not matched above.
                encryptedUrl = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67OtTP5eAqI4UeF2SfkUD70f2oSQBkgY/Xw==";
            }
            // If decryption fails, decryptDes returns the Base64 text itself, and OkGo is then
            // given that text as the URL.
            OkGo.<String>get(DesDecryptor.decryptDes(encryptedUrl)).execute(new com.lzy.okgo.callback.StringCallback() {
                @Override
                public final void onSuccess(com.lzy.okgo.model.Response<String> result) {
                    if (result.body() != null) {
                        // The day's timestamp is saved before parsing, so a malformed body still
                        // uses up today's request.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putLong("data_request_time", System.currentTimeMillis()).apply();
                        try {
                            // The replacement runs over the whole body, so any "~" or "/" inside
                            // values such as the message or package names also becomes "_".
                            String data = result.body().replace("~", "_").replace("/", "_");
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws when a key is missing, and Integer.valueOf throws
                            // on a non-integer interval. The catch below swallows both, so keys
                            // after the failing one are not stored and no dialog appears.
                            final String transfer_s_pkgname = jsonObject.getString("transfer_s_pkgname");
                            final String transfer_t_pkgname = jsonObject.getString("transfer_t_pkgname");
                            final String transfer_msg = jsonObject.getString("transfer_msg");
                            adIntervalSec = Integer.valueOf(jsonObject.getString("ad_interval_sec"));
                            // These three values are stored as trimmed strings for other code to
                            // read. adIntervalSec above is the only one applied here.
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fb_show_interval_times", jsonObject.getString("fb_show_interval_times").toString().trim()).apply();
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ad_interval_sec", jsonObject.getString("ad_interval_sec").toString().trim()).apply();
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("iab_pop_interval_hour", jsonObject.getString("iab_pop_interval_hour").toString().trim()).apply();

                            // An empty source or target name means no transfer is offered.
                            if (transfer_s_pkgname.equals("") || transfer_t_pkgname.equals("")) {
                                return;
                            }
                            //判断包名
                            if (transfer_s_pkgname.equals(activity.getPackageName())) {
                                //弹窗
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickLaterCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("click_later_count", 0);
                                        View view = View.inflate(activity, R.layout.dialog_update, null);
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                                        builder.setCancelable(false);
                                        builder.setView(view);
                                        TextView contentView = view.findViewById(R.id.content);
                                        TextView updateView = view.findViewById(R.id.update);
                                        TextView laterView = view.findViewById(R.id.later);
                                        contentView.setText(transfer_msg);
                                        // After three "later" clicks the button is greyed out and
                                        // disabled, so the count stays at 3. Because the dialog
                                        // cannot be cancelled, only the update button can close it
                                        // from then on.
                                        if (clickLaterCount == 3) {
                                            laterView.setTextColor(0xFF999999);
                                            laterView.setEnabled(false);
                                        }
                                        final android.support.v7.app.AlertDialog dialog = builder.create();
                                        updateView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                openStore(activity, transfer_t_pkgname);
                                            }
                                        });
                                        laterView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //累计不再提醒次数
                                                clickLaterCount ++;
                                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("click_later_count", clickLaterCount).apply();
                                                dialog.dismiss();
                                            }
                                        });
                                        // Showing can throw if the activity's window is already
                                        // gone; the prompt is then skipped.
                                        try {
                                            dialog.show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }

                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

    }

    /**
     * Tries the Play Store app with a market URI, then any app that handles the web details URL,
     * then falls back to a toast. RateDialog has the same method.
     */
    public static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the context is not an Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (tryStartActivity(context, intent))
            return;

        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        // Clearing the package lets any browser take the https URL.
        intent.setPackage(null);
        if (tryStartActivity(context, intent))
            return;

        try {
            ToastUtils.makeText(context, context.getString(R.string.no_google_play_toast)).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false when startActivity throws, for example ActivityNotFoundException when no app
     * handles the intent.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Returns the ad when it shows inside the dialog. Returns null when the call is throttled,
     * when AdManager has no ad, or for an interstitial.
     */
    public static Ad showAd(final Context context, final String adRequestTime, final String type) {
        // Throttling applies only to this package. With adIntervalSec 10, a call 9.5 s after the
        // last one gives 9 < 10 and returns null. The stamp is taken before an ad is known to
        // exist, so a missing ad still starts the cooldown.
        if (PackageChecker.isSelfieOsCameraFallback(context.getPackageName())) {
            if ((System.currentTimeMillis() - lastAdTime) / 1000 < adIntervalSec) {
                return null;
            } else {
                lastAdTime = System.currentTimeMillis();
            }
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float displayWidth = displayMetrics.widthPixels * 1.0f;
        float displayHeight = displayMetrics.heightPixels * 1.0f;
        // Height over width sets the vertical offset below. 2340x1080 gives 2.17, which is over
        // 1.9, so the dialog moves up 20 dp. 1920x1080 gives 1.78, so it moves up 45 dp.
        float ratio = displayHeight / displayWidth;

        View view = View.inflate(context, R.layout.dialog_s9_ad, null);
        FrameLayout adLayout = view.findViewById(R.id.ad_layout);
        ImageView close = view.findViewById(R.id.close);

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // getIdentifier returns 0 when no such id exists, and the lookup then yields null, hence
        // the check.
        View divider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (null != divider) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        try {
            // Window size and position are set only after show. If show throws, the sizing is
            // skipped but the method still goes on to request the ad.
            dialog.show();

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(SizeUtils.dp2px(326.0f));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;

            if (ratio > 1.9) {
                params.y = -Math.round(SizeUtils.dp2px(20.0f));
            } else {
                params.y = -Math.round(SizeUtils.dp2px(45.0f));
            }

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception ignored) {

        }

        // The click listener given to AdManager closes the dialog, which runs the dismiss listener
        // set below.
        final Ad ad = AdManager.getInstance(context.getApplicationContext()).showAd(context, adRequestTime, adLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        // This dismiss happens before the dismiss listener is attached, so no reload, broadcast or
        // timestamp follows.
        if (null == ad) {
            dialog.dismiss();
            return null;
        }

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdShow(Ad shownAd) {
                super.onAdShow(shownAd);
                if (type.equals("filter")) {
                } else if (type.equals("sticker")) {
                } else if (type.equals("preview")) {
                } else if (type.equals("delete")) {
                } else if (type.equals("edit")) {
                } else if (type.equals("save_back")) {
                } else if (type.equals("album")) {
                } else if (type.equals("album_back")) {
                } else if (type.equals("preview_back")) {
                } else if (type.equals("beauty")) {
                }
            }
        });

        close.setVisibility(View.VISIBLE);
        // interstitials are shown without this dialog
        if (ad.getAdType().equals("interstitial")) {
            // This also happens before the listener is attached, so this ad is not destroyed or
            // recorded here.
            dialog.dismiss();
            return null;
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });

        // Runs on every later dismissal: from the close button, from the ad's click listener, or
        // from back, since the dialog is cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissedDialog) {
                if (null != ad) {
                    ad.destroy();
                    AdManager.getInstance(context.getApplicationContext()).loadAd(context, adRequestTime);
                    android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ad_close"));

                    // Stores the dismissal time under "ad_request_<type>_time". A type outside
                    // this list stores nothing.
                    if (type.equals("filter")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_filter_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("sticker")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_sticker_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("preview")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("delete")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_delete_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("edit")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("save_back")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_save_back_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("album")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("album_back")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("preview_back")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                    } else if (type.equals("beauty")) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_beauty_time", System.currentTimeMillis()).apply();
                    }
                }
            }
        });
        return ad;
    }

}
