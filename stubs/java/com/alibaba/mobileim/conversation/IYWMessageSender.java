// Stand-in for the IM SDK (com.alibaba.mobileim): sends messages into one conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageSender {

    /**
     * @param timeout seconds; the in-process service answers at once
     */
    void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
