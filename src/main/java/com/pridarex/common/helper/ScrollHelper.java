package com.pridarex.common.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps a chosen item of a list in view.
 */
public class ScrollHelper {

    public static void scrollToPosition(RecyclerView list, int position) {
        list.smoothScrollToPosition(position);
    }
}
