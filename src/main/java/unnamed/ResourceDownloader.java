package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网页资源下载：把未缓存的资源下载到它的缓存文件（持久资源在图片目录，临时资源在脚本目录，文件名为
 * 请求的 md5），下载完成后放入内存缓存。One download at a time; a request already queued is not
 * queued again.
 */
public class ResourceDownloader {

    private static final ResourceDownloader instance = new ResourceDownloader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private final Set<String> pending = new HashSet<>();

    public static ResourceDownloader getInstance() {
        return instance;
    }

    public void download(final ResourceRequest request) {
        final String dir = request.isPersistent() ? DeviceUtils.getPersistentDir()
                : request.isTemporary() ? DeviceUtils.getStaticDir() : null;
        if (dir == null) {
            return;
        }
        synchronized (pending) {
            if (!pending.add(request.getMd5())) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (save(request, new File(dir, request.getMd5()))) {
                        PreloadManager.preloadResource(request);
                    }
                } catch (IOException e) {
                    SpiderLog.logException("ResourceDownloader", e);
                } finally {
                    synchronized (pending) {
                        pending.remove(request.getMd5());
                    }
                }
            }
        });
    }

    /**
     * Writes to "<file>.tmp" and renames it when complete, so a half-written file is never served.
     */
    private boolean save(ResourceRequest request, File target) throws IOException {
        Response response = client.newCall(new Request.Builder().url(request.getUri().toString()).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                SpiderLog.logError("ResourceDownloader", "download failed: %s %d", request.getUri(), response.code());
                return false;
            }
            File tmp = new File(target.getPath() + ".tmp");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(target);
        } finally {
            response.close();
        }
    }
}
