/*
 * Builds one row per entry of FilterShop.PACKS, titled from filter_shop_pack_names at the same
 * index, so that array needs at least as many entries. bindRow finds a row by its child index, so
 * rows must stay in PACKS order. Tapping a row either uses an installed pack or starts its
 * download. The downloading set marks packs in flight, blocks a second download of the same pack
 * and is what onDestroy cancels by tag. A finished download goes to installPack, which sets the
 * pack's int pref to 1 only when filters came out, and then rebinds the row.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelin.editlibrary.StickerConfig;
import com.brinelin.imageeditlibrary.BaseActivity;
import com.brinelin.imageeditlibrary.R;
import com.lzy.okgo.OkGo;
import com.pridarex.common.widget.ToastUtils;

import java.io.File;
import java.util.HashSet;

/**
 * Filter store: lists the packs, downloads missing ones and hands an installed pack back to the
 * camera screen (result 1 with "apply_filter" when started for a result, else pref
 * "open_camera_filter" with selectedFilterName).
 */
public class FilterGalaxyShopActivity extends BaseActivity {
  /**
   * Static, so the chosen pack outlives this screen; it is set only when an installed pack is
   * used.
   */
  public static String selectedFilterName = "";

  LinearLayout listLayout;
  /**
   * Names of packs whose download is running; the same names serve as the OkGo request tags.
   */
  final HashSet<String> downloading = new HashSet<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter_shop);
    findViewById(R.id.filter_shop_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    listLayout = findViewById(R.id.filter_shop_list);
    final String[] titles = getResources().getStringArray(R.array.filter_shop_pack_names);
    for (int i = 0; i < FilterShop.PACKS.length; i++) {
      final View row = View.inflate(this, R.layout.item_filter_shop, null);
      ((TextView) row.findViewById(R.id.filter_shop_name)).setText(titles[i]);
      final int index = i;
      row.findViewById(R.id.filter_shop_action).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onPackClicked(index);
        }
      });
      listLayout.addView(row);
      bindRow(i);
    }
  }

  @Override public void onBackPressed() {
    finish();
    // Replaces the default closing animation with activity_out.
    overridePendingTransition(0, R.anim.activity_out);
  }

  @Override protected void onDestroy() {
    for (String pack : downloading) {
      OkGo.getInstance().cancelTag(pack);
    }
    super.onDestroy();
  }

  boolean isInstalled(String pack) {
    // Any value other than 1, including an absent pref, counts as not installed.
    return PreferenceManager.getDefaultSharedPreferences(this).getInt(pack, 0) == 1;
  }

  void bindRow(int index) {
    final String pack = FilterShop.PACKS[index];
    final View row = listLayout.getChildAt(index);
    final TextView action = row.findViewById(R.id.filter_shop_action);
    final ImageView thumb = row.findViewById(R.id.filter_shop_thumb);
    if (isInstalled(pack)) {
      action.setText(R.string.filter_shop_use);
      final String[] thumbs = FilterShop.getThumbPaths(getFilesDir().getAbsolutePath(), pack);
      if (thumbs != null && thumbs.length > 0) {
        // Only the first thumbnail, in sorted file order, is shown for an installed pack.
        thumb.setImageBitmap(BitmapFactory.decodeFile(thumbs[0]));
      }
    } else {
      action.setText(downloading.contains(pack) ? R.string.filter_shop_downloading : R.string.filter_shop_download);
    }
  }

  void onPackClicked(int index) {
    final String pack = FilterShop.PACKS[index];
    if (isInstalled(pack)) {
      selectedFilterName = pack;
      // getCallingActivity is non-null only when this screen was started for a result.
      if (getCallingActivity() != null) {
        setResult(1, new Intent().putExtra("apply_filter", pack));
      } else {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("open_camera_filter", true).apply();
      }
      finish();
      overridePendingTransition(0, R.anim.activity_out);
    } else if (downloading.add(pack)) {
      bindRow(index);
      download(index);
    }
  }

  /**
   * The pack zip comes from the same (encrypted) server prefix as the sticker packs.
   */
  private void download(final int index) {
    final String pack = FilterShop.PACKS[index];
    // Tagged with the pack name so onDestroy can cancel it; the zip is written to the cache dir as
    // <pack>.zip.
    OkGo.<File>get(StickerConfig.stickerPrefix + pack + ".zip").tag(pack)
        .execute(new com.lzy.okgo.callback.FileCallback(getCacheDir().getAbsolutePath(), pack + ".zip") {
          @Override public void onSuccess(com.lzy.okgo.model.Response<File> response) {
            // Removed before the row is rebound, so bindRow no longer shows the downloading label.
            downloading.remove(pack);
            installPack(index, response.body());
          }

          @Override public void onError(com.lzy.okgo.model.Response<File> response) {
            downloading.remove(pack);
            bindRow(index);
            ToastUtils.makeText(FilterGalaxyShopActivity.this, R.string.filter_shop_download_failed).show();
          }
        });
  }

  /**
   * Unpacks into the files folder; only a pack with at least one filter is marked installed.
   */
  void installPack(int index, File zip) {
    final String pack = FilterShop.PACKS[index];
    final String filesDir = getFilesDir().getAbsolutePath();
    try {
      com.blankj.utilcode.util.ZipUtils.unzipFile(zip.getAbsolutePath(), filesDir);
    } catch (Exception e) {
      // A broken zip leaves no filters, handled below.
    }
    // The zip is deleted whatever the unzip did.
    zip.delete();
    // Null means no pack folder exists and zero means an empty one; both leave the pref unset and
    // show the empty-pack toast.
    final String[] names = FilterShop.getFilterNames(filesDir, pack);
    if (names != null && names.length > 0) {
      PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(pack, 1).apply();
    } else {
      ToastUtils.makeText(this, R.string.filter_shop_pack_empty).show();
    }
    bindRow(index);
  }
}
