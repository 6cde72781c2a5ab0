package com.solrifen.pluginimpl.ossupload.aliyunoss;

import com.solrifen.pluginimpl.UploadFileImpl;

import java.util.List;

/**
 * Follows one batch upload: start gets the result list (one entry per file, filled in as files
 * finish), end comes once every file has finished, error when the batch cannot start.
 */
public interface AliYunOSSUploadSimpleListener {

    void start(List<UploadFileImpl.UploadFileResult> uploadFileResults);

    void end();

    void error(String message);
}
