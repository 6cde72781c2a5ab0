package com.belnevia.solrifen.plus.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;

/**
 * 修改密码说明：显示学校配置的修改密码方法（参数 desc）。
 */
public class ModifyPwdDescFragment extends MvpFragment {
    public static final String DESC = "desc";

    @BindView(R.id.tv_info)
    TextView tvInfo;

    public static ModifyPwdDescFragment newInstance(String desc) {
        ModifyPwdDescFragment fragment = new ModifyPwdDescFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DESC, desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_pwd_desc;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String desc = getArguments() == null ? null : getArguments().getString(DESC);
        tvInfo.setText(desc == null ? "" : desc);
    }
}
