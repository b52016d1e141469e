/*
 * Converts a millisecond interval to whole seconds, rounding up to the next multiple of 5 from 5
 * to 30, then turns that count into text.
 */
package com.pridarex.common.misc;

import android.content.Context;

public final class IntervalFormatter {
    public static void formatIntervalSeconds(final Context context, final long intervalMilliseconds) {
        final int seconds;
        // Example: 12000 ms fails the first two tests and gives 15. Zero or a negative value gives
        // 5, and anything past 30000 gives 31.
        if (intervalMilliseconds <= 5000) {
            seconds = 5;
        } else if (intervalMilliseconds <= 10000) {
            seconds = 10;
        } else if (intervalMilliseconds <= 15000) {
            seconds = 15;
        } else if (intervalMilliseconds <= 20000) {
            seconds = 20;
        } else if (intervalMilliseconds <= 25000) {
            seconds = 25;
        } else if (intervalMilliseconds <= 30000) {
            seconds = 30;
        } else {
            seconds = 31;
        }

        final String secondText = String.valueOf(seconds);
    }
}
