package com.module.basis.update;

/**
 * 版本检查与新版本下载的回调，都在主线程调用
 */
public interface OnUpdateListener {
    void onStartCheck();

    /** 检查结束，失败时updateInfo为null */
    void onFinishCheck(UpdateInfo updateInfo);

    void onStartDownload();

    /** 下载进度0-100 */
    void onDownloading(int progress);

    void onFinshDownload();
}
