/*
 * Fixes RecyclerListHolder's settings for a plain linear list: linear rather than grid layout,
 * pull-down and auto pull-down on, push-up off, no padding, no extra item types, no custom scroll
 * listener, and a drawn top decoration.
 */
package com.module.basis.ui.pullrefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;

import java.util.List;

/**
 * 自定义线列表的Holder
 */

public abstract class LinerListHolder<T> extends RecyclerListHolder<T> {

    @Override
    protected void setListView(RecyclerView recyclerView) {
        //复写父类方法
    }

    @Override
    protected String getDataItemId(T mData) {
        return null;
    }

    @Override
    protected RecyclerView.OnScrollListener getCustomOnScrollListener(){
        return null;
    }

    @Override
    protected boolean isGridLayout(){
        return false;
    }

    @Override
    protected boolean isLinerLayout(){
        return true;
    }

    @Override
    protected int getItemCount() {
        //返回0
        return 0;
    }

    @Override
    protected boolean isEnableDownPull() {
        return true;
    }

    @Override
    protected boolean isEnableAutoDownPull() {
        return true;
    }

    @Override
    protected boolean isEnableUpPush() {
        return false;
    }

    @Override
    protected int getBottomPadding() {
        return 0;
    }

    @Override
    protected int getRightPadding() {
        return 0;
    }

    @Override
    protected int getTopPadding() {
        return 0;
    }

    @Override
    protected int getLeftPadding() {
        return 0;
    }

    @Override
    public int getSpacing() {
        return UIUtils.getDip10()/2;
    }

    @Override
    protected List<OtherViewItem> getOtherItemList() {
        return null;
    }

    @Override
    protected boolean drawTopDecoration() {
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
    }
}
