// Stand-in for the shop SDK (com.youzan.androidsdk.basic): URL scheme check and the token store behind sync/logout.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.tool.Preference;

public final class WebUtil {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_COOKIE_KEY = "cookie_key";
    private static final String KEY_COOKIE_VALUE = "cookie_value";
    private static final String KEY_COOKIE_HOSTS = "cookie_hosts";
    private static final String EXPIRED = "=; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT";

    private WebUtil() {
    }

    /** "//host/p" and "host/p" get "https:"; a url that already has a scheme is returned as it is. */
    public static String checkIfAddScheme(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        return url.startsWith("//") ? "https:" + url : "https://" + url;
    }

    /** Stores the token; pages pick it up through {@link #applyToken}. */
    public static void sync(Context context, YouzanToken token) {
        if (token == null) {
            return;
        }
        Preference.putString(context, KEY_ACCESS_TOKEN, token.getAccessToken());
        Preference.putString(context, KEY_COOKIE_KEY, token.getCookieKey());
        Preference.putString(context, KEY_COOKIE_VALUE, token.getCookieValue());
    }

    public static String getAccessToken(Context context) {
        return Preference.getString(context, KEY_ACCESS_TOKEN);
    }

    /** Sets the stored login cookie for the url's host, if a token with a cookie has been synced. */
    public static void applyToken(Context context, String url) {
        String key = Preference.getString(context, KEY_COOKIE_KEY);
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(host)) {
            return;
        }
        String value = Preference.getString(context, KEY_COOKIE_VALUE);
        CookieManager.getInstance().setCookie(url, key + "=" + (value == null ? "" : value));
        String hosts = Preference.getString(context, KEY_COOKIE_HOSTS);
        if (hosts == null || !("," + hosts + ",").contains("," + host + ",")) {
            Preference.putString(context, KEY_COOKIE_HOSTS, hosts == null ? host : hosts + "," + host);
        }
    }

    /** Forgets the token and expires its cookie on every host it was set for. */
    public static void clear(Context context) {
        String key = Preference.getString(context, KEY_COOKIE_KEY);
        String hosts = Preference.getString(context, KEY_COOKIE_HOSTS);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(hosts)) {
            CookieManager manager = CookieManager.getInstance();
            for (String host : hosts.split(",")) {
                for (String scheme : new String[]{"https://", "http://"}) {
                    // emptied first, then expired, so it is gone even where an expired cookie is ignored
                    manager.setCookie(scheme + host, key + "=");
                    manager.setCookie(scheme + host, key + EXPIRED);
                }
            }
        }
        Preference.remove(context, KEY_ACCESS_TOKEN, KEY_COOKIE_KEY, KEY_COOKIE_VALUE, KEY_COOKIE_HOSTS);
    }
}
