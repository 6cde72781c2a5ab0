// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the scrolling body of the SDK's sheets and dialogs.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.widget.ScrollView;

class ContentContainer extends ScrollView {
    ContentContainer(Context context) {
        super(context);
        setFillViewport(true);
    }
}
