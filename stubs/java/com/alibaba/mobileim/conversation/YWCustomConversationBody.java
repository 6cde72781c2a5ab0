// Stand-in for the IM SDK (com.alibaba.mobileim): body of an app-defined conversation.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody implements YWConversationBody {

    private final String identity;

    public YWCustomConversationBody(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }
}
