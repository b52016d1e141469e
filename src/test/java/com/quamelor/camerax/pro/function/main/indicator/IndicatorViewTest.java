/*
 * Tests IndicatorView, the horizontal mode selector, on a hand-built hierarchy: an
 * IndicatorScroller holding six MarqueeTextView labels. The selected index lives in the static
 * IndicatorState, which each test seeds before building the view. selectIndex, scrollPrevious and
 * scrollNext change that index, move the scroller and report each real change to the listener. A
 * label click also selects its mode and sends a "click_indicator_btn" local broadcast. A @Before
 * hook replaces the LocalBroadcastManager singleton, so no receivers from earlier tests stay
 * registered.
 */
package com.quamelor.camerax.pro.function.main.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quamelor.camerax.pro.function.main.ui.MarqueeTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewTest {

    @Before
    public void freshBroadcastManager() throws Exception {
        // The broadcast manager outlives a test and would still hold earlier tests' camera screens.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // setAccessible lets reflection write the field whatever its access. Storing null on the
        // static field makes the next getInstance build a fresh manager.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** An indicator as the screen's layout holds it: the scroller with the six labels in mode order. */
    private IndicatorView indicator(Activity activity) {
        IndicatorView view = new IndicatorView(activity);
        IndicatorScroller scroller = new IndicatorScroller(activity);
        MarqueeTextView[] labels = new MarqueeTextView[6];
        for (int i = 0; i < 6; i++) {
            labels[i] = new MarqueeTextView(activity);
            // Each label uses the indicator view as its click listener, so performClick reaches
            // the view's own selection code.
            labels[i].setOnClickListener(view);
            // Each label gets a fixed 10 px width, so the scroll offsets below do not depend on
            // text measurement.
            scroller.addView(labels[i], new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.addView(scroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60));
        // The fields are assigned directly instead of through a layout. labels[0] to labels[5] map
        // to mode indices 0 (foodie) through 5 (short video).
        view.scroller = scroller;
        view.foodieText = labels[0];
        view.manualText = labels[1];
        view.squareText = labels[2];
        view.photoText = labels[3];
        view.videoText = labels[4];
        view.shortVideoText = labels[5];
        // Measuring and laying out at 700x60 gives the view real dimensions without a draw pass;
        // the scroll positions asserted below depend on this width.
        activity.setContentView(view, new ViewGroup.LayoutParams(700, 60));
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 60);
        return view;
    }

    @Test
    public void selectingAndSwipingChangeTheModeAndReportIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorState.setSelectedIndex(3);
        IndicatorView view = indicator(activity);
        final List<Integer> reported = new ArrayList<>();
        view.setOnIndicatorChangeListener(new IndicatorView.OnIndicatorChangeListener() {
            @Override
            public void onIndicatorChanged(int index) {
                reported.add(index);
            }
        });

        // The selected label sits in the middle of seven 100 px slots.
        assertEquals(0, view.scroller.getScrollX());
        // selectIndex stores the index in IndicatorState and sets its interactive flag.
        view.selectIndex(4);
        assertEquals(4, IndicatorState.getSelectedIndex());
        assertTrue(IndicatorState.interactive);
        view.scrollPrevious(false);
        view.scrollPrevious(false);
        assertEquals(2, IndicatorState.getSelectedIndex());
        // Index 3 sat at scroll 0 and index 2 sits at -100, so each step of one mode moves the
        // scroller by 100 px.
        assertEquals(-100, view.scroller.getScrollX());
        // The current mode's label is marked selected; labels[2] is squareText.
        assertTrue(view.squareText.isSelected());

        view.selectIndex(5);
        // Index 5 is the last mode, so scrollNext has nothing to move to: the index stays 5 and
        // nothing is reported.
        view.scrollNext(false);
        assertEquals(5, IndicatorState.getSelectedIndex());
        view.selectIndex(0);
        // At index 0 scrollPrevious likewise does nothing.
        view.scrollPrevious(false);
        assertEquals(0, IndicatorState.getSelectedIndex());
        // Only real changes are reported: 4 from selectIndex, 3 and 2 from the two steps back,
        // then 5 and 0 from selectIndex. The two scrolls at the ends add nothing.
        assertEquals("[4, 3, 2, 5, 0]", reported.toString());
    }

    @Test
    public void labelClickSelectsItsModeAndTellsTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorState.setSelectedIndex(3);
        IndicatorView view = indicator(activity);
        final List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("click_indicator_btn"));

        view.manualText.performClick();
        // LocalBroadcastManager delivers on the main looper, so the looper must run before the
        // receiver's list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, IndicatorState.getSelectedIndex());
        // clickSelected records that the last change came from a tap rather than a swipe.
        assertTrue(IndicatorState.clickSelected);
        assertEquals(1, actions.size());
    }
}
