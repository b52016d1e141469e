/*
 * Robolectric tests for the sticker overlay and the stamp grid. The first test drives a
 * StickerView only through synthetic touch events on a 900×1200 layout, then checks the sticker's
 * rectangle after it is placed, dragged and scaled. It also checks what the view draws, and that
 * the delete and close listeners fire. The second test binds a StickerAdapter to a real
 * RecyclerView and records which listener callback each tap reaches.
 */
package com.quamelor.camerax.pro.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.quamelor.camerax.pro.function.main.sticker.Sticker;
import com.quamelor.camerax.pro.function.main.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    /**
     * The down time and event time are equal and meta state is 0. Sending the event through
     * dispatchTouchEvent runs the view's full touch path, and recycle returns it to the pool
     * afterwards.
     */
    private static void touch(StickerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Records each drawBitmap call that takes a Matrix. A copy of the matrix is stored so later
     * changes to the passed matrix cannot alter the record. Other draw calls fall through to
     * Canvas.
     */
    private static final class RecordingCanvas extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Matrix> matrices = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            bitmaps.add(bitmap);
            matrices.add(new Matrix(matrix));
        }
    }

    @Test
    public void stickerIsPlacedMovedScaledDrawnAndDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(activity);
        // The view needs a size before addSticker, since the sticker is centred in it.
        view.layout(0, 0, 900, 1200);
        // One-element arrays act as counters that the anonymous listeners can change, because
        // captured locals must be effectively final.
        final int[] deleted = {0};
        final int[] closed = {0};
        view.setOnDeleteSticker(new StickerView.OnDeleteSticker() {
            @Override
            public void onDelete() {
                deleted[0]++;
            }
        });
        view.setOnCloseListener(new StickerView.OnCloseListener() {
            @Override
            public void onClose() {
                closed[0]++;
            }
        });

        Bitmap stamp = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        view.addSticker(stamp);
        assertEquals(1, view.getBank().size());
        Sticker sticker = view.getBank().values().iterator().next();
        // The 90-pixel stamp is shown 300 wide, centred at half of 900 by 1200: (450, 600) ± 150
        // gives 300, 450, 600, 750.
        assertEquals(new RectF(300, 450, 600, 750), sticker.rect);

        // A press at the centre, inside the rectangle, followed by a 50-pixel move shifts every
        // edge by 50.
        touch(view, MotionEvent.ACTION_DOWN, 450, 600);
        touch(view, MotionEvent.ACTION_MOVE, 500, 650);
        touch(view, MotionEvent.ACTION_UP, 500, 650);
        assertEquals(new RectF(350, 500, 650, 800), sticker.rect);

        // The bottom-right handle, dragged twice as far from the centre, doubles the size.
        touch(view, MotionEvent.ACTION_DOWN, 650, 800);
        // The corner at (650, 800) moves to (800, 950). Its offset from the centre (500, 650)
        // grows from 150 to 300, so the width goes from 300 to 600 and centerX stays 500.
        touch(view, MotionEvent.ACTION_MOVE, 800, 950);
        touch(view, MotionEvent.ACTION_UP, 800, 950);
        assertEquals(600f, sticker.rect.width(), 0.5f);
        assertEquals(500f, sticker.rect.centerX(), 0.5f);

        // What the saved photo draws: the sticker's bitmap through its matrix.
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals(1, canvas.bitmaps.size());
        // The very bitmap passed in is drawn, not a copy, through a matrix equal to the sticker's
        // own.
        assertSame(stamp, canvas.bitmaps.get(0));
        assertEquals(sticker.matrix, canvas.matrices.get(0));

        // The top-left handle deletes it; the last one gone closes the view.
        touch(view, MotionEvent.ACTION_DOWN, sticker.rect.left, sticker.rect.top);
        assertEquals(0, view.getBank().size());
        assertEquals(1, deleted[0]);
        assertEquals(1, closed[0]);
    }

    @Test
    public void stampGridReportsTapAndClearOnSecondTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> stamps = new ArrayList<>();
        stamps.add("stickers/watermark/stamp_01.png");
        stamps.add("stickers/watermark/stamp_02.png");
        // The two asset paths give two rows, and fromAssets marks them as assets.
        StickerAdapter adapter = new StickerAdapter(activity, stamps);
        adapter.fromAssets = true;
        final List<String> calls = new ArrayList<>();
        adapter.setOnItemClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onItemClicked(int position) {
                calls.add("click " + position);
            }

            @Override
            public void onClearClicked() {
                calls.add("clear");
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The grid is laid out by hand so view holders exist to click. Idling then runs any posted
        // work.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        ShadowLooper.idleMainLooper();

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Laid out again so the rows are rebound after the first click before the second click.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The first tap on row 1 reports a click, and a second tap on the same row reports a
        // clear. selectedPosition still reads 1 afterwards.
        assertEquals("[click 1, clear]", calls.toString());
        assertEquals(1, adapter.selectedPosition);
        assertTrue(adapter.getItemCount() == 2);
    }
}
