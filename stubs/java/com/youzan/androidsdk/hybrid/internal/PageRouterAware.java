// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a view or helper that opens further pages through the router.
package com.youzan.androidsdk.hybrid.internal;

public interface PageRouterAware {
    void setPageRouter(PageRouter router);

    PageRouter getPageRouter();
}
