// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a page route given by url patterns.
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

public interface UrlRouteRule {
    /** Never null; the groups a pattern captures become the page's parameters. */
    Pattern[] getPatterns();
}
