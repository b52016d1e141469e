package com.quamelor.camerax.pro.function.main.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.quamelor.camerax.pro.function.main.ui.CamGalaxyApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * Names, thumbnails and pack lookups of the filter types.
 */
public final class FilterHelper {

    private FilterHelper() {
    }

    /**
     * The name shown under the thumbnail and compared by the prime and favourite checks.
     */
    public static String getName(FilterType type) {
        return type.displayName;
    }

    /**
     * True for the filters of a downloaded pack, which are drawn from their lookup file
     * (AssetFilter) rather than by FilterFactory.
     */
    public static boolean isCustomFilter(FilterType type) {
        return type.pack != null;
    }

    /**
     * One entry per filter of an installed pack, in the order FilterShop lists their names and
     * thumbnails, so that the i-th entry of both lists is the same filter.
     */
    public static ArrayList<FilterType> getFilters(String pack) {
        ArrayList<FilterType> filters = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            if (pack.equals(type.pack)) {
                String[] names = FilterShop.getFilterNames(CamGalaxyApplication.getContext().getFilesDir().getAbsolutePath(), pack);
                for (int i = 0; names != null && i < names.length; i++) {
                    filters.add(type);
                }
            }
        }
        return filters;
    }

    /**
     * The thumbnail of a built-in filter, unpacked from the assets' filter/thumbs/thumbs.zip into
     * files/thumbs/ by the startup loader; null until then.
     */
    public static Bitmap loadThumbnail(Context context, FilterType type) {
        File file = new File(context.getFilesDir(), "thumbs/" + type.name().toLowerCase() + ".png");
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
