/*
 * Queued job that writes a string to a file by writing a temporary sibling file and then renaming
 * it over the destination. It is created with priority 500, and every failure is logged and rerun,
 * up to the retry limit of 3.
 */
package com.youzan.spiderman.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.youzan.spiderman.utils.IOUtils;

import unnamed.FileUtils2;
import unnamed.SpiderLog;

public class FileWriteJob extends Job {
    private static final String TAG = FileWriteJob.class.getSimpleName();

    private String filePath;
    private String content;

    public static FileWriteJob create(String filePath, String content) {
        return new FileWriteJob(filePath, content);
    }

    protected FileWriteJob(String filePath, String content) {
        super(new Params(500));
        this.filePath = filePath;
        this.content = content;
    }

    @Override
    public void onAdded() {
        SpiderLog.debug(TAG, "onAdded() filePath %s", filePath);
    }

    @Override
    public void onRun() throws Throwable {

        final String destFilePath = filePath;
        // The content goes to "<path>_tmp" first. The destination is deleted and replaced only
        // after the whole write has succeeded.
        final String tempFilePath = String.format("%s_tmp", filePath);

        FileUtils2.createFile(tempFilePath);
        IOUtils.writeString(tempFilePath, content);

        if (FileUtils2.fileExists(destFilePath)) {
            FileUtils2.deleteFile(destFilePath);
        }
        FileUtils2.rename(tempFilePath, destFilePath);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        SpiderLog.logException(TAG, throwable);
        // Returning true makes the queue rerun every failure, bounded by getRetryLimit.
        return true;
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }
}
