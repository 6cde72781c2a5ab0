// Stand-in for the IM SDK (com.alibaba.mobileim): told when the conversation list or an unread count changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {

    void onItemUpdated();
}
