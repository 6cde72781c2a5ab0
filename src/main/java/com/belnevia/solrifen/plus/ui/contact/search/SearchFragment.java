package com.belnevia.solrifen.plus.ui.contact.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.adapter.UserCompleteAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshLoadListener;
import unnamed.SearchPresenter;

/**
 * 搜索同学和教职工。search_type 为 "student" 或 "teacher" 时只搜一类，为空时两类都可搜；
 * need_check_type 时先按租户的通讯录配置决定可搜的类别。每页 20 人。
 */
public class SearchFragment extends MvpFragment implements SearchContract.View {
    public static final String SEARCH_TYPE = "search_type";
    public static final String NEED_CHECK_TYPE = "need_check_type";
    public static final String TYPE_STUDENT = "student";
    public static final String TYPE_TEACHER = "teacher";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_option)
    LinearLayout llSearchOption;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_search_student)
    TextView tvSearchStudent;
    @BindView(R.id.rl_search_student)
    RelativeLayout rlSearchStudent;
    @BindView(R.id.tv_search_teacher)
    TextView tvSearchTeacher;
    @BindView(R.id.rl_search_teacher)
    RelativeLayout rlSearchTeacher;
    @BindView(R.id.rv_student)
    RecyclerView rvStudent;
    @BindView(R.id.rv_teacher)
    RecyclerView rvTeacher;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    SearchPresenter presenter;

    List<UserComplete> mStudentList = new ArrayList<>();
    List<UserComplete> mTeacherList = new ArrayList<>();
    FreshCustomRes shareData;
    boolean isAtPeople;
    boolean isStudentOn;
    boolean isTeacherOn;
    /**
     * 当前结果的类别与关键字，加载更多时沿用
     */
    String currentType;
    String keyword;
    boolean isNewSearch;

    public static SearchFragment newInstance(String searchType, FreshCustomRes shareData, boolean needCheckType, boolean isAtPeople) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_TYPE, searchType);
        bundle.putParcelable(ContactPickHelper.SHARE_DATA, shareData);
        bundle.putBoolean(NEED_CHECK_TYPE, needCheckType);
        bundle.putBoolean(ContactPickHelper.IS_AT_PEOPLE, isAtPeople);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        mBasePresenter = presenter = new SearchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String searchType = null;
        boolean needCheckType = false;
        if (getArguments() != null) {
            searchType = getArguments().getString(SEARCH_TYPE);
            shareData = getArguments().getParcelable(ContactPickHelper.SHARE_DATA);
            needCheckType = getArguments().getBoolean(NEED_CHECK_TYPE, false);
            isAtPeople = getArguments().getBoolean(ContactPickHelper.IS_AT_PEOPLE, false);
        }
        isStudentOn = !TYPE_TEACHER.equals(searchType);
        isTeacherOn = !TYPE_STUDENT.equals(searchType);
        showHint();

        initList(rvStudent, mStudentList);
        initList(rvTeacher, mTeacherList);
        rvStudent.setVisibility(View.GONE);
        rvTeacher.setVisibility(View.GONE);
        llSearchOption.setVisibility(View.GONE);
        ivClose.setVisibility(View.INVISIBLE);

        twinkRefresh.setBottomView(new FootLoadView(getContext()));
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isNewSearch = false;
                if (TYPE_TEACHER.equals(currentType)) {
                    presenter.getTeacher(keyword, mTeacherList.size());
                } else {
                    presenter.getClassmates(keyword, mStudentList.size());
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showOptions(s.toString().trim());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        search(isStudentOn ? TYPE_STUDENT : TYPE_TEACHER, text);
                    }
                    return true;
                }
                return false;
            }
        });
        rlSearchStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(TYPE_STUDENT, etSearch.getText().toString().trim());
            }
        });
        rlSearchTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(TYPE_TEACHER, etSearch.getText().toString().trim());
            }
        });

        if (needCheckType && searchType == null) {
            presenter.getDiscover();
        }
    }

    private void initList(RecyclerView recyclerView, final List<UserComplete> list) {
        UserCompleteAdapter adapter = new UserCompleteAdapter(this, list);
        adapter.setSearchMode(true);
        adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ContactPickHelper.onUserPicked(SearchFragment.this, list.get(position), shareData, isAtPeople);
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.item_contact_empty_people);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(emptyWrapper);
    }

    private void showHint() {
        if (isStudentOn && isTeacherOn) {
            etSearch.setHint(R.string.contact_search_hint_all);
        } else if (isStudentOn) {
            etSearch.setHint(R.string.contact_search_hint_student);
        } else {
            etSearch.setHint(R.string.contact_search_hint_teacher);
        }
    }

    /**
     * 输入变化：有内容时列出可选的搜索类别，结果列表先收起
     */
    private void showOptions(String text) {
        if (TextUtils.isEmpty(text)) {
            ivClose.setVisibility(View.INVISIBLE);
            llSearchOption.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            llSearchOption.setVisibility(View.VISIBLE);
            rlSearchStudent.setVisibility(isStudentOn ? View.VISIBLE : View.GONE);
            rlSearchTeacher.setVisibility(isTeacherOn ? View.VISIBLE : View.GONE);
            tvSearchStudent.setText(getString(R.string.search_student_option, text));
            tvSearchTeacher.setText(getString(R.string.search_teacher_option, text));
        }
        rvStudent.setVisibility(View.GONE);
        rvTeacher.setVisibility(View.GONE);
        twinkRefresh.setEnableLoadmore(false);
    }

    private void search(String type, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        hideKeyboard();
        currentType = type;
        keyword = text;
        isNewSearch = true;
        llSearchOption.setVisibility(View.GONE);
        if (TYPE_TEACHER.equals(type)) {
            presenter.getTeacher(text, 0);
        } else {
            presenter.getClassmates(text, 0);
        }
    }

    @Override
    public void showClassmates(List<UserComplete> userCompleteList) {
        showResult(rvStudent, mStudentList, userCompleteList);
        rvTeacher.setVisibility(View.GONE);
    }

    @Override
    public void showTeacher(List<UserComplete> userCompleteList) {
        showResult(rvTeacher, mTeacherList, userCompleteList);
        rvStudent.setVisibility(View.GONE);
    }

    private void showResult(RecyclerView recyclerView, List<UserComplete> list, List<UserComplete> result) {
        if (isNewSearch) {
            list.clear();
            isNewSearch = false;
        }
        if (result != null) {
            list.addAll(result);
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.getAdapter().notifyDataSetChanged();
        twinkRefresh.setTargetView(recyclerView);
        twinkRefresh.finishLoadmore();
        twinkRefresh.setEnableLoadmore(result != null && result.size() >= 20);
    }

    @Override
    public void initDiscover(Discover discover) {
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
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null && "TEACHER".equalsIgnoreCase(loginUserInfo.getUserRole())) {
            isTeacherOn = true;
        }
        if (!isStudentOn && !isTeacherOn) {
            toast("该租户没有开启教职工和学生通讯录");
            etSearch.setEnabled(false);
            return;
        }
        showHint();
        showOptions(etSearch.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onPickResult(this, requestCode, resultCode, data);
    }
}
