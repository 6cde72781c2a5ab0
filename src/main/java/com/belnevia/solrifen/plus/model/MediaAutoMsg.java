package com.belnevia.solrifen.plus.model;

/**
 * 校园号自动回复的图文消息（聊天中的自定义消息）
 */
public class MediaAutoMsg {

    private String title;//标题
    private String summary;//摘要
    private String img;//图片
    private String localUrl;//点击打开的链接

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
}
