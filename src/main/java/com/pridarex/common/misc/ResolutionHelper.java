/*
 * Builds the size choices for an image: its own size plus widths of 1080 and 720 pixels, each
 * height scaled by the aspect ratio and truncated to an int. The labels depend on the source
 * width. getResolutionOptionsForFile reads only the file's bounds, swaps them for rotated images,
 * and then hands them to getResolutionOptions.
 */
package com.pridarex.common.misc;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.pridarex.common.R;
import com.pridarex.common.model.Resolution;

import java.util.ArrayList;

public final class ResolutionHelper {

    public static ArrayList<Resolution> getResolutionOptionsForFile(final Resources resources, final String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the dimensions are read, not the pixels. On a decode error outWidth and outHeight
        // are -1, which falls into the under-720 band.
        BitmapFactory.decodeFile(filePath, options);
        final int width;
        final int height;

        int rotate = AppState.getRotationDegree(filePath);
        // A 90 or 270 degree rotation swaps the sides, so the options follow the upright image.
        if (rotate == 90 || rotate == 270) {
            width = options.outHeight;
            height = options.outWidth;
        } else {
            width = options.outWidth;
            height = options.outHeight;
        }

        return getResolutionOptions(resources, width, height);
    }

    public static ArrayList<Resolution> getResolutionOptions(final Resources resources, final int width, final int height) {
        final ArrayList<Resolution> resolutions = new ArrayList<>();
        float ratio = width * 1.0f / height;
        // Example: 4000x3000 (ratio 1.333) gives Original 4000x3000, Middle 1080x810 and Normal
        // 720x540. 800x600 gives the same two sizes labelled High and Normal, and 640x480 labels
        // them High and Middle.
        if (width >= 1080) {
            resolutions.add(new Resolution(resources.getString(R.string.Original), width, height));
            resolutions.add(new Resolution(resources.getString(R.string.Middle), 1080, (int) (1080 / ratio)));
            resolutions.add(new Resolution(resources.getString(R.string.Normal), 720, (int) (720 / ratio)));
        } else if (width >= 720 && width < 1080) {
            resolutions.add(new Resolution(resources.getString(R.string.Original), width, height));
            resolutions.add(new Resolution(resources.getString(R.string.High), 1080, (int) (1080 / ratio)));
            resolutions.add(new Resolution(resources.getString(R.string.Normal), 720, (int) (720 / ratio)));

        } else if (width < 720) {
            resolutions.add(new Resolution(resources.getString(R.string.Original), width, height));
            resolutions.add(new Resolution(resources.getString(R.string.High), 1080, (int) (1080 / ratio)));
            resolutions.add(new Resolution(resources.getString(R.string.Middle), 720, (int) (720 / ratio)));
        }

        return resolutions;
    }

}
