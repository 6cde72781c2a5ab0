/*
 * Stand-in for the shop SDK's growing-analytics view crawler (not served by any registry):
 * the callback that receives a recorded view event.
 */
package com.youzan.mobile.growinganalytics.viewcrawler;

import android.view.View;

public interface OnEventListener {
    void onEvent(View view, String eventName, Boolean interesting);
}
