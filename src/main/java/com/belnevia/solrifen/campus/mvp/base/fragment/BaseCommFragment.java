/*
 * Base fragment that creates a presenter by reflection and builds the shown view from the
 * presenter's holder or a subclass holder, optionally wrapped under a back-title bar. The
 * constructor makes the presenter and hands it this view. createShowView later calls firstShow and
 * picks the root view. Title, key and flag all come from the FragmentConfigEnum returned by
 * getPage, so it must be non-null whenever these are read.
 */
package com.belnevia.solrifen.campus.mvp.base.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.ui.fragment.BaseBackTitleHolder;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.ui.mvp.BaseCommHolderPresenter;
import com.module.basis.ui.mvp.IBaseCommView;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;
import com.belnevia.solrifen.campus.mvp.base.track.TrackFragment;

/**
 * Fragment 的父类
 * 一些比较常规的操作应当封装在这里，比如创建标题
 * 此类继承 TrackFragment，用于统计
 */
@Deprecated
public abstract class BaseCommFragment<P extends BaseCommHolderPresenter> extends TrackFragment implements IBaseCommView {

    /**
     * Set once in the constructor and stays null if getPresenterClass returns null or creation
     * fails; createShowView calls it directly, so subclasses must supply a class that can be
     * created.
     */
    protected P mPresenter;

    /**
     * getPresenterClass runs during construction, before the subclass's own field initializers, so
     * it must not read subclass instance fields. newInstance needs an accessible no-argument
     * constructor, and failures are logged only in debug mode.
     */
    public BaseCommFragment() {
        try {
            Class<P> clazz = getPresenterClass();
            if (clazz != null) {
                mPresenter = clazz.newInstance();
                mPresenter.setView(this);
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected View createShowView() {

        // firstShow runs before either root view is read.
        mPresenter.firstShow();
        View rootView;
        // A non-null custom holder replaces the presenter's mHolder as content; the default
        // returns null.
        BaseHolder customHolder = getCustomHolder();
        if (customHolder == null) {
            rootView = mPresenter.mHolder.getRootView();
        } else {
            rootView = customHolder.getRootView();
        }
        if (needTitleBar()) {
            return addTitleBar(rootView);
        } else {
            return rootView;
        }
    }

    /**
     * Fragment 内容区域  Holder
     */
    protected BaseHolder getCustomHolder() {
        return null;
    }

    /**
     * 是否需要标题栏
     */
    protected abstract boolean needTitleBar();

    /**
     * 添加标题栏
     *
     * @param rootView 内容视图
     * @return 含标题栏的视图
     */
    private View addTitleBar(View rootView) {
        // Inflated with no parent; the layout must contain rl_title_container and rl_content, both
        // cast to RelativeLayout below.
        View waterView = View.inflate(UIUtils.getContext(), R.layout.fragment_base_write_bg, null);

        // 清除背景
        if (isClearRootBgColor()) {
            // Only the wrapper's background is removed; the content view keeps its own.
            waterView.setBackgroundDrawable(null);
        }

        // 标题栏
        RelativeLayout titleContainer = (RelativeLayout) waterView.findViewById(R.id.rl_title_container);

        BaseBackTitleHolder holder = getTitleHolder();
        View titleView = holder.getRootView();
        titleContainer.addView(titleView);

        RelativeLayout contentContainer = (RelativeLayout) waterView.findViewById(R.id.rl_content);

        // 内容铺满
        if (rootView.getLayoutParams() == null) {
            // Content is forced to fill rl_content: new params when none exist, otherwise the
            // existing params are edited in place and keep their type.
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentContainer.addView(rootView);

        return waterView;
    }

    /**
     * 清除背景色
     */
    protected boolean isClearRootBgColor() {
        return false;
    }

    /**
     * 标题栏 Holder
     */
    protected BaseBackTitleHolder getTitleHolder() {
        // Default title bar: back finishes the host activity, the title comes from getPage, a
        // split line is shown, and the right view is hidden with empty callbacks.
        return new BaseBackTitleHolder() {
            @Override
            protected void callbackToBack() {
                getNonNullActivity().finish();
            }

            @Override
            protected String getTitle() {
                return getPageTitle();
            }

            @Override
            protected boolean showSplit() {
                return true;
            }

            @Override
            protected void callbackToRightView(View view) {
            }

            @Override
            protected boolean showRightView() {
                return false;
            }

            @Override
            protected void setRightView(TextView titleRight) {
            }
        };
    }

    /**
     * 页面标题
     */
    private String getPageTitle() {
        return getPage().getTitle();
    }

    /**
     * 页面配置
     */
    protected abstract FragmentConfigEnum getPage();

    protected abstract Class<P> getPresenterClass();

    @Override
    public FragmentActivity getPageActivity() {
        return getNonNullActivity();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getKey() {
        // Two fragments using the same FragmentConfigEnum report the same key and flag.
        return getPage().getIndex();
    }

    @Override
    public String getFlag() {
        return getPage().getTag();
    }

}
