package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 拉取应用消息的结果：新消息和服务器时间戳（下次从这里接着拉）
 */
public class AppMessageResult {

    public List<AppMessage> msgsNew;
    public long timestamp;

    public List<AppMessage> getMsgsNew() {
        return msgsNew;
    }

    public void setMsgsNew(List<AppMessage> msgsNew) {
        this.msgsNew = msgsNew;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
