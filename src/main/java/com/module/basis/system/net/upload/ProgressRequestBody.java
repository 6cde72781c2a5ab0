/*
 * Wraps an existing request body so that each chunk written to the network is reported to an
 * UploadFileListener as a running byte count against the total length. writeTo builds a counting
 * sink around OkHttp's sink, lets the wrapped body write through it, then flushes. Type and length
 * come straight from the wrapped body, and any failure while writing goes to the same listener as
 * a failed result before it is passed on as an IOException.
 */
package com.module.basis.system.net.upload;

import android.os.SystemClock;

import com.module.basis.comm.publicclazz.UploadFileListener;
import com.module.basis.util.log.LogUtil;

import java.io.IOException;

import okio.BufferedSink;
import okio.Sink;

import okio.Buffer;
import okio.ForwardingSink;
import okhttp3.MediaType;
import okio.Okio;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {

    //实际待包装的请求体
    private final RequestBody requestBody;
    //进度回调接口
    private final UploadFileListener progressListener;
    //包装完成的BufferedSink
    private BufferedSink bufferedSink;

    /**
     * 构造函数，赋值
     *
     * @param requestBody      待包装的请求体
     * @param progressListener 回调接口
     */
    public ProgressRequestBody(RequestBody requestBody, UploadFileListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // The wrapped body's length is also the progress total, so a body that reports -1 gives -1
        // as the total in every progress callback.
        return requestBody.contentLength();
    }

    /**
     * 重写调用实际的请求体的writeTo（）方法
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Every error, OutOfMemoryError included, is caught here and reported to the listener as a
        // failure with code 995. The error is then rethrown to the caller as an IOException.
        try {
            //包装
            bufferedSink = Okio.buffer(sink(sink));
            //写入
            requestBody.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }  catch (OutOfMemoryError e) {
            // On OutOfMemoryError a collection is requested and the thread pauses 100 ms before
            // the failure is reported, and the error then leaves as an IOException rather than as
            // an Error.
            System.gc();
            SystemClock.sleep(100);
            progressListener.result(false, null, "{\"code\":995}");
            throw new IOException(e);
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
            progressListener.result(false, null, "{\"code\":995}");
            // IOExceptions are rethrown unchanged and anything else is wrapped, so from either
            // catch block the caller receives an IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink sink(Sink sink) {
        // Each call makes a fresh sink with its own counters, so counting starts again from zero
        // whenever writeTo wraps a sink.
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The bytes are passed on before counting, so progress reflects data already
                // handed to the underlying sink, and a write that throws reports nothing.
                super.write(source, byteCount);
                // The total is fetched on the first write and cached; a result of 0 leaves it at
                // 0, so it is asked again on the next write, while -1 is kept. Example: a
                // 20000-byte body written as 8192, 8192 and 3616 bytes reports 8192/20000,
                // 16384/20000, then 20000/20000.
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                progressListener.onProgress(bytesWritten, contentLength);

            }
        };
    }
}
