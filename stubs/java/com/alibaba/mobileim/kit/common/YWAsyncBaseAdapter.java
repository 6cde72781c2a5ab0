// Stand-in for the IM SDK (com.alibaba.mobileim): a list adapter whose rows load heads after binding.
package com.alibaba.mobileim.kit.common;

import android.widget.BaseAdapter;

public abstract class YWAsyncBaseAdapter extends BaseAdapter {

    /**
     * Loads what the visible rows still lack (heads).
     */
    public abstract void loadAsyncTask();

    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        loadAsyncTask();
    }
}
