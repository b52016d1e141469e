/*
 * Feeds a list of feedback messages to a ListView, inflating one of two row layouts by message
 * type (0 client, 1 server) and caching each row's views in a ViewHolder stored as the row's tag.
 * getView reuses a recycled row only when its holder's type matches the message's type, and
 * otherwise inflates a new row. It then fills in the content and time, and colours server rows by
 * their read flag. The list is kept by reference, not copied, so getCount and getView read its
 * current contents.
 */
package com.quamelor.camerax.pro.function.main.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamelor.camerax.pro.R;

import java.util.List;

/**
 * 反馈界面 ListView 消息的Adapter
 */
public final class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;// AbsListView中使用LayoutInflater
    private List<FeedbackMessage> messages;// 消息

    public MessageAdapter(Context context, List<FeedbackMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public final class ViewHolder {
        public int type;// 0 客户端 1 服务端
        public TextView timeText;// 时间文本
        public TextView messageText;// 消息文本
        public LinearLayout messageBg;// 消息背景
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The tag check relies on every row built here carrying a ViewHolder. A recycled row of
        // the other type is dropped because its layout differs: a client row offered for a server
        // message is replaced by a newly inflated server row.
        if (view == null || ((ViewHolder) view.getTag()).type != messages.get(position).type) {
            // 如果view = null 或者view的viewHolder中type值和当前消息所属type不对应
            viewHolder = new ViewHolder();
            // 不同的消息使用不同的item
            if (messages.get(position).type == 0) {
                viewHolder.type = messages.get(position).type;
                // With a null parent, the root element's layout_ attributes from the XML are not
                // applied against the list.
                view = inflater.inflate(R.layout.feedback_item_message_client, null);
            } else {
                viewHolder.type = messages.get(position).type;
                view = inflater.inflate(R.layout.feedback_item_message_server, null);
            }
            // 实例化控件
            viewHolder.messageText = (TextView) view.findViewById(R.id.tv_item_message);
            viewHolder.timeText = (TextView) view.findViewById(R.id.tv_item_time);
            // All three ids must exist in both layouts, or findViewById returns null and the
            // setText calls below throw.
            viewHolder.messageBg = (LinearLayout) view.findViewById(R.id.feedback_message_bg);
            // 给每个item设置Holder,可以通过view的方法getTag()获得本次View的缓存
            view.setTag(viewHolder);
        } else {
            // 如果view缓存中有此类型item的对象
            viewHolder = (ViewHolder) view.getTag();
        }
        // 设置消息和时间
        viewHolder.messageText.setText(messages.get(position).content);
        // Set on every call, reused or not, because a recycled row still shows the previous
        // message's text.
        viewHolder.timeText.setText(messages.get(position).time);
        // 如果为服务端消息则根据是否已读进行文本、文本背景设置
        if (messages.get(position).type == 1) {
            // 如果为未读消息
            if (!messages.get(position).read) {
                // Unread server messages get the highlight colour and background. The else branch
                // restores the normal ones, which is needed because a reused server row may have
                // been showing an unread message.
                viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.feedback_server_new_message));
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.feedback_server_new_message));
                viewHolder.messageBg.setBackground(context.getResources().getDrawable(R.drawable.feedback_new_message_bg));
            } else {
                viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.feedback_server_message));
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.feedback_server_message));
                viewHolder.messageBg.setBackground(context.getResources().getDrawable(R.drawable.feedback_message_bg));
            }
        }
        return view;
    }
}
