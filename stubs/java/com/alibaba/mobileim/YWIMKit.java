// Stand-in for the IM SDK (com.alibaba.mobileim): the IM kit of one account: its services and its pages
// (chat page, conversation list fragment).
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.OpenConversationFragment;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.UserContext;

public class YWIMKit {

    private final YWIMCore core;
    private final UserContext userContext;

    YWIMKit(String userId, String appKey) {
        this.core = new YWIMCore(userId, appKey);
        this.userContext = new UserContext(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public UserContext getUserContext() {
        return userContext;
    }

    public IYWLoginService getLoginService() {
        return core.getLoginService();
    }

    public IYWConversationService getConversationService() {
        return core.getConversationService();
    }

    public IYWContactService getContactService() {
        return core.getContactService();
    }

    public IYWTribeService getTribeService() {
        return core.getTribeService();
    }

    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return core.getCrossProfileCallback();
    }

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        core.setCrossProfileCallback(callback);
    }

    public IYWContactProfileCallback getProfileCallback() {
        return core.getProfileCallback();
    }

    /**
     * The fragment class of the conversation list; it reads this kit from the "user_context" argument.
     */
    public Class<?> getConversationFragmentClass() {
        return OpenConversationFragment.class;
    }

    private Intent chattingIntent(YWConversationType type) {
        Context context = IMChannel.getApplication();
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER_CONTEXT, userContext);
        intent.putExtra(ChattingActivity.EXTRA_CONVERSATION_TYPE, type.getValue());
        return intent;
    }

    /**
     * The chat page with a user of the own app key.
     */
    public Intent getChattingActivityIntent(String userId) {
        return getChattingActivityIntent(userId, core.getAppKey());
    }

    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = chattingIntent(YWConversationType.P2P);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        return intent;
    }

    public Intent getChattingActivityIntent(IYWContact contact) {
        if (contact instanceof EServiceContact) {
            return getChattingActivityIntent((EServiceContact) contact);
        }
        return getChattingActivityIntent(contact.getUserId(), contact.getAppKey());
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        Intent intent = chattingIntent(YWConversationType.SHOP);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, contact.getUserId());
        intent.putExtra(ChattingActivity.EXTRA_GROUP_ID, contact.getGroupId());
        return intent;
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        Intent intent = chattingIntent(YWConversationType.Tribe);
        intent.putExtra(ChattingActivity.EXTRA_TRIBE_ID, tribeId);
        return intent;
    }
}
