/*
 * Turns a holder into a fragment page: the page's content is the root view of the holder from
 * getContentHolder, shown without a title bar or presenter.
 */
package com.module.basis.ui.fragment.impl;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.module.basis.ui.holder.basis.BaseHolder;

public abstract class BaseHolderFragment extends BaseMVPFragment {

    /**
     *  抽象方法,需要子类自己实现,作为内容View显示
     *
     * @return
     */
    protected abstract BaseHolder getContentHolder();

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    public void initViewConfig() {

    }

    @Override
    public Class getPresenterClass() {
        // A null class leaves mPresenter unset, so createShowView calls initViewConfig, which is
        // empty here.
        return null;
    }

    @Override
    protected View getContentView() {
        return getContentHolder().getRootView();
    }

    @Override
    public FragmentActivity getPageActivity() {
        return getNonNullActivity();
    }
}
