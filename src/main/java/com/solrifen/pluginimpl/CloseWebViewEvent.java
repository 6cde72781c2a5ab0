package com.solrifen.pluginimpl;

/**
 * H5 关闭页面并要求回到首页时发出的事件（closeWebView 的 toDeep 为 0）
 */
public class CloseWebViewEvent {
}
