/*
 * Comment list adapter that registers two delegates with the MultiItemTypeAdapter base, both built
 * with the same context and OnReplyCommentListener, so both kinds of row share the caller's
 * listener.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.FreshCommentDelegate;
import unnamed.ReplyItemDelegate;

public class FreshCommentAdapter extends MultiItemTypeAdapter<Comment> {

    public FreshCommentAdapter(Context context, List<Comment> datas, OnReplyCommentListener listener) {
        super(context, datas);
        addItemViewDelegate(new FreshCommentDelegate(context, listener));
        addItemViewDelegate(new ReplyItemDelegate(context, listener));
    }

}
