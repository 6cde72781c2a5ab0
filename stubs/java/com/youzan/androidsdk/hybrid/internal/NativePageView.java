// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a native page of the container (goods, reviews,
// orders). It asks the app for the user's shop token when it has none, loads again when a token is synced, and tells the
// app when its title changes.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.ui.YouzanClient;

import org.json.JSONException;
import org.json.JSONObject;

abstract class NativePageView extends FrameLayout implements YouzanClient, PageRouterAware {
    private String url;
    private PageRouter pageRouter;
    /** The page this one was pushed over: hidden while this one shows. */
    private NativePageView below;
    private Boolean pendingUser;

    NativePageView(Context context) {
        super(context);
        setBackgroundColor(HybridStyles.Colors.GRAY_LIGHT);
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        reload();
    }

    @Override
    public String getUrl() {
        return url;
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

    /** Shares the page: its title and address. */
    @Override
    public void sharePage() {
        JSONObject data = new JSONObject();
        try {
            data.put("title", getTitle());
            data.put("desc", getTitle());
            data.put("link", getUrl());
        } catch (JSONException ignored) {
        }
        EventBus.instance.sendWithData(AbsShareEvent.NAME, data.toString());
    }

    @Override
    public void subscribe(Event event) {
        EventBus.instance.subscribe(event);
    }

    /** The token is stored by the container; the page loads again as that buyer. */
    @Override
    public void sync(YouzanToken token) {
        reload();
    }

    @Override
    public boolean syncNot() {
        return false;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void setPageRouter(PageRouter router) {
        pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

    /**
     * Asks the app for the user (getUserInfo) when no shop token is synced yet; a page not yet in its container's
     * window asks once it is (the container then hands its events to this activity).
     */
    void requestUser(boolean needLogin) {
        if (!isAttachedToWindow()) {
            pendingUser = needLogin;
        } else if (WebUtil.getAccessToken(getContext()) == null) {
            EventBus.instance.sendWithData(AbsAuthEvent.NAME, "{\"need_login\":" + needLogin + "}");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingUser != null) {
            requestUser(pendingUser);
            pendingUser = null;
        }
    }

    /** The title (or the top page) changed: the app reads it again. */
    void titleChanged() {
        EventBus.instance.send(AbsStateEvent.NAME);
    }

    /** Shows another native page on top of this one in the container; back closes it. */
    void push(NativePageView page) {
        if (getParent() instanceof android.view.ViewGroup) {
            page.setPageRouter(pageRouter);
            page.below = this;
            setVisibility(GONE);
            ((android.view.ViewGroup) getParent()).addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            page.reload();
            titleChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (below != null) {
            below.setVisibility(VISIBLE);
        }
        titleChanged();
    }
}
