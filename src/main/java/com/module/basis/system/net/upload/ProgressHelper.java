package com.module.basis.system.net.upload;

import com.module.basis.comm.publicclazz.UploadFileListener;

import java.io.IOException;

import okhttp3.Interceptor;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Add progress callback
 */
public class ProgressHelper {
    /**
     * ResponseBody 添加进度监听
     *
     * @param progressListener 回调
     */
    public static OkHttpClient addProgressResponseListener(OkHttpClient client, final ProgressResponseListener progressListener) {
        //Create a new OkHttpClient builder to add an interceptor for listening
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        //Add interceptors for progress
        clientBuilder.interceptors().add(new Interceptor() {
            // Runs for every call made through the returned client, and each response gets its own
            // ProgressResponseBody, so progress counters are never shared between calls.
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The original body is swapped for a wrapper, so progress is reported while the
                // body is read, not when the headers arrive.
                Response originalResponse = chain.proceed(chain.request());
                //Wrap response.body() to intercept the ResponseBody and put ProgressResponseListener to it
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        });
        return clientBuilder.build();
    }

    /**
     * RequestBody 添加进度监听
     *
     * @param progressRequestListener 回调
     */
    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, UploadFileListener progressRequestListener) {
        //Generate a request body with UploadFileListener
        return new ProgressRequestBody(requestBody, progressRequestListener);
    }
}
