/*
 * Pager adapter for the order-list tabs, with a default limit of five tabs. Each page is a
 * TradeListPageView built from its tab title and the current kdtId. The page also receives the
 * router held here.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;

public class TradeListPagerAdapter extends LimitedPagerAdapter implements PageRouterAware
{
    private static final int TAB_COUNT = 5;
    private String kdtId;
    /**
     * 页面跳转管理
     */
    private PageRouter pageRouter;

    public TradeListPagerAdapter(Context context, String... titles)
    {
        super(titles);
    }

    /**
     * Must be called before pages are created, because createView reads the current value for each
     * new page.
     */
    public void setKdtId(String kdtId)
    {
        this.kdtId = kdtId;
    }

    @Override
    public int defaultLimit()
    {
        return TAB_COUNT;
    }

    @Override
    public View createView(Context context, int position)
    {
        TradeListPageView page = new TradeListPageView(context, (String) getPageTitle(position), kdtId);
        // The router is copied into the page when it is created, so set it on the adapter first.
        page.setPageRouter(getPageRouter());
        return page;
    }

    @Override
    public void setPageRouter(PageRouter router)
    {
        this.pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter()
    {
        return pageRouter;
    }
}
