// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a goods page addressed by item id ("...?item_id=<id>"); the group is the id.
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

final class ItemRouteHandler implements UrlRouteRule {
    private static final Pattern[] PATTERNS = {Pattern.compile("^https?://[^?#]+[?&]item_id=([0-9]+)")};

    @Override
    public Pattern[] getPatterns() {
        return PATTERNS;
    }
}
