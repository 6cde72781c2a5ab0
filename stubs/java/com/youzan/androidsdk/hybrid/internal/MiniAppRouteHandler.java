// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a mini-app page ".../v2/miniapp/<app>/<page>"; the groups are app and page.
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

final class MiniAppRouteHandler implements UrlRouteRule {
    private static final Pattern[] PATTERNS = {Pattern.compile("^https?://[^/]+/v2/miniapp/([^/?#]+)/([^/?#]+)")};

    @Override
    public Pattern[] getPatterns() {
        return PATTERNS;
    }
}
