/*
 * Turns one touch stream into a tap, a hold-to-record or an upward drag-to-zoom. ACTION_DOWN arms
 * a 500 ms timer on the main thread. If the timer fires first, the press becomes a record; if the
 * finger first moves past the touch slop, the press becomes a zoom and the timer is cancelled.
 * Release or cancel goes through finishPress, which ends the record, ends the zoom or reports a
 * tap, in that priority. active, recording and zooming are the shared state, and only ACTION_DOWN
 * starts a press.
 */
package com.quamelor.camerax.pro.function.main.ui.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The shutter. A tap reports ClickListener.onClick; holding it reports
 * RecordListener.onRecordStart and, on release, onRecordStop; dragging it upwards zooms
 * (ZoomListener.onZoom with 0..1 over a third of the screen height, showControls on release,
 * OnScrollListener.onScroll with the distance in pixels). PressStateListener hears every press
 * and release.
 */
public class TakePhotoButton extends ImageView {
    public interface OnScrollListener {
        void onScroll(int distance);
    }

    public interface ClickListener {
        void onClick();
    }

    public interface ZoomListener {
        void onZoom(float zoomValue);

        void showControls();
    }

    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();
    }

    public interface PressStateListener {
        void onPressed();

        void onReleased();
    }

    static final int LONG_PRESS_MS = 500;

    private OnScrollListener scrollListener;
    private ClickListener clickListener;
    private ZoomListener zoomListener;
    private RecordListener recordListener;
    private PressStateListener pressStateListener;
    private boolean touchEnabled = true;
    /** A press is in progress. */
    private boolean active;
    private boolean recording;
    private boolean zooming;
    private float downY;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // This check drops a late run if the press has already ended or turned into a zoom.
            if (active && !zooming) {
                recording = true;
                if (recordListener != null) {
                    recordListener.onRecordStart();
                }
            }
        }
    };

    public TakePhotoButton(Context context) {
        this(context, null);
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public void setPressStateListener(PressStateListener listener) {
        pressStateListener = listener;
    }

    /** While false, touches are ignored. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** false ends a press in progress as if the finger had left (a running record is stopped). */
    public void setActive(boolean active) {
        // setActive(true) never starts a press: the assignment below keeps active false unless a
        // press was already running.
        if (!active && this.active) {
            finishPress(false);
        }
        this.active = active && this.active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !isEnabled()) {
            // A false on ACTION_DOWN leaves the gesture unconsumed, so the rest of it is not sent
            // here.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = true;
                recording = false;
                zooming = false;
                downY = event.getY();
                if (pressStateListener != null) {
                    pressStateListener.onPressed();
                }
                handler.postDelayed(longPress, LONG_PRESS_MS);
                // Consuming the down event is what makes the view receive the moves and the up
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!active) {
                    return true;
                }
                // The distance is positive when the finger is above the point where it went down.
                float distance = downY - event.getY();
                // Once recording has begun, moves never start a zoom. A drag past the slop in
                // either direction starts one and cancels the pending record, but only upward
                // drags report values.
                if (!zooming && !recording && Math.abs(distance) > touchSlop) {
                    zooming = true;
                    handler.removeCallbacks(longPress);
                }
                if (zooming && distance > 0) {
                    float range = getResources().getDisplayMetrics().heightPixels / 3f;
                    if (zoomListener != null) {
                        // Example: with heightPixels 1920 the range is 640, so 320 px up gives 0.5
                        // and anything from 640 px up gives 1. onScroll still gets the raw pixels,
                        // e.g. 800.
                        zoomListener.onZoom(Math.min(1f, distance / range));
                    }
                    if (scrollListener != null) {
                        scrollListener.onScroll((int) distance);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (active) {
                    finishPress(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (active) {
                    // A cancel passes false, so an unfinished tap reports no click, but a record
                    // or zoom is still ended.
                    finishPress(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void finishPress(boolean released) {
        active = false;
        handler.removeCallbacks(longPress);
        if (pressStateListener != null) {
            pressStateListener.onReleased();
        }
        // Only one outcome is reported per press.
        if (recording) {
            recording = false;
            if (recordListener != null) {
                recordListener.onRecordStop();
            }
        } else if (zooming) {
            zooming = false;
            if (zoomListener != null) {
                zoomListener.showControls();
            }
        } else if (released) {
            // performClick runs the view's own click handling, including any OnClickListener set
            // on it, before clickListener.
            performClick();
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    }
}
