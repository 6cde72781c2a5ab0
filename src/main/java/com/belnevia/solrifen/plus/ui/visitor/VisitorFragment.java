/*
 * Shows the visitors of one user as a paged list, with a visit count in the title. initData asks
 * the presenter for the statistic and for the first page using time value 0. Each page arrives in
 * showVisitorList, which appends to mVisitorList and to the parallel mUserCompleteList that the
 * adapter displays. Load-more requests the page after the time value of the last visitor held. A
 * page shorter than 20 turns load-more off and adds a no-more-data footer once. Deleting a row
 * saves its position and calls the presenter, and delHistorySucess then removes the row from both
 * lists.
 */
package com.belnevia.solrifen.plus.ui.visitor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.model.Visitor;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.contact.adapter.UserCompleteAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.listener.OnDelVisitorHistory;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.PageNavigator;
import unnamed.RefreshLoadListener;
import unnamed.VisitorPresenter;

/**
 * @description : 来访者列表
 */
public class VisitorFragment extends MvpFragment implements
        VisitorContract.View, OnDelVisitorHistory {
    /**
     * Argument key for the user id; initData falls back to "0" when it is absent.
     */
    public static final String USER_ID = "userId";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    VisitorPresenter presenter;
    UserCompleteAdapter userCompleteAdapter;

    /**
     * Raw visitors in load order. Index i matches row i of mUserCompleteList, which both deletion
     * and load-more rely on.
     */
    List<Visitor> mVisitorList;
    List<UserComplete> mUserCompleteList;
    String mUserId;
    /**
     * Set once the no-more-data footer has been added, so the footer is added at most once.
     */
    LinearLayout mFootView;

    /**
     * Row chosen for deletion, held until the presenter reports success.
     */
    private int position;
    /**
     * Set when a tapped row loses its new mark, so onResume redraws the list after the user page
     * closes.
     */
    private boolean isNeedRefreshAdapter;

    public static VisitorFragment newInstance(String userId) {
        VisitorFragment visitorFragment = new VisitorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        visitorFragment.setArguments(bundle);
        return visitorFragment;
    }

    @Override
    public void inject() {
        presenter = new VisitorPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        //下啦样式
        HeadRefreshView headerView = new HeadRefreshView(getContext());
        twinkRefresh.setHeaderView(headerView);

        FootLoadView loadView = new FootLoadView(getContext());
        twinkRefresh.setBottomView(loadView);
        // With refresh off the lists only grow by appending; nothing here resets them.
        twinkRefresh.setEnableRefresh(false);   // 默认不开启下拉刷新
        twinkRefresh.setEnableLoadmore(true);   // 默认开启加载更多

        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With no visitors held there is no time value to page from, so the loading
                // indicator is simply stopped.
                if (mVisitorList.size() > 0) {
                    // 上一次加载更多访客列表的最后一个对象
                    Visitor lastVisitor = mVisitorList.get(mVisitorList.size() - 1);
                    presenter.getVisitorList(mUserId, lastVisitor.getTimeValue());
                } else {
                    twinkRefresh.finishLoadmore();
                }
            }
        });
    }

    private void initData() {
        mVisitorList = new ArrayList<>(20);
        mUserCompleteList = new ArrayList<>(20);

        // 从Arguments中获取用户id
        mUserId = getArguments().getString(USER_ID, "0");

        // 来访者信息
        presenter.getStatistic(mUserId);

        // 初始化列表数据
        presenter.getVisitorList(mUserId, 0);
    }

    @Override
    public void showStatistic(Statistic statistic) {
        // 显示标题
        if (statistic.getVisit() > 0) {
            titleBar.setTitleName(String.format(Locale.CHINA, "来访(%d)", statistic.getVisit()));
        }
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    @Override
    public void showVisitorList(List<Visitor> visitorList, final long lastTimeValue) {
        closeWaveProgress();
        // Raw visitors are appended on every call, whether first page or later, before the rows
        // are built.
        mVisitorList.addAll(visitorList);

        if (userCompleteAdapter == null) {

            // 初始化数据
            for (Visitor visitor : visitorList) {

                UserComplete userComplete = visitor.getUser();
                // A visitor is marked new when its time value is later than lastTimeValue, unless
                // that value is -1. For example, with lastTimeValue 1000, a visit at 1200 is new
                // and a visit at 900 is not.
                userComplete.setCustomIsNew(lastTimeValue != -1 && visitor.getTimeValue() > lastTimeValue);
                userComplete.setCustomVisitTime(visitor.getVisitTime());

                mUserCompleteList.add(userComplete);
            }

            // The first answer creates the adapter over mUserCompleteList; later pages add to that
            // same list.
            userCompleteAdapter = new UserCompleteAdapter(VisitorFragment.this, mUserCompleteList);
            // 开启来访者模式，删除记录回调到本页面
            userCompleteAdapter.setVisitor(true, VisitorFragment.this);

            userCompleteAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 跳转到用户主页
                    UserComplete userComplete = mUserCompleteList.get(position);

                    // Opening a new visitor clears its mark, and the redraw waits until onResume.
                    if (userComplete.isCustomIsNew()) {
                        // 设置已读
                        userComplete.setCustomIsNew(false);
                        isNeedRefreshAdapter = true;
                    }

                    PageNavigator.startUserPage(mActivity, userComplete.getId(), userComplete.getUserRole());
                }
            });

            EmptyWrapper emptyWrapper = new EmptyWrapper<>(userCompleteAdapter);
            emptyWrapper.setEmptyView(R.layout.item_contact_empty_visitor);

            rvUser.setAdapter(emptyWrapper);
            rvUser.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
            rvUser.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .bH(getResources().getColor(R.color.contact_divider))
                    .bJ(R.dimen.contact_divider)
                    .ah(R.dimen.contact_space, R.dimen.contact_space)
                    .build());

        } else {

            // 当点击加载更多的时候，不需要设置数据，只需要新增到列表中
            for (Visitor visitor : visitorList) {
                // Later pages add one row per visitor, keeping both lists aligned by index.
                mUserCompleteList.add(visitor.getUser()
                        .setCustomIsNew(visitor.getTimeValue() > lastTimeValue)
                        .setCustomVisitTime(visitor.getVisitTime()));
            }

            rvUser.getAdapter().notifyDataSetChanged();
        }

        twinkRefresh.finishLoadmore();
        // A full page of 20 keeps load-more on, and any shorter page is treated as the last one.
        twinkRefresh.setEnableLoadmore(visitorList.size() >= 20);

        // The footer is added only after a short page, and only when some rows exist, so an empty
        // list gets no footer.
        if (mUserCompleteList.size() > 0 && visitorList.size() < 20 && mFootView == null) {
            // The current adapter, which may already be the empty wrapper, is wrapped again. Later
            // notifyDataSetChanged calls therefore go through the footer wrapper.
            HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(rvUser.getAdapter());
            mFootView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.no_more_data, null);
            TextView tvNoMore = (TextView) mFootView.findViewById(R.id.tv_no_more);
            // The message is sized to the full screen width and a height of 44 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), UIUtils.dip2px(44));
            tvNoMore.setLayoutParams(params);
            tvNoMore.setText(UIUtils.getString(R.string.visitor_latest_month));
            headerAndFooterWrapper.addFootView(mFootView);
            rvUser.setAdapter(headerAndFooterWrapper);
        }
    }

    @Override
    public void delHistorySucess() {
        // Both removals are checked against the saved position. The list is redrawn and the clear
        // is tracked only when the row exists in both lists.
        if (position < mUserCompleteList.size()) {
            mUserCompleteList.remove(position);
            if (position < mVisitorList.size()) {
                mVisitorList.remove(position);
                rvUser.getAdapter().notifyDataSetChanged();
                //访客记录-点击清除操作打点
                ShenCeHelper.track(ShenCeEvent.CLICK_CLEAR_VISITRECORD.getActionName());
            }
        }
    }

    @Override
    public void delVisitorHistory(int position) {
        // Kept for delHistorySucess, which removes this row once the presenter reports success.
        this.position = position;
        // 获取要删除的访客信息
        Visitor visitor = mVisitorList.get(position);
        if (visitor != null) {
            // The visitor's time value, together with the user id, identifies the entry to delete.
            presenter.delVisitorHistory(mUserId, visitor.getTimeValue());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter may still be unset if the first page has not arrived yet.
        if (isNeedRefreshAdapter && rvUser.getAdapter() != null) {
            rvUser.getAdapter().notifyDataSetChanged();

            isNeedRefreshAdapter = false;
        }
    }
}
