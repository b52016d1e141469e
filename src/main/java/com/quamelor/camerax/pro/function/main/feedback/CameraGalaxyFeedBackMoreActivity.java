/*
 * Keeps the feedback typed during this visit in a list held only in this activity's memory, and
 * hands each message to an email app as a new mail. A send adds the message, refreshes the
 * adapter, scrolls to the end and clears the field, then opens the composer.
 */
package com.quamelor.camerax.pro.function.main.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridarex.common.widget.ToastUtils;
import com.quamelor.camerax.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Feedback page: the messages written here are listed and each is handed to the mail app.
 */
public class CameraGalaxyFeedBackMoreActivity extends AppCompatActivity implements View.OnClickListener {

    private final List<FeedbackMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView messageList;
    private EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_more);
        messageList = findViewById(R.id.feedback_list);
        input = findViewById(R.id.feedback_input);
        adapter = new MessageAdapter(this, messages);
        messageList.setAdapter(adapter);
        findViewById(R.id.feedback_send).setOnClickListener(this);
        findViewById(R.id.feedback_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back and send views get this listener, so any click other than back is a send.
        if (view.getId() == R.id.feedback_back) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return;
        }
        String text = input.getText().toString().trim();
        // Input that is empty after trimming sends nothing and leaves the field as it is.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        FeedbackMessage message = new FeedbackMessage();
        message.content = text;
        message.type = 0;
        message.timestamp = System.currentTimeMillis();
        // Minute precision, in the device's default locale and time zone, from the same timestamp
        // stored above.
        message.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(message.timestamp));
        message.read = true;
        messages.add(message);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest entry, the last index after the add.
        messageList.setSelection(messages.size() - 1);
        input.setText("");

        // A mailto: URI with no address limits the choice to email apps and leaves the recipient
        // to the user.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        mail.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(mail);
        } catch (ActivityNotFoundException e) {
            ToastUtils.makeText(this, R.string.feedback_no_mail_app).show();
        }
    }
}
