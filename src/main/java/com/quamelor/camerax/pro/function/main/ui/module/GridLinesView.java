/*
 * Draws the two vertical and two horizontal thirds lines, and shows or hides itself from the
 * preference_grid value in the default SharedPreferences. While attached it listens for changes to
 * that key. Attaching also applies the current value at once, and detaching stops the listening.
 */
package com.quamelor.camerax.pro.function.main.ui.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The 3x3 grid over the preview: two lines down and two across. It shows while the grid setting
 * (settings grid slot 2, or the settings screen) is "preference_grid_3x3".
 */
public class GridLinesView extends View implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridLinesView(Context context) {
        this(context, null);
    }

    public GridLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(0x99FFFFFF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Applies the stored value now, since the listener fires only on later changes.
        onSharedPreferenceChanged(prefs, "preference_grid");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering keeps the preferences from calling a view that is no longer shown.
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("preference_grid".equals(key)) {
            // Any value other than preference_grid_3x3, including an unset key, hides the view
            // with GONE.
            boolean shown = "preference_grid_3x3".equals(prefs.getString(key, "preference_grid_none"));
            setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        for (int i = 1; i < 3; i++) {
            // Lines sit at one third and two thirds: on 900 by 1200 they are at x = 300 and 600
            // and at y = 400 and 800.
            canvas.drawLine(width * i / 3, 0, width * i / 3, height, linePaint);
            canvas.drawLine(0, height * i / 3, width, height * i / 3, linePaint);
        }
    }
}
