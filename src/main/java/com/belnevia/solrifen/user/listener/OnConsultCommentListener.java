package com.belnevia.solrifen.user.listener;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;

/**
 * 资讯评论的删除与回复回调
 */
public interface OnConsultCommentListener {
    void onDel(Comment comment);

    void onReply(Comment comment);
}
