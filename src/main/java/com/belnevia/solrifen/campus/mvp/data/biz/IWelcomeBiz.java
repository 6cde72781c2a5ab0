package com.belnevia.solrifen.campus.mvp.data.biz;

/**
 * 启动页业务
 */
public interface IWelcomeBiz {

    /**
     * 加载启动页广告，结果交给 callback
     */
    void loadStartPageAd(StartPageAdCallback callback);
}
