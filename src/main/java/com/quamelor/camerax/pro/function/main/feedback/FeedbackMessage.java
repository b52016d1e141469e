package com.quamelor.camerax.pro.function.main.feedback;

/**
 * @ClassName: FeedbackMessage
 * @Description: 反馈消息类
 */
public final class FeedbackMessage {
    public String content;// 内容
    /**
     * 0 uses the client row layout; any other value uses the server layout.
     */
    public int type;// 0 客户端 1 服务端
    public long timestamp;// 时间戳
    public String time;// 时间
    public boolean read;// 是否已读
}
