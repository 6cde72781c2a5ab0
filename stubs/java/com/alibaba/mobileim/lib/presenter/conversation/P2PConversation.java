// Stand-in for the IM SDK (com.alibaba.mobileim): a one-to-one conversation (id = long id of the other user).
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.lib.presenter.account.Account;

public class P2PConversation extends Conversation {

    /**
     * The signed-in account this conversation belongs to.
     */
    public Account mWxAccount;

    public P2PConversation(ConversationManager manager, Account account, IYWContact contact, YWConversationType type) {
        super(manager, AccountUtils.getLongUserID(contact.getUserId(), contact.getAppKey()), type, new YWP2PConversationBody(contact));
        this.mWxAccount = account;
    }
}
