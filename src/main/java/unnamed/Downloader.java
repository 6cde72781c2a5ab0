package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import network.HttpExecutor;
import request.Request;
import request.RequestException;
import request.TaskError;

/**
 * 文件下载请求：把 url 下载到 localPath。先写入 localPath + ".tmp"，完成后改名；取消或出错时删除临时文件。
 * 回调在主线程。
 */
public class Downloader extends Request<Void> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String localPath;
    private TaskListener<Void> listener;
    private DownloadQueue.DownloadTask task;

    public Downloader(String url, String localPath) {
        super(GET, url);
        this.localPath = localPath;
    }

    public void setListener(TaskListener<Void> listener) {
        this.listener = listener;
    }

    public void setTask(DownloadQueue.DownloadTask task) {
        this.task = task;
    }

    public DownloadQueue.DownloadTask getTask() {
        return task;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public void cancel() {
        boolean first = !isCanceled();
        super.cancel();
        if (first) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public void perform(HttpExecutor executor) throws IOException, RequestException {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        HttpResponse response = executor.execute(this);
        int code = response.getStatusLine().getStatusCode();
        if (code < 200 || code >= 300) {
            throw new RequestException("HTTP " + code + " for " + getUrl());
        }
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            throw new RequestException("empty body for " + getUrl());
        }
        final long total = entity.getContentLength();
        File target = new File(localPath);
        File tmp = new File(localPath + ".tmp");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = entity.getContent();
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
        } finally {
            if (out == null) {
                in.close();
            }
        }
        try {
            byte[] buf = new byte[8192];
            long cur = 0;
            long lastReport = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (isCanceled()) {
                    break;
                }
                out.write(buf, 0, n);
                cur += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    reportProgress(cur, total);
                }
            }
            if (!isCanceled()) {
                reportProgress(cur, total);
            }
        } finally {
            out.close();
            in.close();
        }
        if (isCanceled()) {
            tmp.delete();
            return;
        }
        if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot move download to " + localPath);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(null);
                    listener.onComplete();
                }
            }
        });
    }

    @Override
    public void deliverError(final TaskError error) {
        new File(localPath + ".tmp").delete();
        if (isCanceled()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                    listener.onComplete();
                }
            }
        });
    }

    private void reportProgress(final long cur, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(cur, total);
                }
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
