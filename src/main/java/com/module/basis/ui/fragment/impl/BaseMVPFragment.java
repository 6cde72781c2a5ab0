/*
 * Base fragment that builds its page at once and pairs it with an optional presenter. The
 * constructor creates the presenter by reflection from getPresenterClass and gives it this
 * fragment as its view. createShowView takes the subclass content view and lets the presenter run
 * firstShow. Unless needTitleBar is overridden to false, it then wraps the content under a title
 * holder whose title, right view and clicks call back into overridable hooks here. Key, flag and
 * title all come from one FragmentPageConfig that is fetched lazily.
 */
package com.module.basis.ui.fragment.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.R;
import com.module.basis.ui.fragment.BaseBackTitleHolder;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.loading.LoadingPager;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.ui.mvp.IBaseCommView;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

public abstract class BaseMVPFragment<P extends BaseCommPresenter> extends BaseFragment implements
        IBaseCommView {

    /**
     * Stays null when getPresenterClass returns null or instantiation throws; createShowView
     * checks for that.
     */
    protected P mPresenter;
    /**
     * Set on the first call to getKey, getFlag or getPageTitle; later calls reuse it instead of
     * calling getPage again.
     */
    private FragmentPageConfig mFragmentPageConfig;

    /**
     * 需要跟页面关联的类
     *
     * @return
     */
    public abstract Class<P> getPresenterClass();

    protected P getPresenter() {
        return this.mPresenter;
    }

    protected abstract FragmentPageConfig getPage();

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * getPresenterClass runs inside this base constructor, before subclass field initializers, so
     * it must not depend on subclass instance state. newInstance needs a public no-argument
     * presenter constructor; an exception here is logged only in debug mode and leaves mPresenter
     * null.
     */
    public BaseMVPFragment() {
        try {
            Class<P> Presenter_class = getPresenterClass();
            if (Presenter_class != null) {
                mPresenter = Presenter_class.newInstance();
                mPresenter.setView(this);
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
    }

    @Override
    public int getKey() {
        if (mFragmentPageConfig == null) {
            mFragmentPageConfig = getPage();
        }
        return mFragmentPageConfig.getIndex();
    }

    @Override
    public String getFlag() {
        if (mFragmentPageConfig == null) {
            mFragmentPageConfig = getPage();
        }
        return mFragmentPageConfig.getTag();
    }

    @Override
    protected View createShowView() {
        // The content view is built before the presenter's firstShow and is then optionally
        // wrapped; initViewConfig is called here only when there is no presenter.
        View view = getContentView();
        if (mPresenter != null) {
            mPresenter.firstShow();
        }

        if (needTitleBar()) {
            view = addTitleBar(view);
        }

        if (mPresenter == null) {
            initViewConfig();
        }

        return view;
    }

    /**
     * 如果子类不需要标题栏就需要重写这个功能
     *
     * @return
     */
    protected boolean needTitleBar() {
        return true;
    }

    /**
     * 添加额外的标题栏, 内容放在标题栏下面
     *
     * @param view
     *
     * @return
     */
    private View addTitleBar(View view) {
        // The wrapper layout provides a title container and a content container; the title
        // holder's root goes into the first and the content view into the second.
        View page = View.inflate(UIUtils.getContext(), R.layout.fragment_base_write_bg, null);
        if (isClearRootBgColor()) {
            page.setBackgroundDrawable(null);
        }

        RelativeLayout rl_title_container = (RelativeLayout) page.findViewById(R.id
                .rl_title_container);
        rl_title_container.addView(getTitleHolder().getRootView());

        RelativeLayout rl_content = (RelativeLayout) page.findViewById(R.id.rl_content);
        // Content fills rl_content: a view without params gets new match-parent FrameLayout
        // params, while existing params keep their type and only have width and height
        // overwritten.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            view.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        rl_content.addView(view);
        return page;
    }

    /**
     * 清除外层布局的背景色
     *
     * @return
     */
    protected boolean isClearRootBgColor() {
        return false;
    }

    /**
     * 如果想使用自定义的标题栏需要重写这个功能
     *
     * @return
     */
    protected BaseBackTitleHolder getTitleHolder() {
        // Each call creates a new anonymous holder. It reads the title from getPageTitle and
        // always shows the split. On back it finishes the host activity, and it forwards
        // right-view setup and clicks to this fragment.
        return new BaseBackTitleHolder() {

            @Override
            protected String getTitle() {
                return getPageTitle();
            }

            @Override
            protected void setRightView(TextView rightTextView) {
                BaseMVPFragment.this.setRightView(rightTextView);
            }

            @Override
            protected boolean showRightView() {
                return BaseMVPFragment.this.showRightView();
            }

            @Override
            protected boolean showSplit() {
                return true;
            }

            @Override
            protected void callbackToBack() {
                getNonNullActivity().finish();
            }

            @Override
            protected void callbackToRightView(View view) {
                BaseMVPFragment.this.callbackToRightView(view);
            }
        };
    }

    /**
     * 只有返回true才会调用
     *
     * @param view
     */
    protected void callbackToRightView(View view) {

    }

    /**
     * 是否显示右侧按钮
     *
     * @return
     */
    protected boolean showRightView() {
        return false;
    }

    /**
     * 设置描述文字
     */
    protected void setRightView(TextView tv_des) {
    }

    protected String getPageTitle() {
        if (mFragmentPageConfig == null) {
            mFragmentPageConfig = getPage();
        }
        return mFragmentPageConfig.getTitle();
    }

    /**
     * 抽象方法, 需要子类自己实现,作为内容View显示
     *
     * @return
     */
    protected abstract View getContentView();

    /**
     * 不需要异步加载页面, 直接创建View显示
     *
     * @return
     */
    @Override
    protected boolean needPageLoadingStatus() {
        return false;
    }

    @Override
    protected LoadingPager.LoadResult load() {
        // No work is done here; the result is SUCCESSED directly.
        return LoadingPager.LoadResult.SUCCESSED;
    }
}
