// Stand-in for the shop SDK (com.youzan.androidsdk.ui): a page load the router client may take over.
package com.youzan.androidsdk.ui;

public class PageRequest {
    private final String url;

    public PageRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
