/*
 * Shows the comment timeline of one process trace, which arrives as a fragment argument. When the
 * view is created it reads the trace and asks ProgressPresenter for its comments, and the
 * presenter answers through showComments or showCommentsPublic. Each answer rebuilds one shared
 * list as a start row, then the fetched rows, then a closing status row. CommentItemAdapter draws
 * that closing row last, with a status badge. Pull-to-refresh repeats the same request, and
 * loading more pages is turned off.
 */
package com.belnevia.solrifen.plus.ui.transaction.progress;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Comment;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.transaction.adapter.CommentItemAdapter;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressPresenter;
import unnamed.RefreshLoadListener;

public class ProgressFragment extends MvpFragment implements ProgressContract.View {

    /**
     * The argument key under which newInstance stores the trace and initData reads it back.
     */
    public static final String PROCESS_TRACE = "ProcessTrace";
    @BindView(R.id.rv_process_trace) RecyclerView rvProcessTrace;
    @BindView(R.id.twink_refresh) TwinklingRefreshLayout twinkRefresh;

    ProcessTrace mProcessTrace;
    /**
     * Shared by reference with commentItemAdapter, so once the adapter exists this list is cleared
     * and refilled in place rather than replaced.
     */
    List<Comment> mComments;
    CommentItemAdapter commentItemAdapter;
    ProgressPresenter presenter;

    public ProgressFragment() {}

    /**
     * Create the fragment through this factory: initData reads the trace from the arguments, and
     * with the bare constructor getArguments() returns null.
     */
    public static ProgressFragment newInstance(@NonNull  ProcessTrace processTrace) {
        ProgressFragment fragment = new ProgressFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(PROCESS_TRACE, processTrace);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        // initData and the refresh listener both call presenter, so it must be assigned before
        // onViewCreated runs; the base class receives the same instance.
        presenter = new ProgressPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_progress;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        final HeadRefreshView headRefreshView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headRefreshView);
        final FootLoadView footLoadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(footLoadView);
        // Only pull-down refresh is active, and it reloads the whole comment list.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (mProcessTrace != null) {
                    presenter.getComments(mProcessTrace.getAPP_ID(),
                        mProcessTrace.getPROCESS_INSTANCE_ID());
                }
            }
        });
    }

    private void initData() {
        mComments = new ArrayList<>();
        // Null when the arguments hold no trace under PROCESS_TRACE; in that case no request is
        // sent.
        mProcessTrace = getArguments().getParcelable(PROCESS_TRACE);
        if (mProcessTrace != null) {
            presenter.getComments(mProcessTrace.getAPP_ID(), mProcessTrace.getPROCESS_INSTANCE_ID());
        }
    }

    @Override
    public void showTaskUrlError() {
        toast("事务服务不可用");
    }

    @Override
    public void showComments(QueryPageRows<Comment> queryPageRows) {
        // The list is cleared before either branch, so each result replaces the rows instead of
        // adding to them.
        mComments.clear();
        if (commentItemAdapter == null) {
            // mProcessTrace is dereferenced here; this class sends requests only while it is
            // non-null. With 3 fetched rows the list ends with 5 items: the start row, the 3 rows
            // and the status row.
            mComments.add(new Comment(mProcessTrace.getPROCESS_INSTANCE_INITIATOR(), "发起流程",
                mProcessTrace.getPROCESS_INSTANCE_START_DATE()));
            mComments.addAll(queryPageRows.getRows());
            mComments.add(new Comment(mProcessTrace.getStatus(), mProcessTrace.getPROCESS_INSTANCE_ENT_DATE()));
            commentItemAdapter = new CommentItemAdapter(mComments);
            // The adapter and the vertical layout manager are attached only on the first result;
            // later results go through the else branch and just notify.
            rvProcessTrace.setAdapter(commentItemAdapter);
            rvProcessTrace.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        } else {
            mComments.add(new Comment(mProcessTrace.getPROCESS_INSTANCE_INITIATOR(), "发起流程",
                mProcessTrace.getPROCESS_INSTANCE_START_DATE()));
            mComments.addAll(queryPageRows.getRows());
            mComments.add(new Comment(mProcessTrace.getStatus(), mProcessTrace.getPROCESS_INSTANCE_ENT_DATE()));
            rvProcessTrace.getAdapter().notifyDataSetChanged();
        }
        // Closes the refresh header 200 ms after the data is set; this runs after the first load
        // as well as after a refresh.
        twinkRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                twinkRefresh.finishRefreshing();
            }
        }, 200);
    }

    @Override
    public void showCommentsPublic(QueryPageRows<CommentPublic> queryPageRows) {
        // Each public comment maps one to one onto a Comment and goes through showComments, so
        // both sources get the same start and status rows.
        QueryPageRows<Comment> rows = new QueryPageRows<>();
        List<Comment> comments = new ArrayList<>();
        for (CommentPublic cp : queryPageRows.getRows()) {
            comments.add(new Comment(cp.getTaskComment(),
                cp.getHandleName(),
                cp.getHandleDept(),
                cp.getHandleTime()));
        }
        rows.setRows(comments);
        showComments(rows);
    }
}
