package com.belnevia.solrifen.user.bean;

import java.util.List;

/**
 * 同学圈的消息提醒：最新的几条回复和未读总数
 */
public class ReplyMsgBean {

    private List<ReplyBean> notice;//最新回复
    private int size;//未读数

    public List<ReplyBean> getNotice() {
        return notice;
    }

    public int getSize() {
        return size;
    }
}
