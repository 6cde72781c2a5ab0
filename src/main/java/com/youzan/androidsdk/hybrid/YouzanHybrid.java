/*
 * Stacks page views in a FrameLayout and forwards YouzanClient calls to whichever child is on top,
 * which is the last one added. Back navigation first asks the top page to go back within itself;
 * if it cannot, the top frame is removed so the one beneath shows, but the bottom frame is never
 * removed. Non-empty URLs are passed to the b instance created in init. Events are added to a ck
 * dispatcher that goes to ch.instance through one method on attach or visibility and through
 * another on detach or hiding.
 */
package com.youzan.androidsdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;
import com.youzan.androidsdk.hybrid.internal.b;
import com.youzan.androidsdk.hybrid.internal.c;
import com.youzan.androidsdk.hybrid.internal.ch;
import com.youzan.androidsdk.hybrid.internal.ck;
import com.youzan.androidsdk.hybrid.internal.eg;
import com.youzan.androidsdk.tool.Preference;
import com.youzan.androidsdk.ui.YouzanClient;
import com.youzan.androidsdk.ui.YouzanRouterClient;

public class YouzanHybrid extends FrameLayout implements YouzanClient {
    private static final int READY_DELAY_MS = 2000;
    /**
     * Set only by the Runnable posted in init and never reset, so pageGoBack refuses every request
     * until that Runnable has run.
     */
    private volatile boolean ready = false;
    private b urlLoader;
    private String currentUrl;
    private ck mInnerDispatcher;

    public YouzanHybrid(@NonNull Context context) {
        this(context, null);
    }

    public YouzanHybrid(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private YouzanRouterClient routerClient;

    private void init(Context context) {
        urlLoader = new b(this);
        initDispatcher(context);
        // Back navigation is ignored until the delay has passed
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, READY_DELAY_MS);
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Preference.renew(getContext());
        ch.instance.ˊ(mInnerDispatcher);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ch.instance.ˋ(mInnerDispatcher);
    }

    /**
     * Visibility changes repeat the same pair of ch.instance calls as attach and detach, so the
     * dispatcher can pass through them many times over the view's life.
     */
    @Override protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            ch.instance.ˊ(mInnerDispatcher);
        } else {
            ch.instance.ˋ(mInnerDispatcher);
        }
    }

    @Override public int getPageType() {
        View currentFrame = getTopFrame();
        return currentFrame instanceof YouzanClient ? ((YouzanClient) currentFrame).getPageType() : 0;
    }

    @Override public boolean pageGoBack() {
        if (!ready) {
            return false;
        }
        View currentFrame = getTopFrame();
        if (!(currentFrame instanceof YouzanClient)) {
            return false;
        }
        if (((YouzanClient) currentFrame).pageCanGoBack()) {
            return ((YouzanClient) currentFrame).pageGoBack();
        } else {
            // The top page has no history of its own, so a frame is popped if more than one is
            // stacked. With 3 children, index 2 is removed and true is returned; with 1 child,
            // false is returned and that frame stays.
            int currentFrameIndex = getChildCount() - 1;
            if (currentFrameIndex > 0) {
                removeViewAt(currentFrameIndex);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override public boolean pageCanGoBack() {
        // True when a frame can be popped or the top page has history, matching the two ways
        // pageGoBack can succeed, although pageGoBack also requires ready.
        return getChildCount() > 1 || (getTopFrame() instanceof YouzanClient && ((YouzanClient) getTopFrame()).pageCanGoBack());
    }

    @Override public void sharePage() {
        View currentFrame = getTopFrame();
        if (currentFrame instanceof YouzanClient) {
            ((YouzanClient) currentFrame).sharePage();
        }
    }

    @Override public boolean receiveFile(int code, Intent data) {
        View currentFrame = getTopFrame();
        return currentFrame instanceof YouzanClient && ((YouzanClient) currentFrame).receiveFile(code, data);
    }

    @Override public void loadUrl(String url) {
        currentUrl = url;
        if (!TextUtils.isEmpty(currentUrl)) {
            urlLoader.ˊ(getContext(), url);
        }
    }

    @Override public String getTitle() {
        View currentFrame = getChildAt(getChildCount() - 1);
        return currentFrame instanceof YouzanClient ? ((YouzanClient) currentFrame).getTitle() : null;
    }

    @Override public String getUrl() {
        View currentFrame = getTopFrame();
        return currentFrame instanceof YouzanClient ? ((YouzanClient) currentFrame).getUrl() : null;
    }

    @Override public void sync(YouzanToken token) {
        // The token goes through WebUtil even when no child is stacked, and is then passed on to
        // the top page if it is a YouzanClient.
        WebUtil.sync(getContext(), token);
        View currentFrame = getTopFrame();
        if (currentFrame instanceof YouzanClient) {
            ((YouzanClient) currentFrame).sync(token);
        }
    }

    @Override public boolean syncNot() {
        View currentFrame = getTopFrame();
        // If the top page returns false, this falls back to back navigation, so a true result may
        // also mean that a page went back or a frame was popped.
        if (currentFrame instanceof YouzanClient) {
            if (((YouzanClient) currentFrame).syncNot()) {
                return true;
            } else if (pageCanGoBack()) {
                return pageGoBack();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override public void reload() {
        View currentFrame = getTopFrame();
        if (currentFrame instanceof YouzanClient) {
            ((YouzanClient) currentFrame).reload();
        }
    }

    @Override public void subscribe(Event event) {
        mInnerDispatcher.add(event);
    }

    public View getTopFrame() {
        // Returns null when no frame has been added, because getChildAt is given -1; the
        // instanceof checks in callers then treat that as no page.
        return getChildAt(getChildCount() - 1);
    }

    @Override public boolean canScrollVertically(int direction) {
        return c.e.ˋ(this, direction);
    }

    public void destroy() {
        urlLoader.destroy();
    }

    private void initDispatcher(Context context) {
        // The guard keeps an existing dispatcher, along with the events already added to it, if
        // this runs again.
        if (mInnerDispatcher == null) {
            mInnerDispatcher = new ck(context);
        }
    }


    public void setPageRouterClient(YouzanRouterClient client) {
        routerClient = client;

    }

    public YouzanRouterClient getPageRouterClient() {
        return this.routerClient;
    }

    public static void setImageLoaderFactory(ImageLoaderFactory factory) {
        eg.ᓫ().ˊ(factory);
    }
}
