/*
 * Shows a paged list of jobs in a RecyclerView with pull-to-refresh and load-more, asking the
 * presenter for pages and receiving them back through showJobs. Each response is appended to
 * mJobList, which is the same list the adapter reads, unless clearData marks the response as a
 * refresh. The adapter chain is built on the first response, and a footer wrapper is placed around
 * it once a short page arrives.
 */
package com.belnevia.solrifen.plus.ui.job.record.deliver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import unnamed.DeliverPresenter;
import unnamed.RefreshLoadListener;

public class DeliverFragment extends MvpFragment
		implements DeliverContract.View {
	@BindView(R.id.rv_job)
	RecyclerView rvJob;
	@BindView(R.id.twink_refresh)
	TwinklingRefreshLayout twinkRefresh;

	DeliverPresenter presenter;
	JobItemAdapter jobAdapter;

	/**
	 * Shared with JobItemAdapter, so clearing or appending here changes what the list shows, and
	 * click positions index straight into it.
	 */
	List<Job> mJobList;
	/**
	 * Stays null until the footer is added, so it also records that the footer wrapper is already
	 * in place.
	 */
	LinearLayout mFootView;

	/**
	 * Set by pull-to-refresh and consumed by the next showJobs, which then replaces the rows
	 * instead of appending to them.
	 */
	private boolean clearData;

	public static DeliverFragment newInstance() {
		return new DeliverFragment();
	}

	@Override
	public void inject() {
		presenter = new DeliverPresenter(this);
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
		initData();
	}

	private void initViews() {
		HeadRefreshView headerView = new HeadRefreshView(getContext());
		twinkRefresh.setHeaderView(headerView);
		FootLoadView bottomView = new FootLoadView(getContext());
		twinkRefresh.setBottomView(bottomView);
		// Load more stays off until showJobs receives a full page.
		twinkRefresh.setEnableRefresh(false);
		twinkRefresh.setEnableLoadmore(false);

		twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				// Integer division gives the next page number: with 40 jobs loaded this requests
				// 40 / 20 + 1 = 3.
				super.onLoadMore(refreshLayout);
				// next page, 20 jobs per page
				presenter.getJobs((mJobList.size() / 20) + 1);
			}

			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				// Set before the request so the answer for page 1 replaces the old rows.
				clearData = true;
				presenter.getJobs(1);
			}
		});
	}

	private void initData() {
		// Created before the first request, because showJobs and onLoadMore both read it.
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
		// The first response builds the adapter, wrapper, layout manager and divider; later ones
		// only append, so the divider decoration is not added twice.
		if (jobAdapter == null) {
			mJobList.addAll(jobList);
			jobAdapter = new JobItemAdapter(this, mJobList);
			jobAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// Only the job's id is passed to the detail screen, under the extra key job.
					Job job = mJobList.get(position);
					startActivity(ContainerActivity.getIntent(getActivity(), JobDetailFragment.class)
									.putExtra("job", job.getId()));
				}
			});
			EmptyWrapper<Job> wrapper = new EmptyWrapper<>(jobAdapter);
			wrapper.setEmptyView(R.layout.item_record_empty_deliver);
			rvJob.setAdapter(wrapper);

			LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
							LinearLayoutManager.VERTICAL, false);
			rvJob.setLayoutManager(layoutManager);

			rvJob.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
					.color(getResources().getColor(R.color.contact_divider))
					.sizeResId(R.dimen.contact_divider)
					.marginResId(R.dimen.contact_space, R.dimen.contact_space)
					.build());
		} else {
			mJobList.addAll(jobList);
			// Notifies the outermost adapter on the list, which becomes the footer wrapper once
			// that is installed.
			rvJob.getAdapter().notifyDataSetChanged();
		}
		// Both are finished because this response may answer either a refresh or a load more.
		twinkRefresh.finishRefreshing();
		twinkRefresh.finishLoadmore();
		// A page of 20 or more may have a successor; a page of 13 turns load more off.
		twinkRefresh.setEnableLoadmore(jobList.size() >= 20);
		// last page reached: add the "no more data" footer once
		if (mJobList.size() > 0 && jobList.size() < 20) {
			// An empty list gets no footer, and after a later refresh the existing footer is kept
			// rather than added again.
			if (mFootView == null) {
				HeaderAndFooterWrapper<Job> headerAndFooterWrapper =
								new HeaderAndFooterWrapper<>(rvJob.getAdapter());
				mFootView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.no_more_data, null);
				View view = mFootView.findViewById(R.id.tv_no_more);
				// The footer text spans the screen width and is 44 dp tall, converted to pixels.
				ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), UIUtils.dip2px(44));
				view.setLayoutParams(params);
				headerAndFooterWrapper.addFootView(mFootView);
				rvJob.setAdapter(headerAndFooterWrapper);
			}
		}
	}
}
