package com.module.basis.ui.pullrefresh;

import android.view.View;

/**
 * 列表Item点击事件监听
 */
public interface BaseItemClickListener {

    void onItemClick(View view, int position);
}
