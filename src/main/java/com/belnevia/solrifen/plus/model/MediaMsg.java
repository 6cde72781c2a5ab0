package com.belnevia.solrifen.plus.model;

/**
 * 校园号发来的图文消息（聊天中的自定义消息）
 */
public class MediaMsg {

    private String title;//标题
    private String summary;//摘要
    private String img;//图片
    private String localUrl;//点击打开的链接
    private String readUrl;//已读回执地址
    private String attachments;//附件，逗号分隔

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg() {
        return img;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public String getAttachments() {
        return attachments;
    }
}
