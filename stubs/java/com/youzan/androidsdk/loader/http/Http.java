// Stand-in for the shop SDK (com.youzan.androidsdk.loader.http): sends a shop query over HTTP to the shop service (the
// setting `shop_api` in assets/app_config.properties) with the synced access token, and answers it on the UI thread.
// The service answers {"response": ...} or {"error_response": {"code": n, "msg": "..."}}.
package com.youzan.androidsdk.loader.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.basic.WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Http {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static String origin;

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

    /** A null value is left out of the request. */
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
        final String token = WebUtil.getAccessToken(context);
        final String base = origin(context);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                YouzanException error = null;
                try {
                    result = query.parse(request(base + query.path(), query.post(), token));
                    for (Interceptor interceptor : interceptors) {
                        result = interceptor.intercept(result);
                    }
                } catch (YouzanException e) {
                    error = e;
                } catch (Exception e) {
                    error = new YouzanException("网络异常，请稍后重试");
                }
                final Object answer = result;
                final YouzanException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            query.onFailure(failure);
                        } else {
                            query.onSuccess(answer);
                        }
                    }
                });
            }
        });
    }

    private com.google.gson.JsonElement request(String url, boolean post, String token) throws Exception {
        StringBuilder form = new StringBuilder();
        if (token != null) {
            params.put("access_token", token);
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(15000);
        if (post) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JsonObject answer = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        if (answer.has("error_response")) {
            JsonObject error = answer.getAsJsonObject("error_response");
            throw new YouzanException(error.has("msg") ? error.get("msg").getAsString() : "", error.has("code") ? error.get("code").getAsInt() : 0);
        }
        return answer.get("response");
    }

    /** The shop's API origin from the app's settings file. */
    private static synchronized String origin(Context context) {
        if (origin == null) {
            Properties settings = new Properties();
            try (InputStream in = context.getApplicationContext().getAssets().open("app_config.properties")) {
                settings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (java.io.IOException ignored) {
            }
            origin = settings.getProperty("shop_api", "").trim();
        }
        return origin;
    }
}
