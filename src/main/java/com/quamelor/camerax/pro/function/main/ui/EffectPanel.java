package com.quamelor.camerax.pro.function.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * The bottom panel that holds the beauty, filter, effect and sticker lists.
 */
public class EffectPanel extends FrameLayout {
    public EffectPanel(Context context) {
        this(context, null);
    }

    public EffectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A list shown anew starts at its top. */
    public void reset() {
        scrollToTop(this);
    }

    private static void scrollToTop(View view) {
        if (view instanceof ScrollView) {
            view.scrollTo(0, 0);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollToTop(group.getChildAt(i));
            }
        }
    }
}
