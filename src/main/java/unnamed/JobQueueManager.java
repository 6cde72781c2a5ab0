/*
 * Singleton holder of one JobManager from the job queue library, limited to five consumers, built
 * by init and used by addJob.
 */
package unnamed;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

public class JobQueueManager {
    private static final JobQueueManager instance = new JobQueueManager();
    private JobManager jobManager = null;

    public static JobQueueManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Calling init again clears the old manager's jobs before replacing it.
        if (jobManager != null) {
            jobManager.clear();
        }
        Configuration.Builder builder = new Configuration.Builder(context);
        // builder.setMaxQueueSize(100); -- the job queue library has no queue-size limit
        builder.maxConsumerCount(5);
        jobManager = new JobManager(context, builder.build());
    }

    public void addJob(Job job) {
        // Jobs added before init are dropped without notice.
        if (jobManager != null) {
            jobManager.addJob(job);
        }
    }
}
