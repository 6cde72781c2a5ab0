/*
 * Wraps a response body so that each read from it tells a ProgressResponseListener the bytes read
 * so far, the expected length and whether the end has been reached. source() lazily builds one
 * buffered, counting source over the wrapped body's source and hands back that same instance on
 * later calls, so every consumer of the body reads through the counter. Type and length are passed
 * through from the wrapped body.
 */
package com.module.basis.system.net.upload;

import com.module.basis.util.log.LogUtil;

import java.io.IOException;

import okio.BufferedSource;
import okio.Source;

import okio.Buffer;
import okio.ForwardingSource;
import okhttp3.MediaType;
import okio.Okio;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    private final ResponseBody responseBody;
    //进度回调接口
    private final ProgressResponseListener progressListener;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    /**
     * 构造函数，赋值
     *
     * @param responseBody     待包装的响应体
     * @param progressListener 回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的响应体的contentType（）方法
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength（）方法
     *
     * @return long
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Wrapping happens only once, so repeated calls share one buffered source and one running
        // total.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            try {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                progressListener.onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
