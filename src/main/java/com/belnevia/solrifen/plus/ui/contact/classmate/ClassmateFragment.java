package com.belnevia.solrifen.plus.ui.contact.classmate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Academy;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.adapter.UserCompleteAdapter;
import com.belnevia.solrifen.plus.ui.contact.search.SearchFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ClassmatePresenter;
import unnamed.RefreshLoadListener;

/**
 * 找同学：按年级、学院、性别筛选本校同学，每页 20 人。
 */
public class ClassmateFragment extends MvpFragment implements ClassmateContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_academy_major)
    TextView tvAcademyMajor;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    ClassmatePresenter presenter;
    UserCompleteAdapter userCompleteAdapter;

    List<UserComplete> mUserList = new ArrayList<>();
    List<Academy> mAcademyList = new ArrayList<>();
    FreshCustomRes shareData;
    boolean isAtPeople;
    boolean isRefresh;

    /**
     * 筛选条件，null 表示不限
     */
    String grade;
    String academy;
    String sex;

    public static ClassmateFragment newInstance(FreshCustomRes shareData, boolean isAtPeople) {
        ClassmateFragment fragment = new ClassmateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ContactPickHelper.SHARE_DATA, shareData);
        bundle.putBoolean(ContactPickHelper.IS_AT_PEOPLE, isAtPeople);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        mBasePresenter = presenter = new ClassmatePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classmate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            shareData = getArguments().getParcelable(ContactPickHelper.SHARE_DATA);
            isAtPeople = getArguments().getBoolean(ContactPickHelper.IS_AT_PEOPLE, false);
        }

        userCompleteAdapter = new UserCompleteAdapter(this, mUserList);
        userCompleteAdapter.setSearchMode(true);
        userCompleteAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ContactPickHelper.onUserPicked(ClassmateFragment.this, mUserList.get(position), shareData, isAtPeople);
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
                reload();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (isRefresh) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                isRefresh = false;
                presenter.getClassmates(grade, academy, null, sex, null, mUserList.size());
            }
        });

        tvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGrade();
            }
        });
        tvAcademyMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAcademy();
            }
        });
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex();
            }
        });

        presenter.getAcademy();
        reload();
    }

    private void reload() {
        isRefresh = true;
        presenter.getClassmates(grade, academy, null, sex, null, 0);
    }

    /**
     * 搜索同学
     */
    public void jumpSearch() {
        Intent intent = ContainerActivity.getIntent(getActivity(), SearchFragment.class).putExtra("search_type", "student");
        ContactPickHelper.open(this, intent, shareData, isAtPeople);
    }

    private void chooseGrade() {
        final List<String> grades = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 6; i++) {
            grades.add(String.valueOf(year - i));
        }
        showChooser("年级", grades, new OnChosenListener() {
            @Override
            public void onChosen(int index) {
                grade = index < 0 ? null : grades.get(index);
                tvGrade.setText(index < 0 ? "年级" : grades.get(index) + "级");
                reload();
            }
        });
    }

    private void chooseAcademy() {
        final List<String> names = new ArrayList<>();
        for (Academy item : mAcademyList) {
            names.add(item.getName());
        }
        showChooser("学院", names, new OnChosenListener() {
            @Override
            public void onChosen(int index) {
                academy = index < 0 ? null : names.get(index);
                tvAcademyMajor.setText(index < 0 ? "学院" : names.get(index));
                reload();
            }
        });
    }

    private void chooseSex() {
        final List<String> names = new ArrayList<>();
        names.add("男");
        names.add("女");
        showChooser("性别", names, new OnChosenListener() {
            @Override
            public void onChosen(int index) {
                sex = index < 0 ? null : (index == 0 ? "MALE" : "FEMALE");
                tvSex.setText(index < 0 ? "性别" : names.get(index));
                reload();
            }
        });
    }

    /**
     * 第一项为“不限”，回调 -1；其余回调在 items 中的下标
     */
    private void showChooser(String title, List<String> items, final OnChosenListener listener) {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).dv().A(title);
        dialog.a("不限", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                listener.onChosen(-1);
            }
        });
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            dialog.a(items.get(i), null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    listener.onChosen(index);
                }
            });
        }
        dialog.show();
    }

    interface OnChosenListener {
        void onChosen(int index);
    }

    @Override
    public void showClassmates(List<UserComplete> userCompleteList) {
        if (isRefresh) {
            mUserList.clear();
            isRefresh = false;
        }
        mUserList.addAll(userCompleteList);
        rvUser.getAdapter().notifyDataSetChanged();
        twinkRefresh.finishRefreshing();
        twinkRefresh.finishLoadmore();
        twinkRefresh.setEnableLoadmore(userCompleteList.size() >= 20);
    }

    @Override
    public void initAcademy(List<Academy> academies) {
        mAcademyList.clear();
        if (academies != null) {
            mAcademyList.addAll(academies);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onPickResult(this, requestCode, resultCode, data);
    }
}
