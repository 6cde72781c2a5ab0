// Stand-in for the Baidu map SDK transit route result (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
