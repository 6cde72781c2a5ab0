package com.belnevia.solrifen.user.bean;

/**
 * 要求同学圈刷新的事件；reselcet 表示底部标签被再次点击
 */
public class MsgRefreshEvent {

    private boolean reselcet;//是否为再次点击标签

    public MsgRefreshEvent(boolean reselcet) {
        this.reselcet = reselcet;
    }

    public boolean isReselcet() {
        return reselcet;
    }
}
