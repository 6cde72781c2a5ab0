package com.belnevia.solrifen.plus.ui.reward;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.RewardUserItem;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.contact.adapter.UserCompleteAdapter;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.RefreshLoadListener;
import unnamed.RewardPresenter;

/**
 * 打赏过某个用户（参数 userId）的人，每页 20 人，点击进入其主页。
 */
public class RewardFragment extends MvpFragment implements RewardContract.View {
    public static final String USER_ID = "userId";

    RecyclerView rvUser;
    TwinklingRefreshLayout twinkRefresh;

    RewardPresenter presenter;
    UserCompleteAdapter userCompleteAdapter;
    List<UserComplete> mUserList = new ArrayList<>();
    String mUserId;
    boolean isRefresh;
    int mLoadedCount;

    public static RewardFragment newInstance(String userId) {
        RewardFragment fragment = new RewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        mBasePresenter = presenter = new RewardPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserId = getArguments() == null ? null : getArguments().getString(USER_ID);
        rvUser = view.findViewById(R.id.rv_user);
        twinkRefresh = view.findViewById(R.id.twink_refresh);

        userCompleteAdapter = new UserCompleteAdapter(this, mUserList);
        userCompleteAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                UserComplete user = mUserList.get(position);
                PageNavigator.startUserPage(mActivity, user.getId(), user.getUserRole());
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(userCompleteAdapter);
        emptyWrapper.setEmptyView(R.layout.item_contact_empty_people);
        rvUser.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvUser.setAdapter(emptyWrapper);

        twinkRefresh.setHeaderView(new HeadRefreshView(getContext()));
        twinkRefresh.setBottomView(new FootLoadView(getContext()));
        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefresh = true;
                presenter.getRewardUserList(mUserId, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefresh = false;
                presenter.getRewardUserList(mUserId, mLoadedCount);
            }
        });

        isRefresh = true;
        presenter.getRewardUserList(mUserId, 0);
    }

    @Override
    public void showRewardUsers(List<RewardUserItem> rewardUsers) {
        if (isRefresh) {
            mUserList.clear();
            mLoadedCount = 0;
            isRefresh = false;
        }
        for (RewardUserItem item : rewardUsers) {
            if (item.getUser() != null) {
                mUserList.add(item.getUser());
            }
        }
        mLoadedCount += rewardUsers.size();
        rvUser.getAdapter().notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        twinkRefresh.setEnableLoadmore(rewardUsers.size() >= 20);
    }
}
