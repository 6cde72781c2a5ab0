/*
 * Builds the page's presenter by reflection while the activity is being constructed, using the
 * class that the subclass returns, and registers the activity as the presenter's view. The page
 * logic then starts by asking that presenter for its first display.
 */
package com.belnevia.solrifen.campus.mvp.base;

import android.support.v4.app.FragmentActivity;

import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.ui.mvp.IBaseCommView;
import com.module.basis.util.log.LogUtil;

/**
 * 描述：MVP模式Activity基类
 * */
public abstract class BaseCommActivity<P extends BaseCommPresenter> extends CordovaActivity implements IBaseCommView {

    /**
     * The field is static, so each constructor overwrites it with the simple class name of the
     * most recently built subclass instance.
     */
    private static String TAG_LOG = "";

    /** 持有presenter实现*/
    protected P mPresenter;

    public P getPresenter() {
        return mPresenter;
    }

    public BaseCommActivity() {
        this.TAG_LOG = getClass().getSimpleName();
        LogUtil.e("BaseCommActivity = >" + TAG_LOG);
        Class<P> clz = getPresenterClass();
        try {
            // This needs an accessible no-argument constructor; if either exception is caught,
            // mPresenter stays null when setView is called.
            mPresenter = clz.newInstance();
        } catch (InstantiationException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        } catch (IllegalAccessException iae) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(iae.getMessage(), iae);
            }
        }
        mPresenter.setView(this);
    }

    @Override
    public FragmentActivity getPageActivity() {
        return BaseCommActivity.this;
    }

    /**
     * 提供具体Presenter对象实现类
     */
    protected abstract Class<P> getPresenterClass();

    @Override
    public void initViewConfig() {

    }

    @Override
    protected BaseFragment createFragment(int position, boolean isNeedRelead) {
        return null;
    }

    @Override
    protected void executePageLogic() {
        mPresenter.firstShow();
    }

}
