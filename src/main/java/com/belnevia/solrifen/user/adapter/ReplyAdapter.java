/*
 * Builds a multi-type list adapter over ReplyBean items by registering four item delegates with
 * the base MultiItemTypeAdapter, which draws each item through them. All the delegates share the
 * given context, and the data list is handed to the base class as is.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;

import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.ReplyCommentImgDelegate;
import unnamed.ReplyCommentTextDelegate;
import unnamed.ReplyImgPraiseDelegate;
import unnamed.ReplyTextPraiseDelegate;

public class ReplyAdapter extends MultiItemTypeAdapter<ReplyBean> {

    public ReplyAdapter(Context context, List<ReplyBean> data) {
        super(context, data);

        addItemViewDelegate(new ReplyCommentImgDelegate(context));
        addItemViewDelegate(new ReplyCommentTextDelegate(context));
        addItemViewDelegate(new ReplyImgPraiseDelegate(context));
        addItemViewDelegate(new ReplyTextPraiseDelegate(context));
    }

}
