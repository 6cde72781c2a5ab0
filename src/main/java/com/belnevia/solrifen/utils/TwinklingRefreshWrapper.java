/*
 * Wraps a TwinklingRefreshLayout so that a screen only has to supply a two-method callback. The
 * constructor installs the custom header and footer views, turns on refresh, overscroll and
 * automatic load-more, and forwards the layout's refresh and load-more events to the callback.
 * When a request completes, the caller ends the matching animation with finishRefreshOrLoadMore.
 * It may then pass the list size to one of the updateLoadMore methods, which switch load-more off
 * below a threshold.
 */
package com.belnevia.solrifen.utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import unnamed.RefreshLoadListener;

public class TwinklingRefreshWrapper {


    /**
     * Implemented by the screen: onRefresh fires on a pull-down, and onLoadMore fires on a pull-up
     * or an automatic load at the bottom.
     */
    public interface OnRefreshListener{
        void onRefresh();

        void onLoadMore();
    }

    private TwinklingRefreshLayout refreshLayout;

    private TwinklingRefreshWrapper.OnRefreshListener refreshListener;

    public TwinklingRefreshWrapper(TwinklingRefreshLayout refreshLayout, TwinklingRefreshWrapper.OnRefreshListener refreshListener) {
        this.refreshLayout = refreshLayout;
        this.refreshListener = refreshListener;

        // initRefreshLayout reads both fields, so they are assigned before it runs.
        initRefreshLayout();
    }

    private void initRefreshLayout(){
        // With a null layout nothing is installed and finishRefreshOrLoadMore does nothing.
        if (refreshLayout != null) {
            HeadRefreshView headRefreshView = new HeadRefreshView(UIUtils.getContext());
            refreshLayout.setHeaderView(headRefreshView);

            FootLoadView footLoadView = new FootLoadView(UIUtils.getContext());
            refreshLayout.setBottomView(footLoadView);

            refreshLayout.setOverScrollBottomShow(true);
            refreshLayout.setEnableOverScroll(true);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setAutoLoadMore(true);


            // The super calls run RefreshLoadListener's own handling for each event before the
            // callback. The callback is read from the field when the event arrives.
            refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    super.onRefresh(refreshLayout);
                    refreshListener.onRefresh();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    super.onLoadMore(refreshLayout);
                    refreshListener.onLoadMore();
                }
            });
        }
    }

    /**
     * isRefresh picks which indicator to stop: true for a pull-down refresh, false for load-more.
     * Ending the wrong one leaves the active indicator untouched.
     */
    public void finishRefreshOrLoadMore(boolean isRefresh){
        if (refreshLayout != null) {

            if (isRefresh) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * 为短列表自动设置加载更多
     * <10个 取消加载更多
     */
    public void updateLoadMoreForShortList(int size) {
        // Size 9 disables load-more and size 10 enables it. Auto load-more is left as it was,
        // unlike in the medium and long variants.
        if (size < 10) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
    }


    /**
     * 为中等数据列表自动设置加载更多
     * <20个 取消加载更多
     */
    public void updateLoadMoreForMediumList(int size) {
        // Both switches move together here: size 19 turns off manual and automatic load-more, and
        // size 20 turns both on.
        if (size < 20) {
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setAutoLoadMore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setAutoLoadMore(true);
        }
    }


    /**
     * 为长列表自动设置加载更多
     * <1000个 取消加载更多
     */
    public void updateLoadMoreForLongList(int size) {
        // Same pairing as the medium variant with a threshold of 1000: 999 disables both switches,
        // 1000 enables both.
        if (size < 1000) {
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setAutoLoadMore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setAutoLoadMore(true);
        }
    }




}
