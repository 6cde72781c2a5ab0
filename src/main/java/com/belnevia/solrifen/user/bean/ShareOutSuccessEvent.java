package com.belnevia.solrifen.user.bean;

import android.content.Context;

/**
 * 分享成功的事件，带上发起分享的页面
 */
public class ShareOutSuccessEvent {

    private Context activity;//发起分享的页面

    public ShareOutSuccessEvent(Context activity) {
        this.activity = activity;
    }

    public Context getActivity() {
        return activity;
    }
}
