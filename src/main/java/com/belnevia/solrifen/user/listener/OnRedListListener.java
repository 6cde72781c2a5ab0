package com.belnevia.solrifen.user.listener;

/**
 * 红人榜列表点赞回调，from 表示点击来源
 */
public interface OnRedListListener {
    void doLike(int position, String from);
}
