// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): told when a tag changes state after a click.
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;

interface ItemStateListener {
    /** info.state holds the new state; index is the tag's position in its group. */
    void onStateChanged(View view, ItemInfo info, int index);
}
