// Stand-in for the IM SDK (com.alibaba.mobileim): push settings that came with a message.
package com.alibaba.mobileim.conversation;

public class YWPushInfo {

    private final int needPush;
    private final String pushSound;

    public YWPushInfo(int needPush, String pushSound) {
        this.needPush = needPush;
        this.pushSound = pushSound;
    }

    /**
     * 1: the sender wants the receiver notified, 0: quiet.
     */
    public int getNeedPush() {
        return needPush;
    }

    public String getPushSound() {
        return pushSound;
    }
}
