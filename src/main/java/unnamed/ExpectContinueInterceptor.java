/*
 * Request interceptor that adds an Expect: 100-continue header when the request carries a body,
 * uses a protocol newer than HTTP/1.0 and has the expect-continue option on. A request that
 * already has an Expect header is left as it is.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.ProtocolVersion;
import cz.msebera.android.httpclient.annotation.Immutable;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.Args;

import java.io.IOException;

/**
 * Adds an "Expect: 100-continue" header to requests that carry a non-empty entity.
 */
@Immutable
public class ExpectContinueInterceptor implements HttpRequestInterceptor {

    @Deprecated
    public ExpectContinueInterceptor() {
        // The no-argument form turns the option off unless the request parameters turn it on.
        this(false);
    }

    public ExpectContinueInterceptor(boolean expectContinue) {
        super();
        this.expectContinue = expectContinue;
    }

    private final boolean expectContinue;

    @Override
    public void process(final HttpRequest request, final HttpContext context)
            throws HttpException, IOException {
        Args.notNull(request, "HTTP request");
        if (!request.containsHeader("Expect")) {
            if (request instanceof HttpEntityEnclosingRequest) {
                final ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
                final HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                // A content length of -1, meaning unknown, still qualifies because only 0 is
                // excluded; the request parameter wins over the constructor flag, which applies
                // only when the parameter is absent.
                if (entity != null && entity.getContentLength() != 0 && !ver.lessEquals(HttpVersion.HTTP_1_0) && request.getParams().getBooleanParameter("http.protocol.expect-continue", this.expectContinue)) {
                    request.addHeader("Expect", "100-continue");
                }
            }
        }
    }

}
