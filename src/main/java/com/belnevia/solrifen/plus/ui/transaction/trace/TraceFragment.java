/*
 * Shows process trace records as a paged vertical list with pull-to-refresh and load-more. Each
 * gesture sets the shared isRefreshData flag and asks TracePresenter for a page number. Results
 * come back through showProcessTrace or showProcessTracePublic. The public variant converts its
 * rows and hands them to the first, so both use one append-or-replace path over mProcessTrace.
 * Tapping a row opens ProgressFragment with that trace.
 */
package com.belnevia.solrifen.plus.ui.transaction.trace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewTaskDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.transaction.adapter.ProcessTraceItemAdapter;
import com.belnevia.solrifen.plus.ui.transaction.progress.ProgressFragment;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshLoadListener;
import unnamed.TracePresenter;

public class TraceFragment extends MvpFragment implements TraceContract.View {

    public TraceFragment() {
    }

    public static TraceFragment newInstance() {
        return new TraceFragment();
    }

    @BindView(R.id.rv_process_trace)
    RecyclerView rvProcessTrace;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    TracePresenter presenter;
    ProcessTraceItemAdapter processTraceItemAdapter;

    boolean isRefreshData = false; // 是否是刷新数据
    List<ProcessTrace> mProcessTrace; // 流程跟踪

    @Override
    public void inject() {
        // The same presenter goes into the base class field and the typed field, so the base
        // fragment and this class work with one instance.
        mBasePresenter = presenter = new TracePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trace;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        HeadRefreshView headRefreshView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headRefreshView);
        FootLoadView footLoadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(footLoadView);

        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // A false flag makes showProcessTrace append the next page instead of replacing
                // the list.
                isRefreshData = false;
                // pages hold 20 rows
                presenter.getProcessTrace(mProcessTrace.size() / 20 + 1);
                // Closes the load-more footer after 5000 ms whether or not a result has arrived;
                // showProcessTrace also closes it when one does.
                twinkRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        twinkRefresh.finishLoadmore();
                    }
                }, 5000);

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A true flag makes the next result replace the list rather than append to it.
                isRefreshData = true;
                presenter.getProcessTrace(1);
                // Same 5000 ms fallback, here for the refresh header.
                twinkRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        twinkRefresh.finishRefreshing();
                    }
                }, 5000);

            }
        });
    }

    private void initData() {
        // The list is created once and kept; the adapter built later wraps this same instance, so
        // later clear and addAll calls change what it shows.
        mProcessTrace = new ArrayList<>();

        // The first load leaves isRefreshData false, which appends to the still-empty list. The
        // load-more page number is rows / 20 + 1 by integer division: 0 rows gives page 1, 40 rows
        // gives page 3.
        presenter.getProcessTrace(1);
    }

    @Override
    public void showTaskUrlError() {
        // Only shows a message; refresh and load-more stay enabled here.
        toast("事务服务不可用");
    }

    @Override
    public void showProcessTrace(QueryPageRows<ProcessTrace> processTrace) {
        // Clearing first makes a pull-to-refresh result replace the old rows; load-more results
        // skip this and append.
        if (isRefreshData) {
            mProcessTrace.clear();
        }
        // The adapter, empty wrapper, layout manager and divider are set up lazily on the first
        // result. Every later page takes the else branch, where getAdapter() is therefore
        // non-null.
        if (processTraceItemAdapter == null) {
            mProcessTrace.addAll(processTrace.getRows());
            processTraceItemAdapter = new ProcessTraceItemAdapter(mProcessTrace);
            processTraceItemAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Ignores taps whose position falls outside the current list, including any
                    // tap while it is empty.
                    if (mProcessTrace.size() > 0 && position < mProcessTrace.size()) {
                        // Records the tap as a task-detail view event labelled 流程跟踪 before
                        // navigating.
                        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_TASK_DETAIL.getActionName(),
                                new ClickViewTaskDetailEventProperty("流程跟踪").toJsonObject());
                        ProcessTrace trace = mProcessTrace.get(position);
                        // Opens ProgressFragment inside ContainerActivity, passing the tapped
                        // trace under the extra key "ProcessTrace".
                        startActivity(ContainerActivity.getIntent(getActivity(), ProgressFragment.class)
                                .putExtra("ProcessTrace", trace));
                    }
                }
            });
            // The list's adapter is this wrapper around the item adapter, with
            // item_task_empty_trace as its empty view; later notifications go through the wrapper.
            EmptyWrapper emptyWrapper = new EmptyWrapper(processTraceItemAdapter);
            emptyWrapper.setEmptyView(R.layout.item_task_empty_trace);
            rvProcessTrace.setAdapter(emptyWrapper);
            rvProcessTrace.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            rvProcessTrace.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(mActivity)
                    .color(getResources().getColor(R.color.transaction_divider))
                    .sizeResId(R.dimen.transaction_divider)
                    .marginResId(R.dimen.transaction_space, R.dimen.transaction_space)
                    .build()
            );
        } else {
            mProcessTrace.addAll(processTrace.getRows());
            // getAdapter() returns the wrapper, which is told the whole data set changed rather
            // than just the appended range.
            rvProcessTrace.getAdapter().notifyDataSetChanged();
        }

        // The refresh header closes 200 ms later, while the load-more footer closes at once.
        twinkRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                twinkRefresh.finishRefreshing();
            }
        }, 200);
        twinkRefresh.finishLoadmore();
        // Load-more stays on only after a full page: 20 or more rows keep it enabled, a page of 13
        // rows turns it off.
        twinkRefresh.setEnableLoadmore(processTrace.getRows().size() >= 20);
    }

    @Override
    public void showProcessTracePublic(QueryPageRows<ProcessTracePublic> processTracePublic) {
        // Copies the paging fields and rebuilds each row as a ProcessTrace from subject, status,
        // start date, app id and flow instance id, so the public result shows through the same
        // path.
        QueryPageRows<ProcessTrace> processTracePri = new QueryPageRows<>();
        processTracePri.setPageNumber(processTracePublic.getPageNumber());
        processTracePri.setPageSize(processTracePublic.getPageSize());
        processTracePri.setTotalSize(processTracePublic.getTotalSize());
        List<ProcessTrace> rows = new ArrayList<>();
        for (ProcessTracePublic item : processTracePublic.getRows()) {
            rows.add(new ProcessTrace(item.getFlowInstanceSubject(),
                    item.getFlowInstanceStatus(), item.getFlowInstanceStartDate(), item.getAppId(), item.getFlowInstanceId()));
        }
        processTracePri.setRows(rows);
        showProcessTrace(processTracePri);
    }
}
