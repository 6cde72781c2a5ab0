package com.belnevia.solrifen.campus.application;

import android.app.Activity;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.IShareData;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.utils.ShareUtils;

/**
 * 基础模块需要的宿主页面：登录页、分享菜单
 */
public class AppHostPages implements ModuleCommImpl.HostPages {

    /**
     * 登录失效（1202）等情况：注销后打开登录页
     *
     * @param isLogin     true 先注销当前用户
     * @param isShowClose 登录页是否可返回
     */
    @Override
    public void openLoginPage(final boolean isLogin, final boolean isShowClose) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    SystemManager.getInstance().logoutByOpenLoginPage(isShowClose);
                } else {
                    PageHelper.openLoginPage(isShowClose);
                }
            }
        });
    }

    @Override
    public void openShareMenu(final IShareData shareData) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = BaseActivity.getForegroundActivity();
                if (activity == null) {
                    return;
                }
                ShareUtils.share(activity, shareData.getShareTitle(), shareData.getShareUrl(),
                        shareData.getShareDescription(), shareData.getShareThumbnail(), shareData.getShareUrl());
            }
        });
    }

    /**
     * 本应用没有延后执行的分享
     */
    @Override
    public void checkShareLaterAction() {
    }
}
