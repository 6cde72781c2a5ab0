// Stand-in for the IM SDK (com.alibaba.mobileim): the messages of one conversation.
package com.alibaba.mobileim.conversation;

import java.util.List;

public interface IYWMessageLoader {

    /**
     * Oldest first.
     */
    List<YWMessage> getLoadedMessages();

    void deleteMessage(YWMessage message);

    void deleteAllMessage();
}
