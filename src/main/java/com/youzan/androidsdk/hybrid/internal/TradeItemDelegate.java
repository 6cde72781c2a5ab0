/*
 * Binds TradeDetailModel orders into reusable TradeItemView rows for a model list. Each bind
 * writes the main goods, order number, total paid, up to three tags, status text, a "check all"
 * line and one button per known buyer permission. Every part the previous bind may have changed is
 * reset first, because the same view is reused for other orders. The listener given to the
 * constructor is attached to each row, and the row routes button clicks back to it.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;
import com.youzan.androidsdk.model.trade.TradeOrderModel;

public class TradeItemDelegate extends ModelListAdapter
{
    /**
     * Limits the tag row; for example, an order with five tags shows only the first three.
     */
    private static final int MAX_TAGS = 3;

    /**
     * Shared by every row bound by this delegate; in this package it is a TradeActionDialogs.
     */
    private final TradeItemView.TradeItemListener action;

    public TradeItemDelegate(@NonNull TradeItemView.TradeItemListener action)
    {
        this.action = action;
    }

    public TradeItemView createItemView(Context context)
    {
        return new TradeItemView(context);
    }

    @Override
    public View createView(Context context)
    {
        return createItemView(context);
    }

    @Override
    public void bindView(Context context, View convertView, int position, Object data)
    {
        // convertView must come from createView and data must be a TradeDetailModel; any other
        // type fails the cast.
        bindTrade(context, (TradeItemView) convertView, position, (TradeDetailModel) data);
    }

    public void bindTrade(Context context, TradeItemView holder, int position, final TradeDetailModel data)
    {
        // Set again on every bind, so a reused row always reports to this delegate's listener.
        holder.setAction(action);
        // 订单中的商品列表
        final int itemCount = data.getItems().size();

        // 处理商品信息
        {
            TradeOrderModel item = data.getMainGoods();
            if (item != null)
            {
                // An empty image URL is replaced with a fixed fallback image URL, so the thumbnail
                // never loads an empty address.
                holder.thumbImage.setImageURI(TextUtils.isEmpty(item.getImageUrl()) ? "https://img.yzcdn.cn/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png" : item.getImageUrl());
                // getShopInfo() must not be null whenever a main item exists.
                holder.shopNameText.setText(context.getString(R.string.yzappsdk_trade_list_shop, item.getShopInfo().getShopName()));
                holder.priceText.setText(context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, item.getPrice()));
                holder.quantityText.setText("X" + item.getNum());
                holder.skuText.setText(item.getSkuValue());
                holder.titleText.setText(item.getTitle());
            }
            else
            {
                // Without a main item, every goods field is cleared, so a reused row shows nothing
                // from its previous order.
                holder.thumbImage.setImageURI("");
                holder.shopNameText.setText("");
                holder.priceText.setText("");
                holder.quantityText.setText("");
                holder.skuText.setText("");
                holder.titleText.setText("");
            }
        }

        holder.orderNoText.setText(context.getResources().getString(R.string.yzappsdk_trade_list_trade_no, data.getOrderNo()));
        holder.totalText.setText(context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, data.getRealPay()));
        // Removes the tags added by the previous bind before adding this order's tags.
        holder.tagsLayout.removeAllViews();
        {
            if (data.getOrderTags() != null)
            {
                int tipCount = data.getOrderTags().size();
                for (int i = 0; i < tipCount && i < MAX_TAGS; i++)
                {
                    holder.tagsLayout.addView(TradeItemView.createTagView(context, data.getOrderTags().get(i)));
                }
            }
        }

        holder.statusText.setText(data.getStateStr());
        // Example: an order with one item hides the line and its divider, while three items show
        // it with the count 3 in the text.
        if (itemCount <= 1)
        {
            //只有一件商品
            holder.dividerBelowCheckAll.setVisibility(View.GONE);
            holder.checkAllText.setVisibility(View.GONE);
        }
        else
        {
            //多商品
            holder.dividerBelowCheckAll.setVisibility(View.VISIBLE);
            holder.checkAllText.setVisibility(View.VISIBLE);
            holder.checkAllText.setText(context.getResources().getString(R.string.yzappsdk_trade_list_check_detail, itemCount));
        }

        //处理底部按钮操作
        holder.clearButtons();
        if (data.getBuyerPermissions() != null && !data.getBuyerPermissions().isEmpty())
        {
            holder.dividerBelowTotal.setVisibility(View.VISIBLE);
            holder.buttonsLayout.setVisibility(View.VISIBLE);
            // Checks run in order: action name first, then the display title, then the action
            // type. A model that matches none gets no button, but the buttons area still stays
            // visible.
            for (ServerActionModel model : data.getBuyerPermissions())
            {
                if (TradeListContract.ACTION_CANCEL_ORDER.equals(model.getActionName()))
                {
                    holder.addButton(TradeItemView.createGrayButton(context, model.getToolTitle()), model);
                }
                else if (TradeListContract.ACTION_CONFIRM_RECEIVE.equals(model.getActionName()))
                {
                    holder.addButton(TradeItemView.createButton(context, model.getToolTitle(), R.drawable.yzappsdk_green_round_border_bg, R.color.yzappsdk_text_green), model);
                }
                else if (TradeListContract.ACTION_DELAY_CONFIRM_RECEIVE.equals(model.getActionName()))
                {
                    holder.addButton(TradeItemView.createGrayButton(context, model.getToolTitle()), model);
                }
                else if (TradeListContract.LABEL_TO_PAY.equals(model.getToolTitle()))
                {
                    //去支付
                    holder.addButton(TradeItemView.createButton(context, model.getToolTitle(), R.drawable.yzappsdk_green_round_corner_bg, android.R.color.white), model);
                }
                else if ("goto_webview".equals(model.getActionType()))
                {
                    holder.addButton(TradeItemView.createGrayButton(context, model.getToolTitle()), model);
                }
            }
        }
        else
        {
            // A null or empty permission list hides both the divider and the button row.
            holder.dividerBelowTotal.setVisibility(View.GONE);
            holder.buttonsLayout.setVisibility(View.GONE);
        }
    }
}
