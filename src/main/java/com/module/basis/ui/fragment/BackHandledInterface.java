package com.module.basis.ui.fragment;

/**
 * 宿主Activity实现, 记录当前显示的Fragment, 返回键交给它处理
 */
public interface BackHandledInterface {

    void setSelectedFragment(BaseFragment selectedFragment);
}
