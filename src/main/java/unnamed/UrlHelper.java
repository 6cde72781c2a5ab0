/*
 * Helpers that split a URL at its question mark into the part before it and a map of query
 * parameters.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import http.StringCallback;

public abstract class UrlHelper {

	public void notifyCallback(String url, StringCallback callback) {

	}

	/**
	 * 判断url是否有query参数
	 * 有query参数, 返回非query部分
	 */
	public String stripQuery(String url) {
		if (!TextUtils.isEmpty(url)) {
			String[] queryParts = url.split("\\?");
			if (queryParts != null && queryParts.length > 0) {
				// This is the part before the first ?; for "?a=1" it is the empty string.
				url = queryParts[0];
			}
		}
		return url;
	}

	public Map<String, String> parseQuery(String url) {
		Map<String, String> queryParams = null;
		if (!TextUtils.isEmpty(url)) {
			String[] queryParts = url.split("\\?");
			// More than one ?, or a trailing ? with nothing after it, gives a null map rather than
			// an empty one.
			if (queryParts.length == 2 && !TextUtils.isEmpty(queryParts[1])) {
				queryParams = new HashMap<String, String>();
				String[] queryKv = queryParts[1].split("&");
				for (String kv : queryKv) {
					if (!TextUtils.isEmpty(kv)) {
						String[] kvs = kv.split("=");
						// Pairs such as "k=" or "a=b=c" are dropped, and a repeated key keeps its
						// last value.
						if (kvs.length == 2) {
							queryParams.put(kvs[0], kvs[1]);
						}
					}					
				}
			}
		}
		return queryParams;
	}
}
