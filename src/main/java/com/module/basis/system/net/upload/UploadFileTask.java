/*
 * Runnable that uploads the files listed in an UploadFileParameter as one multipart form POST and
 * reports the outcome through the parameter's UploadFileListener. run() does nothing when there is
 * no parameter or no file; for file type 2 with compression on, it first swaps each file for a
 * compressed copy inside the parameter's own list. upload() adds the header map as plain form
 * fields and each file as a binary part, wraps the body for progress reporting and sends it
 * asynchronously with 30-second timeouts. On a 200 reply it may delete files under the app cache
 * folder before reporting success; failure paths report false, mostly with a small JSON code
 * string.
 */
package com.module.basis.system.net.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.module.basis.comm.publicclazz.UploadFileItem;
import com.module.basis.comm.publicclazz.UploadFileParameter;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.image.ImageCompressManager;
import com.module.basis.util.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传相关 Task
 */
public class UploadFileTask implements Runnable {
    private String mOhter;
    /**
     * Shared by each step: compress() rewrites its file list, upload() reads it and the listener,
     * and deleteUploadImage() walks the list after a successful upload.
     */
    private UploadFileParameter mParameter;

    /**
     * Leaves the parameter null, so run() returns at once unless it is set some other way.
     */
    public UploadFileTask() {
    }

    /**
     * 构造方法
     *
     * @param parameter 参数
     * @hide
     */
    public UploadFileTask(UploadFileParameter parameter) {
        mParameter = parameter;
    }

    @Override
    public void run() {
        if (mParameter == null || mParameter.files == null || mParameter.files.size() == 0) {
            return;
        }
        // Compression runs on the calling thread before the request is built, so the upload sends
        // whichever paths compress() leaves in the list.
        if (mParameter.fileType == 2 && mParameter.compress) {
            compress();
        }
        upload();
    }

    /**
     * 压缩图片
     *
     * @hide
     */
    private void compress() {
        // A zero target width or height turns compression off, and the original files are sent.
        if (mParameter.compressWidth == 0 || mParameter.compressHeight == 0) {
            return;
        }
        if (mParameter.files == null || mParameter.files.size() == 0) {
            return;
        }
        List<UploadFileItem> fileItems = new ArrayList<>(mParameter.files.size());
        for (UploadFileItem item : mParameter.files) {
            // Each file is compressed separately; when no path comes back or the file is absent,
            // the original item is kept, so the list keeps its size and order. Example: of three
            // photos where only the second compresses, the list becomes original, compressed,
            // original.
            String path = ImageCompressManager.compressImage(item.localPath, mParameter.compressWidth, mParameter.compressHeight);
            File file = path == null ? null : new File(path);
            if (file == null || !file.exists()) {
                fileItems.add(item);
            } else {
                // The compressed item keeps the original file name, so the form part name stays
                // the same.
                fileItems.add(new UploadFileItem(item.fileName, path));
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i("上传图片，压缩图片成功：" + path);
                }
            }
        }
        if (fileItems != null) {
            // The list is refilled in place rather than replaced, so any other holder of this list
            // object sees the compressed paths.
            mParameter.files.clear();
            mParameter.files.addAll(fileItems);
        }
    }

    /**
     * 调用接口上传
     *
     * @hide
     */
    private void upload() {
        FileInputStream inputStream = null;
        try {
            //设置超时Time
            OkHttpClient.Builder clientBuilder = OkHTTPHelper.getOkHttpBuilder();
            clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            // Header entries are sent as text form fields in the body, not as HTTP headers, and
            // they come before the file parts.
            if (mParameter.header != null && mParameter.header.size() != 0) {
                for (String name : mParameter.header.keySet()) {
                    multipartBuilder.addFormDataPart(name, mParameter.header.get(name));
                }
            }
            for (int j = 0; j < mParameter.files.size(); j++) {
                UploadFileItem item = mParameter.files.get(j);
                String partName = item.fileName;
                if (TextUtils.isEmpty(item.fileName)) {
                    // 没有文件名时用随机名，扩展名取自本地文件
                    partName = UUID.randomUUID() + "." + FileUtils.getExtName(item.localPath);
                }
                // Every file is sent as application/octet-stream whatever its type; the file is
                // read when the body is written, not here.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), new File(item.localPath));
                // The same name fills both the field name and the filename of the
                // Content-Disposition header, put between quotes as it stands.
                multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + partName + "\";" + "filename=\"" + partName + "\""), fileBody);

            }
            MultipartBody multipartBody = multipartBuilder.build();
            // The multipart body is wrapped so that upload progress and write failures go to the
            // same listener that receives the final result.
            Request request = new Request.Builder()
                    .url(mParameter.url)
                    .post(ProgressHelper.addProgressRequestListener(multipartBody, mParameter.uploadFileListener))
                    .build();
            OkHttpClient okHttpClient = clientBuilder.build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once, so upload() finishes before any response arrives; the catch
            // blocks below cover only building the request, and the outcome of the call itself
            // comes through this callback on OkHttp's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (LogUtil.DEBUG_MODE) {
                        e.printStackTrace();
                    }
                    // Connection and write failures, including those the progress wrapper has
                    // turned into IOException, report code 996.
                    mParameter.uploadFileListener.result(false, null, "{\"code\":996}");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (LogUtil.DEBUG_MODE) {
                        LogUtil.i("response.code()--" + response.code());
                    }
                    // Only status 200 counts as success; any other code, other 2xx included,
                    // closes the body and reports 996.
                    if (response.code() == 200) {
                        // The whole body is read as text before the listener hears of it, and
                        // local files are deleted before success is reported.
                        String body = response.body().string();
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.i(body);
                        }
                        if (mParameter.needDeleteFile) {
                            deleteUploadImage();
                        }
                        mParameter.uploadFileListener.result(true, body, null);
                    } else {
                        response.body().close();
                        mParameter.uploadFileListener.result(false, null, "{\"code\":996}");
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request, such as a malformed URL, report 1002; Errors
            // skip this block and fall to the two below.
            mParameter.uploadFileListener.result(false, null, "{\"code\":1002}");
        } catch (OutOfMemoryError e) {
            System.gc();
            SystemClock.sleep(100);
            // Running out of memory reports failure with no code string at all.
            mParameter.uploadFileListener.result(false, null, null);
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
            mParameter.uploadFileListener.result(false, null, "{\"code\":1001}");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 删除本地缓存的图片
     *
     * @hide
     */
    private void deleteUploadImage() {
        if (mParameter.files == null || mParameter.files.size() == 0) {
            return;
        }
        for (UploadFileItem item : mParameter.files) {
            try {
                String path = item.localPath;
                String cachePath = FileUtils.getAppCachePath();
                // Only files whose path starts with the app cache path are removed, other paths
                // are left on disk, and a failure on one file does not stop the loop.
                if (path.startsWith(cachePath)) {
                    new File(path).delete();
                    if (LogUtil.DEBUG_MODE) {
                        LogUtil.i("上传成功，删除图片：" + path);
                    }
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
    }
}
