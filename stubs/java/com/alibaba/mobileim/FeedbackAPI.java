// Stand-in for the IM SDK (com.alibaba.mobileim) feedback module: feedback is a chat with the app's
// feedback account on the IM service; the app's extra information goes along with the first message.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.utility.IMPrefsTools;

import org.json.JSONObject;

public class FeedbackAPI {

    /** Short user id of the feedback account. */
    public static final String FEEDBACK_USER_ID = "feedback";

    private static JSONObject sAppExtInfo;

    public static void setAppExtInfo(JSONObject appExtInfo) {
        sAppExtInfo = appExtInfo;
    }

    /**
     * The feedback chat of the signed-in IM account; null while no account is signed in.
     */
    public static Intent getFeedbackActivityIntent() {
        YWIMKit kit = null;
        for (YWIMKit k : YWAPI.getIMKits()) {
            if (k.getIMCore().isLogin()) {
                kit = k;
            }
        }
        if (kit == null || IMChannel.getApplication() == null) {
            return null;
        }
        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "FeedbackAccount", kit.getIMCore().getWxAccount().getPrefix() + FEEDBACK_USER_ID);
        kit.getIMCore().getContactManager().updateProfile(FEEDBACK_USER_ID, kit.getIMCore().getAppKey(), "意见反馈", null);
        YWConversation conversation = kit.getConversationService().getConversationByUserId(FEEDBACK_USER_ID);
        if (sAppExtInfo != null && conversation.getLastestMessage() == null && conversation instanceof Conversation) {
            Message info = (Message) YWMessageChannel.createTextMessage(sAppExtInfo.toString());
            info.setAuthor(kit.getIMCore().getLoginUserId(), kit.getIMCore().getAppKey());
            info.setMsgReadStatus(YWMessage.MSG_READ);
            ((Conversation) conversation).addLocalMessage(info, false);
        }
        return kit.getChattingActivityIntent(FEEDBACK_USER_ID);
    }
}
