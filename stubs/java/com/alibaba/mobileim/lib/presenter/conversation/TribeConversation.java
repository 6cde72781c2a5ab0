// Stand-in for the IM SDK (com.alibaba.mobileim): a group conversation (id = "tribe" + group id).
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class TribeConversation extends Conversation {

    public static final String ID_PREFIX = "tribe";

    private final YWTribe tribe;

    public TribeConversation(ConversationManager manager, YWTribe tribe) {
        super(manager, ID_PREFIX + tribe.getTribeId(), YWConversationType.Tribe, new YWTribeConversationBody(tribe));
        this.tribe = tribe;
    }

    public String getConversationName() {
        return tribe.getTribeName();
    }

    public long getTribeId() {
        return tribe.getTribeId();
    }
}
