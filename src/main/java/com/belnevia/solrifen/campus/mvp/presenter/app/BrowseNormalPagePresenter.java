package com.belnevia.solrifen.campus.mvp.presenter.app;

import com.module.basis.ui.mvp.BaseCommPresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IBrowseNormalPageView;

/**
 * 普通网页（不带 Cordova）
 */
public class BrowseNormalPagePresenter extends BaseCommPresenter<IBrowseNormalPageView> {

    public BrowseNormalPagePresenter() {
    }

    @Override
    protected void startShow() {
        mView.show();
    }

    public void loadUrl(String url) {
        mView.loadUrl(url);
    }
}
