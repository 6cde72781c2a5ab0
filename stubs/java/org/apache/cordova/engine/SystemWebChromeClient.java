// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Chrome client of the default engine: loading progress and page titles go to the
// engine; file choosers go to the host's IFileChooserHook (fork member, set through
// setFileChooserHook) and are cancelled when no hook is set.
package org.apache.cordova.engine;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SystemWebChromeClient extends WebChromeClient {

    protected final SystemWebViewEngine parentEngine;
    private IFileChooserHook fileChooserHook;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    public void setFileChooserHook(IFileChooserHook fileChooserHook) {
        this.fileChooserHook = fileChooserHook;
    }

    public IFileChooserHook getFileChooserHook() {
        return fileChooserHook;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        parentEngine.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        parentEngine.onReceivedTitle(title);
    }

    // Old web views call these (not part of the public WebChromeClient API).
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "*/*", "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (fileChooserHook != null) {
            fileChooserHook.openFileChooser(uploadMsg, acceptType, capture);
        } else {
            uploadMsg.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback,
            FileChooserParams fileChooserParams) {
        if (fileChooserHook != null) {
            return fileChooserHook.onShowFileChooser(webView, filePathsCallback, fileChooserParams);
        }
        return false;
    }
}
