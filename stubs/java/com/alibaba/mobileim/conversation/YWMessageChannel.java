// Stand-in for the IM SDK (com.alibaba.mobileim): builds messages to send.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.Message;

public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new Message(YWMessage.SUB_MSG_TYPE_TEXT, new YWMessageBody(text, text));
    }

    /**
     * @param content the app's own payload (a JSON string here)
     * @param summary the text shown in the conversation list and notifications
     */
    public static YWMessage createCustomMessage(String content, String summary) {
        return new Message(YWMessage.SUB_MSG_TYPE_CUSTOM, new YWMessageBody(content, summary));
    }
}
