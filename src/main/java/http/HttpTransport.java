/*
 * Sends form-encoded POST requests with Apache HttpClient and passes the response text to a
 * StringCallback. notifyCallback splits a URL into its base and its query parameters, and post
 * sends those parameters as the request body. Each call builds its own client and shuts its
 * connection manager down in finally. Status codes of 400 and above go to onError and lower ones
 * to onSuccess, while exceptions report status 0.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import unnamed.UrlHelper;

public class HttpTransport extends UrlHelper {

    public interface ResponseCallback {
        void onResponse(int statusCode, Object data);
    }

    /**
     * 把参数转成与 Http 兼容的形式
     */
    private String buildQuery(Map<String, String> params) {
        // Joins the pairs as key=value with "&", URL-encoding only the values and skipping null
        // keys or values. For example, {a: "x y"} gives "a=x+y".
        StringBuilder buf = new StringBuilder(10);
        buf.setLength(0);

        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String val = entry.getValue();
            if (key != null && val != null) {
                buf.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue())).append("&");
            }
        }

        String s = buf.toString();
        // Drops the trailing "&". An empty map yields "".
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    /**
     * A null argument is ignored, and an IOException from close is printed, not rethrown.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private HttpClient createClient(String host) {
        HttpClient client;
        try {
            // Registers http on port 80 and https on 443 with a thread-safe connection manager,
            // sets 30-second connect and read timeouts and browser-compatible cookies. Any setup
            // exception falls back to a default client.
            SSLSocketFactory sslSocketFactory = SSLSocketFactory
                    .getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", sslSocketFactory, 443));

            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpClientParams.setCookiePolicy(params,
                    CookiePolicy.BROWSER_COMPATIBILITY);

            client = new DefaultHttpClient(conMgr, params);
        } catch (Exception e) {
            e.printStackTrace();
            client = new DefaultHttpClient();
        }

        return client;
    }

    /**
     * 读取服务器响应的数据
     *
     * @return the response body
     */
    private String readResponseBody(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // A response without an entity reads as an empty string.
        if (null == entity) {
            return "";
        }
        InputStream is = null;
        try {
            is = entity.getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final Header contentEncoding = response.getFirstHeader("Content-Encoding");
            // The body is gunzipped when Content-Encoding contains "gzip" in any letter case.
            if (null != contentEncoding && contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {
                is = new GZIPInputStream(is);
            }

            byte[] bytes = new byte[512];
            int len = -1;
            while ((len = is.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }

            // The bytes are decoded with the platform default charset.
            return new String(baos.toByteArray());
        } finally {
            // Closes whichever stream is current, the gzip wrapper or the raw entity stream.
            closeQuietly(is);
        }
    }

    @Override
    public void notifyCallback(String url, StringCallback callback) {
        // Parameters in the URL's query string are moved into the POST body, not kept in the URL.
        String postUrl = stripQuery(url);
        Map<String, String> query = parseQuery(url);
        post(postUrl, query, callback);
    }

    public void post(String url, Map<String, String> query,
                     StringCallback callback) {
        int statusCode = 0;
        String data = "";

        HttpClient client = null;
        try {
            HttpPost post = new HttpPost(url);
            client = createClient(post.getURI().getHost());
            ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 存放请求的参数
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            // The entity is always set, so a null or empty query sends an empty body.
            if (null != query && !query.isEmpty()) {
                String queryStr = buildQuery(query);
                bos.write(queryStr.getBytes("UTF-8"));
            }

            byte[] bytes = bos.toByteArray();
            ByteArrayEntity entity = new ByteArrayEntity(bytes);
            post.setEntity(entity);
            bos.close();

            HttpResponse response = client.execute(post);
            statusCode = response.getStatusLine().getStatusCode();
            data = readResponseBody(response);
            // With a null callback the result is simply dropped, while finally still shuts the
            // client down.
            if (statusCode >= 400) {
                if (null == callback) {
                    return;
                }
                callback.onError(statusCode, data);
            } else {
                if (null == callback) {
                    return;
                }
                callback.onSuccess(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(0, "recv timeout");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(0, data);
            }
        } finally {
            // Each request uses its own client, so shutting down its manager releases its
            // connections.
            if (null != client) {
                client.getConnectionManager().shutdown();
            }
        }
    }
}
