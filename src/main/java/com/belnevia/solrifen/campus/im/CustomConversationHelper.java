/*
 * Records a custom view conversation through the IM conversation service, and does nothing when
 * the IM kit is null. A timestamp of 0 is replaced with the current time. Unread counts add to any
 * existing conversation's count, so an existing 3 plus 2 becomes 5, while a new conversation
 * starts at the given count. The lookup key is "_view_conversation" plus the id, while the update
 * model's identity is the bare id.
 */
package com.belnevia.solrifen.campus.im;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;

/**
 * 自定义会话 帮助类
 */
public class CustomConversationHelper {
    /**
     * 更新或创建自定义业务类型会话
     */
    public static void updateOrCreateCustomViewConversation(String conversationID, String content, long timestamp, int unreadCount) {
        if (BaiChuanIMHelper.getIMKit() != null) {
            IYWConversationService conversationService = BaiChuanIMHelper.getIMKit().getConversationService();
            YWCustomConversationUpdateModel updateModel = new YWCustomConversationUpdateModel();
            updateModel.setIdentity(conversationID);
            updateModel.setContent(content);
            updateModel.setLastestTime(timestamp == 0 ? System.currentTimeMillis() : timestamp);
            YWConversation conversation = conversationService.getCustomConversationByConversationId("_view_conversation" + conversationID);
            if (conversation != null) {
                updateModel.setUnreadCount(conversation.getUnreadCount() + unreadCount);
            } else {
                updateModel.setUnreadCount(unreadCount);
            }
            conversationService.updateOrCreateCustomViewConversation(updateModel);
        }
    }
}
