package request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import network.HttpExecutor;

/**
 * One unit of work for a {@link RequestQueue}: an HTTP request (method, url, headers, body) and
 * what to do with its answer. Method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS,
 * 6 TRACE, 7 PATCH.
 *
 * @param <T> the type of the result the request produces
 */
public abstract class Request<T> {

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int HEAD = 4;
    public static final int OPTIONS = 5;
    public static final int TRACE = 6;
    public static final int PATCH = 7;

    private final int method;
    private final String url;
    private final Map<String, String> headers = new HashMap<>();
    private int timeoutMs = 15000;
    private volatile boolean canceled;

    public Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Headers sent with this request, on top of the executor's defaults.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * The body of a POST, PUT or PATCH request; null sends none.
     */
    public byte[] getBody() throws RequestException {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Socket read timeout in milliseconds.
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Marks the request cancelled: a queued request is then skipped, and a running one should
     * stop at its next check of {@link #isCanceled()}.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Runs on a queue thread: performs the exchange through executor and handles the answer.
     */
    public abstract void perform(HttpExecutor executor) throws IOException, RequestException;

    /**
     * Called on the queue thread when {@link #perform} failed.
     */
    public void deliverError(TaskError error) {
    }
}
