// Stand-in for the Baidu map SDK walking route result (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    List<WalkingRouteLine> routeLines;

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
