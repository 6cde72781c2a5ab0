package request;

/**
 * Why a queued task failed, as handed to its listener.
 */
public class TaskError extends Exception {

    public TaskError(String message) {
        super(message);
    }

    public TaskError(Throwable cause) {
        super(cause);
    }

    public TaskError(String message, Throwable cause) {
        super(message, cause);
    }
}
