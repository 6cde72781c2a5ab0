/*
 * Shows a local file in another app, downloading it first when it is not yet on disk. The
 * constructor does all the work. An existing file goes straight to openFile. Otherwise a loading
 * dialog is shown and ModuleCommImpl.download saves the file to the given path; success opens it,
 * while failure dismisses the dialog and shows a toast. openFile turns the file into a
 * FileProvider content URI and launches an ACTION_VIEW intent.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;

import java.io.File;

import unnamed.FileUriHelper;
import unnamed.LoadingDialog;
import unnamed.MimeTypeUtil;

/**
 * method:1.先下载文件；2.打开文件
 *
 */
public class DownAndPreViewFileImpl {


    /**
     * Kept so the download callbacks and openFile can post to the UI thread and start the viewer.
     */
    private Activity activity;

    /**
     * fileName serves as the full local path, both for the existence check and as the download
     * target. downUrl is used only when that file is missing.
     */
    public DownAndPreViewFileImpl(String downUrl, final String fileName,
                                  final String fileType, Activity activity) {
        this.activity = activity;
        File file=new File(fileName);
        if(file.exists()){
            openFile(fileType, fileName);
        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LoadingDialog.show(activity);
                }
            });
            ModuleCommImpl.getInstance().download(downUrl, fileName, new DownloadSuccess() {
                @Override
                public void success(String savePath) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // openFile posts to the UI thread itself, so it can be called from any
                            // thread.
                            openFile(fileType, fileName);

                        }
                    });
                }
            }, new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                            Toast.makeText(activity, "下载失败，请检查文件是否存在！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    private void openFile(final String extension, final String localPath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(localPath);
                // A null MIME type means the file type could not be mapped, and the user is told
                // to install a suitable app.
                String externHiddenFileExt = MimeTypeUtil.getMimeType(file, extension);
                if (externHiddenFileExt != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI,
                    // and NEW_TASK starts that app in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus FileUriHelper.AUTHORITY_SUFFIX, and
                    // it has to match the FileProvider declared for this app.
                    intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + FileUriHelper.AUTHORITY_SUFFIX, file), externHiddenFileExt);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "请先安装打开该文件的工具", Toast.LENGTH_SHORT).show();
                    } finally {
                        // The dialog is dismissed on every outcome, including when the file
                        // already existed and no dialog was shown.
                        LoadingDialog.dismiss();
                    }
                } else {
                    Toast.makeText(activity, "请先安装打开该文件的工具", Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismiss();
                }
            }
        });
    }
}
