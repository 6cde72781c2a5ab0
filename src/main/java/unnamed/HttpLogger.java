package unnamed;

import android.util.Log;

import com.ihsanbal.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Writes the lines of {@link LoggingInterceptor}: to the Builder's Logger when one is set, else to
 * logcat with the Builder's type as priority.
 */
class HttpLogger {

    private static final int JSON_INDENT = 3;
    private static final String LINE = "────────────────────────────────────────────";

    /**
     * Request whose body is text: the body is logged too (Level.BODY).
     */
    static void logRequestText(LoggingInterceptor.Builder config, Request request) {
        StringBuilder sb = requestHead(config, request);
        if (config.getLevel() == Level.BODY && request.body() != null) {
            sb.append("\nBody:\n").append(formatBody(bodyToString(request.body())));
        }
        print(config, true, sb.toString());
    }

    /**
     * Request without a text body: only the line and headers.
     */
    static void logRequest(LoggingInterceptor.Builder config, Request request) {
        StringBuilder sb = requestHead(config, request);
        if (config.getLevel() == Level.BODY && request.body() != null) {
            sb.append("\nBody: (binary, ");
            try {
                sb.append(request.body().contentLength());
            } catch (IOException e) {
                sb.append("?");
            }
            sb.append(" bytes)");
        }
        print(config, true, sb.toString());
    }

    static void logResponse(LoggingInterceptor.Builder config, long tookMs, boolean isSuccessful, int code,
                            String headers, String bodyString, List<String> segments, String message) {
        StringBuilder sb = responseHead(config, tookMs, isSuccessful, code, headers, segments, message);
        if (config.getLevel() == Level.BODY) {
            sb.append("\nBody:\n").append(bodyString);
        }
        print(config, false, sb.toString());
    }

    static void logResponse(LoggingInterceptor.Builder config, long tookMs, boolean isSuccessful, int code,
                            String headers, List<String> segments, String message) {
        print(config, false, responseHead(config, tookMs, isSuccessful, code, headers, segments, message).toString());
    }

    /**
     * JSON object or array text comes back indented; any other text comes back unchanged.
     */
    static String formatBody(String body) {
        if (body == null) {
            return "";
        }
        String trimmed = body.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(JSON_INDENT);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // not JSON after all
        }
        return body;
    }

    private static StringBuilder requestHead(LoggingInterceptor.Builder config, Request request) {
        StringBuilder sb = new StringBuilder(LINE);
        sb.append("\n").append(request.method()).append(" ").append(request.url());
        if (config.getLevel() == Level.HEADERS || config.getLevel() == Level.BODY) {
            String headers = request.headers().toString();
            if (!StringUtils.isEmpty(headers)) {
                sb.append("\nHeaders:\n").append(headers);
            }
        }
        return sb;
    }

    private static StringBuilder responseHead(LoggingInterceptor.Builder config, long tookMs, boolean isSuccessful,
                                              int code, String headers, List<String> segments, String message) {
        StringBuilder sb = new StringBuilder(LINE);
        sb.append("\n/").append(segments == null ? "" : android.text.TextUtils.join("/", segments))
                .append(" - ").append(isSuccessful ? "is success" : "failed")
                .append(" : ").append(code).append(" ").append(message)
                .append(" (").append(tookMs).append("ms)");
        if ((config.getLevel() == Level.HEADERS || config.getLevel() == Level.BODY) && !StringUtils.isEmpty(headers)) {
            sb.append("\nHeaders:\n").append(headers);
        }
        return sb;
    }

    private static String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "{\"err\": \"" + e.getMessage() + "\"}";
        }
    }

    private static void print(LoggingInterceptor.Builder config, boolean isRequest, String text) {
        String tag = config.resolveTag(isRequest);
        for (String line : text.split("\n")) {
            if (config.getLogger() != null) {
                config.getLogger().log(config.getType(), tag, line);
            } else {
                Log.println(config.getType(), tag, line);
            }
        }
    }
}
