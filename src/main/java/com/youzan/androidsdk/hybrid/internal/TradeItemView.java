/*
 * Builds one order row for a list: a vertical LinearLayout with AbsListView layout params, filled
 * from a layout resource, with public child views that the delegate writes directly. It also
 * creates tag labels and fixed-size action buttons. One onClick handles every click: a button
 * carries its ServerActionModel as its view tag, and the order itself must be the row's own tag.
 * The click is then sent to the TradeItemListener set by setAction.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeItemView extends LinearLayout implements View.OnClickListener
{
    /**
     * Buttons are a fixed 78 by 30 dp, with a 5 dp left margin between them.
     */
    private static final float BUTTON_HEIGHT_DP = 30;
    private static final float BUTTON_WIDTH_DP = 78;
    /**
     * Null until setAction; while null, onClick ignores every click.
     */
    private TradeItemListener listener;
    public TextView shopNameText;
    public View officialShopTag;
    public TextView statusText;
    public TextView orderNoText;
    // 商品信息
    public ImageStub thumbImage;
    public TextView titleText;
    public TextView skuText;
    public TextView priceText;
    public TextView quantityText;
    public LinearLayout tagsLayout;
    // 顶部查看详情
    public TextView checkAllText;
    public View dividerBelowCheckAll;
    // 底部总结
    public TextView totalText;
    public View dividerBelowTotal;
    // 按钮
    public LinearLayout buttonsLayout;

    public TradeItemView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        setupContainer(context);
        bindViews(context);
        bindListeners();
    }

    private void setupContainer(Context context)
    {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.yzappsdk_gray_round_normal_bg);
        // AbsListView params, because the row is placed directly in a list view.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    private void bindViews(Context context)
    {
        // Inflates into this view, so every findViewById below looks inside the row. This must run
        // before bindListeners, which needs checkAllText.
        inflate(context, R.layout.yzappsdk_layout_trade_list_item, this);
        // 顶部总结
        this.shopNameText = (TextView) this.findViewById(R.id.yzappsdk_shop_name);
        this.officialShopTag = this.findViewById(R.id.yzappsdk_tag_official_shop);
        this.statusText = (TextView) this.findViewById(R.id.yzappsdk_order_status);
        this.orderNoText = (TextView) this.findViewById(R.id.yzappsdk_order_no);
        // 商品信息
        this.thumbImage = (ImageStub) this.findViewById(R.id.yzappsdk_goods_thumb);
        this.orderNoText = (TextView) this.findViewById(R.id.yzappsdk_order_no);
        this.titleText = (TextView) this.findViewById(R.id.yzappsdk_goods_title);
        this.skuText = (TextView) this.findViewById(R.id.yzappsdk_goods_sku);
        this.priceText = (TextView) this.findViewById(R.id.yzappsdk_goods_price);
        this.quantityText = (TextView) this.findViewById(R.id.yzappsdk_goods_quantity);
        this.tagsLayout = (LinearLayout) this.findViewById(R.id.yzappsdk_layout_tags);
        // 顶部查看详情
        this.checkAllText = (TextView) this.findViewById(R.id.yzappsdk_check_all);
        this.dividerBelowCheckAll = this.findViewById(R.id.yzappsdk_dividing_below_check_all);
        // 底部总结
        this.dividerBelowTotal = this.findViewById(R.id.yzappsdk_dividing_below_total);
        this.totalText = (TextView) this.findViewById(R.id.yzappsdk_total);
        // 按钮
        this.buttonsLayout = (LinearLayout) this.findViewById(R.id.yzappsdk_layout_buttons);
    }

    private void bindListeners()
    {
        // Only the "check all" text is wired here; action buttons get this listener in addButton.
        this.checkAllText.setOnClickListener(this);
    }

    public static TextView createTagView(Context context, String content)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginTopAndBottom = HybridStyles.Dimens.dpToPx(2);
        int marginLeftAndRight = HybridStyles.Dimens.dpToPx(5);
        TextView tv = new TextView(context);
        tv.setPadding(marginLeftAndRight, marginTopAndBottom, marginLeftAndRight, marginTopAndBottom);
        tv.setText(content);
        tv.setTextColor(Color.WHITE);
        // getDimensionPixelSize already returns pixels, so the size is set in PX units to keep it
        // from being scaled a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.yzappsdk_text_size_tiny));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yzappsdk_red_round_corner_bg));
        tv.setLayoutParams(params);

        return tv;
    }

    public static TextView createGrayButton(Context context, final String title)
    {
        // Gray background and secondary text color; the delegate uses it for cancel, delay-receive
        // and web-link actions.
        return createButton(context, title, R.drawable.yzappsdk_gray_round_corner_bg, R.color.yzappsdk_text_secondary);
    }

    public static TextView createButton(Context context, final String title, @DrawableRes int background, @ColorRes int textColor)
    {
        int height = HybridStyles.Dimens.dpToPx(BUTTON_HEIGHT_DP);
        int width = HybridStyles.Dimens.dpToPx(BUTTON_WIDTH_DP);
        int marginLeft = HybridStyles.Dimens.dpToPx(5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(marginLeft, 0, 0, 0);

        TextView tv = new TextView(context);
        tv.setClickable(true);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(background);
        // textColor is a resource id, not a color value, and is resolved here through the
        // context's resources.
        tv.setTextColor(context.getResources().getColor(textColor));
        tv.setText(title);
        tv.setLayoutParams(params);
        return tv;
    }


    /**
     * The model stored as the tag is what onClick later reads to pick the action; the row itself
     * handles the click.
     */
    public void addButton(final TextView button, ServerActionModel model)
    {
        button.setOnClickListener(this);
        button.setTag(model);
        buttonsLayout.addView(button);
    }

    public void clearButtons()
    {
        buttonsLayout.removeAllViews();
    }

    @Override
    public void onClick(View v)
    {
        // id is only used for the "check all" case, after the tag checks.
        int id = v.getId();
        // This is the row's own tag, not the clicked view's tag. If it is not a TradeDetailModel,
        // the click is dropped.
        Object tag = getTag();
        TradeDetailModel data = null;
        if (tag instanceof TradeDetailModel)
        {
            // 设置给了view
            data = (TradeDetailModel) tag;
        }
        if (data == null || listener == null)
        {
            return;
        }
        // Action buttons carry a ServerActionModel tag, so they are handled before the id check;
        // the "check all" text has no such tag.
        Object buttonInfo = v.getTag();
        //按钮点击事件
        if (buttonInfo instanceof ServerActionModel)
        {
            //button点击事件
            ServerActionModel model = (ServerActionModel) buttonInfo;
            if (TradeListContract.ACTION_CONFIRM_RECEIVE.equals(model.getActionName()))
            {
                //确认收货
                listener.onConfirmReceive(v, data);
            }
            else if (TradeListContract.ACTION_CANCEL_ORDER.equals(model.getActionName()))
            {
                //取消订单
                listener.onCancelOrder(v, data);
            }
            else if (TradeListContract.ACTION_DELAY_CONFIRM_RECEIVE.equals(model.getActionName()))
            {
                //n天后自动确认收获
                listener.onDelayConfirmReceive(v, data);
            }
            else if ("goto_webview".equals(model.getActionType()))
            {
                //当actionType == goto_webview时，去原生支持的页面
                String url = null;
                // A missing parameter or an empty detail URL drops the click without calling the
                // listener.
                if (model.getParameter() != null)
                {
                    url = model.getParameter().getDetailUrl();
                }
                if (!TextUtils.isEmpty(url))
                {
                    listener.onOpenUrl(v.getContext(), url);
                }
            }
        }
        else if (id == R.id.yzappsdk_check_all)
        {
            listener.onCheckAll(v, data);
        }
    }

    public void setAction(TradeItemListener action)
    {
        listener = action;
    }

    /**
     * Callbacks for a row; TradeActionDialogs implements them.
     */
    public interface TradeItemListener
    {
        void onConfirmReceive(View view, TradeDetailModel data);

        void onCancelOrder(View view, TradeDetailModel data);

        void onDelayConfirmReceive(View view, TradeDetailModel data);

        void onCheckAll(View view, TradeDetailModel data);

        void onOpenUrl(Context context, String extra);
    }

}
