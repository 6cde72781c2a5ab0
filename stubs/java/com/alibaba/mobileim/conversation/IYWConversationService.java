// Stand-in for the IM SDK (com.alibaba.mobileim): the conversations of the signed-in account.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;

public interface IYWConversationService {

    /**
     * Pinned first (last pinned on top), then the newest.
     */
    List<YWConversation> getConversationList();

    YWConversation getConversationByConversationId(String conversationId);

    /**
     * The one-to-one conversation with a user of the own app key; created (not yet listed) when absent.
     */
    YWConversation getConversationByUserId(String userId);

    YWConversation getConversationByUserId(String userId, String appKey);

    /**
     * The customer-service conversation; created (not yet listed) when absent.
     */
    YWConversation getEServiceConversation(EServiceContact contact);

    /**
     * The group conversation; created (not yet listed) when absent.
     */
    YWConversation getTribeConversation(long tribeId);

    /**
     * An app-defined conversation by its id, also found when given without its leading "custom".
     */
    YWConversation getCustomConversationByConversationId(String conversationId);

    void updateOrCreateCustomViewConversation(YWCustomConversationUpdateModel model);

    void setTopConversation(YWConversation conversation);

    void removeTopConversation(YWConversation conversation);

    void deleteConversation(YWConversation conversation);

    void markReaded(YWConversation conversation);

    int getAllUnreadCount();

    void syncRecentConversations(IWxCallback callback);

    void syncRecentConversations(IWxCallback callback, int count);

    void forwardMsgToContact(IYWContact contact, YWMessage message, IWxCallback callback);

    void forwardMsgToTribe(long tribeId, YWMessage message, IWxCallback callback);

    void forwardMsgToEService(EServiceContact contact, YWMessage message, IWxCallback callback);

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);
}
