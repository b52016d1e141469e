/*
 * On its first layout the button moves to a position saved in the default shared preferences.
 * After that, onTouchEvent handles both dragging and tapping. A down records the raw touch point
 * and the view's x and y. Moves start a drag only once the finger passes the system touch slop,
 * then shift the button by the raw delta, kept inside the parent. An up without a drag counts as a
 * tap.
 */
package com.quamelor.camerax.pro.function.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A second shutter that can be dragged anywhere on the screen. A tap reports
 * ShutterListener.onShutter. The screen saves its position ("float_button_position_x/y") when
 * it stops; the button is put back there when it is laid out again.
 */
public class FloatingCameraButton extends ImageView {
    public interface ShutterListener {
        void onShutter();
    }

    private ShutterListener listener;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragged;
    /**
     * Set on the first layout, so later layouts do not pull the button back to the stored spot
     * after it has been dragged.
     */
    private boolean restored;

    public FloatingCameraButton(Context context) {
        this(context, null);
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFloatingCBClickListener(ShutterListener listener) {
        this.listener = listener;
    }

    public float getFloatButtonPositionX() {
        return getX();
    }

    public float getFloatButtonPositionY() {
        return getY();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!restored) {
            restored = true;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Both keys must exist; with only one of them, the button keeps its laid-out position.
            if (prefs.contains("float_button_position_x") && prefs.contains("float_button_position_y")) {
                setX(prefs.getFloat("float_button_position_x", getX()));
                setY(prefs.getFloat("float_button_position_y", getY()));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Raw screen coordinates keep the delta steady while the view itself moves; a 3 px
                // move with a slop of 8 stays a tap.
                if (!dragged && Math.hypot(dx, dy) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    View parent = (View) getParent();
                    // Clamped to the parent: with parent width 1080, button width 200 and startX
                    // 900, a dx of 100 gives min(880, 1000) = 880, and a negative sum gives 0.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                    if (listener != null) {
                        listener.onShutter();
                    }
                }
                return true;
            // Cancel and other actions are consumed here without firing the shutter; the next down
            // clears dragged.
            default:
                return true;
        }
    }
}
