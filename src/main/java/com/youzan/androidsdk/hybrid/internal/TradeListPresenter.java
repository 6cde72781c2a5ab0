/*
 * Loads order-list pages over HTTP and runs confirm-receive, cancel and delay-receive requests for
 * a TradesView. pageNo is shared between calls. start() resets it to the first page and begins a
 * new load generation. Each successful load moves pageNo to the next page when more results exist.
 * Every action that succeeds calls start() again, so the list reloads from page 1.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeListModel;
import com.youzan.androidsdk.query.TradeListCancelOrderQuery;
import com.youzan.androidsdk.query.TradeListConfirmReceiveQuery;
import com.youzan.androidsdk.query.TradeListLaterReceiveQuery;
import com.youzan.androidsdk.query.TradeListQuery;

public class TradeListPresenter implements TradeListContract.Presenter
{
    private final TradeListContract.TradesView view;
    private final String orderType;
    /**
     * Used for paging loads; the action methods take their own kdtId argument.
     */
    private final String kdtId;

    /**
     * The page the next loadTradeList call requests.
     */
    private int pageNo = TradeListContract.FIRST_PAGE_NO;

    /**
     * Bumped by start() so that page results requested before the reload are dropped.
     */
    private int loadGeneration;

    public TradeListPresenter(TradeListContract.TradesView view, String orderType, String kdtId)
    {
        this.view = view;
        this.orderType = orderType;
        this.kdtId = kdtId;
    }

    @Override
    public void start()
    {
        //默认是第一页
        this.pageNo = TradeListContract.FIRST_PAGE_NO;
        // Responses from loads begun before this increment no longer match and are ignored.
        loadGeneration++;
        loadTradeList(orderType, kdtId);
    }

    /**
     * 加载订单
     */
    @Override
    public void loadTradeList(String orderType, String kdtId)
    {
        // The page and generation are captured now, because pageNo and loadGeneration may change
        // before the response arrives.
        final int requestedPage = pageNo;
        final int generation = loadGeneration;
        Http.attach(view.getContext())
                .put("order_state", orderType)
                .put("kdt_id", kdtId)
                .put("page_size", TradeListContract.PAGE_SIZE)
                .put("page_no", pageNo)
                .intercept(new ResponseInterceptor(true))
                .with(new TradeListQuery()
                {
                    @Override
                    protected void onSuccess(@NonNull Object o)
                    {
                        onTradesLoaded((TradeListModel) o);
                    }

                    protected void onTradesLoaded(@NonNull TradeListModel data)
                    {
                        if (generation != loadGeneration)
                        {
                            // A stale response returns before touching the view, including
                            // hideLoading.
                            return;
                        }
                        int totalResults = data.getTotalResults();
                        if (totalResults <= 0)
                        {
                            //empty list
                            view.showEmpty();
                            //reset page no
                            pageNo = TradeListContract.FIRST_PAGE_NO;
                        }
                        else
                        {
                            // Page 1 replaces the shown list, and any later page is appended.
                            boolean append = requestedPage != TradeListContract.FIRST_PAGE_NO;
                            // This equals requestedPage * PAGE_SIZE < total. Example with total 45: page
                            // 1 gives 20 < 45, so next is page 2. Page 2 gives 40 < 45, so next is
                            // page 3. Page 3 gives 60 < 45, which is false, so pageNo stays at 3.
                            boolean canLoadNext = ((requestedPage - 1) + 1) * TradeListContract.PAGE_SIZE < totalResults;
                            if (canLoadNext)
                            {
                                pageNo = requestedPage + 1;
                            }
                            // Example with total 45: after page 3 no next page exists, so pageNo
                            // stays 3 and another refresh() requests page 3 again with append
                            // true.
                            view.showTrades(data.getTrades(), append, canLoadNext);
                        }
                        view.hideLoading();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error)
                    {
                        // Failures do not check the generation, and pageNo is left unchanged, so
                        // the next refresh asks for the same page.
                        view.showError(error);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void refresh()
    {
        // Unlike start(), this keeps pageNo and the generation, so it fetches the page after the
        // last loaded one, or page 1 after an empty result.
        loadTradeList(orderType, kdtId);
    }

    /**
     * 确认收货
     */
    @Override
    public void confirmReceive(String tid, String kdtId)
    {
        // The order is sent as tid together with the store's kdt_id.
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new ResponseInterceptor(true))
                .with(new TradeListConfirmReceiveQuery()
                {
                    @Override
                    protected void onSuccess(@NonNull Object o)
                    {
                        onConfirmSucceeded((Boolean) o);
                    }

                    protected void onConfirmSucceeded(@NonNull Boolean data)
                    {
                        showToastRes(view.getContext(), R.string.yzappsdk_order_confirm_receive_succeed);
                        // start() also bumps the generation, so any page load still pending is
                        // dropped.
                        start();//刷新列表
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error)
                    {
                        // The server's message is preferred, and the fixed failure text is used
                        // only when the message is empty.
                        if (!TextUtils.isEmpty(error.getMessage()))
                        {
                            showToast(view.getContext(), error.getMessage());
                        }
                        else
                        {
                            showToastRes(view.getContext(), R.string.yzappsdk_order_confirm_receive_failed);
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(String tid, String kdtId)
    {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new ResponseInterceptor(true))
                .with(new TradeListCancelOrderQuery()
                {
                    @Override
                    protected void onSuccess(@NonNull Object o)
                    {
                        onCancelSucceeded((Boolean) o);
                    }

                    protected void onCancelSucceeded(@NonNull Boolean data)
                    {
                        showToastRes(view.getContext(), R.string.yzappsdk_order_cancel_order_succeed);
                        // Reloads from the first page, so the cancelled order shows its new state.
                        start();//刷新列表
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error)
                    {
                        if (!TextUtils.isEmpty(error.getMessage()))
                        {
                            showToast(view.getContext(), error.getMessage());
                        }
                        else
                        {
                            showToastRes(view.getContext(), R.string.yzappsdk_order_cancel_order_failed);
                        }
                    }
                });
    }

    @Override
    public void delayConfirmReceive(String tid, String kdtId)
    {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new ResponseInterceptor(true))
                .with(new TradeListLaterReceiveQuery()
                {
                    @Override
                    protected void onSuccess(@NonNull Object o)
                    {
                        onDelaySucceeded((Boolean) o);
                    }

                    protected void onDelaySucceeded(@NonNull Boolean data)
                    {
                        showToastRes(view.getContext(), R.string.yzappsdk_order_delay_receive_succeed);
                        // Reloads from the first page, like the other two actions.
                        start();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error)
                    {
                        if (!TextUtils.isEmpty(error.getMessage()))
                        {
                            showToast(view.getContext(), error.getMessage());
                        }
                        else
                        {
                            showToastRes(view.getContext(), R.string.yzappsdk_order_delay_receive_failed);
                        }
                    }
                });
    }

    /**
     * Shows nothing when the context is null, so a response arriving without a context does not
     * throw here.
     */
    private void showToast(Context context, String msg)
    {
        if (context != null)
        {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToastRes(Context context, @StringRes int strId)
    {
        if (context != null)
        {
            Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
        }
    }
}
