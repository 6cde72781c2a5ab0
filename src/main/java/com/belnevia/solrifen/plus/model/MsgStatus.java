package com.belnevia.solrifen.plus.model;

/**
 * 应用消息的处理状态
 */
public class MsgStatus {

    private String msgId;//消息Id
    private boolean isHandled;//是否已处理
    private String isHandledDesc;//处理状态描述

    public String getMsgId() {
        return msgId;
    }

    public String getIsHandledDesc() {
        return isHandledDesc;
    }

    public boolean isHandled() {
        return isHandled;
    }
}
