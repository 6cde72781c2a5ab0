// Stand-in for the IM SDK (com.alibaba.mobileim): holds the application the IM service was set up with.
package com.alibaba.mobileim.channel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class IMChannel {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    private static Handler sMainHandler;

    /**
     * Answers of the service reach the app on the main thread, after the current call returns.
     */
    public static synchronized void post(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
