// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): one tab of the buyer's order list: the trades of one
// order state, loaded page by page as the list reaches its end, with a state overlay for loading, empty and failure.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;

class TradeListPageView extends FrameLayout implements TradeListContract.TradesView, PageRouterAware {
    private final String orderType;
    private final String kdtId;
    private final TradeListPresenter presenter;
    private final TradeActionDialogs actions;
    private final TradeItemDelegate adapter;
    private final ListView listView;
    private final PageStateView stateView;
    private boolean started = false;
    private boolean loading = false;
    private boolean canLoadNext = false;

    TradeListPageView(Context context, String title, String kdtId) {
        super(context);
        this.orderType = toOrderState(title);
        this.kdtId = kdtId;
        presenter = new TradeListPresenter(this, orderType, kdtId);
        actions = new TradeActionDialogs(context, presenter);
        adapter = new TradeItemDelegate(actions);

        listView = new ListView(context);
        listView.setDividerHeight(HybridStyles.Dimens.DP_8);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (canLoadNext && !loading && total > 0 && first + visible >= total) {
                    loading = true;
                    presenter.loadTradeList(orderType, TradeListPageView.this.kdtId);
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        stateView = new PageStateView(context);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.refresh();
            }
        });
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Tab title to the "order_state" the list asks for; an unknown title lists all trades. */
    private static String toOrderState(String title) {
        if ("待付款".equals(title)) {
            return TradeListContract.STATE_TO_PAY;
        } else if ("待成团".equals(title)) {
            return TradeListContract.STATE_TO_TUAN;
        } else if ("待发货".equals(title)) {
            return TradeListContract.STATE_TO_SEND;
        } else if ("待收货".equals(title) || "已发货".equals(title)) {
            return TradeListContract.ACTION_SEND;
        } else if ("已完成".equals(title)) {
            return TradeListContract.ACTION_SIGN;
        }
        return TradeListContract.STATE_ALL;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            showLoading();
            presenter.start();
        }
    }

    /** Loads the first page again (the tab was chosen again). */
    void reload() {
        started = true;
        showLoading();
        presenter.start();
    }

    private void showLoading() {
        loading = true;
        stateView.setVisibility(VISIBLE);
        stateView.setState(PageStateView.STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        loading = false;
        if (adapter.getCount() > 0) {
            stateView.setVisibility(GONE);
        }
    }

    @Override
    public void showEmpty() {
        canLoadNext = false;
        adapter.setData(null);
        stateView.setVisibility(VISIBLE);
        stateView.setMessage("暂无订单");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showTrades(List<TradeDetailModel> trades, boolean append, boolean canLoadNext) {
        this.canLoadNext = canLoadNext;
        if (append) {
            adapter.addData(trades);
        } else {
            adapter.setData(trades);
        }
        stateView.setVisibility(adapter.getCount() > 0 ? GONE : VISIBLE);
    }

    @Override
    public void showError(Exception exception) {
        if (exception instanceof YouzanException && ((YouzanException) exception).getCode() == YouzanException.NEED_LOGIN) {
            // the shop does not know the buyer: the app signs the user in and syncs the token, and the page loads again
            EventBus.instance.sendWithData(AbsAuthEvent.NAME, "{\"need_login\":true}");
        }
        if (adapter.getCount() == 0) {
            stateView.setVisibility(VISIBLE);
            stateView.setMessage(exception.getMessage());
        }
    }

    @Override
    public void setPageRouter(PageRouter router) {
        actions.setPageRouter(router);
    }

    @Override
    public PageRouter getPageRouter() {
        return actions.getPageRouter();
    }
}
