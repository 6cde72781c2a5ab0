/*
 * Lists the users loaded for a string of open ids and filters them locally as the search text
 * changes. onViewCreated reads the ids from the arguments and, when they are present, asks the
 * presenter for the users. The answer arrives in showUserList, which puts the full set in
 * allUserCompleteList and the rows to show in mUserCompleteList. The adapter is bound to
 * mUserCompleteList, so filtering and reloading change that same list and then notify the adapter
 * instead of replacing the list. Tapping a row opens that user's page.
 */
package com.belnevia.solrifen.plus.ui.userlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.contact.adapter.UserCompleteAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PageNavigator;
import unnamed.UserListPresenter;

public class UserListFragment extends MvpFragment implements UserListContract.View {
    /**
     * Argument key under which newInstance stores the id string that onViewCreated reads back.
     */
    public static final String OPEN_IDS = "openIds";

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;

    UserListPresenter presenter;
    UserCompleteAdapter userCompleteAdapter;

    /**
     * Rows currently shown. The adapter holds this exact list, so after onViewCreated the list is
     * cleared and refilled but never reassigned.
     */
    List<UserComplete> mUserCompleteList;
    /**
     * Full result of the last load; filterLocal reads from it to rebuild the shown rows.
     */
    List<UserComplete> allUserCompleteList;
    String openIds;

    public static UserListFragment newInstance(String openIds) {
        UserListFragment userListFragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(OPEN_IDS, openIds);
        userListFragment.setArguments(bundle);
        return userListFragment;
    }

    @Override
    public void inject() {
        presenter = new UserListPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_userlist;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openIds = getArguments().getString(OPEN_IDS);
        // With no ids nothing is loaded, no listeners are set, and both lists stay null.
        if (TextUtils.isEmpty(openIds)) {
            return;
        }
        initListeners();
        // The lists are created before the request, so showUserList has a list to fill when the
        // answer arrives.
        mUserCompleteList = new ArrayList<>(20);
        allUserCompleteList = new ArrayList<>(20);
        presenter.getUserList(openIds);
    }

    private void initListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空搜索框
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
                // 本地搜索
                String search = s.toString();

                if (TextUtils.isEmpty(search)) {
                    // 关闭清除按钮
                    ivClose.setVisibility(View.INVISIBLE);
                } else {
                    // 显示清除按钮
                    ivClose.setVisibility(View.VISIBLE);
                }

                filterLocal(search);
            }
        });
    }

    /**
     * Rebuilds the shown rows from allUserCompleteList. An empty search restores every row.
     * Otherwise a user is kept when the name, alias or student number contains the text, matched
     * case-sensitively; for example, searching "012" keeps a user whose student number is
     * "2019012".
     */
    private void filterLocal(String search) {
        mUserCompleteList.clear();

        if (TextUtils.isEmpty(search)) {
            // 清空搜索则显示全部
            mUserCompleteList.addAll(allUserCompleteList);
        } else {
            for (UserComplete userComplete : allUserCompleteList) {
                if (userComplete.getName().contains(search) ||
                        userComplete.getAlias().contains(search) ||
                        userComplete.getStudentNo().contains(search)) {

                    mUserCompleteList.add(userComplete);
                }
            }
        }

        // The adapter is absent until the first showUserList, so text typed before the list loads
        // only changes the lists.
        if (rvUser.getAdapter() != null) {
            rvUser.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showUserList(HashMap<String, UserComplete> userListHash) {
        // The first result builds the adapter, the layout manager and the divider; later results
        // reuse them.
        if (userCompleteAdapter == null) {

            // 初始化数据
            allUserCompleteList = parseArrayListFromHashMap(userListHash);
            // The rows are copied rather than the list being shared, so filtering can clear the
            // shown list without losing the full one.
            mUserCompleteList.addAll(allUserCompleteList);

            userCompleteAdapter = new UserCompleteAdapter(UserListFragment.this, mUserCompleteList);
            userCompleteAdapter.setSearchMode(true);
            userCompleteAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 跳转到用户主页
                    UserComplete userComplete = mUserCompleteList.get(position);
                    PageNavigator.startUserPage(mActivity, userComplete.getId(), userComplete.getUserRole());
                }
            });

            EmptyWrapper emptyWrapper = new EmptyWrapper<>(userCompleteAdapter);
            emptyWrapper.setEmptyView(R.layout.item_contact_empty_people);

            rvUser.setAdapter(emptyWrapper);
            rvUser.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
            rvUser.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .bH(getResources().getColor(R.color.contact_divider))
                    .bJ(R.dimen.contact_divider)
                    .ah(R.dimen.contact_space, R.dimen.contact_space)
                    .build());

        } else {
            allUserCompleteList = parseArrayListFromHashMap(userListHash);
            // A new result replaces the rows in place and drops any active filter until the search
            // text changes again.
            mUserCompleteList.clear();
            mUserCompleteList.addAll(allUserCompleteList);

            rvUser.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Collects the map's values in HashMap iteration order, which is not sorted; the keys are
     * discarded.
     */
    public List<UserComplete> parseArrayListFromHashMap(HashMap<String, UserComplete> userListHashMap) {
        List<UserComplete> arrayList = new ArrayList<>(20);
        for (Map.Entry<String, UserComplete> entry : userListHashMap.entrySet()) {
            arrayList.add(entry.getValue());
        }
        return arrayList;
    }
}
