// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the view side of the SDK's presenters.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

interface BaseView {
    Context getContext();

    void hideLoading();
}
