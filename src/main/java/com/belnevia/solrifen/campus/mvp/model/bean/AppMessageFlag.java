package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 一个应用的消息概况：未读数、最新一条消息的内容和时间（秒）、是否置顶
 */
public class AppMessageFlag {

    private boolean isTop;
    private String appId;
    private long lastTime;
    private String lastMessage;
    private int unreadSize;

    public AppMessageFlag() {
    }

    /**
     * sendTime is in seconds, as the message carries it (the message list shows it times 1000).
     */
    public AppMessageFlag(boolean isTop, String appId, Long sendTime, String content, int size) {
        this.appId = appId;
        updateTimeMsgSize(isTop, sendTime, content, size);
    }

    /**
     * Adds size unread messages. The content and time follow the newest message seen; a top
     * message keeps the app on top.
     */
    public void updateTimeMsgSize(boolean isTop, Long sendTime, String content, int size) {
        unreadSize += size;
        this.isTop = this.isTop || isTop;
        long time = sendTime == null ? 0L : sendTime;
        if (lastMessage == null || time >= lastTime) {
            lastTime = time;
            lastMessage = content;
        }
    }

    public boolean isTop() {
        return isTop;
    }

    public String getAppId() {
        return appId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getUnreadSize() {
        return unreadSize;
    }
}
