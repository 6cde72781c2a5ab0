/*
 * Lazily created, process-wide entry point. Its init turns logging off and then sets up the job
 * queue, device paths and preloading from a context; it also forwards cache-root changes to
 * SpiderHelper.
 */
package unnamed;

import android.content.Context;

public class SpiderManager {

    private static SpiderManager instance = null;

    private static boolean enabled = true;

    public static SpiderManager getInstance() {
        if (instance == null) instance = new SpiderManager();
        return instance;
    }

    public void init(Context context) {
        // Logging is forced off here, so a setLogEnabled(true) call made before init is undone.
        SpiderLog.setLogEnabled(false);
        JobQueueManager.getInstance().init(context);
        DeviceUtils.init(context);
        PreloadManager.init(context);
    }

    public void setCacheRoot(Context context, String root) {
        SpiderHelper.setCacheRoot(context, root);
    }
}
