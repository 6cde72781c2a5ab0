// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the buyer's order list ".../v2/trade/list[/<kdtId>]";
// the group is the shop's id (none: the orders of every shop).
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

final class TradeListRouteHandler implements UrlRouteRule {
    private static final Pattern[] PATTERNS = {Pattern.compile("^https?://[^/]+/v2/trade/list(?:/([0-9]+))?")};

    @Override
    public Pattern[] getPatterns() {
        return PATTERNS;
    }
}
