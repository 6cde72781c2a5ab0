/*
 * Holder that owns one inflated view and the data shown in it. Construction runs initHolder, which
 * calls init, inflates getViewLayout, tags the root view with the holder and then calls
 * initViewConfig. setData stores the data and calls refreshView to push it into the views.
 */
package com.module.basis.ui.holder.basis;

import android.app.Activity;
import android.view.View;

import com.module.basis.util.ui.UIUtils;

/**
 *
 *  ListView,GridView等会重用每个条目对应的View对象 称为Holder
 *
 *  作用: 持有条目或页面内容对应的View并显示数据
 *  抽象范本: 要求子类必须实现的功能
 *  1. 返回条目创建对应的布局
 *  2. 初始化视图的配置
 *  3. 刷新界面显示, 要显示的数据通过setData设置
 */
public abstract class BaseHolder<T> {

    public T data;
    protected int mIndex;

    public View mHolderRootView;//ListView或GridView 条目 View就是根view（findViewById等）
    protected Activity mHostActivity;//跟view关联的host Activity

    /**
     * Passes a null activity, so inflation uses UIUtils.getContext(). Subclasses returning true
     * from childCallInitHolder skip this and must call initHolder themselves, or the root view
     * stays null.
     */
    public BaseHolder() {
        if (!childCallInitHolder()){
            initHolder(null);
        }
    }

    public BaseHolder(Activity hostActivity) {
        initHolder(hostActivity);
    }

    // 是否是孩子节点已经执行了initHolder(Activity hostActivity)这个方法
    protected boolean childCallInitHolder() {
        return false;
    }

    protected void initHolder(Activity hostActivity) {
        this.mHostActivity = hostActivity;
        // With isSelfInit true nothing is inflated or configured, and mHolderRootView stays null
        // unless the subclass sets it.
        if (!isSelfInit()){
            init();
            mHolderRootView = inflateView(getViewLayout());
            if (mHolderRootView != null) {
                //将当前this和view进行一个绑定
                mHolderRootView.setTag(this);
            }
            // 初始化View
            initViewConfig();
        }
    }

    protected boolean isSelfInit() {
        return false;
    }


    public T getData() {
        return data;
    }

    /**
     *
     * @param data 相当于bean对象(holder持有对应数据的引用)
     */
    public void setData(T data) {
        //保存起来
        this.data = data;
        refreshView(); //子类在这个方法中将数据设置到指定的控件上
    }


    public View getRootView() {
        return mHolderRootView;
    }

    /**
     * 自定义holder的init方法，可以直接在里面对变量赋值或新建
     */
    public void init(){
    }

    /**
     *
     * init方法完毕后会调用这个方法 初始化视图的配置（比如视图的位置）
     */
    protected abstract void initViewConfig();

    /**
     *  解析一个布局 并且转换成view对象
     *
     * @param layoutId
     * @return
     */
    protected View inflateView(int layoutId) {
        // Inflates with the host activity when one was given, otherwise with UIUtils.getContext().
        return mHostActivity == null ? View.inflate(UIUtils.getContext(), layoutId, null) : View.inflate(mHostActivity, layoutId, null);
    }


    protected abstract int getViewLayout();

    /**
     * 这个方法主要用来更新每一个holder视图的数据
     */
    public abstract void refreshView();

    public <T extends View> T findViewById(int viewId) {
        // Unchecked cast to the caller's view type; returns null while no root view exists.
        return mHolderRootView != null ? (T) mHolderRootView.findViewById(viewId) : null;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }
}
