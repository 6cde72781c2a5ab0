package com.module.basis.system.net.upload;

/**
 * 下载（响应体读取）进度回调
 */
public interface ProgressResponseListener {
    /**
     * @param bytesRead     已读取的字节数
     * @param contentLength 总长度，未知时为-1
     * @param done          是否读取完成
     */
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
