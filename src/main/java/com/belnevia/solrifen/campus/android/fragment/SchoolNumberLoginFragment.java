/*
 * A deprecated login fragment whose content is the holder of a SchoolNumberLoginPresenter, shown
 * under a title bar with a right-hand text button.
 */
package com.belnevia.solrifen.campus.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.module.basis.ui.fragment.impl.BaseHolderFragment;
import com.module.basis.ui.fragment.impl.FragmentPageConfig;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.android.holder.login.SchoolNumberLoginPresenter;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;

@Deprecated
public class SchoolNumberLoginFragment extends BaseHolderFragment {

    @Override
    protected boolean showRightView() {
        return true;
    }

    @Override
    protected void setRightView(TextView rightTextView) {
        // The right view is requested but hidden, so its register label and main colour show only
        // if it is made visible later.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setText("注册");
        rightTextView.setTextColor(UIUtils.getColor(R.color.basis_main_color));
    }

    @Override
    protected void callbackToRightView(View view) {
        // Opens BrowsePageActivity with the register title and an empty second argument.
        BrowsePageActivity.open("注册","");

    }

    @Override
    protected boolean needTitleBar() {
        return true;
    }

    @Override
    protected BaseHolder getContentHolder() {
        SchoolNumberLoginPresenter loginPresenter  = new SchoolNumberLoginPresenter();
        // firstShow is called on the presenter before its mHolder field is handed back as the
        // fragment content.
        loginPresenter.firstShow();
        return loginPresenter.mHolder;
    }

    @Override
    protected FragmentPageConfig getPage() {
        return FragmentConfigEnum.createFragmentPageConfig(FragmentConfigEnum.school_number_login);
    }
}
