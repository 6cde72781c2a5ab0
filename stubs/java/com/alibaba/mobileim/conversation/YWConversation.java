// Stand-in for the IM SDK (com.alibaba.mobileim): one row of the conversation list with its messages.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract int getUnreadCount();

    public abstract boolean isTop();

    public abstract IYWMessageLoader getMessageLoader();

    public abstract IYWMessageSender getMessageSender();

    /**
     * Milliseconds of the latest message (or of the last update of an app-defined row).
     */
    public abstract long getLatestTime();

    /**
     * Text of the latest message for the list row.
     */
    public abstract String getLatestContent();

    public abstract YWMessage getLastestMessage();

    public abstract void setMsgReadedStatusToServer(YWMessage message, IWxCallback callback);
}
