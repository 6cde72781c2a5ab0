// Stand-in for the shop SDK (com.youzan.androidsdk.loader.http): builds a shop query and answers it on the UI thread.
package com.youzan.androidsdk.loader.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.androidsdk.YouzanException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Http {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final List<Interceptor> interceptors = new ArrayList<>();

    private Http(Context context) {
        this.context = context;
    }

    public static Http attach(Context context) {
        return new Http(context);
    }

    public static Http attach(Context context, boolean flag) {
        return new Http(context);
    }

    public Http put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Http intercept(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return this;
    }

    /** The callback comes later on the UI thread, never inside this call. */
    public void with(final Query query) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Object result = query.emptyResult();
                try {
                    for (Interceptor interceptor : interceptors) {
                        result = interceptor.intercept(result);
                    }
                } catch (YouzanException e) {
                    query.onFailure(e);
                    return;
                }
                query.onSuccess(result);
            }
        });
    }
}
