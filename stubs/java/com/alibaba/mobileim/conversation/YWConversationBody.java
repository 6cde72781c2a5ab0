// Stand-in for the IM SDK (com.alibaba.mobileim): what a conversation is held with.
package com.alibaba.mobileim.conversation;

public interface YWConversationBody {
}
