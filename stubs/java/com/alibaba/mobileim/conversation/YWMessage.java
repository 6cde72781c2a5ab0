// Stand-in for the IM SDK (com.alibaba.mobileim): one message of a conversation.
package com.alibaba.mobileim.conversation;

public interface YWMessage {

    /** Sub types used here. */
    int SUB_MSG_TYPE_TEXT = 0, SUB_MSG_TYPE_IMAGE = 1, SUB_MSG_TYPE_AUDIO = 2, SUB_MSG_TYPE_CUSTOM = 66;

    /** Read states. */
    int MSG_UNREAD = 0, MSG_READ = 1;

    long getMsgId();

    int getSubType();

    YWMessageBody getMessageBody();

    int getMsgReadStatus();

    String getAuthorUserId();

    String getAuthorAppKey();

    String getConversationId();

    /**
     * Send time in milliseconds.
     */
    long getTime();
}
