/*
 * Routes a named event to the listener registered under that name by wrapping the listener, the
 * context and the data in a HandlerRunnable and handing it to runOnUi, but only while the context
 * is an Activity that is not finishing.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.youzan.androidsdk.event.AbsDispatcher;
import com.youzan.androidsdk.event.Event;

public class ActivityDispatcher extends AbsDispatcher implements EventDispatch.DispatchListener {
    private Context mContext;

    public ActivityDispatcher(Context context) {
        mContext = context;
    }

    @Nullable
    private Context getContext() {
        return mContext;
    }

    @Override
    public boolean dispatch(String event, String data) {
        Event listener = get(event);
        if (listener != null) {
            Context context = getContext();
            // A non-Activity context or a finishing activity makes dispatch return false, and
            // nothing is posted.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                HandlerRunnable runnable = new HandlerRunnable(listener, mContext, data);
                this.runOnUi(runnable);
                return true;
            }
        }
        return false;
    }
}
