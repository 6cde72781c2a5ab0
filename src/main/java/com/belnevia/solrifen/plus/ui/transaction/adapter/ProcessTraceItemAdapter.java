/*
 * Lists process traces in a RecyclerView, one row per trace, each showing its name, its start date
 * and its status. The list is kept by reference and read again on every bind.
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

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;
import java.util.Locale;

import unnamed.TaskUtils;

public class ProcessTraceItemAdapter extends ItemClickAdapter<ProcessTraceItemAdapter.ViewHolder> {

     private List<ProcessTrace> processTraceList;

     public ProcessTraceItemAdapter(List<ProcessTrace> processTraceList) {
          this.processTraceList = processTraceList;
     }

     @Override
     public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          final View itemView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.item_transaction, parent, false);
          return new ViewHolder(itemView);
     }

     @Override
     public void onAdapterBindViewHolder(ViewHolder holder, int position) {
          final ProcessTrace processTrace = processTraceList.get(position);
          holder.tvSubject.setText(processTrace.getPROCESS_NAME());
          // Locale.CHINA fixes the locale for the format, while TaskUtils.formatDisplayDate
          // supplies the date text.
          holder.tvTime.setText(String.format(Locale.CHINA, "发起时间：%s",
               TaskUtils.formatDisplayDate(processTrace.getPROCESS_INSTANCE_START_DATE())));
          // The status may carry HTML, so it is rendered first and the plain text is compared;
          // markup around "处理中" still lets the match succeed.
          holder.tvStatus.setText(Html.fromHtml(processTrace.getStatus()));
          // This one status leaves the field empty; any other status keeps its rendered text.
          if ("处理中".equals(holder.tvStatus.getText().toString())) {
               holder.tvStatus.setText("");
          }
     }

     @Override
     public int getItemCount() {
          // A null list gives zero rows, so binding never reads from it.
          return processTraceList == null ? 0 : processTraceList.size();
     }

     public static class ViewHolder extends RecyclerView.ViewHolder {
          @BindView(R.id.tv_subject) TextView tvSubject;
          @BindView(R.id.tv_time) TextView tvTime;
          @BindView(R.id.tv_status) TextView tvStatus;

          public ViewHolder(View itemView) {
               super(itemView);
               ButterKnife.bind(this, itemView);
          }
     }
}
