// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Fork-only: lets the host answer a page's <input type="file">.
package org.apache.cordova.engine;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface IFileChooserHook {

    /** Old web views: one file goes back through uploadMsg (null when cancelled). */
    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    /** @return true when the hook takes the request and will call filePathsCallback once. */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback,
            WebChromeClient.FileChooserParams fileChooserParams);
}
