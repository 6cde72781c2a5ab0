/*
 * Uploads a batch of local or remote files to an Alibaba Cloud OSS bucket using short-lived STS
 * credentials. A single shared instance fetches fresh credentials through ModuleCommImpl on each
 * upload call, caches them in shared preferences, and then creates or updates one OSSClient with
 * them. Each UploadFileResult entry is prepared first: URLs are downloaded, other images are
 * compressed, and GIFs and videos pass through unchanged. An asynchronous put is then started for
 * the entry. Each put callback marks its matching entry finished in setUploadResult, and the
 * listener's end is called once no unfinished entries remain.
 */
package com.solrifen.pluginimpl.ossupload;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.NetComm;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSConfig;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadListener;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;
import com.solrifen.pluginimpl.ossupload.aliyunoss.PutObjectTask;

import java.io.File;
import java.util.List;

import unnamed.ConfigReader;
import unnamed.FileUtils;
import unnamed.Md5Utils;

public class AliYunOSSHelper {
    // 对象存储地址与存储空间取自应用配置 app_config.properties
    private static final String ENDPOINT = ConfigReader.getValue(ModuleCommImpl.getInstance().getContext(), "ossEndpoint");
    private static final String BUCKET = ConfigReader.getValue(ModuleCommImpl.getInstance().getContext(), "ossBucket");
    public static final String OSS_FILE_URL = "http://demo-bucket.oss.example/";
    /**
     * Shared-preferences key under which the last fetched credential config is stored as a string.
     */
    private String aliyun_oss_config = "aliyun_oss_config";
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AliYunOSSHelper mAliYunOSSHelper;
    /**
     * Holds the STS credentials and their expiry. getOSSStsTokenCredentialProvider reads it, so
     * checkConfig must run before a client is built.
     */
    private AliYunOSSConfig mConfig;
    private OSSClient mOSSClient;

    private AliYunOSSHelper() {
    }

    public static AliYunOSSHelper getInstance() {
        if (mAliYunOSSHelper == null) {
            synchronized (AliYunOSSHelper.class) {
                if (mAliYunOSSHelper == null) {
                    mAliYunOSSHelper = new AliYunOSSHelper();
                }
            }
        }
        return mAliYunOSSHelper;
    }

    /**
     * Returns true only when the stored config parsed and had not yet expired. Either way it then
     * fetches a new token, stamps a new expiry, stores it and replaces mConfig.
     */
    public boolean checkConfig() {
        boolean cache = false;
        String cacheConfig = ModuleCommImpl.getInstance().loadSpCache(aliyun_oss_config, String.class, "");
        if (!TextUtils.isEmpty(cacheConfig)) {
            mConfig = ModuleCommImpl.getInstance().parseObject(cacheConfig, AliYunOSSConfig.class);
            if (mConfig != null && System.currentTimeMillis() < mConfig.expiration) {
                cache = true;
            }
        }
        long time = SystemClock.uptimeMillis();
        mConfig = ModuleCommImpl.getInstance().loadObjectData(null, AliYunOSSConfig.class, NetComm.LOAD_OBJECT_OSS_TOKEN);
        // Expiry is the current time plus 120,000,000 ms, minus the time the fetch took and 200 ms
        // more; a fetch lasting 300 ms gives now + 119,999,500 ms. If the fetch returned null,
        // this line throws.
        mConfig.expiration = System.currentTimeMillis() + (10 * 12 * 1000000 - (SystemClock.uptimeMillis() - time) - 200);
        ModuleCommImpl.getInstance().refreshSpCache(aliyun_oss_config, String.class, mConfig);
        return cache;
    }

    /**
     * A new client is created only once. After that, the credentials that checkConfig just
     * loaded are swapped in on every call.
     */
    public void buildClient() {
        boolean cache = checkConfig();
        if (mOSSClient == null) {
            createOSSClient();
        } else {
            mOSSClient.updateCredentialProvider(getOSSStsTokenCredentialProvider());
        }
    }

    private void createOSSClient() {
        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = getOSSStsTokenCredentialProvider();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        conf.setPathStyleAccessEnable(true); // 地址为 endpoint/bucket/object
        conf.setCustomPathPrefixEnable(true); // 保留 endpoint 中的路径
        OSSLog.enableLog(); // 开启OSS日志
        mOSSClient = new OSSClient(ModuleCommImpl.getInstance().getContext(), ENDPOINT, ossStsTokenCredentialProvider, conf);
    }

    @NonNull
    private OSSStsTokenCredentialProvider getOSSStsTokenCredentialProvider() {
        // Builds the provider from the fields of mConfig, so mConfig must already be loaded.
        return new OSSStsTokenCredentialProvider(mConfig.accessKeyId, mConfig.accessKeySecret, mConfig.securityToken);
    }

    public void uploadFile(List<String> filePaths, String ossPath, boolean sync, boolean showProgress, List<UploadFileImpl.UploadFileResult> uploadFileResults,
                           AliYunOSSUploadSimpleListener aliYunOSSUploadSimpleListener) {
        // Any exception while fetching credentials or building the client goes to the listener's
        // error, and nothing is uploaded; end is not called in that case.
        try {
            buildClient();
        } catch (Exception e) {
            aliYunOSSUploadSimpleListener.error(e.getMessage());
            return;
        }
        uploadSingleFile(filePaths, ossPath, sync, showProgress, uploadFileResults, aliYunOSSUploadSimpleListener);
    }

    /**
     * 数据上传
     *
     * @param filePath
     * @param ossFolder
     * @param sync
     */
    private void uploadSingleFile(List<String> filePath, String ossFolder, boolean sync, boolean showProgress, List<UploadFileImpl.UploadFileResult> uploadFileResults,
                                  AliYunOSSUploadSimpleListener aliYunOSSUploadSimpleListener) {
        // Works through uploadFileResults, using each entry's localPath as the source. An entry
        // that cannot be downloaded is finished at once as failed; the put callbacks finish the
        // rest later.
        for (final UploadFileImpl.UploadFileResult uploadFileResult : uploadFileResults) {
            String filePathStr = uploadFileResult.localPath;
            if (filePathStr.startsWith("http:") || filePathStr.startsWith("https:")) {
                // 执行下载资源
                uploadFileResult.deleteLocal = true;
                // Downloaded copies go into the app data folder, named by the MD5 of the URL, and
                // are flagged for deletion once their upload finishes.
                String fileDir = ModuleCommImpl.getInstance().getAppDataPath();
                File f = new File(fileDir);
                if (f != null && !f.exists()) {
                    f.mkdirs();
                }
                String file = fileDir + File.separator + Md5Utils.md5Text(filePathStr);
                ModuleCommImpl.getInstance().download(filePathStr, file, new DownloadSuccess() {
                    @Override
                    public void success(String path) {
                        // 下载成功
                        uploadFileResult.uploadPath = path;
                        if (path.endsWith(".webp")) {
                            String jpgPath = ModuleCommImpl.getInstance().compressImage(path);
                            if (!TextUtils.isEmpty(jpgPath)) {
                                new File(path).delete();
                                uploadFileResult.uploadPath = jpgPath;
                            }
                        }
                        String file = uploadFileResult.uploadPath;
                        // Takes the extension from the last dot. A downloaded path ending in
                        // photo.jpg turns ossFile dir/42 into dir/42.jpg; the path must contain a
                        // dot.
                        String suffix = file.substring(file.lastIndexOf("."));
                        uploadFileResult.remotePath = uploadFileResult.remotePath + suffix;
                        uploadFileResult.ossFile = uploadFileResult.ossFile + suffix;
                    }
                }, null);
                // This check sees a path only if the success callback ran before download
                // returned. Otherwise the entry is reported as failed, with the URL as its path,
                // and the loop moves on.
                if (TextUtils.isEmpty(uploadFileResult.uploadPath)) {
                    // 下载失败，本项记为上传失败
                    uploadFileResult.uploadPath = filePathStr;
                    setUploadResult(uploadFileResults, filePathStr, false, "下载失败", aliYunOSSUploadSimpleListener);
                    continue;
                }
            } else if (FileUtils.isGifFile(filePathStr) || FileUtils.isVideoFile(filePathStr)) {
                uploadFileResult.uploadPath = filePathStr;
            } else {
                // Other local files are compressed. When the result is missing or its File cannot
                // be made, the original path is uploaded instead.
                String jpgPath = ModuleCommImpl.getInstance().compressImage(filePathStr);
                File f = null;
                try {
                    f = new File(jpgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (f == null || !f.exists()) {
                    jpgPath = filePathStr;
                }
                uploadFileResult.uploadPath = jpgPath;
            }
            // Creates the client if none exists yet, using the credentials in mConfig.
            if (mOSSClient == null) {
                createOSSClient();
            }
            // The put runs asynchronously. Its callbacks find the entry again by comparing the
            // request's upload file path with uploadPath, so that value must not change after this
            // point.
            new PutObjectTask(mOSSClient, BUCKET, uploadFileResult.ossFile, uploadFileResult.uploadPath, new AliYunOSSUploadListener() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    setUploadResult(uploadFileResults, request.getUploadFilePath(), true, null, aliYunOSSUploadSimpleListener);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Joins both exception messages into one text, leaving a side empty when that
                    // exception is null.
                    String msg = "{\"clientExcepion\":" + (clientException != null ? clientException.getMessage() : "") + ", \"serviceException\":" + (serviceException != null ? serviceException.getMessage() : "") + "}";
                    setUploadResult(uploadFileResults, request.getUploadFilePath(), false, msg, aliYunOSSUploadSimpleListener);
                }
            }).asyncPutObjectFromLocalFile();
        }
    }

    /**
     * Locks on both this helper and the list, since callbacks from separate uploads can arrive on
     * different threads. Only the first unfinished entry with an equal uploadPath is updated, so
     * entries sharing a path are finished one per callback. A failed entry loses its remotePath
     * and keeps the message.
     */
    private synchronized void setUploadResult(List<UploadFileImpl.UploadFileResult> uploadFileResults, String uploadFilePath, boolean success, String msg, AliYunOSSUploadSimpleListener aliYunOSSUploadSimpleListener) {
        synchronized (uploadFileResults) {
            for (UploadFileImpl.UploadFileResult uploadFileResult : uploadFileResults) {
                if (uploadFileResult.taskFinish) {
                    continue;
                }
                if (uploadFileResult.uploadPath.equals(uploadFilePath)) {
                    // 设置成功标记
                    uploadFileResult.success = success;
                    if (!success) {
                        uploadFileResult.remotePath = null;
                        uploadFileResult.message = msg;
                    }
                    uploadFileResult.taskFinish = true;
                    if (uploadFileResult.deleteLocal) {
                        new File(uploadFileResult.uploadPath).delete();
                    }
                    break;
                }
            }
            // Counts down from the list size for each finished entry. With three entries of which
            // two are finished, unFinish is 1 and end is not yet called.
            int unFinish = uploadFileResults.size();
            for (UploadFileImpl.UploadFileResult uploadFileResult : uploadFileResults) {
                unFinish = uploadFileResult.taskFinish ? --unFinish : unFinish;
            }
            if (unFinish <= 0) {
                aliYunOSSUploadSimpleListener.end();
            }
        }
    }

}
