package com.solrifen.pluginimpl.ossupload.aliyunoss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads one local file to the object store under the given key, reporting to the listener.
 */
public class PutObjectTask {

    private final OSS oss;
    private final String bucket;
    private final String objectKey;
    private final String uploadFilePath;
    private final AliYunOSSUploadListener listener;

    public PutObjectTask(OSS oss, String bucket, String objectKey, String uploadFilePath, AliYunOSSUploadListener listener) {
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.listener = listener;
    }

    /**
     * Starts the upload in the background; the listener is called from the client's threads.
     */
    public void asyncPutObjectFromLocalFile() {
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                listener.onProgress(request, currentSize, totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                listener.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                listener.onFailure(request, clientException, serviceException);
            }
        });
    }
}
