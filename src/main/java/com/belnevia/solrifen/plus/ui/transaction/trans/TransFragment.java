package com.belnevia.solrifen.plus.ui.transaction.trans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewTaskDetailEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.TodoTask;
import com.belnevia.solrifen.plus.model.TodoTaskPublic;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.transaction.adapter.TransactionItemAdapter;
import com.belnevia.solrifen.plus.ui.transaction.trace.TraceFragment;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DebugLog;
import unnamed.RefreshLoadListener;
import unnamed.TaskUtils;
import unnamed.TodoTaskPresenter;

public class TransFragment extends MvpFragment implements TransContract.View {

    public TransFragment() {
    }

    public static TransFragment newInstance() {
        return new TransFragment();
    }

    @BindView(R.id.ll_guest)
    LinearLayout llGuest;
    @BindView(R.id.ll_content)
    LinearLayout llContnet;
    @BindView(R.id.ll_flow_trace)
    LinearLayout llFlowTrace;
    @BindView(R.id.tv_todo_task)
    TextView tvTodoTask;
    @BindView(R.id.rv_todo_task)
    RecyclerView rvTodoTask;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.tv_make_trans)
    TextView tvMakeTrans;

    TodoTaskPresenter presenter;
    TransactionItemAdapter transactionItemAdapter;

    /**
     * Backing list shared with transactionItemAdapter; it is cleared and refilled in place and is
     * only assigned in initData.
     */
    List<TodoTask> mTodoTaskList;

    /**
     * Set by the refresh listener just before each request: true makes the next result replace the
     * list, false appends.
     */
    boolean isRefreshData = false;
    /**
     * Snapshot taken in initData and compared in onResume; it is blanked on logout, so any later
     * login counts as a user change.
     */
    private String mUserId; // 当前用户的userid
    /**
     * Host snapshot compared in onResume to detect a tenant switch.
     */
    private String taskHostUrl; // 当前的事务地址

    @Override
    public void inject() {
        mBasePresenter = presenter = new TodoTaskPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        tvMakeTrans.setText(Html.fromHtml(getString(R.string.make_trans_easy)));
        HeadRefreshView headRefreshView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headRefreshView);
        FootLoadView footLoadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(footLoadView);
        // Both gestures start enabled. showTaskUrlError and the logged-out branch of onResume turn
        // them off; onResume turns them back on after a host or user change.
        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.setEnableLoadmore(true);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The next page is rows / 20 + 1, so 20 loaded rows request page 2. No timer
                // closes the footer here; the show methods close it.
                isRefreshData = false;
                // pages hold 20 rows
                presenter.getTodoTask(mTodoTaskList.size() / 20 + 1);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshData = true;
                presenter.getTodoTask(1);
            }
        });
    }

    private void initData() {
        // These user id and host URL snapshots are what onResume later compares against.
        mUserId = SystemManager.getInstance().getUserId();
        taskHostUrl = TaskUtils.getTaskHostUrl();
        mTodoTaskList = new ArrayList<>();
        // The adapter is built eagerly around the empty list, so rvTodoTask.getAdapter() is
        // non-null in every later notify call, including the null-result paths and onResume.
        transactionItemAdapter = new TransactionItemAdapter(mTodoTaskList);
        transactionItemAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps whose position is outside the current list.
                if (mTodoTaskList.size() > 0 && position < mTodoTaskList.size()) {

                    TodoTask task = mTodoTaskList.get(position);
                    ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_TASK_DETAIL.getActionName(),
                            new ClickViewTaskDetailEventProperty("待办任务").toJsonObject());
                    // The page title is the task subject. The URL is getFormMobileUrlThenFormUrl
                    // passed through presenter.toAbsoluteUrl, and it is computed again for the
                    // debug log below.
                    BrowsePageActivity.open(task.getSubject(),
                            presenter.toAbsoluteUrl(task.getFormMobileUrlThenFormUrl()));
                    DebugLog.d("FullFormUrl",presenter.toAbsoluteUrl(task.getFormMobileUrlThenFormUrl()));

                }
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper(transactionItemAdapter);
        emptyWrapper.setEmptyView(R.layout.item_task_empty_todo);
        rvTodoTask.setAdapter(emptyWrapper);
        // canScrollVertically returns false, so this RecyclerView never scrolls vertically itself.
        rvTodoTask.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvTodoTask.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mActivity)
                .color(getResources().getColor(R.color.transaction_divider))
                .sizeResId(R.dimen.transaction_divider)
                .marginResId(R.dimen.transaction_space, R.dimen.transaction_space)
                .build());
        // The first request runs with isRefreshData still false, appending to an empty list.
        presenter.getTodoTask(1);
    }

    @Override
    public void showTaskUrlError() {
        toast("事务服务不可用");
        // Besides the message, both gestures are disabled, so pulling sends no further requests.
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
    }

    @Override
    public void showTodoTask(QueryPageRows<TodoTask> todoTasks) {
        // A null result empties the list and closes both indicators at once, leaving the title
        // count as it was.
        if (null == todoTasks) {
            mTodoTaskList.clear();
            rvTodoTask.getAdapter().notifyDataSetChanged();
            twinkRefresh.finishRefreshing();
            twinkRefresh.finishLoadmore();
            return;
        }
        if (isRefreshData) {
            mTodoTaskList.clear();
        }
        // The title shows the result's total size, not the loaded row count: a total of 45 with
        // one page of 20 loaded reads 待办任务 45.
        tvTodoTask.setText(String.format(Locale.CHINA, "待办任务 %d", todoTasks.getTotalSize()));
        mTodoTaskList.addAll(todoTasks.getRows());
        rvTodoTask.getAdapter().notifyDataSetChanged();
        // The header closes 200 ms later, while the footer closes at once.
        twinkRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                twinkRefresh.finishRefreshing();
            }
        }, 200);
        twinkRefresh.finishLoadmore();
        // Load-more stays enabled only after a full page: 20 rows keep it on, 7 rows turn it off.
        twinkRefresh.setEnableLoadmore(todoTasks.getRows().size() < 20 ? false : true);
    }

    @Override
    public void showTodoTaskPublic(QueryPageRows<TodoTaskPublic> todoTaskPublic) {
        if (null == todoTaskPublic) {
            mTodoTaskList.clear();
            rvTodoTask.getAdapter().notifyDataSetChanged();
            twinkRefresh.finishRefreshing();
            twinkRefresh.finishLoadmore();
            return;
        }
        if (isRefreshData) {
            mTodoTaskList.clear();
        }
        tvTodoTask.setText(String.format(Locale.CHINA, "待办任务 %d", todoTaskPublic.getTotalSize()));
        for (TodoTaskPublic item : todoTaskPublic.getRows()) {
            mTodoTaskList.add(new TodoTask(item.getTaskSubject(),
                    item.getCreatedOn(), item.getFormUrl(), item.getFormMobileUrl()));
        }
        rvTodoTask.getAdapter().notifyDataSetChanged();
        twinkRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                twinkRefresh.finishRefreshing();
            }
        }, 200);
        twinkRefresh.finishLoadmore();
        twinkRefresh.setEnableLoadmore(todoTaskPublic.getRows().size() >= 20);
    }

    @OnClick(R.id.ll_flow_trace)
    public void jumpMyTrace() {
        startActivity(ContainerActivity.getIntent(getActivity(), TraceFragment.class));
    }

    @OnClick(R.id.tv_make_trans)
    public void login() {
        // Opens the login page; the panes switch on the next onResume that finds the user logged
        // in.
        PageHelper.openLoginPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or a tenant switch updates the panes and
        // the data.
        if (SystemManager.getInstance().isLogin()) {
            llGuest.setVisibility(View.GONE);
            llContnet.setVisibility(View.VISIBLE);
            // A changed host URL resets state and reloads page 1 even when the user id is
            // unchanged.
            if (!taskHostUrl.equals(TaskUtils.getTaskHostUrl())) {
                DebugLog.d("TransPresenter", "A租户登录切换B租户，导致域名变化，需要重新请求数据");

                twinkRefresh.setEnableRefresh(true);
                twinkRefresh.setEnableLoadmore(true);
                tvTodoTask.setText("待办任务 0");

                taskHostUrl = TaskUtils.getTaskHostUrl();

                mUserId = SystemManager.getInstance().getUserId();
                mTodoTaskList.clear();
                rvTodoTask.getAdapter().notifyDataSetChanged();
                presenter.getTodoTask(1);
            } else if (!mUserId.equals(SystemManager.getInstance().getUserId())) {
                DebugLog.d("TransPresenter", "同一个租户下用户变化，需要重新请求数据");

                twinkRefresh.setEnableRefresh(true);
                twinkRefresh.setEnableLoadmore(true);
                tvTodoTask.setText("我的待办 0");

                mUserId = SystemManager.getInstance().getUserId();
                mTodoTaskList.clear();
                rvTodoTask.getAdapter().notifyDataSetChanged();
                presenter.getTodoTask(1);
            }
        } else {
            DebugLog.d("TransPresenter", "用户退出登录，恢复初始化");
            tvTodoTask.setText("待办任务 0");
            mUserId = "";
            llGuest.setVisibility(View.VISIBLE);
            llContnet.setVisibility(View.GONE);
            // Gestures stay off while the guest pane shows, and the list is emptied so the
            // previous user's tasks do not remain.
            twinkRefresh.setEnableRefresh(false);
            twinkRefresh.setEnableLoadmore(false);
            mTodoTaskList.clear();
            rvTodoTask.getAdapter().notifyDataSetChanged();
        }
    }
}
