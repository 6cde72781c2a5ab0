// Stand-in for the IM SDK (com.alibaba.mobileim): body of a group (tribe) conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class YWTribeConversationBody implements YWConversationBody {

    private final YWTribe tribe;

    public YWTribeConversationBody(YWTribe tribe) {
        this.tribe = tribe;
    }

    public YWTribe getTribe() {
        return tribe;
    }
}
