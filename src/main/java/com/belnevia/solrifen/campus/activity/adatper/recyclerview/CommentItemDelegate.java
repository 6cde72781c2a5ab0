/*
 * Builds a comment row as a run of coloured text pieces handed to ViewHolder.setCommentText. Names
 * are in course_try colour and the rest is in course_num colour. A plain comment reads
 * "name：content". A reply reads "name回复target：content". Either form gains a trailing "[图片]" when
 * the comment has an image URL.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.text.TextUtils;

import com.module.basis.util.ui.TextItem;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentItemDelegate implements ItemViewDelegate<Comment> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.comment_one;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // Matches every comment, so all rows use the comment_one layout.
        return true;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final Comment comment, final int position) {
        if (comment == null){
            return;
        }

        UserSimple commenter = comment.commenter;
        UserSimple commentee = comment.commentee;
        // No reply target, so the row reads "commenter：content".
        if (commenter != null && commentee == null){
            TextItem item1 = new TextItem(UIUtils.getColor(R.color.course_try));
            item1.setText(commenter.getDisplayName());

            TextItem item2 = new TextItem(UIUtils.getColor(R.color.course_num));
            item2.setText("："+comment.content);
            List<TextItem> textItemList = new ArrayList<>();
            textItemList.add(item1);
            textItemList.add(item2);
            // An image is shown only as the text marker; no picture is loaded here.
            if (!TextUtils.isEmpty(comment.getImgUrl())) {
                TextItem item3 = new TextItem(UIUtils.getColor(R.color.course_num));
                item3.setText("[图片]");
                textItemList.add(item3);
            }

            holder.setCommentText(R.id.comment_item,textItemList);

        }else if (commenter != null && commentee != null){

            TextItem item1 = new TextItem(UIUtils.getColor(R.color.course_try));
            item1.setText(commenter.getDisplayName());

            TextItem item2 = new TextItem(UIUtils.getColor(R.color.course_num));
            item2.setText("回复");

            TextItem item3 = new TextItem(UIUtils.getColor(R.color.course_try));
            item3.setText(commentee.getDisplayName());

            TextItem item4 = new TextItem(UIUtils.getColor(R.color.course_num));
            item4.setText("："+comment.content);
            // The capacity is 4, which grows to fit the optional fifth piece.
            List<TextItem> textItemList = new ArrayList<>(4);
            textItemList.add(item1);
            textItemList.add(item2);
            textItemList.add(item3);
            textItemList.add(item4);
            if (!TextUtils.isEmpty(comment.getImgUrl())) {
                TextItem item5 = new TextItem(UIUtils.getColor(R.color.course_num));
                item5.setText("[图片]");
                textItemList.add(item5);
            }

            holder.setCommentText(R.id.comment_item,textItemList);
        }
    }
}
