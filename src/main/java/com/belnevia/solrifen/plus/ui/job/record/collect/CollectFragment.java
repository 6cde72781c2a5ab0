/*
 * Shows the user's collected jobs in a pull-to-refresh list that the presenter fills in pages of
 * 20 through showJobs. The first result builds the adapter, empty view and dividers, and later
 * results append rows, skipping ids already shown. A refresh sets clearData so the next result
 * replaces the list. A short page turns load-more off and adds a "no more" footer once. A tap
 * opens the job's detail for a result, and a long press confirms a delete; both record the row in
 * deleteItemPosition, which the removal callbacks then read.
 */
package com.belnevia.solrifen.plus.ui.job.record.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.adpter.JobItemAdapter;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectPresenter;
import unnamed.DialogUtils;
import unnamed.RefreshLoadListener;

public class CollectFragment extends MvpFragment implements CollectContract.View{

    @BindView(R.id.rv_job)
    RecyclerView rvJob;

    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    List<Job> mJobList;

    JobItemAdapter jobAdapter;

    CollectPresenter presenter;

    /**
     * Set by both click handlers and read when a delete or a detail result removes the row.
     */
    private int deleteItemPosition;

    public static final int REQUEST_JOB_DETAIL = 17;

    /**
     * Set on pull-to-refresh; the next showJobs empties mJobList first and then resets the flag.
     */
    private boolean clearData;

    /**
     * Non-null once the footer is added, which keeps it from being added twice.
     */
    LinearLayout mFootView;

    public CollectFragment() {
    }

    public static CollectFragment newInstance() {
        return new CollectFragment();
    }

    @Override
    public void inject() {
        presenter = new CollectPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_record_deliver_collect;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initViews registers listeners that read mJobList, which initData creates here.
        initData();
    }

    private void initViews() {
        //下拉刷新
        HeadRefreshView headView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headView);
        //上拉加载
        FootLoadView footView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(footView);

        twinkRefresh.setEnableRefresh(true);
        // Load-more stays off until showJobs has received a full page.
        twinkRefresh.setEnableLoadmore(false);

        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Pages are 1-based and hold 20 rows, so 40 rows shown gives 40 / 20 + 1 = 3.
                presenter.getJobs(mJobList.size() / 20 + 1);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                clearData = true;
                presenter.getJobs(1);
            }
        });
    }

    private void initData() {
        mJobList = new ArrayList<>(20);
        presenter.getJobs(1);
    }

    @Override
    public void showJobs(List<Job> jobList) {
        rvJob.setVisibility(View.VISIBLE);

        if (clearData) {
            mJobList.clear();
            clearData = false;
        }

        // jobAdapter is null only before the first result, so this branch runs once and adds rows
        // without checking for duplicates.
        if (jobAdapter == null) {
            mJobList.addAll(jobList);

            jobAdapter = new JobItemAdapter(this, mJobList);
            jobAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Job job = mJobList.get(position);

                    deleteItemPosition = position;
                    startActivityForResult(ContainerActivity.getIntent(getActivity(), JobDetailFragment.class)
                            .putExtra("job", job.getId()), REQUEST_JOB_DETAIL);
                }
            });
            jobAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {
                    final Job clickedJob = mJobList.get(position);
                    deleteItemPosition = position;

                    DialogUtils.createConfirmDialog(getActivity(), "删除该条收藏记录？", "删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.deleteJobFavorite(clickedJob);
                        }
                    }).show();
                }
            });

            // The wrapper shows the empty layout when mJobList has no rows.
            EmptyWrapper wrapper = new EmptyWrapper(jobAdapter);
            wrapper.setEmptyView(R.layout.item_record_empty_collect);
            rvJob.setAdapter(wrapper);

            rvJob.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            rvJob.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .color(getResources().getColor(R.color.contact_divider))
                    .sizeResId(R.dimen.contact_divider)
                    .marginResId(R.dimen.contact_space, R.dimen.contact_space)
                    .build());
        } else {
            // A delete shifts the server's pages, so a page can repeat rows already shown; those
            // are skipped.
            for (Job job : jobList) {
                boolean shown = false;
                for (Job old : mJobList) {
                    // A row whose id is null never matches, so it is always appended.
                    shown |= old.getId() != null && old.getId().equals(job.getId());
                }
                if (!shown) mJobList.add(job);
            }
            // The outermost adapter is notified because the footer wrapper may have replaced the
            // first one.
            rvJob.getAdapter().notifyDataSetChanged();
        }

        // Both finishes are called because this result may answer either a refresh or a load-more.
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();

        // Only a full page can have more after it; a page of 13 rows turns load-more off.
        twinkRefresh.setEnableLoadmore(jobList.size() >= 20);

        // The footer is added only when rows exist, the last page was short, and no footer exists
        // yet.
        if (mJobList.size() > 0 && jobList.size() < 20 && mFootView == null) {
            // Wraps the current adapter so the footer sits below the rows or the empty view.
            HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(rvJob.getAdapter());
            mFootView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.no_more_data, null);
            // Makes the footer text screen-wide and 44dp tall.
            mFootView.findViewById(R.id.tv_no_more).setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), UIUtils.dip2px(44)));
            wrapper.addFootView(mFootView);

            rvJob.setAdapter(wrapper);
        }
    }

    @Override
    public void deleteJobFavoriteSuccess(Job job) {
        // Removal uses Job's equals; the views are notified only if a row was actually removed.
        if (mJobList.remove(job)) {
            if(rvJob.getAdapter() != null){
                rvJob.getAdapter().notifyItemRemoved(deleteItemPosition);
                // This refreshes the shifted rows: with 10 rows and position 3 deleted, 9 remain,
                // so positions 3 to 8 (6 rows) are rebound.
                rvJob.getAdapter().notifyItemRangeChanged(deleteItemPosition, mJobList.size() - deleteItemPosition);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_JOB_DETAIL) {
                // RESULT_OK from the detail screen removes the row recorded by the last tap.
                if (mJobList.remove(mJobList.get(deleteItemPosition))) {
                    if(rvJob.getAdapter() != null){
                        rvJob.getAdapter().notifyItemRemoved(deleteItemPosition);
                        rvJob.getAdapter().notifyItemRangeChanged(deleteItemPosition, mJobList.size() - deleteItemPosition);
                    }
                }
            }
        }
    }
}
