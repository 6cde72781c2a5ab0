/*
 * Renders a process's comment history as a numbered timeline in a RecyclerView. Each row shows a
 * date, a department title, a handler name and the comment text. The caller's list is kept by
 * reference, so its owner can refill it and notify the adapter. The last row is treated as the
 * process's final status: a badge chosen from the title text replaces its number, and its trailing
 * divider is hidden.
 */
package com.belnevia.solrifen.plus.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Comment;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import unnamed.TaskUtils;

public class CommentItemAdapter extends ItemClickAdapter<CommentItemAdapter.ViewHolder> {

     /**
      * Held by reference and may be null; getItemCount treats null as an empty list.
      */
     private List<Comment> commentList;

     public CommentItemAdapter(List<Comment> commentList) {
          this.commentList = commentList;
     }

     @Override
     public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          final View itemView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.item_trans_comment, parent, false);
          return new ViewHolder(itemView);
     }

     @Override
     public void onAdapterBindViewHolder(ViewHolder holder, int position) {
          // position is expected to be below getItemCount, so commentList is non-null here.
          Comment comment = commentList.get(position);
          holder.tvDate.setText(TaskUtils.formatDisplayDateTime(comment.getEND_ON()));
          // Numbers are one-based: position 0 shows "1" and position 4 shows "5".
          holder.tvIndex.setText(String.valueOf(position + 1));
          // Html.fromHtml renders any markup, so the status check below compares only the visible
          // text.
          holder.tvTitle.setText(Html.fromHtml(comment.getACTUAL_OWNER_DEPT()));
          holder.tvName.setText(comment.getACTUAL_OWNER_NAME());
          holder.tvComment.setText(comment.getTASK_COMMENT());

          // Only the final row takes this branch; with a three-item list that is position 2.
          if (position == commentList.size() - 1) {
               holder.divider.setVisibility(View.GONE);
               // On the final row the badge background stands in for the number.
               holder.tvIndex.setText("");
               String status = holder.tvTitle.getText().toString();
               if ("处理中".equals(status)) {
                    holder.tvIndex.setBackgroundResource(R.drawable.process_running);
               } else if ("已办结".equals(status)) {
                    holder.tvIndex.setBackgroundResource(R.drawable.process_finish);
               } else if ("已终止".equals(status)) {
                    holder.tvIndex.setBackgroundResource(R.drawable.process_abort);
               }
               // This chain runs after the first one, so when both match a status, the background
               // set here is the one that stays.
               if ("处理中".equals(status) || "待审核".equals(status)) {
                    holder.tvIndex.setBackgroundResource(R.drawable.process_running);
               } else if ("已作废".equals(status) || "已结束".equals(status) || "已撤销".equals(status)) {
                    holder.tvIndex.setBackgroundResource(R.drawable.process_finish);
               } else if ("强行终止".equals(status) || "驳回".equals(status)) {
                    holder.tvIndex.setBackgroundResource(R.drawable.process_abort);
               }
               // dip2px converts the 6 dp top offset to pixels.
               holder.tvTitle.setPadding(0, UIUtils.dip2px(6), 0, 0);
          } else {
               // Rows are recycled, so a non-final row must reset the badge, divider and padding
               // that the final-row branch may have changed.
               holder.tvIndex.setBackgroundResource(R.drawable.shape_round_comment);
               holder.divider.setVisibility(View.VISIBLE);
               holder.tvTitle.setPadding(0, 0, 0, 0);
          }
     }

     @Override
     public int getItemCount() {
          return commentList == null ? 0 : commentList.size();
     }

     public static class ViewHolder extends RecyclerView.ViewHolder {
          @BindView(R.id.tv_date) TextView tvDate;
          @BindView(R.id.tv_index) TextView tvIndex;
          @BindView(R.id.tv_title) TextView tvTitle;
          @BindView(R.id.tv_name) TextView tvName;
          @BindView(R.id.tv_comment) TextView tvComment;
          @BindView(R.id.divider) View divider;

          public ViewHolder(View itemView) {
               super(itemView);
               ButterKnife.bind(this, itemView);
          }
     }
}
