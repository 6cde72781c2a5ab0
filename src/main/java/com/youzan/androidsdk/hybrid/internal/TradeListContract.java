/*
 * Shared constants and the view/presenter interfaces for the order list. The paging values are
 * used by the presenter. The action names are matched against the server's action models when
 * buttons are built and clicked.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;

public interface TradeListContract
{
    String STATE_ALL = "all";
    /**
     * Orders per request; the presenter also uses it to decide whether a next page exists.
     */
    int PAGE_SIZE = 20;
    /**
     * Page numbers start at 1. The presenter resets to it on start() and when the list is empty.
     */
    int FIRST_PAGE_NO = 1;

    String STATE_TO_SEND = "tosend";
    String STATE_TO_TUAN = "totuan";
    String STATE_TO_PAY = "topay";
    String STATUS_WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    String STATUS_WAIT_SELLER_SEND_GOODS = "WAIT_SELLER_SEND_GOODS";
    String STATUS_WAIT_BUYER_CONFIRM_GOODS = "WAIT_BUYER_CONFIRM_GOODS";
    String STATUS_TRADE_SUCCESS = "TRADE_SUCCESS";
    String ACTION_SEND = "send";
    String ACTION_SIGN = "sign";

    String ACTION_CANCEL_ORDER = "cancel_order";
    String ACTION_DELAY_CONFIRM_RECEIVE = "delay_confirm_receive";
    String ACTION_CONFIRM_RECEIVE = "confirm_receive";

    /**
     * Compared with a button's display title, not its action name.
     */
    String LABEL_TO_PAY = "去支付";
    String STATE_ALL_UPPER = "ALL";

    interface TradesView extends BaseView
    {
        void showEmpty();

        /**
         * append is false for the first page, so the list is replaced rather than extended.
         */
        void showTrades(List<TradeDetailModel> trades, boolean append, boolean canLoadNext);

        void showError(Exception exception);
    }

    interface Presenter extends BasePresenter
    {
        void loadTradeList(String orderType, String kdtId);

        void refresh();

        void confirmReceive(String tid, String kdtId);

        void cancelOrder(String tid, String kdtId);

        void delayConfirmReceive(String tid, String kdtId);
    }
}
