package com.belnevia.solrifen.plus.ui.contact.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.adapter.UserCompleteAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshLoadListener;
import unnamed.SchoolPresenter;

/**
 * 校园号：学校的媒体账号列表。
 */
public class SchoolFragment extends MvpFragment implements SchoolContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    SchoolPresenter presenter;
    UserCompleteAdapter userCompleteAdapter;
    List<UserComplete> mUserList = new ArrayList<>();
    FreshCustomRes shareData;
    boolean isAtPeople;

    public static SchoolFragment newInstance(FreshCustomRes shareData, boolean isAtPeople) {
        SchoolFragment fragment = new SchoolFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ContactPickHelper.SHARE_DATA, shareData);
        bundle.putBoolean(ContactPickHelper.IS_AT_PEOPLE, isAtPeople);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        mBasePresenter = presenter = new SchoolPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_school_media;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            shareData = getArguments().getParcelable(ContactPickHelper.SHARE_DATA);
            isAtPeople = getArguments().getBoolean(ContactPickHelper.IS_AT_PEOPLE, false);
        }
        userCompleteAdapter = new UserCompleteAdapter(this, mUserList);
        userCompleteAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ContactPickHelper.onUserPicked(SchoolFragment.this, mUserList.get(position), shareData, isAtPeople);
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(userCompleteAdapter);
        emptyWrapper.setEmptyView(R.layout.item_contact_empty_people);
        rvUser.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvUser.setAdapter(emptyWrapper);

        twinkRefresh.setHeaderView(new HeadRefreshView(getContext()));
        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                presenter.getCampusMedia();
            }
        });
        presenter.getCampusMedia();
    }

    @Override
    public void showCampusMedia(List<UserComplete> users) {
        mUserList.clear();
        if (users != null) {
            mUserList.addAll(users);
        }
        rvUser.getAdapter().notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onPickResult(this, requestCode, resultCode, data);
    }
}
