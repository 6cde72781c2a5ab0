// Stand-in for the IM SDK (com.alibaba.mobileim): the content of a message.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private String content;
    private String summary;
    private Object extraData;

    public YWMessageBody(String content, String summary) {
        this.content = content;
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
