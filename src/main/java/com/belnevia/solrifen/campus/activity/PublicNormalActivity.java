package com.belnevia.solrifen.campus.activity;

import com.module.basis.ui.activity.TempActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.belnevia.solrifen.campus.android.fragment.MeFragment;
import com.belnevia.solrifen.campus.android.fragment.SchoolNumberLoginFragment;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;

/**
 * 通用承载页：按 fragment_index（FragmentConfigEnum 的编号）显示对应的 Fragment
 */
public class PublicNormalActivity extends TempActivity {

    @Override
    protected void executePageLogic() {
    }

    @Override
    protected BaseFragment createFragment(int fragmentIndex, boolean createNewFragment) {
        if (fragmentIndex == FragmentConfigEnum.school_number_login.getIndex()) {
            return new SchoolNumberLoginFragment();
        } else if (fragmentIndex == FragmentConfigEnum.me.getIndex()) {
            return MeFragment.newInstance();
        }
        return null;
    }
}
