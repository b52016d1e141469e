package com.brinelin.editlibrary;

import android.content.Context;

import com.pridarex.common.misc.DesDecryptor;

/**
 * Static sticker settings. The URL prefix is decrypted once, when this class is first loaded.
 */
public final class StickerConfig {
  public static final String stickerPrefix = DesDecryptor.decryptDes("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUt45SYNaROqKifuV0MDnt2");
  public static final String[] stickerFileNames = new String[] { "null", "emojis.zip", "face.zip", "glass.zip",
      "heart.zip",
      "shines.zip", "stars.zip" };

  /**
   * n must be 1 to 6; 0 yields the prefix plus "null", anything else throws.
   */
  public static String getStickerUrl(final int n) {
    return stickerPrefix + stickerFileNames[n];
  }

  /**
   * The folder is under the app's internal files directory.
   */
  public static String getStickerDir(final Context context) {
    return context.getFilesDir() + "/Scamera/Sticker";
  }
}
