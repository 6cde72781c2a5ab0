/*
 * Sends a request through a client built by AndroidHttpClient with the given user agent. execute
 * maps the request's method code to the matching HTTP request object, adds a gzip Accept-Encoding
 * header and then the request's own headers. It sets a fixed 5-second connection timeout and the
 * request's own socket timeout before sending. POST, PUT and PATCH also get the request's content
 * type and, when one exists, its body as a byte-array entity.
 */
package unnamed;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import network.HttpExecutor;
import request.Request;
import request.RequestException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An {@link HttpExecutor} based on HttpClient.
 */
public class HttpClientStack implements HttpExecutor{
    protected final HttpClient httpClient;

    public HttpClientStack(String userAgent) {
        httpClient = AndroidHttpClient.newInstance(userAgent);
    }

    private static void setBody(HttpEntityEnclosingRequestBase requestBase, Request<?> request)
            throws RequestException {
        byte[] body = request.getBody();
        // A null body leaves the entity unset, so the request is sent with no body.
        if(body != null) {
            requestBase.setEntity(new ByteArrayEntity(body));
        }
    }

    /**
     * Adds the headers
     * @param httpRequest the request to add the headers to
     * @param headers the headers to set
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for(String key : headers.keySet()) {
            // setHeader replaces an existing header of the same name, so a request header can
            // override the default gzip Accept-Encoding added before it.
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    @SuppressWarnings("deprecation")
    private static HttpUriRequest createRequest(Request<?> request) throws RequestException {
        // 0:GET, 1:POST, 2:PUT, 3:DELETE, 4:HEAD, 5:OPTIONS, 6:TRACE, 7:PATCH
        switch (request.getMethod()) {
            // Any method code without a case here ends in the IllegalStateException at the bottom.
            case Request.GET:
                return new HttpGet(request.getUrl());

            case Request.DELETE:
                return new HttpDelete(request.getUrl());

            case Request.POST: {
                HttpPost httpPost = new HttpPost(request.getUrl());
                httpPost.addHeader("Content-Type", request.getBodyContentType());
                setBody(httpPost, request);
                return httpPost;
            }

            case Request.PUT: {
                HttpPut httpPut = new HttpPut(request.getUrl());
                httpPut.addHeader("Content-Type", request.getBodyContentType());
                setBody(httpPut, request);
                return httpPut;
            }
            case Request.HEAD: {
                return new HttpHead(request.getUrl());
            }

            case Request.OPTIONS: {
                return new HttpOptions(request.getUrl());
            }

            case Request.PATCH: {
                // PATCH uses the nested HttpPatch class, which gives the entity-enclosing base the
                // method name PATCH.
                HttpPatch httpPatch = new HttpPatch(request.getUrl());
                httpPatch.addHeader("Content-Type", request.getBodyContentType());
                setBody(httpPatch, request);
                return httpPatch;
            }

            case Request.TRACE: {
                return new HttpTrace(request.getUrl());
            }
            default:
                throw new IllegalStateException("Unknown request method.");
        }
    }

    @Override
    public HttpResponse execute(Request<?> request) throws IOException, RequestException {
        HttpUriRequest httpUriRequest = createRequest(request);
        // Default headers go on first so that the request's own headers, applied next, take
        // precedence.
        addDefaultHeaders(httpUriRequest);
        addHeaders(httpUriRequest, request.getHeaders());
        HttpParams params = httpUriRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // Connection setup is capped at 5000 ms whatever the request says; only the read timeout
        // follows getTimeoutMs.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, timeoutMs);
        return httpClient.execute(httpUriRequest);
    }

    protected void addDefaultHeaders(HttpUriRequest request) throws IOException {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * Supplies the PATCH verb for requests that carry an entity; the no-argument constructor
     * leaves the URI unset, so it must be set before use.
     */
    public static final class HttpPatch extends HttpEntityEnclosingRequestBase {
        public HttpPatch() {
        }

        public HttpPatch(String uri) {
            this.setURI(URI.create(uri));
        }

        public String getMethod() {
            return "PATCH";
        }
    }

}
