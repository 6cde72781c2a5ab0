package com.module.basis.comm;

import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.UploadFileParameter;

import java.util.Map;

/**
 * 网络请求、下载与上传
 */
public interface NetComm {

    /** 加载对象数据的类型：对象存储的上传凭证 */
    int LOAD_OBJECT_OSS_TOKEN = 1;

    /**
     * 同步下载，成功后回调保存的文件路径，失败时执行error
     */
    String download(String url, String path, DownloadSuccess success, Runnable error);

    /**
     * @param type get 或 post
     * @return 无网络时为null，否则为 {data, contentType, bytes}
     */
    Object[] requestNetwork(String type, String url, Map<String, String> headers, Map<String, String> params);

    void upload(UploadFileParameter uploadFileParameter);

    /**
     * 同步请求并把返回的data解析为clazz
     */
    <T> T loadObjectData(String url, Class<T> clazz, int type);
}
