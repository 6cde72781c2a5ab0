// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the empty page shown for a url no route takes. It is a
// page of the container like the others (so back removes it), but it loads nothing.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.ui.YouzanClient;

public class BlankPageView extends FrameLayout implements YouzanClient {
    private String url;

    public BlankPageView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
    }

    @Override
    public void reload() {
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public void sharePage() {
    }

    @Override
    public void subscribe(Event event) {
        EventBus.instance.subscribe(event);
    }

    @Override
    public void sync(YouzanToken token) {
    }

    @Override
    public boolean syncNot() {
        return false;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    public void destroy() {
        removeAllViews();
    }
}
