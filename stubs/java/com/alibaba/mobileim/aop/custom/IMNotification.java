// Stand-in for the IM SDK (com.alibaba.mobileim): the notification shown when a message arrives.
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMNotification extends BaseAdvice {

    public IMNotification(Pointcut pointcut) {
        super(pointcut);
    }

    public String getAppName() {
        return null;
    }

    public int getNotificationIconResID() {
        return 0;
    }

    /**
     * The page a tap on the notification opens; null opens the chat page.
     */
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int totalUnReadCount) {
        return null;
    }

    /**
     * true: no notification at all.
     */
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return false;
    }
}
