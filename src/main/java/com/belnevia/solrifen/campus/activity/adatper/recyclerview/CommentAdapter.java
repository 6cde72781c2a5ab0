/*
 * Recycler adapter for comments that keeps a reference to the list it draws and can append to it
 * or empty it. A single CommentItemDelegate draws each row.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 评论列表
 *
 */
public class CommentAdapter extends MultiItemTypeAdapter<Comment> {

    private List<Comment> list;

    public CommentAdapter(Context context, List<Comment> commentListo) {
        super(context, commentListo);
        // This is the same list object given to the superclass, so addList and clearList change
        // the rows directly. Neither method notifies, so callers must refresh the view afterwards.
        this.list = commentListo;
        addItemViewDelegate(new CommentItemDelegate());
    }

    /**
     * 添加列表数据
     */
    public void addList(List<Comment> addList){
        if (addList != null){
            list.addAll(addList);
        }
    }

    /**
     * 清空列表数据
     */
    public void clearList(){
        if (list != null){
            list.clear();
        }
    }
}
