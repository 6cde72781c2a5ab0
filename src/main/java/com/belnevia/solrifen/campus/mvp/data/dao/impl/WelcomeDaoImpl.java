/*
 * Supplies the start-page ad from a JSON copy in the shared-preferences cache or from a server
 * call. loadStartPageAd prefers the cache and falls back to a fetch that refreshes it, while
 * loadStartPageNextAd always fetches and leaves the cache untouched.
 */
package com.belnevia.solrifen.campus.mvp.data.dao.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.mvp.data.dao.IWelcomeDao;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;

public class WelcomeDaoImpl implements IWelcomeDao {

    @Override
    public AdItem loadStartPageAd() {
        String adJson = SPCacheUtil.getString("app_start_page_ad_url", "");
        AdItem adItem = null;
        // A missing or empty cache entry skips parsing. A parse failure is logged only in debug
        // mode and leaves adItem null, which sends the call to the server.
        if (!TextUtils.isEmpty(adJson)) {
            try {
                adItem = JSON.parseObject(adJson, AdItem.class);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
        }
        return adItem != null ? adItem : loadServerStartPageAdConfig(true);
    }

    private AdItem loadServerStartPageAdConfig(boolean isSaveToCache) {
        AdItem adItem = new CpdailyProtocol().getAppStartAd();
        // A null server result is not written, so any earlier cached string stays in place.
        if (isSaveToCache && adItem != null) {
            SPCacheUtil.putString("app_start_page_ad_url", JSON.toJSONString(adItem));
        }
        return adItem;
    }

    @Override
    public AdItem loadStartPageNextAd() { //强制从服务器加载最新的配置，不写入缓存
        return loadServerStartPageAdConfig(false);
    }
}
