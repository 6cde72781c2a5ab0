/*
 * Turns a URL into a full-size page view inside the YouzanHybrid container. loadUrl first
 * normalizes the URL with WebUtil.checkIfAddScheme. It then gives the hybrid's router client a
 * chance to take the load through shouldOverrideUrl. If the client does not take it, matchUrl
 * tests the URL against the registered rules and createPageView picks a view class from the
 * winning rule. addPage attaches that view, hands it this router and starts its load. The
 * registered rules and the hybrid's child views are the only state shared across these calls.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.YouzanHybrid;
import com.youzan.androidsdk.ui.PageRequest;
import com.youzan.androidsdk.ui.YouzanClient;
import com.youzan.androidsdk.ui.YouzanRouterClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageRouter {
    private YouzanHybrid hybrid = null;
    /**
     * Scanned in insertion order by matchUrl, where the last rule with a matching pattern wins, so
     * a later entry outranks an earlier one.
     */
    private final ArrayList<UrlRouteRule> handlers;

    public PageRouter(YouzanHybrid hybridFrame) {
        hybrid = hybridFrame;
        handlers = new ArrayList<>();
        registerHandlers();
    }

    /**
     * Registration order is priority: TradeListRouteHandler, added last, beats every earlier rule
     * that also matches the same URL.
     */
    private void registerHandlers() {
        handlers.add(new WebRouteHandler());
        handlers.add(new GoodsRouteHandler());
        handlers.add(new ItemRouteHandler());
        handlers.add(new MiniAppRouteHandler());
        handlers.add(new TradeListRouteHandler());
    }

    /**
     * Returns null for an empty URL. A null match, a null rule or null params all give a
     * BlankPageView. Otherwise the captured groups are passed to the view; the mini-app rule reads
     * two groups and the others read one.
     */
    private View createPageView(Context context, String url, RouteMatch match) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (match != null) {
            UrlRouteRule rule = match.getRule();
            ArrayList<String> params = match.getParams();
            // matchUrl always builds a params list, so a null rule here means no registered
            // pattern matched the URL.
            if (rule == null || params == null) {
                return new BlankPageView(context);
            }
            if (rule instanceof WebRouteHandler) {
                WebPageView webView = new WebPageView(context);
                webView.load(url, params.get(0));
                return webView;
            } else if (rule instanceof GoodsRouteHandler) {
                GoodsPageView pageView = new GoodsPageView(context);
                pageView.load(url, params.get(0));
                return pageView;
            } else if (rule instanceof ItemRouteHandler) {
                ItemPageView pageView = new ItemPageView(context);
                pageView.load(url, params.get(0));
                return pageView;
            } else if (rule instanceof MiniAppRouteHandler) {
                MiniAppPageView pageView = new MiniAppPageView(context);
                pageView.load(url, params.get(0), params.get(1));
                return pageView;
            } else if (rule instanceof TradeListRouteHandler) {
                TradeListView pageView = new TradeListView(context);
                pageView.load(url, params.get(0));
                return pageView;
            }
        }
        return new BlankPageView(context);
    }

    /**
     * True only when a router client is registered and it claims the request; with no client every
     * URL goes on to local routing.
     */
    public boolean shouldOverrideUrl(String url) {
        YouzanRouterClient routerClient = hybrid.getPageRouterClient();
        if (routerClient != null) {
            PageRequest request = new PageRequest(url);
            if (routerClient.shouldOverridePageLoading(hybrid.getContext(), request)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 默认会加上scheme
     */
    public void loadUrl(final Context context, String url) {

        // The context is required because every page view is built from it; a null context fails
        // fast with the URL in the message.
        if (null == context) {
            throw new IllegalStateException("to load url, but context should not be null, url:" + url);
        }
        String wholeUrl = WebUtil.checkIfAddScheme(url);

        // The override check and the rule matching both see the same scheme-completed URL.
        if (shouldOverrideUrl(wholeUrl)) {
            return;
        }
        //优先匹配已注册的
        RouteMatch match = matchUrl(wholeUrl);

        addPage(context, wholeUrl, match);
    }

    public void addPage(Context context, String url, RouteMatch match) {
        View child = createPageView(context, url, match);
        // Each page fills the container, and pages are stacked as further children of the hybrid.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hybrid.addView(child, params);
        // The router is set before loadUrl, so the view already holds it when its first load
        // begins.
        if (child instanceof PageRouterAware) {
            ((PageRouterAware) child).setPageRouter(this);
        }
        if (child instanceof YouzanClient) {
            ((YouzanClient) child).loadUrl(url);
        }
    }

    /**
     * Returns null for an empty URL; otherwise a RouteMatch whose rule is null and whose params
     * are empty if nothing matched. A rule that returns null patterns throws
     * IllegalArgumentException. If the first and third registered rules both match, the third rule
     * and its groups are kept.
     */
    public RouteMatch matchUrl(String url) {
        RouteMatch match = null;
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> params = new ArrayList<>();
            UrlRouteRule rule = null;
            for (UrlRouteRule candidate : handlers) {
                Pattern[] patterns = candidate.getPatterns();
                if (patterns == null) {
                    throw new IllegalArgumentException("pattern should not be null");
                }
                // Within one rule only the first matching pattern counts, because of the break.
                for (Pattern pattern : patterns) {
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        // The chosen rule's groups only: a later match replaces an earlier rule's.
                        params.clear();
                        // Groups are numbered from 1 (group 0 is the whole match); an optional
                        // group that did not take part adds null.
                        int len = matcher.groupCount();
                        for (int i = 1; i <= len; i++) {
                            params.add(matcher.group(i));
                        }
                        // 以最后一个匹配的规则为准
                        rule = candidate;
                        break;
                    }
                }
            }
            match = new RouteMatch(rule, params);
        }
        return match;
    }

    public boolean isTopBlankPage() {
        // Only the most recent top frame is tested, as reported by the hybrid.
        View topFrame = hybrid.getTopFrame();
        return topFrame instanceof BlankPageView;
    }

    public void showError(Context context, Exception ex) {
        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        YouzanLog.e("showError, error:" + ex);
    }

    /**
     * Calls destroy only on children that are BlankPageView instances; no child is removed from
     * the container.
     */
    public void destroy() {
        int childCount = hybrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = hybrid.getChildAt(i);
            if (child instanceof BlankPageView) {
                ((BlankPageView) child).destroy();
            }
        }
    }
}
