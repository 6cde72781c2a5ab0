// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a goods page ".../v2/goods/<alias>"; the group is the alias.
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

final class GoodsRouteHandler implements UrlRouteRule {
    private static final Pattern[] PATTERNS = {Pattern.compile("^https?://[^/]+/v2/goods/([0-9A-Za-z]+)")};

    @Override
    public Pattern[] getPatterns() {
        return PATTERNS;
    }
}
