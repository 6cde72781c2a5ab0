package com.belnevia.solrifen.campus.mvp.presenter.app;

import com.module.basis.ui.mvp.BaseCommPresenter;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.mvp.view.app.IWelcomeView;

/**
 * 启动页：记录欢迎页的显示起始时间，随后的引导由权限回调交给 SystemBootManager
 */
public class WelcomePresenter extends BaseCommPresenter<IWelcomeView> {

    public WelcomePresenter() {
    }

    @Override
    protected void startShow() {
        SystemBootManager.getInstance().bootGuide(SystemBootManager.WELCOME_PAGE_OPEN, mView.getPageActivity());
    }
}
