package unnamed;

import android.content.Context;

import com.path.android.jobqueue.Job;

public class JobQueueManager {
    private static final JobQueueManager instance = new JobQueueManager();
    private JobManager jobManager = null;

    public static JobQueueManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Re-initialising clears the previous manager before it is replaced, so jobs still queued
        // there are dropped.
        if (jobManager != null) {
            jobManager.clear();
        }
        JobConfig.Builder builder = new JobConfig.Builder(context);
        builder.setMaxQueueSize(100);
        builder.setMaxConsumerCount(5);
        jobManager = new JobManager(context, builder.build());
    }

    /**
     * Jobs added before init are silently ignored.
     */
    public void addJob(Job job) {
        if (jobManager != null) {
            jobManager.addJob(job);
        }
    }
}
