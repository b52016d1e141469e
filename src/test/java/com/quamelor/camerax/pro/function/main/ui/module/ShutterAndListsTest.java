/*
 * Exercises three custom widgets on their own in a bare Activity: the shutter button's touch
 * handling, the click callbacks of two list adapters, and BubbleSeekBar's range and section
 * snapping. Tests feed synthetic MotionEvents or clicks, and each callback appends a string to
 * events. A single list comparison then checks both which callbacks fired and in what order.
 */
package com.quamelor.camerax.pro.function.main.ui.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.quamelor.camerax.pro.function.main.ui.adapter.CameraModeAdapter;
import com.quamelor.camerax.pro.function.main.ui.adapter.SceneAdapter;
import com.quamelor.camerax.pro.function.main.ui.seekbar.BubbleSeekBar;
import com.quamelor.camerax.pro.function.main.ui.seekbar.SeekBarConfigBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShutterAndListsTest {
    /**
     * Holds callback records for one test only, because JUnit 4 creates a new instance per test
     * method.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Sends a single-pointer event at x 10 and the given y, stamped with the current fake uptime.
     * The event is recycled afterwards because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void shutterTellsTapHoldAndDragApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhotoButton button = new TakePhotoButton(activity);
        button.setClickListener(new TakePhotoButton.ClickListener() {
            @Override
            public void onClick() {
                events.add("click");
            }
        });
        button.setRecordListener(new TakePhotoButton.RecordListener() {
            @Override
            public void onRecordStart() {
                events.add("record");
            }

            @Override
            public void onRecordStop() {
                events.add("stop");
            }
        });
        button.setZoomListener(new TakePhotoButton.ZoomListener() {
            @Override
            public void onZoom(float zoomValue) {
                events.add("zoom>0:" + (zoomValue > 0));
            }

            @Override
            public void showControls() {
                events.add("controls");
            }
        });

        // A down and up with no fake time between them counts as a tap and gives "click".
        touch(button, MotionEvent.ACTION_DOWN, 500);
        touch(button, MotionEvent.ACTION_UP, 500);
        // Holding for 600 ms of fake time before release gives "record", and the release gives
        // "stop".
        touch(button, MotionEvent.ACTION_DOWN, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(button, MotionEvent.ACTION_UP, 500);
        // Dragging from y 500 to y 300 moves up by 200 px. It gives a positive zoom value and then
        // "controls".
        touch(button, MotionEvent.ACTION_DOWN, 500);
        touch(button, MotionEvent.ACTION_MOVE, 300);
        touch(button, MotionEvent.ACTION_UP, 300);
        // This lets any delayed work run; the expected list shows no record event came from the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // While the screen locks the shutter, touches do nothing.
        button.setTouchEnabled(false);
        touch(button, MotionEvent.ACTION_DOWN, 500);
        touch(button, MotionEvent.ACTION_UP, 500);

        // There are exactly five entries, so the tap made while touch was disabled added nothing.
        assertEquals(Arrays.asList("click", "record", "stop", "zoom>0:true", "controls"), events);
    }

    @Test
    public void listTapsReportThePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Three scenes, so position 2 is "portrait".
        SceneAdapter scenes = new SceneAdapter(activity, new ArrayList<>(Arrays.asList("auto", "night", "portrait")));
        scenes.setOnItemClickListener(new SceneAdapter.Listener() {
            @Override
            public void onItemSelected(int position) {
                events.add("scene " + position);
            }
        });
        list.setAdapter(scenes);
        activity.setContentView(list);
        // Manual measure and layout are needed so the RecyclerView creates child rows; without
        // them getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // The third child is adapter position 2.
        list.getChildAt(2).performClick();

        CameraModeAdapter settings = new CameraModeAdapter(activity, Arrays.asList("setting", "hdr_on", "grid_none"));
        settings.setOnItemClickListener(new CameraModeAdapter.ModeListener() {
            @Override
            public void onItemSelected(int position) {
                events.add("setting " + position);
            }
        });
        // A vertical manager replaces the horizontal one, and the same RecyclerView is reused for
        // the second adapter.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(settings);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // The second row is position 1, "hdr_on".
        list.getChildAt(1).performClick();

        assertEquals(Arrays.asList("scene 2", "setting 1"), events);
        // valueMap holds a key for "night" and none for a name it does not know.
        assertEquals(true, scenes.valueMap.containsKey("night"));
        assertEquals(false, scenes.valueMap.containsKey("unknown-mode"));
    }

    @Test
    public void exposureBarTakesItsRangeAndSnapsToSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BubbleSeekBar bar = new BubbleSeekBar(activity);
        activity.setContentView(bar);
        // 424 px wide gives the track described below: 400 px between x 12 and 412.
        bar.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 424, 100);
        bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float progressFloat) {
                events.add(String.valueOf(progressFloat));
            }
        });
        // The range is -2 to 2 with four sections, so marks sit at -2, -1, 0, 1 and 2.
        // autoAdjustSectionMark makes a release snap to the nearest mark.
        SeekBarConfigBuilder builder = bar.getConfigBuilder();
        builder.min = -2.0F;
        builder.max = 2.0F;
        builder.progress = 0.0F;
        builder.floatType = true;
        builder.sectionCount = 4;
        builder.autoAdjustSectionMark = true;
        // build applies the builder's fields to the bar; the progress check below confirms it took
        // 0.
        builder.build();
        assertEquals(0.0F, bar.getProgressFloat(), 0.0F);

        // The track runs from x 12 to 412 (density 1): x 320 is 1.1 and snaps to the mark at 1.0.
        touch(bar, MotionEvent.ACTION_DOWN, 26);
        // Worked value: (320 - 12) / 400 * 4 - 2 = 1.08, which is nearest the mark at 1.0.
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 320, 26, 0);
        bar.dispatchTouchEvent(move);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 320, 26, 0);
        bar.dispatchTouchEvent(up);
        // The zero delta means the snapped progress must be exactly 1.0.
        assertEquals(1.0F, bar.getProgressFloat(), 0.0F);
        // The listener's last report matches the snapped value, not the raw touch position.
        assertEquals("1.0", events.get(events.size() - 1));
    }
}
