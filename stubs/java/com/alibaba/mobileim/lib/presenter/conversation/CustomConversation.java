// Stand-in for the IM SDK (com.alibaba.mobileim): an app-defined conversation. Its id is the identity
// (Custom) or "custom_view_conversation" + identity (CustomViewConversation, drawn by the app's own item view).
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;

public class CustomConversation extends Conversation {

    public static final String VIEW_ID_PREFIX = "custom_view_conversation";

    public CustomConversation(ConversationManager manager, String identity, YWConversationType type) {
        super(manager, type == YWConversationType.CustomViewConversation ? VIEW_ID_PREFIX + identity : identity,
                type, new YWCustomConversationBody(identity));
    }
}
