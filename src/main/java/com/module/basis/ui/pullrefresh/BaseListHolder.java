package com.module.basis.ui.pullrefresh;

import android.app.Activity;
import android.view.View;

import com.module.basis.ui.holder.basis.BaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Holder的基类: 持有列表数据 data, 根视图由子类的 initView 创建
 */
public abstract class BaseListHolder<T> extends BaseHolder<List<T>> {

    /**
     * Runs from the BaseHolder constructor: the list is created and initView builds the root
     * view, so both exist before any subclass method is called from outside.
     */
    @Override
    protected void initHolder(Activity hostActivity) {
        this.mHostActivity = hostActivity;
        if (data == null) {
            data = new ArrayList<T>();
        }
        init();
        mHolderRootView = initView();
        if (mHolderRootView != null) {
            mHolderRootView.setTag(this);
        }
        initViewConfig();
    }

    @Override
    protected int getViewLayout() {
        return 0;
    }

    @Override
    protected void initViewConfig() {
    }

    /**
     * 创建列表根视图
     */
    public abstract View initView();

    /**
     * 刷新列表显示
     */
    public abstract void refreshAdapter();
}
