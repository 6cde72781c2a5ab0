/*
 * Intercepts OkHttp calls to merge the headers configured on its Builder into each request. When
 * debug is on and the level is not NONE, it also logs the request and response through HttpLogger,
 * passing the Builder as config. Text-like response bodies are read in full for logging, and the
 * response is rebuilt around the string that formatBody returned.
 */
package unnamed;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

    /**
     * Holds the Builder itself, so headers or a level changed on it after build() apply to later
     * requests. isDebug, by contrast, is copied once.
     */
    private Builder config;
    private boolean isDebug;

    private LoggingInterceptor(Builder builder) {
        config = builder;
        isDebug = builder.isDebug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Configured headers go in first, then each of the request's own headers replaces any
        // configured header of that name, keeping all its values. For a name present in both, the request's values win.
        if (config.getHeaders().size() > 0) {
            Headers headers = request.headers();
            Set<String> names = headers.names();
            Iterator<String> iterator = names.iterator();
            Request.Builder builder = request.newBuilder();
            builder.headers(config.getHeaders());
            while (iterator.hasNext()) {
                String name = iterator.next();
                builder.removeHeader(name);
                for (String value : headers.values(name)) {
                    builder.addHeader(name, value);
                }
            }
            request = builder.build();
        }

        // Without debug, or at Level.NONE, the request proceeds unlogged, with only the header
        // merge applied.
        if (!isDebug || config.getLevel() == Level.NONE) {
            return chain.proceed(request);
        }

        RequestBody requestBody = request.body();
        String subtype = null;
        if (requestBody != null && requestBody.contentType() != null) {
            subtype = requestBody.contentType().subtype();
        }
        // Subtypes are matched by substring, so "vnd.api+json" counts as text. Requests without a
        // body or a content type go to logRequest.
        if (subtype != null
                && (subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("plain") || subtype.contains("html"))) {
            HttpLogger.logRequestText(config, request);
        } else {
            HttpLogger.logRequest(config, request);
        }
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        // Only chain.proceed is timed, and the conversion truncates, so 1,999,999 ns reports 1 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        List<String> segmentList = request.url().pathSegments();
        String header = response.headers().toString();
        int code = response.code();
        boolean isSuccessful = response.isSuccessful();
        String message = response.message();
        ResponseBody responseBody = response.body();
        subtype = null;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            subtype = contentType.subtype();
        }
        if (subtype != null
                && (subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("plain") || subtype.contains("html"))) {
            // string() consumes the one-shot body, so the response is rebuilt with the string that
            // formatBody returned. Otherwise the caller would receive a body that has already been
            // read.
            String bodyString = HttpLogger.formatBody(responseBody.string());
            HttpLogger.logResponse(config, tookMs, isSuccessful, code, header, bodyString, segmentList, message);
            responseBody = ResponseBody.create(contentType, bodyString);
            response = response.newBuilder().body(responseBody).build();
        } else {
            // All other bodies are never read and pass through unchanged.
            HttpLogger.logResponse(config, tookMs, isSuccessful, code, header, segmentList, message);
        }
        return response;
    }


    /**
     * Gathers the interceptor's settings and then serves as its live config through the
     * package-private getters.
     */
    public static class Builder {

        private static String TAG = "LoggingI";

        /**
         * Defaults are type 4 and Level.BASIC. isDebug stays false, so nothing is logged, until
         * setDebug(true) is called.
         */
        private int type = 4;
        private String requestTag;
        private String defaultTag;
        private boolean isDebug;
        private Logger logger;
        private Level level = Level.BASIC;

        /**
         * add appends, so two addHeader calls with the same name send both values, unless the
         * request carries that name itself.
         */
        private Headers.Builder headers = new Headers.Builder();

        int getType() {
            return this.type;
        }

        Level getLevel() {
            return this.level;
        }

        Headers getHeaders() {
            // Builds a fresh Headers snapshot on each call; intercept calls this up to twice per
            // request.
            return headers.build();
        }

        String resolveTag(boolean isRequest) {
            // Request logs take requestTag and all other logs take defaultTag. Each falls back to
            // "LoggingI" when null or empty.
            return isRequest ? (StringUtils.isEmpty(requestTag) ? TAG : requestTag) : (StringUtils.isEmpty(defaultTag) ? TAG : defaultTag);
        }

        Logger getLogger() {
            return logger;
        }

        public Builder addHeader(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setRequestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder setDefaultTag(String tag) {
            this.defaultTag = tag;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
