package com.module.basis.system.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.module.basis.system.boot.BasisApplication;
import com.module.basis.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 所有OkHttp客户端共用的Cookie：按域名保存（持久化到SharedPreferences，重启后会话仍在），
 * 并同步到WebView的CookieManager，H5页面可以使用同一个会话。
 */
public class CookieJarManager implements CookieJar {
    private static final String SP_NAME = "basis_cookies";

    private static volatile CookieJarManager mInstance;

    /** 域名 -> (名称|路径 -> Cookie) */
    private final Map<String, Map<String, Cookie>> mCookies = new LinkedHashMap<>();
    private boolean mLoaded;

    private CookieJarManager() {
    }

    public static CookieJarManager getInstance() {
        if (mInstance == null) {
            synchronized (CookieJarManager.class) {
                if (mInstance == null) {
                    mInstance = new CookieJarManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        loadPersistent();
        for (Cookie cookie : cookies) {
            Map<String, Cookie> domainCookies = mCookies.get(cookie.domain());
            if (domainCookies == null) {
                domainCookies = new LinkedHashMap<>();
                mCookies.put(cookie.domain(), domainCookies);
            }
            String key = cookie.name() + "|" + cookie.path();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                // 过期时间在过去表示删除
                domainCookies.remove(key);
            } else {
                domainCookies.put(key, cookie);
            }
            persist(cookie.domain());
            syncToWebView(url, cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        loadPersistent();
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, Cookie>> entry : mCookies.entrySet()) {
            boolean removed = false;
            Iterator<Cookie> iterator = entry.getValue().values().iterator();
            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                if (cookie.expiresAt() < now) {
                    iterator.remove();
                    removed = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (removed) {
                persist(entry.getKey());
            }
        }
        return result;
    }

    private void syncToWebView(HttpUrl url, Cookie cookie) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url.scheme() + "://" + cookie.domain(), cookie.toString());
        } catch (Throwable e) {
            // 没有WebView时只保存在这里
            LogUtil.w("sync cookie to WebView failed: " + e.getMessage());
        }
    }

    private SharedPreferences getSp() {
        Context context = BasisApplication.getApplication();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 只保存有过期时间的Cookie，会话Cookie在进程结束时失效 */
    private void persist(String domain) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        Set<String> values = new HashSet<>();
        Map<String, Cookie> domainCookies = mCookies.get(domain);
        if (domainCookies != null) {
            for (Cookie cookie : domainCookies.values()) {
                if (cookie.persistent()) {
                    values.add(cookie.toString());
                }
            }
        }
        if (values.isEmpty()) {
            sp.edit().remove(domain).apply();
        } else {
            sp.edit().putStringSet(domain, values).apply();
        }
    }

    private void loadPersistent() {
        if (mLoaded) {
            return;
        }
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        mLoaded = true;
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (!(entry.getValue() instanceof Set)) {
                continue;
            }
            String domain = entry.getKey();
            HttpUrl url = HttpUrl.parse("http://" + domain + "/");
            if (url == null) {
                continue;
            }
            for (Object value : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, String.valueOf(value));
                if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                    continue;
                }
                Map<String, Cookie> domainCookies = mCookies.get(cookie.domain());
                if (domainCookies == null) {
                    domainCookies = new LinkedHashMap<>();
                    mCookies.put(cookie.domain(), domainCookies);
                }
                domainCookies.put(cookie.name() + "|" + cookie.path(), cookie);
            }
        }
    }
}
