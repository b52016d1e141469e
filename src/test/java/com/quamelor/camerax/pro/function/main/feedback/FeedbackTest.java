/*
 * Checks the feedback screen's send action. A message typed with spaces around it is listed
 * without them as one adapter row, the input is cleared, and the same text is handed to a SENDTO
 * intent with a mailto address. Input of spaces alone adds no row and starts nothing.
 */
package com.quamelor.camerax.pro.function.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentMessageIsListedAndHandedToMail() {
        CameraGalaxyFeedBackMoreActivity activity = Robolectric.buildActivity(CameraGalaxyFeedBackMoreActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.feedback_list);
        ((EditText) activity.findViewById(R.id.feedback_input)).setText("  The timer is great  ");
        // The spaces around the text test trimming: the row and EXTRA_TEXT must both hold the text
        // without them.
        activity.findViewById(R.id.feedback_send).performClick();

        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_message);
        assertEquals("The timer is great", row.getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_input)).getText().toString());
        // getNextStartedActivity returns the intent the click started, here the mail intent with
        // the message as EXTRA_TEXT.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("The timer is great", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyMessageIsNotSent() {
        CameraGalaxyFeedBackMoreActivity activity = Robolectric.buildActivity(CameraGalaxyFeedBackMoreActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_input)).setText("   ");
        // Spaces alone count as empty: there is no row, and getNextStartedActivity gives null.
        activity.findViewById(R.id.feedback_send).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.feedback_list)).getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
