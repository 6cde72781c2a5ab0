/*
 * Keeps a set of string tags that is read from a JSON file named cache_data in the cache directory
 * and written back to it through a file-write job on the job queue.
 */
package unnamed;

import com.youzan.spiderman.job.FileWriteJob;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class CachePreference {

    private Set<String> tags = null;

    private CachePreference() {
        tags = new HashSet<>();
    }

    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public static CachePreference load() {
        CachePreference obj = null;
        File file = new File(DeviceUtils.getCacheDir(), "cache_data");
        if (file.exists()) {
            try {
                String json = FileUtils2.readFileToString(file.getPath());
                // The raw JSON goes through the error logger, which prints only while SpiderLog is
                // enabled.
                SpiderLog.logError("==========", json);
                obj = JsonUtils.fromJson(json, CachePreference.class);
            } catch (IOException e) {
                SpiderLog.logException("CachePreference", e);
            }
        }
        // A missing file, a read error or a null parse result all give a fresh empty instance, so
        // load never returns null.
        return obj == null ? new CachePreference() : obj;
    }

    public void save() {
        File file = new File(DeviceUtils.getCacheDir(), "cache_data");
        String json = JsonUtils.toJson(this);
        // The JSON is built now, so tags added after this call are not part of this write.
        JobQueueManager.getInstance().addJob(FileWriteJob.create(file.getPath(), json));
    }
}
