package com.module.basis.ui.fragment.impl;

import android.support.v4.app.FragmentActivity;

import com.module.basis.ui.fragment.BaseFragment;

/**
 * BaseFragment 生命周期回调, 通过 AppConfig.fragmentPageLifeCallback 注册
 */
public interface FragmentPageLifeCallback {

    void onFragmentResume(FragmentActivity activity, BaseFragment fragment);

    void onFragmentPause(FragmentActivity activity, BaseFragment fragment);

    void onFragmentDestroy(FragmentActivity activity, BaseFragment fragment);
}
