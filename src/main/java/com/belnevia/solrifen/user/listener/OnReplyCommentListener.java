/*
 * Callback with one method that passes a Comment being replied to back to its listener.
 */
package com.belnevia.solrifen.user.listener;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;

public interface OnReplyCommentListener {
    void onReply(Comment replyComment);
}
