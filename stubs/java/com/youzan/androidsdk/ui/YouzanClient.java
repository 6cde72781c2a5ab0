// Stand-in for the shop SDK (com.youzan.androidsdk.ui): what a shop page view offers its host.
package com.youzan.androidsdk.ui;

import android.content.Intent;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

public interface YouzanClient {
    void loadUrl(String url);

    void reload();

    String getUrl();

    String getTitle();

    int getPageType();

    boolean pageCanGoBack();

    boolean pageGoBack();

    void sharePage();

    void subscribe(Event event);

    void sync(YouzanToken token);

    /** Called when the app could not give a token; true when the page handled it. */
    boolean syncNot();

    boolean receiveFile(int requestCode, Intent data);

    boolean canScrollVertically(int direction);
}
