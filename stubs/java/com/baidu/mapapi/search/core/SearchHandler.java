// Part of the stand-in for the Baidu map SDK searches (not served by any registry): answers are
// delivered on the main thread, like the SDK's, and never after destroy().
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public class SearchHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public void answer(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    answer.run();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
