// Stand-in for the IM SDK (com.alibaba.mobileim): the state of an app-defined list row to create or update.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationUpdateModel {

    private String identity;
    private String content;
    private long lastestTime;
    private int unreadCount;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastestTime() {
        return lastestTime;
    }

    public void setLastestTime(long lastestTime) {
        this.lastestTime = lastestTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
