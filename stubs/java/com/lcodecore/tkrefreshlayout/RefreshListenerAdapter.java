// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): refresh / load-more callbacks.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** The header was pulled past its height and released, or startRefresh() was called. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** The footer was pulled past its height and released, or the list auto-scrolled to its end. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** finishRefreshing() closed the header. */
    public void onFinishRefresh() {
    }

    /** finishLoadmore() closed the footer. */
    public void onFinishLoadMore() {
    }
}
