package com.brinelin.imageeditlibrary.editimage.FilterShop;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Downloaded filter packs. A pack unpacks to filesDir/pack: one file per filter, named after the
 * filter, and its thumbnail under the same file name in filesDir/pack/thumbs.
 */
public final class FilterShop {
  /**
   * The 11 packs, also the names of the int prefs (1 = installed) the camera's filter panel reads.
   */
  public static final String[] PACKS = {"outside_r", "blackwhite", "life", "portrait_b", "portrait_m",
      "seaside_a", "foodie_a", "stilllife_c", "architecture_m", "outside_v", "season"};

  /**
   * Filter names sorted by file name; null when the pack folder does not exist.
   */
  public static String[] getFilterNames(String filesDir, String pack) {
    final File[] files = listFilters(filesDir, pack);
    if (files == null) {
      return null;
    }
    final String[] names = new String[files.length];
    for (int i = 0; i < files.length; i++) {
      final String name = files[i].getName();
      final int dot = name.lastIndexOf('.');
      names[i] = dot > 0 ? name.substring(0, dot) : name;
    }
    return names;
  }

  /**
   * Thumbnail paths in the same order as getFilterNames.
   */
  public static String[] getThumbPaths(String filesDir, String pack) {
    final File[] files = listFilters(filesDir, pack);
    if (files == null) {
      return null;
    }
    final String[] paths = new String[files.length];
    for (int i = 0; i < files.length; i++) {
      paths[i] = new File(new File(new File(filesDir, pack), "thumbs"), files[i].getName()).getAbsolutePath();
    }
    return paths;
  }

  private static File[] listFilters(String filesDir, String pack) {
    final File[] files = new File(filesDir, pack).listFiles(new FileFilter() {
      @Override public boolean accept(File file) {
        return file.isFile();
      }
    });
    if (files != null) {
      Arrays.sort(files);
    }
    return files;
  }
}
