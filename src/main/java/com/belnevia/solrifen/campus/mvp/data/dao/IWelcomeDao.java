/*
 * Contract for obtaining the start-page ad, either cache-first or directly from the server.
 */
package com.belnevia.solrifen.campus.mvp.data.dao;

import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

public interface IWelcomeDao {

    /**
     * 加载启动页广告
     * @return
     */
    AdItem loadStartPageAd();

    /**
     * 加载启动页广告, 服务器最新配置
     * @return
     */
    AdItem loadStartPageNextAd();
}
