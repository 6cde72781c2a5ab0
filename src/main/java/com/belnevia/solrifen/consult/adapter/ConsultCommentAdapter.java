/*
 * Comment list adapter that shows each Comment through one of two delegates, a comment row or a
 * reply row.
 */
package com.belnevia.solrifen.consult.adapter;

import android.app.Activity;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.user.listener.OnConsultCommentListener;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.ConsultCommentItemDelegate;
import unnamed.ConsultReplyItemDelegate;

/**
 * 资讯评论的适配器
 */
public class ConsultCommentAdapter extends MultiItemTypeAdapter<Comment> {

    /**
     * The same activity and listener are given to both delegates, so actions from comment and
     * reply rows reach one callback.
     */
    public ConsultCommentAdapter(Activity context, List<Comment> commentList, OnConsultCommentListener listener) {
        super(context, commentList);
        addItemViewDelegate(new ConsultCommentItemDelegate(context, listener));
        addItemViewDelegate(new ConsultReplyItemDelegate(context, listener));
    }
}
