/*
 * Fetches the start-page ad through a WelcomeDaoImpl built once in the constructor.
 * loadStartPageAd always asks for the server's latest ad, skips the cache, and passes the result,
 * possibly null, straight to the callback.
 */
package com.belnevia.solrifen.campus.mvp.data.biz.impl;

import com.belnevia.solrifen.campus.mvp.data.biz.IWelcomeBiz;
import com.belnevia.solrifen.campus.mvp.data.biz.StartPageAdCallback;
import com.belnevia.solrifen.campus.mvp.data.dao.IWelcomeDao;
import com.belnevia.solrifen.campus.mvp.data.dao.impl.WelcomeDaoImpl;

/**
 * 启动页
 *
 */

public class WelcomeBizImpl implements IWelcomeBiz {
    private IWelcomeDao mWelcomeDao;

    public WelcomeBizImpl() {
        mWelcomeDao = new WelcomeDaoImpl();
    }

    @Override
    public void loadStartPageAd(StartPageAdCallback callback) {
        callback.show(mWelcomeDao.loadStartPageNextAd());
    }
}
