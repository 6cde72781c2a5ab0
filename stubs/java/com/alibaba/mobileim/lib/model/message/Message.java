// Stand-in for the IM SDK (com.alibaba.mobileim): a message kept in memory by a conversation.
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWPushInfo;

import java.util.concurrent.atomic.AtomicLong;

public class Message implements YWMessage {

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private long msgId;
    private final int subType;
    private final YWMessageBody messageBody;
    private int msgReadStatus = MSG_UNREAD;
    private String authorUserId;
    private String authorAppKey;
    private String conversationId;
    private long time;
    private YWPushInfo pushInfo = new YWPushInfo(1, "default");

    public Message(int subType, YWMessageBody messageBody) {
        this.msgId = NEXT_ID.incrementAndGet();
        this.subType = subType;
        this.messageBody = messageBody;
        this.time = System.currentTimeMillis();
    }

    /**
     * A copy for another conversation (the receiver's side, or a forward), with a new id.
     */
    public Message copy() {
        YWMessageBody body = new YWMessageBody(messageBody.getContent(), messageBody.getSummary());
        Message message = new Message(subType, body);
        message.authorUserId = authorUserId;
        message.authorAppKey = authorAppKey;
        message.time = time;
        message.pushInfo = pushInfo;
        return message;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public YWMessageBody getMessageBody() {
        return messageBody;
    }

    @Override
    public int getMsgReadStatus() {
        return msgReadStatus;
    }

    public void setMsgReadStatus(int msgReadStatus) {
        this.msgReadStatus = msgReadStatus;
    }

    @Override
    public String getAuthorUserId() {
        return authorUserId;
    }

    @Override
    public String getAuthorAppKey() {
        return authorAppKey;
    }

    public void setAuthor(String userId, String appKey) {
        this.authorUserId = userId;
        this.authorAppKey = appKey;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public YWPushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(YWPushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }
}
