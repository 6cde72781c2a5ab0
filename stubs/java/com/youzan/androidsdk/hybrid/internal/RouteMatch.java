// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the rule a url matched and the groups it captured.
package com.youzan.androidsdk.hybrid.internal;

import java.util.ArrayList;

public final class RouteMatch {
    private final UrlRouteRule rule;
    private final ArrayList<String> params;

    public RouteMatch(UrlRouteRule rule, ArrayList<String> params) {
        this.rule = rule;
        this.params = params;
    }

    /** Null when no rule matched. */
    public UrlRouteRule getRule() {
        return rule;
    }

    public ArrayList<String> getParams() {
        return params;
    }
}
