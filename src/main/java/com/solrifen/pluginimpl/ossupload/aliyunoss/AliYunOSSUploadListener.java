package com.solrifen.pluginimpl.ossupload.aliyunoss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Follows the upload of one file to the object store.
 */
public interface AliYunOSSUploadListener {

    void onProgress(PutObjectRequest request, long currentSize, long totalSize);

    void onSuccess(PutObjectRequest request, PutObjectResult result);

    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
