// Stand-in for the e-book reader plug-in API (not served by any registry). Plain stand-in: no
// reader plug-in can be installed here, so every launch (a book link, the bookshelf, the book
// store) answers onPluginNotInstall().
package com.ireader.plug.api;

import android.app.Activity;

public class IreaderPlugApi {

    /** Plug-in downloads allowed per day. */
    public static final int MAX_DOWNLOAD_TIMES = 3;

    public interface OnLaunchPluginCallback {
        /** Enter and exit animations for the plug-in screen. */
        int[] onGetLaunchAnimResIdArr();

        void onPluginNotInstall();

        void onError(int errCode, String errMsg);
    }

    /** Opens a book link in the reader. */
    public static void a(Activity activity, String url, OnLaunchPluginCallback callback) {
        launch(activity, callback);
    }

    /** Opens the bookshelf. */
    public static void a(Activity activity, OnLaunchPluginCallback callback) {
        launch(activity, callback);
    }

    /** Opens the book store. */
    public static void b(Activity activity, OnLaunchPluginCallback callback) {
        launch(activity, callback);
    }

    private static void launch(Activity activity, OnLaunchPluginCallback callback) {
        if (callback == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            callback.onError(-1, "activity not available");
            return;
        }
        callback.onPluginNotInstall();
    }
}
