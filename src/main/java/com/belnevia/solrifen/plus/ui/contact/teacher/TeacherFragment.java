package com.belnevia.solrifen.plus.ui.contact.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideHelper;
import unnamed.TeacherPresenter;

/**
 * 教职工通讯录：先列出下级部门，再列出本部门的教职工；点部门进入下一级（参数 DEPART）。
 */
public class TeacherFragment extends MvpFragment implements TeacherContract.View {
    public static final String DEPART = "DEPART";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;

    TeacherPresenter presenter;
    DepartTeacherAdapter adapter;

    DepartVo depart;
    FreshCustomRes shareData;
    boolean isAtPeople;
    List<DepartVo> mDepartList = new ArrayList<>();
    List<UserComplete> mTeacherList = new ArrayList<>();

    public static TeacherFragment newInstance(DepartVo depart, FreshCustomRes shareData, boolean isAtPeople) {
        TeacherFragment fragment = new TeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DEPART, depart);
        bundle.putParcelable(ContactPickHelper.SHARE_DATA, shareData);
        bundle.putBoolean(ContactPickHelper.IS_AT_PEOPLE, isAtPeople);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
        mBasePresenter = presenter = new TeacherPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            depart = getArguments().getParcelable(DEPART);
            shareData = getArguments().getParcelable(ContactPickHelper.SHARE_DATA);
            isAtPeople = getArguments().getBoolean(ContactPickHelper.IS_AT_PEOPLE, false);
        }
        if (depart != null && !TextUtils.isEmpty(depart.getName())) {
            titleBar.setTitleName(depart.getName());
        }

        adapter = new DepartTeacherAdapter();
        adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position < mDepartList.size()) {
                    Intent intent = ContainerActivity.getIntent(getActivity(), TeacherFragment.class)
                            .putExtra(DEPART, mDepartList.get(position));
                    ContactPickHelper.open(TeacherFragment.this, intent, shareData, isAtPeople);
                } else {
                    UserComplete teacher = mTeacherList.get(position - mDepartList.size());
                    ContactPickHelper.onUserPicked(TeacherFragment.this, teacher, shareData, isAtPeople);
                }
            }
        });
        rvItems.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapter);

        String deptId = depart == null ? null : depart.getId();
        presenter.getDeportVo(deptId);
        // 顶层只列部门
        if (deptId != null) {
            presenter.getTeacher(deptId, 0);
        }
    }

    @Override
    public void showDeportVo(List<DepartVo> deportVos) {
        mDepartList.clear();
        if (deportVos != null) {
            mDepartList.addAll(deportVos);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTeacher(List<UserComplete> userComplete) {
        mTeacherList.clear();
        if (userComplete != null) {
            mTeacherList.addAll(userComplete);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onPickResult(this, requestCode, resultCode, data);
    }

    /**
     * 部门行在前，教职工行在后
     */
    class DepartTeacherAdapter extends ItemClickAdapter<RecyclerView.ViewHolder> {
        static final int TYPE_DEPART = 0;
        static final int TYPE_TEACHER = 1;

        @Override
        public int getItemViewType(int position) {
            return position < mDepartList.size() ? TYPE_DEPART : TYPE_TEACHER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_DEPART) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_contact_entry, parent, false)) {
                };
            }
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_user_complete, parent, false)) {
            };
        }

        @Override
        public void onAdapterBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            TextView tvName = itemView.findViewById(R.id.tv_name);
            if (position < mDepartList.size()) {
                tvName.setText(mDepartList.get(position).getName());
                return;
            }
            UserComplete teacher = mTeacherList.get(position - mDepartList.size());
            tvName.setText(teacher.getAliasThenName());
            TextView tvDesc = itemView.findViewById(R.id.tv_desc);
            tvDesc.setText(teacher.getDepart());
            tvDesc.setVisibility(TextUtils.isEmpty(teacher.getDepart()) ? View.GONE : View.VISIBLE);
            itemView.findViewById(R.id.tv_time).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_new).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            int defaultImg = "FEMALE".equalsIgnoreCase(teacher.getGender()) ? R.drawable.default_women : R.drawable.default_man;
            GlideHelper.with(TeacherFragment.this)
                    .load(teacher.getImg())
                    .placeholder(defaultImg)
                    .error(defaultImg)
                    .circleCrop()
                    .into((ImageView) itemView.findViewById(R.id.iv_avatar));
        }

        @Override
        public int getItemCount() {
            return mDepartList.size() + mTeacherList.size();
        }
    }
}
