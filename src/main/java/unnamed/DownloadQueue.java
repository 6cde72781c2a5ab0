/*
 * Queues file downloads and keeps no more than a fixed number running at once on a shared request
 * queue. enqueue adds a task on the main thread and calls dispatch, which counts tasks in state 1
 * and starts waiting ones in list order until the limit is reached. start builds a Downloader,
 * wraps the caller's listener and hands the downloader to the request queue. A download that
 * completes without being cancelled removes its task and dispatches again, and pause cancels its
 * downloader and also dispatches, so a freed slot goes to the next waiting task.
 */
package unnamed;

import android.os.Looper;

import java.util.LinkedList;

import request.RequestQueue;
import request.TaskError;

/**
 * 文件下载队列
 */
public class DownloadQueue {
    public static boolean debug = false;
    private final int maxParallel;
    private final RequestQueue requestQueue;
    /**
     * Holds every enqueued task that has not completed, in enqueue order, including paused ones;
     * access is guarded by synchronizing on the list itself.
     */
    private final LinkedList<DownloadTask> runningTasks;

    public DownloadQueue(RequestQueue requestQueue, int parallelTaskCount) {
        // The limit must stay below the request queue's thread count: with a pool of 4, values up
        // to 3 are accepted and 4 throws.
        if (parallelTaskCount >= requestQueue.getThreadPoolSize()) {
            throw new IllegalArgumentException("parallelTaskCount["
                    + parallelTaskCount
                    + "] must less than threadPoolSize["
                    + requestQueue.getThreadPoolSize()
                    + "] of the RequestQueue.");
        }

        this.runningTasks = new LinkedList<>();
        this.maxParallel = parallelTaskCount;
        this.requestQueue = requestQueue;
    }


    private void removeTask(DownloadTask t) {
        synchronized (runningTasks) {
            runningTasks.remove(t);
        }
        // Dispatching after the removal lets the freed slot go to a waiting task.
        dispatch();
    }

    private void dispatch() {

        synchronized (runningTasks) {
            int currentCount = 0;

            for (DownloadTask task : runningTasks) {
                if (task.isRunning()) {
                    currentCount++;
                }
            }

            // Example: with maxParallel 2 and two tasks in state 1, nothing more starts; with one
            // running, the loop below starts one new task and then returns.
            if (currentCount >= maxParallel) {
                return;
            }

            for (DownloadTask task : runningTasks) {
                // start returns false for any task not in state 0, so running, paused and
                // completed tasks are skipped and only newly started ones raise the count.
                if (task.start()) {
                    currentCount++;
                    if (currentCount == maxParallel) {
                        return;
                    }
                }
            }
        }
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("FileDownloader must be invoked from the main thread.");
        }
    }

    public Downloader createDownloader(String url, String localPath) {
        return new Downloader(url, localPath);
    }

    public DownloadTask enqueue(String url, String localPath, TaskListener<Void> listener) {
        // Only the main thread may enqueue; any other thread gets an IllegalStateException before
        // the task is created.
        checkMainThread();
        DownloadTask task = new DownloadTask(url, localPath, listener);
        synchronized (runningTasks) {
            runningTasks.add(task);
        }
        dispatch();
        return task;
    }

    public class DownloadTask {

        private Downloader downloader;
        private TaskListener<Void> listener, secondaryListener;
        private String url, savePath;
        //0:new task(can start), 1:started, 2:paused, 3:completed.
        private int state;

        private DownloadTask(String url, String savePath, TaskListener<Void> listener) {
            this.url = url;
            this.listener = listener;
            this.savePath = savePath;
        }

        /**
         * 从等待状态到开始状态
         *
         * @return 是否可以到开始状态
         */
        private boolean start() {
            if (state != 0) {
                return false;
            }

            downloader = createDownloader(url, savePath);

            downloader.setTask(this);
            downloader.setListener(new TaskListener<Void>() {
                // Set once onCancel runs; after that, error, success and completion are not passed
                // on, so a paused task is neither marked completed nor removed by its cancelled
                // download.
                boolean cancelled;

                @Override
                public void onStart() {
                    listener.onStart();
                    if (secondaryListener != null) {
                        secondaryListener.onStart();
                    }
                }

                @Override
                public void onProgress(long cur, long total) {
                    listener.onProgress(cur, total);
                    if (secondaryListener != null) {
                        secondaryListener.onProgress(cur, total);
                    }
                }

                @Override
                public void onError(TaskError e) {
                    if (!cancelled) {
                        listener.onError(e);
                        if (secondaryListener != null) {
                            secondaryListener.onError(e);
                        }
                    }
                }

                @Override
                public void onSuccess(Void t) {
                    if (!cancelled) {
                        listener.onSuccess(t);
                        if (secondaryListener != null) {
                            secondaryListener.onSuccess(t);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    if (!cancelled) {
                        state = 3; // completed;
                        listener.onComplete();
                        if (secondaryListener != null) {
                            secondaryListener.onComplete();
                        }
                        // Removal comes after both listeners are told, and it triggers a dispatch
                        // for the next waiting task.
                        removeTask(DownloadTask.this);
                    }
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                    if (secondaryListener != null) {
                        secondaryListener.onCancel();
                    }
                    cancelled = true;
                }
            });

            // State 1 makes isRunning true, so this task counts toward maxParallel from here on.
            state = 1;
            requestQueue.add(downloader);
            return true;
        }

        public boolean isRunning() {
            return state == 1;
        }

        /**
         * Only a running task can pause; start never accepts state 2, so dispatch will not restart
         * it, and its slot goes to a waiting task.
         */
        public boolean pause() {
            if (state == 1) {
                state = 2;
                downloader.cancel();
                dispatch();
                return true;
            }
            return false;
        }
    }
}
