package com.belnevia.solrifen.campus.fragment.app;

import com.module.basis.ui.fragment.impl.BaseHolderFragment;
import com.module.basis.ui.fragment.impl.FragmentPageConfig;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.belnevia.solrifen.campus.android.holder.home.FeatureHolder;

/**
 * 首页页签：频道（推荐、阅读、求职、各圈子）由 FeatureHolder 显示
 */
public class FeatureFragment extends BaseHolderFragment {

    private FeatureHolder mFeatureHolder;

    public FeatureFragment() {
    }

    public static FeatureFragment newInstance() {
        return new FeatureFragment();
    }

    @Override
    protected BaseHolder getContentHolder() {
        mFeatureHolder = new FeatureHolder(getNonNullActivity());
        return mFeatureHolder;
    }

    @Override
    protected FragmentPageConfig getPage() {
        return new FragmentPageConfig(3, "feature", "首页");
    }

    /**
     * 租户或登录状态变化后重新加载频道
     */
    public void refresh() {
        if (mFeatureHolder != null) {
            mFeatureHolder.refresh();
        }
    }

    /**
     * 切换到指定圈子的频道
     */
    public void jumpToCicleById(String id) {
        if (mFeatureHolder != null) {
            mFeatureHolder.jumpToCircleById(id);
        }
    }

    /**
     * 定位权限获得后开始定位（推荐频道的天气）
     */
    public void initLocation() {
        if (mFeatureHolder != null) {
            mFeatureHolder.startLocation();
        }
    }
}
