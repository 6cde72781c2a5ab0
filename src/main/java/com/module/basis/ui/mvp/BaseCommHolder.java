/*
 * Base for a reusable shared holder that keeps a presenter of type P and runs the inherited holder
 * setup inside its constructor. Its page activity is whatever BaseActivity reports as the
 * foreground activity.
 */
package com.module.basis.ui.mvp;

import android.support.v4.app.FragmentActivity;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.holder.basis.BaseHolder;

/*
 * 可多次使用的公共Holder
 */
public abstract class BaseCommHolder<P extends BaseCommHolderPresenter> extends BaseHolder {

    protected P mPresenter;

    public BaseCommHolder(P mPresenter){
        this.mPresenter = mPresenter;
        initHolder(mHostActivity);
    }

    @Override
    protected boolean childCallInitHolder() {
        return true;
    }

    public FragmentActivity getPageActivity(){
        return BaseActivity.getForegroundActivity();
    }

}
