/*
 * Performs a Request and returns the raw Apache HttpResponse, possibly throwing IOException or
 * RequestException.
 */
package network;

import request.Request;
import request.RequestException;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface HttpExecutor {
    public HttpResponse execute(final Request<?> request)
            throws IOException, RequestException;
}
