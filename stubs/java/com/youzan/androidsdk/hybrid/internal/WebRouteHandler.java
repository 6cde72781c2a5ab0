// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): any http(s) page; the group is the whole url.
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

final class WebRouteHandler implements UrlRouteRule {
    private static final Pattern[] PATTERNS = {Pattern.compile("^(https?://.+)$", Pattern.CASE_INSENSITIVE)};

    @Override
    public Pattern[] getPatterns() {
        return PATTERNS;
    }
}
