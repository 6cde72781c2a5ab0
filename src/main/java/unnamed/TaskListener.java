package unnamed;

import request.TaskError;

/**
 * Progress of a background task, called on the main thread: onStart, any onProgress, then
 * onSuccess or onError, then onComplete. A cancelled task gets onCancel instead of the rest.
 */
public interface TaskListener<T> {

    void onStart();

    void onProgress(long cur, long total);

    void onError(TaskError e);

    void onSuccess(T t);

    void onComplete();

    void onCancel();
}
