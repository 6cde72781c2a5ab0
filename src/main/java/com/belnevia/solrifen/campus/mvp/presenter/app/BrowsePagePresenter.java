/*
 * Presenter that takes the view's CordovaHolder when showing starts and forwards URL loads to it.
 * loadUrl relies on startShow having run first.
 */
package com.belnevia.solrifen.campus.mvp.presenter.app;

import com.module.basis.ui.mvp.BaseCommPresenter;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.mvp.view.app.IBrowsePageView;

public class BrowsePagePresenter extends BaseCommPresenter<IBrowsePageView> {
    private CordovaHolder mCordovaHolder;

    public BrowsePagePresenter() {
    }

    @Override
    protected void startShow() {
        mCordovaHolder = mView.getCordovaHolder();
        mView.show();
    }

    public void loadUrl( String url ) {
        mCordovaHolder.loadUrl( url );
    }
}
