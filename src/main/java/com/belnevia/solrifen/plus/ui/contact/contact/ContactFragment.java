package com.belnevia.solrifen.plus.ui.contact.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.adapter.UserCompleteAdapter;
import com.belnevia.solrifen.plus.ui.contact.classmate.ClassmateFragment;
import com.belnevia.solrifen.plus.ui.contact.school.SchoolFragment;
import com.belnevia.solrifen.plus.ui.contact.search.SearchFragment;
import com.belnevia.solrifen.plus.ui.contact.teacher.TeacherFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ContactPresenter;
import unnamed.RefreshLoadListener;

/**
 * 通讯录：找同学、教职工、校园号入口（按租户配置显示）和我关注的人。
 * 带 share_data 时用于站内分享选人，带 is_at_people 时用于@人。
 */
public class ContactFragment extends MvpFragment implements ContactContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.rv_follows)
    RecyclerView rvFollows;
    @BindView(R.id.tv_my_follower)
    TextView tvMyFollower;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    ContactPresenter presenter;
    UserCompleteAdapter followAdapter;
    EntryAdapter entryAdapter;

    List<UserComplete> mFollowList = new ArrayList<>();
    List<String> mEntries = new ArrayList<>();
    FreshCustomRes shareData;
    boolean isAtPeople;
    boolean isStudentOn;
    boolean isTeacherOn;
    boolean isRefresh;

    static final String ENTRY_CLASSMATE = "找同学";
    static final String ENTRY_TEACHER = "教职工";
    static final String ENTRY_SCHOOL = "校园号";
    static final String ENTRY_TRIBE = "群聊";

    public static ContactFragment newInstance(FreshCustomRes shareData, boolean isAtPeople) {
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ContactPickHelper.SHARE_DATA, shareData);
        bundle.putBoolean(ContactPickHelper.IS_AT_PEOPLE, isAtPeople);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        mBasePresenter = presenter = new ContactPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            shareData = getArguments().getParcelable(ContactPickHelper.SHARE_DATA);
            isAtPeople = getArguments().getBoolean(ContactPickHelper.IS_AT_PEOPLE, false);
        }
        if (shareData != null || isAtPeople) {
            titleBar.setTitleName("选择联系人");
        }

        entryAdapter = new EntryAdapter(mEntries);
        entryAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openEntry(mEntries.get(position));
            }
        });
        rvItems.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvItems.setNestedScrollingEnabled(false);
        rvItems.setAdapter(entryAdapter);

        followAdapter = new UserCompleteAdapter(this, mFollowList);
        followAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ContactPickHelper.onUserPicked(ContactFragment.this, mFollowList.get(position), shareData, isAtPeople);
            }
        });
        rvFollows.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvFollows.setNestedScrollingEnabled(false);
        rvFollows.setAdapter(followAdapter);

        twinkRefresh.setHeaderView(new HeadRefreshView(getContext()));
        twinkRefresh.setBottomView(new FootLoadView(getContext()));
        twinkRefresh.setEnableRefresh(true);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadFirstPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefresh = false;
                presenter.getFollowers(mFollowList.size());
            }
        });

        showEntries();
        presenter.getDiscover();
        loadFirstPage();
    }

    private void loadFirstPage() {
        isRefresh = true;
        presenter.getStatistic();
        presenter.getFollowers(0);
    }

    /**
     * 搜索：按开启的通讯录决定搜索范围
     */
    public void jumpSearch() {
        Intent intent = ContainerActivity.getIntent(getActivity(), SearchFragment.class);
        if (isStudentOn && !isTeacherOn) {
            intent.putExtra("search_type", "student");
        } else if (isTeacherOn && !isStudentOn) {
            intent.putExtra("search_type", "teacher");
        } else if (!isTeacherOn) {
            // 尚未取得配置时，由搜索页自己检查
            intent.putExtra("need_check_type", true);
        }
        ContactPickHelper.open(this, intent, shareData, isAtPeople);
    }

    private void openEntry(String entry) {
        Intent intent;
        if (ENTRY_CLASSMATE.equals(entry)) {
            intent = ContainerActivity.getIntent(getActivity(), ClassmateFragment.class);
        } else if (ENTRY_TEACHER.equals(entry)) {
            intent = ContainerActivity.getIntent(getActivity(), TeacherFragment.class);
        } else if (ENTRY_TRIBE.equals(entry)) {
            // 群列表；分享时点群即分享到群
            intent = new Intent(getActivity(), TribeActivity.class);
        } else {
            intent = ContainerActivity.getIntent(getActivity(), SchoolFragment.class);
        }
        ContactPickHelper.open(this, intent, shareData, isAtPeople);
    }

    private void showEntries() {
        mEntries.clear();
        if (isStudentOn) {
            mEntries.add(ENTRY_CLASSMATE);
        }
        if (isTeacherOn) {
            mEntries.add(ENTRY_TEACHER);
        }
        mEntries.add(ENTRY_SCHOOL);
        if (!isAtPeople) {
            mEntries.add(ENTRY_TRIBE);
        }
        entryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDiscover(Discover discover) {
        isStudentOn = false;
        isTeacherOn = false;
        String items = discover.getDisplayItems();
        for (String key : items.split(",")) {
            if ("FIND_CLASSMATE".equalsIgnoreCase(key)) {
                isStudentOn = true;
            } else if ("FIND_TEACHER".equalsIgnoreCase(key)) {
                isTeacherOn = true;
            }
        }
        // 教职工总能看到教职工通讯录
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null && "TEACHER".equalsIgnoreCase(loginUserInfo.getUserRole())) {
            isTeacherOn = true;
        }
        showEntries();
    }

    @Override
    public void showFollowers(List<UserComplete> userCompletes) {
        if (isRefresh) {
            mFollowList.clear();
            isRefresh = false;
        }
        mFollowList.addAll(userCompletes);
        followAdapter.notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        // 满 20 条才可能还有下一页
        twinkRefresh.setEnableLoadmore(userCompletes.size() >= 20);
    }

    @Override
    public void showStatistic(Statistic statistic) {
        tvMyFollower.setText(String.format(Locale.CHINA, "我关注的人（%d）", statistic.getFocus()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onPickResult(this, requestCode, resultCode, data);
    }

    /**
     * 通讯录入口列表
     */
    static class EntryAdapter extends ItemClickAdapter<EntryAdapter.ViewHolder> {
        private List<String> entries;

        EntryAdapter(List<String> entries) {
            this.entries = entries;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_entry, parent, false));
        }

        @Override
        public void onAdapterBindViewHolder(ViewHolder holder, int position) {
            holder.tvName.setText(entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
