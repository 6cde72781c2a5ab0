package com.belnevia.solrifen.campus.im;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;

/** The in-process IM service outlives a test (static state): each account's conversations are removed before the next. */
public final class ImConversations {
    private ImConversations() {
    }

    public static void clear() {
        for (YWIMKit kit : YWAPI.getIMKits()) {
            IYWConversationService service = kit.getConversationService();
            for (YWConversation c : service.getConversationList()) service.deleteConversation(c);
        }
    }
}
