package com.brinelin.imageeditlibrary.editimage;

import android.preference.PreferenceManager;
import android.view.View;

import com.audit.ad.AdManager;
import com.pridarex.common.helper.ExitHelper;
import com.pridarex.common.misc.PackageChecker;
import com.pridarex.common.misc.PromoHelper;

final class AdConfirmClickListener implements View.OnClickListener {
  final ShowDialogListener parent;

  AdConfirmClickListener(final ShowDialogListener listener) {
    parent = listener;
  }

  /**
   * The activity exits on every path; an ad, if shown, is shown first.
   */
  @Override public final void onClick(final View v) {

    final String packageName = parent.activity.getPackageName();

    // Packages other than these two exit without any ad logic.
    if (PackageChecker.isQuamelorPackage(packageName) || PackageChecker.isCameraHdPackage(packageName)) {

      // A stored value of n gives about a 1 in n chance of an ad. The default "1" always passes.
      // Non-numeric text throws NumberFormatException, and zero or less makes nextInt throw.
      int intervalTimes = Integer.valueOf(
          PreferenceManager.getDefaultSharedPreferences(parent.activity).getString("fb_show_interval_times", "1"));
      if (parent.activity.random.nextInt(intervalTimes) != 0 || PreferenceManager.getDefaultSharedPreferences(parent.activity)
          .getBoolean("is_remove_ad",
              false) || PreferenceManager.getDefaultSharedPreferences(parent.activity)
          .getBoolean("is_prime_month", false)) {
        ExitHelper.exit(parent.activity);
        return;
      }

      // Placements are tried in fixed order: chaye3, chaye, chaye2.
      if (AdManager.getInstance(parent.activity.getApplicationContext()).isAdLoaded("chaye3")) {
        PromoHelper.showAd(parent.activity, "chaye3", "edit");
      } else {
        if (AdManager.getInstance(parent.activity.getApplicationContext()).isAdLoaded("chaye")) {
          PromoHelper.showAd(parent.activity, "chaye", "edit");
        } else {
          if (AdManager.getInstance(parent.activity.getApplicationContext()).isAdLoaded("chaye2")) {
            PromoHelper.showAd(parent.activity, "chaye2", "edit");
          } else {
            // With none ready, all three are requested and the request time is stored.
            AdManager.getInstance(parent.activity.getApplicationContext()).loadAd(parent.activity, "chaye3");
            AdManager.getInstance(parent.activity.getApplicationContext()).loadAd(parent.activity, "chaye");
            AdManager.getInstance(parent.activity.getApplicationContext()).loadAd(parent.activity, "chaye2");
            long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(parent.activity)
                .getLong("ad_request_edit_time", System.currentTimeMillis());
            long elapsedSeconds = (System.currentTimeMillis() - lastRequestTime) / 1000;
            if (elapsedSeconds <= 30) {
              String.valueOf(elapsedSeconds);
            }

            PreferenceManager.getDefaultSharedPreferences(parent.activity).edit()
                .putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
          }
        }
      }
    }
    ExitHelper.exit(parent.activity);
  }
}
