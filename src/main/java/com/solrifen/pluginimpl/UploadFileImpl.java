/*
 * Uploads a list of local files and reports per-file results to a Cordova callback. The
 * constructor parses filePaths into filePathList through ModuleCommImpl and builds the remote
 * folder from the cached tenant_id. uploadFile builds one UploadFileResult with a generated remote
 * name for each non-empty path, then passes the paths, folder, results and a listener to
 * AliYunOSSHelper. Unless the caller supplied its own listener, the default one serializes the
 * whole result list back through sendPluginResult when the upload ends or fails.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.module.basis.comm.ModuleCommImpl;
import com.solrifen.pluginimpl.ossupload.AliYunOSSHelper;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

import unnamed.FileUtils;

public class UploadFileImpl {

    private List<String> filePathList;
    private String ossFolder;
    private CallbackContext callbackContext;
    private AliYunOSSUploadSimpleListener uploadSimpleListener;
    private Activity activity;

    public UploadFileImpl(String filePaths, final CallbackContext callbackContext, Activity activity, AliYunOSSUploadSimpleListener simpleListener) {
        this.filePathList = ModuleCommImpl.getInstance().parseArray(filePaths, String.class);
        String tenantId = ModuleCommImpl.getInstance().loadSpCache("tenant_id", String.class, "");
        this.activity = activity;
        this.uploadSimpleListener = simpleListener;
        this.callbackContext = callbackContext;

        // For example, tenant_id "t1" gives "t1/image/", and with no cached id the default ""
        // gives "/image/".
        ossFolder = tenantId + File.separator + "image" + "/";

    }

    public void uploadFile() {
        final List<UploadFileResult> uploadFileResults = new ArrayList<>(filePathList.size());

        // 拼接原始数据

        for (int i = 0; i < filePathList.size(); i++) {
            String filePath = filePathList.get(i);
            if (!TextUtils.isEmpty(filePath)) {
                // The index suffix keeps keys distinct when the same path appears twice, as in
                // "a.jpg_0" and "a.jpg_1".
                String localPathKey = filePath + "_" + i;
                String remotePath;
                String fileName;
                // Only names ending in .mp4 count as video and get a bare UUID name. Other files
                // get width and height embedded when FileUtils returns a two-element size, as in
                // uuid_x640_x480_x followed by the extension.
                if (filePath.toLowerCase().endsWith(".mp4")) {
                    fileName = UUID.randomUUID().toString() + ".mp4";
                } else {
                    String fileExtension = FileUtils.getExtension(filePath);
                    int[] imgWithHeight = FileUtils.getImageSize(filePath);
                    if (imgWithHeight != null && imgWithHeight.length == 2) {
                        fileName = UUID.randomUUID().toString() + "_x" + imgWithHeight[0] + "_x" + imgWithHeight[1] + "_x" + fileExtension;
                    } else {
                        fileName = UUID.randomUUID().toString() + fileExtension;
                    }
                }
                // remotePath has a leading separator and ossFile holds the same path without it,
                // e.g. "/t1/image/<uuid>.mp4" and "t1/image/<uuid>.mp4".
                remotePath = File.separator + ossFolder + fileName;
                // Empty paths get no entry, so this list can be shorter than filePathList.
                uploadFileResults.add(new UploadFileResult(filePath, remotePath, false, null, ossFolder + fileName, localPathKey));
            }
        }

        // A listener given to the constructor replaces the default completely, so sendPluginResult
        // is then not reached from this class.
        uploadSimpleListener = uploadSimpleListener != null ? uploadSimpleListener : new AliYunOSSUploadSimpleListener() {
            @Override
            public void start(List<UploadFileResult> uploadFileResults) {

            }

            @Override
            public void end() {
                // end posts the reply to the UI thread and sends nothing when activity is null;
                // error replies at once on whichever thread calls it.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendPluginResult(uploadFileResults, true);
                        }
                    });
                }
            }

            @Override
            public void error(String message) {
                sendPluginResult(uploadFileResults, false);
            }
        };

        // start receives the same list instance that goes to the helper and that sendPluginResult
        // later serializes.
        uploadSimpleListener.start(uploadFileResults);
        AliYunOSSHelper.getInstance().uploadFile(filePathList, ossFolder, false, false, uploadFileResults, uploadSimpleListener);
    }



    /** 发送结果 */
    private void sendPluginResult(List<UploadFileResult> uploadFileResults, boolean isSuccess) {
        try {
            // On failure every remotePath is emptied before serializing, yet the reply still
            // carries status OK.
            if (!isSuccess) {
                for (UploadFileResult uploadFileResult : uploadFileResults) {
                    uploadFileResult.remotePath = "";
                }
            }
            String uploadObjects = ModuleCommImpl.getInstance().convertJson(uploadFileResults);
            Log.i("上传测试日志:", "end uploadToOSS % message " + uploadObjects);
            JSONArray jsonArray = new JSONArray(uploadObjects);
            PluginResult result = new PluginResult(PluginResult.Status.OK, jsonArray);
            // keepCallback stays true so the same callback can receive further results.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        } catch (Exception e) {
            // Any failure converting the list to JSON rejects the callback instead.
            callbackContext.error("json解析错误");
        }
    }

    /**
     * Per-file record serialized into the reply. The constructor stores its uploadPath argument in
     * remotePath, leaving the uploadPath field null, and taskFinish starts false.
     */
    public class UploadFileResult implements Serializable {
        public boolean success;
        /** 本地文件路径 */
        public String localPath;
        public String uploadPath;
        public boolean deleteLocal = false;
        /**
         * File path plus its list index, as built in uploadFile.
         */
        public String localPathKey;
        public String remotePath;
        public String message;
        /** task finish信号 */
        public boolean taskFinish;
        /**
         * Remote object path without the leading separator that remotePath carries.
         */
        public String ossFile;

        public UploadFileResult(String localPath, String uploadPath, boolean success, String message, String ossFile, String localPathKey) {
            this.localPath = localPath;
            this.remotePath = uploadPath;
            this.success = success;
            this.message = message;
            this.taskFinish = false;
            this.ossFile = ossFile;
            this.localPathKey = localPathKey;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getRemotePath() {
            return remotePath;
        }

        public void setRemotePath(String remotePath) {
            this.remotePath = remotePath;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isTaskFinish() {
            return taskFinish;
        }

        public void setTaskFinish(boolean taskFinish) {
            this.taskFinish = taskFinish;
        }

        @Override
        public String toString() {
            return "UploadFileResult{" +
                    "success=" + success +
                    ", localPath='" + localPath + '\'' +
                    ", localPathKey='" + localPathKey + '\'' +
                    ", remotePath='" + remotePath + '\'' +
                    ", message='" + message + '\'' +
                    ", taskFinish=" + taskFinish +
                    ", ossFile='" + ossFile + '\'' +
                    ", uploadPath='" + uploadPath + '\'' +
                    ", deleteLocal=" + deleteLocal +
                    '}';
        }
    }
}
