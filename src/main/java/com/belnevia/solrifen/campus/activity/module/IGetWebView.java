package com.belnevia.solrifen.campus.activity.module;

import android.webkit.WebView;

/**
 * 取当前页面的 WebView（可能尚未创建，返回 null）
 */
public interface IGetWebView {
    WebView getWebView();
}
