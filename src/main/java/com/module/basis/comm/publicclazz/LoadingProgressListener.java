package com.module.basis.comm.publicclazz;

/**
 * 加载进度回调
 */
public interface LoadingProgressListener {
    /**
     * @param current 已经传输的字节数
     * @param total   总字节数
     */
    void onProgress(long current, long total);
}
