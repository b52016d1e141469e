/*
 * Keeps the stickers in a LinkedHashMap whose insertion order is the draw order and, reversed, the
 * hit-test order, so the sticker drawn on top is the one picked. Touch input runs as a small state
 * machine. ACTION_DOWN chooses delete, RESIZE or MOVE by testing the selected sticker's handles
 * and then the stickers' inverse-mapped bounds. ACTION_MOVE post-multiplies the chosen sticker's
 * matrix, and each change calls updateRect so the mapped bounds used as the resize pivot stay
 * current.
 */
package com.quamelor.camerax.pro.function.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stickers over the camera preview. A new sticker is placed in the middle at a third of the view
 * width and becomes the selected one. Dragging a sticker moves it (and selects it); dragging the
 * selected sticker's bottom-right handle scales and rotates it about its centre; a tap on its
 * top-left handle deletes it. The saved photo draws getBank()'s stickers with their matrices.
 */
public class StickerView extends View {
    public interface OnDeleteSticker {
        void onDelete();
    }

    public interface OnCloseListener {
        void onClose();
    }

    static final float HANDLE_RADIUS_DP = 12f;

    /**
     * Keys come from nextId, which only grows, even across clearStickers.
     */
    private final LinkedHashMap<Integer, Sticker> bank = new LinkedHashMap<>();
    private int nextId;
    private Sticker selected;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private OnDeleteSticker onDeleteSticker;
    private OnCloseListener onCloseListener;

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Handle size is given in dp; at density 3 the handles are 36 px in radius.
        handleRadius = HANDLE_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(0xFFE53935);
        resizePaint.setColor(0xFF2E7DF6);
    }

    public LinkedHashMap<Integer, Sticker> getBank() {
        return bank;
    }

    public void setOnDeleteSticker(OnDeleteSticker onDeleteSticker) {
        this.onDeleteSticker = onDeleteSticker;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void addSticker(Bitmap bitmap) {
        Sticker sticker = new Sticker(bitmap);
        // Before the first layout the size is 0, so the sticker keeps an identity matrix and sits
        // at the top-left at its bitmap size. Example: in a 1080 px wide view a 540 px bitmap gets
        // scale 1080 / 3 / 540 = 0.667, becomes 360 px wide and is shifted (1080 - 360) / 2 = 360
        // px right.
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = getWidth() / 3f / bitmap.getWidth();
            sticker.matrix.postScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        sticker.updateRect();
        bank.put(nextId++, sticker);
        selected = sticker;
        invalidate();
    }

    /** Removes every sticker (no delete callbacks). */
    public void clearStickers() {
        bank.clear();
        selected = null;
        invalidate();
    }

    void delete(Sticker sticker) {
        Integer key = null;
        for (Map.Entry<Integer, Sticker> entry : bank.entrySet()) {
            if (entry.getValue() == sticker) {
                key = entry.getKey();
            }
        }
        bank.remove(key);
        selected = null;
        invalidate();
        if (onDeleteSticker != null) {
            onDeleteSticker.onDelete();
        }
        // Closing is reported only once the last sticker is gone, after the delete callback.
        if (bank.isEmpty() && onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : bank.values()) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }
        if (selected != null) {
            float[] c = selected.corners();
            for (int i = 0; i < 4; i++) {
                // Joins corner i to the next one, wrapping from bottom-left back to top-left to
                // close the outline.
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], borderPaint);
            }
            // Delete handle on the top-left corner, resize handle on the bottom-right, the same
            // corners onTouchEvent tests.
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // The touch area around a handle is 1.5 radii, e.g. 54 px when the radius is 36 px.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (selected != null) {
                    float[] c = selected.corners();
                    // The delete handle is tested before the resize handle, so where the two
                    // overlap on a tiny sticker a tap deletes.
                    if (near(x, y, c[0], c[1])) {
                        delete(selected);
                        return true;
                    }
                    if (near(x, y, c[4], c[5])) {
                        mode = RESIZE;
                    }
                }
                if (mode == NONE) {
                    List<Sticker> stickers = new ArrayList<>(bank.values());
                    // Walks back from the last-added sticker, so the one drawn on top wins the
                    // touch.
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            selected = stickers.get(i);
                            mode = MOVE;
                            break;
                        }
                    }
                }
                if (mode == NONE) {
                    selected = null;
                }
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false when nothing is hit means this view gets no further events of
                // that gesture.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The pivot is the centre of the mapped bounds, which stays the sticker's
                    // centre after rotation because updateRect refreshes it on every move.
                    float cx = selected.rect.centerX();
                    float cy = selected.rect.centerY();
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // Scale is the ratio of the finger's distances from the centre, and rotation
                    // is the change of its angle about it; e.g. moving from 100 px to 150 px away
                    // scales by 1.5. A zero distance would divide by zero, so that move is
                    // skipped.
                    if (before > 0 && after > 0) {
                        selected.matrix.postScale(after / before, after / before, cx, cy);
                        double angle = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                        selected.matrix.postRotate((float) Math.toDegrees(angle), cx, cy);
                    }
                }
                if (mode != NONE) {
                    selected.updateRect();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }
}
