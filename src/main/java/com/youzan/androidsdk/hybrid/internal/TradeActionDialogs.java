/*
 * Shows the confirmation dialogs behind the buttons of an order row, and opens links for the row's
 * URL actions. Each handler inflates a new dialog layout, wires its buttons, shows it and then
 * fixes its width. Only a positive click forwards the order number and kdtId to the presenter,
 * which sends the request. URL actions go through PageNavigator with the router injected by
 * setPageRouter, which stays null until that call.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeActionDialogs implements TradeItemView.TradeItemListener, PageRouterAware
{
    /**
     * Dialog width in dp. setDialogWidth converts it to pixels each time a dialog is shown.
     */
    private static final float DIALOG_WIDTH_DP = 315;
    private Context mContext;
    /**
     * Receives the confirmed actions; all network work and list refreshing happen there.
     */
    private TradeListContract.Presenter presenter;
    private PageRouter pageRouter;

    public TradeActionDialogs(Context context, TradeListContract.Presenter presenter)
    {
        this.mContext = context;
        this.presenter = presenter;
    }

    /**
     * Changes only the width and keeps the height already stored in the window attributes; does
     * nothing when the dialog has no window.
     */
    private void setDialogWidth(AlertDialog dialog)
    {
        Window window = dialog.getWindow();
        if (window != null)
        {
            ViewGroup.LayoutParams lp = window.getAttributes();
            window.setLayout(HybridStyles.Dimens.dpToPx(DIALOG_WIDTH_DP), lp.height);
        }
    }

    @Override
    public void onConfirmReceive(View view, final TradeDetailModel data)
    {
        // Inflated with a null parent because the AlertDialog hosts the view. The layout must
        // contain dialog_positive_btn and dialog_negative_btn, or the findViewById calls below
        // return null.
        final View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_confirm_receive, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(dialog_view).create();

        dialog_view.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog closes before the request is sent, so it never waits on the network;
                // with null data the click only closes it.
                dialog.dismiss();
                if (data != null)
                {
                    presenter.confirmReceive(data.getOrderNo(), data.getKdtId());
                }
            }
        });

        dialog_view.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // The width is set after show(), once the dialog's window is laid out, so it applies to
        // the shown window.
        dialog.show();
        setDialogWidth(dialog);
    }

    @Override
    public void onCancelOrder(View view, final TradeDetailModel data)
    {
        final View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_cancel_order, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(dialog_view).create();

        dialog_view.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (data != null)
                {
                    // Sends the same order number and kdtId pair that confirmReceive uses, so the
                    // request names a single order.
                    presenter.cancelOrder(data.getOrderNo(), data.getKdtId());
                }
            }
        });

        dialog_view.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
        setDialogWidth(dialog);
    }

    @Override
    public void onDelayConfirmReceive(View view, final TradeDetailModel data)
    {
        // With null data nothing is shown at all, unlike the other two dialogs, which still appear
        // and only skip the request.
        if (data != null)
        {
            // When the trade no longer allows a later receipt, only a reminder with a single
            // dismiss button is shown. Only the other branch can call delayConfirmReceive.
            if (!data.getIsAllowLaterReceive())
            {
                //提醒
                final View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive_remind, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(dialog_view).create();

                // The reminder layout has one button, dialog_iknow, which only closes the dialog.
                dialog_view.findViewById(R.id.dialog_iknow).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                setDialogWidth(dialog);
            }
            else
            {
                //延长收货
                final View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true).setView(dialog_view).create();

                dialog_view.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        // No null check is needed here, because this branch only runs inside the
                        // outer data != null guard.
                        presenter.delayConfirmReceive(data.getOrderNo(), data.getKdtId());
                    }
                });

                dialog_view.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                setDialogWidth(dialog);
            }
        }
    }

    /**
     * 打开链接
     */
    @Override
    public void onOpenUrl(Context context, String extra)
    {
        // extra is the URL taken from the action's parameter, and TradeItemView only calls this
        // when it is non-empty; the router may still be null if setPageRouter was never called.
        PageNavigator.open(context, extra, getPageRouter());
    }

    /**
     * 查看详情
     */
    @Override
    public void onCheckAll(View view, TradeDetailModel data)
    {
        // Opens the buyer detail page of the whole order, using the row view's context rather than
        // the dialogs' stored context.
        PageNavigator.open(view.getContext(), data.getBuyerDetailUrl(), getPageRouter());
    }

    @Override
    public void setPageRouter(PageRouter router) {
        // TradeListPagerAdapter passes its router into each page it creates, so a router set later
        // does not reach pages that already exist.
        pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
