package com.module.basis.util.image;

import java.io.File;

public interface LoadingImageListener {
	/**
	 * 加载完毕回调
	 * @param byteArray 图片压缩的字节数组
	 * @param file 图片的文件
	 */
	void loadingImageFinish(byte[] byteArray, File file);

    /**
     * Progress update; this interface fixes no range for the value.
     */
    void setProgress(int progress);
}
