package com.module.basis.ui.mvp;

import android.support.v4.app.FragmentActivity;

/**
 * MVP 中 View 的公共接口
 */
public interface IBaseCommView {

    /**
     * 初始化视图配置, 在 presenter 的 startShow 之前调用
     */
    void initViewConfig();

    /**
     * 页面所在的Activity
     */
    FragmentActivity getPageActivity();
}
