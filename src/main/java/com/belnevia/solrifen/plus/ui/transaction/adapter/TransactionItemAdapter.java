package com.belnevia.solrifen.plus.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.TodoTask;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;
import java.util.Locale;

import unnamed.TaskUtils;

/**
 * 待办任务列表：标题、接收时间和当前环节。列表由页面持有。
 */
public class TransactionItemAdapter extends ItemClickAdapter<TransactionItemAdapter.ViewHolder> {

    private List<TodoTask> todoTaskList;

    public TransactionItemAdapter(List<TodoTask> todoTaskList) {
        this.todoTaskList = todoTaskList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        TodoTask task = todoTaskList.get(position);
        holder.tvSubject.setText(task.getSubject());
        holder.tvTime.setText(String.format(Locale.CHINA, "接收时间：%s",
                TaskUtils.formatDisplayDate(task.getCreated_on())));
        holder.tvStatus.setText(task.getNode_name() == null ? "" : task.getNode_name());
    }

    @Override
    public int getItemCount() {
        return todoTaskList == null ? 0 : todoTaskList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubject;
        TextView tvTime;
        TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
