package com.quamelor.camerax.pro.function.main.effect;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The online effect packs shown under the local effects. items are their encrypted addresses
 * (no thumbnails of their own); the download state of item i is in "50109_" + (i + 12). This
 * build carries no such list, so the grid is empty.
 */
public class OnlineEffectAdapter extends PackEffectAdapter {
    public final String[] items = new String[0];

    public OnlineEffectAdapter(Context context) {
        super(context);
        paths = new ArrayList<>(Arrays.asList(items));
    }

    @Override
    protected String keyOf(int position) {
        return "50109_" + (position + 12);
    }
}
