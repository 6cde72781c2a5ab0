package com.ixdetec.sop.api.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixdetec.sop.api.models.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the sticker API requests: a GET of baseUrl + path on a background thread, answered on
 * the main thread. The server is set once with setBaseUrl; without it every request fails.
 */
public class NetRequest {

    private static String baseUrl;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    protected void request(final String path, final ResponseCallback callback) {
        if (TextUtils.isEmpty(baseUrl)) {
            deliverFailure(callback, new IllegalStateException("sticker api server not set"));
            return;
        }
        final String url = baseUrl + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                    }
                    final RawResponse response = new RawResponse(code, conn.getResponseMessage(), out.toString("UTF-8"));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(callback, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void deliverFailure(final ResponseCallback callback, final Throwable e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }
}
