package com.module.basis.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.system.net.upload.ProgressResponseListener;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.FileUriHelper;

/**
 * 检查新版本：请求checkUrl，需要时提示用户下载并安装新版本。
 * 用户选择“忽略”后，当前版本不再提示（SharedPreferences "Updater" 的 isIgnore+版本名）。
 */
public class UpdateHelper {
    private static final String SP_NAME = "Updater";
    private static final String KEY_IGNORE = "isIgnore";

    private final Context mContext;
    private final String mCheckUrl;
    private final boolean mAutoInstall;
    private final boolean mHintNewVersion;
    private OnUpdateListener mListener;

    private UpdateHelper(Builder builder) {
        mContext = builder.context;
        mCheckUrl = builder.checkUrl;
        mAutoInstall = builder.autoInstall;
        mHintNewVersion = builder.hintNewVersion;
    }

    public static class Builder {
        private final Context context;
        private String checkUrl;
        private boolean autoInstall;
        private boolean hintNewVersion;

        public Builder(Context context) {
            this.context = context;
        }

        /** 版本检查地址 */
        public Builder checkUrl(String checkUrl) {
            this.checkUrl = checkUrl;
            return this;
        }

        /** 下载完成后自动打开安装 */
        public Builder isAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        /** 有新版本时弹框提示 */
        public Builder isHintNewVersion(boolean hintNewVersion) {
            this.hintNewVersion = hintNewVersion;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }

    /** 在后台检查，结果在主线程回调 */
    public void check(OnUpdateListener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.onStartCheck();
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final UpdateInfo updateInfo = requestUpdateInfo();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFinishCheck(updateInfo);
                        }
                        if (updateInfo != null && !updateInfo.isNewest() && mHintNewVersion && !isIgnored()) {
                            showUpdateDialog(updateInfo);
                        }
                    }
                });
            }
        });
    }

    private UpdateInfo requestUpdateInfo() {
        if (TextUtils.isEmpty(mCheckUrl)) {
            return null;
        }
        try {
            HttpResult result = new OkHTTPHelper().get(mCheckUrl, null, null);
            if (result == null || TextUtils.isEmpty(result.data)) {
                return null;
            }
            JSONObject json = JSON.parseObject(result.data);
            if (json.containsKey("errCode") && json.getIntValue("errCode") != 0) {
                return null;
            }
            String data = json.containsKey("data") ? json.getString("data") : result.data;
            return TextUtils.isEmpty(data) ? null : JSON.parseObject(data, UpdateInfo.class);
        } catch (Exception e) {
            LogUtil.w(e.getMessage(), e);
            return null;
        }
    }

    private SharedPreferences getSp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private boolean isIgnored() {
        return getSp().getBoolean(KEY_IGNORE + UIUtils.getAppVersion(), false);
    }

    private void showUpdateDialog(final UpdateInfo updateInfo) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()
                || TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本" + (updateInfo.getVersionName() == null ? "" : " " + updateInfo.getVersionName()));
        builder.setMessage(updateInfo.getDescription());
        builder.setCancelable(!updateInfo.isForce());
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                download(updateInfo.getDownloadUrl());
            }
        });
        if (!updateInfo.isForce()) {
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getSp().edit().putBoolean(KEY_IGNORE + UIUtils.getAppVersion(), true).apply();
                }
            });
        }
        builder.show();
    }

    private void download(final String url) {
        if (mListener != null) {
            mListener.onStartDownload();
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                File dir = FileUtils.getCacheDirectory(mContext, true, false);
                final File apk = new File(dir, "update.apk");
                InputStream inputStream = new OkHTTPHelper().download(url, new ProgressResponseListener() {
                    private int mLastProgress = -1;

                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                        if (contentLength <= 0) {
                            return;
                        }
                        final int progress = (int) (bytesRead * 100 / contentLength);
                        if (progress != mLastProgress) {
                            mLastProgress = progress;
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onDownloading(progress);
                                    }
                                }
                            });
                        }
                    }
                });
                boolean success = false;
                try {
                    success = FileUtils.saveStreamToFile(new FileOutputStream(apk), inputStream);
                } catch (Exception e) {
                    LogUtil.w(e.getMessage(), e);
                }
                final boolean saved = success;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFinshDownload();
                        }
                        if (!saved) {
                            UIUtils.showToastSafe("下载新版本失败");
                        } else if (mAutoInstall) {
                            install(apk);
                        }
                    }
                });
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + FileUriHelper.AUTHORITY_SUFFIX, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w(e.getMessage(), e);
            UIUtils.showToastSafe("无法打开安装程序");
        }
    }
}
