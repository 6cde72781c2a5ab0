/*
 * Shows Job records as rows: onCreateViewHolder inflates item_job, ViewHolder binds its views
 * through ButterKnife, and onAdapterBindViewHolder fills a row from the job at the same index. The
 * list is stored as passed, not copied, so changes made by the caller appear on the next bind.
 */
package com.belnevia.solrifen.plus.ui.job.adpter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import unnamed.GlideHelper;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class JobItemAdapter extends ItemClickAdapter<JobItemAdapter.ViewHolder> {


    private List<Job> jobList;

    /**
     * Built once in the constructor and reused for every row: centre-crop with corners rounded by
     * 4 pixels.
     */
    private RequestOptions options;

    /**
     * Handed to GlideHelper.with for every logo load.
     */
    private Fragment fragment;


    public JobItemAdapter(Fragment fragment,List<Job> jobList) {
        this.fragment = fragment;
        this.jobList = jobList;
        options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(4));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_job, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        final Job job = jobList.get(position);

        // The default_man drawable fills the logo while it loads and when loading fails.
        GlideHelper.with(fragment).
                load(job.getCompanyLogo())
                .apply(options)
                .placeholder(R.drawable.default_man)
                .error(R.drawable.default_man).
                into(holder.ivCompanyLogo);

        holder.tvJobName.setText(job.getJobName());
        holder.tvCompanyName.setText(job.getCompanyName());

        holder.tvSalary.setText(job.getSalary());


        holder.tvJobDetail.setText(job.getCityDistinctDate());

        // Exactly one of salary and out-date is visible: a job in a valid state shows its salary,
        // any other shows tv_out_date, whose text is not set here.
        if (job.isValidState()) {
            holder.tvSalary.setVisibility(View.VISIBLE);
            holder.tvOutDate.setVisibility(View.GONE);
        } else {
            holder.tvSalary.setVisibility(View.GONE);
            holder.tvOutDate.setVisibility(View.VISIBLE);
        }

        // The type label appears only when getJobType() is 1; both branches set visibility because
        // rows are recycled and may carry the last job's state.
        if (job.getJobType() == 1) {
            holder.tvJobType.setVisibility(View.VISIBLE);
        } else {
            holder.tvJobType.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return jobList == null ? 0 : jobList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_company_logo)
        ImageView ivCompanyLogo;
        @BindView(R.id.tv_job_name)
        TextView tvJobName;
        @BindView(R.id.tv_salary)
        TextView tvSalary;
        @BindView(R.id.tv_out_date)
        TextView tvOutDate;
        @BindView(R.id.tv_company_name)
        TextView tvCompanyName;
        @BindView(R.id.tv_job_detail)
        TextView tvJobDetail;
        @BindView(R.id.tv_job_type)
        TextView tvJobType;


        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields to views inside itemView; this must happen before any row
            // is filled.
            ButterKnife.bind(this, itemView);
        }

    }
}
