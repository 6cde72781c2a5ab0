package request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.HttpExecutor;

/**
 * Runs requests on a fixed pool of threads, each through the same {@link HttpExecutor}.
 */
public class RequestQueue {

    private final HttpExecutor executor;
    private final int threadPoolSize;
    private final ExecutorService pool;

    public RequestQueue(HttpExecutor executor, int threadPoolSize) {
        this.executor = executor;
        this.threadPoolSize = threadPoolSize;
        this.pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * Queues the request; it runs when a thread is free, unless it is cancelled first. A failure
     * goes to the request's {@link Request#deliverError}.
     */
    public <T> Request<T> add(final Request<T> request) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                try {
                    request.perform(executor);
                } catch (Exception e) {
                    request.deliverError(new TaskError(e));
                }
            }
        });
        return request;
    }

    /**
     * Stops the threads; queued requests are dropped.
     */
    public void stop() {
        pool.shutdownNow();
    }
}
