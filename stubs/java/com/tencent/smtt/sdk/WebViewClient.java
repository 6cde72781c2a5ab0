// Stand-in for the X5 web view client (not served by any registry); the X5 WebView stand-in
// forwards the system web view's callbacks to it.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }
}
